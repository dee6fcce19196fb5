package com.lanronex.storestyle.request;

import android.content.Context;

import com.dradavia.yj.http.HttpPostConn;
import com.dradavia.yj.http.StringCallbackListener;

/**
 * Each method posts to one URL with the matching parameter-name array from StoreStyleUrl.
 */
public class StoreStyleService {
    /**
     * 门店风采主页面
     * @param outerContext
     * 调用的Activity
     * @param resquestCode
     * 请求来源
     * @param parseCallback
     * 解析完成回调
     * @param params
     * 区域编码 fcode
     */
    public static void getStoreStyleMain(Context outerContext,
                                         int resquestCode, StringCallbackListener parseCallback,
                                         Object...params){
        // params are positional and must follow STORE_SYLE_MAIN_PARM, here only fcode.
        HttpPostConn.getBaseHttpPost(outerContext, resquestCode, StoreStyleUrl.STORE_SYLE_MAIN, StoreStyleUrl.STORE_SYLE_MAIN_PARM,parseCallback,
                params);
    }

    /**
     * 门店风采列表页
     * @param outerContext
     * 调用的Activity
     * @param resquestCode
     * 请求来源
     * @param parseCallback
     * 解析完成回调
     * @param params
     * 区域编码 fcode，门店风采类型 sid，搜索关键字 keyword，当前页 pageid，每页显示数量 pagesize
     */
    public static void getStoreStyleList(Context outerContext,
                                         int resquestCode, StringCallbackListener parseCallback,
                                         Object...params){
        // Values must come in the order fcode, sid, keyword, pageid, pagesize; a swapped argument
        // is sent under the wrong name.
        HttpPostConn.getBaseHttpPost(outerContext, resquestCode, StoreStyleUrl.STORE_SYLE_LIST, StoreStyleUrl.STORE_SYLE_LIST_PARM,parseCallback,
                params);
    }

    /**
     * 门店风采详情页
     * @param outerContext
     * 调用的Activity
     * @param resquestCode
     * 请求来源
     * @param parseCallback
     * 解析完成回调
     * @param params
     * rid
     */
    public static void getStoreStyleDetails(Context outerContext,
                                         int resquestCode, StringCallbackListener parseCallback,
                                         Object...params){
        // The single positional value is sent as rid.
        HttpPostConn.getBaseHttpPost(outerContext, resquestCode, StoreStyleUrl.STORE_SYLE_DETAILS, StoreStyleUrl.STORE_SYLE_DETAILS_PARM,parseCallback,
                params);
    }
}
