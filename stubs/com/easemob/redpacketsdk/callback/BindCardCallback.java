package com.easemob.redpacketsdk.callback;

/**
 * Stand-in for the red-packet SDK's bind-card callback, which can't be had.
 */
public interface BindCardCallback {

    void toSetPayPwd(String bankId);

    void toPhoneCaptcha(String message);

    void onError(String code, String message);
}
