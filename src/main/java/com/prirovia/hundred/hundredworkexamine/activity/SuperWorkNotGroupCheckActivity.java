/*
 * Shows one list of check records for a record id, loading either the store list or the manager
 * list depending on the "exam_main_position" extra, and opens CheckNotGroupStoreActivity for a
 * tapped row. onCreate reads the account and the two extras, builds the views, requests data, then
 * wires the row click. The shared callBackHandler routes each reply by request code into
 * initStoreData or initManagerNoGroup. Those methods replace the adapter and keep the list in
 * mStoreData or mManagerData so the click handler can pass the tapped item on. A detail screen
 * that returns RESULT_OK makes the activity reload.
 */
package com.prirovia.hundred.hundredworkexamine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirovia.hundred.hundredworkexamine.R;
import com.prirovia.hundred.hundredworkexamine.entity.NotGroupManagerEntity;
import com.prirovia.hundred.hundredworkexamine.entity.NotGroupStoreEntity;
import com.prirovia.hundred.hundredworkexamine.request.WorkExamService;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.io.Serializable;
import java.util.List;

/**
 *  超级管理员：不配置小组的检查详情页面；
 */

public class SuperWorkNotGroupCheckActivity extends BaseActivity {

    private ListView mSuper_lv;
    private String mUserName;
    /**
     * Chooses both the request and the list type: 1 means the store list, and any other value
     * means the manager list.
     */
    private int mPosition;
    /**
     * These request codes reach only callBackHandler and tell it which entity type to parse the
     * reply into.
     */
    private int REQUEST_NOT_GROUP_STORE = 1;
    private int REQUEST_NOT_GROUP_MANAGER = 2;
    /**
     * Only one of these two lists is filled, the one mPosition selects, and the click handler
     * reads only that one.
     */
    private List<NotGroupStoreEntity.NotGroupStoreData> mStoreData;
    private List<NotGroupManagerEntity.NotGroupManagerData> mManagerData;
    private TextView mEmpty_tv;
    private String mId;
    /**
     * This is the startActivityForResult code, so it is separate from the network request codes
     * even though the value is the same.
     */
    private int REQUEST_CODE_DETAIL = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUserName = SharedPreferencesUtil.getString(this, "account");
        Intent intent = getIntent();
        // A missing extra falls back to 1, so the store list is the default.
        mPosition = intent.getIntExtra("exam_main_position", 1);
        mId = intent.getStringExtra("exam_main_id");
        initView();
        initData();
        initEvent();

    }

    private void initView() {
        setContentView(R.layout.activity_super_not_group_check);
        BaseTopView topBar = (BaseTopView) findViewById(R.id.title_bar);
        topBar.initMyTopView(SuperWorkNotGroupCheckActivity.this, getString(R.string.work_examine_title));
        mSuper_lv = (ListView) findViewById(R.id.super_no_group_check_lv);

        mEmpty_tv = (TextView) findViewById(R.id.super_no_group_check_empty);

        // The ListView shows this TextView whenever its adapter is empty or not yet set, so its
        // text works as both the loading message and the no-data message.
        mSuper_lv.setEmptyView(mEmpty_tv);
    }

    private void initData() {
        // initData is also called from onActivityResult, so it has to reissue the request without
        // any one-time setup.
        if (this.mPosition == 1) {
            // 门店到小组督导的数据
            doRequestGetStoreAuditData();
        } else {
            // 营运经理到小组经理的数据
            doRequestGetNotGroupManagerData();
        }
    }

    private void initEvent() {
        mSuper_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent=new Intent(SuperWorkNotGroupCheckActivity.this,CheckNotGroupStoreActivity.class);
                intent.putExtra("work_record_id",mId);
                // position indexes the same list that backs the current adapter, because both are
                // set together in initStoreData or initManagerNoGroup.
                if(mPosition==1){
                    // 门店经理检查小组督导的详情
                    intent.putExtra("work_record_item",(Serializable) mStoreData.get(position));
                }else{
                    intent.putExtra("work_record_item",(Serializable) mManagerData.get(position));
                }
                intent.putExtra("exam_main_position",mPosition);
                // Opens the detail screen with the state flag set to false, and passes along the
                // mode and record id it needs.
                intent.putExtra("work_record_state",false);
                // The result comes back to onActivityResult, which reloads the list only on
                // RESULT_OK.
                startActivityForResult(intent,REQUEST_CODE_DETAIL);
            }
        });
    }

    /**
     * 门店经理检查小组督导的提交
     */
    private void doRequestGetStoreAuditData() {
        showProgressDialog();

        // The list is still empty here, so the empty view shows the loading text until the reply
        // arrives.
        mEmpty_tv.setText(getString(R.string.loadingText));

        // The last argument is always 1, the same value WorkExamCheckActivity uses for its audited
        // tab.
        WorkExamService.getGroupNotStoreChecking(this, REQUEST_NOT_GROUP_STORE, callBackHandler, this.mUserName, mId, 1);
    }

    /**
     * 营运经理检查门经理的提交-已审核
     */
    private void doRequestGetNotGroupManagerData() {
        showProgressDialog();
        WorkExamService.getGroupNotManagerChecking(this, REQUEST_NOT_GROUP_MANAGER, callBackHandler, mUserName, mId, 1);
    }

    // 请求回调函数
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            // A parse result or a data field that is null leaves the old adapter in place and only
            // changes the empty-view text.
            if (requestCode == REQUEST_NOT_GROUP_STORE) {
                NotGroupStoreEntity storeNoGroupData = ServiceCallBackUtil.callBackResult(result, NotGroupStoreEntity.class, SuperWorkNotGroupCheckActivity.this);
                if (storeNoGroupData != null && storeNoGroupData.data != null) {
                    initStoreData(storeNoGroupData.data);
                } else {
                    mEmpty_tv.setText(getString(R.string.no_has_audit_data));
                }
            } else if (requestCode == REQUEST_NOT_GROUP_MANAGER) {
                NotGroupManagerEntity managerNoGroupData = ServiceCallBackUtil.callBackResult(result, NotGroupManagerEntity.class, SuperWorkNotGroupCheckActivity.this);
                if (managerNoGroupData != null && managerNoGroupData.data != null) {
                    // 门店经理审核数据
                    initManagerNoGroup(managerNoGroupData.data);
                } else {
                    mEmpty_tv.setText(getString(R.string.no_has_audit_data));
                }
            }
            // Dismissed after either branch, so the dialog closes even when the reply had no data.
            dismissProgressDialog();
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // On failure the list and the empty-view text stay as they were, and only the message
            // is shown.
            ToastUtil.showToast(getApplicationContext(), msg);
            dismissProgressDialog();
        }
    };

    /**
     * 获取超级管理员检查营运经理的数据
     */
    private void initStoreData(List<NotGroupStoreEntity.NotGroupStoreData> data) {
        // The empty list is still set as the adapter below, so a reload that comes back empty
        // clears any old rows and the empty view shows this text.
        if (data.size() == 0) {
            mEmpty_tv.setText(getString(R.string.no_has_audit_data));
        }

        // Saved before the adapter is created so that clicks index the same list the rows were
        // built from.
        mStoreData = data;

        // Each row shows the store name and the date, using the item_not_group_check layout.
        mSuper_lv.setAdapter(new BaseCommonAdapter<NotGroupStoreEntity.NotGroupStoreData>(SuperWorkNotGroupCheckActivity.this, data, R.layout.item_not_group_check) {
            @Override
            public void convert(ViewHolder holder, NotGroupStoreEntity.NotGroupStoreData item, int position) {
                holder.setText(R.id.item_not_group_check_content_tv, item.sname);
                holder.setText(R.id.item_not_group_check_time_tv, item.rdate);
            }
        });
    }

    /**
     * 超级管理员检查营运经理的数据
     */
    private void initManagerNoGroup(List<NotGroupManagerEntity.NotGroupManagerData> data) {
        if (data.size() == 0) {
            mEmpty_tv.setText(getString(R.string.no_has_audit_data));
        }
        mManagerData = data;

        // The manager rows use the same row layout as the store rows, with the real name in place
        // of the store name.
        mSuper_lv.setAdapter(new BaseCommonAdapter<NotGroupManagerEntity.NotGroupManagerData>(SuperWorkNotGroupCheckActivity.this, data, R.layout.item_not_group_check) {
            @Override
            public void convert(ViewHolder holder, NotGroupManagerEntity.NotGroupManagerData item, int position) {
                holder.setText(R.id.item_not_group_check_content_tv, item.urealname);
                holder.setText(R.id.item_not_group_check_time_tv, item.rdate);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK, so the list reloads only when the detail screen reports
        // success.
        if(requestCode==REQUEST_CODE_DETAIL&&resultCode==-1){
            // 返回刷新
            initData();
        }
    }
}
