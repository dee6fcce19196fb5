/*
 * Pages a list of HorizontalPagerItem four at a time. setData builds one four-column GridView per
 * page inside a ViewFlipper, plus a row of indicator dots in which the current dot is drawn wider.
 * Touches on each grid feed a shared GestureDetector. Its onFling moves the flipper one page and
 * calls initPointView, which shifts mSelectPager and resizes the dots. mSelectPager and
 * mViewFlipperSize hold the page state. setData resets them, and onFling refuses to move past the
 * first or last page, so the flipper does not wrap.
 */
package com.dradavia.yj.widget.HorizonView;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.DimenUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.entity.HorizontalPagerItem;

import java.util.List;

public class HorizonPagerView extends RelativeLayout implements GestureDetector.OnGestureListener {

    private View mRootView;
    private Context mContext;
    private ViewFlipper mWorkPlan_vf;
    private GestureDetector gestureDetector;
    private LinearLayout mPoint_ll;
    /**
     * Holds a whole page index from 0 to mViewFlipperSize - 1 and is compared directly with ints.
     */
    private double mSelectPager;
    private int mViewFlipperSize;
    private int pointHight = 5;//是指point的高度  为dp
    private int pointWidth = 15;//是指选中的point的宽度  为dp
    public HorizonPagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }
    public HorizonPagerView(Context context) {
        this(context,null);
    }

    /**
     * 初始化view
     */
    private void initView(){
        mRootView = View.inflate(mContext, R.layout.widget_horizontal_pager_view, this);
        mWorkPlan_vf = (ViewFlipper) mRootView.findViewById(R.id.widget_work_plan_flipper);
        // This view is the gesture listener, and only onFling acts on gestures.
        gestureDetector = new GestureDetector(this);
        mPoint_ll = (LinearLayout) mRootView.findViewById(R.id.widget_work_plan_point_ll);
    }

    /**
     * 获取一个gridview
     */
    private GridView getGridView(final List<HorizontalPagerItem> data){
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        GridView workPlan_gv = new GridView(mContext);
        workPlan_gv.setNumColumns(4);
        workPlan_gv.setGravity(Gravity.CENTER_VERTICAL);
        workPlan_gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        workPlan_gv.setVerticalSpacing(1);
        workPlan_gv.setHorizontalSpacing(1);
        workPlan_gv.setLayoutParams(params);
        workPlan_gv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // When the detector returns false, as onDown always does, the GridView still
                // handles the event itself, so its own touch handling keeps working.
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
        workPlan_gv.setAdapter(new BaseCommonAdapter<HorizontalPagerItem>(mContext,data,R.layout.item_horizon_pager) {
            @Override
            public void convert(ViewHolder holder, HorizontalPagerItem item, int position) {
                TextView des_tv = holder.getView(R.id.item_work_plan_des_tv);
                TextView content_tv = holder.getView(R.id.item_work_plan_content_tv);
                // Each label is a quarter of the window width, matching the four columns.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(PublicUtil.getWindowWidth(mContext) / 4,
                        LayoutParams.WRAP_CONTENT);
                des_tv.setLayoutParams(layoutParams);
                des_tv.setText(item.colname);
                // A null or empty colvalue is shown as "0".
                content_tv.setText(TextUtils.isEmpty(item.colvalue) ? "0":item.colvalue);
            }
        });
        return workPlan_gv;
    }

    /**
     * 设置数据
     */
    public void setData(List<HorizontalPagerItem> data) {
        // A null or empty list clears the dots and pages and returns without touching mSelectPager
        // or mViewFlipperSize.
        if (data == null || data.size() == 0) {
            mPoint_ll.removeAllViews();
            mWorkPlan_vf.removeAllViews();
            return;
        }
        mPoint_ll.removeAllViews();
        mWorkPlan_vf.removeAllViews();
        mSelectPager = 0;
        // Example: 9 items give ceil(2.25) = 3 pages with three dots. Exactly 4 items give a
        // single page, and the dot row is hidden.
        mViewFlipperSize = (int) Math.ceil(data.size()/4.0f);
        mPoint_ll.setVisibility(mViewFlipperSize == 1 ? GONE : VISIBLE);
        if (mViewFlipperSize != 1) {
            // Dots and pages from an earlier call were cleared above. The first dot starts wide to
            // match page 0.
            for (int i = 0; i < mViewFlipperSize; i++) {
                View point = new View(mContext);
                point.setBackgroundResource(R.drawable.horizontal_normal_shape);
                LinearLayout.LayoutParams params;
                if(i!= 0){
                    // Non-first dots are pointHight dp squares with a pointHight dp left gap. The
                    // first dot is pointWidth by pointHight with no margin.
                    params = new LinearLayout.LayoutParams(DimenUtils.dip2px(mContext,pointHight), DimenUtils.dip2px(mContext,pointHight));
                    params.leftMargin = DimenUtils.dip2px(mContext,pointHight);
                }else {
                    params = new LinearLayout.LayoutParams(DimenUtils.dip2px(mContext,pointWidth), DimenUtils.dip2px(mContext,pointHight));
                }
                mPoint_ll.addView(point, params);
            }
        }
        int index1 = 0;
        for(int i = 0; i < mViewFlipperSize; i++){
            index1 = i * 4;
            // Every page but the last takes four items, and the last takes the rest. Example: 9
            // items split into [0,4), [4,8) and [8,9).
            List<HorizontalPagerItem> workDataItem = data.subList(index1, i != mViewFlipperSize-1 ? index1 + 4 : data.size());
            GridView workItem_gv = getGridView(workDataItem);
            mWorkPlan_vf.addView(workItem_gv,i);
        }
    }

    /**
     * 小圆点样式的初始化
     */
    private void initPointView(int index) {
        // These end guards keep mSelectPager within 0 to mViewFlipperSize - 1, even though onFling
        // already checks the same bounds.
        if (mSelectPager == 0 && index == -1) {
            return;
        }
        if (mSelectPager == mViewFlipperSize - 1 && index == 1) {
            return;
        }
        mSelectPager = mSelectPager + index;
        for (int i = 0; i < mViewFlipperSize; i++) {
            // Dots exist only when there are two or more pages. With one page, onFling returns
            // before this point because mSelectPager is both 0 and the last index.
            View view = mPoint_ll.getChildAt(i);
            LinearLayout.LayoutParams params;
            if(i == mSelectPager){
                params = new LinearLayout.LayoutParams(DimenUtils.dip2px(mContext,pointWidth),DimenUtils.dip2px(mContext,pointHight));
            }else {
                params = new LinearLayout.LayoutParams(DimenUtils.dip2px(mContext,pointHight), DimenUtils.dip2px(mContext,pointHight));
                params.leftMargin = DimenUtils.dip2px(mContext,pointHight);
            }

            // Every dot after the first gets the pointHight dp gap, whether or not it is selected.
            if( i != 0){
                params.leftMargin = DimenUtils.dip2px(mContext,pointHight);
            }
            view.setLayoutParams(params);
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        // A drag of more than 80 px to the left moves to the next page, and more than 80 px to the
        // right moves to the previous one. Velocities are ignored. At either end the method
        // returns false, so the fling is not consumed.
        if (motionEvent.getX() - motionEvent1.getX() > 80) {
            if(mSelectPager == mViewFlipperSize -1){
                return false;
            }
            //显示下一页
            mWorkPlan_vf.setInAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.horizontal_push_left_in));
            mWorkPlan_vf.setOutAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.horizontal_push_left_out));
            mWorkPlan_vf.showNext();
            initPointView(1);
            return true;
        } else if (motionEvent.getX() - motionEvent1.getX() < -80) {
            //显示前一页
            if (mSelectPager == 0) {
                return false;
            }
            mWorkPlan_vf.setInAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.horizontal_push_right_in));
            mWorkPlan_vf.setOutAnimation(AnimationUtils.loadAnimation(mContext,
                    R.anim.horizontal_push_right_out));
            mWorkPlan_vf.showPrevious();
            initPointView(-1);
            return true;
        }
        return false;
    }

}
