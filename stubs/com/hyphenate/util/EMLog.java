package com.hyphenate.util;

import android.util.Log;

/**
 * Stand-in for the chat service's logger: writes to the Android log.
 */
public class EMLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
