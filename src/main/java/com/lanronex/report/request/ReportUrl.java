/*
 * Defines the report module's endpoints by appending a path to BaseConstants.baseUrl, each with a
 * _PARM array naming its request parameters for ReportService. The URLs are built once when the
 * class initialises, so they do not follow later changes to baseUrl. Because they are not final,
 * they can still be reassigned.
 */
package com.lanronex.report.request;

import com.dradavia.yj.constants.BaseConstants;

/**
 * ReportUrl地址定义
 */

public class ReportUrl {
    //期数信息
    public static String STAGE_INFO = BaseConstants.baseUrl + "report/listStageInfo";
    /**
     * The final modifier only fixes the array reference; its elements can still be changed.
     */
    public static final String STAGE_INFO_PARM[] = new String[]{"fcode", "itype"};

	//进场申请(店铺列表)
    public static String ENTER_GAME_STORE = BaseConstants.baseUrl + "report/listApplyStoreInfo";
    public static final String ENTER_GAME_STORE_PARM[] = new String[]{"sid"};

    //进场申请(详细信息)
    public static String ENTER_GAME_DETAILS = BaseConstants.baseUrl + "report/getApplyStoreInfo";
    public static final String ENTER_GAME_DETAILS_PARM[] = new String[]{"sid", "scode"};

    //查询未进场店铺
    public static String NONE_ENTER_GAME = BaseConstants.baseUrl + "report/listApplynotStoreInfo";
    public static final String NONE_ENTER_GAME_PARM[] = new String[]{"sid", "fcode"};

    //店铺列表
    public static String ALL_STORE = BaseConstants.baseUrl + "report/listStoreInfo";
    public static final String ALL_STORE_PARM[] = new String[]{"fcode", "month"};

    //导购列表
    public static String GUID_LIST = BaseConstants.baseUrl + "report/listApplyAreaInfo";
    public static final String GUID_LIST_PARM[] = new String[]{"sid"};

    //导购详细
    public static String GUID_DETAILS = BaseConstants.baseUrl + "report/getApplyAreaInfo";
    public static final String GUID_DETAILS_PARM[] = new String[]{"sid","targetuname"};

    //查询我的战报
    public static String MY_STAGE_INFOR = BaseConstants.baseUrl + "report/listMyStageInfo";
    /**
     * At three names, this is the longest parameter list here.
     */
    public static final String MY_STAGE_INFOR_PARM[] = new String[]{"itype", "uname", "scode"};

}
