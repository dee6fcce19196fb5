package com.easemob.redpacketui.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the red-packet UI library's transfer (payment) screen, which can't be had. Payment is billing, so
 * this screen answers unpaid: it shows the transfer and returns RESULT_CANCELED. Nothing in the app makes it pay;
 * only a test's own call of pay(amount) returns RESULT_OK with the amount under "money_transfer_amount".
 */
public class RPTransferActivity extends Activity {

    public static final String EXTRA_TO_USER = "to_user";
    public static final String EXTRA_TO_NAME = "to_name";
    public static final String EXTRA_AMOUNT = "money_transfer_amount";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        String amount = getIntent().getStringExtra(EXTRA_AMOUNT);
        TextView text = new TextView(this);
        text.setPadding(40, 40, 40, 40);
        text.setText("转账给 " + getIntent().getStringExtra(EXTRA_TO_NAME)
                + (amount == null || amount.isEmpty() ? "" : " ￥" + amount) + "\n支付服务不可用，未付款");
        setContentView(text);
    }

    public void pay(String amount) {
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_AMOUNT, amount));
        finish();
    }
}
