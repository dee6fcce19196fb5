/*
 * A forgot-password screen: the user enters a phone number, requests an SMS code, then enters the
 * code and a new password. The new password is validated and sent MD5-hashed. Requesting a code
 * starts a countdown of one-second ticks on UiHandler that keeps the get-code button disabled. Two
 * TextWatchers limit the phone to digits and 11 characters and the password to 16 characters. Both
 * requests share one callback that branches on the request code, and a successful reset finishes
 * the activity. onDestroy removes any pending tick.
 */
package com.lanronex.login.activity;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanronex.login.R;
import com.lanronex.login.request.LoginService;
import com.dradavia.yj.Util.MD5Utils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.StringUtils;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;

import java.lang.ref.WeakReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 忘记密码界面
 */
public class ForgetPassActivity extends BaseActivity implements View.OnClickListener {

    private View topView;
    private ImageView iconBack;
    private TextView centerText;
    private EditText phoneNumber;
    private TextView getMsgCode;
    private EditText msgCodeText;//验证码
    private EditText password;//密码
    private TextView btn_OK;
    private final int REQUEST_MSG_CODE = 1;
    private final int REQUEST_MODIFY_CODE = 2;
    private final int MSG_CAN_CLICK = 3;
    /**
     * Countdown length in ticks. Each tick is posted 1000 ms after the last, so this is seconds.
     */
    private final int mustTime = 300;//必须要的时间
    /**
     * Seconds left before getMsgCode becomes clickable again; 0 means it is free.
     */
    private int currentWasteTime = 0;//当前剩余的时间
    private UiHandler mHandler;

    /**
     * 消息获取处理
     */
    class UiHandler extends Handler {
        private WeakReference<ForgetPassActivity> self;

        public UiHandler(ForgetPassActivity self) {
            this.self = new WeakReference<ForgetPassActivity>(self);
        }

        /**
         * Trace from 300: each tick lowers the count and reposts itself, down to showing "0 s".
         * The tick after that finds 0, restores the label, color and clickability, and stops
         * reposting. That makes about 301 seconds in all.
         */
        @Override
        public void handleMessage(Message msg) {
            ForgetPassActivity fragment = self.get();
            if (fragment != null) {
                switch (msg.what) {
                    case MSG_CAN_CLICK://倒计时，结束后按钮可用
                        if (currentWasteTime > 0) {
                            currentWasteTime--;
                            getMsgCode.setText(currentWasteTime + " s");
                            sendEmptyMessageDelayed(MSG_CAN_CLICK, 1000);
                        } else {
                            getMsgCode.setText(getString(R.string.get_msg_code));
                            getMsgCode.setClickable(true);
                            getMsgCode.setTextColor(getResources().getColor(R.color.login_green));
                        }
                        break;
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pass);
        mHandler = new UiHandler(this);
        initView();
    }

    /**
     * 初始化view
     */
    private void initView() {
        topView = findViewById(R.id.topView);
        iconBack = (ImageView) findViewById(R.id.iconBack);
        centerText = (TextView) findViewById(R.id.titleText);
        phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        phoneNumber.addTextChangedListener(phoneWatcher);//限制只能输入数字
        getMsgCode = (TextView) findViewById(R.id.getMsgCode);
        msgCodeText = (EditText) findViewById(R.id.msgCodeText);
        password = (EditText) findViewById(R.id.password);
        password.addTextChangedListener(passwordWatcher);
        btn_OK = (TextView) findViewById(R.id.btn_OK);

        centerText.setText(getString(R.string.forget_password));
        iconBack.setOnClickListener(this);
        btn_OK.setOnClickListener(this);
        getMsgCode.setOnClickListener(this);

        if (Build.VERSION.SDK_INT >= 19) {
            topView.setVisibility(View.VISIBLE);
        }

    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.getMsgCode) {//获取验证码
            String phone = phoneNumber.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(this, R.string.phonenumber_cannout_be_null);
            } else {
                // An 11-digit minimum is checked on top of PublicUtil.isMobileNO. The phone
                // watcher also caps input at 11, so only exactly 11 characters pass.
                if (!PublicUtil.isMobileNO(phone) || phone.length() < 11) {//手机号码的有效性验证
                    ToastUtil.showToast(this, getString(R.string.phone_number_error));
                } else {
                    getMsgCode(phone);
                }
            }
        } else if (v.getId() == R.id.btn_OK) {//确定
            if (verifyInput()) {
                doRequestModified();
            }
        } else if (v.getId() == R.id.iconBack) {//返回
            finish();
        }
    }

    private String modifyNumbear;
    private String modifyCode;
    private String modifyPassword;

    /**
     * Checks run in order: phone, SMS code, password present, length 6 to 16, then letters and
     * digits only. The first failure shows a toast and returns false. On success the three mod
     * fields hold the values that doRequestModified sends.
     */
    private boolean verifyInput() {
        boolean canModifyRequest = false;
        modifyNumbear = phoneNumber.getText().toString();
        if (TextUtils.isEmpty(modifyNumbear)) {
            ToastUtil.showToast(this, R.string.phonenumber_cannout_be_null);
        } else {
            if (!PublicUtil.isMobileNO(modifyNumbear) || modifyNumbear.length() < 11) {
                ToastUtil.showToast(this, getString(R.string.phone_number_error));
            } else {
                modifyCode = msgCodeText.getText().toString();
                if (TextUtils.isEmpty(modifyCode)) {
                    ToastUtil.showToast(this, R.string.msg_code_cannot_benull);
                } else {
                    modifyPassword = password.getText().toString();
                    if (TextUtils.isEmpty(modifyPassword)) {
                        ToastUtil.showToast(this, R.string.pass_cannout_be_null);
                    } else {
                        if (modifyPassword.length() < 6 || modifyPassword.length() > 16) {
                            ToastUtil.showToast(this, R.string.password_cannot_less_than_six);
                        } else {
                            if (!verifyPassword(modifyPassword)) {
                                ToastUtil.showToast(this, R.string.password_wrong);
                            } else {
                                canModifyRequest = true;
                            }
                        }
                    }
                }
            }
        }
        return canModifyRequest;

    }

    /**
     * 密码输入验证
     */
    private boolean verifyPassword(String password) {
        // With ^ and $ around +, find only matches when the whole string is one or more ASCII
        // letters or digits. For example "abc123" passes and "abc_12" fails.
        Pattern pattern = Pattern.compile("^[A-Za-z0-9]+$");
        Matcher matcher = pattern.matcher(password);
        return matcher.find();
    }

    /**
     * 获取验证码
     */
    private void getMsgCode(String phone) {
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            // The countdown starts before the server replies, and neither the success nor the
            // failure callback resets it.
            currentWasteTime = mustTime;
            getMsgCode.setTextColor(getResources().getColor(R.color.font_gray));
            getMsgCode.setText(currentWasteTime + " s");
            getMsgCode.setClickable(false);
            mHandler.sendEmptyMessageDelayed(MSG_CAN_CLICK, 1000);
            LoginService.getMsgCode(this, REQUEST_MSG_CODE, callBackHandler, phone);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    /**
     * 重新设置密码
     */
    private void doRequestModified() {
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            // Only the MD5 hash of the password goes to LoginService; phone and code are sent as
            // typed.
            LoginService.forgetPassword(this, REQUEST_MODIFY_CODE, callBackHandler, modifyNumbear, MD5Utils.md5(modifyPassword), modifyCode);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    //手机号码输入
    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        // Only the last character is checked. If it is not an int, or the length is over 11, one
        // character is cut off. setText fires this watcher again, so pasting 13 digits into an
        // empty field trims to 12 and then to 11. setSelection puts the cursor back at the end
        // after each trim.
        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                String textChaged = s.toString();
                int textLength = textChaged.length();
                String singleChar = textChaged;
                if (textLength > 0) {
                    singleChar = textChaged.substring(textLength - 1);
                }
                if (textLength > 0 && (!StringUtils.isInt(singleChar) || textLength > 11)) {
                    phoneNumber.setText(textChaged.substring(0, textLength - 1));
                    phoneNumber.setSelection(phoneNumber.length());
                }
            }
        }
    };

    //密码输入
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s != null) {
                String textChaged = s.toString();
                int textLength = textChaged.length();
                // Extra characters are cut to the first 16 in one step. The re-triggered watcher
                // then sees 16 and stops.
                if (textLength > 16) {
                    password.setText(textChaged.substring(0, 16));
                    password.setSelection(password.length());
                }
            }
        }
    };
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                dismissProgressDialog();
                JSONObject response = new JSONObject(result);
                int resultCode = response.getInt("result");
                String msg = response.getString("msg");
                if (requestCode == REQUEST_MODIFY_CODE) {//修改密码
                    if (resultCode == 1) {
                        ToastUtil.showToast(ForgetPassActivity.this, msg);
                        finish();
                    } else {
                        ToastUtil.showToast(ForgetPassActivity.this, msg);
                    }
                } else if (requestCode == REQUEST_MSG_CODE) {//获取短信验证码
                    if (resultCode != 1) {
                        ToastUtil.showToast(ForgetPassActivity.this, msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            dismissProgressDialog();
            ToastUtil.showToast(ForgetPassActivity.this, msg);
        }
    };

    /**
     * Removing the pending tick stops the countdown from touching this activity's views after
     * destroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler.hasMessages(MSG_CAN_CLICK)) {
            mHandler.removeMessages(MSG_CAN_CLICK);
        }
    }
}
