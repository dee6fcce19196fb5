/*
 * Shows one day's work chart: a work plan, a list of timed records, and an optional footer with a
 * summary and a punishment video, all fetched for the date picked on the calendar. onCreate reads
 * the codes, iType and position from AppUtils, builds the views, wires the listeners, then sends
 * the first request. A switch toggle, a new date, pull-to-refresh or RESULT_OK from a child screen
 * each call doRequestGetWorkRecordInfo again, which clears the old data and picks the area or
 * store request by iType. callBackHandler parses the reply. Area replies go through transform so
 * initListView can render both kinds. isAudit, isReject and the selected date, through
 * isPastTwoDay, decide whether rows open for editing or read-only detail and whether the add
 * button shows.
 */
package com.lanronex.workchart.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.workchart.R;
import com.lanronex.workchart.entity.AreaWorkPlanEntity;
import com.lanronex.workchart.entity.WorkRecordData;
import com.lanronex.workchart.entity.WorkRecordListEntity;
import com.lanronex.workchart.request.WorkChartService;
import com.lanronex.workchart.widget.AddWorkDataPopup;
import com.lanronex.workchart.widget.CalendarFlipperView;
import com.lanronex.workchart.widget.ManagerAddWorkDataPopup;
import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.Util.DialogUitl;
import com.dradavia.yj.Util.DimenUtils;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.SwitchButton.ShSwitchView;

import java.util.ArrayList;
import java.util.List;

/**
 * The unqualified showProgressDialog and dismissProgressDialog calls below resolve to methods
 * inherited through BaseActivity.
 */
public class WorkChartMainActivity extends BaseActivity {

    private TextView mMainTitle_tv,mEmpty_tv,mPerson_tv,mStore_tv;
    private RelativeLayout mTitle_bar;
    private ImageView mBack_iv,mAddWorkPlan_iv,mWorkHelp_iv;
    private ShSwitchView mSwitchView;
    private CalendarFlipperView mCalendarView;
    private ListView mWorkRecord_lv;
    private SwipeRefreshLayout mRefresh_view;
    private AddWorkDataPopup mAddWorkDataWindow;
    private ManagerAddWorkDataPopup mManagerPopup;
    private View mHeaderView,mFootView;
    private BaseCommonAdapter<WorkRecordData> mBaseCommonAdapter;
    /**
     * Holds the reply last passed to initListView; it is reassigned on every render.
     */
    private WorkRecordListEntity.WorkRecordListData mWorkData;

    /**
     * mSelectTime starts as DateUtil.getCurrentTime() and is later compared by equals against that
     * same call, so the "is today" checks rely on both giving the same string format.
     * mWorkDetailRid is the rid of the first plan of the last rendered reply; the detail, edit and
     * punishment screens receive it.
     */
    private String mSelectTime = DateUtil.getCurrentTime() ,fCode,dCode,sCode,mWorkDetailRid,iType,mUserName;
    private String mPosition;

    /**
     * The first two codes only tag responses inside callBackHandler.onSuccess, while the last two
     * are passed to startActivityForResult. onActivityResult ignores the request code and reloads
     * on any RESULT_OK.
     */
    private int REQUEST_STORE_PLAN_LIST_CODE = 0x01;  //门店工作记录请求
    private int REQUEST_MANAGER_PLAN_LIST_CODE = 0x02;  //区域工作记录请求
    private int REQUEST_CODE_ADD_WORK_DATA = 0x01;  //添加了工作数据
    private int REQUEST_EDIT_WORK_DETAIL = 0x02;  //修改了工作数据

    /**
     * Backing list shared with mBaseCommonAdapter; it is cleared and refilled in place, so the
     * adapter always holds the same reference.
     */
    private List<WorkRecordData> mWorkRecordData = new ArrayList<>();
    /**
     * hasHeaderView, hasSummaryView and hasPunishmentView record what initListView attached, and
     * clearWorkPlanData resets them. isAudit and isReject come from the latest successful reply.
     */
    private boolean isStoreLog,hasHeaderView,hasSummaryView,hasPunishmentView,isReject,isAudit;
    private String TYPE_STORE = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These values are read once here, and every later request reuses them.
        fCode = AppUtils.getInstance().getFactotyCode();
        dCode = AppUtils.getInstance().getDcode();
        sCode = AppUtils.getInstance().getScode();
        iType = AppUtils.getInstance().getItype();
        mPosition = AppUtils.getInstance().getPosition();
        mUserName = SharedPreferencesUtil.getString(this,"account");
        // initView must run before initEvent, because initEvent attaches listeners to the views
        // initView looks up; both must finish before the first request renders into the list.
        initView();
        initEvent();
        // The first load passes false, so it shows the progress dialog rather than the swipe
        // spinner.
        doRequestGetWorkRecordInfo(false);
    }

    private void initView() {
        setContentView(R.layout.activity_work_chart_main);
        mTitle_bar= findViewById(R.id.title_bar);
        // On KitKat and later the title bar is switched to wrap content with a 22dp top padding,
        // which pushes its content down by that amount.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,  ViewGroup.LayoutParams.WRAP_CONTENT);
            mTitle_bar.setLayoutParams(lp);
            mTitle_bar.setPadding(0, DimenUtils.dip2px(this,22), 0, 0);
        }
        mMainTitle_tv = findViewById(R.id.title_tv);
        TextView readOther_tv = findViewById(R.id.work_chart_main_readOther_tv);
        // The read-other link is shown only for iType "1". It opens ReadOtherRecordActivity with
        // the date currently selected.
        readOther_tv.setVisibility(TYPE_STORE.equals(iType) ? View.VISIBLE : View.GONE);
        readOther_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(WorkChartMainActivity.this,ReadOtherRecordActivity.class);
                intent.putExtra("select_time",mSelectTime);
                startActivity(intent);
            }
        });
        mBack_iv = findViewById(R.id.back_iv);
        mSwitchView = findViewById(R.id.work_chart_main_bt);
        mPerson_tv = findViewById(R.id.work_chart_main_person_tv);
        mStore_tv = findViewById(R.id.work_chart_main_store_tv);
        mSwitchView.setVisibility(!"3".equals(mPosition) ? View.VISIBLE : View.GONE);
        // Only iType "1" with a position other than "3" can toggle between the two logs. The
        // starting mode comes from the "is_work_store" extra, which defaults to true. The switch
        // is on when isStoreLog is false, and exactly one of the person or store labels is
        // visible. This condition reads the position from AppUtils again rather than using
        // mPosition.
        if (TYPE_STORE.equals(iType) && !"3".equals(AppUtils.getInstance().getPosition())) {
            isStoreLog = getIntent().getBooleanExtra("is_work_store", true);
            mSwitchView.setOn(!isStoreLog ? true : false);
            mPerson_tv.setVisibility(isStoreLog ? View.GONE : View.VISIBLE);
            mStore_tv.setVisibility(!isStoreLog ? View.GONE : View.VISIBLE);
        }else {
            // For every other user isStoreLog is forced to false, so the title uses the person
            // title and all toggle controls stay hidden.
            isStoreLog = false;
            mSwitchView.setVisibility(View.GONE);
            mPerson_tv.setVisibility(View.GONE);
            mStore_tv.setVisibility(View.GONE);
        }
        mMainTitle_tv.setText(isStoreLog ? getString(R.string.store_workChart_title) : getString(R.string.person_workChart_title));
        mCalendarView = findViewById(R.id.work_chart_main_calendar);
        mEmpty_tv = findViewById(R.id.work_chart_main_empty_tv);
        mRefresh_view = findViewById(R.id.work_chart_main_refresh_layout);
        // Both the empty text and the refresh layout start hidden; the reply handling later
        // reveals exactly one of them.
        mEmpty_tv.setVisibility(View.GONE);
        mRefresh_view.setVisibility(View.GONE);
        mWorkRecord_lv = findViewById(R.id.work_workRecord_lv);
        // Each row shows createdt reformatted from "yyyy-MM-dd HH:mm:ss" to "HH:mm", so a value
        // ending in "14:05:00" shows as "14:05". The parse assumes that exact format.
        mBaseCommonAdapter = new BaseCommonAdapter<WorkRecordData>(this, mWorkRecordData, R.layout.item_work_main_record) {
            @Override
            public void convert(ViewHolder holder, WorkRecordData item, int position) {
                holder.setText(R.id.item_main_record_time_tv, DateUtil.timeFormatString("HH:mm", DateUtil.timeFormatDate("yyyy-MM-dd HH:mm:ss", item.createdt).getTime()));
                holder.setText(R.id.item_main_record_content_tv, item.sdesc);
                TextView revise_tv = ((TextView)holder.getView(R.id.item_main_record_revise_tv));
                // getShowRevise depends only on activity state, so every row gets the same label.
                // Red marks a rejection, grey and hidden marks an audit, and light blue covers
                // both the edit label and the empty label.
                String temp = getShowRevise();
                if (getString(R.string.reject).equals(temp)) {
                    revise_tv.setTextColor(getResources().getColor(R.color.title_red));
                }else if (getString(R.string.has_audit).equals(temp)) {
                    revise_tv.setVisibility(View.GONE);
                    revise_tv.setTextColor(getResources().getColor(R.color.text_666666));
                }  else {
                    revise_tv.setTextColor(getResources().getColor(R.color.work_light_blues));
                }
                revise_tv.setText(temp);
            }
        };
        mAddWorkPlan_iv = findViewById(R.id.work_chart_main_add_iv);
        mWorkHelp_iv = findViewById(R.id.work_chart_main_help_iv);
    }

    private void initEvent() {
        mBack_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For iType "1" users not in position "3", leaving on today's date returns
                // RESULT_OK with the current mode and whether a plan header exists; on any other
                // date no result is set. Other users get a plain RESULT_OK only when a plan header
                // is shown and the date is today.
                if (!"3".equals(mPosition) && TYPE_STORE.equals(iType)) {
                    if (mSelectTime.equals(DateUtil.getCurrentTime())){
                        Intent intent = new Intent();
                        intent.putExtra("is_work_store", isStoreLog);
                        intent.putExtra("have_work_plan", hasHeaderView);
                        setResult(RESULT_OK, intent);
                    }
                }else if (hasHeaderView && mSelectTime.equals(DateUtil.getCurrentTime())){
                    setResult(RESULT_OK);
                }
                finish();
            }
        });

        mSwitchView.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // An on switch means the personal log, so isStoreLog is its inverse. The title and
                // labels are updated before the reload.
                isStoreLog = !isOn;
                mMainTitle_tv.setText(isStoreLog ? getString(R.string.store_workChart_title) : getString(R.string.person_workChart_title));
                mPerson_tv.setVisibility(isOn ? View.VISIBLE : View.GONE);
                mStore_tv.setVisibility(!isOn ? View.VISIBLE : View.GONE);
                doRequestGetWorkRecordInfo(false);
            }
        });

        mCalendarView.setOnSelectTimeListener(new CalendarFlipperView.onSelectTimeListener() {
            @Override
            public void selectTime(String selectTime) {
                // Picking the date that is already shown does nothing, which avoids a duplicate
                // request.
                if(!selectTime.equals(mSelectTime)){
                    mSelectTime = selectTime;
                    doRequestGetWorkRecordInfo(false);
                }
            }
        });

        mRefresh_view.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Passing true uses the swipe spinner instead of the progress dialog.
                doRequestGetWorkRecordInfo(true);
            }
        });

        mAddWorkPlan_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSelectAddWorkDataPopup(v);
            }
        });

        mWorkRecord_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position - 1 turns the ListView position into an index in mWorkRecordData by
                // skipping the plan header. For example, the first record row has ListView
                // position 1 and index 0.
                if (canEditDetail()){
                    startWorkRevise(true,true,position - 1);
                }else {
                    start2WorkDetail();
                }
            }
        });

        mWorkHelp_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WorkChartMainActivity.this,WorkChartHelpActivity.class));
            }
        });
    }

    /**
     * One handler serves both request kinds; requestCode chooses which entity class the result is
     * parsed into.
     */
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            if (requestCode == REQUEST_STORE_PLAN_LIST_CODE) {
                // If callBackResult returns null, or the reply has an empty data list, the day is
                // treated as having no record.
                WorkRecordListEntity planInfoData = ServiceCallBackUtil.callBackResult(result, WorkRecordListEntity.class,WorkChartMainActivity.this);
                if (planInfoData != null && planInfoData.data != null && planInfoData.data.size() > 0) {
                    // Only the first element of data is used.
                    WorkRecordListEntity.WorkRecordListData workRecordListData = planInfoData.data.get(0);
                    // An isaudit value of "1" marks the day as audited, and any non-empty
                    // rejectdesc marks it as rejected. Both are set before initListView, because
                    // its label and add-button logic read them.
                    isAudit = "1".equals(workRecordListData.isaudit);
                    isReject = TextUtils.isEmpty(workRecordListData.rejectdesc) ? false : true;
                    initListView(workRecordListData);
                } else {
                    mEmpty_tv.setVisibility(View.VISIBLE);
                    mRefresh_view.setVisibility(View.GONE);
                    // Dates are compared at day precision. On an empty response for today the add
                    // button is shown; on any other date it is hidden.
                    if (DateUtil.timeFormatDate("yyyy-MM-dd",mSelectTime).getTime() == DateUtil.timeFormatDate("yyyy-MM-dd", DateUtil.getTimeByType("yyyy-MM-dd")).getTime()) {
                        mAddWorkPlan_iv.setVisibility(View.VISIBLE);
                    }else {
                        mAddWorkPlan_iv.setVisibility(View.GONE);
                    }
                }
            } else if (requestCode == REQUEST_MANAGER_PLAN_LIST_CODE) {
                AreaWorkPlanEntity areaPlanData = ServiceCallBackUtil.callBackResult(result, AreaWorkPlanEntity.class,WorkChartMainActivity.this);
                if (areaPlanData != null && areaPlanData.data != null && areaPlanData.data.size() > 0) {
                    AreaWorkPlanEntity.AreaWorkPlanData areaWorkPlanData = areaPlanData.data.get(0);
                    isAudit = "1".equals(areaWorkPlanData.isaudit);
                    isReject = TextUtils.isEmpty(areaWorkPlanData.rejectdesc) ? false : true;
                    // The area reply is converted into the store-side structure so that one
                    // renderer handles both kinds.
                    initListView(transform(areaWorkPlanData));
                } else {
                    mEmpty_tv.setVisibility(View.VISIBLE);
                    mRefresh_view.setVisibility(View.GONE);
                    // Unlike the store branch, this compares the raw strings with getCurrentTime
                    // instead of parsing them at day precision.
                    mAddWorkPlan_iv.setVisibility(mSelectTime.equals(DateUtil.getCurrentTime()) ? View.VISIBLE : View.GONE);
                }
            }
            // The spinner and progress dialog are cleared on both success paths.
            mRefresh_view.setRefreshing(false);
            dismissProgressDialog();
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // A failure shows the message as a toast and stops both progress indicators. The list
            // stays cleared, because clearWorkPlanData ran before the request.
            ToastUtil.showToast(getApplicationContext(), msg);
            mRefresh_view.setRefreshing(false);
            dismissProgressDialog();
        }
    };

    /**
     * Renders a reply only when it has at least one work plan. The first plan becomes a clickable
     * header that opens the read-only detail, and its rid is stored in mWorkDetailRid. The header
     * and footer are added before setAdapter, which ListView requires on older Android releases.
     */
    private void initListView(final WorkRecordListEntity.WorkRecordListData workData){
        mWorkData = workData;
        if(workData.workplan != null && workData.workplan.size() != 0){
            mEmpty_tv.setVisibility(View.GONE);
            mRefresh_view.setVisibility(View.VISIBLE);
            WorkRecordListEntity.WorkPlanData workPlanData = workData.workplan.get(0);
            mWorkDetailRid = workPlanData.rid;
            mHeaderView = View.inflate(this, R.layout.header_view_work_chart,null);
            TextView planTitle_tv = mHeaderView.findViewById(R.id.header_work_plan_title_tv);
            // The header title reads as today's plan for iType "1" and tomorrow's plan for any
            // other iType.
            planTitle_tv.setText(TYPE_STORE.equals(iType) ? getString(R.string.today_work_plan) : getString(R.string.tomorrow_work_plan));
            mHeaderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    start2WorkDetail();
                }
            });
            TextView workPlan_tv = mHeaderView.findViewById(R.id.work_workPlan_content_tv);
            workPlan_tv.setText(workPlanData.sdesc);
            mWorkRecord_lv.addHeaderView(mHeaderView);
            hasHeaderView = true;
            // A footer is built when there is a summary or a punishment video URL, and each part
            // inside it is shown on its own. The punishment part also needs a thumbnail, so a
            // video without a thumbnail gives a footer whose punishment part stays hidden.
            if((workData.worksummary != null && workData.worksummary.size() > 0) || !TextUtils.isEmpty(workData.punishmentvideo)){
                mFootView = View.inflate(this, R.layout.foot_view_work_chart,null);
                RelativeLayout workSummary_rl = mFootView.findViewById(R.id.work_workSummary_rl);
                LinearLayout workPunishment_ll = mFootView.findViewById(R.id.work_workPunishment_ll);
                if (workData.worksummary != null && workData.worksummary.size() > 0) {
                    workSummary_rl.setVisibility(View.VISIBLE);
                    WorkRecordListEntity.WorkSummaryData workSummaryData = workData.worksummary.get(0);
                    TextView summary_tv = mFootView.findViewById(R.id.work_workSummary_content_tv);
                    summary_tv.setText(workSummaryData.sdesc);
                    workSummary_rl.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (canEditDetail()){
                                // Tapping the summary opens the editor with isRecord false and
                                // position -1 when editing is allowed; otherwise it opens the
                                // read-only detail.
                                startWorkRevise(true,false,-1);
                            }else {
                                start2WorkDetail();
                            }
                        }
                    });
                    TextView summaryRevise_tv = mFootView.findViewById(R.id.work_workSummary_revise_tv);
                    // Uses the same label and colour rules as the record rows, except that an
                    // audited summary label stays visible.
                    String temp = getShowRevise();
                    if (getString(R.string.reject).equals(temp)) {
                        summaryRevise_tv.setTextColor(getResources().getColor(R.color.title_red));
                    }else if (getString(R.string.has_audit).equals(temp)) {
                        summaryRevise_tv.setTextColor(getResources().getColor(R.color.text_666666));
                    } else {
                        summaryRevise_tv.setTextColor(getResources().getColor(R.color.work_light_blues));
                    }
                    summaryRevise_tv.setText(temp);
                    hasSummaryView = true;
                }else {
                    workSummary_rl.setVisibility(View.GONE);
                }

                if(!TextUtils.isEmpty(workData.punishmentvideo) && !TextUtils.isEmpty(workData.punishmentvideothumb)){
                    workPunishment_ll.setVisibility(View.VISIBLE);
                    ImageView punish_iv = mFootView.findViewById(R.id.work_workPunishment_iv);
                    TextView punish_tv = mFootView.findViewById(R.id.work_workPunishment_explain_tv);
                    punish_tv.setText(workData.punishmentvideodesc);
                    // Glide loads the thumbnail URL into the image view asynchronously.
                    Glide.with(this).load(workData.punishmentvideothumb).into(punish_iv);
                    workPunishment_ll.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The video screen is started by class name. It receives the remote
                            // video URL plus empty strings for the other two extras.
                            Intent intent = new Intent();
                            intent.setClassName(WorkChartMainActivity.this,
                                    "com.hyphenate.easeui.ui.EaseShowVideoActivity");
                            intent.putExtra("localpath", "");
                            intent.putExtra("secret", "");
                            intent.putExtra("remotepath", workData.punishmentvideo);
                            startActivity(intent);
                        }
                    });
                    hasPunishmentView = true;
                } else {
                    workPunishment_ll.setVisibility(View.GONE);
                }

                mWorkRecord_lv.addFooterView(mFootView);
            }
            // addAll needs a non-null workrecord list. The records fill the cleared backing list,
            // and setAdapter then binds it under the header and footer just added.
            mWorkRecordData.addAll(workData.workrecord);
            mWorkRecord_lv.setAdapter(mBaseCommonAdapter);

            // An audited day hides the add button and a rejected day shows it. Otherwise the
            // button shows only when the date is today or yesterday, a plan header exists, and no
            // punishment video is attached. For example, an unaudited, unrejected plan from
            // yesterday with no video shows the button, while the same plan from two days back
            // hides it.
            if (isAudit) {
                mAddWorkPlan_iv.setVisibility(View.GONE);
            }else {
                if (isReject) {
                    mAddWorkPlan_iv.setVisibility(View.VISIBLE);
                } else {
                    if (!isPastTwoDay()) {
                        mAddWorkPlan_iv.setVisibility(View.GONE);
                    }else {
                        if (isPastTwoDay() && hasHeaderView && !hasPunishmentView){
                            mAddWorkPlan_iv.setVisibility(View.VISIBLE);
                        }else {
                            mAddWorkPlan_iv.setVisibility(View.GONE);
                        }
                    }
                }
            }
            // 打回提示性对话框
            if (isReject && !SharedPreferencesUtil.getBoolean(this,"show_reject_dialog_state")){
                // The dialog appears on every rejected render until okMethod runs, which stores
                // the preference as true so the dialog does not appear again.
                DialogUitl.showExamDialog(this, getString(R.string.reject_plan_alarm),
                        getString(R.string.l_comfirm), getString(R.string.no_alarm_again), new DialogUitl.OkListener() {
                    @Override
                    public void okMethod() {
                        SharedPreferencesUtil.putBoolean(getApplicationContext(),"show_reject_dialog_state",true);
                    }
                });
            }
        }else {
            // A reply with no plan shows the empty text, and the add button appears only when the
            // selected date equals today's string.
            mAddWorkPlan_iv.setVisibility(mSelectTime.equals(DateUtil.getCurrentTime()) ? View.VISIBLE : View.GONE);
            mEmpty_tv.setVisibility(View.VISIBLE);
            mRefresh_view.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a progress indicator, clears the previous data, then sends the request. Clearing first
     * stops a stale header, footer or rows from mixing with the new reply.
     */
    private void doRequestGetWorkRecordInfo(boolean isRefresh){
        if (isRefresh){
            showBar();
        }else {
            showProgressDialog();
        }
        clearWorkPlanData();
        // iType "2" uses the area request with no d or s code. Any other iType uses the store
        // request and passes 1 for the store log, 0 for the personal log when iType is "1", and an
        // empty string for every other iType.
        if ("2".equals(iType)){
            WorkChartService.getAreaRecordInfo(this,REQUEST_MANAGER_PLAN_LIST_CODE,callBackHandler,fCode,mSelectTime,mUserName);
        }else {
            WorkChartService.getWrWorkRecordInfo(this,REQUEST_STORE_PLAN_LIST_CODE,callBackHandler,fCode,dCode,sCode,mSelectTime,mUserName,
                    TYPE_STORE.equals(iType)? !isStoreLog ? 0 : 1 :  "");
        }
    }

    /**
     * Detaches the views added by the previous render and resets their flags. The header and
     * footer references are kept, so removal is attempted on each load; removeHeaderView and
     * removeFooterView simply return false for views the list no longer holds.
     */
    private void clearWorkPlanData(){
        mWorkRecordData.clear();
        if (mHeaderView != null) {
            mWorkRecord_lv.removeHeaderView(mHeaderView);
            hasHeaderView = false;
        }
        if (mFootView != null){
            mWorkRecord_lv.removeFooterView(mFootView);
            hasSummaryView = false;
            hasPunishmentView = false;
        }
    }

    /**
     * The first planlist entry becomes one plan (rid, workplan text, createdt) and one summary
     * holding the worksummary text. detaillist becomes the records, and rejectdesc is copied. When
     * planlist has entries, the summary list always holds one item, so initListView shows the
     * summary row even when its text is empty. With no entries, workplan and worksummary are left
     * unassigned.
     */
    private WorkRecordListEntity.WorkRecordListData transform(AreaWorkPlanEntity.AreaWorkPlanData mAreaWorkPlanData){
        // WorkRecordListData and its siblings are inner classes, so each needs an enclosing
        // WorkRecordListEntity instance to be created.
        WorkRecordListEntity.WorkRecordListData temp = new WorkRecordListEntity().new WorkRecordListData();
        if (mAreaWorkPlanData.planlist != null && mAreaWorkPlanData.planlist.size() > 0){
            AreaWorkPlanEntity.AreaPlanData areaPlanData = mAreaWorkPlanData.planlist.get(0);
            List<WorkRecordListEntity.WorkPlanData> workPlan = new ArrayList<>();
            WorkRecordListEntity.WorkPlanData workPlanData =  new WorkRecordListEntity().new WorkPlanData();
            workPlanData.rid = areaPlanData.rid;
            workPlanData.sdesc = areaPlanData.workplan;
            workPlanData.createdt = areaPlanData.createdt;
            workPlan.add(workPlanData);

            List<WorkRecordListEntity.WorkSummaryData> workSummary = new ArrayList<>();
            WorkRecordListEntity.WorkSummaryData workSummaryData = new WorkRecordListEntity().new WorkSummaryData();
            workSummaryData.sdesc = areaPlanData.worksummary;
            workSummary.add(workSummaryData);

            temp.workplan = workPlan;
            temp.worksummary = workSummary;
        }
        temp.workrecord = mAreaWorkPlanData.detaillist;
        temp.rejectdesc = mAreaWorkPlanData.rejectdesc;
        return temp;
    }

    /**
     * For the store log or iType "2", editing is allowed when the day is rejected, or when the
     * date is today or yesterday and not audited. For the personal log, editing is allowed
     * whenever the date is today or yesterday, whatever the audit state. getShowRevise returns a
     * non-empty label in every case where this returns true.
     */
    private boolean canEditDetail(){
        if (isStoreLog || "2".equals(iType)) {
            if (isReject){
                return true;
            }else {
                if (isPastTwoDay() && !isAudit) {
                    return true;
                }else {
                    if (isAudit) {
                        return  false;
                    }else {
                        return false;
                    }
                }
            }
        }else {
            if (!isStoreLog && isPastTwoDay()) {
                return  true;
            }else {
                return false;
            }
        }
    }

    /**
     * Returns the reject label when rejected, the edit label when editable, and the has_audit
     * label when audited outside those cases; otherwise it returns an empty string. The personal
     * log only ever gets the edit label or an empty string.
     */
    private String getShowRevise(){
        String temp = "";
        if (isStoreLog || "2".equals(iType)) {
            if (isReject){
                temp = getString(R.string.reject);
            }else {
                if (isPastTwoDay() && !isAudit) {
                    temp = getString(R.string.edit);
                }else {
                    if (isAudit) {
                        temp = getString(R.string.has_audit);
                    }else {
                        temp = "";
                    }
                }
            }
        }else {
            if (!isStoreLog && isPastTwoDay()) {
                temp = getString(R.string.edit);
            }else {
                temp = "";
            }
        }
        return temp;
    }

    /**
     * True when the selected day is today or yesterday. Both strings are parsed at day precision,
     * and before is 86,400,000 ms earlier than today. Yesterday gives selectTime == before, so
     * true; tomorrow is above current, so false; two days back is below before, so false.
     */
    private boolean isPastTwoDay(){
        long selectTime = DateUtil.timeFormatDate("yyyy-MM-dd",mSelectTime).getTime();
        long current = DateUtil.timeFormatDate("yyyy-MM-dd", DateUtil.getCurrentTime()).getTime();
        long before = current - (24 * 60 * 60 * 1000);
        return selectTime <= current && selectTime >= before;
    }

    private void showBar(){
        // setRefreshing is posted to the layout's message queue rather than called directly, so it
        // runs on a later pass of the UI thread.
        mRefresh_view.post(new Runnable() {
            @Override
            public void run() {
                mRefresh_view.setRefreshing(true);
            }
        });
    }

    /**
     * For iType "1" the menu popup is created once and reused, and its markers are refreshed from
     * the current flags each time it is shown. iType "2" skips the menu and opens the add screen
     * directly. Any other iType does nothing.
     */
    private void showSelectAddWorkDataPopup(View view){
        if (TYPE_STORE.equals(iType)){
            if (mAddWorkDataWindow == null){
                mAddWorkDataWindow =  new AddWorkDataPopup(this);
                mAddWorkDataWindow.setOnMenuItemClickListener(new AddWorkDataPopup.OnMenuItemClickListener() {
                    @Override
                    public void onMenuItemClick(int position) {
                        // The guards run in order. Without a plan only position 0 proceeds, and
                        // with a plan position 0 is refused. An existing summary blocks positions
                        // 1 and 2, and an existing video blocks position 3. For example, with a
                        // plan and a summary present, tapping 1 shows a dialog, while tapping 3
                        // opens PunishmentVideoActivity with mWorkDetailRid.
                        if (position != 0 && !hasHeaderView){
                            ToastUtil.showToast(getApplicationContext(), getString(R.string.noWorkPlan_chose_other));
                        }else if (position == 0 && hasHeaderView){
                            ToastUtil.showToast(getApplicationContext(), getString(R.string.has_add_workPlan));
                        }else if (position == 1 && hasSummaryView){
                            DialogUitl.showDialog(WorkChartMainActivity.this,getString(R.string.can_not_add_record),null);
                        }else if (position == 2 && hasSummaryView){
                            ToastUtil.showToast(getApplicationContext(), getString(R.string.has_add_workSummary));
                        }else if (position == 3 && hasPunishmentView){
                            ToastUtil.showToast(getApplicationContext(), getString(R.string.has_add_punishment));
                        }else {
                            Intent intent = new Intent();
                            intent.putExtra("select_time",mSelectTime);
                            intent.putExtra("is_work_store", isStoreLog);
                            switch (position){
                                case 0:
                                    intent.setClass(WorkChartMainActivity.this,WorkChartAddActivity.class);
                                    intent.putExtra("add_work_data_name",1);
                                    break;
                                case 1:
                                    intent.setClass(WorkChartMainActivity.this,WorkChartAddActivity.class);
                                    intent.putExtra("add_work_data_name",2);
                                    break;
                                case 2:
                                    intent.setClass(WorkChartMainActivity.this,WorkChartAddActivity.class);
                                    intent.putExtra("add_work_data_name",3);
                                    break;
                                case 3:
                                    intent.putExtra("work_detail_rid",mWorkDetailRid);
                                    intent.setClass(WorkChartMainActivity.this,PunishmentVideoActivity.class);
                                    break;
                                default:
                                    break;
                            }
                            startActivityForResult(intent,REQUEST_CODE_ADD_WORK_DATA);
                        }
                    }
                });
            }
            mAddWorkDataWindow.setPointState(hasHeaderView,hasSummaryView,hasPunishmentView);
            mAddWorkDataWindow.showProjectWindow(view);
        }else if ("2".equals(iType)){
            Intent intent = new Intent(this,WorkChartAddActivity.class);
            intent.putExtra("select_time",mSelectTime);
            intent.putExtra("is_work_store", isStoreLog);
            // The add screen receives name 1 when no plan header exists, and 2 once one does.
            if (!hasHeaderView){
                intent.putExtra("add_work_data_name",1);
            }else {
                intent.putExtra("add_work_data_name",2);
            }
            startActivityForResult(intent,REQUEST_CODE_ADD_WORK_DATA);
        }
    }

    /**
     * When isRevise is false this falls back to the read-only detail; every call in this class
     * passes true. For iType "1", add_work_data_name is 2 for a record and 3 for the summary. For
     * iType "2" it is 2 for a record and 1 otherwise. Other iTypes send no name. Only records send
     * their list index.
     */
    private void startWorkRevise(boolean isRevise,boolean isRecord,int position){
        if (!isRevise){
            start2WorkDetail();
        }else {
            Intent intent = new Intent(this,WorkChartAddActivity.class);
            intent.putExtra("select_time",mSelectTime);
            intent.putExtra("is_work_store", isStoreLog);
            intent.putExtra("work_detail_rid",mWorkDetailRid);
            intent.putExtra("work_detail_revise",isRevise);
            if (TYPE_STORE.equals(iType)){
                intent.putExtra("add_work_data_name",!isRecord ? 3 : 2);
            }else if ("2".equals(iType)){
                intent.putExtra("add_work_data_name",!isRecord ? 1 : 2);
            }
            if (isRecord){
                intent.putExtra("work_record_position",position);
            }
            startActivityForResult(intent,REQUEST_EDIT_WORK_DETAIL);
        }
    }

    private void start2WorkDetail(){
        Intent intent = new Intent(this,WorkChartDetailActivity.class);
        intent.putExtra("work_detail_rid",mWorkDetailRid);
        intent.putExtra("select_time",mSelectTime);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            doRequestGetWorkRecordInfo(false);
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key sets a plain RESULT_OK only when a plan header exists and the date
        // is today. It carries none of the extras the title-bar back button adds.
        if (hasHeaderView && mSelectTime.equals(DateUtil.getCurrentTime())){
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }
}
