/*
 * Extends RequestCallBack<String> and passes each callback it overrides on to an optional wrapped
 * listener, out. Without one, as after the no-argument constructor, each override does nothing, so
 * subclasses override only the methods they need.
 */
package com.dradavia.yj.http;

public class StringCallbackListener extends RequestCallBack<String> {

	/**
	 * Set only by the copy constructor; when it is null, every forwarding method here is a no-op.
	 */
	StringCallbackListener out;

	public StringCallbackListener() {
		super();
	}

	public StringCallbackListener(StringCallbackListener callback) {
		this();
		this.out = callback;
		if (out != null) {
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lidroid.xutils.http.callback.RequestCallBack#onSuccess(com.lidroid
	 * .xutils.http.ResponseInfo)
	 */
	@Override
	public void onSuccess(ResponseInfo<String> responseInfo) {
		if (out != null) {
			out.onSuccess(responseInfo);
		}
	}

	/**
	 * 返回数据
	 */
	public void onSuccess(String responseInfo) {
		if (out != null) {
			out.onSuccess(responseInfo);
		}
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.lidroid.xutils.http.callback.RequestCallBack#onFailure(com.lidroid
	 * .xutils.exception.HttpException, java.lang.String)
	 */
	@Override
	public void onFailure(HttpException error, String msg) {
		if (out != null) {
			out.onFailure(error, msg);
		}
	}

	/**
	 * 请求错误码
	 * 
	 * @param errorCode
	 * @param msg
	 */
	public void onFailure(int errorCode, String msg) {
		if (out != null) {
			out.onFailure(errorCode, msg);
		}
	}

	public void onComplete(HttpException error, String msg) {
		if (out != null) {
			out.onComplete(error, msg);
		}

	}

	public void onComplete(int errorCode, String msg) {
		if (out != null) {
			out.onComplete(errorCode, msg);
		}
	}

	/**
	 * HttpPostConn reports every request result through this overload. The flag is true for file
	 * and image uploads and false for form posts.
	 */
	public void onComplete(int requestCode, int errorCode, String msg, boolean isFile) {
		if (out != null) {
			out.onComplete(requestCode, errorCode, msg, isFile);
		}
	}
}
