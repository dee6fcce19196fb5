package com.easemob.redpacketui.ui.bindcard;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Stand-in for the red-packet UI library's captcha input watcher, which can't be had: the confirm button is
 * enabled once a code is typed.
 */
class CaptchaTextWatcher implements TextWatcher {

    private final PhoneCaptchaFragment fragment;

    CaptchaTextWatcher(PhoneCaptchaFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        fragment.confirmButton.setEnabled(s.toString().trim().length() > 0);
    }
}
