/*
 * Logs at debug level with the class's simple name as tag; String.valueOf turns a null message
 * into "null".
 */
package com.dradavia.yj.Util;

import android.util.Log;

/**
 * 日志
 */
public class L {

    public static void d(Class<?> tag, String msg) {
        Log.d(tag.getSimpleName(), String.valueOf(msg));
    }
}
