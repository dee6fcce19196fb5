/*
 * Sets its height to a fixed fraction of the width it is given, then lets RelativeLayout lay out
 * its children within that exact size.
 */
package com.dradavia.yj.widget.RelativeLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dradavia.yj.R;

/**
 * 高度 = 宽度 × 比例的 RelativeLayout；比例来自布局属性 rectRatio（默认 0.5）或 setmRatio
 */
public class RectangleRelativeLayout extends RelativeLayout {

    private float mRatio;

    public RectangleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RectangleRelativeLayout);
        mRatio = typedArray.getFloat(R.styleable.RectangleRelativeLayout_rectRatio, 0.5f);
        typedArray.recycle();
    }

    public void setmRatio(float ratio) {
        mRatio = ratio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // The height spec is EXACTLY width × ratio, truncated to an int. For example, a 720 px
        // width with ratio 0.5 gives 360 px, whatever height the layout asked for.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((int) (width * mRatio), MeasureSpec.EXACTLY));
    }
}
