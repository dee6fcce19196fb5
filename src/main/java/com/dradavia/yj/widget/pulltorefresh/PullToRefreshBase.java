/*
 * Lays out a header, the scrollable content view and a footer in a vertical column, and turns a
 * vertical drag at the content's top or bottom edge into a pull that grows the header or footer.
 * dispatchTouchEvent records the down point. onInterceptTouchEvent takes over the gesture once it
 * is a vertical pull that the subclass says the content is ready for. onTouchEvent then resizes
 * the chosen end through setPullDistance. Releasing past the loading size calls startRefreshing,
 * which holds that end open and notifies the listener until onRefreshComplete collapses it.
 * mFromStart and mIsRefreshing carry the state between these steps.
 */
package com.dradavia.yj.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dradavia.yj.Util.DimenUtils;

/**
 * 可下拉刷新、上拉加载的容器：头部、可滚动的内容控件、底部。布局里写在本控件内的子控件放进内容控件。
 * 拉动超过头部（底部）高度后松手进入刷新状态并通知监听，onRefreshComplete 收起。
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    /**
     * DISABLED turns pulling off entirely, BOTH allows either end, and the two PULL_ values allow
     * one end each.
     */
    public static enum Mode {
        DISABLED, PULL_FROM_START, PULL_FROM_END, BOTH;

        boolean canPullStart() {
            return this == PULL_FROM_START || this == BOTH;
        }

        boolean canPullEnd() {
            return this == PULL_FROM_END || this == BOTH;
        }
    }

    public static interface OnRefreshListener2<V extends View> {
        void onPullDownToRefresh(PullToRefreshBase<V> refreshView);

        void onPullUpToRefresh(PullToRefreshBase<V> refreshView);
    }

    /**
     * Finger travel is divided by this, so a 240px drag opens the header only 120px.
     */
    private static final float FRICTION = 2.0f;

    private T mRefreshableView;
    private LoadingLayout mHeaderLayout;
    private LoadingLayout mFooterLayout;
    private Mode mMode = Mode.BOTH;
    private OnRefreshListener2<T> mOnRefreshListener2;
    private final int mTouchSlop;
    /**
     * 60dp in pixels: the pull distance needed to trigger a refresh, and the height an end is held
     * at while refreshing.
     */
    private final int mLoadingSize;
    /**
     * Down-point coordinates set in dispatchTouchEvent; every later dy and dx is measured from
     * them.
     */
    private float mInitialY;
    private float mInitialX;
    /**
     * Set once a gesture is accepted as a pull; while it is true onInterceptTouchEvent keeps
     * returning true, so this view receives the rest of the gesture.
     */
    private boolean mIsBeingDragged = false;
    /**
     * 正在拉动或刷新的一端：true 头部，false 底部
     */
    private boolean mFromStart = true;
    /**
     * While true, touches are ignored and the active end stays open; only onRefreshComplete clears
     * it.
     */
    private boolean mIsRefreshing = false;

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mLoadingSize = DimenUtils.dip2px(context, 60);
        mHeaderLayout = new LoadingLayout(context, true, mLoadingSize);
        mFooterLayout = new LoadingLayout(context, false, mLoadingSize);
        mRefreshableView = createRefreshableView(context, attrs);
        FrameLayout wrapper = new FrameLayout(context);
        wrapper.addView(mRefreshableView, new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // super.addView bypasses the override below, which would otherwise route these views into
        // the content view. Header and footer start at height 0, and the wrapper's weight of 1
        // gives the content all remaining height.
        super.addView(mHeaderLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
        super.addView(wrapper, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        super.addView(mFooterLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /**
     * 内容已在顶部，可以下拉
     */
    protected abstract boolean isReadyForPullStart();

    /**
     * 内容已在底部，可以上拉
     */
    protected abstract boolean isReadyForPullEnd();

    /**
     * Children added from layout XML end up inside the refreshable view, so that view must be a
     * ViewGroup for this cast to succeed.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        ((ViewGroup) mRefreshableView).addView(child, index, params);
    }

    public T getRefreshableView() {
        return mRefreshableView;
    }

    public void setOnRefreshListener(OnRefreshListener2<T> listener) {
        mOnRefreshListener2 = listener;
    }

    public void setMode(Mode mode) {
        mMode = mode;
    }

    /**
     * 收起头部和底部；没有在刷新时什么也不做
     */
    public void onRefreshComplete() {
        // setPullDistance(0) closes both ends whichever side was refreshing.
        if (mIsRefreshing) {
            mIsRefreshing = false;
            setPullDistance(0);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Recorded here because dispatchTouchEvent sees every event, while onInterceptTouchEvent
        // is skipped when a child has disallowed interception; clearing the flag starts each
        // gesture undecided.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mInitialY = event.getY();
            mInitialX = event.getX();
            mIsBeingDragged = false;
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!mIsRefreshing && mMode != Mode.DISABLED && event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dy = event.getY() - mInitialY;
            // Both conditions must hold: more than touch slop vertically, and more vertical than
            // horizontal travel. For example, dy 30 and dx 10 with slop 8 qualifies, but dy 30 and
            // dx 40 does not, which leaves horizontal gestures to the child.
            if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(event.getX() - mInitialX)) {
                if (dy > 0 && mMode.canPullStart() && isReadyForPullStart()) {
                    mFromStart = true;
                    mIsBeingDragged = true;
                } else if (dy < 0 && mMode.canPullEnd() && isReadyForPullEnd()) {
                    mFromStart = false;
                    mIsBeingDragged = true;
                }
            }
        }
        return mIsBeingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsRefreshing || mMode == Mode.DISABLED) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claims the gesture (reached only when no child took the down event) only if some
                // allowed end is already at its edge; returning false means the later events of
                // this gesture won't come here.
                return mMode.canPullStart() && isReadyForPullStart() || mMode.canPullEnd() && isReadyForPullEnd();
            case MotionEvent.ACTION_MOVE:
                float dy = event.getY() - mInitialY;
                // Here the direction is decided by the sign of dy alone, without the readiness or
                // horizontal check done in onInterceptTouchEvent.
                if (!mIsBeingDragged && Math.abs(dy) > mTouchSlop) {
                    mFromStart = dy > 0;
                    mIsBeingDragged = mFromStart ? mMode.canPullStart() : mMode.canPullEnd();
                }
                if (mIsBeingDragged) {
                    // Distance is positive in the pull direction. Moving the finger back past the
                    // down point gives a negative value, which is clamped to 0 so the end closes
                    // instead. Example: with mLoadingSize 180, dy 400 gives 200, which shows the
                    // release hint.
                    int distance = (int) ((mFromStart ? dy : -dy) / FRICTION);
                    setPullDistance(Math.max(distance, 0));
                    LoadingLayout layout = mFromStart ? mHeaderLayout : mFooterLayout;
                    if (distance >= mLoadingSize) {
                        layout.showRelease();
                    } else {
                        layout.showPull();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (!mIsBeingDragged) {
                    return false;
                }
                mIsBeingDragged = false;
                // The open end's height, set by setPullDistance on the last move, is taken as the
                // final pull distance.
                int pulled = (mFromStart ? mHeaderLayout : mFooterLayout).getLayoutParams().height;
                if (pulled >= mLoadingSize) {
                    startRefreshing();
                } else {
                    setPullDistance(0);
                }
                return true;
        }
        return false;
    }

    private void startRefreshing() {
        // Set first so that touch handling is locked out even if the listener reacts
        // synchronously; a listener that calls onRefreshComplete at once simply collapses the end
        // again.
        mIsRefreshing = true;
        setPullDistance(mLoadingSize);
        (mFromStart ? mHeaderLayout : mFooterLayout).showRefreshing();
        if (mOnRefreshListener2 != null) {
            if (mFromStart) {
                mOnRefreshListener2.onPullDownToRefresh(this);
            } else {
                mOnRefreshListener2.onPullUpToRefresh(this);
            }
        }
    }

    /**
     * 露出拉动那一端的提示，另一端收起
     */
    private void setPullDistance(int distance) {
        // Only the end picked by mFromStart opens; the other is forced to 0.
        mHeaderLayout.getLayoutParams().height = mFromStart ? distance : 0;
        mFooterLayout.getLayoutParams().height = mFromStart ? 0 : distance;
        // At 0 both ends go back to the pull hint, so the next pull starts from the normal state
        // after a refresh or an abandoned pull.
        if (distance == 0) {
            mHeaderLayout.showPull();
            mFooterLayout.showPull();
        }
        // The layout params were changed in place, so a new layout pass is needed for the heights
        // to apply.
        requestLayout();
    }
}
