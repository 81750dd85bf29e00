// Stand-in for the ct108 plug-in framework, the host that loads this plug-in.
package com.ct108.plugin.callback;

public interface LogoutCallback {
    void onCancel();
    void onConfirm();
    void onOtherEvent(boolean b, String event, Object data);
}
