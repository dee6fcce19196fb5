/*
 * Sends the login-module requests: registration, SMS verification code, password reset and login.
 * Each static method passes the caller's context, request code, callback and values to
 * HttpPostConn.getBaseHttpPost, along with a URL and a field-name array from LoginServiceUrl. The
 * result arrives later through the StringCallbackListener, tagged with reqCode.
 */
package com.lanronex.login.request;

import android.content.Context;

import com.dradavia.yj.http.HttpPostConn;
import com.dradavia.yj.http.StringCallbackListener;

public class LoginService {

    /**
     * The values in args travel with USER_REGISTER_PARM, so callers supply them in that array's
     * order: dname, urealname, uname, ucheckcode, usex, upassword.
     */
    public static void appRegister(Context context, int reqCode, StringCallbackListener handler,
                                   Object... args) {
        HttpPostConn.getBaseHttpPost(context, reqCode, LoginServiceUrl.USER_REGISTER,
                LoginServiceUrl.USER_REGISTER_PARM, handler, args);
    }

    public static void getMsgCode(Context context, int reqCode, StringCallbackListener handler,
                                  Object... args) {
        HttpPostConn.getBaseHttpPost(context, reqCode, LoginServiceUrl.USER_GETMSGCODE,
                LoginServiceUrl.USER_GETMSGCODE_PARM, handler, args);
    }

    public static void forgetPassword(Context context, int reqCode, StringCallbackListener handler,
                                      Object... args) {
        HttpPostConn.getBaseHttpPost(context, reqCode, LoginServiceUrl.FORGET_PASSWORD,
                LoginServiceUrl.FORGET_PASSWORD_PARM, handler, args);
    }

    public static void appLogin(Context context, int reqCode, StringCallbackListener handler,
                                Object... args) {
        HttpPostConn.getBaseHttpPost(context, reqCode, LoginServiceUrl.APP_LOGIN,
                LoginServiceUrl.APP_LOGIN_PARM, handler, args);
    }
}
