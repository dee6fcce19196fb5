/*
 * Lays out ColumnListEntity values as pages of four name/value cells in a ViewFlipper, with a row
 * of indicator bars when there is more than one page. setData rebuilds the pages and the bars and
 * resets the current page to 0. Each page's GridView feeds its touches to one shared
 * GestureDetector whose listener is this widget. A horizontal fling of more than 80 pixels flips
 * the page and moves the wide bar through initPointView. mSelectPager and mViewFlipperSize are the
 * state that keeps the flipper and the bars in step.
 */
package com.lanronex.workchart.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lanronex.workchart.R;
import com.dradavia.yj.Util.DimenUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.entity.ColumnListEntity;

import java.util.List;

/**
 * Description: 工作计划标题栏
 */
public class WorkPlanTitleBarWidget extends RelativeLayout implements GestureDetector.OnGestureListener {

    private View mRootView;
    private Context mContext;
    private ViewFlipper mWorkPlan_vf;
    private GestureDetector gestureDetector;
    private int mViewFlipperSize; //viewfilpper 页数
    private LinearLayout mPoint_ll;
    /**
     * Index of the shown page; it changes only in steps of one, in initPointView, and stays
     * between 0 and mViewFlipperSize - 1.
     */
    private double mSelectPager; //当前选中的page
    /**
     * Bar sizes in dp: an unselected bar is 5 by 5 and the selected one 15 wide by 5 high, and 5
     * is also the gap between bars.
     */
    private int pointHight = 5;
    private int pointWidth = 15;

    public WorkPlanTitleBarWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initView();
    }

    public WorkPlanTitleBarWidget(Context context) {
        this(context, null);
    }

    /**
     * 初始化布局
     */

    private void initView() {
        mRootView = View.inflate(mContext, R.layout.widget_work_plan_title_bar, this);
        mWorkPlan_vf = (ViewFlipper) mRootView.findViewById(R.id.widget_work_plan_flipper);
        // One detector serves every page, and its callbacks are this widget's OnGestureListener
        // methods.
        gestureDetector = new GestureDetector(this);
        mPoint_ll = (LinearLayout) mRootView.findViewById(R.id.widget_work_plan_point_ll);
    }

    /**
     * 获取Gridview
     */
    private GridView getGridView(List<ColumnListEntity> data) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        GridView workPlan_gv = new GridView(mContext);
        workPlan_gv.setNumColumns(4);
        workPlan_gv.setGravity(Gravity.CENTER_VERTICAL);
        workPlan_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        workPlan_gv.setVerticalSpacing(1);
        workPlan_gv.setHorizontalSpacing(1);
        workPlan_gv.setLayoutParams(params);

        workPlan_gv.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning the detector's result lets the grid handle events the detector does
                // not consume, such as the down event, for which onDown returns false.
                return gestureDetector.onTouchEvent(event);
            }
        });

        workPlan_gv.setAdapter(new BaseCommonAdapter<ColumnListEntity>(mContext, data, R.layout.item_work_plan) {

            @Override
            public void convert(ViewHolder holder, ColumnListEntity item, int position) {
                TextView des_tv = (TextView) holder.getView(R.id.item_work_plan_des_tv);
                TextView content_tv = (TextView) holder.getView(R.id.item_work_plan_content_tv);
                // Each name cell is a quarter of the window width, matching the four columns.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(PublicUtil.getWindowWidth(mContext) / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
                des_tv.setLayoutParams(layoutParams);
                des_tv.setText(item.colname);
                // A null or empty value is shown as 0.
                content_tv.setText(TextUtils.isEmpty(item.colvalue) ? "0" : item.colvalue);
            }
        });
        return workPlan_gv;
    }

    /**
     * 设置数据
     */
    public void setData(List<ColumnListEntity> data) {
        mPoint_ll.removeAllViews();
        mWorkPlan_vf.removeAllViews();

        // Views are cleared first, so null or empty data leaves no stale pages behind once both
        // views are hidden.
        if (data == null || data.size() == 0) {
            mPoint_ll.setVisibility(GONE);
            mWorkPlan_vf.setVisibility(GONE);
            return;
        }
        mSelectPager = 0;

        mPoint_ll.setVisibility(VISIBLE);
        mWorkPlan_vf.setVisibility(VISIBLE);

        //每四个创建一个页面
        mViewFlipperSize = (int) Math.ceil(data.size() / 4f);
        // Example: 10 items give ceil(10 / 4f) = 3 pages; exactly 4 items give 1 page, and the bar
        // row is then hidden and left empty.
        mPoint_ll.setVisibility(mViewFlipperSize == 1 ? GONE : VISIBLE);

        //动态创建线段显示
        if (mViewFlipperSize != 1)
            for (int i = 0; i < mViewFlipperSize; i++) {
                View point = new View(mContext);
                point.setBackgroundResource(R.drawable.work_plan_normal_shpae);
                LinearLayout.LayoutParams params = null;
                // The first bar starts wide with no margin, marking page 0 as selected, and later
                // bars are narrow with a left gap.
                if (i != 0) {
                    params = new LinearLayout.LayoutParams(DimenUtils.dip2px(mContext, pointHight), DimenUtils.dip2px(mContext, pointHight));
                    params.leftMargin = DimenUtils.dip2px(mContext, pointHight);
                } else {
                    params = new LinearLayout.LayoutParams(DimenUtils.dip2px(mContext, pointWidth), DimenUtils.dip2px(mContext, pointHight));
                }
                mPoint_ll.addView(point, params);
            }

        //创建gridview
        int start = 0;
        for (int i = 0; i < mViewFlipperSize; i++) {
            if (i == 0)
                start = 0;
            else
                start = start + 4;
            // Each page takes four items and the last takes the rest; for 10 items the ranges are
            // 0-4, 4-8 and 8-10. subList returns views backed by data, so the caller's list must
            // not change in size afterwards.
            List<ColumnListEntity> workDataItem = data.subList(start, i != mViewFlipperSize - 1 ? start + 4 : data.size());
            GridView workItem_gv = getGridView(workDataItem);
            mWorkPlan_vf.addView(workItem_gv, i);
        }
    }

    /**
     * 初始化指示点，
     */

    private void initPointView(int index) {
        // Steps past either end are ignored. With one page, onFling's own checks return before
        // this is reached, so the empty bar row is never read.
        if (mSelectPager == 0 && index == -1) {
            return;
        } else if (mSelectPager == mViewFlipperSize - 1 && index == 1) {
            return;
        }
        mSelectPager = mSelectPager + index;
        for (int i = 0; i < mViewFlipperSize; i++) {
            View view = mPoint_ll.getChildAt(i);
            LinearLayout.LayoutParams params = null;
            // mSelectPager holds only whole numbers, so this equality picks out exactly the
            // selected bar; every bar after the first gets the 5 dp gap, selected or not.
            if (i == mSelectPager)
                params = new LinearLayout.LayoutParams(DimenUtils.dip2px(mContext, pointWidth), DimenUtils.dip2px(mContext, pointHight));
            else {
                params = new LinearLayout.LayoutParams(DimenUtils.dip2px(mContext, pointHight), DimenUtils.dip2px(mContext, pointHight));
                params.leftMargin = DimenUtils.dip2px(mContext, pointHight);
            }

            if (i != 0) {
                params.leftMargin = DimenUtils.dip2px(mContext, pointHight);
            }
            view.setLayoutParams(params);
        }
    }


    /**
     * Asking parents not to intercept keeps scrolling containers from taking the gesture, so
     * flings reach this detector.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        //通知上级view，不拦截当前view的事件
        getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only horizontal distance counts. A swipe of 80 pixels or less, or one past the first or
        // last page, returns false and changes nothing. A left swipe advances, a right swipe goes
        // back, and the bars move by the same step.
        boolean temp = false;
        //判断左右滑动
        if (e1.getX() - e2.getX() > 80) {//起点的x坐标大于终点的x坐标，说明往左滑动
            if (mSelectPager == mViewFlipperSize - 1)
                return temp;
            mWorkPlan_vf.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_in));
            mWorkPlan_vf.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_left_out));
            mWorkPlan_vf.showNext();
            initPointView(1);
            temp = true;

        } else if (e1.getX() - e2.getX() < -80) {//起点的x坐标小于终点的x坐标，说明往右滑动
            if (mSelectPager == 0)
                return temp;
            mWorkPlan_vf.setInAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_in));
            mWorkPlan_vf.setOutAnimation(AnimationUtils.loadAnimation(mContext, R.anim.push_right_out));
            mWorkPlan_vf.showPrevious();
            temp = true;
            initPointView(-1);
        }
        return temp;
    }
}
