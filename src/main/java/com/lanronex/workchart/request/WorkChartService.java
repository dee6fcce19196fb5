/*
 * Sends the daily-work HTTP requests, one static method per server endpoint, each a single call to
 * HttpPostConn.getBaseHttpPost. Every method pairs a URL field from WorkChartServiceUrl with that
 * endpoint's parameter-name array, and passes the caller's Context, request code, listener and
 * value list through unchanged. No state is kept here. The methods return nothing, so any reply
 * has to reach the caller through the StringCallbackListener it supplies.
 */
package com.lanronex.workchart.request;

import android.content.Context;

import com.dradavia.yj.http.HttpPostConn;
import com.dradavia.yj.http.StringCallbackListener;

public class WorkChartService {
    /**
     * The values travel alongside GET_MAIN_WORK_DATA_PARM, which holds seven names from fcode
     * through isstorelog, so a caller that adds or drops a value has to check that array and its
     * order.
     */
    public static void getMainWorkRecordInfo(Context context, int what, StringCallbackListener callbackListener, Object... value) {
        // The URL fields are non-final statics read at call time, so reassigning for example
        // WorkChartServiceUrl.GET_MAIN_WORK_DATA redirects every later call of this method.
        HttpPostConn.getBaseHttpPost(context, what, WorkChartServiceUrl.GET_MAIN_WORK_DATA, WorkChartServiceUrl.GET_MAIN_WORK_DATA_PARM,
                callbackListener, value);
    }

    /**
     * WORK_RECORD_LIST_PARM is the main-page name list without itype, giving six names.
     */
    public static void getWrWorkRecordInfo(Context context, int what, StringCallbackListener callbackListener, Object... value) {
        HttpPostConn.getBaseHttpPost(context, what, WorkChartServiceUrl.WORK_RECORD_LIST, WorkChartServiceUrl.WORK_RECORD_LIST_PARM,
                callbackListener, value);
    }

    /**
     * The area list takes only three names: fcode, rdate and targetuname.
     */
    public static void getAreaRecordInfo(Context context, int what, StringCallbackListener callbackListener, Object... value) {
        HttpPostConn.getBaseHttpPost(context, what, WorkChartServiceUrl.AREA_WORK_RECORD_LIST, WorkChartServiceUrl.AREA_WORK_RECORD_LIST_PARM,
                callbackListener, value);
    }

    /**
     * The field-list name array here has five names and ends with plandate and funcode, not the
     * rdate used by the list requests.
     */
    public static void getWorkDynamicField(Context context, int what, StringCallbackListener callbackListener, Object... value) {
        HttpPostConn.getBaseHttpPost(context, what, WorkChartServiceUrl.GET_WORK_DYNAMIC_FIELD, WorkChartServiceUrl.GET_WORK_DYNAMIC_FIELD_PARM,
                callbackListener, value);
    }

    public static void getWorkSummaryField(Context context, int what, StringCallbackListener callbackListener, Object... value) {
        HttpPostConn.getBaseHttpPost(context, what, WorkChartServiceUrl.GET_WORK_SUMMARY_FIELD, WorkChartServiceUrl.GET_WORK_SUMMARY_FIELD_PARM,
                callbackListener, value);
    }

    /**
     * The area variant takes the same names as getWorkDynamicField except dcode, and in a
     * different order (funcode before itype), so values can't be reused positionally between the
     * two.
     */
    public static void getAreaWorkDynamicField(Context context, int what, StringCallbackListener callbackListener, Object... value) {
        HttpPostConn.getBaseHttpPost(context, what, WorkChartServiceUrl.GET_AREA_DYNAMIC_FIELD, WorkChartServiceUrl.GET_AREA_DYNAMIC_FIELD_PARM,
                callbackListener, value);
    }

    /**
     * ADD_WRWORK_PLAN_PARM has ten names and is the only list here that carries punishmentid.
     */
    public static void addWrWorkPlanInfo(Context context, int what, StringCallbackListener callbackListener, Object... value) {
        HttpPostConn.getBaseHttpPost(context, what, WorkChartServiceUrl.ADD_WRWORK_PLAN, WorkChartServiceUrl.ADD_WRWORK_PLAN_PARM,
                callbackListener, value);
    }

    public static void addAreaWorkPlanInfo(Context context, int what, StringCallbackListener callbackListener, Object... value) {
        HttpPostConn.getBaseHttpPost(context, what, WorkChartServiceUrl.ADD_AREAWORK_PLAN, WorkChartServiceUrl.ADD_AREAWORK_PLAN_PARM,
                callbackListener, value);
    }

    /**
     * The record request sends fifteen names including the image list and the four video fields;
     * the summary request below uses the same list minus isshare.
     */
    public static void addWrWorkRecordDetail(Context context, int what, StringCallbackListener callbackListener, Object... value) {
        HttpPostConn.getBaseHttpPost(context, what, WorkChartServiceUrl.ADD_WRWORK_RECORD, WorkChartServiceUrl.ADD_WRWORK_RECORD_PARM,
                callbackListener, value);
    }

    public static void addWrWorkSummaryInfo(Context context, int what, StringCallbackListener callbackListener, Object... value) {
        HttpPostConn.getBaseHttpPost(context, what, WorkChartServiceUrl.ADD_WRWORK_SUMMARY, WorkChartServiceUrl.ADD_WRWORK_SUMMARY_PARM,
                callbackListener, value);
    }

    /**
     * The punishment video is addressed by rid alone, with no fcode, dcode or scode.
     */
    public static void setWorkPunishmentVideo(Context context, int what, StringCallbackListener callbackListener, Object... value) {
        HttpPostConn.getBaseHttpPost(context, what, WorkChartServiceUrl.SET_WORK_PUNISHMENT_VIDEO, WorkChartServiceUrl.SET_WORK_PUNISHMENT_VIDEO_PARM,
                callbackListener, value);
    }

    public static void getWrWorkRecordDetail(Context context, int what, StringCallbackListener callbackListener, Object... value) {
        HttpPostConn.getBaseHttpPost(context, what, WorkChartServiceUrl.GET_WRWORK_DETAIL, WorkChartServiceUrl.GET_WRWORK_DETAIL_PARM,
                callbackListener, value);
    }

    /**
     * Updates are keyed by rdid, and the nine names put the video fields before collist and
     * imglist, unlike the add requests, so values must follow SET_WR_WORK_RECORD_PARM's own order.
     */
    public static void setWrWorkRecordDetail(Context context, int what, StringCallbackListener callbackListener, Object... value) {
        HttpPostConn.getBaseHttpPost(context, what, WorkChartServiceUrl.SET_WR_WORK_RECORD, WorkChartServiceUrl.SET_WR_WORK_RECORD_PARM,
                callbackListener, value);
    }

    /**
     * This request goes to a message path rather than dailytask, and takes uname, pageid and
     * pagesize.
     */
    public static void getGroupList(Context context, int what, StringCallbackListener callbackListener, Object... value) {
        HttpPostConn.getBaseHttpPost(context, what, WorkChartServiceUrl.CONTACT_GROUP_LIST, WorkChartServiceUrl.CONTACT_GROUP_LIST_PARM,
                callbackListener, value);
    }

    public static void getAreaRecordInfoDetail(Context context, int what, StringCallbackListener callbackListener, Object... value) {
        HttpPostConn.getBaseHttpPost(context, what, WorkChartServiceUrl.AREA_WORK_DETAIL, WorkChartServiceUrl.AREA_WORK_DETAIL_PARM,
                callbackListener, value);
    }

    /**
     * Served from the config path and keyed by fcode and dcode only.
     */
    public static void getCompanyStore(Context context, int what, StringCallbackListener callbackListener, Object... value) {
        HttpPostConn.getBaseHttpPost(context, what, WorkChartServiceUrl.GET_COMPANY_STORE, WorkChartServiceUrl.GET_COMPANY_STORE_PARM,
                callbackListener, value);
    }

    /**
     * Needs just the user name.
     */
    public static void getAreaCheckWorkList(Context context, int what, StringCallbackListener callbackListener, Object... value) {
        HttpPostConn.getBaseHttpPost(context, what, WorkChartServiceUrl.AREA_CHECK_WORK, WorkChartServiceUrl.AREA_CHECK_WORK_PARM,
                callbackListener, value);
    }

    /**
     * GET_WORK_HELP_PARM lists no parameter names.
     */
    public static void getWorkHelpData(Context context, int what, StringCallbackListener callbackListener, Object... value) {
        HttpPostConn.getBaseHttpPost(context, what, WorkChartServiceUrl.GET_WORK_HELP, WorkChartServiceUrl.GET_WORK_HELP_PARM,
                callbackListener, value);
    }
}
