/*
 * Builds the HTTP headers for red packet requests and reads login token data from the ECDevice
 * class. The headers use values kept in RPPreferenceManager. The class is a lazily created
 * singleton reached through getInstance. Each getRequestHeader call makes a new request-id, and
 * getRequestId builds a whole header map only to return that id.
 */
package com.easemob.redpacketsdk.utils;

import com.easemob.redpacketsdk.bean.TokenData;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONObject;

public class RequestUtil {

    private static RequestUtil instance;

    /**
     * The instance is created on the first call; the second null check inside the lock stops two
     * threads that both saw null from each building one.
     */
    public static RequestUtil getInstance(){
        if(instance == null){
            synchronized (RequestUtil.class){
                if(instance == null){
                    instance = new RequestUtil();
                }
            }
        }
        return instance;
    }

    private RequestUtil(){}

    private String getDeviceId2(){
        return RPPreferenceManager.getInstance().getDeviceId();
    }

    private String getRpToken(){
        return RPPreferenceManager.getInstance().getRPToken();
    }

    public HashMap<String, String> getRequestHeader(){
        HashMap<String, String> header_info = new HashMap<>();
        header_info.put("x-auth-token", getRpToken());
        header_info.put("device-id", getDeviceId2());
        header_info.put("version", "android_rp_3.1.3");
        // Math.random()*9000 lies in [0, 9000), so after the cast plus 1000 the suffix is a
        // four-digit number from 1000 to 9999; for example, millis 123 and suffix 4321 give the
        // request-id 1234321.
        int randomNumber = (int)(Math.random()*9000)+1000;
        header_info.put("request-id", String.valueOf(System.currentTimeMillis()) + randomNumber);
        // the auth token is not written to the log
        LogUtil.a("header_info",header_info.keySet().toString());
        return header_info;
    }

    /**
     * Any failure (class or method absent, invoke error, bad JSON) is caught and logged, and the
     * TokenData is still returned with its fields unset, including authMethod, which is only set
     * on success.
     */
    public TokenData getTokenData(){
        LogUtil.a("RedPacket","Get TokenData From YTX Start!");
        TokenData tokenData = new TokenData();
        try {
            // ECDevice is looked up by reflection so the SDK does not depend on it at compile time
            Class ecDeviceClass = Class.forName("com.yuntongxun.ecsdk.ECDevice");
            Constructor constructor = ecDeviceClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            Object obj = constructor.newInstance();

            Method method = ecDeviceClass.getDeclaredMethod("getDataMap");
            method.setAccessible(true);
            // If getDataMap returns null, toString throws a NullPointerException, which the catch
            // below handles like any other failure.
            String result = method.invoke(obj).toString();
            LogUtil.a("RedPacket","TokenData String received");
            JSONObject jsonObject = new JSONObject(result);
            // optString returns an empty string for a missing key, so absent fields become ""
            // rather than null.
            tokenData.timestamp = jsonObject.optString("timestamp");
            tokenData.imToken = jsonObject.optString("imToken");
            tokenData.userName = jsonObject.optString("userName");
            tokenData.appId = jsonObject.optString("appId");
            tokenData.authMethod = "AUTH_METHOD_YTX";
            LogUtil.a("RedPacket","TokenData Params : userName="+tokenData.userName+", appId="+tokenData.appId);
        }catch (Exception e){
            e.printStackTrace();
            LogUtil.a("RedPacket","Get TokenData From YTX Exception :"+e.getMessage());
        }
        return tokenData;
    }

    /**
     * This reads both preferences and builds a full map just for its request-id, so each call
     * returns a fresh id, not one already sent in an earlier header.
     */
    public String getRequestId(){
        String requestId = getRequestHeader().get("request-id");
        return requestId;
    }
}
