/*
 * A full-screen popup that drops below an anchor view and shows one of two panels: a plain list of
 * sort options, or a filter panel with two grids of single-choice items plus clear and confirm
 * buttons. The constructor loads the string arrays, wraps the two filter arrays in SelectItemBean
 * lists, inflates the layout and calls initView to wire the adapters and clicks. showAtLocation
 * picks the panel from its mode number before showing the popup. Grid choices live only in each
 * bean's select flag, which the adapters draw as the selected state. Picking a sort item or
 * pressing confirm calls the listener's selectCourse and then dismiss, which also calls the
 * listener's dismiss.
 */
package com.lanronex.litlecourse.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lanronex.litlecourse.R;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 选课筛选
 */

public class SelectCourseFilterPop extends PopupWindow {

    private Context mContext;
    private LinearLayout mCourseFilter_ll;//筛选的视图
    /**
     * Only one of this list and mCourseFilter_ll is visible at a time; showAtLocation switches
     * them.
     */
    private ListView mCourseOther_lv;//默认排序和班级排序的视图
    //默认排序
    private final String[] mDefaultSort;
    //班级排序
    private final String[] mClassSort;
    /**
     * Reused for both sort modes: it is cleared and refilled on each showAtLocation call, then
     * wrapped in a new adapter.
     */
    private List<String> mSortList = new ArrayList<>();
    //筛选的值
    private List<SelectItemBean> mFilterPrice, mFilterSort;

    private View mRootView;
    //adapter
    private BaseCommonAdapter<SelectItemBean> mPriceAdapter;
    private BaseCommonAdapter<SelectItemBean> mSortAdapter;

    public SelectCourseFilterPop(final Context context) {
        super(context);
        mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        mDefaultSort = context.getResources().getStringArray(R.array.course_default_sort);
        mClassSort = context.getResources().getStringArray(R.array.course_class_sort);
        String[] filterPrice = context.getResources().getStringArray(R.array.course_filter_price);
        String[] filterSort = context.getResources().getStringArray(R.array.course_filter_sort);
        mFilterPrice = new ArrayList<>();
        mFilterSort = new ArrayList<>();
        SelectItemBean itemBean;
        //add filter price
        for (int i = 0; i < filterPrice.length; i++) {
            itemBean = new SelectItemBean();
            itemBean.content = filterPrice[i];
            mFilterPrice.add(itemBean);
        }
        //add filter sort
        for (int i = 0; i < filterSort.length; i++) {
            itemBean = new SelectItemBean();
            itemBean.content = filterSort[i];
            mFilterSort.add(itemBean);
        }
        // The inflated layout must hold every id that initView looks up, or its findViewById calls
        // return null.
        mRootView = View.inflate(mContext, R.layout.pop_selsect_course_filter, null);
        setContentView(mRootView);
        initView();

    }

    /**
     * @param parent
     * @param sort   1默认排序  2 班级排序 3 筛选
     */
    public void showAtLocation(View parent, int sort) {
        if (sort == 3) {
            mCourseOther_lv.setVisibility(View.GONE);
            mCourseFilter_ll.setVisibility(View.VISIBLE);
        } else {
            mCourseOther_lv.setVisibility(View.VISIBLE);
            mCourseFilter_ll.setVisibility(View.GONE);
            mSortList.clear();
            if (sort == 1) {
                for (int i = 0; i < mDefaultSort.length; i++) {
                    mSortList.add(mDefaultSort[i]);
                }
            } else if (sort == 2) {
                for (int i = 0; i < mClassSort.length; i++) {
                    mSortList.add(mClassSort[i]);
                }
            }
            // The rows get no click state; a tap is handled by the list's item listener set in
            // initView.
            BaseCommonAdapter<String> adapter = new BaseCommonAdapter<String>(mContext, mSortList,
                    R.layout.item_course_other_lv) {
                @Override
                public void convert(ViewHolder holder, String s, int position) {
                    holder.setText(R.id.item_course_select_other_tv, s);
                }
            };
            mCourseOther_lv.setAdapter(adapter);
        }

        // These settings are applied again on every show, just before showAsDropDown, so they hold
        // each time the popup opens.
        this.setFocusable(false);
        this.setOutsideTouchable(false);
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#5037373c")));
        showAsDropDown(parent);
    }

    /**
     * 初始化各view
     */
    private void initView() {
        mCourseFilter_ll = (LinearLayout) mRootView.findViewById(R.id.pop_course_filter_ll);
        mCourseOther_lv = (ListView) mRootView.findViewById(R.id.pop_course_other_lv);
        GridView price_gv = (GridView) mRootView.findViewById(R.id.pop_course_filter_price_gv);
        GridView sort_gv = (GridView) mRootView.findViewById(R.id.pop_course_filter_sort_gv);
        TextView clear_tv = (TextView) mRootView.findViewById(R.id.pop_course_filter_clear_tv);
        TextView confirm_tv = (TextView) mRootView.findViewById(R.id.pop_course_filter_confirm_tv);

        // The price and sort adapters bind the same item layout the same way and differ only in
        // their backing list.
        mPriceAdapter = new BaseCommonAdapter<SelectItemBean>(mContext, mFilterPrice,
                R.layout.item_pop_course_select) {
            @Override
            public void convert(ViewHolder holder, SelectItemBean item, int position) {
                TextView item_tv  = (TextView) holder.getView(R.id.item_course_select_filter_tv);
                item_tv.setText(item.content);
                item_tv.setSelected(item.select);
            }
        };
        mSortAdapter = new BaseCommonAdapter<SelectItemBean>(mContext, mFilterSort,
                R.layout.item_pop_course_select) {
            @Override
            public void convert(ViewHolder holder, SelectItemBean item, int position) {
                TextView item_tv  = (TextView) holder.getView(R.id.item_course_select_filter_tv);
                item_tv.setText(item.content);
                item_tv.setSelected(item.select);
            }
        };

        price_gv.setAdapter(mPriceAdapter);
        sort_gv.setAdapter(mSortAdapter);

        // Single choice within each grid: tapping position 2 sets index 2 to true and every other
        // item to false. Tapping the selected item again keeps it selected.
        price_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < mFilterPrice.size(); i++) {
                    mFilterPrice.get(i).select = position == i;
                }
                mPriceAdapter.notifyDataSetChanged();
            }
        });
        sort_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                for (int i = 0; i < mFilterSort.size(); i++) {
                    mFilterSort.get(i).select = position == i;
                }
                mSortAdapter.notifyDataSetChanged();
            }
        });
        // Unselects every item in both grids but leaves the popup open and does not call the
        // listener.
        clear_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mFilterPrice.size(); i++) {
                    mFilterPrice.get(i).select = false;
                }
                for (int i = 0; i < mFilterSort.size(); i++) {
                    mFilterSort.get(i).select = false;
                }
                mPriceAdapter.notifyDataSetChanged();
                mSortAdapter.notifyDataSetChanged();
            }
        });

        // The order is selectCourse first, then dismiss, so the listener sees selectCourse before
        // its own dismiss callback. selectCourse takes no arguments, so the chosen items are not
        // passed with it.
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.selectCourse();
                }
                dismiss();
            }
        });
        mCourseOther_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null) {
                    mListener.selectCourse();
                }
                dismiss();
            }
        });

        // A tap on this area closes the popup without calling selectCourse.
        LinearLayout other_ll = (LinearLayout) mRootView.findViewById(R.id.other_ll);
        other_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    private onSelectCourseListener mListener;

    public void setOnSelectCourseListener(onSelectCourseListener listener) {
        this.mListener = listener;
    }

    /**
     * Every close, whether from a pick, confirm, the other area or an outside call, reaches the
     * listener's dismiss if a listener is set.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mListener != null) {
            mListener.dismiss();
        }
    }

    public interface onSelectCourseListener {
        void dismiss();

        void selectCourse();
    }

    /**
     * content is the display string and select is the chosen flag read by the grid adapters.
     */
    private class SelectItemBean {
        public String content;
        public boolean select;
    }
}
