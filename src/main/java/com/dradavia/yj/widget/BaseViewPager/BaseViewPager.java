/*
 * Thin public front for CustomAutoViewPager. setupViewPager hands over all pages at once as a
 * list. setIndicatorColor passes straight to the parent class, and setLimit looks up the inner
 * ViewPager by the id vPager on each call.
 */
package com.dradavia.yj.widget.BaseViewPager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.dradavia.yj.R;
import com.dradavia.yj.fragment.BaseFragment;

import java.util.Arrays;

/**
 * 标签栏加 Fragment 页面，页面由数组一次给出；宿主须是 BaseActivity
 */
public class BaseViewPager extends CustomAutoViewPager {

    public BaseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setupViewPager(BaseFragment[] fragments) {
        initViewPagerFragments(Arrays.asList(fragments));
    }

    /**
     * 当前页两侧保留的页数
     */
    public void setLimit(int limit) {
        ((ViewPager) findViewById(R.id.vPager)).setOffscreenPageLimit(limit);
    }

    public void setIndicatorColor(int colorRes) {
        initIndicatorColor(colorRes);
    }
}
