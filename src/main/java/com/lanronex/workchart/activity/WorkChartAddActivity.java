/*
 * Lets a user create or revise a work plan, work record or work summary for one date, with the
 * mode taken from the "add_work_data_name" extra (1, 2 or 3), and itype "2" switching plans and
 * revisions to the area requests. Startup reads the intent and then asks the server either for a
 * dynamic field list or for an existing entry. The matching branch of callBackHandler builds the
 * list header, the editable fields and a footer with punishment tiles or photo and video pickers.
 * Submitting validates the fields into a JSON collist, uploads any local images and video first,
 * turns the returned URLs into JSON and posts the entry. After a new entry is saved, the user may
 * pick chat groups, which receive a text summary plus the images and video before the screen
 * closes.
 */
package com.lanronex.workchart.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanronex.base.loginBaseEntity.GroupEntity;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.workchart.R;
import com.lanronex.workchart.entity.AreaWorkPlanDetailEntity;
import com.lanronex.workchart.entity.ColCodeItem;
import com.lanronex.workchart.entity.PostCollistEntity;
import com.lanronex.workchart.entity.WorkChartDetailEntity;
import com.lanronex.workchart.entity.WorkDynamicFieldEntity;
import com.lanronex.workchart.entity.WorkSummaryFileEntity;
import com.lanronex.workchart.request.WorkChartService;
import com.lanronex.workchart.widget.ChooseShareGroupDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.PathUtil;
import com.dradavia.yj.Util.AndroidBug5497Workaround;
import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.Util.DialogUitl;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.ImageScaleUtils;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.activity.PhotoScaleActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.BaseDynamicListAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.entity.ColumnListEntity;
import com.dradavia.yj.http.ALYHttpConn;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.http.ThreadUtils;
import com.dradavia.yj.photoSelector.photoselector.util.MediaScanner;
import com.dradavia.yj.videoSelector.model.VideoEntity;
import com.dradavia.yj.widget.BaseGirdView.BaseGridView;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;
import com.dradavia.yj.widget.ChoosePhoto.ChoosePhotoPopupWindow;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements the media scanner callback only so that a newly captured photo can be handed to
 * MediaScanner; the callback body is empty.
 */
public class WorkChartAddActivity extends BaseActivity implements MediaScanner.IScannerFinishCallback {
    /**
     * Request codes for server calls, all answered by callBackHandler and told apart there by
     * value; the photo and video codes further down reuse some of these numbers, but they only
     * reach onActivityResult, so the two sets never meet.
     */
    private int REQUEST_DYNAMIC_FIELD_CODE = 1;
    private int REQUEST_WORK_PLAN_CODE = 2;
    private int REQUEST_WORK_RECORD_CODE = 3;
    private int REQUEST_WORK_SUMMARY_CODE = 4;
    private int REQUEST_WORK_IMAGES_CODE = 5;
    private int REQUEST_WORK_SUMMARY_FILES = 6;
    private int REQUEST_WORK_DETAIL_CODE = 7;
    private int REQUEST_SET_WORK_RECORD = 8;
    private int REQUEST_WORK_FILES_CODE = 9;
    private int REQUEST_AREA_WORK_DETAIL_CODE = 16;
    private final int REQUEST_GROUP_CODE = 21;

    private String mTitle;
    private LinearLayout mPunishment_ll, mPunishment_hlv;
    /**
     * Index of the chosen punishment tile, or -1 until a tile is tapped; inputAllWorkPlan refuses
     * to submit while it is -1 and punishments are shown.
     */
    private Integer mSelectPunishmentPos = -1;
    private List<WorkDynamicFieldEntity.PunishmentData> mPunishmentData;
    /**
     * Progress views belong to mProgressDialog and are looked up again each time that dialog is
     * rebuilt.
     */
    private TextView mExplain_1_et, mExplain_2_et, mProgressTitle_tv, mCurrentProgress_tv, mCurrentProgressIndex_tv;

    private String fCode, dCode, sCode, uName;
    private String itype;
    private String mPhotoImagePath;

    /**
     * mAddWorkTemp is 1 for a plan, 2 for a record and 3 for a summary. mRecordPosition indexes
     * detaillist when a record is revised, and mRecordId is the record id that the update request
     * sends.
     */
    private int mAddWorkTemp, mRecordPosition, mRecordId;
    private List<PostCollistEntity> mCollist;
    /**
     * mCollistString is the JSON of mCollist built by inputDynamicData, and mExplain is the
     * trimmed first explain text. mAreaTitle and mAreaYesterdayPlan are filled only by
     * inputAllAreaWorkPlan.
     */
    private String mCollistString, mExplain, mSelectTime, mWorkId, mFunCode, mAreaTitle, mAreaYesterdayPlan;

    private EditText mMagagerTitle_et;

    private BaseDynamicListAdapter mDynamicAdapter;
    private ListView mDynamicList_lv;


    /**
     * Activity-result codes for the camera, the photo chooser and the video picker, matched only
     * in onActivityResult.
     */
    private int PHOTO_REQUEST_CAMARA = 1;
    private int PHOTO_REQUEST_CHOOSE = 2;
    private int REQUEST_SELECT_VIDEO = 3;
    /**
     * mIsRevise selects the load-existing and update paths; isStoreLog picks the store or personal
     * titles and fun codes, and is returned to the caller on success.
     */
    private boolean hasPunishmentData, isShare, mIsRevise, isStoreLog;

    /**
     * Punishment id sent with a plan; it stays -1 when no punishment tiles were offered.
     */
    private int mPunishmentId = -1;
    private LinearLayout mSelectImage_rl;
    private List<String> mSelectImagesData, mSelectAllData;
    private BaseCommonAdapter<String> mSelectImageAdapter;
    /**
     * The video fields hold a remote video, either loaded for revise or returned by an upload.
     * mImageString starts as an empty JSON array, so a submit with no images still sends a valid
     * array.
     */
    private String mVideoUrl = "", mVideoThumb = "", mVideoDuration = "", mVideoMD5 = "", mImageString = "[]";
    /**
     * The selected video: a local file from the picker, or an entity carrying only a remote URL
     * when loaded for revise.
     */
    private VideoEntity mSelectVideoEntity;
    private RelativeLayout mVideoView_rl;
    private TextView mVideo_tv;
    private ImageView mVideoDelete_img, mVideo_img;
    /**
     * Thumbnail written for a local video before upload, deleted again once the upload succeeds or
     * fails.
     */
    private File mVideoImageFile;
    /**
     * Photo limit; the add cell is hidden at 8 and the photo chooser is given the same maximum.
     */
    private int max_photots = 8;
    private Dialog mProgressDialog;

    private View mFootView;

    private RelativeLayout mMagagerTitle_rl;
    private View mRootView;

    /**
     * When itype equals this value, the plan, record, summary and summary-field requests send 1
     * for a store log or 0 for a personal one; any other itype sends an empty string instead.
     */
    private String TYPE_STORE = "1";
    private String mSelectVideoPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fCode = AppUtils.getInstance().getFactotyCode();
        dCode = AppUtils.getInstance().getDcode();
        sCode = AppUtils.getInstance().getScode();
        uName = SharedPreferencesUtil.getString(this, "account");
        // itype must be read before initView, because initIntent and the title bar visibility both
        // branch on it.
        itype = AppUtils.getInstance().getItype();
        initView();
        initData();
    }

    private void initView() {
        setContentView(R.layout.activity_chart_add_plan);

        AndroidBug5497Workaround.assistActivity(this);

        mRootView = findViewById(R.id.rootView);

        // initIntent has to run before the lines below, since it sets mAddWorkTemp, mIsRevise and
        // mSelectTime, which they read.
        mTitle = initIntent();

        BaseTopView title_bar = (BaseTopView) findViewById(R.id.title_bar);
        title_bar.initMyTopView(this, mTitle, getString(R.string.ylt_submit), new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Submit dispatches on mAddWorkTemp. Plans are validated and, except when an area
                // plan is revised, confirmed in a dialog before posting; records and summaries
                // with local media upload first and are posted from the upload callback.
                if (mAddWorkTemp == 1) {
                    if ("1".equals(itype)) {
                        if (inputAllWorkPlan()) {
                            DialogUitl.showDialog(WorkChartAddActivity.this, getString(R.string.add_work_plan_des), new DialogUitl.OkListener() {
                                @Override
                                public void okMethod() {
                                    doRequestAddWorkPlan();
                                }
                            });
                        }
                    } else if ("2".equals(itype)) {
                        if (inputAllAreaWorkPlan()) {
                            // Revising an area plan posts straight away, without the confirmation
                            // dialog.
                            if (mIsRevise) {
                                doRequestAddAreaWorkPlan();
                            } else {
                                DialogUitl.showDialog(WorkChartAddActivity.this, getString(R.string.add_work_plan_des), new DialogUitl.OkListener() {
                                    @Override
                                    public void okMethod() {
                                        doRequestAddAreaWorkPlan();
                                    }
                                });
                            }
                        }

                    }
                } else if (mAddWorkTemp == 2) {
                    if (inputAllWorkRecordOrSummary()) {
                        // No local files: the image JSON is rebuilt from the remote URLs alone,
                        // and the video fields are cleared only when no video is selected. An
                        // already-uploaded video survives through fields filled in during revise.
                        if (!hasLocalData()) {
                            upDataImagesUrl(null);
                            if (mSelectVideoEntity == null) initVideoData();
                            if (mIsRevise) {
                                doRequestSetWorkRecord();
                            } else {
                                doRequestAddWorkRecord();
                            }
                        } else {
                            doRequestAddFile();
                        }
                    }
                } else if (mAddWorkTemp == 3) {
                    // Summaries have no separate update request here, so both adding and revising
                    // post through doRequestAddWorkSummary.
                    if (inputAllWorkRecordOrSummary()) {
                        if (!hasLocalData()) {
                            upDataImagesUrl(null);
                            if (mSelectVideoEntity == null) initVideoData();
                            doRequestAddWorkSummary();
                        } else {
                            doRequestAddFile();
                        }
                    }
                }
            }
        });
        mMagagerTitle_rl = (RelativeLayout) findViewById(R.id.work_chart_add_title_rl);
        mMagagerTitle_et = (EditText) findViewById(R.id.work_chart_add_title_tv);
        // The title editor appears only for an area plan, that is plan mode with itype "2".
        mMagagerTitle_rl.setVisibility(mAddWorkTemp == 1 && "2".equals(itype) ? View.VISIBLE : View.GONE);
        TextView time_tv = (TextView) findViewById(R.id.work_chart_add_time_tv);
        // mSelectTime must be in yyyy-MM-dd form for this parse; it is shown in the long date
        // pattern.
        time_tv.setText(DateUtil.timeFormatString("yyyy年M月d日", DateUtil.timeFormatDate("yyyy-MM-dd", mSelectTime).getTime()));

        mDynamicList_lv = (ListView) findViewById(R.id.work_chart_add_content_tv);
    }

    @Nullable
    private String initIntent() {
        Intent intent = getIntent();

        String title = null;

        mIsRevise = intent.getBooleanExtra("work_detail_revise", false);
        if (mIsRevise) {
            mWorkId = intent.getStringExtra("work_detail_rid");
        }
        mSelectTime = intent.getStringExtra("select_time");
        if (TextUtils.isEmpty(mSelectTime)) {
            mSelectTime = DateUtil.getCurrentTime();
        }
        isStoreLog = intent.getBooleanExtra("is_work_store", true);
        String[] funCodeArray = getResources().getStringArray(R.array.work_add_fun_code);
        mAddWorkTemp = intent.getIntExtra("add_work_data_name", 1);
        if (mAddWorkTemp == 1) {
            if ("2".equals(itype)) {
                title = getString(R.string.manager_add_plan_title);
            } else {
                title = isStoreLog ? getString(R.string.chart_add_store_plan_title) : getString(R.string.chart_add_person_plan_title);
            }
            if (mIsRevise) {//修改工作项标题
                title = getString(R.string.revise_work_plan);
            }
            mFunCode = isStoreLog ? funCodeArray[0] : funCodeArray[2];
        } else if (mAddWorkTemp == 2) {
            if (mIsRevise) {
                title = getString(R.string.revise_work_record);
            } else {
                title = isStoreLog ? getString(R.string.write_store_work_record) : getString(R.string.write_person_work_record);
            }
            if (mIsRevise) {
                // Defaults to -1 when absent; refreshReviseUI uses it to index detaillist.
                mRecordPosition = intent.getIntExtra("work_record_position", -1);
            } else {
                mFunCode = isStoreLog ? funCodeArray[1] : funCodeArray[3];
            }
        } else if (mAddWorkTemp == 3) {
            mFunCode = isStoreLog ? funCodeArray[1] : funCodeArray[3];
            if (mIsRevise) {
                title = getString(R.string.revise_work_summary);
            } else {
                title = isStoreLog ? getString(R.string.write_store_work_summary) : getString(R.string.write_person_work_summary);
            }
        }
        return title;
    }

    private void initListView(List<ColumnListEntity> data) {
        // Creates a fresh adapter, header and footer; each call adds another footer to
        // mDynamicList_lv. Null data is treated as an empty list, and in that case the header is
        // not added.
        if (data == null) {
            data = new ArrayList<>();
        }
        mDynamicAdapter = new BaseDynamicListAdapter(this);
        View headerView = View.inflate(this, R.layout.header_work_chart_add, null);
        TextView title1_tv = (TextView) headerView.findViewById(R.id.work_chart_add_title1_tv);
        if (mAddWorkTemp == 1) {
            if (mIsRevise) {//修改工作项标题
                title1_tv.setText(getString(R.string.work_plan));
            } else {
                // The plan header drops the first character of the screen title, so mTitle must be
                // non-empty here; for example, a five-character title shows its last four
                // characters.
                title1_tv.setText(mTitle.substring(1, mTitle.length()));
            }
        } else {
            title1_tv.setText(getString(R.string.record_content));
        }

        mFootView = View.inflate(this, R.layout.foot_work_chart_add, null);
        mPunishment_ll = (LinearLayout) mFootView.findViewById(R.id.footView_punishment_ll);//惩罚项目布局
        LinearLayout photoOrVideo_ll = (LinearLayout) mFootView.findViewById(R.id.footView_photoOrVideo_ll); //选择照片视频布局
        // Punishment tiles are shown only for itype "1" plans, and the photo and video area only
        // for records and summaries.
        mPunishment_ll.setVisibility("1".equals(itype) && mAddWorkTemp == 1 ? View.VISIBLE : View.GONE);
        photoOrVideo_ll.setVisibility(mAddWorkTemp == 1 ? View.GONE : View.VISIBLE);

        TextView explain_1_tv = (TextView) mFootView.findViewById(R.id.footView_explain_1_tv);
        mExplain_1_et = (TextView) mFootView.findViewById(R.id.footView_explain_et);
        TextView explain_2_tv = (TextView) mFootView.findViewById(R.id.footView_explain_2_tv);
        mExplain_2_et = (TextView) mFootView.findViewById(R.id.footView_explain_2_et);

        // For itype "2", plans and summaries show a second explain field and hide the media
        // pickers, while records keep a single explain field and their pickers.
        if ("2".equals(itype)) {
            if (mAddWorkTemp == 1 || mAddWorkTemp == 3) {
                explain_1_tv.setText(getString(R.string.explain_today_work_summary));
                explain_2_tv.setVisibility(View.VISIBLE);
                mExplain_2_et.setVisibility(View.VISIBLE);
                photoOrVideo_ll.setVisibility(View.GONE);
            } else if (mAddWorkTemp == 2) {
                explain_1_tv.setText(getString(R.string.explain));
                explain_2_tv.setVisibility(View.GONE);
                mExplain_2_et.setVisibility(View.GONE);
            }
        }
        if (data != null && data.size() > 0) {
            mDynamicList_lv.addHeaderView(headerView);
        }
        // The footer is always added, because the explain fields and media pickers live in it and
        // are looked up through mFootView afterwards.
        mDynamicList_lv.addFooterView(mFootView);
        mDynamicList_lv.setAdapter(mDynamicAdapter);
    }

    /**
     * A new entry always starts from the dynamic field list. In revise mode, an itype "1" record
     * loads its detail directly, an itype "1" summary goes through the field list first, and itype
     * "2" loads the area detail.
     */
    private void initData() {
        if (mIsRevise) {
            if ("1".equals(itype)) {
                if (mAddWorkTemp == 2) {
                    doRequestGetWorkDetail();
                } else if (mAddWorkTemp == 3) {
                    doRequestGetDynamicField();
                }
            } else if ("2".equals(itype)) {
                doRequestGetAreaWorkDetail();
            }
        } else {
            doRequestGetDynamicField();
        }
    }

    //获取工作项明细
    private void doRequestGetWorkDetail() {
        showProgressDialog();
        WorkChartService.getWrWorkRecordDetail(this, REQUEST_WORK_DETAIL_CODE, callBackHandler, fCode, mWorkId);
    }

    //获取工作项明细（管理员区域动态）
    private void doRequestGetAreaWorkDetail() {
        showProgressDialog();
        WorkChartService.getAreaRecordInfoDetail(this, REQUEST_AREA_WORK_DETAIL_CODE, callBackHandler, fCode, mWorkId);
    }

    //获取动态字段表
    private void doRequestGetDynamicField() {
        showProgressDialog();
        if ("1".equals(itype)) {
            // Staff requests pass the department code and the fun code chosen in initIntent.
            WorkChartService.getWorkDynamicField(this, REQUEST_DYNAMIC_FIELD_CODE, callBackHandler, fCode, itype, dCode, mSelectTime, mFunCode);
        } else if ("2".equals(itype)) {
            // The area branch replaces mFunCode with the manager fun code before asking for
            // fields.
            mFunCode = getString(R.string.MANAGER_FUNCODE);
            WorkChartService.getAreaWorkDynamicField(this, REQUEST_DYNAMIC_FIELD_CODE, callBackHandler, fCode, mFunCode, itype, mSelectTime);
        }
    }

    //添加工作计划
    private void doRequestAddWorkPlan() {
        showProgressDialog();
        WorkChartService.addWrWorkPlanInfo(this, REQUEST_WORK_PLAN_CODE, callBackHandler, fCode, dCode, sCode, mSelectTime, itype, uName, mPunishmentId, mExplain, mCollistString, TYPE_STORE.equals(itype) ? isStoreLog ? 1 : 0 : "");
    }

    //添加管理员工作计划（区域）
    private void doRequestAddAreaWorkPlan() {
        showProgressDialog();
        // Title and yesterday's plan come from inputAllAreaWorkPlan, which must have passed just
        // before this call.
        WorkChartService.addAreaWorkPlanInfo(this, REQUEST_WORK_PLAN_CODE, callBackHandler, fCode, mSelectTime, itype, uName, mAreaTitle, mAreaYesterdayPlan, mExplain, mCollistString);
    }

    //添加工作记录
    private void doRequestAddWorkRecord() {
        // When local files exist, the upload dialog is already up, so the plain progress dialog is
        // only shown for a direct post.
        if (!hasLocalData()) showProgressDialog();
        WorkChartService.addWrWorkRecordDetail(this, REQUEST_WORK_RECORD_CODE, callBackHandler, fCode, dCode, sCode, mSelectTime, itype, uName, isShare ? 1 : 0, mExplain, mCollistString, mImageString, mVideoUrl, mVideoThumb, mVideoDuration, mVideoMD5, TYPE_STORE.equals(itype) ? isStoreLog ? 1 : 0 : "");
    }

    //添加工作总结
    private void doRequestAddWorkSummary() {
        if (!hasLocalData()) showProgressDialog();
        WorkChartService.addWrWorkSummaryInfo(this, REQUEST_WORK_SUMMARY_CODE, callBackHandler, fCode, dCode, sCode, mSelectTime, itype, uName, mExplain, mCollistString, mImageString, mVideoUrl, mVideoThumb, mVideoDuration, mVideoMD5, TYPE_STORE.equals(itype) ? isStoreLog ? 1 : 0 : "");
    }

    //获取工作总结动态字段
    private void doRequestGetWorkSummaryField(String collist) {
        showProgressDialog();
        WorkChartService.getWorkSummaryField(this, REQUEST_WORK_SUMMARY_FILES, callBackHandler, sCode, mSelectTime, itype, uName, collist, TYPE_STORE.equals(itype) ? isStoreLog ? 1 : 0 : "");
    }

    //修改工作记录
    private void doRequestSetWorkRecord() {
        if (!hasLocalData()) showProgressDialog();
        // The update sends the record id and the edited content only; mRecordId comes from
        // refreshReviseUI or refreshReviseAreaUI.
        WorkChartService.setWrWorkRecordDetail(this, REQUEST_SET_WORK_RECORD, callBackHandler, mRecordId, isShare ? 1 : 0, mExplain, mVideoUrl, mVideoThumb, mVideoDuration, mCollistString, mImageString, mVideoMD5);
    }

    /**
     * Scales the images and writes the video thumbnail off the UI thread, and posts every dialog
     * change back with runOnUiThread. The first dialog gets a file count of 0, so no counter is
     * shown while files are prepared. The upload result returns to callBackHandler under
     * REQUEST_WORK_FILES_CODE.
     */
    private void doRequestAddFile() {
        showMyProgressDialog(getString(R.string.get_files_list), 0);
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<String> filesList = getFilesList();
                // An empty list, for example when every selected image is missing on disk and
                // there is no local video, ends with a toast and sends no request.
                if (!PublicUtil.isNotEmpty(filesList)) {
                    ToastUtil.showToast(AppUtils.getInstance().getApplication(), getString(R.string.select_photos_error));
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            dismissMyProgressDialog();
                        }
                    });
                } else {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Reopens the same dialog with the file count, which resets the
                            // counter to 1 of n.
                            showMyProgressDialog(getString(R.string.uploading), filesList.size());
                            // The success branch reads the returned URLs in this list's order:
                            // scaled images first, then the video thumbnail, then the video.
                            ALYHttpConn.getInstance().upLoad(WorkChartAddActivity.this, REQUEST_WORK_FILES_CODE, new ArrayList<String>(), filesList, 1, callBackHandler);
                        }
                    });
                }
            }
        }).start();

    }

    /**
     * True when at least one image or the video still needs uploading.
     */
    private boolean hasLocalData() {
        return hasLocalImg() || hasLocalVideo();
    }

    private boolean hasLocalVideo() {
        // A video counts as local when it has no remote URL. One loaded for revise gets its URL
        // set and so is never uploaded again.
        return mSelectVideoEntity != null && TextUtils.isEmpty(mSelectVideoEntity.getVideoUrl());
    }

    private boolean hasLocalImg() {
        if (mSelectImagesData != null && mSelectImagesData.size() > 0) {
            for (int i = 0; i < mSelectImagesData.size(); i++) {
                // Any path without the substring "http" is treated as a local file; a list holding
                // one server URL and one file path therefore returns true.
                if (!mSelectImagesData.get(i).contains("http"))
                    return true;
            }
        }
        return false;
    }

    /**
     * Single handler for every server call, dispatched on requestCode. Any code not matched below,
     * meaning the plan, record and summary adds and the record update, is treated as a save
     * result.
     */
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, final String result) {
            if (requestCode == REQUEST_DYNAMIC_FIELD_CODE) {//获取动态字段
                WorkDynamicFieldEntity dynamicFiledData = ServiceCallBackUtil.callBackResult(result, WorkDynamicFieldEntity.class, WorkChartAddActivity.this);
                if (dynamicFiledData != null && dynamicFiledData.data != null && dynamicFiledData.data.size() > 0) {
                    // An itype "1" summary takes two steps: the field codes come from this
                    // response, and their values from a second summary-field request.
                    if ("1".equals(itype) && mAddWorkTemp == 3) {//获取工作总结动态字段
                        List<ColumnListEntity> columnlist = dynamicFiledData.data.get(0).columnlist;
                        if (!PublicUtil.isNotEmpty(columnlist)) {
                            return;
                        } else {
                            // Only colcode is copied, and the list is sent as JSON to
                            // doRequestGetWorkSummaryField.
                            List<ColCodeItem> columnData = new ArrayList<>();
                            for (int i = 0; i < columnlist.size(); i++) {
                                ColCodeItem item = new ColCodeItem();
                                item.colcode = columnlist.get(i).colcode;
                                columnData.add(item);
                            }
                            doRequestGetWorkSummaryField(GsonUtils.parseObjToJson(columnData));
                        }
                    } else {//获取普通动态字段
                        refreshUI(dynamicFiledData.data.get(0));
                    }
                }
                dismissProgressDialog();
            } else if (requestCode == REQUEST_WORK_SUMMARY_FILES) {//获取工作总结动态字段
                WorkSummaryFileEntity summaryFiledData = ServiceCallBackUtil.callBackResult(result, WorkSummaryFileEntity.class, WorkChartAddActivity.this);
                if (summaryFiledData != null && summaryFiledData.data != null && summaryFiledData.data.size() > 0) {
                    // The list and empty media pickers are built here, before the revise detail is
                    // fetched, because refreshReviseUI's summary branch appends to
                    // mSelectImagesData and to the adapter created by initImgSelectView.
                    initListView(summaryFiledData.data);
                    mDynamicAdapter.setDataType(summaryFiledData.data, true);
                    initImgSelectView(null);
                    initVideoSelectView();
                    if (mIsRevise) {
                        doRequestGetWorkDetail();
                    }
                }
            } else if (requestCode == REQUEST_WORK_FILES_CODE) {
                // Scaled copies differ in path from the originals and are deleted once uploaded.
                // A path still held in mSelectImagesData is an original and is kept.
                if (PublicUtil.isNotEmpty(tempImageList)) {
                    for (int i = 0; i < tempImageList.size(); i ++) {
                        String scaledPath = tempImageList.get(i);
                        if (!mSelectImagesData.contains(scaledPath)) {
                            File file = new File(scaledPath);
                            if (file.exists()) file.delete();
                        }
                    }
                }
                Gson gson = new Gson();
                // The upload response is a plain JSON array of URL strings.
                List<String> filesData = gson.fromJson(result, new TypeToken<ArrayList<String>>() {
                }.getType());
                // With a local video, the last two URLs are the thumbnail and the video. For
                // example, three images plus a video give five URLs: index 3 is the thumbnail and
                // index 4 the video, and both are removed so that only the image URLs remain.
                if (hasLocalVideo()) {//有本地视频
                    mVideoImageFile.delete();
                    if (PublicUtil.isNotEmpty(filesData)) {
                        mVideoThumb = filesData.get(filesData.size() - 2);
                        mVideoUrl = filesData.get(filesData.size() - 1);
                        mVideoDuration = mSelectVideoEntity.getSecondDuration();
                        // remove(Object) drops the first equal entry, so it takes out these two
                        // URLs only if no image URL before them is identical.
                        filesData.remove(mVideoThumb);
                        filesData.remove(mVideoUrl);
                    }
                    // The local video's MD5 is computed only for new entries; the revise update
                    // sends whatever mVideoMD5 already holds.
                    if (!mIsRevise) {
                        mVideoMD5 = PublicUtil.getFileMD5(mSelectVideoEntity.getPath());
                    }
                }
                upDataImagesUrl(filesData);
                // The post for the current mode is sent now that mImageString and the video fields
                // hold remote URLs.
                if (mAddWorkTemp == 2) {
                    if (mIsRevise) {//修改工作记录
                        doRequestSetWorkRecord();
                    } else {//添加工作记录
                        doRequestAddWorkRecord();
                    }
                } else if (mAddWorkTemp == 3) {//添加工作总结
                    doRequestAddWorkSummary();
                }
            } else if (requestCode == REQUEST_WORK_DETAIL_CODE) {//工作记录明细
                WorkChartDetailEntity workDetailData = ServiceCallBackUtil.callBackResult(result, WorkChartDetailEntity.class, WorkChartAddActivity.this);
                if (workDetailData != null && workDetailData.data != null && workDetailData.data.size() > 0) {
                    refreshReviseUI(workDetailData.data.get(0));
                }
                dismissProgressDialog();
            } else if (requestCode == REQUEST_AREA_WORK_DETAIL_CODE) {//区域工作数据明细
                AreaWorkPlanDetailEntity areaWorkDetailData = ServiceCallBackUtil.callBackResult(result, AreaWorkPlanDetailEntity.class, WorkChartAddActivity.this);
                if (areaWorkDetailData != null && areaWorkDetailData.data != null && areaWorkDetailData.data.size() > 0) {
                    refreshReviseAreaUI(areaWorkDetailData.data.get(0));
                }
                dismissProgressDialog();
            } else if (requestCode == REQUEST_GROUP_CODE) {//获取群组列表
                // The group list arrives wrapped in ResponseEntity; a null or empty list closes
                // the screen without sharing.
                ResponseEntity<List<GroupEntity>> response = (ResponseEntity<List<GroupEntity>>) GsonUtils.parseObject(result, new TypeToken<ResponseEntity<List<GroupEntity>>>() {
                }.getType());
                if (response.getData() != null) {
                    if (PublicUtil.isNotEmpty(response.getData())) {
                        List<GroupEntity> grouplist = response.getData();
                        // Caches the list so that getGroupNick can later find the nickname for
                        // each group a message goes to.
                        AppUtils.getInstance().setGrouplist(grouplist);
                        ChooseShareGroupDialog dialog = new ChooseShareGroupDialog(WorkChartAddActivity.this, grouplist);
                        dialog.setButtomClickListner(new ChooseShareGroupDialog.ButtomClick() {
                            @Override
                            public void onCancleClick() {
                                finish();
                            }

                            @Override
                            public void onOkClick(List<String> groupIdList) {
                                // Confirming with no group selected closes the screen, the same as
                                // cancelling.
                                if (!PublicUtil.isNotEmpty(groupIdList)) {
                                    finish();
                                } else {
                                    sendMessageToGroup(groupIdList);
                                }
                            }

                        });
                        // If the dialog cannot be shown, the screen closes instead of waiting on
                        // it.
                        try {
                            dialog.show();
                        } catch (Exception e) {
                            finish();
                        }
                    } else finish();
                } else finish();
            } else {
                // Save result: both dialogs are closed whatever the outcome. Only when
                // callBackResult reports success is the result intent set, carrying the store
                // flag.
                dismissMyProgressDialog();
                dismissProgressDialog();
                if (ServiceCallBackUtil.callBackResult(result, WorkChartAddActivity.this, true)) {
                    ToastUtil.showToast(getApplicationContext(), mIsRevise ? "修改成功" : "添加成功");
                    Intent intent = new Intent();
                    intent.putExtra("is_work_store", isStoreLog);
                    setResult(RESULT_OK, intent);
                    // New entries go on to group sharing, which finishes the screen later;
                    // revisions finish now.
                    if (!mIsRevise) {
                        doRequestGroup();
                    } else finish();
                }
            }
        }

        @Override
        public void onProgress(int requestCode, int progress) {
            super.onProgress(requestCode, progress);
            // Only upload progress is shown; every other request uses the plain progress dialog.
            if (requestCode == REQUEST_WORK_FILES_CODE) {
                updateProgressData(progress);
            }

        }

        @Override
        public void onFail(int requestCode, final String msg) {
            // Any failure shows the message and closes both dialogs. A failed upload also deletes
            // the video thumbnail and each file listed in tempImageList.
            ToastUtil.showToast(getApplicationContext(), msg);
            if (requestCode == REQUEST_WORK_FILES_CODE) {
                if (hasLocalVideo()) mVideoImageFile.delete();
                if (PublicUtil.isNotEmpty(tempImageList)) {
                    for (int i = 0; i < tempImageList.size(); i ++) {
                        File file = new File(tempImageList.get(i));
                        if (file.exists()) file.delete();
                    }
                }
            }
            dismissMyProgressDialog();
            dismissProgressDialog();
        }
    };

    //获取群列表
    private void doRequestGroup() {
        // Asks for the current user's chat groups; the answer comes back under REQUEST_GROUP_CODE.
        WorkChartService.getGroupList(this, REQUEST_GROUP_CODE, callBackHandler, uName, 0, 0);
    }

    /**
     * Builds the field list from a dynamic-field response, then the footer for the mode:
     * punishment tiles for plans, and image and video pickers for records and summaries.
     */
    private void refreshUI(final WorkDynamicFieldEntity.WorkDynamicInfoData data) {
        initListView(data.columnlist);
        mDynamicAdapter.setData(data.columnlist);

        if (mAddWorkTemp == 1) {
            // Tiles appear only when itype is not "2" and the response carries at least one
            // punishment; otherwise hasPunishmentData is cleared so submit does not demand a
            // choice.
            if (!"2".equals(itype) && data.punishment != null && data.punishment.size() != 0) {
                hasPunishmentData = true;
                mPunishment_ll.setVisibility(View.VISIBLE);
                mPunishmentData = data.punishment;

                mPunishment_hlv = (LinearLayout) mFootView.findViewById(R.id.footView_punishment_lv);
                ViewGroup.LayoutParams layoutParams = mPunishment_hlv.getLayoutParams();
                // The row height and each tile's width and height are all half the window width,
                // so the tiles are square.
                layoutParams.height = PublicUtil.getWindowWidth(getApplicationContext()) / 2;
                for (int i = 0; i < mPunishmentData.size(); i++) {
                    final WorkDynamicFieldEntity.PunishmentData item = mPunishmentData.get(i);
                    final LinearLayout rootView = (LinearLayout) View.inflate(this, R.layout.item_work_add_punishment, null);
                    // The tag holds the tile's index in mPunishmentData, which inputAllWorkPlan
                    // later uses to read the pid.
                    rootView.setTag(i);
                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(PublicUtil.getWindowWidth(getApplicationContext()) / 2, PublicUtil.getWindowWidth(getApplicationContext()) / 2);
                    rootView.setLayoutParams(layoutParams1);
                    TextView punishment_tv = (TextView) rootView.findViewById(R.id.item_punishment_tv);
                    final ImageView punishment_iv = (ImageView) rootView.findViewById(R.id.item_punishment_iv);

                    rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Integer position = (Integer) rootView.getTag();
                            // Only a change of selection repaints. Child 1 of each tile is its
                            // label, and only the tapped tile's label is marked selected.
                            if (mSelectPunishmentPos != position) {
                                mSelectPunishmentPos = position;

                                for (int i = 0; i < mPunishment_hlv.getChildCount(); i++) {
                                    LinearLayout child_View = (LinearLayout) mPunishment_hlv.getChildAt(i);
                                    TextView childTextView = (TextView) child_View.getChildAt(1);
                                    childTextView.setSelected(i == position);
                                }
                            }
                        }
                    });

                    punishment_tv.setText(item.title);
                    // The punishment image is loaded as a bitmap and shown centred without
                    // scaling.
                    Glide.with(this).load(item.imgurl).asBitmap().into(new BitmapImageViewTarget(punishment_iv) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            punishment_iv.setScaleType(ImageView.ScaleType.CENTER);
                            punishment_iv.setImageBitmap(resource);
                        }
                    });
                    mPunishment_hlv.addView(rootView);
                }
            } else {
                hasPunishmentData = false;
                mPunishment_ll.setVisibility(View.GONE);
            }
        } else if (mAddWorkTemp == 2 || mAddWorkTemp == 3) {
            initImgSelectView(null);
            initVideoSelectView();
        }
    }

    /**
     * Null or empty input gets a new list; otherwise the given list becomes mSelectImagesData
     * itself, so later additions and removals change it in place. Tapping the add cell at 8 photos
     * shows a toast instead of opening the picker.
     */
    private void initImgSelectView(List<String> imgs) {
        if (imgs == null || imgs.size() == 0) {
            mSelectImagesData = new ArrayList<>();
        } else {
            mSelectImagesData = imgs;
        }
        BaseGridView selectImages_gv = (BaseGridView) mFootView.findViewById(R.id.footView_select_image_base_gv);
        mSelectImage_rl = (LinearLayout) mFootView.findViewById(R.id.footView_select_image_rl);
        mSelectImage_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectImagesData.size() == max_photots) {
                    ToastUtil.showToast(getApplicationContext(), "最多添加八张照片");
                } else {
                    addImage();
                }
            }
        });
        mSelectImageAdapter = new BaseCommonAdapter<String>(this, mSelectImagesData, R.layout.item_add_delete_image) {
            @Override
            public void convert(ViewHolder holder, String s, final int position) {
                final ImageView image_iv = (ImageView) holder.getView(R.id.item_image_iv);
                ImageView delete_iv = (ImageView) holder.getView(R.id.item_delete_iv);
                ImageUtil.setBitmapImage(getBaseContext(), image_iv, s);
                image_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClass(WorkChartAddActivity.this, PhotoScaleActivity.class);
                        // The preview receives the whole list and the tapped position, flagged as
                        // local even when some entries are server URLs.
                        intent.putStringArrayListExtra("photoList", (ArrayList<String>) mSelectImagesData);
                        intent.putExtra("position", position);
                        intent.putExtra("isLocal", true);
                        startActivity(intent);
                    }
                });
                delete_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Removes by the position bound in convert, then shows the add cell again
                        // whenever fewer than 8 photos remain.
                        mSelectImagesData.remove(position);
                        mSelectImage_rl.setVisibility(mSelectImagesData.size() < 8 ? View.VISIBLE : View.GONE);
                        notifyDataSetChanged();
                    }
                });
            }
        };
        selectImages_gv.setAdapter(mSelectImageAdapter);
    }

    /**
     * The add-video area opens the picker only when no video is selected, so the current video has
     * to be deleted before another is chosen. Delete hides the preview and clears every video
     * field.
     */
    private void initVideoSelectView() {
        LinearLayout punishment_ll = (LinearLayout) mFootView.findViewById(R.id.work_add_punishment_ll);
        punishment_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSelectVideoEntity == null) {
                    showAddVideoPop();
                }
            }
        });
        mVideoView_rl = (RelativeLayout) mFootView.findViewById(R.id.work_add_punishmentVideo_rl);
        mVideo_tv = (TextView) mFootView.findViewById(R.id.work_add_punishmentVideo_tv);
        mVideo_img = (ImageView) mFootView.findViewById(R.id.work_add_imgVideo_iv);
        mVideoDelete_img = (ImageView) mFootView.findViewById(R.id.work_add_deleteVideo_iv);
        mVideoDelete_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mVideoView_rl.setVisibility(View.GONE);
                mVideo_tv.setText(getString(R.string.addVideo_des));
                initVideoData();
            }
        });
    }

    /**
     * Clears both the selection and the remote video fields, so a submit without a video sends
     * empty strings.
     */
    private void initVideoData() {
        mSelectVideoEntity = null;
        mVideoMD5 = mVideoThumb = mVideoUrl = mVideoDuration = "";
    }


    /**
     * Paths produced by scaling for the current upload; cleared at each scaling run and deleted
     * again by the upload callbacks.
     */
    private List<String> tempImageList = new ArrayList<>();
    /**
     * Server URLs fail the exists check, so only local files that are still on disk get scaled,
     * and the list can be shorter than mSelectImagesData. An exception keeps whatever was scaled
     * before it.
     */
    private void addImageListToScaleTemp() {
        tempImageList.clear();
        try{
            int fileSize = mSelectImagesData.size();
            for (int i = 0; i < fileSize; i++) {
                String filePath = mSelectImagesData.get(i);
                File file = new File(filePath);
                if (file.exists()) {
                    String path = ImageScaleUtils.getScaledImage(this, filePath);
                    tempImageList.add(path);
                }
            }
        }catch (Exception e){
        }
    }

    /**
     * Returns the upload list in a fixed order: scaled local images, then the video thumbnail,
     * then the video file. Each part is added only when hasLocalImg or hasLocalVideo holds.
     */
    private List<String> getFilesList() {
        List<String> filesData = new ArrayList<>();
        if (hasLocalImg()) {//第一优先级，有本地图片
            addImageListToScaleTemp();
            filesData.addAll(tempImageList);
        }
        if (hasLocalVideo()) {//第二优先级，有本地视频 获取缩略图
            // The thumbnail is written to DCIM/Camera under a timestamped name, at MICRO_KIND
            // size, as a JPEG at quality 100.
            mVideoImageFile = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera", "thvideo" + System.currentTimeMillis() + ".jpg");
            try {
                FileOutputStream fos = new FileOutputStream(mVideoImageFile);
                Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(mSelectVideoEntity.getPath(), MediaStore.Video.Thumbnails.MICRO_KIND);
                ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            filesData.add(mVideoImageFile.getAbsolutePath());
            filesData.add(mSelectVideoEntity.getPath());
        }
        return filesData;
    }


    /**
     * Builds mImageString as a JSON array of {seq, imgurl, imgmd5} with seq starting at 1. In
     * revise mode, the remote URLs already selected come first, then the newly uploaded ones, with
     * an empty MD5. A new entry pairs each selected path that still exists with the next upload
     * result and hashes the local file.
     */
    private void upDataImagesUrl(List<String> files) {
        List<ImgBean> myImgData = new ArrayList<>();
        if (mIsRevise) {
            if (mSelectImagesData != null) {
                for (int i = 0; i < mSelectImagesData.size(); i++) {
                    String item = mSelectImagesData.get(i);
                    if (item.contains("http")) {
                        ImgBean imgBean = new ImgBean();
                        // seq counts from 1 over the entries kept so far, so skipped items leave
                        // no gaps; for example, a server URL and two uploads get seq 1, 2 and 3.
                        imgBean.seq = myImgData.size() + 1;
                        imgBean.imgurl = item;
                        imgBean.imgmd5 = "";
                        myImgData.add(imgBean);
                    }
                }
            }
            if (files != null) {
                for (int i = 0; i < files.size(); i++) {
                    ImgBean imgBean = new ImgBean();
                    imgBean.seq = myImgData.size() + 1;
                    imgBean.imgurl = files.get(i);
                    imgBean.imgmd5 = "";
                    myImgData.add(imgBean);
                }
            }
        } else {
            if (mSelectImagesData != null) {
                int fileIndex = 0;
                for (int i = 0; i < mSelectImagesData.size(); i++) {
                    String path = mSelectImagesData.get(i);
                    // The short-circuit means a null files list is never read while no selected
                    // path exists on disk, which is the case for the call made when there is no
                    // local data.
                    if (!new File(path).exists() || fileIndex >= files.size()) continue;
                    ImgBean imgBean = new ImgBean();
                    imgBean.seq = myImgData.size() + 1;
                    // files holds one result per existing selected image, in selection order,
                    // since missing paths were skipped when scaling.
                    imgBean.imgurl = files.get(fileIndex++);
                    imgBean.imgmd5 = PublicUtil.getFileMD5(path);
                    myImgData.add(imgBean);
                }
            }
        }
        mImageString = GsonUtils.parseObjToJson(myImgData);
    }


    /**
     * Record mode rebuilds the list and pickers from detaillist at mRecordPosition. Summary mode
     * fills the pickers that the summary-field response built earlier. A remote video becomes the
     * selection with only its URL set, so hasLocalVideo stays false and submit reuses the stored
     * URL, thumbnail and duration.
     */
    private void refreshReviseUI(final WorkChartDetailEntity.WorkChartDetailInfo data) {
        WorkChartDetailEntity.WorkRecordDetailItem item = null;
        if (mAddWorkTemp == 2) {
            item = data.detaillist.get(mRecordPosition);
            mRecordId = item.rdid;
            initListView(item.collist);
            mDynamicAdapter.setData(item.collist);
            mExplain_1_et.setText(item.sdesc);
            initImgSelectView(item.getImgUrlList());
            initVideoSelectView();
        } else if (mAddWorkTemp == 3) {
            item = data.summarylist.get(0);
            mExplain_1_et.setText(item.sdesc);
            // These are server URLs, so hasLocalImg ignores them and upDataImagesUrl lists them
            // first in revise mode.
            mSelectImagesData.addAll(item.getImgUrlList());
            mSelectImageAdapter.notifyDataSetChanged();
        }
        if (!TextUtils.isEmpty(item.videourl)) {
            mVideoThumb = item.videothumb;
            mVideoUrl = item.videourl;
            mVideoDuration = item.videoduration;

            mSelectVideoEntity = new VideoEntity();
            mSelectVideoEntity.setVideoUrl(item.videourl);

            mVideoView_rl.setVisibility(View.VISIBLE);
            // The stored duration is shown in seconds followed by the seconds suffix.
            mVideo_tv.setText(item.videoduration + "秒");
            Glide.with(this).load(item.videothumb).asBitmap().placeholder(R.color.picker_imageloading).error(R.color.picker_imageloading).into(new BitmapImageViewTarget(mVideo_img) {
                @Override
                protected void setResource(Bitmap resource) {
                    mVideo_img.setScaleType(ImageView.ScaleType.FIT_XY);
                    mVideo_img.setImageBitmap(resource);
                }
            });
        }
    }

    /**
     * Loads an area entry for revise. Record mode mirrors refreshReviseUI, using detaillist at
     * mRecordPosition together with its video. Plan mode fills the fields, the two explain texts
     * and the title from the first planlist entry.
     */
    private void refreshReviseAreaUI(AreaWorkPlanDetailEntity.AreaWorkPlanDetailData data) {
        if (mAddWorkTemp == 2) {
            WorkChartDetailEntity.WorkRecordDetailItem item = data.detaillist.get(mRecordPosition);
            mRecordId = item.rdid;
            initListView(item.collist);
            mDynamicAdapter.setData(item.collist);
            mExplain_1_et.setText(item.sdesc);
            initImgSelectView(item.getImgUrlList());
            initVideoSelectView();

            if (!TextUtils.isEmpty(item.videourl)) {
                mVideoThumb = item.videothumb;
                mVideoUrl = item.videourl;
                mVideoDuration = item.videoduration;

                mSelectVideoEntity = new VideoEntity();
                mSelectVideoEntity.setVideoUrl(item.videourl);

                mVideoView_rl.setVisibility(View.VISIBLE);
                mVideo_tv.setText(item.videoduration + "秒");
                Glide.with(this).load(item.videothumb).asBitmap().placeholder(R.color.picker_imageloading).error(R.color.picker_imageloading).into(new BitmapImageViewTarget(mVideo_img) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        mVideo_img.setScaleType(ImageView.ScaleType.FIT_XY);
                        mVideo_img.setImageBitmap(resource);
                    }
                });
            }
        } else if (mAddWorkTemp == 1) {
            AreaWorkPlanDetailEntity.AreaPlanData areaPlanData = data.planlist.get(0);

            initListView(areaPlanData.collist);
            mDynamicAdapter.setDataType(areaPlanData.collist, true);
            mExplain_1_et.setText(areaPlanData.worksummary);
            mExplain_2_et.setText(areaPlanData.workplan);
            // The plan text is shown read-only when a plan is revised.
            mExplain_2_et.setEnabled(false);
            mMagagerTitle_et.setText(areaPlanData.title);
        }
    }

    /**
     * Checks the title, then yesterday's plan from the second explain field, then the dynamic
     * data. Each empty value shows a toast and returns false; a true result leaves mAreaTitle,
     * mAreaYesterdayPlan, mExplain and mCollistString ready for the request.
     */
    private boolean inputAllAreaWorkPlan() {
        mAreaTitle = mMagagerTitle_et.getText().toString().trim();
        if (TextUtils.isEmpty(mAreaTitle)) {
            ToastUtil.showToast(this, getString(R.string.input_title));
        } else {
            mAreaYesterdayPlan = mExplain_2_et.getText().toString().trim();
            if (TextUtils.isEmpty(mAreaYesterdayPlan)) {
                ToastUtil.showToast(this, getString(R.string.input_yesterday_plan));
            } else {
                return inputDynamicData();
            }
        }
        return false;
    }


    /**
     * When punishments are shown, one must be picked, and its pid is stored in mPunishmentId
     * before the shared field check runs.
     */
    private boolean inputAllWorkPlan() {
        if (hasPunishmentData) {
            if (mSelectPunishmentPos == -1) {
                ToastUtil.showToast(getApplicationContext(), "请选择惩罚项目");
                return false;
            } else {
                mPunishmentId = mPunishmentData.get(mSelectPunishmentPos).pid;
            }
        }
        return inputDynamicData();
    }

    private boolean inputAllWorkRecordOrSummary() {
        return inputDynamicData();
    }

    /**
     * An empty explain text fails with a toast before any field is read. Otherwise mCollist is
     * cleared and rebuilt, so a repeated submit sends the current values without duplicates.
     */
    private boolean inputDynamicData() {
        List<ColumnListEntity> data = new ArrayList<>();
        if (mDynamicAdapter != null && mDynamicAdapter.getData() != null) {
            data.addAll(mDynamicAdapter.getData());
        }
        if (mExplain_1_et != null) {
            mExplain = mExplain_1_et.getText().toString().trim();
        }
        if (TextUtils.isEmpty(mExplain)) {
            ToastUtil.showToast(getApplicationContext(), "2".equals(itype) ? getString(R.string.input_work_summary) : getString(R.string.input_explain_msg));
            return false;
        } else {
            if (mCollist == null) {
                mCollist = new ArrayList<>();//动态表json字段
            } else {
                mCollist.clear();
            }
            if (PublicUtil.isNotEmpty(data)) {
                for (int i = 0; i < data.size(); i++) {
                    ColumnListEntity item = data.get(i);
                    PostCollistEntity postCollistEntity = new PostCollistEntity();
                    postCollistEntity.colcode = item.colcode;
                    // Blank values become "0" for rtype 2 or 3 and "" for any other type; for
                    // example, a blank rtype 3 field is posted with colvalue "0". The adapter's
                    // item is updated too.
                    if (TextUtils.isEmpty(item.colvalue)) {
                        if (2 == item.rtype || 3 == item.rtype) {
                            item.colvalue = "0";
                        } else {
                            item.colvalue = "";
                        }
                    }
                    postCollistEntity.colvalue = item.colvalue;
                    mCollist.add(postCollistEntity);
                }
            }
            Gson gson = new Gson();
            mCollistString = gson.toJson(mCollist);
            return true;
        }
    }

    /**
     * Offers recording or picking a video; both start the target activity by class name and come
     * back through REQUEST_SELECT_VIDEO.
     */
    private void showAddVideoPop() {
        final ChoosePhotoPopupWindow popupWindow = new ChoosePhotoPopupWindow(this, getString(R.string.taking_videos), getString(R.string.select_videos));
        popupWindow.setTakePhotoInterListener(new ChoosePhotoPopupWindow.TakePhotoInter() {
            @Override
            public void takeCapture() {
                popupWindow.dismiss();
                Intent intent = new Intent();
                intent.setClassName(WorkChartAddActivity.this, "galdavo.camera.SmallMediaRecordActivity");
                startActivityForResult(intent, REQUEST_SELECT_VIDEO);
            }

            @Override
            public void choosePhoto() {
                popupWindow.dismiss();
                Intent intent = new Intent();
                //是否有被选中的Video
                if (PublicUtil.isNotEmpty(mSelectVideoEntity)) {
                    List<VideoEntity> seletedVideoList = new ArrayList<>();
                    seletedVideoList.add(mSelectVideoEntity);
                    intent.putParcelableArrayListExtra("selectedVideoList", (ArrayList<? extends Parcelable>) seletedVideoList);
                }
                intent.putExtra("maxVideoSize", 1);

                intent.setClassName(WorkChartAddActivity.this, "com.dradavia.yj.videoSelector.ui.VideoSelectorActivity");
                startActivityForResult(intent, REQUEST_SELECT_VIDEO);
            }
        });
        popupWindow.showPopWindow(mRootView);
    }

    @SuppressLint("SimpleDateFormat")
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return dateFormat.format(date) + ".jpg";
    }

    private void addImage() {
        final ChoosePhotoPopupWindow popupWindow = new ChoosePhotoPopupWindow(this);
        popupWindow.setTakePhotoInterListener(new ChoosePhotoPopupWindow.TakePhotoInter() {
            @Override
            public void takeCapture() {
                popupWindow.dismiss();
                File PHOTO_DIR = new File(Environment.getExternalStorageDirectory() + "/DCIM/Camera");
                File mCurrentPhotoFile = new File(PHOTO_DIR, getPhotoFileName());
                // Stored before the camera starts because the camera result brings no path back;
                // onActivityResult adds this path.
                mPhotoImagePath = mCurrentPhotoFile.getAbsolutePath();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // "output" is the value of MediaStore.EXTRA_OUTPUT, so the camera writes the photo
                // to mPhotoImagePath.
                intent.putExtra("output", Uri.fromFile(mCurrentPhotoFile));
                startActivityForResult(intent, PHOTO_REQUEST_CAMARA);
            }

            @Override
            public void choosePhoto() {
                popupWindow.dismiss();
                Intent intent = new Intent();
                // The chooser receives the current selection and the 8-photo limit.
                intent.putStringArrayListExtra("images", (ArrayList<String>) mSelectImagesData);
                intent.putExtra("key_max", max_photots);
                intent.setClassName(WorkChartAddActivity.this, "com.dradavia.yj.photoSelector.photoselector.ui.PhotoSelectorActivity");
                startActivityForResult(intent, PHOTO_REQUEST_CHOOSE);
            }
        });
        popupWindow.showPopWindow(mRootView);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == PHOTO_REQUEST_CHOOSE && resultCode == RESULT_OK) {//选择本地
            if (data == null) return;
            // The chooser returns the full new selection, which replaces the list; an empty result
            // keeps the current one.
            ArrayList<String> photoList = (ArrayList<String>) data.getExtras().getSerializable("photos");
            if (PublicUtil.isNotEmpty(photoList)) {
                mSelectImagesData.clear();
                mSelectImagesData.addAll(photoList);
            }
            mSelectImageAdapter.notifyDataSetChanged();
            mSelectImage_rl.setVisibility(mSelectImagesData.size() < 8 ? View.VISIBLE : View.GONE);
        } else if (requestCode == PHOTO_REQUEST_CAMARA && resultCode == RESULT_OK) {
            mSelectImagesData.add(mPhotoImagePath);
            mSelectImageAdapter.notifyDataSetChanged();
            mSelectImage_rl.setVisibility(mSelectImagesData.size() < 8 ? View.VISIBLE : View.GONE);
            // The new photo file is scanned so the media store indexes it; the finish callback
            // does nothing.
            MediaScanner scan = new MediaScanner(this);
            scan.setScannerFinishCallback(this);
            scan.scanFile(mPhotoImagePath, null);
        } else if (requestCode == REQUEST_SELECT_VIDEO && resultCode == RESULT_OK) {
            // The preview is shown before the list is checked; the first returned video becomes
            // the selection, with its duration formatted by DateUtil and its frame loaded as the
            // preview.
            mVideoView_rl.setVisibility(View.VISIBLE);
            List<VideoEntity> videoEntityList = data.getParcelableArrayListExtra("selectedVideoList");
            if (PublicUtil.isNotEmpty(videoEntityList)) {
                mSelectVideoEntity = videoEntityList.get(0);

                if (mSelectVideoEntity != null) {
                    mVideo_tv.setText(DateUtil.toTime(mSelectVideoEntity.getDuration()));
                    Glide.with(this).load(mSelectVideoEntity.getPath()).asBitmap().placeholder(R.color.picker_imageloading).error(R.color.picker_imageloading).into(new BitmapImageViewTarget(mVideo_img) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            mVideo_img.setScaleType(ImageView.ScaleType.FIT_XY);
                            mVideo_img.setImageBitmap(resource);
                        }
                    });
                }
            }
        }
    }

    @Override
    public void finishScanner() {

    }

    /**
     * Serialized by Gson under its field names, giving entries of the form {seq, imgurl, imgmd5}
     * in mImageString.
     */
    private class ImgBean {
        public int seq;
        public String imgurl;
        public String imgmd5;
    }


    /**
     * Runs on a background thread and, for each group, sends a text summary, then each image, then
     * the video. Only after every group is done does it close the dialog and finish on the UI
     * thread.
     */
    private void sendMessageToGroup(final List<String> groupList) {
        showProgressDialog();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                for (String groupId : groupList) {
                    String sendTextMessageString = "";
                    if (mAddWorkTemp == 1) {
                        sendTextMessageString = getString(R.string.work_plan);
                    } else if (mAddWorkTemp == 2) {
                        sendTextMessageString = getString(R.string.work_record);
                    } else if (mAddWorkTemp == 3) {
                        sendTextMessageString = getString(R.string.work_summary);
                    }
                    // The heading carries the current time, not the entry's date mSelectTime.
                    sendTextMessageString += "(" + DateUtil.getCurrentTime() + ")\n";
                    List<ColumnListEntity> data = mDynamicAdapter.getData();
                    if (PublicUtil.isNotEmpty(data)) {
                        for (int i = 0; i < data.size(); i++) {
                            ColumnListEntity item = data.get(i);
                            // Fields that are empty or "0" are left out; each other field becomes
                            // a line of the form "name: value(unit)".
                            if (!TextUtils.isEmpty(item.colvalue) && !"0".equals(item.colvalue)) {
                                sendTextMessageString += item.colname + ": ";
                                sendTextMessageString += item.colvalue;
                                sendTextMessageString += "(" + item.colunit + ")";
                                sendTextMessageString += "\n";
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(mExplain_1_et.getText().toString())) {
                        sendTextMessageString += getString(R.string.video_des) + ": " + mExplain_1_et.getText().toString();
                    }

                    WorkChartAddActivity.this.sendTextMessage(sendTextMessageString, groupId);

                    if (PublicUtil.isNotEmpty(mSelectImagesData)) {
                        for (String imgPath : mSelectImagesData) {
                            // Sends the paths from mSelectImagesData, not the scaled copies or the
                            // uploaded URLs.
                            WorkChartAddActivity.this.sendImageMessage(imgPath, groupId);
                        }
                    }

                    if (mSelectVideoEntity != null) {
                        // A fresh thumbnail file is made for each group in the chat library's
                        // image folder, named with the current time.
                        File file = new File(PathUtil.getInstance().getImagePath(), "thvideo" + System.currentTimeMillis());
                        try {
                            FileOutputStream fos = new FileOutputStream(file);
                            Bitmap ThumbBitmap = ThumbnailUtils.createVideoThumbnail(mSelectVideoEntity.getPath(), 3);
                            ThumbBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                            fos.close();
                            WorkChartAddActivity.this.sendVideoMessage(mSelectVideoEntity.getPath(), file.getAbsolutePath(), mSelectVideoEntity.getDuration(), groupId);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissProgressDialog();
                        finish();
                    }
                });
            }
        });
    }

    /**
     * Each send helper builds one message for the group id and hands it to sendMessage, which sets
     * the chat type and the sender attributes.
     */
    protected void sendTextMessage(String content, String toChatUsername) {
        EMMessage message = null;
        message = EMMessage.createTxtSendMessage(content, toChatUsername);
        sendMessage(message);
    }

    protected void sendImageMessage(String imagePath, String toChatUsername) {
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, toChatUsername);
        sendMessage(message);
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength, String toChatUsername) {
        EMMessage message = EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, toChatUsername);
        sendMessage(message);
    }

    /**
     * Looks up the nickname for a group in the list cached when the groups were fetched, and falls
     * back to the user's real name when the group is not found.
     */
    private String getGroupNick(String toChatUsername) {
        List<GroupEntity> groupEntityList = AppUtils.getInstance().getGrouplist();
        if (PublicUtil.isNotEmpty(groupEntityList)) {
            for (GroupEntity entity : groupEntityList) {
                if (entity.getGid().equals(toChatUsername)) {
                    return entity.getNickname();
                }
            }
        }
        return AppUtils.getInstance().getUrealname();
    }


    /**
     * Null messages are ignored. Every message is sent as a group chat, with the nick and avatar
     * attributes set by setExtString.
     */
    protected void sendMessage(EMMessage message) {
        if (message == null) {
            return;
        }
        message.setChatType(EMMessage.ChatType.GroupChat);
        setExtString(message);
        //发送消息
        EMClient.getInstance().chatManager().sendMessage(message);
    }

    private void setExtString(EMMessage message) {
        message.setAttribute("userNick", getGroupNick(message.getTo()));
        message.setAttribute("userimg", AppUtils.getInstance().getUimgurl());
    }

    /**
     * Upload counters: mFilesNumber is the total, mCurrentNumber the file in progress, and
     * preProgress the last percentage, used to spot a new file.
     */
    private int mFilesNumber, mCurrentNumber, preProgress = 0;

    //显示通用进度条
    private void showMyProgressDialog(String showString, int filesNum) {
        if (mProgressDialog == null) {
            mProgressDialog = new Dialog(this);
            mProgressDialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            mProgressDialog.setContentView(R.layout.dialog_progress);
            Window dialogWindow = mProgressDialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (PublicUtil.getWindowWidth(this) * 0.8); // 宽度
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
            dialogWindow.setAttributes(lp);

            mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            mProgressDialog.setCancelable(false);
            mProgressTitle_tv = (TextView) mProgressDialog.findViewById(R.id.progress_title_tv);
            mCurrentProgress_tv = (TextView) mProgressDialog.findViewById(R.id.progress_current_tv);
            mCurrentProgressIndex_tv = (TextView) mProgressDialog.findViewById(R.id.progress_index_tv);
            mCurrentProgress_pb = (ProgressBar) mProgressDialog.findViewById(R.id.pb_progressbar);
        }
        mProgressTitle_tv.setText(showString);
        if (filesNum != 0) {
            mCurrentNumber = 1;
            mFilesNumber = filesNum;
            mCurrentProgress_tv.setText(0 + "%");
            mCurrentProgressIndex_tv.setText(mCurrentNumber + "/" + mFilesNumber);
        }

        if (!mProgressDialog.isShowing()) mProgressDialog.show();
    }

    private ProgressBar mCurrentProgress_pb;

    /**
     * A drop in progress is read as the next file starting. For example, with three files, 90
     * followed by 5 moves the counter from 1/3 to 2/3. Updates arriving after the dialog is gone
     * are ignored.
     */
    private void updateProgressData(int progress) {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            if (progress < preProgress) {
                mCurrentNumber++;
                mCurrentProgressIndex_tv.setText(mCurrentNumber + "/" + mFilesNumber);
            }
            mCurrentProgress_tv.setText(progress + "%");
            mCurrentProgress_pb.setProgress(progress);
            preProgress = progress;
        }
    }

    /**
     * Resets preProgress so the next upload starts counting from zero, and nulls the dialog so the
     * next show builds it again.
     */
    private void dismissMyProgressDialog() {
        if (mProgressDialog != null) {
            preProgress = 0;
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }


}
