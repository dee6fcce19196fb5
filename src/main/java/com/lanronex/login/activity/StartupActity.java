/*
 * Decides, after a short pause, whether a launch goes to auto-login, goes to the login screen, or
 * waits for the user. onCreate reads a stored flag and sets up the buttons. A delayed callback
 * then checks the saved account and password and may send a login request, whose reply comes back
 * through callBackHandler. Each handled reply ends by starting either the login screen or the main
 * screen and finishing this activity. The flags and credentials are shared with other screens
 * through SharedPreferencesUtil.
 */
package com.lanronex.login.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.base.loginBaseEntity.LoginReciveEntity;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.login.LoginConstants.LoginContants;
import com.lanronex.login.R;
import com.lanronex.login.request.LoginService;
import com.dradavia.yj.Application.BaseApplication;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;

import java.util.List;

public class StartupActity extends BaseActivity implements View.OnClickListener {

    /**
     * Passed to LoginService and checked in onSuccess, so only replies carrying this code are
     * handled.
     */
    private final int REQUEST_LOGIN_CODE = 1;

    private final int waitTime = 1500;
    private EntityCallbackHandler callBackHandler;
    private TextView register;
    private TextView login;

    /**
     * Filled from the "isFirstLogin" preference, which the register and login buttons set to true,
     * so true here means the user has tapped one of them on an earlier launch.
     */
    private boolean isNotFirstLogin = false;  // 是否第一次登陆

    public StartupActity() {
        callBackHandler = new EntityCallbackHandler() {
            @Override
            public void onSuccess(int requestCode, String result) {
                // Only a reply to the login request with a non-null body is processed; anything
                // else returns without navigating.
                if (requestCode == REQUEST_LOGIN_CODE && result != null) {
                    try {
                        ResponseEntity<List<LoginReciveEntity>> response = GsonUtils.parseObject(result,
                                new TypeToken<ResponseEntity<List<LoginReciveEntity>>>() {
                                }.getType());
                        if (response != null) {
                            if (response.isFaile()) {
                                ToastUtil.showToast(StartupActity.this, response.getMsg());
                                goToLogin();
                            } else {
                                // Success needs a non-empty list, and only its first entity is
                                // kept as the logged-in user. An empty list is handled like a
                                // failure: the message is shown and the login screen opens.
                                if (response.getData() != null && PublicUtil.isNotEmpty(response.getData())) {
                                    LoginReciveEntity reciveEntity = response.getData().get(0);
                                    AppUtils.getInstance().setLoginEntity(reciveEntity);
                                    goToFramMain();
                                } else {
                                    ToastUtil.showToast(StartupActity.this, response.getMsg());
                                    goToLogin();
                                }
                            }

                        } else {
                            goToLogin();
                        }
                    } catch (Exception e) {
                        // A parsing error also falls back to the login screen instead of leaving
                        // the user here.
                        e.printStackTrace();
                        goToLogin();
                    }
                }
            }

            @Override
            public void onFail(int requestCode, String msg) {
                Toast.makeText(StartupActity.this, msg, Toast.LENGTH_SHORT).show();
                goToLogin();
            }
        };
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_startup);
        isNotFirstLogin = SharedPreferencesUtil.getBoolean(this, "isFirstLogin");
        initView();
    }

    private void initView() {
        register = (TextView) findViewById(R.id.register);
        login = (TextView) findViewById(R.id.login);

        // Returning users see no buttons and are routed by the timer. First-time users keep the
        // buttons and get "isAutologin" switched on for later launches.
        if (isNotFirstLogin) {
            register.setVisibility(View.GONE);
            login.setVisibility(View.GONE);
        } else {
            SharedPreferencesUtil.putBoolean(this, "isAutologin", true);
        }
        waitSomeTime();

        register.setOnClickListener(this);
        login.setOnClickListener(this);
    }


    // 停顿一会
    private void waitSomeTime() {
        // The Handler is created on the thread running onCreate, so junpToWhat runs on the UI
        // thread once waitTime has passed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                junpToWhat();
            }
        }, waitTime);  // 等待1.5秒钟
    }

    //进行跳转的地方
    private void junpToWhat() {
        String loginName = SharedPreferencesUtil.getString(this, "account");
        String password = SharedPreferencesUtil.getString(this, "password");
        // On a first launch nothing happens here, and the user must tap register or login to leave
        // this screen.
        if (isNotFirstLogin) {  //非第一次登陆
            boolean isAutoLogin = SharedPreferencesUtil.getBoolean(this, "isAutologin");
            if (isAutoLogin) {  //不是第一次登陆就是点击了log out , -- 点击了自动登陆
                // Both stored values must be non-empty. For example, a saved account with a blank
                // password goes to the login screen without sending a request.
                if (!TextUtils.isEmpty(loginName) && !TextUtils.isEmpty(password)) {  //帐号、密码
                    doRequestLogin(loginName, password);
                } else {
                    goToLogin();
                }
            } else {
                goToLogin();
            }
        }
    }

    // 去登录的请求
    public void doRequestLogin(String uname, String password) {
        // Without a connection no request is sent, and the login screen is started before the
        // toast is shown.
        if (PublicUtil.isNetworkConnected(this)) {
            LoginService.appLogin(this, REQUEST_LOGIN_CODE, callBackHandler, uname, password);
        } else {
            goToLogin();
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    private void goToLogin() {
        Intent intent = new Intent(this, HundredLoginActivity.class);
        startActivity(intent);
        finish();
    }

    private void goToFramMain() {
        // Reads the same stored credentials that doRequestLogin sent and passes them to
        // huanxinLogin before the main screen opens.
        String loginName = SharedPreferencesUtil.getString(this, "account");
        String password = SharedPreferencesUtil.getString(this, "password");
        final BaseApplication application = (BaseApplication) getApplication();
        application.huanxinLogin(this, loginName, password);
        Intent intent = new Intent();
        // 主界面Activity不在本模块，通过类名启动
        intent.setClassName(this, "com.prirovia.hundred.activity.HundredMainActivity");
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.register) {
            // Marks that a choice was made, so later launches hide the buttons and take the timed
            // auto-login path.
            SharedPreferencesUtil.putBoolean(this, "isFirstLogin", true);
            Intent intent = new Intent(this, RegisterAcountActivity.class);
            intent.putExtra(LoginContants.FROM_START_UP, true);
            startActivity(intent);
            finish();
        } else if (v.getId() == R.id.login) {
            SharedPreferencesUtil.putBoolean(this, "isFirstLogin", true);
            Intent intent = new Intent(this, HundredLoginActivity.class);
            startActivity(intent);
            finish();
        }
    }

}
