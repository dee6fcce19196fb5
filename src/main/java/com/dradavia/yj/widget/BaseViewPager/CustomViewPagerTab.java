/*
 * A horizontally scrolling strip of text tabs bound to a ViewPager. setViewPager registers a
 * page-change listener and builds one TextView per adapter page through notifyDataSetChanged;
 * clicking a tab moves the pager to that page. Page scrolling updates currentPosition and
 * currentPositionOffset, which onDraw uses to slide the indicator between tabs. Page selection
 * recolours the tabs and scrolls the strip to the chosen tab. The style setters can be called
 * before setViewPager, because with no tabs updateTabStyles has nothing to touch.
 */
package com.dradavia.yj.widget.BaseViewPager;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.DimenUtils;

/**
 * ViewPager 的标签栏：每页一个文字标签，点击切换，选中页下方画指示条
 */
public class CustomViewPagerTab extends HorizontalScrollView {

    private LinearLayout tabsContainer;
    private ViewPager pager;
    private int currentPosition = 0;
    /**
     * Fraction 0..1 of the way from currentPosition's page toward the next page, as reported by
     * onPageScrolled.
     */
    private float currentPositionOffset = 0f;
    /**
     * When true, every tab gets equal weight and they share the width; when false, each tab is
     * sized to its text.
     */
    private boolean shouldExpand = false;
    private int indicatorColor;
    private int underlineColor;
    private int dividerColor;
    private int indicatorHeight;
    private int underlineHeight;
    private int textSize;
    private int textColor;
    private int selectedTextColor;
    /**
     * 0 removes the tab background when updateTabStyles applies it.
     */
    private int tabBackgroundResId = 0;
    private int tabPadding;
    private final Paint rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dividerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomViewPagerTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab row to at least the strip's width, so expanded tabs fill it.
        setFillViewport(true);
        // A ViewGroup skips onDraw by default; this makes sure the underline, indicator and
        // dividers are drawn.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        tabsContainer.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        indicatorColor = getResources().getColor(R.color.work_green);
        underlineColor = getResources().getColor(R.color.line_gray);
        dividerColor = getResources().getColor(R.color.line_gray);
        textColor = getResources().getColor(R.color.black);
        // Selected text starts in the indicator colour. setIndicatorColorResource later changes
        // only the indicator, not this colour.
        selectedTextColor = indicatorColor;
        indicatorHeight = DimenUtils.dip2px(context, 3);
        underlineHeight = DimenUtils.dip2px(context, 1);
        tabPadding = DimenUtils.dip2px(context, 12);
        // The 15sp size is stored in pixels, and updateTabStyles applies it with COMPLEX_UNIT_PX.
        textSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics());
        dividerPaint.setStrokeWidth(DimenUtils.dip2px(context, 1));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        // Each call adds a new listener to the pager it is given.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Called repeatedly while swiping; position is the left-hand page and the offset
                // is the fraction toward the next. Only the indicator is redrawn here, not the tab
                // colours.
                currentPosition = position;
                currentPositionOffset = positionOffset;
                invalidate();
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                currentPositionOffset = 0f;
                // Tab colours change only when a page is selected, not during a drag.
                updateTabStyles();
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Scrolls so the chosen tab sits one padding width from the left edge. For the
                    // first tab this value is negative, and the scroll view clamps it.
                    smoothScrollTo(tab.getLeft() - tabPadding, 0);
                }
            }
        });
        notifyDataSetChanged();
    }

    /**
     * 按适配器的页数和标题重建标签
     */
    public void notifyDataSetChanged() {
        // Old tabs are removed first, so a missing pager or adapter leaves an empty strip.
        tabsContainer.removeAllViews();
        if (pager == null || pager.getAdapter() == null) {
            return;
        }
        int count = pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            // Final copy for the click listener, so each tab selects its own page.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setPadding(tabPadding, 0, tabPadding, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            // Zero width with weight 1 splits the available width equally among the tabs.
            LinearLayout.LayoutParams params = shouldExpand
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            tabsContainer.addView(tab, params);
        }
        // Syncs the indicator with the pager's page, because no scroll callback may arrive until
        // the user swipes.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    private void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            // Colours by the pager's current item rather than currentPosition, which
            // onPageScrolled may have moved part way through a swipe.
            tab.setTextColor(i == pager.getCurrentItem() ? selectedTextColor : textColor);
            tab.setBackgroundResource(tabBackgroundResId);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = tabsContainer.getChildCount();
        if (count == 0) {
            return;
        }
        int height = getHeight();
        rectPaint.setColor(underlineColor);
        // The underline spans the whole width of the tab row.
        canvas.drawRect(0, height - underlineHeight, tabsContainer.getWidth(), height, rectPaint);

        // Math.min keeps the index valid if a position from before a rebuild is larger than the
        // new tab count.
        View currentTab = tabsContainer.getChildAt(Math.min(currentPosition, count - 1));
        float left = currentTab.getLeft();
        float right = currentTab.getRight();
        // Interpolates both edges toward the next tab. With offset 0.5, a tab at 0–100 and a next
        // tab at 100–300 give an indicator from 50 to 200.
        if (currentPositionOffset > 0f && currentPosition < count - 1) {
            View nextTab = tabsContainer.getChildAt(currentPosition + 1);
            left = left + currentPositionOffset * (nextTab.getLeft() - left);
            right = right + currentPositionOffset * (nextTab.getRight() - right);
        }
        rectPaint.setColor(indicatorColor);
        canvas.drawRect(left, height - indicatorHeight, right, height, rectPaint);

        dividerPaint.setColor(dividerColor);
        // Draws count−1 dividers, one at the right edge of each tab except the last, inset
        // vertically by tabPadding.
        for (int i = 0; i < count - 1; i++) {
            View tab = tabsContainer.getChildAt(i);
            canvas.drawLine(tab.getRight(), tabPadding, tab.getRight(), height - tabPadding, dividerPaint);
        }
    }

    public void setShouldExpand(boolean shouldExpand) {
        this.shouldExpand = shouldExpand;
        // Tabs are rebuilt because their layout params are chosen only when the tabs are created.
        notifyDataSetChanged();
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        invalidate();
    }

    public void setUnderlineHeight(int px) {
        underlineHeight = px;
        invalidate();
    }

    public void setIndicatorHeight(int px) {
        indicatorHeight = px;
        invalidate();
    }

    public void setTextSize(int px) {
        textSize = px;
        // Text size and selected colour live in the existing TextViews, so these setters restyle
        // the tabs instead of only redrawing.
        updateTabStyles();
    }

    public void setIndicatorColorResource(int resId) {
        indicatorColor = getResources().getColor(resId);
        invalidate();
    }

    public void setSelectedTextColorResource(int resId) {
        selectedTextColor = getResources().getColor(resId);
        updateTabStyles();
    }

    public void setUnderlineColorResource(int resId) {
        underlineColor = getResources().getColor(resId);
        invalidate();
    }

    /**
     * 标签的背景，0 为无背景
     */
    public void setTabBackground(int resId) {
        tabBackgroundResId = resId;
        updateTabStyles();
    }

    /**
     * 标签图标区域的大小（dp）：当前标签只有文字，不用
     */
    public void setIcocLayoutWidth(int dp) {
    }

    public void setIcocLayoutHeight(int dp) {
    }
}
