/*
 * Drives an account sign-up screen where the user enters a phone number, requests a message code,
 * and fills in a password, the code, a company and a contact person before submitting. Text
 * watchers act as the user types: the phone field drops a last character that is not a digit or
 * goes past 11, and the password field is cut to 16. Taps reach onClick, which validates the input
 * and hands off to LoginService. Both network requests report back to the one shared
 * callBackHandler, which tells them apart by request code. After a code request, a Handler counts
 * down once per second and keeps the code button disabled until the count ends.
 */
package com.lanronex.login.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanronex.login.LoginConstants.LoginContants;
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

public class RegisterAcountActivity extends BaseActivity implements View.OnClickListener {

    private EditText phoneNumber, password, companyText, personText, msgCodeText;
    private View topView;
    private TextView text_login, btn_register;
    private ImageView icon_back;
    private TextView getMsgCode;

    /**
     * verifyInput copies the field contents into these values, and doRegister sends them, so
     * doRegister must run only after verifyInput has returned true.
     */
    private String registerPhone, registerPassword, registerCompany, registerPerson, registerMsgCode;
    /**
     * Request codes are passed to LoginService and come back to callBackHandler, which uses them
     * to tell the code request from the registration request.
     */
    private final int REQUEST_MSG_CODE = 1;
    private final int REQUEST_REGISTER_CODE = 2;

    private final int MSG_CAN_CLICK = 3;
    /**
     * Sets the length of the code-button countdown in seconds. currentWasteTime holds the seconds
     * still left; getMsgCode sets it and UiHandler decrements it.
     */
    private final int mustTime = 300;
    private int currentWasteTime = 0;

    private UiHandler mHandler;
    private boolean isFromStartUp = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_acount);
        // Remembered so goToLogin knows whether to open the login screen before closing. It
        // defaults to false when the extra is absent.
        isFromStartUp = getIntent().getBooleanExtra(LoginContants.FROM_START_UP, false);
        // Created before initView wires the clicks, since getMsgCode posts countdown ticks to this
        // handler.
        mHandler = new UiHandler(this);
        initView();
    }

    private void initView() {
        topView = findViewById(R.id.topView);
        text_login = (TextView) findViewById(R.id.text_login);
        icon_back = (ImageView) findViewById(R.id.icon_back);
        phoneNumber = (EditText) findViewById(R.id.phoneNumber);
        phoneNumber.addTextChangedListener(phoneWatcher);
        getMsgCode = (TextView) findViewById(R.id.getMsgCode);
        msgCodeText = (EditText) findViewById(R.id.msgCodeText);

        password = (EditText) findViewById(R.id.password);
        password.addTextChangedListener(passwordWatcher);
        companyText = (EditText) findViewById(R.id.companyText);
        personText = (EditText) findViewById(R.id.personText);

        btn_register = (TextView) findViewById(R.id.btn_register);

        text_login.setOnClickListener(this);
        icon_back.setOnClickListener(this);
        getMsgCode.setOnClickListener(this);
        btn_register.setOnClickListener(this);
        // The top view is made visible only on API 19 and above. On older versions it keeps its
        // layout visibility.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            topView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Checks the fields in a fixed order (phone, password, code, company, person) and stops at the
     * first failure with a toast. It stores each checked value in its field. For example, a
     * 5-character password fails the length check, and the code, company and person fields are
     * never read.
     */
    private boolean verifyInput() {
        boolean isAllVerify = false;
        registerPhone = phoneNumber.getText().toString();
        if (TextUtils.isEmpty(registerPhone)) {
            ToastUtil.showToast(this, R.string.phonenumber_cannout_be_null);
        } else if (!PublicUtil.isMobileNO(registerPhone) || registerPhone.length() < 11) {
            ToastUtil.showToast(this, R.string.phone_number_error);
        } else {
            registerPassword = password.getText().toString();
            if (TextUtils.isEmpty(registerPassword)) {
                ToastUtil.showToast(this, R.string.pass_cannout_be_null);
            } else if (registerPassword.length() < 6 || registerPassword.length() > 16) {
                ToastUtil.showToast(this, R.string.password_cannot_less_than_six);
            } else if (!verifyPassword(registerPassword)) {
                ToastUtil.showToast(this, R.string.password_wrong);
            } else {
                registerMsgCode = msgCodeText.getText().toString();
                if (TextUtils.isEmpty(registerMsgCode)) {
                    ToastUtil.showToast(this, R.string.msg_code_cannot_benull);
                } else {
                    registerCompany = companyText.getText().toString();
                    if (TextUtils.isEmpty(registerCompany)) {
                        ToastUtil.showToast(this, R.string.campany_cannout_be_null);
                    } else if (registerCompany.length() < 4 || registerCompany.length() > 32) {
                        ToastUtil.showToast(this, R.string.company_must_in);
                    } else {
                        registerPerson = personText.getText().toString();
                        if (TextUtils.isEmpty(registerPerson)) {
                            ToastUtil.showToast(this, R.string.person_cannout_be_null);
                        } else if (registerPerson.length() < 2 || registerPerson.length() > 32) {
                            ToastUtil.showToast(this, R.string.perosn_must_in);
                        } else {
                            isAllVerify = true;
                        }
                    }
                }
            }
        }
        return isAllVerify;
    }

    /**
     * The anchors make find require the whole string to be letters and digits, so an input such as
     * abc_123 returns false.
     */
    private boolean verifyPassword(String password) {
        String eL = "^[A-Za-z0-9]+$"; //  只允许数字和字母
        Pattern p = Pattern.compile(eL);
        Matcher m = p.matcher(password);
        return m.find();
    }

    private void doRegister() {
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            // The password is passed through MD5Utils.md5 rather than sent as typed. The progress
            // dialog stays up until callBackHandler's onSuccess or onFail closes it.
            LoginService.appRegister(this, REQUEST_REGISTER_CODE, callBackHandler, registerCompany,
                    registerPerson, registerPhone, registerMsgCode, "\u7537", MD5Utils.md5(registerPassword));
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }


    /**
     * Shared by both requests. The body is read as JSON with an integer result, where 1 means
     * success, and a msg string. A missing key or an unparseable body throws into the catch, which
     * only prints the trace.
     */
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                // Dismissed before parsing so the dialog closes even if the body fails to parse.
                dismissProgressDialog();
                JSONObject response = new JSONObject(result);
                int resultCode = response.getInt("result");
                String msg = response.getString("msg");

                if (requestCode == REQUEST_REGISTER_CODE) {
                    if (resultCode == 1) {
                        ToastUtil.showToast(RegisterAcountActivity.this, getString(R.string.rigster_success));
                        goToLogin();
                    } else {
                        ToastUtil.showToast(RegisterAcountActivity.this, msg);
                    }
                } else if (requestCode == REQUEST_MSG_CODE && resultCode != 1) {
                    ToastUtil.showToast(RegisterAcountActivity.this, msg);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // Closes the dialog and shows the failure text for either request. The countdown is
            // left running.
            dismissProgressDialog();
            ToastUtil.showToast(RegisterAcountActivity.this, msg);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending tick so the handler stops updating the button once the activity is
        // destroyed.
        if (mHandler.hasMessages(MSG_CAN_CLICK)) {
            mHandler.removeMessages(MSG_CAN_CLICK);
        }
    }

    private void getMsgCode(String uname) {
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();

            // The countdown starts before the request is sent. Trace: the label shows 300 s, and
            // each tick one second later lowers the count by one. The tick that reaches 0 shows 0
            // s, and the next tick restores the label and clickability, about 301 seconds after
            // the tap.
            currentWasteTime = mustTime;
            getMsgCode.setTextColor(getResources().getColor(R.color.font_gray));
            getMsgCode.setText(currentWasteTime + " s");
            getMsgCode.setClickable(false);
            mHandler.sendEmptyMessageDelayed(MSG_CAN_CLICK, 1000);
            LoginService.getMsgCode(this, REQUEST_MSG_CODE, callBackHandler, uname);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    /**
     * Holds the activity weakly so queued messages do not keep it alive. A message that arrives
     * after the activity has been collected is ignored.
     */
    class UiHandler extends Handler {
        private WeakReference<RegisterAcountActivity> self;

        public UiHandler(RegisterAcountActivity self) {
            this.self = new WeakReference<RegisterAcountActivity>(self);
        }

        @Override
        public void handleMessage(Message msg) {
            RegisterAcountActivity fragment = self.get();
            if (fragment == null) {
                return;
            }
            if (msg.what == MSG_CAN_CLICK) {
                if (currentWasteTime > 0) {
                    currentWasteTime--;
                    getMsgCode.setText(currentWasteTime + " s");
                    // Each tick schedules the next one, so the chain ends only when the count
                    // reaches zero or onDestroy removes the message.
                    sendEmptyMessageDelayed(MSG_CAN_CLICK, 1000);
                } else {
                    getMsgCode.setText(getString(R.string.get_msg_code));
                    getMsgCode.setClickable(true);
                    getMsgCode.setTextColor(getResources().getColor(R.color.login_green));
                }
            }
        }
    }

    /**
     * The single exit used by the login link, the back icon, the back key and a successful
     * registration. When the screen was opened from startup, it first starts HundredLoginActivity;
     * in every case this activity then finishes.
     */
    private void goToLogin() {
        if (isFromStartUp) {
            Intent intent = new Intent(this, HundredLoginActivity.class);
            startActivity(intent);
        }
        this.finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.text_login) {
            goToLogin();
        } else if (v.getId() == R.id.getMsgCode) {
            String phone = phoneNumber.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.showToast(this, R.string.phonenumber_cannout_be_null);
            } else if (!PublicUtil.isMobileNO(phone) || phone.length() < 11) {
                ToastUtil.showToast(this, getString(R.string.phone_number_error));
            } else {
                getMsgCode(phone);
            }
        } else if (v.getId() == R.id.btn_register) {
            if (verifyInput()) {
                doRegister();
            }
        } else if (v.getId() == R.id.icon_back) {
            goToLogin();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean returnResult;
        // The back key is consumed here so it goes through goToLogin instead of the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goToLogin();
            returnResult = true;
        } else {
            returnResult = super.onKeyDown(keyCode, event);
        }
        return returnResult;
    }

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
            if (s != null) {
                String textChaged = s.toString();
                int textLength = textChaged.length();
                String singleChar = textChaged;
                if (textLength > 0) {
                    singleChar = textChaged.substring(textLength - 1);
                }
                // Only the last character is tested, so typing 1381a trims the text back to 1381,
                // and a twelfth digit is removed. The setText call fires this watcher again, and
                // the shortened text passes the check, which ends the recursion.
                if (textLength > 0 && (!StringUtils.isInt(singleChar) || textLength > 11)) {
                    phoneNumber.setText(textChaged.substring(0, textLength - 1));
                    // Puts the cursor back at the end of the shortened text.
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
                // Cutting to 16 re-enters this watcher with 16 characters, which passes and stops.
                // The lower bound of 6 is enforced only later, by verifyInput.
                if (textLength > 16) {
                    password.setText(textChaged.substring(0, 16));
                    password.setSelection(password.length());
                }
            }
        }
    };

}
