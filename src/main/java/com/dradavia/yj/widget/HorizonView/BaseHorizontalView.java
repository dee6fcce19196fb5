/*
 * Base for horizontally scrolling rows. A GridView from view_horizon_gridview gets one column per
 * item and an explicit pixel width, so the row can be wider than the screen. setListData and
 * setListDataother derive a column width from the screen width, a visible-item count SHOW_NUMBER
 * and a spacing, then size the grid and install the adapter that the subclass returns from
 * initAdapter. SHOW_NUMBER and HORIZON_SPACING persist between calls, so earlier setShowNumber or
 * setListDataother calls change the result of later setListData calls.
 */
package com.dradavia.yj.widget.HorizonView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.DimenUtils;

import java.util.List;

/**
 * 基类
 */
public abstract class BaseHorizontalView<T> extends FrameLayout{

    protected GridView mGridView;
    private View mRootView;
    /*默认展示横向item的个数*/
    private float SHOW_NUMBER = 4.5f;
    /*定义横向item之间的间距*/
    private int HORIZON_SPACING = 10;
    protected Context mContext;

    public BaseHorizontalView(Context context,AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        // initEvent is public and called from this constructor, so a subclass override runs before
        // the subclass's own field initialisers.
        initView();
        initEvent();
    }
    public BaseHorizontalView(Context context) {
        this(context,null);
    }

    /**
     * 初始化view
     */
    private void initView(){
        mRootView = View.inflate(mContext, R.layout.view_horizon_gridview, this);
        mGridView = (GridView) findViewById(R.id.view_horizon_gv);
    }

    /**
     * 初始化事件
     */
    public void initEvent(){

    }

    /**
     * 设置列数据 不需要按照默认4.5样式显示数据
     * @param lineCunlms 列数
     * @param limit 一行最多显示几个的限制
     * @param Spacing 间距
     */
    public void setListDataother(List<T> list, float lineCunlms , int limit,int Spacing){
        if (null != list) {
            int size = list.size();
            HORIZON_SPACING = Spacing;
            SHOW_NUMBER = lineCunlms;
            // When the list holds exactly limit items, the visible count becomes limit instead of
            // lineCunlms, so the items fill the screen width exactly.
            if (size == limit) {
                SHOW_NUMBER = limit;
            }
            int itemWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            // Example: a 1080 px screen, SHOW_NUMBER 4.5 and spacing 10 give (1080 - 35) / 4.5 =
            // 232 px per column. Six items then make the grid (232 + 10) * 6 = 1452 px wide.
            int mImgWidth = (int) ((itemWidth - (SHOW_NUMBER - 1) * HORIZON_SPACING) / SHOW_NUMBER);
            //计算出GridView的宽度
            int gridviewWidth = (mImgWidth + HORIZON_SPACING) * (size);
            // With exactly four visible items, the grid width is reduced by size - 1 dp, converted
            // to pixels.
            if(SHOW_NUMBER == 4){
                gridviewWidth -= DimenUtils.dip2px(getContext(),size - 1);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            mGridView.setLayoutParams(params);
            //设置每列的宽度
            mGridView.setColumnWidth(mImgWidth);
            //设置间距
            mGridView.setHorizontalSpacing(HORIZON_SPACING);
            mGridView.setStretchMode(GridView.NO_STRETCH);
            //设置列数  (即总条数)
            mGridView.setNumColumns(size);
            // initAdapter is called on every data call, so each call installs a fresh adapter.
            mGridView.setAdapter(initAdapter());
        }
    }


    /**
     * 设置显示数据
     */
    public void setListData(List<T> list){
        if (null != list) {
            int size = list.size();
            // Only a list of exactly four items switches SHOW_NUMBER to 4, and the value then
            // stays 4 for later calls on this view.
            if(size == 4){
                SHOW_NUMBER = 4f;
            }
            int itemWidth = mContext.getResources().getDisplayMetrics().widthPixels;
            int mImgWidth = (int) ((itemWidth - (SHOW_NUMBER - 1) * HORIZON_SPACING) / SHOW_NUMBER);
            //计算出GridView的宽度
            int gridviewWidth = (mImgWidth + HORIZON_SPACING) * (size);
            if(SHOW_NUMBER == 4){
                gridviewWidth -= DimenUtils.dip2px(getContext(),size - 1);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            mGridView.setLayoutParams(params);
            //设置每列的宽度
            mGridView.setColumnWidth(mImgWidth);
            //设置间距
            mGridView.setHorizontalSpacing(HORIZON_SPACING);
            mGridView.setStretchMode(GridView.NO_STRETCH);
            //设置列数  (即总条数)
            mGridView.setNumColumns(size);
            mGridView.setAdapter(initAdapter());
        }
    }

    /**
     * 设置显示几个图标(即设置SHOW_NUMBER)
     */
    public void setShowNumber(float number){
        this.SHOW_NUMBER = number;
    }

    /**
     * 子类必须重写该方法 返回对应的adapter
     */
    protected abstract BaseAdapter initAdapter();
}
