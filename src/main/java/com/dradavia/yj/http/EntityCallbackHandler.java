/*
 * Turns a raw completion, a request code plus a status code and text, into onSuccess or onFail on
 * the main thread. Status 200 passes the text on as the result, and any other status passes it on
 * as the failure message.
 */
package com.dradavia.yj.http;

import android.os.Handler;
import android.os.Looper;

import org.apache.http.HttpStatus;

/**
 * 请求结果回调：结果统一交给主线程处理，200 为成功，其余为失败
 */
public abstract class EntityCallbackHandler extends StringCallbackListener {

    /**
     * Static, so all callbacks share one main-looper handler.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public EntityCallbackHandler() {
        super();
    }

    public abstract void onSuccess(int requestCode, String result);

    public abstract void onFail(int requestCode, String msg);

    /**
     * 上传进度 0-100
     */
    public void onProgress(int requestCode, int progress) {
    }

    @Override
    public void onComplete(final int requestCode, final int errorCode, final String msg, boolean isFile) {
        // Posting means subclasses may touch views directly, even when onComplete is called from a
        // worker thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only exactly 200 counts as success.
                if (errorCode == HttpStatus.SC_OK) {
                    onSuccess(requestCode, msg);
                } else {
                    onFail(requestCode, msg);
                }
            }
        });
    }
}
