// Stand-in for the ct108 plug-in framework, the host that loads this plug-in.
package com.ct108.plugin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class TcyPluginWrapper {
    private static Activity topContext;

    public static void setTopContext(Activity activity) {
        topContext = activity;
    }

    public static Activity getTopContext() {
        return topContext;
    }

    public static void runOnMainThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
