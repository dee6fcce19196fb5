/*
 * Shows one course, given by the "little_course_id" extra, and plays its content. On create it
 * asks LittleCourseService for the detail; callBackHandler stores the first returned item in mData
 * and calls initDetailView. That method picks what to show from itype and contenttype: a free or
 * bought video plays through AliVcMediaPlayer on a SurfaceView, audio tracks play through an
 * Android MediaPlayer, and anything else shows a cover image. Buying and rewarding open a transfer
 * screen whose result, back in onActivityResult, sends the matching service request. mTimerHandler
 * runs the once-a-second progress tickers, the seek bars keep currentDuration up to date, and
 * canSubmitWatch reports that value when the user leaves by back.
 */
package com.lanronex.litlecourse.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alivc.player.AliVcMediaPlayer;
import com.easemob.redpacketui.utils.RedPacketUtil;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.litlecourse.R;
import com.lanronex.litlecourse.entity.CourseDetailEntity;
import com.lanronex.litlecourse.request.LittleCourseService;
import com.lanronex.litlecourse.widget.CourseDetailCommentWidget;
import com.lanronex.litlecourse.widget.CourseTypeWidget;
import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.Util.DialogUitl;
import com.dradavia.yj.Util.DimenUtils;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.constants.BaseConstants;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

/**
 * Acts as the click listener for the title area, back icon, buy text and reward icon, all
 * registered in initEvent.
 */
public class LittleCourseDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message "what" values that mTimerHandler dispatches; CMD_VOLUME and CMD_SEEK read their
     * value from arg1 and use mPlayer without a null check.
     */
    public static final int CMD_START = 1;
    public static final int CMD_STOP = 2;
    public static final int CMD_PAUSE = 3;
    public static final int CMD_RESUME = 4;
    public static final int CMD_VOLUME = 5;
    public static final int CMD_SEEK = 6;
    /**
     * Activity request code for a comment reward; onActivityResult pairs the returned amount with
     * the reply id the comment widget holds.
     */
    public static final int REPLAY_SHANG_CODE = 20; // 回复打赏
    /**
     * Whether the title bar is meant to be shown; changeProgressUI flips it before applying it, so
     * it starts true to match a visible bar.
     */
    private boolean isShowBack = true;
    private String mCid;
    private String mFCode;
    private String dCode, sCode, mUserName;
    private int mWindowWidth, mWindowHight;
    /**
     * Service request codes, passed with each LittleCourseService call and read back in
     * callBackHandler to tell responses apart, so they must stay distinct from one another.
     */
    private int REQUEST_GET_DETAIL_CODE = 1;
    private int REQUEST_ADD_COMMENT_CODE = 2;
    private int REQUEST_ADD_COMMENT_LIKE = 3;
    private int REQUEST_ADD_COMMENT_BOUNTY = 4;
    private int REQUEST_CHANGE_COURSE_CODE = 5;
    private int REQUEST_BOUNTY_COURSE_CODE = 6;
    private int REQUEST_ADD_COURSE_APPLY = 7;
    private int REQUEST_WATCH = 9;
    /**
     * Activity request codes for the transfer screen. ADD_COMMENT_REPLY_REQUEST is 1, the same as
     * REQUEST_GET_DETAIL_CODE, but the two sets are read in different places (onActivityResult and
     * callBackHandler), so they do not collide.
     */
    private final int SHANG_CODE = 17; // 打赏
    private final int BUY_VIDEO_CODE = 19; // 购买视频
    public int ADD_COMMENT_REPLY_REQUEST = 1;
    /**
     * initView replaces this default with the "courseType" extra, which is null when the extra is
     * absent; the display logic reads mData.contenttype instead.
     */
    private String contenttype = "1";// 课程类型:1-视频, 2-音频, 3-文字
    /**
     * Null until the detail request succeeds, so handlers that can run earlier check it. itype 0
     * is audio or text (forced in onSuccess), 1 free video and 2 paid video; canapply 1 means not
     * yet bought and 0 means access is granted.
     */
    private CourseDetailEntity.CourseDetailItem mData;

    private ImageView mStartStop_iv, mFull_iv, mBack_iv, mDetailShang_iv;
    private SeekBar mSeekBar;
    private SeekBar mVoice_bar;
    private TextView mPlayTime_tv, mTotalTime_tv, mTitle_tv, mCoursePrice_tv, mVoiceTime_tv, mVoiceTotal_tv;
    private TextView mCourseBuy_tv; // 购买视频
    private SurfaceView mSurfaceView; // 用于显示视频的view
    private ImageView mCourseDetail_iv;
    private RelativeLayout mTitle_rl, mTitleBar_rl, mVideoControl_rl;
    /**
     * mlp holds the portrait layout of the video area so changeWindowUI can restore it after
     * landscape; mMatchLp is the full-screen layout.
     */
    private RelativeLayout.LayoutParams mlp, mMatchLp;
    private CourseTypeWidget mCourseType_widget; // 课程类型控件
    private CourseDetailCommentWidget mDetailComment_widget; // 课程评论控件
    private RelativeLayout mDetailBug_rl, mVoice_rl;
    private AliVcMediaPlayer mPlayer;
    /**
     * Last value reported by either seek bar's onProgressChanged, which is the figure
     * canSubmitWatch sends to the server.
     */
    private int currentDuration = 0;
    /**
     * isStopPlayer is set once the user leaves by back and turns off the pause and resume
     * handling; isPlayerPlay becomes true after a video is prepared and gates the full-screen
     * button; isPausePlayer records a pause; mEnableUpdateProgress is false while a seek bar is
     * being dragged so the tickers do not move the thumb.
     */
    private boolean isStopPlayer, isPlayerPlay, isPausePlayer, mEnableUpdateProgress;
    private boolean isLandscape; // 横竖屏播放
    private PowerManager.WakeLock mWakeLock;
    private int mPosition;
    private BaseTopView topbar;
    /**
     * Index into mData.dirlist of the audio track now loaded.
     */
    private int mSelectVoicePosition; // 记录音频播放的位置
    private MediaPlayer mVoicePlayer; // 音频播放器
    private boolean isZanVideo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Account codes and the user name are read before any request is sent, because every
        // service call passes them.
        AppUtils appUtils = AppUtils.getInstance();
        dCode = appUtils.getDcode();
        sCode = appUtils.getScode();
        mUserName = SharedPreferencesUtil.getString(this, "account");
        // initView must run before initEvent, because the listeners attach to views that initView
        // looks up; the detail request goes last, once the views exist for its response.
        initView();
        initEvent();
        doRequestGetCourseDetail();
    }

    /**
     * 初始化布局
     */
    private void initView() {
        setContentView(R.layout.activity_course_detail);
        Intent intent = getIntent();
        // Course id and factory code from the launching intent, reused in most service calls
        // below.
        mCid = intent.getStringExtra("little_course_id");
        mFCode = intent.getStringExtra("factory_code");
        contenttype = intent.getStringExtra("courseType");
        topbar=(BaseTopView) findViewById(R.id.topbar);
        mTitle_tv = (TextView) findViewById(R.id.title_tvs);
        // The intent title is shown at once; initDetailView swaps in the course title only when
        // this one is empty.
        mTitle_tv.setText(intent.getStringExtra("little_course_title"));
        mTitle_rl = (RelativeLayout) findViewById(R.id.title_rl);
        mTitleBar_rl = (RelativeLayout) findViewById(R.id.course_detail_title_bar);
        mBack_iv = (ImageView) findViewById(R.id.back_ivs);
        topbar.setVisibility(View.VISIBLE);
        topbar.initMyTopView(this,intent.getStringExtra("little_course_title"));
        topbar.setLeftBackListencer(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isStopPlayer is set before finishing so onPause does not pause the player or
                // mark it paused, and the watch time is reported first.
                isStopPlayer = true;
                canSubmitWatch();
                finish();
            }
        });
        // Hidden at start; onSuccess shows it again only for video content.
        mTitleBar_rl.setVisibility(View.GONE);
        mSurfaceView = (SurfaceView) findViewById(R.id.videoDetail_player_sv);
        mCourseDetail_iv = (ImageView) findViewById(R.id.videoDetail_title_iv);
        mVideoControl_rl = (RelativeLayout) findViewById(R.id.video_control_rl);
        mCourseType_widget = (CourseTypeWidget) findViewById(R.id.course_detail_type_widget);
        mDetailComment_widget = (CourseDetailCommentWidget) findViewById(R.id.course_detail_comment_widget);
        mDetailBug_rl = (RelativeLayout) findViewById(R.id.course_detail_bug_rl);
        mCourseBuy_tv = (TextView) findViewById(R.id.course_detail_bug_tv);
        mCoursePrice_tv = (TextView) findViewById(R.id.course_detail_price_tv);
        mDetailShang_iv = (ImageView) findViewById(R.id.course_detail_shang_iv);
        mVoice_rl = (RelativeLayout) findViewById(R.id.voice_control_rl);
        mVoiceTime_tv = (TextView) findViewById(R.id.voice_play_time_tv);
        mVoiceTotal_tv = (TextView) findViewById(R.id.voice_play_timeTotal_tv);
        mVoice_bar = (SeekBar) findViewById(R.id.voice_progress_sb);
    }

    /**
     * 初始化事件
     */
    private void initEvent() {
        mTitle_rl.setOnClickListener(this);
        mBack_iv.setOnClickListener(this);
        mCourseBuy_tv.setOnClickListener(this);
        mDetailShang_iv.setOnClickListener(this);

        mCourseType_widget.setOnChangeTypeDetailListener(new CourseTypeWidget.OnChangeTypeDetailListener() {
            @Override
            public void onZanClick(int isLike) {
                doRequestChangeCourseLike(isLike);
            }

            @Override
            public void onApplyClick() {
                // The price stays empty when the detail has not loaded yet. A successful transfer
                // comes back as BUY_VIDEO_CODE and leads to doRequestAddCourseApply.
                String price = "";
                if (mData != null)
                    price = mData.price;
                RedPacketUtil.startTransferActivity(LittleCourseDetailActivity.this,
                        AppUtils.getInstance().getTransferMoneyUser(), BUY_VIDEO_CODE, "",
                        getString(R.string.company_name), price);
            }

            @Override
            public void onVoiceStateClick(boolean isVoicePlay) {
                if (mVoicePlayer != null) {
                    boolean oldVoice = mVoicePlayer.isPlaying();
                    if (oldVoice)
                        mVoicePlayer.pause();
                    else
                        mVoicePlayer.start();
                    // The state passed here is the one after the toggle, so the widget
                    // receives false right after playback was paused.
                    mCourseType_widget.setVoicePlay(!oldVoice);
                }
            }

            @Override
            public void onVoiceNextOrLastClick(boolean isNext) {
                // The step is worked out in a temporary and checked against dirlist before it is
                // stored, so presses on the first or last track do nothing: with 3 tracks at index
                // 2, next gives 3, which is above 2, and returns.
                int temp = mSelectVoicePosition;
                if (isNext)
                    temp++;
                else
                    temp--;
                if (temp < 0 || temp > mData.dirlist.size() - 1)
                    return;
                mSelectVoicePosition = temp;
                // The comment widget is told the new index before the track is loaded.
                mDetailComment_widget.setDriPosition(mSelectVoicePosition);
                setPositionVideo(mSelectVoicePosition);
                mCourseType_widget.setVoicePlay(false);
            }
        });
    }

    /**
     * 评论网络请求
     */
    public void doRequestSendComment(String content) {
        // The response is handled under REQUEST_ADD_COMMENT_CODE: on success the comment widget
        // reloads and BaseConstants.isConmmented is set.
        LittleCourseService.addCommentInfo(LittleCourseDetailActivity.this, REQUEST_ADD_COMMENT_CODE, callBackHandler,
                mFCode, dCode, sCode, mUserName, mCid, content);
    }

    /**
     * 课室打赏网络请求
     */
    private void doRequestAddCourseShang(String money) {
        // money is the "money_transfer_amount" extra from the transfer screen, passed as it came.
        LittleCourseService.addClassroomBounty(LittleCourseDetailActivity.this, REQUEST_BOUNTY_COURSE_CODE, callBackHandler,
                mFCode, dCode, sCode, mUserName, mCid, money);
    }

    /**
     * 点击喜欢
     */
    private void doRequestChangeCourseLike(int isLike) {
        // On failure, in onSuccess or onFail, the type widget's like state is reset with resetZan.
        LittleCourseService.addClassroomLike(this, REQUEST_CHANGE_COURSE_CODE, callBackHandler,
                mUserName, mCid, isLike);
    }

    /**
     * 评论点赞
     */
    public void doRequestAddCommentLike(String crid, int isLike) {
        // crid identifies the comment; on success the comment widget records the like.
        LittleCourseService.addCommentLike(LittleCourseDetailActivity.this, REQUEST_ADD_COMMENT_LIKE, callBackHandler,
                mUserName, crid, isLike);
    }

    /**
     * 评论打赏
     */
    public void doRequestAddCommentBounty(String crid, String money) {
        LittleCourseService.addCommentBounty(LittleCourseDetailActivity.this, REQUEST_ADD_COMMENT_BOUNTY, callBackHandler,
                mUserName, crid, money);
    }

    /**
     * 获取课室详情信息
     */
    private void doRequestGetCourseDetail() {
        // The progress dialog opened here and in doRequestAddCourseApply is closed at the end of
        // onSuccess and of onFail for every request code.
        showProgressDialog();
        LittleCourseService.getClassroomInfo(LittleCourseDetailActivity.this, REQUEST_GET_DETAIL_CODE, callBackHandler,
                mCid, mUserName);
    }

    /**
     * 购买课室
     */
    private void doRequestAddCourseApply() {
        showProgressDialog();
        // Reached only through the BUY_VIDEO_CODE result, after the detail has loaded; the price
        // sent is mData.price.
        LittleCourseService.addClassroomAppply(LittleCourseDetailActivity.this, REQUEST_ADD_COURSE_APPLY, callBackHandler,
                mFCode, dCode, sCode, mUserName, mCid, mData.price);
    }

    /**
     * @param duration 观看时长
     */
    private void doRequestWatchCount(int duration) {
        // The duration is turned into text by string concatenation, e.g. 65000 becomes "65000".
        LittleCourseService.addWatchRecord(LittleCourseDetailActivity.this, REQUEST_WATCH, callBackHandler,
                mFCode, dCode, sCode, mUserName, mCid, duration + "");
    }


    /**
     * 返回时上报观看时长
     */
    private void canSubmitWatch() {
        // Nothing is sent before the detail has loaded. itype 0, 1 and bought paid video (itype 2,
        // canapply 0) are reported; unbought paid video and any other itype are not.
        if (mData != null) {
            if (mData.itype == 0) {  // 音频 or  图文
                doRequestWatchCount(currentDuration);
            } else if (mData.itype == 1 || mData.itype == 2) {
                // 付费视频未购买时不上报
                if (mData.itype == 2 && mData.canapply == 1) {

                } else {
                    doRequestWatchCount(currentDuration);
                }
            }
        }

    }

    /**
     * 设置购买栏和打赏按钮的显示状态
     */
    private void setChargeBuyState() {
        // canapply 1 shows the buy bar and hides the reward icon, 0 does the reverse, and any
        // other value hides both.
        mDetailBug_rl.setVisibility(mData.canapply == 1 ? View.VISIBLE : View.GONE);
        mDetailShang_iv.setVisibility(mData.canapply == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * 初始化详情布局
     */
    private void initDetailView() {
        // The course title is used only when the intent gave no title or a blank one.
        if (TextUtils.isEmpty(mTitle_tv.getText().toString().trim())) {
            mTitle_tv.setText(mData.title);
            topbar.setTitleText(mData.title);
        }

        // For free video the surface and controls are shown; initPlayerView registers the surface
        // callback whose surfaceCreated starts playback, so playback begins only once the surface
        // exists.
        if (mData.itype == 1) {
            mSurfaceView.setVisibility(View.VISIBLE);
            mCourseDetail_iv.setVisibility(View.GONE);
            mVideoControl_rl.setVisibility(View.VISIBLE);
            if (mData.dirlist != null && mData.dirlist.size() > 0 && !TextUtils.isEmpty(mData.dirlist.get(0).videourl))
                initPlayerView();
            else
                takeNoVideoUrl();
        } else if (mData.itype == 2) { // 付费
            // An unbought paid video shows only its cover; the purchase result in onSuccess
            // switches to the surface when buying succeeds.
            if (mData.canapply == 1) { // 未购买显示封面图片
                mSurfaceView.setVisibility(View.GONE);
                mCourseDetail_iv.setVisibility(View.VISIBLE);
                ImageUtil.setHolderImageToUrl(this, mCourseDetail_iv, mData.imgurl, R.drawable.zhanwei450);
            } else { // 已经购买
                mSurfaceView.setVisibility(View.VISIBLE);
                mCourseDetail_iv.setVisibility(View.GONE);
                if (mData.dirlist != null && mData.dirlist.size() > 0 && !TextUtils.isEmpty(mData.dirlist.get(0).videourl))
                    initPlayerView();
                else
                    takeNoVideoUrl();
            }
        } else if (mData.itype == 0) { // 音频or图文
            mSurfaceView.setVisibility(View.GONE);
            mCourseDetail_iv.setVisibility(View.VISIBLE);
            mVideoControl_rl.setVisibility(View.GONE);
            ImageUtil.setHolderImageToUrl(this, mCourseDetail_iv, mData.imgurl, R.drawable.zhanwei450);
            // Audio courses start the first track at index 0 when it has a URL; text courses ("3")
            // only hide the audio controls.
            if ("2".equals(mData.contenttype)) { // 音频
                mVoice_rl.setVisibility(View.VISIBLE);
                if (mData.dirlist != null && mData.dirlist.size() > 0 && !TextUtils.isEmpty(mData.dirlist.get(0).audiourl)) {
                    mSelectVoicePosition = 0;
                    initVoiceView(mData.dirlist.get(0).audiourl);
                } else {
                    takeNoVoiceUrl();
                }
            } else if ("3".equals(mData.contenttype)) {
                mVoice_rl.setVisibility(View.GONE);
            }
        } else {
            // Any other itype shows only the cover image, with no player.
            mSurfaceView.setVisibility(View.GONE);
            mCourseDetail_iv.setVisibility(View.VISIBLE);
            mVideoControl_rl.setVisibility(View.GONE);
            ImageUtil.setHolderImageToUrl(this, mCourseDetail_iv, mData.imgurl, R.drawable.zhanwei450);
        }

        // 底部购买与打赏
        initFootView();
        // The widgets receive the data after the views have been set up for its type.
        mCourseType_widget.setData(mData);
        mDetailComment_widget.setData(mData);
    }

    private void initFootView() {
        // Audio has itype 0, so it is caught by the contenttype test. Example: free video or audio
        // shows the reward icon; paid video shows its price and lets canapply pick buy or reward;
        // text and other types show neither. Also called after leaving landscape to bring the
        // footer back.
        if (mData.itype == 1 || "2".equals(mData.contenttype)) {
            // 免费视频或音频：显示打赏按钮
            mDetailShang_iv.setVisibility(View.VISIBLE);
        } else if (mData.itype ==2) {
            mCoursePrice_tv.setText("￥" + mData.price);
            setChargeBuyState();
        } else {
            mDetailBug_rl.setVisibility(View.GONE);
            mDetailShang_iv.setVisibility(View.GONE);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // In landscape the first press only returns to portrait; otherwise it leaves the screen
        // just as the top bar back does.
        if (id == R.id.back_ivs) {
            if (isLandscape) {
                isLandscape = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                changeWindowUI();
            } else {
                isStopPlayer = true;
                canSubmitWatch();
                finish();
            }
        } else if (id == R.id.title_rl) { // 点击标题切换标题栏显示
            // Title area taps toggle the title bar and video controls; this only has an effect for
            // video content.
            changeProgressUI();
        } else if (id == R.id.course_detail_shang_iv) { // 课程打赏
            // After the confirmation the transfer screen opens with an empty amount; its result
            // comes back under SHANG_CODE.
            DialogUitl.showDialog(LittleCourseDetailActivity.this, getString(R.string.whether_shang), new DialogUitl.OkListener() {
                @Override
                public void okMethod() {
                    RedPacketUtil.startTransferActivity(LittleCourseDetailActivity.this,
                            AppUtils.getInstance().getTransferMoneyUser(), SHANG_CODE, "",
                            getString(R.string.company_name), "");
                }
            });
        } else if (id == R.id.course_detail_bug_tv) { // 课程购买
            // The purchase also asks for confirmation first and sends the course price to the
            // transfer screen.
            DialogUitl.showDialog(LittleCourseDetailActivity.this, getString(R.string.whether_buy), new DialogUitl.OkListener() {
                @Override
                public void okMethod() {
                    String price = "";
                    if (mData != null)
                        price = mData.price;
                    RedPacketUtil.startTransferActivity(LittleCourseDetailActivity.this,
                            AppUtils.getInstance().getTransferMoneyUser(), BUY_VIDEO_CODE, "",
                            getString(R.string.company_name), price);
                }
            });
        }
    }

    // region 公共设置标题和资源的方法
    public void setPositionVideo(int position) {
        // Updates both title views with the selected entry. For audio, an empty URL only shows a
        // toast and leaves the current track playing; otherwise the old MediaPlayer is stopped,
        // released and replaced.
        mTitle_tv.setText(mData.dirlist.get(position).title);
        topbar.setTitleText(mData.dirlist.get(position).title);
        if (mData.itype == 0 && "2".equals(mData.contenttype)) { // 语音播放
            if (TextUtils.isEmpty(mData.dirlist.get(position).audiourl)) {
                takeNoVoiceUrl();
            } else {
                mVoicePlayer.stop();
                mVoicePlayer.release();
                mVoicePlayer = null;
                mSelectVoicePosition = position;
                initVoiceView(mData.dirlist.get(position).audiourl);
            }
        } else { // 视频播放
            // Video is switched only when access is granted (canapply 0). The surface is released
            // and stop() destroys and nulls mPlayer, so initPlayer builds a fresh player bound to
            // the same SurfaceView before the new URL plays.
            if (mData.canapply == 0) {
                if (TextUtils.isEmpty(mData.dirlist.get(position).videourl)) {
                    takeNoVideoUrl();
                } else {
                    if (mPlayer != null) {
                        mPlayer.releaseVideoSurface();
                    }
                    stop();
                    initPlayer();
                    mPlayer.prepareAndPlay(mData.dirlist.get(position).videourl);
                }
            }

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reply text comes back under "course_comment_reply" and is added by the comment
        // widget. The other results need RESULT_OK and non-null data.
        if (requestCode == ADD_COMMENT_REPLY_REQUEST) {
            if (resultCode == RESULT_OK) { // 回复评论
                mDetailComment_widget.addCommentReply(data.getStringExtra("course_comment_reply"));
            }
        } else if (requestCode == SHANG_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                String transferAmount = data.getStringExtra("money_transfer_amount");
                doRequestAddCourseShang(transferAmount);

            }
        } else if (requestCode == REPLAY_SHANG_CODE && resultCode == RESULT_OK) {
            if (data != null) {
                String transferAmount = data.getStringExtra("money_transfer_amount");
                doRequestAddCommentBounty(mDetailComment_widget.getReplayId(), transferAmount);
            }
        } else if (requestCode == BUY_VIDEO_CODE && resultCode == RESULT_OK) { // 购买
            // The transfer result only has to be present; the apply request then sends
            // mData.price.
            if (data != null)
                doRequestAddCourseApply();
        }
    }

    // endregion

    // region 音频播放
    private void initVoiceView(String url) {
        // A new MediaPlayer is made on each call and prepared asynchronously. Once prepared, the
        // seek bar is set up, the ticker is removed and posted again so only one copy runs, and
        // playback starts. A failure in setDataSource or prepareAsync shows a toast and sets the
        // widget to not playing.
        mVoicePlayer = new MediaPlayer();
        try {
            mVoicePlayer.setDataSource(LittleCourseDetailActivity.this, Uri.parse(url));
            mVoicePlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    upDateVoiceTime(mVoicePlayer.getDuration());
                    mEnableUpdateProgress = true;
                    mTimerHandler.removeCallbacks(mVoiceTimeTask);
                    mTimerHandler.postDelayed(mVoiceTimeTask, 1000);
                    mVoicePlayer.start();
                }
            });
            mVoicePlayer.prepareAsync();
        } catch (Exception e) {
            ToastUtil.showToast(LittleCourseDetailActivity.this, getString(R.string.media_play_error));
            mCourseType_widget.setVoicePlay(false);
            e.printStackTrace();
        }
    }

    // 初始化总时间
    private void upDateVoiceTime(int duration) {
        // The seek bar spans 0 to the track duration, so progress equals the playback position,
        // and each key press moves 10000 of those units.
        mVoiceTotal_tv.setText(DateUtil.timeFormatString("mm:ss", Long.valueOf(duration)));
        mVoice_bar.setMax(duration);
        mVoice_bar.setKeyProgressIncrement(10000);
        mVoice_bar.setProgress(0);
        mVoice_bar.setSecondaryProgress(0);
        mVoice_bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
                mVoiceTime_tv.setText(DateUtil.timeFormatString("mm:ss", Long.valueOf(progress)));
                // Runs for both ticker updates and user drags, so currentDuration follows whatever
                // the bar shows.
                currentDuration = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                // Dragging stops the ticker's updates; releasing seeks to the chosen position and
                // turns them back on.
                mEnableUpdateProgress = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int ms = seekBar.getProgress();
                mVoicePlayer.seekTo(ms);
                mEnableUpdateProgress = true;
            }
        });
    }

    /**
     * Reposts itself every second whether or not it updates, so it keeps running until onDestroy
     * clears the handler; it moves the bar only while audio plays and no drag is in progress.
     */
    Runnable mVoiceTimeTask = new Runnable() {
        @Override
        public void run() {
            if (mVoicePlayer != null && mVoicePlayer.isPlaying() && mEnableUpdateProgress) {
                updateVoiceProgress(mVoicePlayer.getCurrentPosition());
            }
            mTimerHandler.postDelayed(this, 1000);
        }
    };

    // 更新当前播放进度
    private void updateVoiceProgress(int currentPosition) {
        mVoice_bar.setProgress(currentPosition);
        mVoiceTime_tv.setText(DateUtil.timeFormatString("mm:ss", Long.valueOf(currentPosition)));
    }
// endregion

    // region 播放视频
    private void initPlayerView() {
        // The control views are looked up here instead of in initView, because only playable video
        // reaches this method.
        mStartStop_iv = (ImageView) findViewById(R.id.video_start_stop_iv);
        mFull_iv = (ImageView) findViewById(R.id.video_half_full_iv);
        mPlayTime_tv = (TextView) findViewById(R.id.video_play_time_tv);
        mTotalTime_tv = (TextView) findViewById(R.id.video_total_time_tv);
        mSeekBar = (SeekBar) findViewById(R.id.video_progress_sb);
        mStartStop_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mPlayer != null) {
                    // The selected state of the icon means paused. Example: unselected (playing),
                    // a tap gives newSelect true, pauses and marks isPausePlayer; a second tap
                    // plays and clears it.
                    boolean oldSelect = mStartStop_iv.isSelected();
                    boolean newSelect = !oldSelect;
                    if (newSelect) {
                        isPausePlayer = true;
                        mPlayer.pause();
                    } else {
                        isPausePlayer = false;
                        mPlayer.play();
                    }
                    mStartStop_iv.setSelected(newSelect);
                }
            }
        });

        mFull_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works only after the first prepare. It switches only between the exact portrait
                // and landscape requested orientations; any other requested orientation leaves the
                // screen as it is.
                if (isPlayerPlay) {
                    if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        isLandscape = false;
                        changeWindowUI();
                    } else if (getRequestedOrientation() == ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                        isLandscape = true;
                        changeWindowUI();
                    }
                }
            }
        });

        mSurfaceView.setZOrderOnTop(false);
        SurfaceHolder holder = mSurfaceView.getHolder();
        // Playback is driven by the surface callback, which starts the player the first time the
        // surface is created.
        holder.addCallback(mSurfaceHolderCB);
    }

    // 更新播放信息
    private void changeWindowUI() {
        // Landscape stretches the video area to full screen and hides the buy and reward controls.
        // Portrait restores the size calculated in setPlayerWidthHeight, or the area's own size
        // for a video that needed none, and shows the footer again.
        if (isLandscape) {
            mMatchLp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            // mlp is taken only when it is still null, so a portrait size set by
            // setPlayerWidthHeight is kept for the return.
            if (mlp == null)
                mlp = (RelativeLayout.LayoutParams) mTitle_rl.getLayoutParams();
            mTitle_rl.setLayoutParams(mMatchLp);
            mDetailBug_rl.setVisibility(View.GONE);
            mDetailShang_iv.setVisibility(View.GONE);
        } else {
            mTitle_rl.setLayoutParams(mlp);
            initFootView();
        }
        mFull_iv.setSelected(isLandscape);
    }

    private void startToPlay() {
        // The wake lock is taken on each start. It is released in onPause and onDestroy.
        acquireWakeLock();
        // The video comes from the first dirlist entry, whose title also replaces the course title
        // when present.
        initPlayer();
        if (mData.dirlist != null && mData.dirlist.size() > 0) {
            if (!TextUtils.isEmpty(mData.dirlist.get(0).videourl)) {
                mPlayer.prepareAndPlay(mData.dirlist.get(0).videourl);
            } else
                takeNoVideoUrl();
            if (!TextUtils.isEmpty(mData.dirlist.get(0).title)) {
                mTitle_tv.setText(mData.dirlist.get(0).title);
                topbar.setTitleText(mData.dirlist.get(0).title);
            }
        }
    }

    private void initPlayer() {
        // Builds a player only when none exists, so repeated calls reuse it and a call after
        // stop() makes a new one with the same listeners.
        if (mPlayer == null) {
            mPlayer = new AliVcMediaPlayer(this, mSurfaceView);
            mPlayer.setPreparedListener(new VideoPreparedListener());
            mPlayer.setSeekCompleteListener(new VideoSeekCompleteListener());
            mPlayer.setDefaultDecoder(1);
        }
    }

    /**
     * 读取视频宽高，若高宽比小于3:4，按屏幕宽度重新设置播放区域高度
     */
    private void setPlayerWidthHeight() {
        mWindowWidth = PublicUtil.getWindowWidth(this);
        mWindowHight = PublicUtil.getWindowHeight(this);
        int videoWidth = mPlayer.getVideoWidth();
        int videoHeight = mPlayer.getVideoHeight();
        // Float division gives the height-to-width ratio. Example: 1920x1080 gives 0.5625, below
        // 0.75, so on a 1080-pixel-wide screen the area becomes 1080*1080/1920 = 607 pixels high
        // (integer division). 640x480 gives exactly 0.75 and keeps its layout.
        float temp = (float) videoHeight / videoWidth;
        if (temp < 0.75) {
            int height = (mWindowWidth * videoHeight) / videoWidth;
            mlp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, height);
            mTitle_rl.setLayoutParams(mlp);
        }
    }

    private void pause() {
        if (mPlayer != null) {
            mPlayer.pause();
            // Marks the pause so onResume can tell a lifecycle pause from a user pause.
            isPausePlayer = true;
        }
    }


    /**
     * Plays without clearing isPausePlayer.
     */
    private void start() {
        if (mPlayer != null) {
            mPlayer.play();
        }
    }

    /**
     * 初始化总时长和进度条
     */
    private void upDataTotalDuration(int ms) {
        mTotalTime_tv.setText(DateUtil.timeFormatString("mm:ss", Long.valueOf(ms)));
        // Same scheme as the audio bar: the range equals the video duration and progress is the
        // play position.
        mSeekBar.setMax(ms);
        mSeekBar.setKeyProgressIncrement(10000);
        mSeekBar.setProgress(0);
        mSeekBar.setSecondaryProgress(0);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromuser) {
                mPlayTime_tv.setText(DateUtil.timeFormatString("mm:ss", Long.valueOf(progress)));
                currentDuration = progress;
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mEnableUpdateProgress = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int ms = seekBar.getProgress();
                // After the seek, the ticker is turned back on by VideoSeekCompleteListener when
                // the seek completes, not here.
                mPlayer.seekTo(ms);

            }
        });

    }

    private void changeProgressUI() {
        // 只有付费视频 or 免费视频才有效
        if (mData != null && "1".equals(mData.contenttype)) {
            if (mData != null && (mData.itype == 1 || mData.itype == 2)) {
                isShowBack = !isShowBack;
                mTitleBar_rl.setVisibility(isShowBack ? View.VISIBLE : View.INVISIBLE);
                if(mData.canapply == 0) {
                    mVideoControl_rl.setVisibility(isShowBack ? View.VISIBLE : View.INVISIBLE);
                }
            } else {
                // Video content with an itype other than 1 or 2 toggles just the title bar.
                isShowBack = !isShowBack;
                mTitleBar_rl.setVisibility(isShowBack ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }

    private void update_progress(int ms) {
        // Setting the progress fires onProgressChanged, which also updates currentDuration.
        mSeekBar.setProgress(ms);
        mPlayTime_tv.setText(DateUtil.timeFormatString("mm:ss", Long.valueOf(ms)));
    }

    private void report_error(String message, boolean isError) {
        ToastUtil.showToast(this, message);
    }

    /**
     * 每秒钟更新一次进度条
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Same self-reposting pattern as mVoiceTimeTask, for the video player.
            if (mPlayer != null && mPlayer.isPlaying() && mEnableUpdateProgress) {
                update_progress(mPlayer.getCurrentPosition());
            }
            mTimerHandler.postDelayed(this, 1000);
        }
    };

    /**
     * 切换标题和播放控制栏的显示
     */
    Runnable mUIRunnable = new Runnable() {
        @Override
        public void run() {
            changeProgressUI();
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Playback resumes only if it was paused for the lifecycle and not by the user, and not
        // after the screen was stopped by going back.
        if (mPlayer != null && !isStopPlayer && isPausePlayer && !mStartStop_iv.isSelected()) {
            isPausePlayer = false;
            mPlayer.play();
        }
        // Takes back the wake lock that onPause released, unless the screen is being left.
        if (mPlayer != null && !isStopPlayer) {
            acquireWakeLock();
        }
    }

    @Override
    protected void onPause() {
        // Pauses only a player that is still playing and not being left; the mark lets onResume
        // start it again. The audio player is not touched here.
        if (!isStopPlayer && !isPausePlayer) {
            if (mPlayer != null) {
                mPlayer.pause();
                isPausePlayer = true;
            }
        }
        releaseWakeLock();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // All tickers (video and audio progress, control bar) are removed so none posts after the
        // screen is gone. stop() sets mPlayer to null.
        mTimerHandler.removeCallbacksAndMessages(null);
        if (mPlayer != null) {
            stop();
            mTimerHandler.removeCallbacks(mRunnable);
        }
        // The wake lock is released whether or not a player existed.
        releaseWakeLock();
        if (mPlayer != null) {
            mPosition = mPlayer.getCurrentPosition();
            stop();
        }

        // The audio player is stopped and released last, with its ticker already removed above.
        if (mVoicePlayer != null) { // 语音释放
            mVoicePlayer.stop();
            mVoicePlayer.release();
            mVoicePlayer = null;
        }
        super.onDestroy();
    }

    private void stop() {
        // Destroys the player and drops the reference, so surface callbacks and initPlayer see no
        // player afterwards.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.destroy();
            mPlayer = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In landscape, back returns to portrait and returns before super.onKeyDown, so the press
        // only leaves full screen. Otherwise the watch time is reported and isStopPlayer set
        // before the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isLandscape) {
                isLandscape = false;
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                changeWindowUI();
                return false;
            }
            canSubmitWatch();
            isStopPlayer = true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private SurfaceHolder.Callback mSurfaceHolderCB = new SurfaceHolder.Callback() {

        @Override
        public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            if (mPlayer != null) {
                // Tells the player about size changes, for example when rotating to or from
                // landscape.
                mPlayer.setSurfaceChanged();
            }
        }

        @Override
        public void surfaceCreated(SurfaceHolder holder) {
            holder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
            // Keeps the screen on while this surface is shown.
            holder.setKeepScreenOn(true);
            // A surface recreated after surfaceDestroyed, such as on return from the background,
            // is given to the existing player; a first surface starts playback.
            if (mPlayer != null) {
                mPlayer.setVideoSurface(mSurfaceView.getHolder().getSurface());
            } else {
                startToPlay();
            }

        }

        @Override
        public void surfaceDestroyed(SurfaceHolder holder) {
            if (mPlayer != null) {
                // The player gives up the surface it draws on before that surface goes away.
                mPlayer.releaseVideoSurface();
            }
        }
    };

    /**
     * 播放控制消息处理
     */
    private Handler mTimerHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_START:
                    startToPlay();
                    break;
                case CMD_STOP:
                    stop();
                    break;
                case CMD_PAUSE:
                    pause();
                    break;
                case CMD_RESUME:
                    start();
                    break;
                case CMD_VOLUME:
                    mPlayer.setVolume(msg.arg1);
                    break;
                case CMD_SEEK:
                    mPlayer.seekTo(msg.arg1);
                    break;
                default:
                    break;

            }
        }
    };

    /**
     * Runs on each prepare, including after a track switch: it turns on ticker updates, sets up
     * the seek bar from the duration, restarts the one-second ticker, schedules the title bar to
     * hide after 3 seconds and resizes the video area.
     */
    private class VideoPreparedListener implements com.alivc.player.MediaPlayer.MediaPlayerPreparedListener {
        @Override
        public void onPrepared() {
            if (mPlayer != null) {
                isPlayerPlay = true;
                mEnableUpdateProgress = true;
                upDataTotalDuration(mPlayer.getDuration());
                mTimerHandler.removeCallbacks(mRunnable);
                mTimerHandler.postDelayed(mRunnable, 1000);
                // 三秒隐藏 播放框
                mTimerHandler.postDelayed(mUIRunnable, 3000);
                setPlayerWidthHeight();

            }

        }
    }

    private class VideoSeekCompleteListener implements com.alivc.player.MediaPlayer.MediaPlayerSeekCompleteListener {
        @Override
        public void onSeekCompleted() {
            // Lets the ticker move the bar again once a user seek has finished.
            mEnableUpdateProgress = true;
        }
    }

    // endregion

    private void acquireWakeLock() {
        // The lock is created once and acquired on each call; SCREEN_BRIGHT_WAKE_LOCK keeps the
        // screen on and bright.
        if (null == mWakeLock) {
            PowerManager pm = (PowerManager) this.getSystemService(Context.POWER_SERVICE);
            mWakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "SmsSyncService.sync() wakelock.");
        }
        mWakeLock.acquire();
    }

    private void releaseWakeLock() {
        if (null != mWakeLock) {
            mWakeLock.release();
            // The reference is dropped after release, so the next acquire builds a new lock.
            mWakeLock = null;
        }
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            if (requestCode == REQUEST_GET_DETAIL_CODE) { // 请求结果
                // Only the first item of the returned list is used; an empty or failed response
                // leaves mData null and the screen as loaded.
                CourseDetailEntity courseInfoData = ServiceCallBackUtil.callBackResult(result,
                        CourseDetailEntity.class, LittleCourseDetailActivity.this);
                if (courseInfoData != null && courseInfoData.data != null && courseInfoData.data.size() > 0) {
                    mData = courseInfoData.data.get(0);
                    // Video content hides the shared top bar and shows the screen's own title bar;
                    // from KitKat on the video area is 200dp high with 22dp of top padding.
                    if ("1".equals(mData.contenttype)) {
                        topbar.setVisibility(View.GONE);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                    DimenUtils.dip2px(LittleCourseDetailActivity.this, 200));
                            mTitle_rl.setLayoutParams(lp);
                            mTitle_rl.setPadding(0, DimenUtils.dip2px(LittleCourseDetailActivity.this, 22), 0, 0);
                        }
                        mTitleBar_rl.setVisibility(View.VISIBLE);
                    }
                    if ("2".equals(mData.contenttype) || "3".equals(mData.contenttype)) { // 音频or文字
                        // Audio and text are forced to itype 0, which every later branch relies
                        // on.
                        mData.itype = 0;
                    }
                    initDetailView();
                }
            } else if (requestCode == REQUEST_ADD_COMMENT_CODE) { // 评论回复的结果
                if (ServiceCallBackUtil.callBackResult(result, LittleCourseDetailActivity.this, false)) {
                    ToastUtil.showToast(getApplicationContext(), getString(R.string.comment_success));
                    mDetailComment_widget.updateComment();
                    BaseConstants.isConmmented = true;
                } else {
                    ToastUtil.showToast(LittleCourseDetailActivity.this, "评论失败");
                }
            } else if (requestCode == REQUEST_ADD_COMMENT_LIKE) { // 评论点赞结果
                if (ServiceCallBackUtil.callBackResult(result, LittleCourseDetailActivity.this, false)) {
                    mDetailComment_widget.addCommentLike();
                } else {
                    ToastUtil.showToast(LittleCourseDetailActivity.this, "点赞失败");
                }
            } else if (requestCode == REQUEST_ADD_COMMENT_BOUNTY) { // 评论打赏结果
                if (ServiceCallBackUtil.callBackResult(result, LittleCourseDetailActivity.this, false)) {
                    mDetailComment_widget.addCommentBounty();
                } else {
                    ToastUtil.showToast(LittleCourseDetailActivity.this, "打赏失败");
                }
            } else if (requestCode == REQUEST_CHANGE_COURSE_CODE) { // 课程喜欢
                if (ServiceCallBackUtil.callBackResult(result, LittleCourseDetailActivity.this, false)) {
                    mCourseType_widget.changeZanStatu();
                } else {
                    ToastUtil.showToast(LittleCourseDetailActivity.this, "课程点赞失败");
                    mCourseType_widget.resetZan();
                }
            } else if (requestCode == REQUEST_BOUNTY_COURSE_CODE) { // 课室打赏结果
                if (ServiceCallBackUtil.callBackResult(result, LittleCourseDetailActivity.this, false)) {
                    ToastUtil.showToast(LittleCourseDetailActivity.this, "谢谢小主打赏！！！");
                } else {
                    ToastUtil.showToast(LittleCourseDetailActivity.this, "打赏失败");
                }
            } else if (requestCode == REQUEST_ADD_COURSE_APPLY) { // 购买结果
                if (ServiceCallBackUtil.callBackResult(result, LittleCourseDetailActivity.this, false)) {
                    // Access is granted locally before the branch. For paid video the buy bar
                    // gives way to the reward icon and the player is set up; itype 3 and 4 only
                    // tell the type widget.
                    mData.canapply = 0;
                    if (mData.itype == 2) {
                        ToastUtil.showToast(LittleCourseDetailActivity.this, getString(R.string.charge_success));
                        setChargeBuyState();
                        mSurfaceView.setVisibility(View.VISIBLE);
                        mCourseDetail_iv.setVisibility(View.GONE);
                        if (mData.dirlist != null && mData.dirlist.size() > 0 && !TextUtils.isEmpty(mData.dirlist.get(0).videourl)) {
                            initPlayerView();
                        } else
                            takeNoVideoUrl();
                    } else if (mData.itype == 3) {
                        ToastUtil.showToast(LittleCourseDetailActivity.this, getString(R.string.buy_success));
                        mCourseType_widget.setApply(mData.canapply);
                    } else if (mData.itype == 4) {
                        ToastUtil.showToast(LittleCourseDetailActivity.this, getString(R.string.apply_success));
                        mCourseType_widget.setApply(mData.canapply);
                    }
                } else {
                    // The failure message depends on itype: 4 gets the apply error, all others the
                    // buy error.
                    if (mData.itype == 4) {
                        ToastUtil.showToast(LittleCourseDetailActivity.this, getString(R.string.apply_error));
                    } else {
                        ToastUtil.showToast(LittleCourseDetailActivity.this, getString(R.string.buy_error));
                    }
                }
            } else if (requestCode == REQUEST_WATCH) { // 浏览时长
                if (ServiceCallBackUtil.callBackResult(result, LittleCourseDetailActivity.this, false)) {
                    // A recorded watch sets a global flag asking for the course list to refresh.
                    BaseConstants.needRefreshLittleCource = true;
                }
            }
            // Closes the progress dialog for every request code, including those that did not open
            // it.
            dismissProgressDialog();
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // A failed like request restores the widget's like state; every failure shows the
            // server message.
            if (requestCode == REQUEST_CHANGE_COURSE_CODE) {
                mCourseType_widget.resetZan();
            }
            ToastUtil.showToast(getApplicationContext(), msg);
            dismissProgressDialog();
        }
    };

    /**
     * Only tells the user; nothing is played and no state changes.
     */
    private void takeNoVideoUrl() {
        ToastUtil.showToast(LittleCourseDetailActivity.this, "无视频链接！");
    }

    private void takeNoVoiceUrl() {
        ToastUtil.showToast(LittleCourseDetailActivity.this, "无音频链接！");
    }
}
