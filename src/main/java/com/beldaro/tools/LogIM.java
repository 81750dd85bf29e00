/*
 * Writes debug log lines under one fixed tag.
 */
package com.beldaro.tools;

import android.util.Log;

public class LogIM {
    public static void LogD(String msg) {
        Log.d("BeldaRo", msg);
    }
}
