/*
 * Shows a two-tab pager of check records for a record id, with tab 0 for items not yet audited and
 * tab 1 for audited items, each loaded lazily the first time its tab is shown. Tab changes from
 * the header TextViews and from swiping all go through setViewPagerCurrentItem. That method moves
 * the pager, asks getData for that tab's audit flag and updates the header selection. getData
 * sends at most one request per tab, guarded by HaveNotAuditData and HaveAuditedData, and records
 * the flag in mIsAudit. When the reply arrives, callBackHandler parses it by request code, and
 * mIsAudit decides whether the checking fragment or the checked fragment receives the list.
 */
package com.prirovia.hundred.hundredworkexamine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.prirovia.hundred.hundredworkexamine.R;
import com.prirovia.hundred.hundredworkexamine.entity.NotGroupManagerEntity;
import com.prirovia.hundred.hundredworkexamine.entity.NotGroupStoreEntity;
import com.prirovia.hundred.hundredworkexamine.fragment.CheckedListFragment;
import com.prirovia.hundred.hundredworkexamine.fragment.CheckingListFragment;
import com.prirovia.hundred.hundredworkexamine.request.WorkExamService;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.fragment.BaseFragment;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.List;

/**
 * 门店经理对小组营运的检查
 */

public class WorkExamCheckActivity extends BaseActivity implements View.OnClickListener {


    private TextView mChecking_tv;
    private TextView mChecked_tv;
    private ViewPager mCheck_vp;
    private CheckingListFragment mCheckingFragment;
    /**
     * A missing extra is read as 1, the store branch; any other value selects the manager
     * requests.
     */
    private int mPosition;
    // 1:门店->营运经理；2:营运经理到门店
    private String mUserName;
    private int REQUEST_NOT_GROUP_STORE = 1;
    private int REQUEST_NOT_GROUP_MANAGER = 2;
    /**
     * Holds the audit flag of the most recent request sent, and the reply handlers use it to pick
     * the fragment that receives the data.
     */
    private int mIsAudit;
    private int NOT_AUDIT = 0;
    private int HAS_AUDIT = 1;
    /**
     * Set before a tab's request is sent and cleared only in onActivityResult, so each tab loads
     * once until a child screen returns RESULT_OK.
     */
    private boolean HaveNotAuditData;
    private String mId;
    private boolean HaveAuditedData;
    private CheckedListFragment mCheckedFragment;
    public static final int START_STORE_DETAIL_AUDIT = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mUserName = SharedPreferencesUtil.getString(this, "account");
        Intent intent = getIntent();
        mPosition = intent.getIntExtra("exam_main_position", 1);
        mId = intent.getStringExtra("exam_main_id");
        initView();
        initEvent();
    }


    private void initView() {
        setContentView(R.layout.activity_work_exam_check);
        BaseTopView topBar = (BaseTopView) findViewById(R.id.topBar);
        topBar.initMyTopView(WorkExamCheckActivity.this, getString(R.string.work_examine_title));
        mChecking_tv = (TextView) findViewById(R.id.work_exam_checking_tv);
        mChecked_tv = (TextView) findViewById(R.id.work_exam_checked_tv);
        mCheck_vp = (ViewPager) findViewById(R.id.work_exam_check_vp);
        // Setting the adapter here already triggers the first load for tab 0, before initEvent
        // runs and before any click listener exists.
        initExamPager();
    }

    /**
     * 获取数据，默认获取未审核数据
     */
    private void getData(int isAudit) {
        // Both branches follow the same once-per-tab rule and differ only in which service call
        // they make.
        if (mPosition == 1) {
            // 门店到小组
            if (isAudit == NOT_AUDIT && !this.HaveNotAuditData) {
                // The flag is set before the request finishes, so a failed request is not retried
                // by switching tabs.
                this.HaveNotAuditData = true;
                doRequestGetNotGroupStoreData(isAudit);
            } else if (isAudit == HAS_AUDIT && !this.HaveAuditedData) {
                this.HaveAuditedData = true;
                doRequestGetNotGroupStoreData(isAudit);
            }
        } else {
            // 营运经理到门店
            if (isAudit == NOT_AUDIT && !this.HaveNotAuditData) {
                this.HaveNotAuditData = true;
                doRequestGetNotGroupManagerData(isAudit);
            } else if (isAudit == HAS_AUDIT && !this.HaveAuditedData) {
                this.HaveAuditedData = true;
                doRequestGetNotGroupManagerData(isAudit);
            }
        }
    }

    private void initEvent() {
        mChecking_tv.setOnClickListener(this);
        mChecked_tv.setOnClickListener(this);

    }

    /**
     * 门店检查小组的提交
     */
    private void doRequestGetNotGroupStoreData(int isAudit) {
        // Must be set before the call, because the reply handler reads it to choose the fragment.
        this.mIsAudit = isAudit;
        showProgressDialog();
        WorkExamService.getGroupNotStoreChecking(this, REQUEST_NOT_GROUP_STORE, callBackHandler, this.mUserName, this.mId, isAudit);
    }

    /**
     * 营运经理检查门经理的提交
     */
    private void doRequestGetNotGroupManagerData(int isAudit) {
        this.mIsAudit = isAudit;
        showProgressDialog();
        WorkExamService.getGroupNotManagerChecking(this, REQUEST_NOT_GROUP_MANAGER, callBackHandler, mUserName, mId, isAudit);
    }

    // 请求回调函数
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            if (requestCode == REQUEST_NOT_GROUP_STORE) {
                NotGroupStoreEntity storeNoGroupData = ServiceCallBackUtil.callBackResult(result, NotGroupStoreEntity.class, WorkExamCheckActivity.this);
                if (storeNoGroupData != null && storeNoGroupData.data != null) {
                    initStoreNoGroup(storeNoGroupData.data);
                } else {
                    // null is still forwarded, so the fragment for the current tab receives a call
                    // even when the reply has no data.
                    initStoreNoGroup(null);
                }
            } else if (requestCode == REQUEST_NOT_GROUP_MANAGER) {
                NotGroupManagerEntity managerNoGroupData = ServiceCallBackUtil.callBackResult(result, NotGroupManagerEntity.class, WorkExamCheckActivity.this);
                if (managerNoGroupData != null && managerNoGroupData.data != null) {
                    // 门店经理审核数据
                    initManagerNoGroup(managerNoGroupData.data);
                } else {
                    initManagerNoGroup(null);
                }
            }
            // Dismissed after both branches, so the dialog closes whether or not data came back.
            dismissProgressDialog();
        }

        @Override
        public void onFail(int requestCode, String msg) {
            ToastUtil.showToast(getApplicationContext(), msg);
            dismissProgressDialog();
        }
    };


    private void initManagerNoGroup(List<NotGroupManagerEntity.NotGroupManagerData> data) {
        // 0 sends the data to the checking fragment, and any other value sends it to the checked
        // fragment.
        if (this.mIsAudit == NOT_AUDIT) {
            mCheckingFragment.setManagerData(data, mId);
        } else {
            mCheckedFragment.setManagerData(data,mId);
        }
    }

    /**
     * 门店到小组经理的数据赋值
     */
    private void initStoreNoGroup(List<NotGroupStoreEntity.NotGroupStoreData> data) {

        if (this.mIsAudit == NOT_AUDIT) {
            // 未审核
            mCheckingFragment.setStoreData(data, mId);
        } else {
            // 已审核
            mCheckedFragment.setStoreData(data,mId);
        }
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.work_exam_checking_tv) {
            // Only moves when the tab changes; setViewPagerCurrentItem also fires onPageSelected,
            // which calls it a second time, and the load flags stop a duplicate request.
            if (mCheck_vp.getCurrentItem() != 0) {
                setViewPagerCurrentItem(0);
            }
        } else if (viewId == R.id.work_exam_checked_tv) {
            if (mCheck_vp.getCurrentItem() != 1) {
                setViewPagerCurrentItem(1);
            }
        }
    }

    private void initExamPager() {
        FragmentManager fragmentManger = getSupportFragmentManager();

        CustomViewPagerAdapter pageAdapter = new CustomViewPagerAdapter(
                fragmentManger, initViewPagerFragments());
        mCheck_vp.setAdapter(pageAdapter);
        mCheck_vp.setOnPageChangeListener(new MyOnPageChangeListener());
        // Called directly because the pager is already on page 0, and setCurrentItem(0) there may
        // not fire onPageSelected, so this is what starts the first load.
        setViewPagerCurrentItem(0);
    }

    private void setViewPagerCurrentItem(int position) {
        mCheck_vp.setCurrentItem(position);

        // Page 0 maps to NOT_AUDIT (0) and page 1 to HAS_AUDIT (1), so the page index and the
        // audit flag have the same value.
        getData(position == 0 ? NOT_AUDIT : HAS_AUDIT);

        // Exactly one header is marked selected, matching the current page.
        mChecking_tv.setSelected(position == 0);
        mChecked_tv.setSelected(position == 1);
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset,
                                   int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Swipes and setCurrentItem calls both end here, which keeps loading and header state
            // on one path.
            setViewPagerCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    public class CustomViewPagerAdapter extends FragmentPagerAdapter {
        private BaseFragment[] fragments = null;

        public CustomViewPagerAdapter(FragmentManager fm, BaseFragment[] fragmentList) {
            super(fm);
            this.fragments = fragmentList;
        }

        @Override
        public int getCount() {
            // With a null array the pager shows no pages instead of throwing.
            return this.fragments == null ? 0 : this.fragments.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager treat every page as gone when
            // notifyDataSetChanged is called, so it rebuilds them rather than reusing them.
            return POSITION_NONE;
        }

        @Override
        public BaseFragment getItem(int position) {
            // Returns the fragments built once in initViewPagerFragments, which are the same
            // instances the reply handlers push data into.
            return this.fragments[position];
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any child returning RESULT_OK triggers a refresh, whatever its request code.
        if (resultCode == RESULT_OK) {
            // 重新刷新数据
            HaveAuditedData = false;
            HaveNotAuditData = false;
            // If the pager is already on page 0, the direct getData call inside still reloads,
            // because the flags were just cleared.
            setViewPagerCurrentItem(0);
        }
    }

    /**
     * 初始化ViewPager的Fragment
     */
    private BaseFragment[] initViewPagerFragments() {
        // The order of this array fixes the page meaning: index 0 is the checking list and index 1
        // is the checked list, which must match the tab headers and the audit flags.
        BaseFragment[] baseFragments = new BaseFragment[2];
        mCheckingFragment = new CheckingListFragment();
        mCheckedFragment = new CheckedListFragment();

        baseFragments[0] = mCheckingFragment;
        baseFragments[1] = mCheckedFragment;

        return baseFragments;
    }
}
