/*
 * Adds a global-layout listener to the first child of the activity's content frame. Each time the
 * visible window height changes, it sets that child's height to the visible height or back to
 * MATCH_PARENT. assistActivity must run after the content view is set, because the constructor
 * reads child 0 of android.R.id.content. The listener keeps the instance alive, so the result of
 * new is not stored.
 */
package com.dradavia.yj.Util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏(透明状态栏)时 adjustResize 不生效: 键盘弹出时把内容区高度缩到可见区域, 收起时还原.
 */
public class AndroidBug5497Workaround {

    private final View mChildOfContent;
    private final FrameLayout.LayoutParams frameLayoutParams;
    /**
     * Last visible height seen. It starts at 0, so the first layout pass always applies a height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        frameLayoutParams = (FrameLayout.LayoutParams) mChildOfContent.getLayoutParams();
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = r.bottom - r.top;
        // Acting only on a change stops requestLayout from setting off the same work again on
        // every layout pass.
        if (usableHeightNow != usableHeightPrevious) {
            int fullHeight = mChildOfContent.getRootView().getHeight();
            int keyboardHeight = fullHeight - usableHeightNow;
            // A gap larger than a quarter of the root height is treated as a keyboard. For
            // example, root 1920 and visible 1100 give a gap of 820, which is more than 480, so
            // the height becomes 1100. A small gap, such as a status bar, restores MATCH_PARENT.
            frameLayoutParams.height = keyboardHeight > fullHeight / 4 ? fullHeight - keyboardHeight : FrameLayout.LayoutParams.MATCH_PARENT;
            mChildOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
