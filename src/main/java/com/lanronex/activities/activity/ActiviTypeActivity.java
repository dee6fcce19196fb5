/*
 * Shows the activity-type screen: onCreate inflates the layout, and initView binds the type
 * ListView and sets the top bar's title to the active_type string.
 */
package com.lanronex.activities.activity;

import android.os.Bundle;
import android.widget.ListView;

import com.lanronex.activities.R;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

/**
 * 活动分类展示
 */
public class ActiviTypeActivity extends BaseActivity {

    private BaseTopView topbar;
    private ListView typeList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_type);
         initView();
    }

    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        typeList = (ListView) findViewById(R.id.typeList);

        topbar.initMyTopView(ActiviTypeActivity.this, getString(R.string.active_type));
    }
}
