/*
 * Holds int codes for the three kinds of work data that can be added, and string keys used to pass
 * values such as the selected store, the time, and whether another person's records are being
 * read. Each key's string value is what gets stored and looked up, so changing a value affects
 * every place that uses that key.
 */
package com.lanronex.workchart.constants;

public class WorkChartConstants {
    //添加工作数据，1,2,3
    public static final int ADD_WORK_PLAN = 1 ;
    /**
     * Together with ADD_WORK_PLAN, these take the values 1 to 3, and code that compares against
     * them depends on those exact numbers.
     */
    public static final int ADD_WORK_RECORD = 2 ;
    public static final int ADD_WORK_SUMMARY = 3 ;
    public static final String ADD_WORK_DATA_NAME = "add_work_data_name";

    public static final String IS_WORK_STORE = "is_work_store";
    //是否已经有工作规划
    public static final String HAVE_WORK_PLAN = "have_work_plan" ;
    //选择的门店
    public static final String SELECT_STORE_CODE = "select_store_code" ;
    //选择的时间
    public static final String SELECT_TIME = "select_time";
    // 是否查看别人的工作记录
    public static final String IS_READ_OTHER = "is_read_other";
    //工作首页 展示对象真实姓名
    public static final String READ_DIANZHANG_REALNAME = "read_dianzhang_realname" ;
    //查看对象姓名
    public static final String READ_WORK_REALNAME = "read_work_realName" ;
    public static final String READ_WORK_NAME = "read_work_name" ;
    public static final String SHOW_REJECT_DIALOG_STATE = "show_reject_dialog_state" ;
    //显示多个工作记录的位置
    public static final String WORK_RECORD_POSITION = "work_record_position";

    /**
    *  工作详情
    */
    public static final String WORK_DETAIL_RID = "work_detail_rid" ;
    /**
    *    工作详情是否有修改按钮
    */
    public static final String WORK_DETAIL_REVISE = "work_detail_revise" ;
}
