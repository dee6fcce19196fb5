/*
 * Holds endpoint URLs and the request field names for each one. Each URL is built by appending a
 * path to BaseConstants.baseUrl. The concatenation runs once, when the class is first initialized,
 * so each URL reflects baseUrl as it was at that moment. SalesRankService pairs each name array
 * with the URL declared just above it.
 */
package com.lanronex.salesrank.request;

import com.dradavia.yj.constants.BaseConstants;

public class SalesRankUrl {
    /**
     * 排行主页面
     */
    public static String SALES_RANK_MAIN = BaseConstants.baseUrl + "saleorder/mainpage";
    /**
     * Field names for the main page request, handed over in this order together with the caller's
     * values.
     */
    public static final String[] SALES_RANK_MAIN_PARM = new String[]{
            "fcode",
            "dcode",
            "rdate",
    };

    /**
     * 商店
     */
    public static String SALES_RANK_STORE = BaseConstants.baseUrl + "saleorder/storeorder";
    public static final String[] SALES_RANK_STORE_PARM = new String[]{
            "fcode",
            "dcode",
            "startdate",
            "enddate",
    };

    /**
     * 个人
     */
    public static String SALES_RANK_PERSON = BaseConstants.baseUrl + "saleorder/userorder";
    public static final String[] SALES_RANK_PERSON_PARM = new String[]{
            "fcode",
            "dcode",
            "scode",
            "startdate",
            "enddate",
    };

    /**
     * 获取销售额明细
     */
    public static String SALES_VALUE_DETAILS = BaseConstants.baseUrl + "saleorder/getUserSale";
    public static final String[] SALES_VALUE_DETAILS_PARM = new String[]{
            "fcode",
            "targetuname",
            "startdate",
            "enddate",
    };

    /**
     * 获取通讯录
     */
    public static String GET_ADDRESS_BOOK_LIST = BaseConstants.baseUrl + "config/listAddressbook";
    public static final String[] GET_ADDRESS_BOOK_LIST_PARM = new String[]{
            "dcode",
    };
}
