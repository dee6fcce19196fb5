package com.easemob.redpacketui.ui.bindcard;

import com.easemob.redpacketsdk.callback.SettingCallback;

/**
 * Stand-in for the red-packet UI library's pay-settings callback, which can't be had: an error goes to the page
 * that asked.
 */
class SetPayPwdCallback implements SettingCallback {

    private final PhoneCaptchaFragment fragment;

    SetPayPwdCallback(PhoneCaptchaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(String code, String message) {
        fragment.onError(code, message);
    }
}
