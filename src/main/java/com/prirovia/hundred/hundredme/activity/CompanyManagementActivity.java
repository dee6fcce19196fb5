/*
 * Loads one company's stores and their staff into an expandable list, through a single service
 * request keyed by factory code and dcode. The add-staff and add-store pages are opened for a
 * result, and an OK result only raises the shared BaseConstants.isNeedRefreshContact flag.
 * onResume then clears that flag and reloads the list, and the same flag also lets changes made on
 * other pages trigger a reload.
 */
package com.prirovia.hundred.hundredme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.prirovia.hundred.hundredme.R;
import com.prirovia.hundred.hundredme.adapter.CompanyStoreAdapter;
import com.prirovia.hundred.hundredme.entity.CompanyDataEntity;
import com.prirovia.hundred.hundredme.request.MeService;
import com.lanronex.base.utils.AppUtils;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.constants.BaseConstants;
import com.dradavia.yj.entity.ContactDataEntity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 公司管理：门店及其员工；添加员工、门店管理
 */
public class CompanyManagementActivity extends BaseActivity {
    private ExpandableListView mStore_elv;
    private TextView mCompanyName_tv;
    private CompanyStoreAdapter mAdapter;
    /**
     * The adapter holds this same list, so the list is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<ContactDataEntity> mData = new ArrayList<>();

    /**
     * This is a service request id, which is separate from the activity request codes below, so
     * the shared value 1 does not clash with ADD_STAFF_CODE.
     */
    private int REQUEST_GET_COMPANY_STORE = 1;
    private int ADD_STAFF_CODE = 1;
    private int ADD_STORE_CODE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Loads once at creation. Later loads happen only through the refresh flag in onResume.
        doRequestGetCompanyStore();
    }

    private void initView() {
        setContentView(R.layout.activity_company_management);
        BaseTopView topBar = (BaseTopView) findViewById(R.id.topBar);
        topBar.initMyTopView(this, getString(R.string.me_company_management), getString(R.string.add_new_staff),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivityForResult(new Intent(CompanyManagementActivity.this, AddNewStaffActivity.class),
                                ADD_STAFF_CODE);
                    }
                });
        findViewById(R.id.company_manage_store_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(CompanyManagementActivity.this, AddNewStoreActivity.class),
                        ADD_STORE_CODE);
            }
        });
        mCompanyName_tv = (TextView) findViewById(R.id.company_manage_name_tv);
        mStore_elv = (ExpandableListView) findViewById(R.id.company_manage_elv);
        mAdapter = new CompanyStoreAdapter(this, mData);
        mStore_elv.setAdapter(mAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The flag is cleared before the request is made, so a single raised flag causes one
        // reload.
        if (BaseConstants.isNeedRefreshContact) {
            BaseConstants.isNeedRefreshContact = false;
            doRequestGetCompanyStore();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // Only raises the flag here. The reload runs in onResume, which follows this callback
            // when the activity comes back to the front.
            BaseConstants.isNeedRefreshContact = true;
        }
    }

    private void doRequestGetCompanyStore() {
        showProgressDialog();
        MeService.getCompanyStore(this, REQUEST_GET_COMPANY_STORE, callBackHandler,
                AppUtils.getInstance().getFactotyCode(), AppUtils.getInstance().getDcode());
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            if (requestCode == REQUEST_GET_COMPANY_STORE) {
                CompanyDataEntity entity = ServiceCallBackUtil.callBackResult(result, CompanyDataEntity.class,
                        CompanyManagementActivity.this);
                // Clears the list first, so a reply that is empty or fails to parse leaves an
                // empty list rather than stale stores.
                mData.clear();
                if (entity != null && entity.data != null && entity.data.size() > 0) {
                    // Only the first company in the reply is used, both for the name and for the
                    // stores. If that company's store list is null, no stores are shown and the
                    // name is still set.
                    mCompanyName_tv.setText(entity.data.get(0).dname);
                    if (entity.data.get(0).storelist != null) {
                        mData.addAll(entity.data.get(0).storelist);
                    }
                }
                // Notifies even when nothing was added, so that a cleared list is redrawn.
                mAdapter.notifyDataSetChanged();
            }
            // The dialog is dismissed for every request id, not only the store request.
            dismissProgressDialog();
        }

        @Override
        public void onFail(int requestCode, String msg) {
            ToastUtil.showToast(CompanyManagementActivity.this, msg);
            dismissProgressDialog();
        }
    };
}
