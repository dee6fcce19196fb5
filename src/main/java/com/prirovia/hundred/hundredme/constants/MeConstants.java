/*
 * String constants naming the module's user-info entries. Most hold their own name in lower case,
 * so code that writes and code that reads share one spelling.
 */
package com.prirovia.hundred.hundredme.constants;

public class MeConstants {

    public static final String USER_INFO_STORE="user_info_store";//公司名称

    public static final String USER_INFO_ITEM="user_info_item";//item条目

    public static final String USER_INFO_POSITION="user_info_position";//职位

    public static final String USER_INFO_PCODE="user_info_pcode";//职位编码

    public static final String USER_INFO_NAME="user_info_name";//用户名称

    public static final String USER_INFO_PHONE="user_info_phone";//用户手机

    public static final String USER_INFO_SCODE="user_info_scode";//门店代码

    /**
     * Same string as USER_INFO_STORE, so both constants name one entry.
     */
    public static final String SELECT_USER_STORE="user_info_store";//选择的公司名称
}
