/*
 * Static entry points for the work-log review requests. Each method forwards the context, the
 * caller's dataType, the listener and its varargs values to HttpPostConn.getBaseHttpPost. Each
 * call also passes one URL and its parameter-name array from WorkExamServiceUrl. The class keeps
 * no state, so the calls are independent and can be made in any order. The values are passed next
 * to a name array, so callers should supply them in that array's order; for example,
 * getWorkRecordDetail takes fcode, dcode, scode, rdate and sid.
 */
package com.prirovia.hundred.hundredworkexamine.request;

import android.content.Context;

import com.dradavia.yj.http.HttpPostConn;
import com.dradavia.yj.http.StringCallbackListener;

/**
 * 工作审核服务
 */
public class WorkExamService {


    /**
     * 获取主页数据
     */
    public static void getMainWorkExamInfo(Context context, int dataType, StringCallbackListener stringCallbackListener, Object... objects) {
        // The main page request names two parameters, fcode and uname.
        HttpPostConn.getBaseHttpPost(context, dataType, WorkExamServiceUrl.GET_MAIN_EXAM_DATA, WorkExamServiceUrl.GET_MAIN_EXAM_DATA_PARM, stringCallbackListener, objects);
    }

    public static void getGroupNotStoreChecking(Context context, int dataType, StringCallbackListener stringCallbackListener, Object... objects) {
        // This list names uname, sid and isaudit, the same three names as the area-manager list
        // below.
        HttpPostConn.getBaseHttpPost(context, dataType, WorkExamServiceUrl.GROUP_NOT_STORE_CHECKING, WorkExamServiceUrl.GROUP_NOT_STORE_CHECKING_PARM, stringCallbackListener, objects);
    }


    public static void getGroupNotManagerChecking(Context context, int dataType, StringCallbackListener stringCallbackListener, Object... objects) {
        // Same parameter names as the store list; only the endpoint path differs.
        HttpPostConn.getBaseHttpPost(context, dataType, WorkExamServiceUrl.GROUP_NOT_MANAGER_CHECKING, WorkExamServiceUrl.GROUP_NOT_MANAGER_CHECKING_PARM, stringCallbackListener, objects);
    }


    public static void getWorkRecordDetail(Context context, int dataType, StringCallbackListener stringCallbackListener, Object... objects) {
        // The store manager detail is keyed by five names: fcode, dcode, scode, rdate and sid.
        HttpPostConn.getBaseHttpPost(context, dataType, WorkExamServiceUrl.GET_WORK_RECORD_DETAIL, WorkExamServiceUrl.GET_WORK_RECORD_DETAIL_PARM, stringCallbackListener, objects);
    }


    public static void addStoreRecordAudit(Context context, int dataType, StringCallbackListener stringCallbackListener, Object... objects) {
        // The largest request here: eleven names, with the scores sent under scorelist next to the
        // target and reviewer fields.
        HttpPostConn.getBaseHttpPost(context, dataType, WorkExamServiceUrl.ADD_STORE_RECORD_AUDIT, WorkExamServiceUrl.ADD_STORE_RECORD_AUDIT_PARM, stringCallbackListener, objects);
    }

    public static void getManagerRecordDetail(Context context, int dataType, StringCallbackListener stringCallbackListener, Object... objects) {
        // The area manager detail uses targetuname where the store detail uses dcode and scode,
        // for four names in all.
        HttpPostConn.getBaseHttpPost(context, dataType, WorkExamServiceUrl.GET_MANAGER_RECORD_DETAIL, WorkExamServiceUrl.GET_MANAGER_RECORD_DETAIL_PARM, stringCallbackListener, objects);
    }

    public static void addManagerRecordAudit(Context context, int dataType, StringCallbackListener stringCallbackListener, Object... objects) {
        // Nine names: the store audit's list without dcode and scode.
        HttpPostConn.getBaseHttpPost(context, dataType, WorkExamServiceUrl.ADD_MANAGER_RECORD_AUDIT, WorkExamServiceUrl.ADD_MANAGER_RECORD_AUDIT_PARM, stringCallbackListener, objects);
    }

    public static void getGroupStoreData(Context context, int dataType, StringCallbackListener stringCallbackListener, Object... objects) {
        // Only sid and uname are sent to fetch the stores under a group.
        HttpPostConn.getBaseHttpPost(context, dataType, WorkExamServiceUrl.GET_GROUP_STORE_DATA, WorkExamServiceUrl.GET_GROUP_STORE_DATA_PARM, stringCallbackListener, objects);
    }

    public static void addStoreGroupAudit(Context context, int dataType, StringCallbackListener stringCallbackListener, Object... objects) {
        // Sends grouplist and scorelist with the reviewer's uname, rcode and rname, six names in
        // all.
        HttpPostConn.getBaseHttpPost(context, dataType, WorkExamServiceUrl.ADD_STORE_GROUP_AUDIT, WorkExamServiceUrl.ADD_STORE_GROUP_AUDIT_PARM, stringCallbackListener, objects);
    }

    /**
     * 驳回工作日志日报
     */
    public static void rejectWorkRecordInfo(Context context, int dataType, StringCallbackListener stringCallbackListener, Object... objects) {
        // Unlike the others, this posts under the dailytask path and sends just two names: rid and
        // rejectdesc.
        HttpPostConn.getBaseHttpPost(context, dataType, WorkExamServiceUrl.REJECT_WORK_RECORD, WorkExamServiceUrl.REJECT_WORK_RECORD_PARM, stringCallbackListener, objects);
    }

}
