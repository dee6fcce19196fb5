/*
 * Shows a short toast from any thread. On the main thread it shows at once; on any other thread it
 * posts the same call to a handler bound to the main looper. A null context or empty text shows
 * nothing.
 */
package com.dradavia.yj.Util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast 提示，可在任意线程调用
 */
public class ToastUtil {

    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void showToast(final Context context, final CharSequence msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Resolves the string on the calling thread, then uses the text overload, so an empty resource
     * string shows nothing.
     */
    public static void showToast(Context context, int resId) {
        if (context != null) {
            showToast(context, context.getString(resId));
        }
    }
}
