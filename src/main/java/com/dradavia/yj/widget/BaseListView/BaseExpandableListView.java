/*
 * Measures with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size that fits beside the
 * mode bits of a MeasureSpec. As a result, every shown group and child is laid out at full height
 * and the list never scrolls itself.
 */
package com.dradavia.yj.widget.BaseListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

/**
 * 展开全部行的 ExpandableListView，用在 ScrollView 里
 */
public class BaseExpandableListView extends ExpandableListView {

    public BaseExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
