/*
 * Measures with a near-unlimited AT_MOST height, so the list reports the total height of all its
 * rows and does not scroll itself.
 */
package com.dradavia.yj.widget.BaseListView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 展开全部行的 ListView，用在 ScrollView 或列表行里
 */
public class BaseListView extends ListView {

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST));
    }
}
