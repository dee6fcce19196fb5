/*
 * Shows one store's figures in three swipeable tabs that all share a single date chosen in the top
 * bar. The store code and name arrive as Intent extras. The name becomes the title, and the
 * current system date is the initial right-hand text. Each tab is a MyStoreFragment that asks this
 * activity for the date through getTime. Picking a new date in the dialog updates the top bar and
 * makes all three fragments reload.
 */
package com.lanronex.salesrank.activity;

import android.os.Bundle;
import android.view.View;

import com.lanronex.salesrank.R;
import com.lanronex.salesrank.fragment.MyStoreFragment;
import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.fragment.BaseFragment;
import com.dradavia.yj.widget.BaseDatePicker.DateBirthDialog;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;
import com.dradavia.yj.widget.BaseViewPager.BaseViewPager;

public class MyStoreActivity extends BaseActivity implements MyStoreFragment.OnTimeEvent {
    private BaseTopView topbar;
    private BaseViewPager storeViewPager;
    private MyStoreFragment todayFragment;
    private MyStoreFragment mouthFragment;
    private MyStoreFragment totalFragment;
    /**
     * Store code copied into every fragment's arguments. onCreate replaces it with the Intent
     * extra, which is null if the caller did not supply one.
     */
    private String scode = "";
    private String sname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store);

        // Read before initView, because both the title and the fragment arguments use these
        // values.
        scode = getIntent().getStringExtra("scode");
        sname = getIntent().getStringExtra("sname");
        initView();
    }

    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        storeViewPager = (BaseViewPager) findViewById(R.id.store_view_pager);

        topbar.initMyTopView(this, sname, DateUtil.getCurrentSystenDate(), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDataPicker(topbar.getRightString());
            }
        });
        storeViewPager.setupViewPager(initFragment());
        storeViewPager.setLimit(3);
        storeViewPager.setIndicatorColor(R.color.my_store_fragment_tab);
    }

    /**
     * Builds the three tabs in fixed order: index i gets my_store_frag_type i (0, 1, 2) plus the
     * store code. The null checks reuse existing fragments if this is called again, so their
     * arguments and listeners are set only once.
     */
    private BaseFragment[] initFragment() {
        BaseFragment[] baseFragments = new BaseFragment[3];
        if (todayFragment == null) {
            todayFragment = new MyStoreFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("my_store_frag_type", 0);
            bundle.putString("scode", scode);
            todayFragment.setArguments(bundle);
            todayFragment.setOnTimeEvent(this);
        }
        if (mouthFragment == null) {
            mouthFragment = new MyStoreFragment();
            Bundle bundle = new Bundle();
            bundle.putString("scode", scode);
            bundle.putInt("my_store_frag_type", 1);
            mouthFragment.setArguments(bundle);
            mouthFragment.setOnTimeEvent(this);
        }
        if (totalFragment == null) {
            totalFragment = new MyStoreFragment();
            Bundle bundle = new Bundle();
            bundle.putString("scode", scode);
            bundle.putInt("my_store_frag_type", 2);
            totalFragment.setArguments(bundle);
            totalFragment.setOnTimeEvent(this);
        }
        baseFragments[0] = todayFragment;
        baseFragments[1] = mouthFragment;
        baseFragments[2] = totalFragment;

        baseFragments[0].setMyTitle(getString(R.string.today));
        baseFragments[1].setMyTitle(getString(R.string.week));
        baseFragments[2].setMyTitle(getString(R.string.mouth));

        return baseFragments;
    }

    @Override
    public String getTime() {
        return topbar.getRightString();
    }

    /**
     * The dialog opens on the current top-bar date. Confirming writes the new date back first and
     * then triggers each fragment's reload, so their getTime calls see the new value.
     */
    public void showDataPicker(String currentTime) {

        DateBirthDialog dateBirthDialog = new DateBirthDialog().setPositiveText("选择");
        dateBirthDialog.setTime(currentTime);
        dateBirthDialog.onPositiveListener(new DateBirthDialog.OnCustomListener() {
            @Override
            public void onClick(String timeString) {
                topbar.setRight_tvText(timeString);
                todayFragment.doRequestData();
                mouthFragment.doRequestData();
                totalFragment.doRequestData();
                dateBirthDialog.dismiss();
            }
        });
        dateBirthDialog.show(getSupportFragmentManager(), "");
    }
}
