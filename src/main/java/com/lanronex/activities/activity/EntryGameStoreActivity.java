/*
 * Shows a paged ranking of stores for the id passed in the "sid" extra, fetched through
 * ActivitiService and drawn into a list inside a pull-to-refresh scroll view. onCreate reads the
 * extra, then initView binds views, wires the pull listener, builds the adapter and sends the
 * first request. Pull-down goes back to page 1 and replaces the rows, while pull-up asks for the
 * next page and appends its rows. The fields aPageBegin and isRefresh carry the page state from
 * the request to the callback, which takes the page back whenever a load-more fails.
 */
package com.lanronex.activities.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.activities.R;
import com.lanronex.activities.entity.StoreAdapterEntity;
import com.lanronex.activities.request.ActivitiService;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseListView.BaseListView;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;
import com.dradavia.yj.widget.pulltorefresh.PullToRefreshBase;
import com.dradavia.yj.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class EntryGameStoreActivity extends BaseActivity {
    private BaseTopView topbar;
    private BaseListView storeList;
    private PullToRefreshScrollView refresh_layout;
    /**
     * Request code handed to ActivitiService; the callback's switch handles only this value.
     */
    private final int REQUEST_STORE_LIST_CODE = 1;
    private List<StoreAdapterEntity> dataList = new ArrayList<>();
    private BaseCommonAdapter adapter;
    /**
     * One-based number of the page last requested; pull-down sets it to 1 and pull-up adds 1
     * before the request goes out.
     */
    private int aPageBegin = 1;
    private int aPageSize = 10;
    /**
     * True when the pending request should replace dataList, false when its rows are appended
     * after a pull-up.
     */
    private boolean isRefresh = true;
    private String sid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_entry_store);
        sid = getIntent().getStringExtra("sid");
        initView();
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        storeList = findViewById(R.id.storeList);
        refresh_layout = findViewById(R.id.refresh_layout);
        topbar.initMyTopView(this, getString(R.string.entry_stores));
        initEvent();
        initAdapter();
        // The listener and adapter are set first, so the first page (aPageBegin 1, isRefresh true)
        // lands in a ready, empty list.
        doRequestStoreRank();
    }

    private void initEvent() {
        refresh_layout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                aPageBegin = 1;
                isRefresh = true;
                // Turns pull-up back on, which an empty load-more switches off by setting
                // PULL_FROM_START.
                refresh_layout.setMode(PullToRefreshBase.Mode.BOTH);
                doRequestStoreRank();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page moves ahead before the call, e.g. from 2 to 3; if that load fails, the
                // callback puts it back to 2, so the next pull-up asks for page 3 again.
                aPageBegin += 1;
                isRefresh = false;
                doRequestStoreRank();
            }
        });
    }

    private void initAdapter() {
        adapter = new BaseCommonAdapter<StoreAdapterEntity>(this, dataList, R.layout.adapter_rank_store) {
            @Override
            public void convert(ViewHolder holder, StoreAdapterEntity storeAdapterEntity, int position) {
                ImageView rankId = holder.getView(R.id.rankId);
                TextView rankIdText = holder.getView(R.id.rankIdText);
                TextView storeName = holder.getView(R.id.storeName);
                TextView saleValue = holder.getView(R.id.saleValue);
                // Ranks 1 to 3 show a medal image and hide the number. Every branch sets the
                // visibility of both views, so the row's look depends only on position and not on
                // what the views showed before.
                if (position == 0) {
                    rankId.setVisibility(View.VISIBLE);
                    rankIdText.setVisibility(View.GONE);
                    rankId.setImageResource(R.drawable.icon_salerank_no1);
                } else if (position == 1) {
                    rankId.setVisibility(View.VISIBLE);
                    rankIdText.setVisibility(View.GONE);
                    rankId.setImageResource(R.drawable.icon_salerank_no2);
                } else if (position == 2) {
                    rankId.setVisibility(View.VISIBLE);
                    rankIdText.setVisibility(View.GONE);
                    rankId.setImageResource(R.drawable.icon_salerank_no3);
                } else {
                    rankId.setVisibility(View.GONE);
                    rankIdText.setVisibility(View.VISIBLE);
                    // The shown rank is one-based: position 3 shows "4".
                    rankIdText.setText("" + (position + 1));
                }
                storeName.setText(storeAdapterEntity.getStoreName());
                // The score is followed by the localized score label.
                saleValue.setText(storeAdapterEntity.getStoreScore() + getString(R.string.active_score));
            }
        };
        storeList.setAdapter(adapter);
    }

    private void doRequestStoreRank() {
        // When offline, no request is sent; the pull is ended and a toast is shown.
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            ActivitiService.getStoreList(this, REQUEST_STORE_LIST_CODE, callBackHandler, sid, aPageBegin, aPageSize);
        } else {
            // A failed load-more undoes the increment made in onPullUpToRefresh, so that page is
            // not skipped on the next pull-up.
            if (!isRefresh) {
                aPageBegin -= 1;
            }
            refresh_layout.onRefreshComplete();
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {

        @Override
        public void onSuccess(int requestCode, String response) {
            try {
                dismissProgressDialog();
                // The pull indicator stops before parsing, so it ends even if parsing throws and
                // the catch swallows the error.
                refresh_layout.onRefreshComplete();
                switch (requestCode) {
                    case REQUEST_STORE_LIST_CODE:
                        if (response != null) {
                            ResponseEntity<List<StoreAdapterEntity>> data = GsonUtils.parseObject(response, new TypeToken<ResponseEntity<List<StoreAdapterEntity>>>() {
                            }.getType());
                            if (data != null) {
                                if (data.isFaile()) {
                                    if (!isRefresh) {
                                        aPageBegin -= 1;
                                    }
                                    ToastUtil.showToast(EntryGameStoreActivity.this, data.getMsg());
                                } else {
                                    if (data.getData() != null && PublicUtil.isNotEmpty(data.getData())) {
                                        // Pull-down results replace the rows, and load-more
                                        // results go after the existing ones.
                                        if (isRefresh) {
                                            dataList.clear();
                                        }
                                        dataList.addAll(data.getData());
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        // An empty page after a pull-up means there is no more
                                        // data, so pull-up stays off until a pull-down sets
                                        // Mode.BOTH again. An empty result from a pull-down leaves
                                        // the current rows as they are.
                                        if (!isRefresh) {
                                            refresh_layout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                            ToastUtil.showToast(EntryGameStoreActivity.this, R.string.no_more_data);
                                        }
                                    }
                                }
                            }
                        }
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String response) {
            dismissProgressDialog();
            refresh_layout.onRefreshComplete();
            // On a network or server failure the page is rolled back as in the offline path, then
            // the raw response text is shown.
            if (!isRefresh) {
                aPageBegin -= 1;
            }
            Toast.makeText(EntryGameStoreActivity.this, response, Toast.LENGTH_SHORT).show();
        }

    };
}
