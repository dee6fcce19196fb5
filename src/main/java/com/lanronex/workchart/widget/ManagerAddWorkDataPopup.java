/*
 * Shows a full-screen, dimmed popup whose children animate in as a menu: the close icon rotates,
 * and each other child slides up with a springy overshoot, staggered by its index. A tapped menu
 * child plays an exit animation. After 300 ms the popup then dismisses and reports
 * STATE_WORK_PLAN, STATE_WORK_RECORD or -1 to OnMenuItemClickListener. The close icon runs
 * closeAnimation instead, sliding the children down in reverse order before dismissing. All delays
 * go through one Handler, and every animation method works on rootView, so showProjectWindow must
 * run first.
 */
package com.lanronex.workchart.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanronex.workchart.R;

/**
 * Description:  工作管理界面的添加弹框
 */
public class ManagerAddWorkDataPopup  extends PopupWindow  implements View.OnClickListener{
    public static final int STATE_WORK_PLAN = 1; //工作计划
    public static final int STATE_WORK_RECORD = 2; //工作记录
    private OnMenuItemClickListener onMenuItemClickListener;
    private RelativeLayout rootView;
    private final Activity mContext;
    /**
     * Created on the constructing thread, so the delayed runnables run on that thread's looper.
     */
    private Handler mHandler = new Handler();
    private Bitmap mBitmap = null;
    private Bitmap overlay = null;

    public ManagerAddWorkDataPopup(Activity context) {
        mContext = context;
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public void showProjectWindow(View anchor) {
        // Inflated anew on each call, replacing rootView and with it every child's listener and
        // visibility.
        rootView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.popup_manager_work_add_data, null);
        setContentView(rootView);

        ImageView close_tv = (ImageView) rootView.findViewById(R.id.popup_work_addData_close_iv);

        close_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeAnimation();
            }
        });

        // Started before showAtLocation; only the close icon's rotation begins at once, and the
        // slide-ins follow from the Handler.
        showAnimation();

        // With a background set, outside touches and Back dismiss the popup directly, without
        // closeAnimation.
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));
        setOutsideTouchable(true);
        setFocusable(true);
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    private void showAnimation() {
        // Only the child with the close-icon id rotates, from 0 to 225 degrees, and fill-after
        // holds it there. Every other child becomes a menu item: it is hidden at once and revealed
        // after i*50 ms, so the child at index 2 waits 100 ms.
        for (int i = 0; i < rootView.getChildCount(); i++) {
            final View child = rootView.getChildAt(i);
            if (child.getId()==R.id.popup_work_addData_close_iv)
                startAnim(child, 0f, 225f,true);
            else {
                child.setOnClickListener(this);
                child.setVisibility(View.INVISIBLE);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        child.setVisibility(View.VISIBLE);
                        // Moves from 600 pixels below its place up to 0 over 300 ms; the shape of
                        // the motion comes from the evaluator.
                        ValueAnimator fadeAnim = ObjectAnimator.ofFloat(child, "translationY", 600, 0);
                        fadeAnim.setDuration(300);
                        ItemMoveAnimator kickAnimator = new ItemMoveAnimator();
                        kickAnimator.setDuration(150f);
                        fadeAnim.setEvaluator(kickAnimator);
                        fadeAnim.start();
                    }
                }, i * 50);
            }
        }
    }

    /**
     * Reverses showAnimation: items slide down from 0 to 800 pixels and each is hidden when its
     * slide ends. Delays run in reverse index order, (count - i - 1) * 30 ms, so with three
     * children index 2 starts at 0 ms and index 1 at 30 ms.
     */
    public void closeAnimation() {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            final View child = rootView.getChildAt(i);
            if (child.getId()==R.id.popup_work_addData_close_iv)
                startAnim(child, 225f, 0f,false);
            else {
                child.setOnClickListener(this);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        child.setVisibility(View.VISIBLE);
                        ValueAnimator fadeAnim = ObjectAnimator.ofFloat(child, "translationY", 0, 800);
                        fadeAnim.setDuration(200);
                        ItemMoveAnimator kickAnimator = new ItemMoveAnimator();
                        kickAnimator.setDuration(100f);
                        fadeAnim.setEvaluator(kickAnimator);
                        fadeAnim.start();
                        fadeAnim.addListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                child.setVisibility(View.INVISIBLE);
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {

                            }
                        });
                    }
                }, (rootView.getChildCount() - i - 1) * 30);
                // Dismissal is scheduled only when the loop meets the child with the plan item id,
                // 300 ms after that point, so it depends on that child being in the layout.
                if (child.getId()==R.id.popup_manager_work_addData_plan_tv)
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismiss();
                        }
                    }, 300);
            }
        }

    }


    private Bitmap blur() {
        if (null != overlay) {
            return overlay;
        }
        if (mBitmap == null) {
            View view = mContext.getWindow().getDecorView();
            view.setDrawingCacheEnabled(true);
            view.buildDrawingCache(true);
            mBitmap = view.getDrawingCache();
        }

        float scaleFactor = 8;
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();

        overlay = Bitmap.createBitmap((int) (width / scaleFactor), (int) (height / scaleFactor), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);
        canvas.drawBitmap(mBitmap, 0, 0, paint);

        return overlay;
    }

    /**
     * Only menu children reach this method, since the close icon keeps its own listener; any id
     * other than the two items gives -1, and taps after dismissal are ignored by the isShowing
     * check.
     */
    @Override
    public void onClick(View v) {

        int position = -1;
        int id = v.getId();
        if (id == R.id.popup_manager_work_addData_plan_tv) {
            position = STATE_WORK_PLAN;
        } else if (id == R.id.popup_manager_work_addData_record_tv) {
            position = STATE_WORK_RECORD;
        }

        if (isShowing()) {
            clickItemCloseAnimation(position);
        }
    }

    /**
     * Children are matched by index, not id: index 0 is treated as the close icon and rotated
     * back. The child whose index equals position (1 for plan, 2 for record) grows to double size
     * while fading over 300 ms. All others are hidden at once, so with -1 every menu child
     * disappears.
     */
    private void clickItemCloseAnimation(final int position) {
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View child = rootView.getChildAt(i);
            if (i==0) {
                startAnim(child, 225f, 0f,false);
            }
            else {
                if (i != position) {
                    child.setVisibility(View.INVISIBLE);
                } else {
                    AnimationSet animationSet = new AnimationSet(true);
                    Animation alphaAnimation = new AlphaAnimation(1, 0);

                    Animation anim=new ScaleAnimation(1f, 2f, 1f, 2f,
                            Animation.RELATIVE_TO_SELF, 0.5F,
                            Animation.RELATIVE_TO_SELF, 0.5F);

                    animationSet.addAnimation(anim);
                    animationSet.addAnimation(alphaAnimation);
                    animationSet.setDuration(300);
                    child.startAnimation(animationSet);
                }
            }
        }

        // Waits the same 300 ms as the animations; the listener is told after dismiss and may be
        // unset.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
                if (onMenuItemClickListener != null) {
                    onMenuItemClickListener.onMenuItemClick(position);
                }
            }
        }, 300);  // 延迟dismiss，等待动画的结束
    }

    private void startAnim(View v, float startDegrees, float endDegrees,boolean isFillAfter) {
        // The pivot is the horizontal centre and 46.8% down the view; fill-after decides whether
        // the end angle stays once the animation ends.
        RotateAnimation rotateAnimation = new RotateAnimation(startDegrees,endDegrees, Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.468f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(isFillAfter);
        v.startAnimation(rotateAnimation);
    }

    public interface OnMenuItemClickListener {
        public void onMenuItemClick(int tag);
    }


    /**
     * Recycles and clears both cached bitmaps; because the fields are nulled, a second call does
     * nothing.
     */
    public void destroy() {
        if (overlay != null) {
            overlay.recycle();
            overlay = null;
            System.gc();
        }
        if (mBitmap != null) {
            mBitmap.recycle();
            mBitmap = null;
            System.gc();
        }
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        this.onMenuItemClickListener = onMenuItemClickListener;
    }

    /**
     * An easing evaluator under which the value runs past the end value and then settles back on
     * it.
     */
    private class ItemMoveAnimator implements TypeEvaluator<Float> {
        private final float overshoot = 1.70158f;
        float mDuration = 0;

        private ItemMoveAnimator() {

        }

        public void setDuration(float duration) {
            this.mDuration = duration;
        }

        /**
         * Since evaluate passes t = duration * fraction and d = duration, t / d is just the
         * fraction, so the duration cancels out but must be nonzero. For 600 to 0 (b = 600, c =
         * -600): fraction 0 gives t = -1 and 600, and fraction 1 gives t = 0 and 0. Fraction 0.5
         * gives t = -0.5, so 0.25 * 0.35079 + 1 = 1.0877 and a value of about -52.6, past the
         * target.
         */
        public Float calculate(float t, float b, float c, float d) {
            t = t / d - 1;
            return c * (t * t * ((overshoot + 1) * t + overshoot) + 1) + b;
        }

        @Override
        public Float evaluate(float fraction, Float startValue, Float endValue) {
            return calculate(mDuration * fraction, startValue,
                    endValue - startValue,  mDuration);
        }
    }

}
