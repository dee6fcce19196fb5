/*
 * Shows a looping image carousel with page-indicator dots that advances on a timer and reports
 * taps by image index. setData builds one ImageView per image (four for two images) and draws one
 * dot per image. It then installs an adapter that reports 50000 pages when there is more than one
 * image and maps each page to a view by modulo, and posts the auto-advance task on a new Handler.
 * The page listener moves the selected dot, the touch listener pauses and resumes the timer around
 * user swipes, and attach and detach restart and cancel the pending posts.
 */
package com.dradavia.yj.widget.CarouselFigure;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.DimenUtils;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.entity.CarouselFigureEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述:图播放小部件
 */
public class CarouselFigureWidget extends RelativeLayout {
    private Context mContext;
    private View mRootView;
    private ViewPager mViewPager;
    private LinearLayout mPointContainer;
    private List<ImageView> mDatas = new ArrayList<>();
    private TurnToPlayTask mTask;
    private Handler mHandler;
    private OnTrueToPlayListener mListener;
    private TurnToPlayAdAapter mTurnToPlayAdAapter;
    /**
     * Delay in milliseconds between automatic page advances.
     */
    private int mIntervalTime = 4000;
    /**
     * Page count reported for two or more images, which gives the pager a long run of pages to
     * scroll through in both directions.
     */
    private int mMaxValue = 50000;
    /**
     * Number of images from the last non-empty setData; mDatas holds more views than this when
     * there are two images.
     */
    private int mDataSize;


    public CarouselFigureWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;

        mRootView = View.inflate(context, R.layout.widget_turn_to_play, this);
        // The widget stays hidden until setData receives at least one image.
        mRootView.setVisibility(GONE);

        mViewPager = (ViewPager) mRootView.findViewById(R.id.widget_turnToPlay_vp);
        mPointContainer = (LinearLayout) mRootView.findViewById(R.id.widget_turnToPlay_ll);

        // 设置触摸监听
        mViewPager.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks parent views not to intercept this gesture, so an enclosing scrolling view
                // does not take over horizontal swipes.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (mTask !=null) { // 如果设置了数据
                    // 如果用户按下或正在滑动
                    if (event.getAction() == MotionEvent.ACTION_DOWN
                            || event.getAction() == MotionEvent.ACTION_MOVE) {
                        // 停止轮播任务
                        mHandler.removeCallbacks(mTask);
                    } else {
                        // Any other action, such as lifting the finger, restarts the countdown
                        // with a full interval.
                        mHandler.postDelayed(mTask, mIntervalTime);
                    }
                }

                // Returning false leaves the event to the ViewPager, so swiping still works.
                return false;
            }
        });
    }


    public CarouselFigureWidget(Context context) {
        this(context,null);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only restarts when a multi-image carousel is set up; removing the task first keeps it
        // from being queued twice.
        if (mHandler != null && mTask != null && mTurnToPlayAdAapter != null && mDataSize != 1) {
            mHandler.removeCallbacks(mTask);
            mHandler.postDelayed(mTask, mIntervalTime);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mHandler != null) {
            // Removes the pending auto-advance task and the one-second initial step together.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    /**
     * 设置数据
     *
     * @param data
     */
    public void setData(List<CarouselFigureEntity> data) {
        mDatas.clear();
        if (data == null || data.size() == 0) {
            // 数据为空时隐藏并停止轮播
            mRootView.setVisibility(GONE);
            if(mHandler != null && mTask!= null) {
                mHandler.removeCallbacksAndMessages(null);
            }
            // 清空适配器
            if(mTurnToPlayAdAapter != null) {
                mTurnToPlayAdAapter.notifyDataSetChanged();
                // Dropping the adapter also stops onAttachedToWindow from restarting the timer for
                // an empty carousel.
                mTurnToPlayAdAapter = null;
            }
        } else {
            mRootView.setVisibility(VISIBLE);
            // 停止上一次的轮播任务
            if(mHandler != null && mTask!= null) {
                mHandler.removeCallbacksAndMessages(null);
            }

            // 设置图片
            mDataSize = data.size();
            if (mDataSize == 1) {
                ImageView iv = new ImageView(mContext);
                iv.setImageResource(R.drawable.zhanwei300);
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageUtil.setImageToUrlCatouseFigure(mContext,iv, data.get(0).iimg);
                mDatas.add(iv);
            } else if (mDataSize == 2) {
                // Two images get four views in the order image 0, 1, 0, 1. Indexes are taken
                // modulo 4, so the current page and its neighbours on each side always map to
                // different views; a single view cannot be shown in two pages at once.
                for (int i = 0; i < mDataSize+2; i++) {
                    ImageView iv = new ImageView(mContext);
                    iv.setImageResource(R.drawable.zhanwei300);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    if(i == mDataSize) {
                        ImageUtil.setImageToUrlCatouseFigure(mContext,iv, data.get(0).iimg);
                    } else if(i == mDataSize+1) {
                        ImageUtil.setImageToUrlCatouseFigure(mContext,iv, data.get(1).iimg);
                    }else {
                        ImageUtil.setImageToUrlCatouseFigure(mContext, iv, data.get(i).iimg);
                    }
                    mDatas.add(iv);

                }
            } else {
                for (int i = 0; i < mDataSize; i++) {
                    ImageView iv = new ImageView(mContext);
                    iv.setImageResource(R.drawable.zhanwei300);
                    iv.setScaleType(ImageView.ScaleType.FIT_XY);
                    ImageUtil.setImageToUrlCatouseFigure(mContext,iv,data.get(i).iimg);
                    mDatas.add(iv);
                }
            }


            // 根据图片数量创建页号小圆点
            mPointContainer.removeAllViews(); // 先清空子视图
            // Dots are counted by images, not views, so two images give two dots even though there
            // are four views.
            if (data.size() > 1) { // 只有一张图的情况，默认不显示页号小圆点
                for (int i = 0; i < data.size(); i++) {
                    View point = new View(mContext);
                    point.setBackgroundResource(R.drawable.point_normal);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            DimenUtils.dip2px(mContext,6),
                            DimenUtils.dip2px(mContext,6));
                    if (i != 0) {
                        params.leftMargin = DimenUtils.dip2px(mContext,5);
                    } else { // 第一张默认选中位置
                        point.setBackgroundResource(R.drawable.point_selected);
                    }
                    mPointContainer.addView(point, params);
                }
            }

            mTurnToPlayAdAapter = new TurnToPlayAdAapter();
            mViewPager.setAdapter(mTurnToPlayAdAapter);
            mViewPager.setOnPageChangeListener(new TurnToPlayPagerListener());
            if (mDataSize != 1) {
                // Picks a page near the middle whose view index is the last one. With 3 views,
                // 25000 - 25000 % 3 - 1 = 24998, and 24998 % 3 = 2. With four views the page is
                // 24999, and 24999 % 4 = 3, which holds image 1.
                int pos = mMaxValue / 2 - (mMaxValue / 2) % mDatas.size() - 1;
                mViewPager.setCurrentItem(pos);
                // A fresh handler and task are created on every call; everything pending on the
                // previous handler was removed above.
                mHandler = new Handler();
                mTask = new TurnToPlayTask();
                // One second later the pager moves forward one page, onto a page whose view index
                // is 0, matching the first dot that was marked selected above.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int count = mTurnToPlayAdAapter.getCount();
                        if (count > 1) {
                            int index = mViewPager.getCurrentItem();
                            index = (index + 1) % count;
                            mViewPager.setCurrentItem(index, true);
                        }
                    }
                }, 1000);

                // The repeating task starts after a full interval counted from now, not from the
                // one-second step.
                mHandler.postDelayed(mTask, mIntervalTime);
            }
        }
    }

    /**
     * 设置播放回调监听
     *
     * @param mListener
     */
    public void setOnTrueToPlayListener(OnTrueToPlayListener mListener) {
        this.mListener = mListener;
    }

    /**
     * 【轮播】适配器
     * ViewPager - 自动轮播时用无限多的页，从中间位置开始轮播（最多使用一半）
     */
    private class TurnToPlayAdAapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count;
            if (mDatas != null) {
                // A single image gives exactly one page, so it cannot be swiped or advanced.
                count = mDataSize == 1 ? 1 : mMaxValue;
            } else {
                count = 0;
            }
            return count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = null;
            if (mDatas.size() > 0) {
                int pos = position % mDatas.size(); // 因为返回的是无限大的数值，所以需要计算出集合中实际应该取的索引
                view = mDatas.get(pos);
                // 注意：这里能进来，可能是广告已经被显示到其他容器上了，需要先把图片移除，
                // 否则显示到当前容器上时出错
                ViewParent parent = view.getParent();
                if (parent != null) {
                    ViewGroup vg = (ViewGroup) parent;
                    vg.removeView(view);
                }

                // 监听【轮播】页面的点击事件
                view.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mListener != null) {
                            // 获取当前【轮播】列表的索引
                            int pos = mViewPager.getCurrentItem();
                            if(mDataSize == 2) {
                                pos = pos % 2;
                            } else {
                                pos = pos % mDatas.size();
                            }
                            mListener.onTrueToPlay(pos);
                        }
                    }
                });
                container.addView(view);
            }
            // With no views, null is returned and nothing is added to the container.
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
        }
    }

    /**
     * 【轮播】自动播放
     */
    private class TurnToPlayTask implements Runnable {
        @Override
        public void run() {
            int count = mTurnToPlayAdAapter.getCount();
            if (count > 1) {
                int index = mViewPager.getCurrentItem();
                // Wraps to page 0 after the last of the 50000 pages.
                index = (index + 1) % count;
                mViewPager.setCurrentItem(index, true);
            }
            // Reposts itself, so advances repeat every interval until the callbacks are removed.
            mHandler.postDelayed(this, mIntervalTime);
        }
    }

    /**
     * 【轮播】页面监听器
     */
    private class TurnToPlayPagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageSelected(int position) {
            int pos;
            // For two images the four views repeat images 0 and 1, so the page modulo 2 gives the
            // dot index; for example, page 25001 selects dot 1.
            if(mDataSize == 2) {
                pos = position % 2;
            } else {
                pos = position % mDatas.size(); // 实际位置
            }
            // 切换小圆点位置：为了让pos位置的为选中状态
            int count = mPointContainer.getChildCount();
            for (int i = 0; i < count; i++) {
                View view = mPointContainer.getChildAt(i);
                // At most one dot ends up selected and every other dot is reset to normal, so an
                // earlier selection never lingers.
                if (i == pos) {
                    view.setBackgroundResource(R.drawable.point_selected);
                } else {
                    view.setBackgroundResource(R.drawable.point_normal);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }
    }

    /**
     * Receives the index of the tapped image in the list passed to setData.
     */
    public interface OnTrueToPlayListener {
        void onTrueToPlay(int pos);
    }
}
