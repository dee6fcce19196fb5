/*
 * Draws a bar of three tabs (default sort, course sort and filter) that share one lazily created
 * SelectCourseFilterPop. mCurrentFlag records which tab is open, and 0 means none. Clicking a
 * closed tab sets its flag, moves the highlight and shows the popup for that flag. Clicking the
 * open tab again only dismisses the popup. The popup's dismiss callback resets the flag to 0 and
 * clears every highlight.
 */
package com.lanronex.litlecourse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanronex.litlecourse.R;

public class CourseFiltrateWidget extends LinearLayout implements View.OnClickListener {


    /**
     * Each tab has its own flag value. The field's default of 0 matches none of them, so no tab is
     * open at start.
     */
    public static final int FLAG_SELECT_DEFAULT = 1;
    public static final int FLAG_SELECT_SORT = 2;
    public static final int FLAG_SELECT_FILTER = 3;

    private Context mContext;

    private LinearLayout mDefaultSort_ll;
    private LinearLayout mCourseSort_ll;
    private LinearLayout mFiltrate_ll;

    private TextView mDefaultSort_tv;
    private TextView mCourseSort_tv;
    private TextView mFiltrate_tv;

    private ImageView mDefaultSort_iv;
    private ImageView mCourseSort_iv;
    private ImageView mFiltrate_iv;



    private SelectCourseFilterPop mCourseFilterPop;
    private int mCurrentFlag;

    public CourseFiltrateWidget(Context context) {
        this(context, null);
    }

    public CourseFiltrateWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        View rootView = View.inflate(context, R.layout.widget_course_filtrate, this);
        mDefaultSort_ll = (LinearLayout) rootView.findViewById(R.id.widget_default_sort_ll);
        mCourseSort_ll = (LinearLayout) rootView.findViewById(R.id.widget_course_sort_ll);
        mFiltrate_ll = (LinearLayout) rootView.findViewById(R.id.widget_filtrate_ll);

        mDefaultSort_tv = (TextView) rootView.findViewById(R.id.widget_default_sort_tv);
        mCourseSort_tv = (TextView) rootView.findViewById(R.id.widget_course_sort_tv);
        mFiltrate_tv = (TextView) rootView.findViewById(R.id.widget_filtrate_tv);

        mDefaultSort_iv = (ImageView) rootView.findViewById(R.id.widget_default_sort_iv);
        mCourseSort_iv = (ImageView) rootView.findViewById(R.id.widget_course_sort_iv);
        mFiltrate_iv = (ImageView) rootView.findViewById(R.id.widget_filtrate_iv);


        mDefaultSort_ll.setOnClickListener(this);
        mCourseSort_ll.setOnClickListener(this);
        mFiltrate_ll.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.widget_default_sort_ll) { // 默认排序
            // The flag is set only just before showFilterPop creates the popup, so when the flags
            // match here the popup already exists.
            if (mCurrentFlag == FLAG_SELECT_DEFAULT){
                mCourseFilterPop.dismiss();
                return;
            }
            mCurrentFlag = FLAG_SELECT_DEFAULT;
        } else if (id == R.id.widget_course_sort_ll) { // 选课排序
            if (mCurrentFlag == FLAG_SELECT_SORT){
                mCourseFilterPop.dismiss();
                return;
            }
            mCurrentFlag = FLAG_SELECT_SORT;
        } else if (id == R.id.widget_filtrate_ll) { // 筛选
            if (mCurrentFlag == FLAG_SELECT_FILTER){
                mCourseFilterPop.dismiss();
                return;
            }
            mCurrentFlag = FLAG_SELECT_FILTER;
        }
        // For example, with the default tab open (flag 1), a click on filter sets the flag to 3,
        // moves the highlight and re-shows the popup with flag 3, without a dismiss in between.
        showSelectView();
        showFilterPop(v);
    }

    private void showSelectView() {
        // Each tab's text and icon share one selected state, driven only by mCurrentFlag.
        mDefaultSort_tv.setSelected(mCurrentFlag == FLAG_SELECT_DEFAULT);
        mDefaultSort_iv.setSelected(mCurrentFlag == FLAG_SELECT_DEFAULT);

        mCourseSort_tv.setSelected(mCurrentFlag == FLAG_SELECT_SORT);
        mCourseSort_iv.setSelected(mCurrentFlag == FLAG_SELECT_SORT);

        mFiltrate_tv.setSelected(mCurrentFlag == FLAG_SELECT_FILTER);
        mFiltrate_iv.setSelected(mCurrentFlag == FLAG_SELECT_FILTER);

    }

    private void showFilterPop(View view) {
        // Built on first use and reused afterwards, so the listener is registered only once.
        if (mCourseFilterPop == null) {
            mCourseFilterPop = new SelectCourseFilterPop(mContext);

            mCourseFilterPop.setOnSelectCourseListener(new SelectCourseFilterPop.onSelectCourseListener() {
                @Override
                public void selectCourse() {

                }

                @Override
                public void dismiss() {
                    // 0 matches no tab, so showSelectView clears all six highlights and the next
                    // click on any tab opens the popup again.
                    mCurrentFlag = 0;
                    showSelectView();
                }
            });
        }
        // The current flag is passed so the popup can tell which of the three tabs opened it.
        mCourseFilterPop.showAtLocation(view, mCurrentFlag);
    }


}
