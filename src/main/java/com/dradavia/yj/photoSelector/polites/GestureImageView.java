/*
 * Image view that supports pinch zoom between 1x and 4x, drag panning and fling panning while
 * zoomed, and single tap as a normal click. baseMatrix fits the drawable into the view, userMatrix
 * collects the user's zoom and pan, and applyMatrix joins them into drawMatrix. While joining,
 * applyMatrix shifts the image back so that its edges do not leave the view. Scale and fling
 * gestures go through the two detectors, and a fling runs as a per-frame animation loop.
 */
package com.dradavia.yj.photoSelector.polites;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * 可双指缩放、拖动、惯性滑动的图片；单击按普通点击处理
 */
public class GestureImageView extends ImageView {

    private static final float MAX_SCALE = 4f;

    /**
     * Aspect-preserving fit of the drawable into the view; recomputed in fitImage when the
     * drawable or size changes.
     */
    private final Matrix baseMatrix = new Matrix();
    /**
     * User zoom and pan applied on top of the fit; it is reset whenever a new drawable is set.
     */
    private final Matrix userMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    /**
     * The user zoom factor, kept in step with userMatrix and clamped to 1 through MAX_SCALE.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;
    private Animation animation;
    private long lastFrameTime;

    public GestureImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamps the new total zoom. For example, at scale 3 with a factor of 2, the
                // target becomes min(4, 6) = 4 and the matrix is scaled by 4/3 around the pinch
                // focus.
                float target = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                userMatrix.postScale(target / scale, target / scale, detector.getFocusX(), detector.getFocusY());
                scale = target;
                applyMatrix();
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A new touch clears the running animation, which ends any fling loop on its next
                // frame.
                animation = null;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                // Lets an outer listener, such as PhotoPreview's, receive taps, which this view
                // would otherwise consume.
                return performClick();
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Scroll distances are old position minus new position, so they are negated to
                // move the image with the finger.
                moveBy(-distanceX, -distanceY);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Flings only move the image while it is zoomed; at 1x they are ignored.
                if (scale > 1f) {
                    FlingAnimation fling = new FlingAnimation();
                    fling.setVelocityX(velocityX);
                    fling.setVelocityY(velocityY);
                    fling.setListener(new FlingAnimationListener() {
                        @Override
                        public void onMove(float x, float y) {
                            moveBy(x, y);
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                    runAnimation(fling);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 放大后拖动的是图片，不让外层 ViewPager 翻页
        getParent().requestDisallowInterceptTouchEvent(scale > 1f);
        scaleDetector.onTouchEvent(event);
        // The gesture detector is skipped during a pinch, so two-finger movement does not also
        // pan.
        if (!scaleDetector.isInProgress()) {
            gestureDetector.onTouchEvent(event);
        }
        // Consumes every event so that the follow-up events of each gesture reach this view.
        return true;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // A new image starts unzoomed and unpanned.
        userMatrix.reset();
        scale = 1f;
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * 图片按原比例居中放进控件
     */
    private void fitImage() {
        Drawable drawable = getDrawable();
        // Skips the fit until the view is laid out and the drawable has a positive intrinsic
        // width, since setRectToRect needs real sizes.
        if (drawable == null || getWidth() == 0 || drawable.getIntrinsicWidth() <= 0) {
            return;
        }
        // CENTER keeps the aspect ratio and centres the image, leaving bars on one axis.
        baseMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        applyMatrix();
    }

    private void moveBy(float dx, float dy) {
        // Panning does nothing at 1x, where applyMatrix keeps the image centred anyway.
        if (scale > 1f) {
            userMatrix.postTranslate(dx, dy);
            applyMatrix();
        }
    }

    /**
     * 合成矩阵，并让放大的图片边缘不离开控件
     */
    private void applyMatrix() {
        // Order matters: the fit is applied first and the user transform after it, so zoom and pan
        // act in view coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(userMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            RectF rect = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawMatrix.mapRect(rect);
            float dx = keepInside(rect.left, rect.right, getWidth());
            float dy = keepInside(rect.top, rect.bottom, getHeight());
            // The correction goes into userMatrix as well, so later gestures start from the
            // clamped position rather than from the drift.
            userMatrix.postTranslate(dx, dy);
            drawMatrix.postTranslate(dx, dy);
        }
        setImageMatrix(drawMatrix);
    }

    private static float keepInside(float start, float end, int size) {
        // A side that fits is centred. For example, with size 100, start 10 and end 70, the shift
        // is (100 - 70 - 10) / 2 = 10, giving 20 to 80.
        if (end - start <= size) {
            return (size - end - start) / 2;
        }
        // A larger side whose leading edge has moved inward is pulled back to 0.
        if (start > 0) {
            return -start;
        }
        // A trailing edge short of the view is pushed out to the view edge. For example, with size
        // 100, start -50 and end 90, the shift is +10.
        return end < size ? size - end : 0;
    }

    private void runAnimation(Animation next) {
        animation = next;
        // Frame times start now, so the first update receives only the time since the fling began.
        lastFrameTime = SystemClock.uptimeMillis();
        postOnAnimation(new Runnable() {
            @Override
            public void run() {
                long now = SystemClock.uptimeMillis();
                // Each frame passes the milliseconds elapsed since the last frame. The loop stops
                // when update returns false or when animation is cleared, for example by onDown.
                if (animation != null && animation.update(GestureImageView.this, now - lastFrameTime)) {
                    lastFrameTime = now;
                    postOnAnimation(this);
                }
            }
        });
    }
}
