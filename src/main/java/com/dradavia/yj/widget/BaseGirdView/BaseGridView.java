/*
 * Measures with an AT_MOST height of Integer.MAX_VALUE >> 2, so the grid measures every row and
 * takes their full height instead of scrolling itself.
 */
package com.dradavia.yj.widget.BaseGirdView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * 展开全部行的 GridView，用在 ScrollView 或列表行里
 */
public class BaseGridView extends GridView {

    public BaseGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
