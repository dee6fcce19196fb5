/*
 * Full-screen popup menu with up to four entries (plan, record, summary, punish) that slide in and
 * out with staggered animations. A caller sets which entry rows are visible with setPointState,
 * then calls showProjectWindow, which rotates the close icon, posts one slide-up per entry on the
 * Handler and shows the window at the bottom of parent. Tapping an entry maps its id to a position
 * 0–3 in onClick, zooms and fades that entry and, 300 ms later, dismisses and reports the position
 * to the OnMenuItemClickListener. Tapping the close icon runs closeAnimation instead, which slides
 * the entries down and reports nothing.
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
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.lanronex.workchart.R;

public class AddWorkDataPopup extends PopupWindow implements View.OnClickListener {
    private final Activity mContext;
    private RelativeLayout rootView;
    private Bitmap mBitmap = null;
    private Bitmap overlay = null;

    /**
     * Built with the no-argument constructor, so it posts to the looper of the constructing
     * thread; the posted runnables touch views, so the popup has to be created on the UI thread.
     */
    private Handler mHandler = new Handler();
    private ImageView mClose_iv;
    private final RelativeLayout mPlan_ll;
    private final RelativeLayout mRecord_ll;
    private final RelativeLayout mSummary_ll;
    private final RelativeLayout mPunish_ll;
    /**
     * Each child must be a RelativeLayout whose first child is the tappable entry. The loops cast
     * it that way and treat the child index as the entry's position, so the child order has to
     * match the 0–3 mapping in onClick.
     */
    private LinearLayout mPoints_ll;
    private OnMenuItemClickListener onMenuItemClickListener;

    /**
     * Content is inflated with a null parent and the window is sized MATCH_PARENT both ways, so
     * the dimmed background set in showProjectWindow covers the whole screen.
     */
    public AddWorkDataPopup(Activity context) {
        mContext = context;
        this.setWidth(RelativeLayout.LayoutParams.MATCH_PARENT);
        this.setHeight(RelativeLayout.LayoutParams.MATCH_PARENT);
        rootView = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.popup_work_add_data, null);
        mClose_iv = (ImageView) rootView.findViewById(R.id.popup_work_addData_close_iv);
        mPoints_ll = (LinearLayout) rootView.findViewById(R.id.popup_work_addData_ll);
        mPlan_ll = (RelativeLayout) rootView.findViewById(R.id.popup_work_addData_plan_rl);
        mRecord_ll = (RelativeLayout) rootView.findViewById(R.id.popup_work_addData_record_rl);
        mSummary_ll = (RelativeLayout) rootView.findViewById(R.id.popup_work_addData_summary_rl);
        mPunish_ll = (RelativeLayout) rootView.findViewById(R.id.popup_work_addData_punish_rl);
        this.setContentView(rootView);
        //点击关闭按钮收回菜单
        ImageView close_tv = (ImageView) rootView.findViewById(R.id.popup_work_addData_close_iv);
        // The close icon only starts closeAnimation; the dismissal is scheduled from inside that
        // method.
        close_tv.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        closeAnimation();
                    }
                }
        );
    }

    public void showProjectWindow(View parent) {
        // The slides are only queued here, even the 0 ms one, so they run on the looper after
        // showAtLocation has returned.
        showAnimation();
        // #80000000 is black at alpha 0x80, roughly half opacity.
        this.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#80000000")));

        // With a background set, a touch outside the window dismisses it directly, skipping both
        // close animations and the listener.
        this.setOutsideTouchable(true);
        this.setFocusable(true);
        showAtLocation(parent, Gravity.BOTTOM, 0, 0);
    }

    private void showAnimation() {
        // fillAfter keeps the icon at 225 degrees after the 300 ms turn, until a close animation
        // turns it back.
        startAnim(mClose_iv, 0, 225, true);
        for (int i = 0; i < mPoints_ll.getChildCount(); i++) {
            View pointWrapLayout = mPoints_ll.getChildAt(i);
            final View child = ((RelativeLayout) pointWrapLayout).getChildAt(0);
            child.setOnClickListener(this);
            // Hidden first so an entry doesn't appear at its resting place before its delayed
            // slide begins.
            child.setVisibility(View.INVISIBLE);
            // Delays grow by 50 ms per index, so four entries start at 0, 50, 100 and 150 ms, each
            // sliding up from 600 px below over 300 ms.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ValueAnimator translationXAnim =
                            ObjectAnimator.ofFloat(child, "translationY", 600, 0);
                    translationXAnim.setDuration(300);
                    ItemMoveAnimator kickAnimator = new ItemMoveAnimator();
                    kickAnimator.setDuration(150);
                    // The evaluator replaces straight-line interpolation of the
                    // already-interpolated fraction with an overshooting back-ease-out curve.
                    translationXAnim.setEvaluator(kickAnimator);
                    translationXAnim.start();
                }
            }, 50 * i);
        }
    }

    /**
     * 自定义动画
     */
    private class ItemMoveAnimator implements TypeEvaluator<Float> {

        /**
         * Overshoot amount in the curve; a larger value pushes the entry further past its target
         * before it settles.
         */
        private final float s = 1.70158f;
        float mDuration = 0;

        public void setDuration(float duration) {
            this.mDuration = duration;
        }

        /**
         * Because t is mDuration times fraction and d is mDuration, calculate sees t/d equal to
         * fraction, so the duration cancels out. It only has to be nonzero; the default 0 gives
         * 0/0 and a NaN result.
         */
        @Override
        public Float evaluate(float fraction, Float startValue, Float endValue) {
            float t = mDuration * fraction;
            float b = (float) (startValue);
            float c = (float) (endValue) - (float) (startValue);
            float d = mDuration;
            return calculate(t, b, c, d);
        }

        /**
         * With u = fraction − 1, the result is b + c·(u²((s+1)u + s) + 1): u = −1 gives b and u =
         * 0 gives b + c. For 600→0 at fraction 0.8, u = −0.2 gives a factor of about 1.0465, so
         * the value is about −27.9, meaning the entry rises about 28 px past its rest point before
         * settling.
         */
        public Float calculate(float t, float b, float c, float d) {
            float result;
            t = (t / d) - 1;
            result = (c * ((t) * t * ((s + 1) * t + s) + 1) + b);
            return result;
        }
    }

    public void closeAnimation() {
        // Without fillAfter the icon returns to its unrotated state when the 300 ms turn ends.
        startAnim(mClose_iv, 225, 0, false);
        for (int i = 0; i < mPoints_ll.getChildCount(); i++) {
            View pointWrapLayout = mPoints_ll.getChildAt(i);
            final View child = ((RelativeLayout) pointWrapLayout).getChildAt(0);
            child.setOnClickListener(this);
            // The delay is 30·(rootView child count − i − 1), so higher indexes leave first; with
            // three root children, i = 0, 1 and 2 wait 60, 30 and 0 ms.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    child.setVisibility(View.VISIBLE);
                    ValueAnimator translationXAnim =
                            ObjectAnimator.ofFloat(child, "translationY", 0, 500f);
                    translationXAnim.setDuration(200);
                    ItemMoveAnimator kickAnimator = new ItemMoveAnimator();
                    kickAnimator.setDuration(100);
                    translationXAnim.setEvaluator(kickAnimator);
                    translationXAnim.start();
                    translationXAnim.addListener(new Animator.AnimatorListener() {
                        @Override
                        public void onAnimationStart(Animator animator) {

                        }

                        @Override
                        public void onAnimationEnd(Animator animator) {
                            child.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animator) {

                        }

                        @Override
                        public void onAnimationRepeat(Animator animator) {

                        }
                    });
                }
            }, 30 * (rootView.getChildCount() - i - 1));

            // Dismissal is scheduled only when the loop reaches the child with the plan id, 300 ms
            // from then. If no entry has that id, closeAnimation leaves the window showing, and
            // this path never calls the listener.
            if (child.getId() == R.id.popup_work_addData_plan_tv) {
                mHandler.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                dismiss();
                            }
                        }, 300
                );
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

        overlay = Bitmap.createBitmap(
                (int) (width / scaleFactor),
                (int) (height / scaleFactor),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(overlay);
        canvas.scale(1 / scaleFactor, 1 / scaleFactor);
        Paint paint = new Paint();
        paint.setFlags(Paint.FILTER_BITMAP_FLAG);

        canvas.drawBitmap(mBitmap, 0, 0, paint);
        return overlay;
    }

    @Override
    public void onClick(View view) {
        // Ids outside the four branches leave −1. The values 0–3 equal STATE_WORK_PLAN through
        // STATE_WORK_VIDEO.
        int position = -1;
        int id = view.getId();
        if (id == R.id.popup_work_addData_plan_tv) {
            position = 0;
        } else if (id == R.id.popup_work_addData_record_tv) {
            position = 1;
        } else if (id == R.id.popup_work_addData_summary_tv) {
            position = 2;
        } else if (id == R.id.popup_work_addData_punish_tv) {
            position = 3;
        }
        // Skips taps that arrive once the window is no longer showing.
        if (isShowing()) {
            clickItemCloseAnimation(position);
        }
    }

    /**
     * Other entries vanish at once while the chosen one grows to 1.5× about its centre and fades
     * over 300 ms. The runnable then dismisses before calling the listener, so the listener runs
     * with the popup already gone. With position −1 no index matches, every entry is hidden and
     * the listener receives −1.
     */
    private void clickItemCloseAnimation(int position) {
        startAnim(mClose_iv, 225, 0, false);
        for (int i = 0; i < mPoints_ll.getChildCount(); i++) {
            View pointWrapLayout = mPoints_ll.getChildAt(i);
            View child = ((RelativeLayout) pointWrapLayout).getChildAt(0);
            if (i != position) {
                child.setVisibility(View.INVISIBLE);
            } else {
                AnimationSet animationSet = new AnimationSet(true);
                Animation alphaAnimation = new AlphaAnimation(1.0f, 0f);
                ScaleAnimation scaleAnimation = new ScaleAnimation(1f, 1.5f, 1f, 1.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f,
                        Animation.RELATIVE_TO_SELF, 0.5f);
                animationSet.addAnimation(scaleAnimation);
                animationSet.addAnimation(alphaAnimation);
                animationSet.setDuration(300);
                child.startAnimation(animationSet);
            }
        }
        mHandler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                        if (onMenuItemClickListener != null) {
                            onMenuItemClickListener.onMenuItemClick(position);
                        }
                    }
                }, 300
        );
    }

    private void startAnim(View view, float fromDegrees, float toDegrees, boolean fillAfter) {
        // Pivot is at half the view's width and 0.468 of its own height.
        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, toDegrees,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF, 0.468f);
        rotateAnimation.setDuration(300);
        rotateAnimation.setFillAfter(fillAfter);
        view.startAnimation(rotateAnimation);
    }

    /**
     * 点击监听器
     */
    public interface OnMenuItemClickListener {
        /**
         * Receives 0–3 for the plan, record, summary and punish entries, or −1 for an unrecognised
         * id.
         */
        public void onMenuItemClick(int position);
    }

    /**
     * These values match the positions onClick produces, so a listener can compare against them
     * directly.
     */
    public static final int STATE_WORK_PLAN = 0;//新建的发布工作计划阶段
    public static final int STATE_WORK_RECORD = 1;//走店数据详情阶段
    public static final int STATE_WORK_RESULT = 2;//填写小结阶段
    public static final int STATE_WORK_VIDEO = 3;//走店视频

    /**
     * Each bitmap is recycled and cleared only if present, so a second call does nothing.
     */
    public void destroy() {
        if (null != overlay) {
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

    /**
     * No record shows only plan; a record without a summary shows record and summary; a record and
     * summary without video shows only punish. When all three flags are true no branch matches and
     * the rows keep their previous visibility.
     */
    public void setPointState(boolean isHasWorkRecord, boolean isHasSummary, boolean isHasVideo) {
        if (!isHasWorkRecord) {
            mPlan_ll.setVisibility(View.VISIBLE);
            mRecord_ll.setVisibility(View.GONE);
            mSummary_ll.setVisibility(View.GONE);
            mPunish_ll.setVisibility(View.GONE);
        } else if (isHasWorkRecord && !isHasSummary) {
            mPlan_ll.setVisibility(View.GONE);
            mRecord_ll.setVisibility(View.VISIBLE);
            mSummary_ll.setVisibility(View.VISIBLE);
            mPunish_ll.setVisibility(View.GONE);
        } else if (isHasWorkRecord && isHasSummary && !isHasVideo) {
            mPlan_ll.setVisibility(View.GONE);
            mRecord_ll.setVisibility(View.GONE);
            mSummary_ll.setVisibility(View.GONE);
            mPunish_ll.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 设置菜单项点击监听器
     */
    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        // Null is accepted; the delayed callback checks for null before invoking it.
        this.onMenuItemClickListener = listener;
    }
}
