/*
 * Shows stores and their staff in an expandable list for viewing other people's work records at a
 * chosen time. The department list comes from UsertUtil's cached data, or from the server's
 * company store list when the cache is empty. For a position other than "1", the list is first
 * narrowed to the user's own store code. startDetailActivity opens WorkChartDetailActivity for
 * either a store or one of its staff members, at given group and child positions.
 */
package com.lanronex.workchart.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ExpandableListView;

import com.prirovia.hundred.hundredme.entity.CompanyEntity;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.workchart.R;
import com.lanronex.workchart.adapter.OtherStaffAdapter;
import com.lanronex.workchart.request.WorkChartService;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.Util.UsertUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.entity.ContactDataEntity;
import com.dradavia.yj.entity.UserData;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

public class ReadOtherRecordActivity extends BaseActivity {
    private int REQUEST_GET_COMPANY_DATA = 0x0001;
    private ExpandableListView mReadStaff_lv;
    private OtherStaffAdapter mStaffAdapter;
    private List<ContactDataEntity> mDepartList;
    private String mSelectTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }

    private void initView(){
        setContentView(R.layout.activity_read_other_record);
        BaseTopView topBar = (BaseTopView)findViewById(R.id.title_bar);
        topBar.initMyTopView(this, getString(R.string.read_other_record));
        mReadStaff_lv = (ExpandableListView) findViewById(R.id.read_other_record_ep_lv);
    }

    private void initData(){
        // The time passed in is forwarded unchanged to the detail screen.
        mSelectTime = getIntent().getStringExtra("select_time");
        mDepartList = new ArrayList<>();
        List<ContactDataEntity> dapartData = UsertUtil.getDapartData(this);
        if (PublicUtil.isNotEmpty(dapartData)){
            mDepartList.addAll(dapartData);
            initListView();
        }else {
            doRequestGetDepartList();
        }
    }

    private void initListView(){
        String position = AppUtils.getInstance().getPosition();
        // Position "1" keeps every store; any other position sees only its own.
        if(!"1".equals(position)){
            getDepartList();
        }
        mStaffAdapter = new OtherStaffAdapter(this, mDepartList);
        mReadStaff_lv.setAdapter(mStaffAdapter);
    }

    private void getDepartList(){
        String sCode = AppUtils.getInstance().getScode();
        // Removing while counting forward shifts later items left, so i-- re-checks the same
        // index. For example, with [A,B] and A removed at i=0, B moves to 0, i goes to -1, then
        // back to 0.
        for(int i = 0; i < mDepartList.size(); i++){
            ContactDataEntity contactDataEntity = mDepartList.get(i);
            if(!sCode.equals(contactDataEntity.getScode())){
                mDepartList.remove(contactDataEntity);
                i--;
            }
        }
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            if (requestCode == REQUEST_GET_COMPANY_DATA){
                CompanyEntity companyData = ServiceCallBackUtil.callBackResult(result, CompanyEntity.class , ReadOtherRecordActivity.this);
                // Only the first company entry's stores are used. With no data the list is never
                // set up and the screen stays empty.
                if (companyData != null && companyData.data != null && companyData.data.size() > 0){
                    CompanyEntity.CompanyData companyDataItem = companyData.data.get(0);
                    mDepartList.addAll(companyDataItem.storelist);
                    initListView();
                }
            }
            // Closes the dialog for any successful reply, whether or not it held data.
            dismissProgressDialog();
        }

        @Override
        public void onFail(int requestCode, String msg) {
            ToastUtil.showToast(ReadOtherRecordActivity.this, msg);
            dismissProgressDialog();
        }
    };


    private void doRequestGetDepartList(){
        showProgressDialog();
        AppUtils appData = AppUtils.getInstance();
        WorkChartService.getCompanyStore(ReadOtherRecordActivity.this, REQUEST_GET_COMPANY_DATA,callBackHandler,
                appData.getFactotyCode(), appData.getDcode());
    }

    /**
     * When isStore is true, the store manager's account and the store name are sent. Otherwise the
     * staff member at childPosition in that store's user list is used, cast to UserData.
     */
    public void startDetailActivity(boolean isStore, int groupPosition, int childPosition){
        Intent intent = new Intent(this, WorkChartDetailActivity.class);
        intent.putExtra("is_read_other", true);
        intent.putExtra("select_time", mSelectTime);
        intent.putExtra("fcode", AppUtils.getInstance().getFactotyCode());
        intent.putExtra("dcode", AppUtils.getInstance().getDcode());
        intent.putExtra("select_store_code", mDepartList.get(groupPosition).getScode());
        if(isStore){
            intent.putExtra("is_work_store", true);
            intent.putExtra("read_work_name", mDepartList.get(groupPosition).getDianZhangUname());
            intent.putExtra("read_work_realName", mDepartList.get(groupPosition).getSname());
        }else{
            intent.putExtra("is_work_store", false);
            intent.putExtra("read_work_name", ((UserData) mDepartList.get(groupPosition).getUserlist().get(childPosition)).getUname());
            intent.putExtra("read_work_realName", ((UserData) mDepartList.get(groupPosition).getUserlist().get(childPosition)).getUrealname());
        }
        startActivity(intent);
    }
}
