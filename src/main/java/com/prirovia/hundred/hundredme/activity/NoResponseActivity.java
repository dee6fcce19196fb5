/*
 * Shows a fixed screen from the no_response_act layout, with only a title bar set to the
 * no_ability string.
 */
package com.prirovia.hundred.hundredme.activity;

import android.os.Bundle;

import com.prirovia.hundred.hundredme.R;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

public class NoResponseActivity extends BaseActivity {

    private BaseTopView topbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.no_response_act);
        topbar = (BaseTopView) findViewById(R.id.title_bar);
        topbar.initMyTopView(this, getString(R.string.no_ability));
    }
}
