/*
 * Endpoint addresses built on BaseConstants.baseUrl, each paired with the parameter names its
 * request sends.
 */
package com.lanronex.storestyle.request;

import com.dradavia.yj.constants.BaseConstants;

/**
 * 网络请求地址Url
 */
public class StoreStyleUrl {
    public static String STORE_SYLE_MAIN = BaseConstants.baseUrl+"storestyle/mainpage";
    public static final String[] STORE_SYLE_MAIN_PARM = {"fcode"};

    public static String STORE_SYLE_LIST = BaseConstants.baseUrl+"storestyle/listStoresStyleInfo";
    /**
     * Callers pass values in exactly this order, five in all.
     */
    public static final String[] STORE_SYLE_LIST_PARM = {"fcode","sid","keyword","pageid","pagesize"};

    public static String STORE_SYLE_DETAILS = BaseConstants.baseUrl+"storestyle/getStoresStyleInfo";
    public static final String[] STORE_SYLE_DETAILS_PARM = {"rid"};
}
