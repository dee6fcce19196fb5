/*
 * Shows the sign-up layout with a top bar titled by the sign-up string; it looks up the activity
 * name, fee and confirm views but sets no text and no click handler on them.
 */
package com.lanronex.activities.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.lanronex.activities.R;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

/**
 * 报名
 */

public class SingUpActivity extends BaseActivity {

    private BaseTopView topView;
    private TextView activeValue, upMoney, confirm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sing_up);
        initView();
    }

    private void initView() {
        topView = (BaseTopView) findViewById(R.id.topbar);
        activeValue = (TextView) findViewById(R.id.activeValue);
        upMoney = (TextView) findViewById(R.id.upMoney);
        confirm = (TextView) findViewById(R.id.confirm);
        topView.initMyTopView(this, getString(R.string.sign_up_title));
    }
}
