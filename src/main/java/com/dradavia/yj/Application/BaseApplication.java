/*
 * Declares the application-wide contract. It covers logging in and out through huanxinLogin and
 * its variants, and it keeps a stack of live activities. That stack can be pushed, popped and
 * listed, finished all at once, finished with a return to the login screen, or cleared after a
 * password change.
 */
package com.dradavia.yj.Application;

import android.app.Activity;
import android.content.Context;

import com.dradavia.yj.activity.BaseActivity;

import java.util.List;

public interface BaseApplication {

	void huanxinLogin(Context mContext, String username, String password);

    /**
     * 退出当前用户
     */
    void huanxinLoginOutxx(boolean isLoginOut);

    /**
     * 退出当前用户
     */
    void huanxinLoginOut(BaseActivity mContext);
    
    /**
     * 添加activity入栈
     * @param activity
     */
    void addActivityToStack(Activity activity);
    
    /**
     * 出栈，删除activity对象
     * @param activity
     */
    void removeActivityFromStack(Activity activity);
    
    /**
     * 关闭所有Activity
     */
    void finishAllActivity();
    
    /**
     * 退出
     */
    void exit();
    
    /**
     * 获取当前现在的Activity栈
     * @return
     */
    List<Activity> getActiveActivitys();
    
    /**
     * 关闭所有Activity并回到登录界面
     */
    void finishAllAndGotoLogin();
    
    /**
     * 更换指定密码之后，关闭当前栈中的activity
     */
    void passChangeAndLogin();
}
