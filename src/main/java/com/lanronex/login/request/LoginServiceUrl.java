/*
 * Holds the endpoint URLs and request field names for the login module. Each URL appends a path to
 * BaseConstants.baseUrl and has a matching _PARM array naming the fields sent with it.
 */
package com.lanronex.login.request;

import com.dradavia.yj.constants.BaseConstants;

/**
 * The URL strings are computed when the class initialises, so they keep whatever
 * BaseConstants.baseUrl held at that moment.
 */
public class LoginServiceUrl {
    /**
     * 注册的url
     */
    public static String USER_REGISTER = BaseConstants.baseUrl + "user/register";
    public static final String[] USER_REGISTER_PARM = {"dname", "urealname", "uname",
            "ucheckcode", "usex", "upassword"};

    /**
     * 获取短信验证码的
     */
    public static String USER_GETMSGCODE = BaseConstants.baseUrl + "user/sendValCode";
    public static final String[] USER_GETMSGCODE_PARM = {"uname"};

    /**
     * 忘记密码，重置密码
     */

    public static String FORGET_PASSWORD = BaseConstants.baseUrl + "user/resetPassword";
    public static final String[] FORGET_PASSWORD_PARM = {"uname", "upassword", "ucheckcode"};


    /**
     * app 应用登陆接口
     */
    public static String APP_LOGIN = BaseConstants.baseUrl + "user/login";
    public static final String[] APP_LOGIN_PARM = {"uname", "upassword"};


}
