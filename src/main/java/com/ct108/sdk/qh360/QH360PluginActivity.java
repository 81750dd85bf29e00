package com.ct108.sdk.qh360;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.ct108.plugin.IPluginActivity;
import com.qihoo.gamecenter.sdk.matrix.Matrix;

public class QH360PluginActivity extends IPluginActivity{

	Context context;
	public QH360PluginActivity(Activity Context) {
		super(Context);
		context = Context;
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
		Matrix.onActivityResult((Activity)context, requestCode, resultCode, data);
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
		Matrix.onNewIntent((Activity)context, intent);
		super.onNewIntent(intent);
	}
	
	@Override
	public void onPause() {
		Matrix.onPause((Activity)context);
	}

	@Override
	public void onRestart() {
		Matrix.onRestart((Activity)context);
		super.onRestart();
	}
	@Override
	public void onResume() {
		Matrix.onResume((Activity)context);
	}
	@Override
	public void onStart() {
		Matrix.onStart((Activity)context);
		super.onStart();
	}
	@Override
	public void onStop() {
		Matrix.onStop((Activity)context);
	}
}
