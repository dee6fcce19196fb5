/*
 * Shows one day's work detail as a list with a plan entry, work records and a summary, plus an
 * optional footer for a punishment video and a reject reason. onCreate reads the user's factory, d
 * and i codes, then initView builds the header and list from the select_time and is_read_other
 * extras, and initData starts loading. For the user's own data the record id comes from the intent
 * and the detail is fetched at once. When viewing someone else, a list request first finds the
 * record id for the chosen date, and its success handler chains the detail request. Both kinds of
 * detail response end in refreshUI, which appends rows to mData, the list behind the adapter; area
 * responses are first converted by transform.
 */
package com.lanronex.workchart.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanronex.base.utils.AppUtils;
import com.lanronex.workchart.R;
import com.lanronex.workchart.entity.AreaWorkPlanDetailEntity;
import com.lanronex.workchart.entity.AreaWorkPlanDetailEntity.AreaPlanData;
import com.lanronex.workchart.entity.AreaWorkPlanDetailEntity.AreaWorkPlanDetailData;
import com.lanronex.workchart.entity.WorkChartDetailEntity;
import com.lanronex.workchart.entity.WorkChartDetailEntity.WorkChartDetailInfo;
import com.lanronex.workchart.entity.WorkChartDetailEntity.WorkImageItem;
import com.lanronex.workchart.entity.WorkChartDetailEntity.WorkPlanListItem;
import com.lanronex.workchart.entity.WorkChartDetailEntity.WorkRecordDetailItem;
import com.lanronex.workchart.entity.WorkRecordListEntity;
import com.lanronex.workchart.entity.WorkRecordListEntity.WorkRecordListData;
import com.lanronex.workchart.request.WorkChartService;
import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.Util.DimenUtils;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.entity.ColumnListEntity;
import com.dradavia.yj.entity.ShowWorkDataItem;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseDatePicker.DateBirthDialog;
import com.dradavia.yj.widget.BaseGirdView.BaseGridView;
import com.dradavia.yj.widget.BaseListView.BaseListView;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Desc: 工作图表详情
 */
public class WorkChartDetailActivity extends BaseActivity {
    private BaseTopView mTitle_bar;

    /**
     * Day being shown, in yyyy-MM-dd form; set from the select_time extra and replaced when a
     * different date is picked in showDataPicker.
     */
    private String mSelectTime;

    // 查看他人
    private boolean mReadOther;

    /**
     * Id of the record whose detail is fetched: from the work_detail_rid extra for own data, or
     * from the first plan of the list response when viewing others.
     */
    private String mRid;

    private TextView mTitleContent_tv;

    ////// 列表 ///////
    private ListView mWorkRecord_summary_lv;
    private TextView mEmpty_tv;

    /**
     * Adapter over mData; built in initListView, so it exists before any request can notify it.
     */
    private BaseCommonAdapter<WorkRecordDetailItem> mWorkDetailAdapter;
    /**
     * Request parameters read in onCreate; when viewing others, initData overwrites fCode, dCode
     * and sCode from the intent, and sCode otherwise comes from AppUtils.
     */
    private String dCode;
    private String fCode;
    private String iType;
    private String sCode;
    private String uName;
    private TextView mManagerDes_tv;
    private TextView mManagerContent_tv;

    /**
     * Request codes tag each call so callBackHandler can tell the responses apart; they must stay
     * distinct from one another.
     */
    private int REQUEST_WORK_DETAIL_CODE = 1;
    private int REQUEST_AREA_WORK_DETAIL_CODE = 2;
    private int REQUEST_GET_GROUP_CODE = 3;
    private int REQUEST_STORE_PLAN_LIST_CODE = 4;
    private int mSharePosition;
    private TextView mTitle_tv;

    /**
     * Rows shown by the list. It is cleared only in doRequestGetWorkPlanId, while refreshUI only
     * appends to it.
     */
    private List<WorkRecordDetailItem> mData = new ArrayList<>();//数据列表
    /**
     * Footer currently attached to the list, kept so refreshUI can remove it before attaching a
     * new one.
     */
    private View mFooterView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /*****获取基础数据******/
        fCode = AppUtils.getInstance().getFactotyCode();
        dCode = AppUtils.getInstance().getDcode();
        iType = AppUtils.getInstance().getItype();
        uName = SharedPreferencesUtil.getString(this,"account");
        // initView has to run first: initData writes into the manager and title views, and the
        // list request touches the adapter and empty view that initView creates.
        initView();
        initData();
    }


    /**
     * 获取数据
     */
    private void initData() {
        Intent intent = getIntent();
        // Viewing someone else: the codes and store code come from the intent instead of the
        // logged-in user, and the record id is looked up by date and name.
        if (mReadOther) {
            fCode = intent.getStringExtra("fcode");
            dCode = intent.getStringExtra("dcode");
            boolean isStore = intent.getBooleanExtra("is_work_store", false);
            sCode = intent.getStringExtra("select_store_code");
            // An i type 2 user viewing others sees the store manager's name in the manager row.
            // iType is then changed to 1, so the later detail request goes to the store endpoint
            // and not the area one; initView has already used the original value.
            if("2".equals(iType)){
                iType = "1";
                mManagerDes_tv.setText(getString(R.string.store_dianzhang));
                mManagerContent_tv.setText(intent.getStringExtra("read_dianzhang_realname"));

            }
            // The record id is not known yet; the list response supplies it and then triggers the
            // detail request.
            doRequestGetWorkPlanId(isStore, intent.getStringExtra("read_work_name"));
            // The label reads as store name or staff name, following the is_work_store flag.
            mTitle_tv.setText(isStore?getString(R.string.store_name):getString(R.string.staff_name));
            mTitleContent_tv.setText(intent.getStringExtra("read_work_realName"));
        } else {
            // Own data: the record id is passed in directly, so the detail can be requested at
            // once.
            sCode = AppUtils.getInstance().getScode();
            mRid = intent.getStringExtra("work_detail_rid");
            doRequestGetWorkDetail();
        }

    }

    /**
     * 初始化视图
     */
    private void initView() {
        setContentView(R.layout.activity_work_chart_detail);
        Intent intent = getIntent();
        mSelectTime = intent.getStringExtra("select_time");
        mReadOther = intent.getBooleanExtra("is_read_other", false);
        // select_time must be in yyyy-MM-dd form; it is shown as month and day in the title.
        String showTime = DateUtil.timeFormatString("M月d日", DateUtil.timeFormatDate("yyyy-MM-dd", mSelectTime).getTime());
        mTitle_bar = (BaseTopView) findViewById(R.id.title_bar);
        // Only an i type 2 user viewing others gets the date on the right of the bar, and tapping
        // it opens the date picker to switch days; everyone else gets a fixed title with the date
        // in front.
        if (mReadOther && "2".equals(iType)) {
            mTitle_bar.initMyTopView(this, getString(R.string.work_chart_detail), showTime,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showDataPicker(mSelectTime);
                        }
                    });
        } else {
            mTitle_bar.initMyTopView(this, showTime + getString(R.string.work_chart_detail));
        }
        mTitle_bar.setBottomLineVisible(false);
        RelativeLayout managerMsg_rl = (RelativeLayout) findViewById(R.id.main_work_managerDetail_ll);
        mManagerDes_tv = (TextView) findViewById(R.id.main_work_manager_des_tv);
        mManagerContent_tv = (TextView) findViewById(R.id.main_work_manager_content_tv);
        // The manager row is visible only for i type 2 users.
        managerMsg_rl.setVisibility("2".equals(iType) ? View.VISIBLE : View.GONE);

        mTitle_tv = (TextView) findViewById(R.id.main_work_title_tv);
        mTitleContent_tv = (TextView) findViewById(R.id.main_work_title_content_tv);



        // 列表
        mWorkRecord_summary_lv = (ListView) findViewById(R.id.main_work_plan_other);
        mEmpty_tv = (TextView) findViewById(R.id.main_work_plan_empty);
        // The empty view also acts as a status line: it shows the loading text during the list
        // request and the no-plan text when the list comes back empty.
        mWorkRecord_summary_lv.setEmptyView(mEmpty_tv);

        initListView();
    }

    private void initListView() {
        mWorkDetailAdapter = new BaseCommonAdapter<WorkRecordDetailItem>(this, mData, R.layout.item_work_plan_detail) {
            @Override
            public void convert(ViewHolder holder, WorkRecordDetailItem item, int position) {
                // rdid is used as a kind marker: refreshUI sets -2 on the plan entry and -1 on the
                // summary, and any other value is a record from the detail list.
                holder.setText(R.id.item_work_detail_title_tv, item.rdid == -1 ? getString(R.string.work_summary) :
                        item.rdid == -2 ? getString(R.string.work_plan) : getString(R.string.work_record));
                holder.setText(R.id.item_work_detail_time_tv, item.createdt);
                ImageView share_iv = (ImageView) holder.getView(R.id.item_work_detail_share_iv);
                // 计划处罚
                LinearLayout planPunish_ll = (LinearLayout) holder.getView(R.id.item_work_detail_punish_ll);
                planPunish_ll.setVisibility(item.rdid == -2 ? View.VISIBLE : View.GONE);
                // The punishment row of the plan entry needs both a title and an image URL; with
                // either one empty it stays hidden.
                if (item.rdid == -2) {
                    if (TextUtils.isEmpty(item.ptitle) || TextUtils.isEmpty(item.pimgurl)) {
                        planPunish_ll.setVisibility(View.GONE);
                    } else {
                        ImageView planPunish_iv = (ImageView) holder.getView(R.id.item_work_detail_punish_iv);
                        ImageUtil.setImageToUrl(mContext, planPunish_iv, item.pimgurl);
                        holder.setText(R.id.item_work_detail_punish_tv, item.ptitle);
                    }
                }
                // 适配器嵌套
                BaseListView workData_lv = (BaseListView) holder.getView(R.id.item_work_detail_WorkData_lv);
                BaseGridView images_gv = (BaseGridView) holder.getView(R.id.item_work_detail_image_gv);
                // 视频
                ImageView item_work_detail_video_il = (ImageView) holder.getView(R.id.item_work_detail_video_il);

                // 分享隐藏
                share_iv.setVisibility(View.GONE);
                // The column rows are built once and stored on the item, so later binds of the
                // same item reuse them instead of measuring the text again.
                if (!PublicUtil.isNotEmpty(item.showData)) {
                    item.showData = getShowList(item.collist);
                }
                // In this inner adapter the item parameter shadows the outer record. Type 1
                // entries fill the single long text view; any other type fills the two short views
                // side by side.
                workData_lv.setAdapter(new BaseCommonAdapter<ShowWorkDataItem>(mContext, item.showData, R.layout.item_work_detail_plan) {
                    @Override
                    public void convert(ViewHolder holder, ShowWorkDataItem item, int position) {
                        TextView desLong_v = (TextView) holder.getView(R.id.item_work_detail_planDes_long_tv);
                        TextView desShot1_v = (TextView) holder.getView(R.id.item_work_detail_planDes_shot1_tv);
                        TextView desShot2_v = (TextView) holder.getView(R.id.item_work_detail_planDes_shot2_tv);

                        if (item.data_type == 1) {
                            desShot1_v.setVisibility(View.GONE);
                            desShot2_v.setVisibility(View.GONE);
                            desLong_v.setVisibility(View.VISIBLE);
                            desLong_v.setText(item.workData_1);
                        } else {
                            desShot1_v.setVisibility(View.VISIBLE);
                            desShot2_v.setVisibility(View.VISIBLE);
                            desLong_v.setVisibility(View.GONE);
                            desShot1_v.setText(item.workData_1);
                            desShot2_v.setText(item.workData_2);
                        }

                    }
                });
                images_gv.setAdapter(new BaseCommonAdapter<WorkImageItem>(mContext, item.imglist, R.layout.item_work_detail_img) {
                    @Override
                    public void convert(ViewHolder holder, WorkImageItem workImageItem, int position) {
                        //设置图片宽高一致
                        ImageView img_iv = (ImageView) holder.getView(R.id.item_work_detail_img_iv);
                        ViewGroup.LayoutParams image_params = img_iv.getLayoutParams();
                        int widthPixels = getResources().getDisplayMetrics().widthPixels;
                        // Square cells, four per row: side = (screen width - 29dp) / 4. For a 1080
                        // px screen where 29dp converts to 87 px, this is 993 / 4 = 248 px after
                        // integer division.
                        image_params.width = (widthPixels - DimenUtils.dip2px(mContext, 29)) / 4;
                        image_params.height = (widthPixels - DimenUtils.dip2px(mContext, 29)) / 4;
                        img_iv.setLayoutParams(image_params);
                        ImageUtil.setImageToUrl(mContext, img_iv, workImageItem.imgurl);

                        img_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setClassName(mContext, "com.dradavia.yj.activity.PhotoScaleActivity");
                                // Here item is the outer record, so the viewer gets every image
                                // URL of that record and opens at the tapped position.
                                intent.putStringArrayListExtra("photoList", (ArrayList) item.getImgUrlList());
                                intent.putExtra("position", position);
                                startActivity(intent);
                            }
                        });
                    }
                });

                // 说明
                holder.setText(R.id.item_work_detail_des_tv, "说明：" + item.sdesc);
                LinearLayout video_ll = (LinearLayout) holder.getView(R.id.item_work_detail_video_ll);
                // The video row shows only when a video URL is present; the thumbnail and duration
                // text are still set in either case.
                video_ll.setVisibility(TextUtils.isEmpty(item.videourl) ? View.GONE : View.VISIBLE);
                ImageUtil.setImageToUrl(mContext, item_work_detail_video_il, item.videothumb);
                holder.setText(R.id.item_work_detail_videoDuration_tv, "时长：" + item.videoduration + "秒");
                video_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        // The video player is started by class name with the remote URL, and with
                        // empty local path and secret.
                        intent.setClassName(WorkChartDetailActivity.this, "com.hyphenate.easeui.ui.EaseShowVideoActivity");
                        intent.putExtra("localpath", "");
                        intent.putExtra("secret", "");
                        intent.putExtra("remotepath", item.videourl);
                        startActivity(intent);
                    }
                });
            }
        };
        mWorkRecord_summary_lv.setAdapter(mWorkDetailAdapter);
    }

    /**
     * 获取工作详情记录ID
     */
    private void doRequestGetWorkPlanId(boolean isStore,String name) {
        // Clearing and redrawing first empties the list, so the empty view shows the loading text
        // until the reply arrives; refreshUI relies on this clear because it only appends.
        mData.clear();
        mWorkDetailAdapter.notifyDataSetChanged();
        mEmpty_tv.setText(getString(R.string.loadingText));
        showProgressDialog();
        // The store flag is sent as 1 for a store and 0 for staff.
        WorkChartService.getWrWorkRecordInfo(WorkChartDetailActivity.this, REQUEST_STORE_PLAN_LIST_CODE, callBackHandler, fCode, dCode, sCode, mSelectTime,
                name, isStore?1:0);
    }

    /**
     * 获取工作详情
     */
    private void doRequestGetWorkDetail() {
        showProgressDialog();
        // 店面
        if ("1".equals(iType)) {
            WorkChartService.getWrWorkRecordDetail(WorkChartDetailActivity.this, REQUEST_WORK_DETAIL_CODE, callBackHandler, fCode, mRid);
        } else if ("2".equals(iType)) {
            WorkChartService.getAreaRecordInfoDetail(WorkChartDetailActivity.this, REQUEST_AREA_WORK_DETAIL_CODE, callBackHandler, fCode, mRid);
        }
    }

    /**
     * 区域经理数据转换为HQ得数据
     */
    private WorkChartDetailInfo transform(AreaWorkPlanDetailData areaWorkDetailData) {
        WorkChartDetailInfo temp = new WorkChartDetailEntity().new WorkChartDetailInfo();
        // Only the first area plan is used: it becomes one plan entry (its columns, the workplan
        // text as description, rdate as time) and one summary entry holding only the worksummary
        // text, and its title becomes sname. Without plans, only detaillist and rejectdesc are
        // carried over.
        if (areaWorkDetailData.planlist != null && areaWorkDetailData.planlist.size() > 0) {
            AreaPlanData areaPlanData = areaWorkDetailData.planlist.get(0);
            // 计划
            List<WorkPlanListItem> workPlan = new ArrayList<>();
            WorkPlanListItem workPlanData = new WorkChartDetailEntity().new WorkPlanListItem();
            workPlanData.collist = areaPlanData.collist;
            workPlanData.sdesc = areaPlanData.workplan;
            workPlanData.createdt = areaWorkDetailData.rdate;
            workPlan.add(workPlanData);
            //计划总结
            List<WorkRecordDetailItem> workSummary = new ArrayList<>();
            WorkRecordDetailItem workSummaryData = new WorkChartDetailEntity().new WorkRecordDetailItem();
            workSummaryData.sdesc = areaPlanData.worksummary;
            workSummary.add(workSummaryData);

            temp.planlist = workPlan;
            temp.summarylist = workSummary;

            temp.sname = areaPlanData.title;
        }
        // The records and reject reason are copied whether or not a plan exists.
        temp.detaillist = areaWorkDetailData.detaillist;
        temp.rejectdesc = areaWorkDetailData.rejectdesc;

        return temp;
    }


    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            dismissProgressDialog();
            // List response: with no data, or an empty workplan list in the first entry, the empty
            // view gets the no-plan text. Otherwise the first plan's rid is stored and the detail
            // request is chained, which shows the progress dialog again.
            if (requestCode == REQUEST_STORE_PLAN_LIST_CODE) {
                WorkRecordListEntity planInfoData = ServiceCallBackUtil.callBackResult(result, WorkRecordListEntity.class, WorkChartDetailActivity.this);
                if (planInfoData == null || planInfoData.data == null || planInfoData.data.size() <= 0
                        || planInfoData.data.get(0).workplan == null || planInfoData.data.get(0).workplan.size() <= 0) {
                    //没有数据
                    mWorkDetailAdapter.notifyDataSetChanged();
                    mEmpty_tv.setText(getString(R.string.no_workPlan_data));
                } else {
                    WorkRecordListData workRecordListData = planInfoData.data.get(0);
                    mRid = workRecordListData.workplan.get(0).rid;
                    doRequestGetWorkDetail();
                }
            } else if (requestCode == REQUEST_WORK_DETAIL_CODE) {
                WorkChartDetailEntity workDetailData = ServiceCallBackUtil.callBackResult(result, WorkChartDetailEntity.class, WorkChartDetailActivity.this);
                // Only the first data entry is shown; a null or empty response leaves the list
                // unchanged.
                if (workDetailData != null && workDetailData.data != null && workDetailData.data.size() > 0) {
                    refreshUI(workDetailData.data.get(0));
                }
            } else if (requestCode == REQUEST_AREA_WORK_DETAIL_CODE) {
                AreaWorkPlanDetailEntity areaWorkDetailData = ServiceCallBackUtil.callBackResult(result, AreaWorkPlanDetailEntity.class, WorkChartDetailActivity.this);
                if (areaWorkDetailData != null && areaWorkDetailData.data != null && areaWorkDetailData.data.size() > 0) {
                    // Area data is reshaped into the store form so one refreshUI serves both
                    // endpoints.
                    refreshUI(transform(areaWorkDetailData.data.get(0)));
                }
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // On failure the server message is shown and the dialog closed; the list is not
            // changed.
            ToastUtil.showToast(getApplicationContext(), msg);
            dismissProgressDialog();
        }
    };


    private void refreshUI(WorkChartDetailInfo workDetailData) {
        // 组装数据
        if (!mReadOther) {
            if ("1".equals(iType)) {
                mTitle_tv.setText(getString(R.string.store_name));
            } else if ("2".equals(iType)) {
                mTitle_tv.setText(getString(R.string.title));
            }
            mTitleContent_tv.setText(workDetailData.sname);
        }

        // 尾部
        if (mFooterView != null) {
            mWorkRecord_summary_lv.removeFooterView(mFooterView);
            mFooterView = null;
        }
        // A footer is added only when there is a punishment video or a reject reason;
        // initPunishmentUI then hides whichever of its two sections has no content.
        if (!TextUtils.isEmpty(workDetailData.punishmentvideo) || !TextUtils.isEmpty(workDetailData.rejectdesc)) {
            mFooterView = initPunishmentUI(workDetailData);
            mWorkRecord_summary_lv.addFooterView(mFooterView);
        }

        // List数据
        List<WorkRecordDetailItem> myPlanData = new ArrayList<>();
        // 工作计划
        if (PublicUtil.isNotEmpty(workDetailData.planlist)) {
            WorkPlanListItem workPlanItem = workDetailData.planlist.get(0);
            WorkRecordDetailItem workPlanDetailItem = new WorkChartDetailEntity().new WorkRecordDetailItem();
            workPlanDetailItem.collist = workPlanItem.collist;
            workPlanDetailItem.createdt = workPlanItem.createdt;
            workPlanDetailItem.sdesc = workPlanItem.sdesc;
            workPlanDetailItem.imglist = null;
            workPlanDetailItem.rdid = -2;
            workPlanDetailItem.isshare = 0;
            workPlanDetailItem.ptitle = workDetailData.ptitle;
            workPlanDetailItem.pimgurl = workDetailData.pimgurl;
            myPlanData.add(workPlanDetailItem);
        }

        // addAll needs detaillist to be non-null.
        myPlanData.addAll(workDetailData.detaillist);
        // 工作计划总结
        if (PublicUtil.isNotEmpty(workDetailData.summarylist)) {
            // The first summary item is taken from the response itself and marked -1, which the
            // adapter shows with the summary title.
            WorkRecordDetailItem workRecordDetailItem = workDetailData.summarylist.get(0);
            workRecordDetailItem.rdid = -1;
            workRecordDetailItem.isshare = 0;
            myPlanData.add(workRecordDetailItem);
        }
        // Appended, not replaced, so the earlier clear in doRequestGetWorkPlanId is what keeps old
        // rows from staying on screen.
        mData.addAll(myPlanData);
        mWorkDetailAdapter.notifyDataSetChanged();
    }

    /**
     * Text paint and half-row width used by getShowList; both are computed on first use and then
     * reused.
     */
    private Paint paint = null;
    private int showWidth;

    private List<ShowWorkDataItem> getShowList(List<ColumnListEntity> collist) {
        List<ShowWorkDataItem> showData = new ArrayList<>();
        if (collist == null) return showData;

        if (paint == null) {
            paint = new Paint();
            // Paint text size is given in pixels.
            paint.setTextSize(16);
        }
        if (showWidth == 0) {
            // Half the window width less 30dp; an entry at least this wide gets a row to itself.
            showWidth = (PublicUtil.getWindowWidth(this) - DimenUtils.dip2px(this, 30)) / 2;
        }
        for (int i = 0; i < collist.size(); i++) {
            ColumnListEntity item = collist.get(i);
            // Each entry reads name:value(unit).
            String desc_text = item.colname + ":" + item.colvalue + "(" + item.colunit + ")";
            // 某一个数据的宽度
            int textWidth = DimenUtils.dip2px(this, (int) (PublicUtil.getHalfTextWidth(paint, desc_text) * 2));
            ShowWorkDataItem dataItem;
            // Rows are packed in order. With widths small, small, wide, small, the result is a
            // two-slot row holding the first two, a single row for the wide one, and a new
            // two-slot row for the last.
            if (textWidth >= showWidth) {
                dataItem = new ShowWorkDataItem();
                dataItem.data_type = 1;// 一行一个
                dataItem.workData_1 = getColnameDesc(item.colname + ":", item.colvalue, "(" + item.colunit + ")");
                showData.add(dataItem);
            } else {
                // A narrow entry starts a new two-slot row when there are no rows yet or the last
                // row is a single one.
                if (showData.size() == 0 || showData.get(showData.size() - 1).data_type == 1) {
                    dataItem = new ShowWorkDataItem();
                    dataItem.data_type = 0;// 一行两个
                    dataItem.workData_1 = getColnameDesc(item.colname + ":", item.colvalue, "(" + item.colunit + ")");
                    showData.add(dataItem);
                } else if (showData.size() > 0 && showData.get(showData.size() - 1).data_type == 0) {
                    //没有满足
                    ShowWorkDataItem preItem = showData.get(showData.size() - 1);
                    // The last two-slot row still has a free second slot, so the entry goes there.
                    if (TextUtils.isEmpty(preItem.workData_2)) {
                        preItem.workData_2 = getColnameDesc(item.colname + ":", item.colvalue, "(" + item.colunit + ")");
                    } else {
                        // The last two-slot row is full, so a new row starts with this entry in
                        // its first slot; data_type is not set on this path.
                        dataItem = new ShowWorkDataItem();
                        dataItem.workData_1 = getColnameDesc(item.colname + ":", item.colvalue, "(" + item.colunit + ")");
                        showData.add(dataItem);
                    }
                }
            }
        }
        return showData;
    }


    private SpannableStringBuilder getColnameDesc(String colname, String colvalue, String s) {
        //拿到Spannable
        SpannableStringBuilder builder = new SpannableStringBuilder(colname + colvalue + s);
        //前景色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.BLACK);
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(getResources().getColor(R.color.green));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_right_color));
        //开始位置
        builder.setSpan(redSpan, 0, colname.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The value span is inclusive at both ends, while the name and unit spans are exclusive.
        builder.setSpan(whiteSpan, colname.length(),
                colname.length() + colvalue.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        builder.setSpan(blueSpan, colname.length() + colvalue.length(),
                colname.length() + colvalue.length() + s.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }


    /**
     * 尾部--处罚说明
     */
    private View initPunishmentUI(final WorkChartDetailInfo workDetailData) {

        View view;
        view = View.inflate(this, R.layout.foot_view_detail_punishemnt, null);
        //处罚说明
        View punish_view = view.findViewById(R.id.foot_detail_workPunishment);
        // The punishment section shows only when a punishment video URL exists; its thumbnail and
        // description are set either way.
        punish_view.setVisibility(TextUtils.isEmpty(workDetailData.punishmentvideo) ? View.GONE : View.VISIBLE);
        LinearLayout punish_ll = (LinearLayout) view.findViewById(R.id.foot_detail_workPunishment_ll);
        ImageView punish_iv = (ImageView) view.findViewById(R.id.foot_detail_workPunishment_iv);
        TextView punish_tv = (TextView) view.findViewById(R.id.foot_detail_workPunishment_explain_tv);
        ImageUtil.setImageToUrl(this, punish_iv, workDetailData.punishmentvideothumb);
        punish_tv.setText(workDetailData.punishmentvideodesc);
        // Tapping the punishment section plays its video in the same player as the record videos.
        punish_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(WorkChartDetailActivity.this, "com.hyphenate.easeui.ui.EaseShowVideoActivity");
                intent.putExtra("localpath", "");
                intent.putExtra("secret", "");
                intent.putExtra("remotepath", workDetailData.punishmentvideo);
                startActivity(intent);
            }
        });

        //驳回原因
        View reject_view = view.findViewById(R.id.foot_detail_reject);
        // The reject section shows only when a reject reason exists.
        reject_view.setVisibility(TextUtils.isEmpty(workDetailData.rejectdesc) ? View.GONE : View.VISIBLE);
        TextView reject_tv = (TextView) view.findViewById(R.id.foot_detail_reject_tv);
        reject_tv.setText(workDetailData.rejectdesc);

        return view;
    }

    private void showDataPicker(String currentTime) {
        // The dialog starts at the date currently shown.
        final DateBirthDialog dialog = new DateBirthDialog().setPositiveText("选择");
        dialog.setTime(currentTime);
        dialog.onPositiveListener(new DateBirthDialog.OnCustomListener() {
            @Override
            public void onClick(String timeString) {
                dialog.dismiss();
                // A request is only sent when the date changes. The lookup asks for store or staff
                // data according to the flag the screen was opened with.
                if (!mSelectTime.equals(timeString)) {
                    mSelectTime = timeString;
                    // The right-hand text of the bar is updated to the new date before the list is
                    // reloaded.
                    mTitle_bar.setRight_tvText(DateUtil.timeFormatString("M月d日", DateUtil.timeFormatDate("yyyy-MM-dd", mSelectTime).getTime()));
                    doRequestGetWorkPlanId(getIntent().getBooleanExtra("is_work_store", false), getIntent().getStringExtra("read_work_name"));
                }

            }
        });
        // The picker is shown as a fragment dialog with an empty tag.
        dialog.show(getSupportFragmentManager(), "");
    }
}
