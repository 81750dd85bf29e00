// Stand-in for the ct108 plug-in framework, the host that loads this plug-in.
package com.ct108.plugin;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

public abstract class IPluginActivity {
    private final Activity activity;

    public IPluginActivity(Activity activity) {
        this.activity = activity;
    }

    public Activity getContext() {
        return activity;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {}
    public void onConfigurationChanged(Configuration newConfig) {}
    public void onNewIntent(Intent intent) {}
    public void onRestart() {}
    public void onStart() {}
    public abstract void finish();
    public abstract void onCreate();
    public abstract void onDestroy();
    public abstract void onPause();
    public abstract void onResume();
    public abstract void onStop();
}
