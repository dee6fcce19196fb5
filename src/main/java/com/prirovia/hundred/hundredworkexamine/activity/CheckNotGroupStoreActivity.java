/*
 * Shows one non-group work record for audit and lets the user approve it with selected scores or
 * reject it with a reason. The record is either a store's or a store manager's, chosen by the
 * "exam_main_position" extra. onCreate reads the list item from the intent, starts the matching
 * detail request and builds the header, and the shared callBackHandler routes each response by its
 * request code. A detail response feeds initListView, which keeps the detail data, fills the
 * record list and attaches a footer whose confirm and reject buttons send the audit or rejection
 * request. A successful audit or rejection sets RESULT_OK and closes the screen.
 */
package com.prirovia.hundred.hundredworkexamine.activity;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirovia.hundred.hundredworkexamine.R;
import com.prirovia.hundred.hundredworkexamine.adapter.AuditAdapter;
import com.prirovia.hundred.hundredworkexamine.entity.NotGroupManagerEntity;
import com.prirovia.hundred.hundredworkexamine.entity.NotGroupStoreEntity;
import com.prirovia.hundred.hundredworkexamine.entity.ScoreListData;
import com.prirovia.hundred.hundredworkexamine.entity.StoreWorkDetailEntity;
import com.prirovia.hundred.hundredworkexamine.request.WorkExamService;
import com.lanronex.base.utils.AppUtils;
import com.dradavia.yj.Util.AndroidBug5497Workaround;
import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.Util.DialogUitl;
import com.dradavia.yj.Util.DimenUtils;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.entity.HorizontalPagerItem;
import com.dradavia.yj.entity.ShowWorkDataItem;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseGirdView.BaseGridView;
import com.dradavia.yj.widget.BaseListView.BaseListView;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 非集团审核 - 门店或店长审核详情
 */

public class CheckNotGroupStoreActivity extends BaseActivity {

    private TextView mTitleContent_tv;

    private BaseListView mRecord_lv;

    /**
     * Exactly one of mStoreData and mManagerData is filled from the intent, matching mPosition;
     * the other stays null, so every use of them is guarded by the same mPosition check.
     */
    private NotGroupStoreEntity.NotGroupStoreData mStoreData;
    private NotGroupManagerEntity.NotGroupManagerData mManagerData;
    /**
     * Set only in initListView from the first detail entry; both audit requests read its rcode,
     * rname and rdate, which is safe because the confirm button exists only in the footer built
     * after this field is assigned.
     */
    private StoreWorkDetailEntity.StoreWorkDetailData mDetailData;

    //进来的非集团职位类型，1-门店，2-店长
    private int mPosition;

    /**
     * Taken from the "work_record_state" extra, defaulting to true; it decides whether the confirm
     * button is shown and is passed to AuditAdapter so the score grid matches that mode.
     */
    private boolean isAudit;

    /**
     * Record id from the intent, sent with the detail request and with the audit requests.
     */
    private String mId;
    /**
     * Account name read from shared preferences and sent as the auditing user in both audit
     * requests.
     */
    private String mUserName;
    /**
     * User type from AppUtils; the reject section of the footer is shown only when it equals "4".
     */
    private String mItype;
    /**
     * Record date and display name copied from the intent item, used for the top bar title and the
     * header text.
     */
    private String mDate;
    private String mName;

    private AuditAdapter mAuditAdapter;

    private TextView mTitle_tv;

    /**
     * Request codes let the single callBackHandler tell responses apart; each value is used by one
     * request method, and the two detail codes, like the two audit codes, share a branch.
     */
    private int REQUEST_GET_WORK_DETAIL = 1;
    private int REQUEST_ADD_WORK_AUDIT = 2;
    private int REQUEST_GET_MANAGER_DETAIL = 3;
    private int REQUEST_ADD_MANAGER_AUDIT = 4;
    private int REQUEST_REJECT_RECORD_AUDIT = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // mItype is read first because initListFootView later uses it to decide whether rejection
        // is offered.
        mItype = AppUtils.getInstance().getItype();
        Intent intent = getIntent();
        mId = intent.getStringExtra("work_record_id");
        // A missing position extra is treated as 1, the store case; any value other than 1 or 2
        // loads no item and sends no request.
        mPosition = intent.getIntExtra("exam_main_position", 1);
        isAudit = intent.getBooleanExtra("work_record_state", true);
        mUserName = SharedPreferencesUtil.getString(this, "account");
        if (mPosition == 1) {
            mStoreData = (NotGroupStoreEntity.NotGroupStoreData) intent.getSerializableExtra("work_record_item");
            mDate = mStoreData.rdate;
            mName = mStoreData.sname;
            // The detail request is started before initView; its response is used only by
            // initListView, which works on the list view that initView assigns.
            doRequestGetWorkDetail();
        } else if (mPosition == 2) {
            mManagerData = (NotGroupManagerEntity.NotGroupManagerData) intent.getSerializableExtra("work_record_item");
            mDate = mManagerData.rdate;
            mName = mManagerData.urealname;
            doRequestGetManagerDetail();
        }
        // initView reads mDate and mName, so it must run after the branch above has copied them
        // from the intent item.
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_store_check);
        AndroidBug5497Workaround.assistActivity(this);
        BaseTopView topBar = (BaseTopView) findViewById(R.id.title_bar);
        // The yyyy-MM-dd record date is parsed and reformatted as month-day without leading zeros,
        // then the work chart check string is appended to form the title.
        topBar.initMyTopView(this,
                DateUtil.timeFormatString("M-d", DateUtil.timeFormatDate("yyyy-MM-dd", mDate).getTime()) + getString(R.string.work_chart_check));
        topBar.setBottomLineVisible(false);
        mTitle_tv = (TextView) findViewById(R.id.work_store_check_title_tv);
        mTitleContent_tv = (TextView) findViewById(R.id.work_store_check_title_content_tv);
        // The header label switches between store name and manager name by the same mPosition
        // values used in onCreate.
        if (mPosition == 1) {
            mTitle_tv.setText(getString(R.string.store_name));
        } else if (mPosition == 2) {
            mTitle_tv.setText(getString(R.string.manager_name));
        }
        mTitleContent_tv.setText(mName);
        mRecord_lv = (BaseListView) findViewById(R.id.work_store_check_other_lv);
    }

    /**
     * Shared handler for all five request codes; every success path and the failure path end by
     * dismissing the progress dialog shown when the request was started.
     */
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            if (requestCode == REQUEST_GET_WORK_DETAIL || requestCode == REQUEST_GET_MANAGER_DETAIL) {
                StoreWorkDetailEntity workInfoData = ServiceCallBackUtil.callBackResult(result, StoreWorkDetailEntity.class, CheckNotGroupStoreActivity.this);
                // Only the first element of the detail data is shown; a null body, null data or
                // empty list leaves the list unfilled without any message.
                if (workInfoData != null && workInfoData.data != null && workInfoData.data.size() > 0) {
                    initListView(workInfoData.data.get(0));
                }
            } else if (requestCode == REQUEST_ADD_WORK_AUDIT || requestCode == REQUEST_ADD_MANAGER_AUDIT) {
                // For audits, the boolean from callBackResult decides between the success toast,
                // which also returns RESULT_OK and finishes, and the failure toast, which keeps
                // the screen open for another try.
                if (ServiceCallBackUtil.callBackResult(result, CheckNotGroupStoreActivity.this, false)) {
                    ToastUtil.showToast(getApplicationContext(), "审核成功");
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showToast(getApplicationContext(), "审核失败");
                }
            } else if (requestCode == REQUEST_REJECT_RECORD_AUDIT) {
                // Rejection follows the same pattern as the audit branch but with its own toasts,
                // so the caller also gets RESULT_OK after a successful rejection.
                if (ServiceCallBackUtil.callBackResult(result, CheckNotGroupStoreActivity.this, false)) {
                    ToastUtil.showToast(getApplicationContext(), "驳回成功");
                    CheckNotGroupStoreActivity.this.setResult(RESULT_OK);
                    CheckNotGroupStoreActivity.this.finish();
                } else {
                    ToastUtil.showToast(getApplicationContext(), "驳回失败");
                }
            }
            dismissProgressDialog();
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // The failure message from the handler is shown as is, and the screen stays open.
            ToastUtil.showToast(getApplicationContext(), msg);
            dismissProgressDialog();
        }
    };

    /**
     * Store variant of the detail request, keyed by the store item's fcode, dcode, scode and rdate
     * plus the record id; only called when mPosition is 1.
     */
    private void doRequestGetWorkDetail() {
        showProgressDialog();
        WorkExamService.getWorkRecordDetail(this, REQUEST_GET_WORK_DETAIL, callBackHandler,
                mStoreData.fcode, mStoreData.dcode, mStoreData.scode, mStoreData.rdate, mId);
    }

    /**
     * Manager variant, keyed by fcode, uname and rdate instead of store codes; only called when
     * mPosition is 2.
     */
    private void doRequestGetManagerDetail() {
        showProgressDialog();
        WorkExamService.getManagerRecordDetail(this, REQUEST_GET_MANAGER_DETAIL, callBackHandler,
                mManagerData.fcode, mManagerData.uname, mManagerData.rdate, mId);
    }

    /**
     * Sends the store audit, mixing ids from the intent item, the logged-in account and fields of
     * the loaded detail, with the selected scores already serialized to JSON by the caller.
     */
    private void doRequestAddStoreAuditData(String scoreList) {
        showProgressDialog();
        WorkExamService.addStoreRecordAudit(this, REQUEST_ADD_WORK_AUDIT, callBackHandler, mId,
                mStoreData.rid, mStoreData.fcode, mStoreData.dcode, mStoreData.scode,
                mStoreData.uname, mUserName, mDetailData.rcode, mDetailData.rname, mDetailData.rdate, scoreList);
    }

    /**
     * Manager counterpart of the store audit; it sends uname and no store codes.
     */
    private void doRequestAddManagerAuditData(String scoreList) {
        showProgressDialog();
        WorkExamService.addManagerRecordAudit(this, REQUEST_ADD_MANAGER_AUDIT, callBackHandler, mId,
                mManagerData.rid, mManagerData.fcode, mManagerData.uname, mUserName,
                mDetailData.rcode, mDetailData.rname, mDetailData.rdate, scoreList);
    }

    /**
     * Any position other than 1 takes the manager item's rid, so this relies on mPosition being 1
     * or 2 with the matching item loaded.
     */
    private void doRequestSuperRejectData(String content) {
        showProgressDialog();
        WorkExamService.rejectWorkRecordInfo(this, REQUEST_REJECT_RECORD_AUDIT, callBackHandler,
                mPosition == 1 ? mStoreData.rid : mManagerData.rid, content);
    }

    /**
     * Builds the display list in a fixed order: a plan entry made from the first plan item, then
     * every detail entry, then the first summary entry if one exists. planlist must hold at least
     * one element, because get(0) is called without a check.
     */
    private void initListView(StoreWorkDetailEntity.StoreWorkDetailData workDetailData) {
        mDetailData = workDetailData;
        final List<StoreWorkDetailEntity.WorkRecordDetailItem> myPlanData = new ArrayList<>();
        StoreWorkDetailEntity.WorkPlanListItem workPlanItem = workDetailData.planlist.get(0);
        // The plan item has no record type of its own, so its columns, time and description are
        // copied into a new record item that the shared row layout can bind.
        StoreWorkDetailEntity.WorkRecordDetailItem workPlanDetailItem = new StoreWorkDetailEntity().new WorkRecordDetailItem();
        workPlanDetailItem.collist = workPlanItem.collist;
        workPlanDetailItem.createdt = workPlanItem.createdt;
        workPlanDetailItem.sdesc = workPlanItem.sdesc;
        // The plan row gets no images; its null image list is what the image grid adapter receives
        // for this row.
        workPlanDetailItem.imglist = null;
        // rdid -2 and -1 are markers that convert uses to choose the plan and summary titles; any
        // other rdid is titled as an ordinary work record.
        workPlanDetailItem.rdid = -2;
        workPlanDetailItem.isshare = 0;
        myPlanData.add(workPlanDetailItem);
        myPlanData.addAll(workDetailData.detaillist);
        if (PublicUtil.isNotEmpty(workDetailData.summarylist)) {
            StoreWorkDetailEntity.WorkRecordDetailItem workRecordDetailItem = workDetailData.summarylist.get(0);
            // The summary item is marked in place, so the object inside workDetailData.summarylist
            // is changed as well.
            workRecordDetailItem.rdid = -1;
            workRecordDetailItem.isshare = 0;
            myPlanData.add(workRecordDetailItem);
        }
        // The footer holding the punishment video, score grid and audit buttons is added to the
        // list view before its adapter is set.
        mRecord_lv.addFooterView(initListFootView(workDetailData));
        mRecord_lv.setAdapter(new BaseCommonAdapter<StoreWorkDetailEntity.WorkRecordDetailItem>(this,myPlanData,R.layout.item_store_work_record_detail) {
            @Override
            public void convert(ViewHolder holder, final StoreWorkDetailEntity.WorkRecordDetailItem item, int position) {
                // Title selection by marker: rdid -1 gives the summary title, -2 the plan title,
                // and anything else the record title.
                holder.setText(R.id.item_work_detail_title_tv, item.rdid == -1 ? getString(R.string.store_work_summary) : item.rdid == -2 ? getString(R.string.work_plan) : getString(R.string.store_work_record));
                holder.setText(R.id.item_work_detail_time_tv, item.createdt);
                ImageView share_iv = (ImageView) holder.getView(R.id.item_work_detail_share_iv);
                BaseListView workData_lv = (BaseListView) holder.getView(R.id.item_work_detail_WorkData_lv);
                BaseGridView images_gv = (BaseGridView) holder.getView(R.id.item_work_detail_image_gv);
                // The share icon in the shared row layout is always hidden on this screen.
                share_iv.setVisibility(View.GONE);
                // The column layout is computed once per item and cached in showData, so rebinding
                // a recycled row does not measure the text again.
                if (!PublicUtil.isNotEmpty(item.showData)) {
                    item.showData = getShowList(item.collist);
                }
                workData_lv.setAdapter(new BaseCommonAdapter<ShowWorkDataItem>(mContext,item.showData,R.layout.item_store_work_detail_plan) {
                    @Override
                    public void convert(ViewHolder holder, ShowWorkDataItem item, int position) {
                        TextView desLong_v = (TextView) holder.getView(R.id.item_work_detail_planDes_long_tv);
                        TextView desShot1_v = (TextView) holder.getView(R.id.item_work_detail_planDes_shot1_tv);
                        TextView desShot2_v = (TextView) holder.getView(R.id.item_work_detail_planDes_shot2_tv);
                        // data_type 1 rows use the full-width text view; every other type shows
                        // the two half-width views side by side.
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
                images_gv.setAdapter(new BaseCommonAdapter<StoreWorkDetailEntity.WorkImageItem>(mContext,item.imglist,R.layout.item_store_work_detail_img) {
                    @Override
                    public void convert(ViewHolder holder, StoreWorkDetailEntity.WorkImageItem workImageItem, final int position) {
                        ImageView img_iv = (ImageView) holder.getView(R.id.item_work_detail_img_iv);
                        ViewGroup.LayoutParams image_params = img_iv.getLayoutParams();
                        int widthPixels = getResources().getDisplayMetrics().widthPixels;
                        // Each thumbnail is a square a quarter of the screen width after removing
                        // a 29dp margin. For example, if 29dp came to 87px on a 1080px-wide
                        // screen, each side would be (1080 - 87) / 4 = 248px.
                        image_params.width = (widthPixels - DimenUtils.dip2px(mContext, 29)) / 4;
                        image_params.height = (widthPixels - DimenUtils.dip2px(mContext, 29)) / 4;
                        img_iv.setLayoutParams(image_params);
                        ImageUtil.setImageToUrl(mContext, img_iv, workImageItem.imgurl);
                        img_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Intent intent = new Intent();
                                intent.setClassName(mContext, "com.dradavia.yj.activity.PhotoScaleActivity");
                                // The viewer receives the whole image list of this record and the
                                // tapped index, so it opens on the chosen picture.
                                intent.putStringArrayListExtra("photoList", (ArrayList<String>) item.getImgUrlList());
                                intent.putExtra("position", position);
                                startActivity(intent);
                            }
                        });
                    }
                });
                holder.setText(R.id.item_store_detail_des_tv, item.sdesc);
                LinearLayout videoDetail_ll = (LinearLayout) holder.getView(R.id.item_store_detail_video_ll);
                // The video block is shown only when both the thumbnail and the video URL are
                // non-empty; the thumbnail and duration text below are still bound when it is
                // hidden.
                videoDetail_ll.setVisibility(TextUtils.isEmpty(item.videothumb) || TextUtils.isEmpty(item.videourl) ? View.GONE : View.VISIBLE);
                ImageView videoDetail_iv = (ImageView) holder.getView(R.id.item_store_detail_video_il);
                ImageUtil.setImageToUrl(mContext, videoDetail_iv, item.videothumb);
                holder.setText(R.id.item_store_detail_videoDuration_tv, "时长：" + item.videoduration + "秒");
                videoDetail_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        // The video is opened in a separate activity by its class name, with empty
                        // local path and secret and the remote URL as the source.
                        intent.setClassName(CheckNotGroupStoreActivity.this, "com.hyphenate.easeui.ui.EaseShowVideoActivity");
                        intent.putExtra("localpath", "");
                        intent.putExtra("secret", "");
                        intent.putExtra("remotepath", item.videourl);
                        startActivity(intent);
                    }
                });
            }
        });
    }

    /**
     * Paint and showWidth are created lazily on the first call and reused, since the screen width
     * and text size do not change between rows.
     */
    private Paint paint = null;
    private int showWidth = 0;
    //把列数据排成展示行：过长的独占一行，较短的两项并排一行
    private List<ShowWorkDataItem> getShowList(List<HorizontalPagerItem> collist) {
        List<ShowWorkDataItem> showData = new ArrayList<>();
        if (paint == null) {
            paint = new Paint();
            // Text is measured at size 16, and the result is converted through dip2px before the
            // comparison below.
            paint.setTextSize(16);
        }
        if (showWidth == 0) {
            // showWidth is half of the window width after a 30dp margin, which is the room one of
            // two side-by-side cells has.
            showWidth = (PublicUtil.getWindowWidth(this) - DimenUtils.dip2px(this,30)) / 2;
        }
        for (int i = 0; i < collist.size(); i++) {
            HorizontalPagerItem item = collist.get(i);
            String desc_text = item.colname + ":" + item.colvalue + "(" + item.colunit + ")";
            // Measures the full "name:value(unit)" text by doubling the half width returned by
            // getHalfTextWidth.
            int textWidth = DimenUtils.dip2px(this, (int) (PublicUtil.getHalfTextWidth(paint, desc_text) * 2));
            // Text at least as wide as half a row gets its own full-width row of type 1.
            if (textWidth >= showWidth) {
                ShowWorkDataItem dataItem = new ShowWorkDataItem();
                dataItem.data_type = 1;
                dataItem.workData_1 = getColnameDesc(item.colname + ":", item.colvalue, "(" + item.colunit + ")");
                showData.add(dataItem);
            } else {
                // A short item opens a new half-filled row when the list is empty or the last row
                // is full-width. For example, with columns A short, B short, C long and D short: A
                // opens a row, B fills its second slot, C gets a full row, and D opens a new row.
                if (showData.size() == 0 || showData.get(showData.size() - 1).data_type == 1) {
                    ShowWorkDataItem dataItem = new ShowWorkDataItem();
                    dataItem.data_type = 0;
                    dataItem.workData_1 = getColnameDesc(item.colname + ":", item.colvalue, "(" + item.colunit + ")");
                    showData.add(dataItem);
                } else {
                    if (showData.size() > 0 && showData.get(showData.size() - 1).data_type == 0) {
                        ShowWorkDataItem preItem = showData.get(showData.size() - 1);
                        // Fills the second slot of the last paired row; if that slot is already
                        // taken, a new row is started with this item in its first slot.
                        if (TextUtils.isEmpty(preItem.workData_2)) {
                            preItem.workData_2 = getColnameDesc(item.colname + ":", item.colvalue, "(" + item.colunit + ")");
                        } else {
                            ShowWorkDataItem dataItem = new ShowWorkDataItem();
                            dataItem.workData_1 = getColnameDesc(item.colname + ":", item.colvalue, "(" + item.colunit + ")");
                            showData.add(dataItem);
                        }
                    }
                }
            }
        }
        return showData;
    }

    /**
     * Builds "name:value(unit)" with three colour spans: black for the name, R.color.green for the
     * value, and R.color.text_right_color for the unit, with offsets computed from the lengths of
     * the three parts.
     */
    private SpannableStringBuilder getColnameDesc(String colname,String colvalue,String s) {
        //用于合并文字效果的
        SpannableStringBuilder ssb = new SpannableStringBuilder(colname + colvalue + s);
        //前景颜色色
        ForegroundColorSpan redSpan = new ForegroundColorSpan(Color.BLACK);
        ForegroundColorSpan whiteSpan = new ForegroundColorSpan(getResources().getColor(R.color.green));
        ForegroundColorSpan blueSpan = new ForegroundColorSpan(getResources().getColor(R.color.text_right_color));
        ssb.setSpan(redSpan, 0, colname.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The value span is inclusive at both ends, so text inserted at its edges would take the
        // value colour, while the name and unit spans do not grow.
        ssb.setSpan(whiteSpan, colname.length(), colname.length() + colvalue.length(),Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        ssb.setSpan(blueSpan, colname.length() + colvalue.length(), colname.length() + colvalue.length() + s.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return ssb;
    }

    /**
     * Held as a field so the reject click handler can read the current reason text when it is
     * tapped.
     */
    private EditText mRejectContent_et;

    /**
     * Builds the list footer: an optional punishment video block, the score grid with the confirm
     * button, and the reject section with its reason field.
     */
    private View initListFootView(StoreWorkDetailEntity.StoreWorkDetailData workDetailData) {
        View footView = View.inflate(this, R.layout.foot_view_store_check, null);
        View punish_ll = footView.findViewById(R.id.foot_view_workPunishment_ll);
        // The punishment block is shown only when the punishment video URL is non-empty; then its
        // thumbnail, description and duration are filled and a tap plays the video.
        if (TextUtils.isEmpty(workDetailData.punishmentvideo)) {
            punish_ll.setVisibility(View.GONE);
        } else {
            punish_ll.setVisibility(View.VISIBLE);
            LinearLayout punishDetail_ll = (LinearLayout) footView.findViewById(R.id.foot_store_workPunishment_ll);
            ImageView punish_iv = (ImageView) footView.findViewById(R.id.foot_store_workPunishment_iv);
            TextView punish_tv = (TextView) footView.findViewById(R.id.foot_store_workPunishment_explain_tv);
            TextView punishTime_tv = (TextView) footView.findViewById(R.id.foot_store_workPunishment_time_tv);
            ImageUtil.setImageToUrl(this, punish_iv, workDetailData.punishmentvideothumb);
            punish_tv.setText(workDetailData.punishmentvideodesc);
            punishTime_tv.setText("时长：" + workDetailData.punishmentvideoduration + "秒");
            punishDetail_ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    intent.setClassName(CheckNotGroupStoreActivity.this, "com.hyphenate.easeui.ui.EaseShowVideoActivity");
                    intent.putExtra("localpath", "");
                    intent.putExtra("secret", "");
                    intent.putExtra("remotepath", workDetailData.punishmentvideo);
                    startActivity(intent);
                }
            });
        }
        BaseGridView score_gv = (BaseGridView) footView.findViewById(R.id.foot_view_audit_score_gv);
        TextView confirm_tv = (TextView) footView.findViewById(R.id.foot_view_audit_confirm_tv);
        // The adapter gets the detail's score list and the audit flag, and later supplies the
        // user's chosen scores through getSelectData.
        mAuditAdapter = new AuditAdapter(workDetailData.scorelist, this, isAudit);
        score_gv.setAdapter(mAuditAdapter);
        // In read-only mode the confirm button is hidden, so no audit request can be sent.
        confirm_tv.setVisibility(isAudit ? View.VISIBLE : View.GONE);
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<ScoreListData> selectData = mAuditAdapter.getSelectData();
                // With no score selected, only a prompt is shown; otherwise a confirmation dialog
                // runs before anything is sent.
                if (selectData.size() == 0) {
                    ToastUtil.showToast(CheckNotGroupStoreActivity.this, getString(R.string.place_select_audit));
                } else {
                    DialogUitl.showDialog(CheckNotGroupStoreActivity.this, getString(R.string.confirm_audit), new DialogUitl.OkListener() {
                        @Override
                        public void okMethod() {
                            if (mPosition == 1) {
                                // The selection is serialized to JSON and sent by the store or
                                // manager method matching mPosition; any other position sends
                                // nothing.
                                doRequestAddStoreAuditData(GsonUtils.parseObjToJson(selectData));
                            } else if (mPosition == 2) {
                                doRequestAddManagerAuditData(GsonUtils.parseObjToJson(selectData));
                            }
                        }
                    });
                }
            }
        });
        View reject_ll = footView.findViewById(R.id.foot_view_super_reject_ll);
        // The reject section, with its reason field and button, is visible only for user type "4".
        reject_ll.setVisibility("4".equals(mItype) ? View.VISIBLE : View.GONE);
        mRejectContent_et = (EditText) footView.findViewById(R.id.foot_view_super_rejectContent_tv);
        TextView reject_tv = (TextView) footView.findViewById(R.id.foot_view_super_reject_tv);
        reject_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The reason is trimmed, so input that is only whitespace counts as empty and
                // triggers the prompt instead of the dialog.
                final String content = mRejectContent_et.getText().toString().trim();
                if (TextUtils.isEmpty(content)) {
                    ToastUtil.showToast(CheckNotGroupStoreActivity.this, getString(R.string.should_write_reject));
                } else {
                    DialogUitl.showDialog(CheckNotGroupStoreActivity.this, getString(R.string.whether_reject), new DialogUitl.OkListener() {
                        @Override
                        public void okMethod() {
                            // The rejection is sent only after the user confirms the dialog, and
                            // the trimmed reason is sent as the content.
                            doRequestSuperRejectData(content);
                        }
                    });
                }
            }
        });
        return footView;
    }

}
