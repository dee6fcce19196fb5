/*
 * Abstract typed request callback, with an optional progress hook and required success and failure
 * handlers.
 */
package com.dradavia.yj.http;

/**
 * 请求回调基类
 */
public abstract class RequestCallBack<T> {

    public RequestCallBack() {
    }

    public void onLoading(long total, long current, boolean isUploading) {
    }

    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
