package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.callback.BindCardCallback;

/**
 * Stand-in for the red-packet SDK's captcha-verify presenter, which can't be had. Binding a bank card is billing,
 * so the code is never accepted: the callback gets an error.
 */
public class BindCardVerifyPresenter {

    private final BindCardCallback callback;

    public BindCardVerifyPresenter(Context context, BindCardCallback callback) {
        this.callback = callback;
    }

    public void bindCardVerify(BankInfo bankInfo) {
        callback.onError(BindCardPresenter.ERROR_NOT_AVAILABLE, BindCardPresenter.MSG_NOT_AVAILABLE);
    }
}
