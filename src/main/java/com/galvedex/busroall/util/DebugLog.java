/*
 * Sends app log messages to the platform log at a fixed level per method.
 */
package com.galvedex.busroall.util;

import android.util.Log;

/**
 * Log output of the app, one method per level.
 */
public class DebugLog {
    /**
     * log writes at verbose level, the lowest of the four.
     */
    public static void log(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
