package com.easemob.redpacketsdk.presenter.impl;

import android.content.Context;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.callback.BindCardCallback;

/**
 * Stand-in for the red-packet SDK's bind-card presenter, which can't be had. Binding a bank card is billing, so it
 * refuses: every request reports an error to the callback.
 */
public class BindCardPresenter {

    public static final String ERROR_NOT_AVAILABLE = "payment_not_available";
    public static final String MSG_NOT_AVAILABLE = "支付服务不可用，无法绑定银行卡";

    private final BindCardCallback callback;

    public BindCardPresenter(Context context, int requestCode, BindCardCallback callback) {
        this.callback = callback;
    }

    public void bindBankCard(BankInfo bankInfo) {
        callback.onError(ERROR_NOT_AVAILABLE, MSG_NOT_AVAILABLE);
    }
}
