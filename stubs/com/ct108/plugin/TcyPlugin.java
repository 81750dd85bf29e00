// Stand-in for the ct108 plug-in framework, the host that loads this plug-in.
// It keeps the last login and pay results that the plug-in told it.
package com.ct108.plugin;

import android.util.Log;

public class TcyPlugin {
    private static final TcyPlugin instance = new TcyPlugin();
    public Integer loginResult;
    public Integer payResult;

    public static TcyPlugin getInstance() {
        return instance;
    }

    public void onChannelLogined(int resultCode, String msg, Object info) {
        Log.i("TcyPlugin", "logined " + resultCode);
        loginResult = resultCode;
    }

    public void onChannelPayed(int resultCode, String msg, Object info) {
        Log.i("TcyPlugin", "payed " + resultCode + " " + msg);
        payResult = resultCode;
    }
}
