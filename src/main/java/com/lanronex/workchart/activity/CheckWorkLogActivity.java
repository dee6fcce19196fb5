/*
 * Lists the stores whose work logs the signed-in user may view and opens a chosen store's log.
 * onCreate sets the layout, then initView sets up the top bar and adapter and sends one request
 * keyed by the user's uname. callBackHandler appends the returned ContactsData rows to
 * storeDataList, which the adapter draws from, or shows the no-data text. Tapping a row starts
 * WorkChartDetailActivity for that store with today's time.
 */
package com.lanronex.workchart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.base.loginBaseEntity.ContactsData;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.workchart.R;
import com.lanronex.workchart.request.WorkChartService;
import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看工作日志
 */

public class CheckWorkLogActivity extends BaseActivity {

    private BaseTopView topbar;
    private ListView storeListView;
    private BaseCommonAdapter adapter;
    /**
     * onSuccess ignores replies with any other code.
     */
    private final int REQUEST_CODE = 1;
    /**
     * Shared with the adapter; rows are appended and never cleared here.
     */
    private List<ContactsData> storeDataList = new ArrayList<>();
    private TextView nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_check_worklog);
        initView();
    }

    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        storeListView = (ListView) findViewById(R.id.storeListView);
        topbar.initMyTopView(this, getString(R.string.look_work_log));
        nodata = (TextView) findViewById(R.id.nodata);
        // Built before the request so the adapter exists when the reply calls
        // notifyDataSetChanged.
        initAdapter();
        doRequestStoreList();
    }

    private void initAdapter() {
        adapter = new BaseCommonAdapter<ContactsData>(this, storeDataList, R.layout.adapter_check_work) {
            @Override
            public void convert(ViewHolder holder, final ContactsData contactsData, int position) {
                // The listener is on the whole row, not only the name text.
                RelativeLayout rootLayout = (RelativeLayout) holder.getView(R.id.rootLayout);
                TextView storeName = (TextView) holder.getView(R.id.storeName);
                storeName.setText(contactsData.getSname());
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //在点击跳转之前，传递点击的数据
                        Intent intent = new Intent(CheckWorkLogActivity.this, WorkChartDetailActivity.class);
                        // Flags the detail screen as reading someone else's log.
                        intent.putExtra("is_read_other", true);
                        // The log opens at the current time, not at a chosen date.
                        intent.putExtra("select_time", DateUtil.getCurrentTime());
                        intent.putExtra("select_store_code", contactsData.getScode());
                        intent.putExtra("fcode", contactsData.getFcode());
                        intent.putExtra("dcode", contactsData.getDcode());
                        //判断是区域跳入还是门店跳入
                        intent.putExtra("is_work_store", true);
                        //传递店长真实姓名
                        intent.putExtra("read_dianzhang_realname", contactsData.getDianZhangRealName());
                        //该区域或者门店的UName等字段
                        intent.putExtra("read_work_name", contactsData.getDianZhangUname());
                        // Filled with the store name, while the manager's real name goes in
                        // read_dianzhang_realname.
                        intent.putExtra("read_work_realName", contactsData.getSname());
                        startActivity(intent);
                    }
                });
            }
        };
        storeListView.setAdapter(adapter);
    }

    public void doRequestStoreList() {
        if (PublicUtil.isNetworkConnected(this)) {
            // The dialog is closed in both onSuccess and onFail; with no network it is never
            // shown.
            showProgressDialog();
            // The server picks the stores from the current user's uname.
            WorkChartService.getAreaCheckWorkList(this, REQUEST_CODE, callBackHandler, AppUtils.getInstance().getUname());
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                // Closed before parsing so a throw below cannot leave the dialog up.
                dismissProgressDialog();
                if (requestCode == REQUEST_CODE) {
                    if ((result != null)) {
                        ResponseEntity<List<ContactsData>> responseEntity = GsonUtils.parseObject(result, new TypeToken<ResponseEntity<List<ContactsData>>>() {
                        }.getType());
                        if (responseEntity != null) {
                            // The server's error text is shown and the list is left unchanged.
                            if (responseEntity.isFaile()) {  //服务器返回错误信息
                                ToastUtil.showToast(CheckWorkLogActivity.this, responseEntity.getMsg());
                            } else {
                                if (responseEntity.getData() != null && PublicUtil.isNotEmpty(responseEntity.getData())) {  //解析成功且服务器返回数据不为空
                                    storeDataList.addAll(responseEntity.getData());
                                    adapter.notifyDataSetChanged();
                                } else {  //服务器返回数据为空
                                    // Nothing in this class hides the text again.
                                    nodata.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Parse or UI errors are printed and dropped; the list keeps its state.
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            dismissProgressDialog();
            // The failure message is shown as is; there is no retry.
            Toast.makeText(CheckWorkLogActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    };
}
