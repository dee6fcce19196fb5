/*
 * Base activity that the app's screens extend. On creation it drops the title bar, registers
 * itself with the application's activity stack and, from KitKat on, applies the NoStatus theme; on
 * destruction it removes itself from that stack. It also keeps one lazily built progress dialog,
 * shared by both showProgressDialog overloads and dismissProgressDialog. Touching the screen hides
 * the soft keyboard, and a network check shows a toast when the device is offline.
 */
package com.dradavia.yj.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.dradavia.yj.Application.BaseApplication;
import com.dradavia.yj.R;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;

public class BaseActivity extends FragmentActivity {

    //请求系统权限 CODE
    private ProgressDialog pd = null;
    private final int REQUEST_CODE_ASK_PERMISSIONS = 123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The stack is only touched when the application object is a BaseApplication; onDestroy
        // removes under the same check, so each activity registered here is also unregistered.
        if (getApplication() instanceof BaseApplication) {
            BaseApplication app = (BaseApplication) getApplication();
            app.addActivityToStack(this);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTheme(R.style.NoStatus);//透明状态栏
        }
    }

    public void showProgressDialog() {
        try {
            if (pd == null) {
                // The dialog is built once and reused, so every later call shows the same
                // instance.
                pd = new ProgressDialog(this, R.style.progress_dialog);
            }
            // When the dialog is already visible nothing is changed, so calling this twice neither
            // resets the message nor shows it again.
            if (!pd.isShowing()) {
                pd.setMessage(getResources().getString(R.string.loading));
                pd.setCanceledOnTouchOutside(false);
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.show();
                // setContentView is called after show, so the base_dialog layout replaces the
                // dialog's own view once it is on screen.
                pd.setContentView(R.layout.base_dialog);
            }
        } catch (Exception e) {
        }
    }

    public void showProgressDialog(String dialogContent) {
        try {
            if (pd == null) {
                pd = new ProgressDialog(this, R.style.progress_dialog);
            }
            if (!pd.isShowing()) {
                pd.setMessage(dialogContent);
                pd.setCanceledOnTouchOutside(false);
                pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pd.show();
                pd.setContentView(R.layout.base_dialog);
            }
        } catch (Exception e) {
        }
    }

    public void dismissProgressDialog() {
        try {
            if (null != pd && pd.isShowing()) {
                pd.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public void refreshObject() {
    }

    public void hideKeyboard() {
    }

    @Override
    protected void onDestroy() {
        if (getApplication() instanceof BaseApplication) {
            BaseApplication app = (BaseApplication) getApplication();
            app.removeActivityFromStack(this);
        }
        super.onDestroy();
    }

    /**
     * 隐藏软键盘
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When a view holds focus, the touch is consumed by hiding the keyboard and the result of
        // hideSoftInputFromWindow is returned; super.onTouchEvent only runs when nothing is
        // focused.
        if (getCurrentFocus() != null) {
            InputMethodManager mInputMethodManager =
                    (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            return mInputMethodManager.hideSoftInputFromWindow(
                    getCurrentFocus().getWindowToken(), 0);
        }
        return super.onTouchEvent(event);
    }

    /**
     * 网络是否可用
     */
    public boolean isNetWork() {
        // Returns true when connected; otherwise it shows the toast and returns false, so callers
        // can stop without any message of their own.
        boolean isNetworkConnected = PublicUtil.isNetworkConnected(this);
        if (isNetworkConnected) {
            return true;
        } else {
            ToastUtil.showToast(this, "网络不可用，请检查网络设置");
        }
        return false;
    }
}
