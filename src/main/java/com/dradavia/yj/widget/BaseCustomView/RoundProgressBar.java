/*
 * Draws a gray full ring with a green arc over it. The arc starts at the top and sweeps clockwise
 * through progress/max of a full turn. The constructor reads max from the layout attributes and
 * gives both paints the same 4dp stroke. setProgress clamps the value and requests a redraw.
 */
package com.dradavia.yj.widget.BaseCustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.DimenUtils;

/**
 * 圆环进度条，从顶部顺时针画到 progress / max；max 由布局属性 roundMax 给出，默认 100
 */
public class RoundProgressBar extends View {

    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int max;
    private int progress = 0;

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);
        max = typedArray.getInteger(R.styleable.RoundProgressBar_roundMax, 100);
        typedArray.recycle();
        int ringWidth = DimenUtils.dip2px(context, 4);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(ringWidth);
        ringPaint.setColor(getResources().getColor(R.color.line_gray));
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(ringWidth);
        progressPaint.setColor(getResources().getColor(R.color.work_green));
    }

    public void setProgress(int progress) {
        // Clamped to 0..max so the arc never goes past a full circle; for example, 150 with max
        // 100 becomes 100.
        this.progress = Math.max(0, Math.min(progress, max));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insets the oval by half the stroke width so the whole stroke stays inside the view's
        // bounds.
        float half = ringPaint.getStrokeWidth() / 2;
        oval.set(half, half, getWidth() - half, getHeight() - half);
        canvas.drawOval(oval, ringPaint);
        // An angle of −90 degrees is twelve o'clock. With progress 25 and max 100 the sweep is 90
        // degrees, so the arc ends at three o'clock.
        canvas.drawArc(oval, -90, 360f * progress / max, false, progressPaint);
    }
}
