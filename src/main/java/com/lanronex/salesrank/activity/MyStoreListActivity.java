/*
 * Displays a list of stores in which tapping a row opens the store detail screen. The adapter is
 * bound to storeDataList, an untyped list, and inflates the adapter_store_list row layout for each
 * item.
 */
package com.lanronex.salesrank.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanronex.salesrank.R;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

public class MyStoreListActivity extends BaseActivity {

    private BaseTopView topbar;
    private ListView storeList;
    private BaseCommonAdapter adapter;

    private List<Object> storeDataList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_store_list);

        initView();
    }

    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        storeList = (ListView) findViewById(R.id.storeList);

        topbar.initMyTopView(this,getString(R.string.my_store_list));

        initAdapter();
    }

    private void initAdapter() {
        adapter = new BaseCommonAdapter<Object>(this, storeDataList, R.layout.adapter_store_list) {
            @Override
            public void convert(ViewHolder holder, Object entity, int position) {
                RelativeLayout rootLayout = (RelativeLayout) holder.getView(R.id.rootLayout);
                TextView storeName = (TextView) holder.getView(R.id.storeName);

                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(MyStoreListActivity.this, MyStoreActivity.class);
                        startActivity(intent);
                    }
                });
            }
        };
        storeList.setAdapter(adapter);
    }
}
