/*
 * Draws a progress ring: a full background circle, a short white mark at the minimum-time angle,
 * and an arc from the top sweeping the session's recorded share of the maximum duration, in one
 * color below the minimum and another at or above it. The duration is read from the MediaObject at
 * draw time, so the arc moves only when the view is invalidated again.
 */
package galdavo.camera.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradavia.yj.Util.DimenUtils;

import galdavo.camera.model.MediaObject;

/**
 * 录制按钮外的圆环进度：已录时长占最长时长的比例，未到最短时长时为橙色
 */
public class RoundProgressView extends View {

    private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RectF mOval = new RectF();
    private int mStrokeWidth;
    /**
     * Starts at 1 so the angle divisions have a non-zero divisor before setMaxDuration is called.
     */
    private int mMaxDuration = 1;
    private int mMinTime;
    private MediaObject mMediaObject;

    public RoundProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mStrokeWidth = DimenUtils.dip2px(context, 4);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    public void setMaxDuration(int maxDuration) {
        mMaxDuration = maxDuration;
    }

    public void setMinTime(int minTime) {
        mMinTime = minTime;
    }

    public void setData(MediaObject mediaObject) {
        mMediaObject = mediaObject;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = mStrokeWidth / 2f;
        // Inset by half the stroke width so the stroke stays inside the view bounds.
        mOval.set(half, half, getWidth() - half, getHeight() - half);
        mPaint.setColor(Color.parseColor("#66FFFFFF"));
        canvas.drawArc(mOval, 0, 360, false, mPaint);
        // 最短时长的位置
        mPaint.setColor(Color.WHITE);
        // Angle 0 is three o'clock, so -90 is the top; with max 10000 and min 3000 the 2-degree
        // mark starts at -90 + 108 = 18.
        canvas.drawArc(mOval, -90 + 360f * mMinTime / mMaxDuration, 2, false, mPaint);
        if (mMediaObject != null) {
            // Capped at the maximum so the sweep stops at 360; 5000 of 10000 sweeps 180 degrees.
            int duration = Math.min(mMediaObject.getDuration(), mMaxDuration);
            mPaint.setColor(duration < mMinTime ? Color.parseColor("#FF9800") : Color.parseColor("#2E9E5B"));
            canvas.drawArc(mOval, -90, 360f * duration / mMaxDuration, false, mPaint);
        }
    }
}
