package com.ct108.sdk.qh360;

import android.util.Log;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

/** Logs as a device does: Log.d refuses a null message, where Robolectric's ShadowLog takes it. */
@Implements(Log.class)
public class DeviceLogShadow extends ShadowLog {
    @Implementation
    protected static int d(String tag, String msg) {
        // Throws before delegating, so nothing is logged for a null message.
        if (msg == null) throw new NullPointerException("println needs a message");
        return ShadowLog.d(tag, msg);
    }
}
