package com.easemob.redpacketsdk.callback;

/**
 * Stand-in for the red-packet SDK's captcha callback, which can't be had.
 */
public interface CaptchaVerifyCallback {

    void startCountdown(String bankRef);

    void onError(String code, String message);
}
