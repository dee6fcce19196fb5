/*
 * Shows one course's detail controls from a single inflated layout holding four panels, all hidden
 * until setData picks which to show: itype 1 or 2 shows the normal panel, 3 the live panel and 4
 * the offline panel, while contenttype "2" shows the audio panel alongside any of them. Clicks are
 * not acted on here but forwarded to the registered OnChangeTypeDetailListener, and the caller
 * reports results back through changeZanStatu, resetZan, setApply and setVoicePlay. setData must
 * run before setApply and changeZanStatu, which read mData.
 */
package com.lanronex.litlecourse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanronex.litlecourse.R;
import com.lanronex.litlecourse.entity.CourseDetailEntity;
import com.dradavia.yj.Util.DialogUitl;

/**
 * 课程详情页的布局(直播，日常)
 */
public class CourseTypeWidget extends FrameLayout implements View.OnClickListener {

    private Context mContext;
    private View mRootView;
    private OnChangeTypeDetailListener mListener;
    /**
     * Course last passed to setData; setType, setApply and changeZanStatu read its itype and
     * contenttype, and changeZanStatu adjusts its likecount in place.
     */
    private CourseDetailEntity.CourseDetailItem mData;
    // 日常
    private RelativeLayout mNormal_rl;
    private TextView mNormal_watchCount_tv;
    private LinearLayout mNormal_zan_ll;
    private ImageView mNormal_zan_iv;
    private TextView mNormal_zan_tv;
    // 直播
    private LinearLayout mLive_ll;
    private TextView mLive_wait_tv;
    private TextView mLive_time_tv;
    private TextView mLive_price_tv;
    private TextView mLive_buy_tv;
    private TextView mLive_number_tv;
    // 线下课程
    private RelativeLayout mOffLine_rl;
    private TextView mOffLine_time_tv;
    private TextView mOffLine_price_tv;
    private TextView mOffLine_place_tv;
    private TextView mOffLine_placeDes_tv;
    private TextView mOffLine_buy_tv;
    private TextView mOffLine_number_tv;
    // 音频课程
    private RelativeLayout mVoice_rl;
    private ImageView mVoice_startStop_iv;
    private ImageView mVoice_next_iv;
    private ImageView mVoice_last_iv;
    private LinearLayout mVoice_zan_ll;
    private TextView mVoice_zan_tv;
    private ImageView mVoice_zan_iv;

    /**
     * Guard against repeated like requests: cleared when a like click is forwarded and set back
     * only by changeZanStatu or resetZan, so further like clicks are ignored while a request is
     * outstanding.
     */
    private boolean canLike = true;
    /**
     * Whether the course is shown as liked; taken from canlike == 0 in setData and flipped by
     * changeZanStatu. The normal and audio panels share this one flag.
     */
    private boolean isZanVideo;
    /**
     * Play state shown by the start/stop button's selected state; toggled by clicks and
     * overwritten by setVoicePlay.
     */
    private boolean mIsVoicePlay;

    public CourseTypeWidget(Context context) {
        this(context, null);
    }

    public CourseTypeWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as root attaches the layout to the widget, so initView can look up
        // its children through mRootView.
        mRootView = View.inflate(mContext, R.layout.widget_type_player, this);
        initView();
        initEvent();
    }

    private void initView() {
        mNormal_rl = (RelativeLayout) mRootView.findViewById(R.id.widget_play_type_normal_rl);
        mLive_ll = (LinearLayout) mRootView.findViewById(R.id.widget_play_type_live_ll);
        mOffLine_rl = (RelativeLayout) mRootView.findViewById(R.id.widget_play_type_offLine_rl);
        mVoice_rl = (RelativeLayout) mRootView.findViewById(R.id.widget_play_type_voice_rl);

        // 默认都不可见
        mNormal_rl.setVisibility(View.GONE);
        mLive_ll.setVisibility(View.GONE);
        mOffLine_rl.setVisibility(View.GONE);
        mVoice_rl.setVisibility(View.GONE);

        // 普通
        mNormal_watchCount_tv = (TextView) mRootView.findViewById(R.id.widget_type_normal_watchCount_tv);
        mNormal_zan_ll = (LinearLayout) mRootView.findViewById(R.id.widget_type_normal_zan_ll);
        mNormal_zan_iv = (ImageView) mRootView.findViewById(R.id.widget_type_normal_zan_iv);
        mNormal_zan_tv = (TextView) mRootView.findViewById(R.id.widget_type_normal_zan_tv);
        // 直播
        mLive_wait_tv = (TextView) mRootView.findViewById(R.id.widget_type_live_wait_tv);
        mLive_time_tv = (TextView) mRootView.findViewById(R.id.widget_type_live_time_tv);
        mLive_price_tv = (TextView) mRootView.findViewById(R.id.widget_type_live_price_tv);
        mLive_buy_tv = (TextView) mRootView.findViewById(R.id.widget_type_live_buy_tv);
        mLive_number_tv = (TextView) mRootView.findViewById(R.id.widget_type_live_number_tv);
        // 线下课程
        mOffLine_time_tv = (TextView) mRootView.findViewById(R.id.widget_type_offLine_time_tv);
        mOffLine_price_tv = (TextView) mRootView.findViewById(R.id.widget_type_offLine_price_tv);
        mOffLine_place_tv = (TextView) mRootView.findViewById(R.id.widget_type_offLine_place_tv);
        mOffLine_placeDes_tv = (TextView) mRootView.findViewById(R.id.widget_type_offLine_placeDes_tv);
        mOffLine_buy_tv = (TextView) mRootView.findViewById(R.id.widget_type_offLine_buy_tv);
        mOffLine_number_tv = (TextView) mRootView.findViewById(R.id.widget_type_offLine_number_tv);
        // 音频课程
        mVoice_startStop_iv = (ImageView) mRootView.findViewById(R.id.widget_type_voice_startStop_iv);
        mVoice_next_iv = (ImageView) mRootView.findViewById(R.id.widget_type_voice_next_iv);
        mVoice_last_iv = (ImageView) mRootView.findViewById(R.id.widget_type_voice_last_iv);
        mVoice_zan_ll = (LinearLayout) mRootView.findViewById(R.id.widget_type_voice_zan_ll);
        mVoice_zan_tv = (TextView) mRootView.findViewById(R.id.widget_type_voice_zan_tv);
        mVoice_zan_iv = (ImageView) mRootView.findViewById(R.id.widget_type_voice_zan_iv);

    }

    private void initEvent() {
        // Only these seven views react to clicks; onClick tells them apart by view id.
        mNormal_zan_ll.setOnClickListener(this);
        mLive_buy_tv.setOnClickListener(this);
        mOffLine_buy_tv.setOnClickListener(this);
        mVoice_startStop_iv.setOnClickListener(this);
        mVoice_next_iv.setOnClickListener(this);
        mVoice_last_iv.setOnClickListener(this);
        mVoice_zan_ll.setOnClickListener(this);
    }

    /**
     * 根据课程类型，调整布局
     *
     * @param type 1、2普通,3直播课程,4线下课程
     */
    private void setType(int type) {
        mNormal_rl.setVisibility(type == 1 || type == 2 ? View.VISIBLE : View.GONE);
        mLive_ll.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
        mOffLine_rl.setVisibility(type == 4 ? View.VISIBLE : View.GONE);
        // The audio panel depends on contenttype rather than type, so it can show beside another
        // panel: itype 1 with contenttype "2" leaves both the normal and audio panels visible.
        mVoice_rl.setVisibility("2".equals(mData.contenttype) ? View.VISIBLE : View.GONE);
    }

    public void setData(CourseDetailEntity.CourseDetailItem data) {
        mData = data;
        // mData is assigned before this call because setType reads mData.contenttype. An itype
        // outside 1 to 4 hides the first three panels and fills none of them.
        setType(mData.itype);
        if (mData.itype == 1 || mData.itype == 2) {
            initNormalView(data);
        } else if (mData.itype == 3) {
            initLiveView(data);
        } else if (mData.itype == 4) {
            initOffLine(data);
        }
        if ("2".equals(mData.contenttype)) {
            initVoice(data);
        }
    }

    private void initNormalView(CourseDetailEntity.CourseDetailItem data) {
        // canlike 0 means the course is already liked: the like icon shows selected and isZanVideo
        // starts true.
        mNormal_zan_iv.setSelected(data.canlike == 0);
        isZanVideo = data.canlike == 0;
        mNormal_watchCount_tv.setText(data.watchcount);
        // likecount is numeric (changeZanStatu increments it), so it is turned into a String
        // first; passing an int to setText would be taken as a string resource id.
        mNormal_zan_tv.setText(data.likecount + "");
    }

    private void initLiveView(CourseDetailEntity.CourseDetailItem data) {
        mLive_price_tv.setText("￥" + data.price);
        mLive_time_tv.setText(data.livetime);
        mLive_number_tv.setText("已有" + data.applycount + "人报名");
        // setApply chooses the live button from mData.itype, which is 3 on this path.
        setApply(data.canapply);
    }

    private void initOffLine(CourseDetailEntity.CourseDetailItem data) {
        mOffLine_time_tv.setText(data.livetime);
        mOffLine_price_tv.setText("￥" + data.price);
        mOffLine_number_tv.setText("已有" + data.applycount + "人报名");
        setApply(data.canapply);
    }

    private void initVoice(CourseDetailEntity.CourseDetailItem data) {
        mVoice_zan_iv.setSelected(data.canlike == 0);
        // Uses the same canlike rule as initNormalView; when both panels show, both write the same
        // value to isZanVideo.
        isZanVideo = data.canlike == 0;
        mVoice_zan_tv.setText(data.likecount + "");
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.widget_type_normal_zan_ll || id == R.id.widget_type_voice_zan_ll) {
            // 当点赞的时候需要加上一个限制，将这个点赞按钮让它在当前界面上不可再点击
            if (canLike && mListener != null) {
                canLike = false;
                // The argument is the requested new state: 1 when the course is not yet liked, 0
                // when it is. canLike is cleared first so a second tap before the reply is
                // ignored.
                mListener.onZanClick(!isZanVideo ? 1 : 0);
            }
        } else if (id == R.id.widget_type_live_buy_tv) {
            // onApplyClick is reached only through the confirmation dialog's OkListener, not
            // directly from the tap; the live button uses the whether_buy prompt and the offline
            // one whether_apply.
            DialogUitl.showDialog(mContext, mContext.getString(R.string.whether_buy), new DialogUitl.OkListener() {

                @Override
                public void okMethod() {
                    if (mListener != null) {
                        mListener.onApplyClick();
                    }
                }
            });
        } else if (id == R.id.widget_type_offLine_buy_tv) {
            DialogUitl.showDialog(mContext, mContext.getString(R.string.whether_apply), new DialogUitl.OkListener() {
                @Override
                public void okMethod() {
                    if (mListener != null) {
                        mListener.onApplyClick();
                    }
                }
            });
        } else if (id == R.id.widget_type_voice_startStop_iv) {
            // The new state is shown and sent together, so the button flips even when no listener
            // is set.
            mIsVoicePlay = !mIsVoicePlay;
            mVoice_startStop_iv.setSelected(mIsVoicePlay);
            if (mListener != null) mListener.onVoiceStateClick(mIsVoicePlay);
        } else if (id == R.id.widget_type_voice_next_iv) {
            // true is sent for the next button and false for the previous one; no track state is
            // kept here.
            if (mListener != null) mListener.onVoiceNextOrLastClick(true);
        } else if (id == R.id.widget_type_voice_last_iv) {
            if (mListener != null) mListener.onVoiceNextOrLastClick(false);
        }
    }

    public void setOnChangeTypeDetailListener(OnChangeTypeDetailListener listener) {
        mListener = listener;
    }

    /**
     * Reads mData.itype, so it needs setData first; any itype other than 3 or 4 changes nothing.
     * Either button is enabled only when isApply is 1.
     */
    public void setApply(int isApply) {
        if (mData.itype == 3) {
            // For the live course isApply 0 shows has_buy and any other value shows buy, though
            // only 1 leaves the button clickable.
            mLive_buy_tv.setText(isApply == 0 ? mContext.getString(R.string.has_buy) : mContext.getString(R.string.buy));
            mLive_buy_tv.setEnabled(isApply == 1);
        } else if (mData.itype == 4) {
            // For the offline course only 1 shows i_want_apply; every other value shows has_apply.
            mOffLine_buy_tv.setText(isApply == 1 ? mContext.getString(R.string.i_want_apply) : mContext.getString(R.string.has_apply));
            mOffLine_buy_tv.setEnabled(isApply == 1);
        }
    }

    /**
     * Called after a like request succeeds: re-enables like clicks, flips isZanVideo and moves
     * likecount one step with it, e.g. 10 likes while not liked becomes liked with 11.
     */
    public void changeZanStatu() {
        canLike = true;
        isZanVideo = !isZanVideo;
        if (isZanVideo) {
            mData.likecount++;
        } else {
            mData.likecount--;
        }
        // Updates every panel that shows the like state, since both share it.
        if ("2".equals(mData.contenttype)) {
            mVoice_zan_iv.setSelected(isZanVideo);
            mVoice_zan_tv.setText(mData.likecount + "");
        }
        // The normal panel is refreshed for itype 1 or 2 and also for any course whose contenttype
        // isn't "2"; for itype 3 with contenttype "2" only the audio panel above changes.
        if (mData.itype == 1 || mData.itype == 2 || !"2".equals(mData.contenttype)) {
            mNormal_zan_iv.setSelected(isZanVideo);
            mNormal_zan_tv.setText(mData.likecount + "");
        }
    }

    /**
     * A like request failed: the state stays as it was and the button may be pressed again.
     */
    public void resetZan() {
        canLike = true;
    }

    /**
     * Sets the play state from outside without calling onVoiceStateClick, so the listener is not
     * told about a change it made itself.
     */
    public void setVoicePlay(boolean isVoicePlay) {
        mIsVoicePlay = isVoicePlay;
        mVoice_startStop_iv.setSelected(mIsVoicePlay);
    }

    /**
     * Callbacks for the forwarded clicks; each onZanClick must be answered by changeZanStatu or
     * resetZan, or like clicks stay blocked.
     */
    public interface OnChangeTypeDetailListener {
        void onZanClick(int type);

        void onApplyClick();

        void onVoiceStateClick(boolean isPlay);

        void onVoiceNextOrLastClick(boolean isNext);
    }

}
