/*
 * Combines a tab strip and a ViewPager, inflated from one layout, into a fragment pager hosted by
 * an activity. The constructor inflates the layout and finds the tab strip. It then builds the
 * adapter over an initially empty fragment list, attaches the adapter to the pager, and binds the
 * tabs to that pager before styling them. Callers fill the pages later through
 * initViewPagerFragments, which appends to the list the adapter already holds and then refreshes
 * both the pager and the tabs.
 */
package com.dradavia.yj.widget.BaseViewPager;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.dradavia.yj.R;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CustomAutoViewPager extends FrameLayout {
    private ViewPager mPager;
    private List<BaseFragment> baseFragmentList;
    private CustomViewPagerAdapter pageAdapter; // ViewPager的适配器
    private CustomViewPagerTab tabs;
    private DisplayMetrics dm;
    private BaseActivity parentActivity;

    public BaseActivity getParentActivity() {
        return parentActivity;
    }

    public CustomAutoViewPager(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        LayoutInflater.from(context).inflate(R.layout.ylt_widget_toolbar, this);
        dm = getResources().getDisplayMetrics();
        tabs = (CustomViewPagerTab) findViewById(R.id.tabs);
        // The hosting context must be a BaseActivity, and any other Context fails this cast,
        // because its support fragment manager is needed to build the adapter.
        parentActivity = (BaseActivity) context;
        // Runs after tabs is assigned, because InitViewPager binds and styles the tab strip.
        InitViewPager();
    }

    public CustomAutoViewPager(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public CustomAutoViewPager(Context context) {
        this(context, null, 0);
    }


    private void InitViewPager() {
        baseFragmentList = new ArrayList<>();
        FragmentManager fragmentManger = parentActivity.getSupportFragmentManager();
        // The adapter keeps this same list instance, so later additions to baseFragmentList are
        // what the pager shows.
        pageAdapter = new CustomViewPagerAdapter(fragmentManger, baseFragmentList);
        mPager = (ViewPager) findViewById(R.id.vPager);
        mPager.setAdapter(pageAdapter);
        mPager.setCurrentItem(0);
        mPager.setOnPageChangeListener(new MyOnPageChangeListener());
        // The adapter must already be set on the pager here, since the tab strip reads its pages
        // from the pager.
        tabs.setViewPager(mPager);
        setTabsValue();
    }

    // 设置tab背景色
    public void setTabBackColor(int color) {
        tabs.setBackgroundColor(color);
    }

    // 设置当前显示页
    public void setCurrentPage(int position) {
        try {
            // If this call throws, the pager falls back to the first page.
            mPager.setCurrentItem(position);
        } catch (Exception e) {
            mPager.setCurrentItem(0);
        }
    }

    public int getCurrentPage() {
        return mPager.getCurrentItem();
    }


    public void initViewPagerFragments(List<BaseFragment> fragmentList) {
        // Appends rather than replaces, so a second call adds its fragments after the existing
        // ones.
        baseFragmentList.addAll(fragmentList);
        pageAdapter.notifyDataSetChanged();
        tabs.notifyDataSetChanged();
    }


    /**
     * The heights and text size are converted from dp or sp to pixels with the display metrics and
     * truncated by the int cast; for example, 2dp at density 2.0 gives 4px.
     */
    private void setTabsValue() {
        // 设置Tab是自动填充满屏幕的
        tabs.setShouldExpand(true);
        // 设置Tab的分割线是透明的
        tabs.setDividerColor(Color.TRANSPARENT);
        // 设置Tab底部线的高度
        tabs.setUnderlineHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, dm));
        // 设置Tab Indicator的高度
        tabs.setIndicatorHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, dm));
        // 设置Tab标题文字的大小
        tabs.setTextSize((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16, dm));
        // 设置Tab Indicator的颜色
        initIndicatorColor(tabs);
        // 取消点击Tab时的背景色
        tabs.setTabBackground(0);
        // The icon layout size is passed as a raw 25, without the dp conversion applied to the
        // heights above.
        tabs.setIcocLayoutHeight(25);
        tabs.setIcocLayoutWidth(25);
        tabs.setUnderlineColorResource(R.color.home_myapplys_tab_under_line);
    }


    public void initIndicatorColor(CustomViewPagerTab tabs) {
        tabs.setIndicatorColorResource(R.color.work_green);
        tabs.setSelectedTextColorResource(R.color.work_green);
    }

    /**
     * The argument goes to the resource-based setters, so it is read as a color resource id, not a
     * color value; the tab strip is then refreshed so the change shows at once.
     */
    public void initIndicatorColor(int color) {
        tabs.setIndicatorColorResource(color);
        tabs.setSelectedTextColorResource(color);
        tabs.notifyDataSetChanged();
    }

    public void setTabsBackground(int resId) {
        tabs.setBackgroundColor(resId);

    }

    /**
     * ViewPager的适配器
     */
    public class CustomViewPagerAdapter extends FragmentPagerAdapter {

        private List<BaseFragment> fragments = null;

        /**
         * Keeps the caller's list reference instead of copying it, which is how the outer view's
         * additions reach the adapter.
         */
        public CustomViewPagerAdapter(FragmentManager fm, List<BaseFragment> fragmentList) {
            super(fm);
            fragments = fragmentList;
        }

        @Override
        public int getCount() {
            return fragments == null ? 0 : fragments.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every page as moved makes the pager drop and re-request all pages on
            // notifyDataSetChanged, so newly appended fragments appear.
            return POSITION_NONE;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Tab titles come from each fragment's getMyTitle.
            return fragments.get(position).getMyTitle();
        }

        @Override
        public BaseFragment getItem(int position) {
            return fragments.get(position);
        }
    }


    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {


        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
        }
    }
}
