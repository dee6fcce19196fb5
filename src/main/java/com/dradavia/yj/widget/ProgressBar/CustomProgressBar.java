/*
 * Horizontal bar with a rounded gray track, a green fill of mProgress percent, and the percentage
 * text at the right end. Space for the text is always reserved at the width of "100%", so the bar
 * keeps the same length when the number has fewer digits. The height defaults to 24dp, and the
 * width comes from the parent.
 */
package com.dradavia.yj.widget.ProgressBar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.DimenUtils;

/**
 * 横向进度条，右侧显示百分比
 */
public class CustomProgressBar extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mRect = new RectF();
    private int mProgress;

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPaint.setTextSize(DimenUtils.dip2px(context, 14));
    }

    /**
     * @param progress 0-100
     */
    public void setProgress(int progress) {
        // Clamped so the fill stays within the track; for example, −5 draws 0% and 130 draws 100%.
        mProgress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = DimenUtils.dip2px(getContext(), 24);
        // With wrap_content, getDefaultSize returns the parent's offered size, so the bar takes
        // the full available width.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        String text = mProgress + "%";
        float textWidth = mPaint.measureText("100%");
        // The bar's width leaves room for the widest label inside the padding. For example, a 300
        // px view with "100%" 40 px wide and no padding gives a 260 px bar.
        float barWidth = getWidth() - textWidth - getPaddingLeft() - getPaddingRight();
        float barHeight = DimenUtils.dip2px(getContext(), 6);
        float top = (getHeight() - barHeight) / 2;
        float left = getPaddingLeft();
        mRect.set(left, top, left + barWidth, top + barHeight);
        mPaint.setColor(getResources().getColor(R.color.line_gray));
        canvas.drawRoundRect(mRect, barHeight / 2, barHeight / 2, mPaint);
        // Reuses the track rectangle with only its right edge moved. At 50% on the 260 px bar, the
        // fill ends 130 px past the left padding.
        mRect.right = left + barWidth * mProgress / 100;
        mPaint.setColor(getResources().getColor(R.color.work_green));
        canvas.drawRoundRect(mRect, barHeight / 2, barHeight / 2, mPaint);
        mPaint.setColor(getResources().getColor(R.color.black));
        Paint.FontMetrics fm = mPaint.getFontMetrics();
        // Right-aligns the actual label against the right padding and centres it vertically using
        // the font metrics.
        canvas.drawText(text, getWidth() - getPaddingRight() - mPaint.measureText(text), getHeight() / 2 - (fm.ascent + fm.descent) / 2, mPaint);
    }
}
