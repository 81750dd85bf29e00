// Stand-in for the Qihoo 360 game SDK (a sign-in and billing service that can't be had here).
package com.qihoo.gamecenter.sdk.common;

public interface IDispatcherCallback {
    void onFinished(String data);
}
