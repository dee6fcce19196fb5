/*
 * Changes the account password. The top bar's confirm button checks the three fields, then sends
 * the old and new passwords as MD5 hashes along with the stored account name. After a successful
 * reply it logs the user out. isRightInput must run before doRequestSetPassword, because it is
 * what copies the field texts into mOldPsw and mNewPsw.
 */
package com.prirovia.hundred.hundredme.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirovia.hundred.hundredme.R;
import com.prirovia.hundred.hundredme.request.MeService;
import com.dradavia.yj.Application.BaseApplication;
import com.dradavia.yj.Util.MD5Utils;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

public class SettingPasswordActivity extends BaseActivity {
    private EditText mPrePw_et;
    private EditText mNewPw_et;
    private EditText mRePw_et;
    private TextView mNoSame_tv;
    /**
     * Field texts captured by the last isRightInput call and read by doRequestSetPassword.
     */
    private String mOldPsw;
    private String mNewPsw;
    private String mRePsw;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();

    }

    private void initView() {
        setContentView(R.layout.activity_setting_password);
        BaseTopView baseTopView= (BaseTopView) findViewById(R.id.topBar);
        baseTopView.setRightTextColor(getResources().getColor(R.color.work_green));
        baseTopView.initMyTopView(this,getString(R.string.me_setting),getString(R.string.comfirm),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isRightInput()) {
                    doRequestSetPassword();
                }
            }
        });
        mPrePw_et = (EditText) findViewById(R.id.setting_password_pre_et);
        mNewPw_et = (EditText) findViewById(R.id.setting_password_new_et);
        mRePw_et = (EditText) findViewById(R.id.setting_password_re_et);
        mNoSame_tv = (TextView) findViewById(R.id.setting_password_noSame_tv);

    }

    /**
     * 校验输入是否合法
     */
    private boolean isRightInput() {
        // Fields are read again on every confirm tap, so edits made between taps are picked up.
        mOldPsw = mPrePw_et.getText().toString();
        mNewPsw = mNewPw_et.getText().toString();
        mRePsw = mRePw_et.getText().toString();
        // If any field is empty, the method returns false without a toast.
        if(!TextUtils.isEmpty(mOldPsw) && !TextUtils.isEmpty(mNewPsw) && !TextUtils.isEmpty(mRePsw)){
            // Checks run in order: mismatch, then reuse of the old password, then length. Only the
            // first failing check shows a toast.
            if(!mNewPsw.equals(mRePsw)){
                ToastUtil.showToast(this, getString(R.string.password_not_same));
            }else if(mNewPsw.equals(mOldPsw)){
                ToastUtil.showToast(this, getString(R.string.password_old_same));
            }else{
                // Length is counted in chars: "abcde" fails with 5, while "abcdef" passes with 6.
                if(mNewPsw.length() < 6){
                    ToastUtil.showToast(this, getString(R.string.password_not_six));
                }else{
                    return true;
                }

            }

        }
        return false;
    }

    /**
     * 请求
     */
    private void doRequestSetPassword() {
        showProgressDialog();
        // The account comes from shared preferences under "account". Request code 1 is not checked
        // by the callback.
        MeService.setPassword(this,1,callBackHandler, SharedPreferencesUtil.getString(this, "account"), MD5Utils.md5(mOldPsw),MD5Utils.md5(mNewPsw));

    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {

        @Override
        public void onSuccess(int requestCode, String response) {

            // Closed before the result is checked, so the dialog goes away on every successful
            // reply.
            dismissProgressDialog();
            // callBackResult turns the raw reply into a yes or no outcome for the change.
            boolean isSuccess = ServiceCallBackUtil.callBackResult(response, SettingPasswordActivity.this ,true);
            if(isSuccess){
                ToastUtil.showToast(SettingPasswordActivity.this, "修改成功");
                // After a successful change the user is logged out through the application, the
                // same way SettingActivity does.
                doLoginOut();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // Failures show the message in a toast built on the application context.
            ToastUtil.showToast(getApplicationContext(), msg);
            dismissProgressDialog();
        }

    };

    private void doLoginOut() {
        BaseApplication baseApplication = (BaseApplication) getApplication();
        baseApplication.huanxinLoginOut(this);

    }

}
