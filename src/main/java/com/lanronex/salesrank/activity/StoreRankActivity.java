/*
 * Hosts three StoreRankFragment pages, titled today, week and month, which share one selected date
 * held in the top bar's right text. Each fragment gets its own type code in its arguments and
 * registers this activity as its OnTimeEvent; getTime returns that top bar text. Picking a date
 * writes it into the top bar and asks all three fragments to reload the store ranking.
 */
package com.lanronex.salesrank.activity;

import android.os.Bundle;
import android.view.View;

import com.lanronex.salesrank.R;
import com.lanronex.salesrank.fragment.StoreRankFragment;
import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.fragment.BaseFragment;
import com.dradavia.yj.widget.BaseDatePicker.DateBirthDialog;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;
import com.dradavia.yj.widget.BaseViewPager.BaseViewPager;

public class StoreRankActivity extends BaseActivity implements StoreRankFragment.OnTimeEvent {

    private BaseTopView topbar;
    private BaseViewPager rankViewPager;

    private StoreRankFragment todayFragment;
    private StoreRankFragment weekFragment;
    private StoreRankFragment mouthFragment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_rank);
        initView();
    }

    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        rankViewPager = (BaseViewPager) findViewById(R.id.rankViewPager);
        // The top bar starts with the current system date; tapping its right text opens the picker
        // preset to the date shown.
        topbar.initMyTopView(this, getString(R.string.store_rank), DateUtil.getCurrentSystenDate(), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDataPicker(topbar.getRightString());
            }
        });
        rankViewPager.setupViewPager(initFragment());
        rankViewPager.setLimit(3);
        rankViewPager.setIndicatorColor(R.color.my_store_fragment_tab);
    }

    /**
     * The fields are null on the first call, so each fragment is created and configured once;
     * repeat calls reuse the fragments and only reset titles.
     */
    private BaseFragment[] initFragment() {
        BaseFragment[] fragments = new BaseFragment[3];
        if (todayFragment == null) {
            todayFragment = new StoreRankFragment();
            Bundle bundle = new Bundle();
            // The type codes 3, 10 and 4 are the only argument that differs between the three
            // pages.
            bundle.putInt("store_rank_frag_type", 3);
            todayFragment.setArguments(bundle);
            todayFragment.setOnTimeEvent(this);
        }
        if (weekFragment == null) {
            weekFragment = new StoreRankFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("store_rank_frag_type", 10);
            weekFragment.setArguments(bundle);
            weekFragment.setOnTimeEvent(this);
        }
        if (mouthFragment == null) {
            mouthFragment = new StoreRankFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("store_rank_frag_type", 4);
            mouthFragment.setArguments(bundle);
            mouthFragment.setOnTimeEvent(this);
        }

        // Array order sets page order: today, then week, then month.
        fragments[0] = todayFragment;
        fragments[1] = weekFragment;
        fragments[2] = mouthFragment;
        fragments[0].setMyTitle(getString(R.string.today));
        fragments[1].setMyTitle(getString(R.string.week));
        fragments[2].setMyTitle(getString(R.string.mouth));
        return fragments;
    }

    /**
     * 选择时间
     *
     */
    public void showDataPicker(String currentTime) {
        final DateBirthDialog dialog = new DateBirthDialog().setPositiveText("选择");
        dialog.setTime(currentTime);
        dialog.onPositiveListener(new DateBirthDialog.OnCustomListener() {
            @Override
            public void onClick(String timeString) {
                // The date is written before the reloads, so any getTime call they make sees the
                // newly chosen value.
                topbar.setRight_tvText(timeString);
                todayFragment.doRequestStoreRank();
                weekFragment.doRequestStoreRank();
                mouthFragment.doRequestStoreRank();
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }

    /**
     * 获取当前时间
     */
    @Override
    public String getTime() {
        // The top bar text is the single source of the selected date for the fragments registered
        // in initFragment.
        return topbar.getRightString();
    }

}
