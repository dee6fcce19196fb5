package com.dradavia.yj.constants;

/**
 * 全局常量
 */
public class BaseConstants {
    /**
     * 服务器地址，以 app/ 结尾；由系统属性 hundred.baseUrl 设置，默认指向本机
     */
    public static String baseUrl = System.getProperty("hundred.baseUrl", "http://localhost:8080/app/");

    /**
     * 当前版本号
     */
    public static String appVersion = "1.0";

    /**
     * 课程是否已评论，我的页面需要刷新
     */
    public static boolean isConmmented = false;

    /**
     * 通讯录是否需要刷新
     */
    public static boolean isNeedRefreshContact = false;

    /**
     * 小课堂是否需要刷新
     */
    public static boolean needRefreshLittleCource = false;
}
