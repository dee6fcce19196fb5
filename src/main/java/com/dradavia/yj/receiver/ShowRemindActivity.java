/*
 * A reminder page opened from the notification. It titles the top bar and shows the content extra
 * passed on by AlarmNotificationReceiver.
 */
package com.dradavia.yj.receiver;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.dradavia.yj.R;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

public class ShowRemindActivity extends BaseActivity {

    private TextView tv_content;
    private BaseTopView topView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_remind);
        // initView must run first because getIntentData writes into tv_content, which initView
        // binds.
        initView();
        getIntentData();
    }


    private void initView() {
        topView = (BaseTopView) findViewById(R.id.topView);
        topView.initMyTopView(this, "提醒");
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        // A missing extra yields null, which setText shows as empty text.
        String content = intent.getStringExtra("content");
        tv_content.setText(content);
    }
}
