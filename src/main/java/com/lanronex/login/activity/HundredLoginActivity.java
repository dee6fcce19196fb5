/*
 * Shows a phone-and-password login screen, checks the input and sends the login request. On
 * success it stores the account, records the returned login entity and opens the main screen.
 * onCreate reads extras from the starting intent to show a notice dialog, then wires the views,
 * and each click goes through onClick, where login runs verifyInput before doRequestLogin.
 * verifyInput fills the loginNumber and loginPassword fields that doRequestLogin and the callback
 * later read. Two text watchers trim the inputs as the user types, and a stored isAutologin flag
 * sets the remember-password icon and decides whether the saved account is prefilled.
 */
package com.lanronex.login.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.base.loginBaseEntity.LoginReciveEntity;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.login.R;
import com.lanronex.login.request.LoginService;
import com.dradavia.yj.Application.BaseApplication;
import com.dradavia.yj.Util.DialogUitl;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.MD5Utils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.StringUtils;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;

import java.util.List;

public class HundredLoginActivity extends BaseActivity implements View.OnClickListener {

    private TextView text_register, forget_password, btn_login, remember_password;
    private EditText phoneNumber, passWord;
    private ImageView showPass;
    private View topLayout;

    /**
     * Set by verifyInput from the input boxes and reused by the request and the success callback;
     * loginPassword is only refreshed once the phone number passes its checks.
     */
    private String loginNumber;
    private String loginPassword;

    /**
     * Passed with the login request and compared in onSuccess, so only a response tagged with this
     * code is handled.
     */
    private final int REQUEST_LOGIN_CODE = 1;
    /**
     * True while the password box shows plain text; flipped after each tap on the eye icon.
     */
    private boolean isShowPass = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        getIntentData();
        initView();

    }

    /**
     * Reads why this screen was opened. A loginOutReson of isConfict or isRemove shows the
     * matching notice, and any other or missing value shows nothing.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            String confinit = intent.getStringExtra("loginOutReson");
            if (confinit != null) {
                if ("isConfict".equals(confinit)) {
                    String reson = getString(R.string.huaxin_login_off);
                    showLoginOutDialog(reson);
                } else if ("isRemove".equals(confinit)) {
                    String reson = getString(R.string.your_account_has_removed);
                    showLoginOutDialog(reson);
                }
            }

            // A true isTokenChange extra shows a separate notice. It is checked independently of
            // the reason above, so both dialogs can appear. Neither dialog can be cancelled, and
            // OK does nothing.
            boolean isTokenChange = getIntent().getBooleanExtra("isTokenChange", false);
            if (isTokenChange) {
                DialogUitl.showNoCancelDialog(this, getString(R.string.token_change), new DialogUitl.OkListener() {
                    @Override
                    public void okMethod() {

                    }
                });
            }
        }
    }

    private void showLoginOutDialog(String content) {
        DialogUitl.showNoCancelDialog(this, content, new DialogUitl.OkListener() {
            @Override
            public void okMethod() {

            }
        });
    }

    private void initView() {
        topLayout = findViewById(R.id.topLayout);
        text_register = (TextView) findViewById(R.id.text_register);
        phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        phoneNumber.addTextChangedListener(phoneWatcher);
        passWord = (EditText) findViewById(R.id.passWord);
        passWord.addTextChangedListener(passwordWatcher);

        showPass = (ImageView) findViewById(R.id.showPass);
        forget_password = (TextView) findViewById(R.id.forget_password);
        btn_login = (TextView) findViewById(R.id.btn_login);
        remember_password = (TextView) findViewById(R.id.remember_password);

        forget_password.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        forget_password.getPaint().setAntiAlias(true);

        text_register.setOnClickListener(this);
        forget_password.setOnClickListener(this);
        btn_login.setOnClickListener(this);
        showPass.setOnClickListener(this);
        remember_password.setOnClickListener(this);

        // The top layout is only made visible on API 19 and above; below that it keeps whatever
        // visibility the layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topLayout.setVisibility(View.VISIBLE);
        }


        // With the flag set, the checkbox shows as chosen and the account box stays empty. Without
        // it, the last saved account is prefilled with the cursor placed at its end.
        boolean isAutoLogin = SharedPreferencesUtil.getBoolean(this, "isAutologin");
        if (isAutoLogin) {
            remember_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_activity_chosed, 0, 0, 0);
        } else {
            String loginName = SharedPreferencesUtil.getString(this, "account");
            if (!TextUtils.isEmpty(loginName)) {
                phoneNumber.setText(loginName);
                phoneNumber.setSelection(loginName.length());
            }
            remember_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_activity_unchosed, 0, 0, 0);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_register) {
            Intent intent = new Intent(this, RegisterAcountActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.forget_password) {
            Intent intent = new Intent(this, ForgetPassActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.btn_login) {
            if (verifyInput()) {
                doRequestLogin();
            }
        } else if (v.getId() == R.id.showPass) {
            // Both branches swap the icon and the transformation method, then move the selection
            // to the end so the cursor stays after the last character once the display changes.
            if (isShowPass) {
                showPass.setImageResource(R.drawable.icon_login_showup_un);
                passWord.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passWord.setSelection(passWord.getText().toString().length());
            } else {
                showPass.setImageResource(R.drawable.icon_login_showup);
                passWord.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passWord.setSelection(passWord.getText().toString().length());
            }
            isShowPass = !isShowPass;
        } else if (v.getId() == R.id.remember_password) {
            // Flips the stored flag and its icon together, so the next initView reads back the
            // same state the user left.
            boolean isAutoLogin = SharedPreferencesUtil.getBoolean(this, "isAutologin");
            if (isAutoLogin) {
                SharedPreferencesUtil.putBoolean(this, "isAutologin", false);
                remember_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_activity_unchosed, 0, 0, 0);
            } else {
                SharedPreferencesUtil.putBoolean(this, "isAutologin", true);
                remember_password.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_activity_chosed, 0, 0, 0);
            }
        }
    }


    /**
     * Checks the phone number and then the password, stopping at the first failure with one toast.
     * For example, a 10-digit number fails the length check and the password is never read. An
     * 11-digit number with a 5-character password fails the 6 to 16 rule.
     */
    private boolean verifyInput() {
        boolean isAllVerify = false;
        loginNumber = phoneNumber.getText().toString();
        if (TextUtils.isEmpty(loginNumber)) {
            ToastUtil.showToast(this, R.string.phonenumber_cannout_be_null);
        } else if (loginNumber.length() < 11) {
            ToastUtil.showToast(this, getString(R.string.phone_number_error));
        } else {
            loginPassword = passWord.getText().toString();
            if (TextUtils.isEmpty(loginPassword)) {
                ToastUtil.showToast(this, R.string.pass_cannout_be_null);
            } else if (loginPassword.length() < 6 || loginPassword.length() > 16) {
                ToastUtil.showToast(this, R.string.password_cannot_less_than_six);
            } else {
                isAllVerify = true;
            }
        }
        return isAllVerify;
    }

    /**
     * Expects verifyInput to have run first, since it sends the fields that method sets, and the
     * password goes out as its MD5 hash. Without a network connection only a toast is shown and no
     * progress dialog opens.
     */
    public void doRequestLogin() {
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            LoginService.appLogin(this, REQUEST_LOGIN_CODE, callBackHandler, loginNumber, MD5Utils.md5(loginPassword));
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    /**
     * Each path through onSuccess dismisses the progress dialog, including a thrown exception. A
     * null result or null parsed response ends without any message.
     */
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                dismissProgressDialog();
                if (requestCode == REQUEST_LOGIN_CODE) {
                    if (result != null) {
                        // The body is parsed as a response wrapping a list of login entities, so
                        // the TypeToken has to keep exactly this generic shape.
                        ResponseEntity<List<LoginReciveEntity>> response = GsonUtils.parseObject(
                                result,
                                new TypeToken<ResponseEntity<List<LoginReciveEntity>>>() {
                                }.getType());
                        if (response != null) {
                            if (response.isFaile()) {
                                ToastUtil.showToast(HundredLoginActivity.this, response.getMsg());
                            } else {
                                // A non-failure response with null or empty data is still treated
                                // as a failed login and shows the server message.
                                if (response.getData() != null && PublicUtil.isNotEmpty(response.getData())) {

                                    SharedPreferencesUtil.putString(HundredLoginActivity.this, "account", loginNumber);
                                    // 只存密码的 MD5（登录请求用的就是它），不存明文
                                    SharedPreferencesUtil.putString(HundredLoginActivity.this, "password", MD5Utils.md5(loginPassword));

                                    // Only the first entry of the returned list becomes the
                                    // current login entity.
                                    LoginReciveEntity reciveEntity = response.getData().get(0);
                                    AppUtils.getInstance().setLoginEntity(reciveEntity);

                                    Intent intent = new Intent();
                                    // The main screen is looked up by a class name string, so a
                                    // rename of that activity would not be caught at compile time.
                                    intent.setClassName(HundredLoginActivity.this, "com.prirovia.hundred.activity.HundredMainActivity");
                                    BaseApplication application = (BaseApplication) getApplication();
                                    // huanxinLogin gets the same account and hashed password sent
                                    // in the request. The screen then finishes, so going back does
                                    // not return here.
                                    application.huanxinLogin(HundredLoginActivity.this, loginNumber, MD5Utils.md5(loginPassword));
                                    startActivity(intent);
                                    finish();
                                } else {
                                    ToastUtil.showToast(HundredLoginActivity.this, response.getMsg());
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                dismissProgressDialog();
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // Closes the dialog before showing the message passed in, as a short toast.
            dismissProgressDialog();
            Toast.makeText(HundredLoginActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    };

    TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        //s就是输入框中的内容，当输入框内容改变的时候会调用此方法，只能输入11位数字，输入其它字符无反应
        public void afterTextChanged(Editable s) {
            // setText fires this watcher again, so the check repeats on the shortened text until
            // its last character is a digit and it holds at most 11 characters. Each pass looks
            // only at the final character. For example, typing 12345678901 and then 2 gives 12
            // characters, and the 2 is removed.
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
    TextWatcher passwordWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        //s就是输入框中的内容，当输入框内容改变的时候会调用此方法，超过16位的部分会被截掉
        public void afterTextChanged(Editable s) {
            if (s != null) {
                String textChaged = s.toString();
                int textLength = textChaged.length();
                // setText re-enters this watcher with 16 characters, which passes the check and
                // ends the loop. For example, pasting 20 characters keeps the first 16 with the
                // cursor at the end.
                if (textLength > 16) {
                    passWord.setText(textChaged.substring(0, 16));
                    passWord.setSelection(passWord.length());
                }
            }
        }
    };

}
