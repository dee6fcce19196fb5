/*
 * Lists the stores of one group using only data passed in the Intent: the "storeList" parcelable
 * list and the "groupName" text. No request is made. onCreate reads the list, initView fills the
 * header and hands the list to the adapter, and the adapter draws each store's name, responsible
 * person, leader badge and score.
 */
package com.lanronex.activities.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanronex.activities.R;
import com.lanronex.activities.entity.StoreListEntity;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

public class GroupStoreActivity extends BaseActivity {
    private BaseTopView topbar;
    private TextView groupName;
    private ListView storeListView;
    private List<StoreListEntity> storeListEntityList;
    private BaseCommonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_store);
        // When PublicUtil.isNotEmpty rejects the extra, an empty list takes its place, so the
        // adapter always receives a list object.
        storeListEntityList = getIntent().getParcelableArrayListExtra("storeList");
        if (!PublicUtil.isNotEmpty(storeListEntityList)) {
            storeListEntityList = new ArrayList<>();
        }
        initView();

    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        groupName = findViewById(R.id.groupName);
        groupName.setText(getIntent().getStringExtra("groupName"));
        storeListView = findViewById(R.id.storeListView);
        topbar.initMyTopView(this, getString(R.string.join_games_store));
        initAdapter();
    }

    private void initAdapter() {
        adapter = new BaseCommonAdapter<StoreListEntity>(this, storeListEntityList, R.layout.adapter_entry_store) {
            @Override
            public void convert(ViewHolder holder, StoreListEntity storeListEntity, int position) {
                TextView storeName = holder.getView(R.id.storeName);
                TextView storePerson = holder.getView(R.id.storePerson);
                TextView groupowner = holder.getView(R.id.groupowner);
                TextView storeScore = holder.getView(R.id.storeScore);
                storeName.setText(storeListEntity.getSname());
                // The person line is the localized label followed by the user name.
                storePerson.setText(getString(R.string.respo_person) + storeListEntity.getUname());

                // The leader badge shows only when getIslearder is true. Both branches set the
                // visibility, so each row reflects its own entity.
                if (storeListEntity.getIslearder()) {
                    groupowner.setVisibility(View.VISIBLE);
                } else {
                    groupowner.setVisibility(View.GONE);
                }
                storeScore.setText(storeListEntity.getScore());
            }
        };
        storeListView.setAdapter(adapter);
    }
}
