package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.callback.SettingCallback;

/**
 * Stand-in for the red-packet SDK's pay-settings presenter, which can't be had: there is no payment account to
 * set up, so it reports an error.
 */
public class SettingPresenter {

    private final SettingCallback callback;

    public SettingPresenter(Context context, SettingCallback callback) {
        this.callback = callback;
    }

    public void initSetting() {
        callback.onError(BindCardPresenter.ERROR_NOT_AVAILABLE, BindCardPresenter.MSG_NOT_AVAILABLE);
    }
}
