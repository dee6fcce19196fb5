/*
 * Interprets server JSON replies that carry a "result" code and a "msg" text. The generic
 * callBackResult maps a successful reply to the given class with Gson and shows msg as a toast for
 * error codes, while the boolean form only reports success and can show msg. Toasts go to the
 * application context from AppUtils, and the local showToast reuses one static Toast so a new
 * message replaces the one on screen.
 */
package com.dradavia.yj.Util;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanronex.base.utils.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 接口返回处理
 * 在此可实现接口返回统一处理
 */
public class ServiceCallBackUtil {
	/** 成功 */
	public static final String SUCCESS_RESULT = "1";
	/** 没有更多数据 */
	public static final String SUCESS_NODATA = "99";
	/** 错误（通过msg输出） */
	public static final String ERROR_RESULT = "0";
	/** 需要登入 */
	public static final String ERROR_NEED_LOGIN = "-1";
	/** 复用的Toast */
	private static Toast toast = null;
	/**
	 * 通过json获取JavaBean
	 * @param json json字符串
	 * @param clazz  Class
	 * @return  为null时没有数据
	 */
	public static <T>T callBackResult(String json, Class<T> clazz,Context context){
		T newBean=null;
		try {
			JSONObject obj = new JSONObject(json);
			// getString throws JSONException when result or msg is missing; that is caught below
			// and returns null, as do malformed JSON and every non-success code.
			String result = obj.getString("result");
			String msg = obj.getString("msg");
			if (result.equals(SUCCESS_RESULT)) {
				// Gson maps the whole reply, not a nested field, so clazz must mirror the
				// top-level object.
				newBean = json2Bean(json, clazz);
			}else{
				if (result.equals(SUCESS_NODATA)) {
					// 没有数据，不提示
				}else if (result.equals(ERROR_RESULT)) {
					showToast(AppUtils.getInstance().getApplication(), msg);
				}else if (result.equals(ERROR_NEED_LOGIN)) {
					//没有登陆   在这里不做处理
				}else {
					showToast(AppUtils.getInstance().getApplication(), msg);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return newBean;
	}
	
	/**
	 * 只是判断状态
	 * @return  是否成功
	 */
	public static boolean callBackResult(String json,Context context,boolean isShowMsg){
		boolean isSuccess=false;
		try {
			JSONObject obj = new JSONObject(json);
			String result = obj.getString("result");
			String msg = obj.getString("msg");
			
			// 显示返回的提示信息
			if(isShowMsg && !TextUtils.isEmpty(msg)) {
				// The message is shown before the code is checked, so with isShowMsg it appears on
				// success and failure alike.
				ToastUtil.showToast(AppUtils.getInstance().getApplication(), msg);
			}
			
			if (result.equals(SUCCESS_RESULT)) {
				isSuccess=true;
			}else if (result.equals(SUCESS_NODATA)) {
				// The no-more-data code counts as success here; every other code, including
				// need-login, returns false.
				isSuccess=true;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return isSuccess;
	}
	
	private static <T> T json2Bean(String json, Class<T> clazz) {
		T bean=null;
		Gson gson=new Gson();
		try {
			bean=gson.fromJson(json, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return bean;
	}
	
	private static void showToast(Context context,CharSequence content){
		// The first call fixes the Context the Toast is created with; later calls only change its
		// text.
		if (toast == null) {  
	        toast = Toast.makeText(context, content, Toast.LENGTH_SHORT);  
	    }else {  
	               toast.setText(content);  
	    }  
	    toast.show();  
	}
}
