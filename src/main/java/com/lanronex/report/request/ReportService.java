/*
 * Gives the report screens static entry points for their server calls. Each method pairs one
 * endpoint from ReportUrl with that endpoint's parameter-name array. It then hands both, with the
 * caller's request code, callback and values, to HttpPostConn.getBaseHttpPost. Callers supply the
 * values for the names declared for that request in ReportUrl, for example getEnterGameDetails
 * expects values for sid and scode. The class holds no state, so the calls can be made in any
 * order.
 */
package com.lanronex.report.request;

import android.content.Context;

import com.dradavia.yj.http.HttpPostConn;
import com.dradavia.yj.http.StringCallbackListener;

public class ReportService {
    /**
     * Parameter names are fcode and itype.
     */
    public static void getStageInfor(Context context, int requestCode, StringCallbackListener stringCallbackListener, Object... values) {
        HttpPostConn.getBaseHttpPost(context, requestCode, ReportUrl.STAGE_INFO, ReportUrl.STAGE_INFO_PARM, stringCallbackListener, values);
    }

    /**
     * Takes a single value, for sid.
     */
    public static void getEnterGameList(Context context, int requestCode, StringCallbackListener stringCallbackListener, Object... values) {
        HttpPostConn.getBaseHttpPost(context, requestCode, ReportUrl.ENTER_GAME_STORE, ReportUrl.ENTER_GAME_STORE_PARM, stringCallbackListener, values);
    }

    //已进场详情
    public static void getEnterGameDetails(Context context, int requestCode, StringCallbackListener stringCallbackListener, Object... values) {
        // Parameter names are sid and scode.
        HttpPostConn.getBaseHttpPost(context, requestCode, ReportUrl.ENTER_GAME_DETAILS, ReportUrl.ENTER_GAME_DETAILS_PARM, stringCallbackListener, values);
    }

    //未进场店铺列表
    public static void getNoneEnterGame(Context context, int requestCode, StringCallbackListener stringCallbackListener, Object... values) {
        // Parameter names are sid and fcode.
        HttpPostConn.getBaseHttpPost(context, requestCode, ReportUrl.NONE_ENTER_GAME, ReportUrl.NONE_ENTER_GAME_PARM, stringCallbackListener, values);
    }

    //店铺列表url
    public static void getAllStoreList(Context context, int requestCode, StringCallbackListener stringCallbackListener, Object... values) {
        // Parameter names are fcode and month.
        HttpPostConn.getBaseHttpPost(context, requestCode, ReportUrl.ALL_STORE, ReportUrl.ALL_STORE_PARM, stringCallbackListener, values);
    }

    //导购列表
    public static void getGuid(Context context, int requestCode, StringCallbackListener stringCallbackListener, Object... values) {
        // Takes a single value, for sid.
        HttpPostConn.getBaseHttpPost(context, requestCode, ReportUrl.GUID_LIST, ReportUrl.GUID_LIST_PARM, stringCallbackListener, values);
    }

    //导购详情
    public static void getGuidDetails(Context context, int requestCode, StringCallbackListener stringCallbackListener, Object... values) {
        // Parameter names are sid and targetuname.
        HttpPostConn.getBaseHttpPost(context, requestCode, ReportUrl.GUID_DETAILS, ReportUrl.GUID_DETAILS_PARM, stringCallbackListener, values);
    }

    //我的战报
    public static void getMyActiveInfor(Context context, int requestCode, StringCallbackListener stringCallbackListener, Object... values) {
        // Takes three values, for itype, uname and scode.
        HttpPostConn.getBaseHttpPost(context, requestCode, ReportUrl.MY_STAGE_INFOR, ReportUrl.MY_STAGE_INFOR_PARM, stringCallbackListener, values);
    }
}
