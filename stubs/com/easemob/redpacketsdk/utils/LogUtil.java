package com.easemob.redpacketsdk.utils;

import android.util.Log;

/**
 * Stand-in for the red-packet SDK's logger, which can't be had: writes to the Android log.
 */
public class LogUtil {

    public static void a(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
