/*
 * Shows a ranked list of managers for the id passed in as the "sid" extra. onCreate reads that id,
 * and initView binds the adapter to the empty dataList and fires a single request. The reply is
 * parsed into ManagerAdapterEntity items, appended to the same list the adapter reads, and the
 * list is redrawn. Rows keep the server's order: the first three get medal images and the rest
 * show their 1-based rank.
 */
package com.lanronex.activities.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.activities.R;
import com.lanronex.activities.entity.ManagerAdapterEntity;
import com.lanronex.activities.request.ActivitiService;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜
 */

public class RangeMonitorActivity extends BaseActivity {

    private BaseTopView topbar;
    private ListView mListView;
    private BaseCommonAdapter adapter;

    /**
     * Handed back to callBackHandler to pick the reply branch.
     */
    private final int REQUEST_MANAGER_CODE = 1;
    /**
     * Owned by this activity and shared with the adapter by reference, so adding to it and then
     * calling notifyDataSetChanged is what updates the screen.
     */
    private List<ManagerAdapterEntity> dataList = new ArrayList<>();

    /**
     * Becomes null if the launching intent has no "sid" extra; it is passed to the request
     * unchanged.
     */
    private String sid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_range_monitor);
        sid = getIntent().getStringExtra("sid");
        initView();
    }

    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        mListView = (ListView) findViewById(R.id.mListView);
        topbar.initMyTopView(this, getString(R.string.range_monitor_title));
        initAdapter();
        // Runs after initAdapter so the adapter exists before any reply can fill the list.
        doRequestManager();
    }

    private void initAdapter() {
        adapter = new BaseCommonAdapter<ManagerAdapterEntity>(this, dataList, R.layout.adapter_range_monitor) {
            @Override
            public void convert(ViewHolder helper, ManagerAdapterEntity item, int position) {
                ImageView rankId = helper.getView(R.id.rankId);
                TextView rankIdText = helper.getView(R.id.rankIdText);
                CircleImageView personImg = helper.getView(R.id.personImg);
                TextView personName = helper.getView(R.id.personName);
                TextView personNumber = helper.getView(R.id.personNumber);
                TextView rangeId = helper.getView(R.id.rangeId);
                // Rows are recycled, so every branch sets the visibility of both the image and the
                // text; leaving either out could show a stale badge from an earlier row.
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
                    // Position is zero-based, so position 3 shows "4" and position 9 shows "10".
                    rankIdText.setText((position + 1) + "");
                }
                // Avatar, real name, user name and location come straight from the entity.
                ImageUtil.setUserImg(RangeMonitorActivity.this, personImg, item.getUrl());
                personName.setText(item.getUrealname());
                personNumber.setText(item.getUname());
                rangeId.setText(item.getLocation());
            }
        };
        mListView.setAdapter(adapter);
    }

    /**
     * 发起请求，获取经理列表数据
     */
    private void doRequestManager() {
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            // The reply goes to callBackHandler, which closes the progress dialog opened here.
            ActivitiService.getManagerList(this, REQUEST_MANAGER_CODE, callBackHandler, sid);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                dismissProgressDialog();
                switch (requestCode) {
                    case REQUEST_MANAGER_CODE:
                        if (result != null) {
                            //数据返回成功，解析，并显示数据
                            ResponseEntity<List<ManagerAdapterEntity>> entity = GsonUtils.parseObject(result,
                                    new TypeToken<ResponseEntity<List<ManagerAdapterEntity>>>() {
                                    }.getType());
                            // If parsing yields null, nothing is shown and the list stays as it
                            // was.
                            if (entity != null) {
                                // A response flagged as failed shows its msg; a success with null
                                // or empty data also only shows msg and leaves the list unchanged.
                                if (entity.isFaile()) {
                                    //获取数据失败
                                    ToastUtil.showToast(RangeMonitorActivity.this, entity.getMsg());
                                } else {
                                    //获取数据成功
                                    if (entity.getData() != null && PublicUtil.isNotEmpty(entity.getData())) {
                                        //刷新页面
                                        dataList.addAll(entity.getData());
                                        adapter.notifyDataSetChanged();
                                    } else {
                                        //没有数据，提示
                                        ToastUtil.showToast(RangeMonitorActivity.this, entity.getMsg());
                                    }
                                }
                            }

                        }
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                // Exceptions are only logged; the progress dialog was already closed before
                // parsing began.
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String result) {
            dismissProgressDialog();
            Toast.makeText(RangeMonitorActivity.this, result, Toast.LENGTH_SHORT).show();
        }
    };
}
