/*
 * Edits one employee whose phone, name, store and position arrive through intent extras. Store and
 * position are picked on SelectStorePositionActivity, and the returned code and name replace the
 * held values. Save sends the name together with the held store and position codes. Disable asks
 * for confirmation and then sends only the phone. Either success raises the shared contact-refresh
 * flag, returns RESULT_OK and closes the page.
 */
package com.prirovia.hundred.hundredme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirovia.hundred.hundredme.R;
import com.prirovia.hundred.hundredme.constants.MeConstants;
import com.prirovia.hundred.hundredme.request.MeService;
import com.dradavia.yj.Util.DialogUitl;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.constants.BaseConstants;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

/**
 * 公司管理中的员工：修改姓名、门店、职位，或停用
 */
public class CompanyPersonActivity extends BaseActivity implements View.OnClickListener {
    private EditText mName_et;
    private TextView mStore_tv, mPosition_tv;
    /**
     * mPhone identifies the employee in both service calls. The two codes are what save sends,
     * while the names are only shown.
     */
    private String mPhone, mSelctCode, mSelctName, mSelectPosition, mSelectPCode;

    /**
     * These are activity request codes and are separate from the service request ids that follow,
     * so the matching values do not clash.
     */
    private int SELECT_STORE_CODE = 1;
    private int SELECT_POSITION_CODE = 2;
    private int REQUEST_SET_EMPLOYEE = 1;
    private int REQUEST_DISABLE_EMPLOYEE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_company_person);
        Intent intent = getIntent();
        // Any missing extra is read as null, and the null values then flow into the views and the
        // requests as they are.
        mPhone = intent.getStringExtra(MeConstants.USER_INFO_PHONE);
        mSelctName = intent.getStringExtra(MeConstants.USER_INFO_STORE);
        mSelctCode = intent.getStringExtra(MeConstants.USER_INFO_SCODE);
        mSelectPosition = intent.getStringExtra(MeConstants.USER_INFO_POSITION);
        mSelectPCode = intent.getStringExtra(MeConstants.USER_INFO_PCODE);

        BaseTopView topBar = (BaseTopView) findViewById(R.id.topBar);
        topBar.initMyTopView(this, intent.getStringExtra(MeConstants.USER_INFO_NAME), getString(R.string.save),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The name is trimmed, and a blank one stops the save with a toast instead
                        // of sending a request.
                        String name = mName_et.getText().toString().trim();
                        if (TextUtils.isEmpty(name)) {
                            ToastUtil.showToast(CompanyPersonActivity.this, getString(R.string.input_name));
                        } else {
                            showProgressDialog();
                            // Save uses the store and position codes as last picked, or the codes
                            // from the incoming extras if nothing was picked.
                            MeService.setEmployee(CompanyPersonActivity.this, REQUEST_SET_EMPLOYEE, callBackHandler,
                                    mPhone, name, mSelctCode, mSelectPCode);
                        }
                    }
                });
        mName_et = (EditText) findViewById(R.id.company_person_name_et);
        mName_et.setText(intent.getStringExtra(MeConstants.USER_INFO_NAME));
        ((TextView) findViewById(R.id.company_person_phone_tv)).setText(mPhone);
        mStore_tv = (TextView) findViewById(R.id.company_person_store_tv);
        mStore_tv.setText(mSelctName);
        mPosition_tv = (TextView) findViewById(R.id.company_person_position_tv);
        mPosition_tv.setText(mSelectPosition);

        mStore_tv.setOnClickListener(this);
        mPosition_tv.setOnClickListener(this);
        findViewById(R.id.company_person_disable_tv).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // One intent is built for both picks, and each branch adds only its own extras before
        // starting.
        Intent intent = new Intent(this, SelectStorePositionActivity.class);
        if (id == R.id.company_person_store_tv) {
            intent.putExtra(MeConstants.USER_INFO_STORE, mSelctName);
            intent.putExtra(MeConstants.USER_INFO_SCODE, mSelctCode);
            startActivityForResult(intent, SELECT_STORE_CODE);
        } else if (id == R.id.company_person_position_tv) {
            intent.putExtra(MeConstants.USER_INFO_POSITION, mSelectPosition);
            // A position pick sends the current position and false under the store key, where a
            // store pick sends the store name and code.
            intent.putExtra(MeConstants.USER_INFO_STORE, false);
            startActivityForResult(intent, SELECT_POSITION_CODE);
        } else if (id == R.id.company_person_disable_tv) {
            // The confirmation text is the prompt followed by the name currently typed in the
            // field, which may differ from the saved name.
            DialogUitl.showDialog(this, getString(R.string.whether_disable_employee) + mName_et.getText(),
                    new DialogUitl.OkListener() {
                        @Override
                        public void okMethod() {
                            showProgressDialog();
                            MeService.disableEmployee(CompanyPersonActivity.this, REQUEST_DISABLE_EMPLOYEE,
                                    callBackHandler, mPhone);
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with RESULT_OK is expected to carry data, since its extras are read without a
        // null check.
        if (requestCode == SELECT_STORE_CODE && resultCode == RESULT_OK) {
            mSelctCode = data.getStringExtra(MeConstants.USER_INFO_SCODE);
            mSelctName = data.getStringExtra(MeConstants.USER_INFO_STORE);
            mStore_tv.setText(mSelctName);
        } else if (requestCode == SELECT_POSITION_CODE && resultCode == RESULT_OK) {
            mSelectPosition = data.getStringExtra(MeConstants.USER_INFO_POSITION);
            mSelectPCode = data.getStringExtra(MeConstants.USER_INFO_PCODE);
            mPosition_tv.setText(mSelectPosition);
        }
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            // The dialog is dismissed before the result is checked, so it closes whether or not
            // the reply reports success.
            dismissProgressDialog();
            // Both requests share this handler, so either one succeeding ends the page the same
            // way.
            if (ServiceCallBackUtil.callBackResult(result, CompanyPersonActivity.this, true)) {
                // Raising the flag lets CompanyManagementActivity reload in its onResume as well
                // as through its own onActivityResult.
                BaseConstants.isNeedRefreshContact = true;
                setResult(RESULT_OK);
                finish();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            ToastUtil.showToast(CompanyPersonActivity.this, msg);
            dismissProgressDialog();
        }
    };
}
