/*
 * Wraps five sales-ranking endpoints as static calls. Each call hands HttpPostConn.getBaseHttpPost
 * a fixed URL and parameter-name array from SalesRankUrl, together with the caller's context,
 * request code, listener and values. Nothing is kept between calls, so the methods can be used in
 * any order. The requestCode passes through unchanged, so one listener can tell the replies apart.
 */
package com.lanronex.salesrank.request;

import android.content.Context;

import com.dradavia.yj.http.HttpPostConn;
import com.dradavia.yj.http.StringCallbackListener;

public class SalesRankService {

    /**
     * 销售排名
     *
     * @param context
     * @param callbackListener
     */
    public static void getSalesRank(Context context,
                                    int requestCode,
                                    StringCallbackListener callbackListener,
                                    Object... values) {
        // The values varargs are forwarded as given next to SALES_RANK_MAIN_PARM, which names
        // fcode, dcode and rdate. Nothing here checks the count or order of the values against
        // those three names.
        HttpPostConn.getBaseHttpPost(context,
                requestCode,
                SalesRankUrl.SALES_RANK_MAIN,
                SalesRankUrl.SALES_RANK_MAIN_PARM,
                callbackListener,
                values);
    }

    /**
     * 商店排名
     *
     * @param context
     * @param requestCode
     * @param callbackListener
     * @param values
     */
    public static void getStoreRank(Context context,
                                    int requestCode,
                                    StringCallbackListener callbackListener,
                                    Object... values) {
        // Same pattern against the store endpoint. Its name array lists four fields, fcode, dcode,
        // startdate and enddate, so it takes a date range rather than the single rdate of the main
        // page.
        HttpPostConn.getBaseHttpPost(context,
                requestCode,
                SalesRankUrl.SALES_RANK_STORE,
                SalesRankUrl.SALES_RANK_STORE_PARM,
                callbackListener,
                values);
    }

    /**
     * 个人排名
     *
     * @param context
     * @param requestCode
     * @param callbackListener
     * @param values
     */
    public static void getPersonRank(Context context,
                                     int requestCode,
                                     StringCallbackListener callbackListener,
                                     Object... values) {
        // Person ranking adds scode between dcode and the date range, giving five names in
        // SALES_RANK_PERSON_PARM.
        HttpPostConn.getBaseHttpPost(context,
                requestCode,
                SalesRankUrl.SALES_RANK_PERSON,
                SalesRankUrl.SALES_RANK_PERSON_PARM,
                callbackListener,
                values);
    }

    /**
     * 销售额明细
     *
     * @param context
     * @param requestCode
     * @param callbackListener
     * @param values
     */
    public static void getSalesValuesDetails(Context context,
                                             int requestCode,
                                             StringCallbackListener callbackListener,
                                             Object... values) {
        // Sales-value detail replaces dcode with targetuname among its four names, keeping fcode
        // and the date range.
        HttpPostConn.getBaseHttpPost(context,
                requestCode,
                SalesRankUrl.SALES_VALUE_DETAILS,
                SalesRankUrl.SALES_VALUE_DETAILS_PARM,
                callbackListener,
                values);
    }

    /**
     * 获取通讯录联系人
     *
     * @param context
     * @param requestCode
     * @param callbackListener
     * @param values
     */
    public static void getAddressBookList(Context context,
                                          int requestCode,
                                          StringCallbackListener callbackListener,
                                          Object... values) {
        // The address book call's name array holds only dcode; any extra values are still
        // forwarded untouched.
        HttpPostConn.getBaseHttpPost(context,
                requestCode,
                SalesRankUrl.GET_ADDRESS_BOOK_LIST,
                SalesRankUrl.GET_ADDRESS_BOOK_LIST_PARM,
                callbackListener,
                values);
    }
}
