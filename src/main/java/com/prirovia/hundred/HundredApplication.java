/*
 * Serves as the application object: it sets up the shared helpers, the chat client and the image
 * loader at start. It also keeps its own list of open activities, which the finish-all, exit and
 * back-to-login paths work through. Logging out signs out of chat, clears the login data held by
 * AppUtils, turns off auto-login and then returns to a fresh login screen.
 */
package com.prirovia.hundred;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.dradavia.yj.Application.BaseApplication;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.hyphenate.chat.EMClient;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.login.activity.HundredLoginActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口：保存登录信息的上下文、管理页面栈、登录和退出环信
 */
public class HundredApplication extends Application implements BaseApplication {

    /**
     * Activities are kept in the order they were added through addActivityToStack, and they leave
     * only through removeActivityFromStack or finishAllActivity.
     */
    private final List<Activity> activityStack = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        AppUtils.getInstance().setApplication(this);
        // The chat client is set up here, before any activity can call huanxinLogin.
        EMClient.getInstance().init(this);
        // 照片选择等处直接使用 ImageLoader
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    @Override
    public void huanxinLogin(Context mContext, String username, String password) {
        // The chat account id is the app username with PublicUtil.CHAT_ID_SUFFIX appended, while
        // the password is passed unchanged.
        EMClient.getInstance().login(username + PublicUtil.CHAT_ID_SUFFIX, password);
    }

    @Override
    public void huanxinLoginOutxx(boolean isLoginOut) {
        EMClient.getInstance().logout();
    }

    @Override
    public void huanxinLoginOut(BaseActivity mContext) {
        // Chat logout comes first, then the stored login data is cleared, and auto-login is
        // switched off before the screens are torn down.
        huanxinLoginOutxx(true);
        AppUtils.getInstance().clearData();
        // 保留账号，登录页会自动填入
        SharedPreferencesUtil.putBoolean(this, "isAutologin", false);
        finishAllAndGotoLogin();
    }

    @Override
    public void addActivityToStack(Activity activity) {
        activityStack.add(activity);
    }

    @Override
    public void removeActivityFromStack(Activity activity) {
        activityStack.remove(activity);
    }

    @Override
    public void finishAllActivity() {
        // Loops over a copy, so the loop stays valid even if the stack changes while activities
        // finish. The list is then emptied outright.
        for (Activity activity : new ArrayList<Activity>(activityStack)) {
            activity.finish();
        }
        activityStack.clear();
    }

    @Override
    public void exit() {
        finishAllActivity();
        // Ends the process right after finishing the activities, so nothing in this process runs
        // after exit().
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @Override
    public List<Activity> getActiveActivitys() {
        // Returns the live list, so callers see later changes and can change it.
        return activityStack;
    }

    @Override
    public void finishAllAndGotoLogin() {
        finishAllActivity();
        Intent intent = new Intent(this, HundredLoginActivity.class);
        // NEW_TASK is needed to start an activity from the application context, and CLEAR_TASK
        // leaves the login screen as the only one in its task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
    }

    @Override
    public void passChangeAndLogin() {
        finishAllAndGotoLogin();
    }
}
