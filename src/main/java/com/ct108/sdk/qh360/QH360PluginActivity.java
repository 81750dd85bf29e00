/*
 * Forwards the host activity's lifecycle events, activity results and new intents to the Matrix
 * SDK, using the activity given at construction. onRestart, onStart, onActivityResult and
 * onNewIntent call Matrix first and the base class after. onPause, onResume and onStop call only
 * Matrix, and finish, onCreate and onDestroy do nothing.
 */
package com.ct108.sdk.qh360;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.ct108.plugin.IPluginActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class QH360PluginActivity extends IPluginActivity{

	Activity context;
	public QH360PluginActivity(Activity activity) {
		super(activity);
		// Keeps the constructor's activity for every Matrix call below.
		context = activity;
	}

	
	@Override
	public void finish() {

		
	}
	
	@Override
	public Activity getContext() {
		return super.getContext();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Matrix.onActivityResult(context, requestCode, resultCode, data);
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}
	
	
	@Override
	public void onCreate() {
		
	}

	@Override
	public void onDestroy() {
		
	}

	@Override
	public void onNewIntent(Intent intent) {
		Matrix.onNewIntent(context, intent);
		super.onNewIntent(intent);
	}
	
	@Override
	public void onPause() {
		Matrix.onPause(context);
	}

	@Override
	public void onRestart() {
		Matrix.onRestart(context);
		super.onRestart();
	}
	@Override
	public void onResume() {
		Matrix.onResume(context);
	}
	@Override
	public void onStart() {
		Matrix.onStart(context);
		super.onStart();
	}
	@Override
	public void onStop() {
		Matrix.onStop(context);
	}
}
