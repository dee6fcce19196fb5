/*
 * Draws a pill-shaped track, green when on and gray when off, with a white knob at the right or
 * left end. A click goes through performClick, which flips isOn and calls the listener only while
 * the view is enabled. Disabling the view also fades it to half opacity.
 */
package com.dradavia.yj.widget.SwitchButton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.DimenUtils;

/**
 * 开关按钮：点击切换并通知监听；setOn 只改状态，不通知
 */
public class ShSwitchView extends View {

    public interface OnSwitchStateChangeListener {
        void onSwitchStateChange(boolean isOn);
    }

    private boolean isOn = false;
    private OnSwitchStateChangeListener listener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();

    public ShSwitchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public void setOnSwitchStateChangeListener(OnSwitchStateChangeListener listener) {
        this.listener = listener;
    }

    public void setOn(boolean on) {
        isOn = on;
        invalidate();
    }

    @Override
    public boolean performClick() {
        // While the view is disabled the state stays as it is, but super.performClick still runs
        // either way.
        if (isEnabled()) {
            isOn = !isOn;
            invalidate();
            if (listener != null) {
                listener.onSwitchStateChange(isOn);
            }
        }
        return super.performClick();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With wrap_content the size is 50×30dp; exact sizes from the layout take priority.
        setMeasuredDimension(resolveSize(DimenUtils.dip2px(getContext(), 50), widthMeasureSpec),
                resolveSize(DimenUtils.dip2px(getContext(), 30), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height = getHeight();
        // The radius is half the height, so the track ends are semicircles and the knob's centre
        // sits one radius in from the chosen end.
        float radius = height / 2;
        rect.set(0, 0, getWidth(), height);
        paint.setColor(getResources().getColor(isOn ? R.color.work_green : R.color.line_gray));
        canvas.drawRoundRect(rect, radius, radius, paint);
        paint.setColor(getResources().getColor(R.color.white));
        float knobX = isOn ? getWidth() - radius : radius;
        // The knob's radius is 2dp smaller than the track ends, which leaves a coloured rim around
        // it.
        canvas.drawCircle(knobX, radius, radius - DimenUtils.dip2px(getContext(), 2), paint);
    }
}
