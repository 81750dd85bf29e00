// Stand-in for the Qihoo 360 game SDK (a sign-in and billing service that can't be had here).
// Its screens answer at once with what the person on them chose: by default the screen closed
// (login cancelled, pay unpaid, exit dialog "continue"); only a test sets another answer.
package com.qihoo.gamecenter.sdk.matrix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.gamecenter.sdk.common.IDispatcherCallback;
import com.qihoo.gamecenter.sdk.protocols.CPCallBackMgr;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Matrix {
    public static final String CLOSED = "{\"errno\":-1,\"error_code\":-1,\"error_msg\":\"\",\"which\":0}";
    public static String answer = CLOSED;
    /** Stats and activity events, as the SDK was told them. */
    public static final List<String> events = new ArrayList<String>();
    public static Application application;
    public static boolean killAppTag;

    public static void initInApplication(Application app) {
        application = app;
    }

    public static void setActivity(Activity activity, CPCallBackMgr.MatrixCallBack callBack, boolean b) {
        callBack.execute(activity, 2091, "");
    }

    public static void setKillAppTag(boolean tag) {
        killAppTag = tag;
    }

    public static void execute(Context context, Intent intent, IDispatcherCallback callback) {
        invokeActivity(context, intent, callback);
    }

    public static void invokeActivity(Context context, Intent intent, IDispatcherCallback callback) {
        context.startActivity(intent);
        callback.onFinished(answer);
    }

    public static void statEventInfo(Context context, HashMap<String, String> params) {
        log("stat " + params.get("type"));
    }

    public static void destroy(Context context) { log("destroy"); }
    public static void onActivityResult(Activity a, int requestCode, int resultCode, Intent data) { log("onActivityResult"); }
    public static void onNewIntent(Activity a, Intent intent) { log("onNewIntent"); }
    public static void onPause(Activity a) { log("onPause"); }
    public static void onRestart(Activity a) { log("onRestart"); }
    public static void onResume(Activity a) { log("onResume"); }
    public static void onStart(Activity a) { log("onStart"); }
    public static void onStop(Activity a) { log("onStop"); }

    private static void log(String event) {
        Log.i("Matrix", event);
        events.add(event);
    }
}
