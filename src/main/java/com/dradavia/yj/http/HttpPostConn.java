/*
 * Sends form and multipart POST requests on a background thread and reports each outcome through a
 * StringCallbackListener. For plain requests, getBaseHttpPost checks connectivity and builds base
 * fields (locale, device type and id, app version, stored token and account). execWithNewThread
 * then runs execWithParams on ThreadUtils, which lays the caller's name/value pairs over those
 * base fields, encrypts them with AESUtil and posts the result with requestByHttpPost. Uploads go
 * through uploadFiles or uploadImages into execWithFileArray or execWithFileList, which add every
 * existing file as a "userfile" part, scaling images first. Results arrive in onComplete with the
 * request code, the HTTP status (or 404 after an exception), the body or a message, and isFile set
 * true for uploads and false for form posts.
 */
package com.dradavia.yj.http;

import android.content.Context;
import android.text.TextUtils;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.AESUtil;
import com.dradavia.yj.Util.ImageScaleUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.StringUtils;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.constants.BaseConstants;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.util.EntityUtils;

public class HttpPostConn {
	/**
	 * 网络通信方式
	 * 
	 */
	public enum HttpMethod {
		/**
		 * toString returns the verb text given here, so POST prints as "POST".
		 */
		GET("GET"), POST("POST"), PUT("PUT"), HEAD("HEAD"), MOVE("MOVE"), COPY("COPY"), DELETE("DELETE"), OPTIONS("OPTIONS"), TRACE("TRACE"), CONNECT("CONNECT");
		private final String value;

		private HttpMethod(String value) {
			this.value = value;
		}

		/*
		 * (non-Javadoc)
		 * 
		 * @see java.lang.Enum#toString()
		 */
		@Override
		public String toString() {
			return this.value;
		}
	}

	/**
	 * 获得基础参数
	 * 
	 * @return
	 */
	private static Map<String, Object> getBaseParams(Context mContext) {
		Map<String, Object> pm = new HashMap<String, Object>();
		String language = StringUtils.getCurrentLanguage();
		if (TextUtils.equals("zh", language)) {
			pm.put("local", "cn");
		} else {
			pm.put("local", "en");
		}
		pm.put("devicetype", "android");
		pm.put("deviceid", PublicUtil.getIMEI(mContext));
		pm.put("appversion", BaseConstants.appVersion);

		String token = SharedPreferencesUtil.getString(mContext, "token");
		if (!TextUtils.isEmpty(token)) {
			pm.put("utoken", token);
		}

		String uname = SharedPreferencesUtil.getString(mContext, "account");
		if (!TextUtils.isEmpty(uname)) {
			pm.put("uname", uname);
		}

		return pm;
	}

	/**
	 * 公共请求方式
	 * 
	 * @param context
	 * @param requestCode
	 *            请求码
	 * @param url
	 *            ：请求包路径
	 * @param urlParam
	 *            ：请求参数名称
	 * @param callback
	 *            :回调监听
	 * @param params
	 *            ：请求参数值
	 */
	public static void getBaseHttpPost(Context context, int requestCode, String url, String[] urlParam, StringCallbackListener callback, Object... params) {
		// Connectivity is checked on the caller's thread; when offline only a toast appears and
		// the callback is never invoked.
		if (PublicUtil.isNetworkConnected(context)) {
			execWithNewThread(context, requestCode, url, urlParam, getBaseParams(context), callback, params);
		} else {
			ToastUtil.showToast(context, R.string.not_network);
		}
	}

	/**
	 * 上传文件列表
	 * 
	 * @param context
	 *            :上下文
	 * @param requestCode
	 *            :请求码
	 * @param url
	 *            ：请求URL地址
	 * @param callback
	 *            ：回调监听
	 * @param filePathList
	 *            ：文件路径集合
	 */
	public static void uploadFiles(final Context context, final int requestCode, final String url, final StringCallbackListener callback, final List<String> filePathList) {
		// The upload runs on a ThreadUtils thread; exceptions that escape execWithFileArray are
		// only printed.
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					execWithFileArray(context, requestCode, url, callback, filePathList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 公共传文件方法
	 * 
	 * @param context
	 *            ：上下文
	 * @param requestCode
	 *            ：请求码
	 * @param url
	 *            ：请求URL地址
	 * @param callback
	 *            ：回调监听器
	 * @param filePathList
	 *            ：文件路径集合
	 */
	public static void execWithFileArray(Context context, int requestCode, String url, StringCallbackListener callback, List<String> filePathList) {
		try {
			HttpPost httpPost = new HttpPost(url);

			// When PublicUtil.isNotEmpty rejects the list, no request is sent and the callback is
			// never called.
			if (PublicUtil.isNotEmpty(filePathList)) {
				MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE); // 文件传输
				int fileSize = filePathList.size();
				for (int i = 0; i < fileSize; i++) {
					String filePath = filePathList.get(i);
					File file = new File(filePath);
					// Paths that do not exist are skipped without notice. Every part uses the same
					// field name "userfile", so the server receives that field once per file.
					if (file.exists()) {
						mpEntity.addPart("userfile", new FileBody(file));
					}
				}
				httpPost.setEntity(mpEntity);
				HttpClient httpClient = new DefaultHttpClient();
				// Connect and read timeouts are both 60000 ms (60 s).
				httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
				httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
				HttpResponse httpResp = httpClient.execute(httpPost);
				// Only status 200 counts as success; any other code is passed on with the fixed
				// text "请求失败" instead of the body.
				if (httpResp.getStatusLine().getStatusCode() == 200) {
					String result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");

					callback.onComplete(requestCode, HttpStatus.SC_OK, result, true);
				} else {
					callback.onComplete(requestCode, httpResp.getStatusLine().getStatusCode(), "请求失败", true);
				}
			}
		} catch (Exception e) {
			// Any exception, including a network failure, is reported as 404 with "Error", so the
			// callback cannot tell it apart from a real 404.
			callback.onComplete(requestCode, HttpStatus.SC_NOT_FOUND, "Error", true);
		}
	}

	/**
	 * 上传图片列表
	 * 
	 * @param context
	 * @param requestCode
	 * @param url
	 * @param callback
	 * @param filePathList
	 */
	public static void uploadImages(final Context context, final int requestCode, final String url, final StringCallbackListener callback, final List<String> filePathList) {
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					execWithFileList(context, requestCode, url, callback, filePathList);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 公共传文件方法
	 * 
	 * @param context
	 * @param requestCode
	 * @param url
	 * @param callback
	 * @param filePathList
	 */
	public static void execWithFileList(Context context, int requestCode, String url, StringCallbackListener callback, List<String> filePathList) {
		List<String> tempImages = new ArrayList<String>();
		try {
			HttpPost httpPost = new HttpPost(url);
			if (PublicUtil.isNotEmpty(filePathList)) {
				MultipartEntity mpEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE); // 文件传输
				int fileSize = filePathList.size();
				for (int i = 0; i < fileSize; i++) {
					String filePath = filePathList.get(i);
					File file = new File(filePath);

					if (file.exists()) {
						// Each existing image is replaced by the path ImageScaleUtils returns, and
						// that scaled file is uploaded instead of the original; the path is also
						// collected in tempImages.
						String path = ImageScaleUtils.getScaledImage(context, filePath);
						File files = new File(path);
						tempImages.add(path);
						mpEntity.addPart("userfile", new FileBody(files));
					}
				}
				httpPost.setEntity(mpEntity);

				HttpClient httpClient = new DefaultHttpClient();
				httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
				httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
				HttpResponse httpResp = httpClient.execute(httpPost);
				if (httpResp.getStatusLine().getStatusCode() == 200) {
					String result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");

					callback.onComplete(requestCode, HttpStatus.SC_OK, result, true);
				} else {
					callback.onComplete(requestCode, httpResp.getStatusLine().getStatusCode(), "请求失败", true);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			callback.onComplete(requestCode, HttpStatus.SC_NOT_FOUND, "Error", true);
		}
	}

	/**
	 * 在新线程中执行
	 * 
	 * @param context
	 * @param requestCode
	 * @param url
	 * @param urlParam
	 * @param callback
	 * @param params
	 */
	public static void execWithNewThread(final Context context, final int requestCode, final String url, final String[] urlParam, final Map baseParms, final StringCallbackListener callback, final Object... params) {
		// baseParms is handed over as a raw Map and may be changed by execWithParams, which can
		// overwrite "utoken".
		ThreadUtils.execute(new Runnable() {
			@Override
			public void run() {
				try {
					execWithParams(context, requestCode, url, urlParam, baseParms, callback, params);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}

	/**
	 * 创建请求参数
	 * 
	 * @param requestCode
	 * @param url
	 * @param urlParam
	 * @param callback
	 * @param params
	 */
	private static void execWithParams(Context context, int requestCode, String url, String[] urlParam,Map baseParms, StringCallbackListener callback, Object... params) {
		try {
			// Signals the start with onLoading(0, 0, false) before any parameters are built; this
			// step is skipped when callback is null.
			if (null != callback)
				callback.onLoading(0, 0, false);

			Map<String, String> newMap = getMap(urlParam, params);
			Map<String, String> paramMap = new HashMap<String, String>();

			// If the caller passes a "uname" different from the stored account, "utoken" becomes
			// the stored "fearchToken" value. For example, stored "a" and passed "b" swaps the
			// token. This must run before the putAll below so the swapped token is copied.
			if (newMap.containsKey("uname") && baseParms.containsKey("uname")) {
				String valueNew = newMap.get("uname");
				String baseValue = (String) baseParms.get("uname");
				if (!valueNew.equals(baseValue)) {
					String ftoken = SharedPreferencesUtil.getString(context, "fearchToken");
					baseParms.put("utoken", ftoken);
				}

			}

			if (null != baseParms) {
				// Base fields go in first.
				paramMap.putAll(baseParms);
			}
			// The caller's pairs are added after the base fields, so a caller key such as "local"
			// overrides the base value.
			paramMap.putAll(getMap(urlParam, params));
			// 发送请求
			requestByHttpPost(requestCode, AESUtil.getEncryptParams(paramMap), url, callback);
		} catch (Exception e) {
			// Failures on this path report isFile as false, unlike the upload paths.
			callback.onComplete(requestCode, HttpStatus.SC_NOT_FOUND, "Error", false);
		}

	}
	/**
	 * 解析参数Map
	 * 
	 * @param urlParam
	 * @param params
	 * @return
	 */
	private static Map<String, String> getMap(String[] urlParam, Object... params) {
		// Pairs names and values by position and converts each value with String.valueOf, so 5
		// becomes "5" and null becomes "null". If params is shorter than urlParam, the index
		// exception reaches execWithParams and is reported as 404 "Error". For a repeated name,
		// the later value wins.
		Map<String, String> reMap = new HashMap<String, String>();
		if (urlParam != null && urlParam.length > 0) {
			for (int i = 0; i < urlParam.length; i++) {
				reMap.put(urlParam[i], String.valueOf(params[i]));
			}
		}
		return reMap;
	}

	/**
	 * 发送请求HttpGet
	 * 
	 * @throws Exception
	 */
	public static void requestByHttpGet() throws Exception {
		String path = ""; // 这里的path是你的服务器的路径，每次使用都不一样。

		HttpGet httpGet = new HttpGet(path);
		HttpClient httpClient = new DefaultHttpClient();
		HttpResponse httpResp = httpClient.execute(httpGet);
		if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			EntityUtils.toString(httpResp.getEntity(), "UTF-8");
		}
	}

	/**
	 * 发送请求 HttpPost
	 * 
	 * @throws Exception
	 */
	public static void requestByHttpPost(int requestCode, Map<String, String> map, String url, StringCallbackListener callback) throws Exception {
		HttpPost httpPost = new HttpPost(url); // 这里的path是你的服务器的路径，每次使用都不一样。

		// params stays null when map is null, and the POST is then sent without a body.
		List<NameValuePair> params = null;
		if (map != null) {
			params = new ArrayList<NameValuePair>();
			Set<Entry<String, String>> set = map.entrySet();
			for (Entry<String, String> entry : set) {
				params.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		}

		if (params != null) {
			// Values are form-encoded as UTF-8.
			HttpEntity entity = new UrlEncodedFormEntity(params, "UTF-8"); // 请求编码设置为utf-8
			httpPost.setEntity(entity);
		}
		HttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 60000);
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 60000);
		// Runs on the calling thread and declares Exception, so network errors propagate to the
		// caller; execWithParams catches them.
		HttpResponse httpResp = httpClient.execute(httpPost);
		if (httpResp.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
			String result = EntityUtils.toString(httpResp.getEntity(), "UTF-8");
			callback.onComplete(requestCode, HttpStatus.SC_OK, result, false);
		} else {
			callback.onComplete(requestCode, httpResp.getStatusLine().getStatusCode(), "请求失败", false);
		}
	}
}
