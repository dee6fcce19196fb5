/*
 * Lets the user pick either a store or a position from a single-choice list and hands the pick
 * back to the caller through setResult. The intent decides the mode and may carry a current
 * choice, which is then marked in the list. Store names come from a MeService request for the
 * current dcode, while positions come from a string-array resource. Row taps update mSelectData,
 * which drives the check mark, and also the code and name pair for the active mode. The top bar's
 * confirm button returns that pair and finishes, or shows a toast when nothing has been chosen.
 */
package com.prirovia.hundred.hundredme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.prirovia.hundred.hundredme.R;
import com.prirovia.hundred.hundredme.entity.StoreInfoEntity;
import com.prirovia.hundred.hundredme.request.MeService;
import com.lanronex.base.utils.AppUtils;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SelectStorePositionActivity extends BaseActivity{
    private BaseTopView mTopBar;
    /**
     * Adapter over mData. Each row shows its text, and a check mark only when that text equals
     * mSelectData.
     */
    private BaseCommonAdapter<String> mAdapter;
    private ListView mSelect_lv;
    private List<String> mData = new ArrayList<>();
    /**
     * Text of the checked row, compared with equals in the adapter and in the item listener.
     */
    private String mSelectData;
    // true 表示展示的是 店铺， false 表示展示的是职位
    private boolean isSelectStore;
    /**
     * The position chosen in position mode, kept together with its 1-based code as a string.
     */
    private String mSelectPosition;
    private String mSelectPCode;

    /**
     * The store chosen in store mode, as a code and a name.
     */
    private String mSelectSCode;
    private String mSelectSName;
    /**
     * Store records kept in the same order as mData, so a row index picks the matching record.
     */
    private List<StoreInfoEntity.StoreDataItem> mStoreData;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // initView must run first, because initData sets up the top bar and fills the adapter that
        // initView creates.
        initData();
        initEvent();

    }

    private void initView() {
        setContentView(R.layout.activity_select_store_position);
        mTopBar = (BaseTopView)findViewById(R.id.topBar);
        mSelect_lv = (ListView)findViewById(R.id.select_msg_lv);
        mAdapter = new BaseCommonAdapter<String>(this, mData, R.layout.item_select_msg_) {
            @Override
            public void convert(ViewHolder holder, String data, int position) {
                holder.setText(R.id.item_select_msg_tv, data);
                ImageView select_iv = holder.getView(R.id.item_select_msg_iv);
                select_iv.setVisibility(data.equals(mSelectData)? View.VISIBLE: View.GONE);
            }
        };
        mSelect_lv.setAdapter(mAdapter);

    }

    private void initData(){
        Intent intent = getIntent();
        // The mode flag is read as a boolean extra named "user_info_store" and defaults to store
        // mode when absent.
        isSelectStore = intent.getBooleanExtra("user_info_store",true);

        if(isSelectStore){
            String selectStore =  intent.getStringExtra("user_info_store");
            String sCode = intent.getStringExtra("user_info_scode");
            // A current store is preselected only when both its name and its code are present.
            if (!TextUtils.isEmpty(selectStore)&&!TextUtils.isEmpty(sCode)){
                mSelectData = selectStore;
                mSelectSCode = sCode;
                mSelectSName = selectStore;

            }
            mTopBar.initMyTopView(this, getString(R.string.select_store), getString(R.string.comfirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirm needs a store name, either preselected or tapped.
                    if(TextUtils.isEmpty(mSelectSName)){
                        ToastUtil.showToast(SelectStorePositionActivity.this,getString(R.string.place_select)+getString(R.string.my_profile_store)); ;
                    }else{
                        Intent intent = new Intent();
                        // Returns the store code and name under the same keys the caller used to
                        // send them.
                        intent.putExtra("user_info_scode", mSelectSCode);
                        intent.putExtra("user_info_store", mSelectSName);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                }
            });

        }else{
            String selectPosition =  intent.getStringExtra("user_info_position");
            if(!TextUtils.isEmpty(selectPosition)){
                mSelectData = selectPosition;
                mSelectPosition = selectPosition;
                // The code is the 1-based index of the name in position_array. The third entry
                // gives "3", and a name not in the array gives indexOf -1 plus 1, which is "0".
                mSelectPCode = (Arrays.asList(getResources().getStringArray(R.array.position_array))
                        .indexOf(selectPosition) + 1) + "";
            }
            mTopBar.initMyTopView(this, getString(R.string.select_position), getString(R.string.comfirm), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(TextUtils.isEmpty(mSelectPosition)){
                        ToastUtil.showToast(SelectStorePositionActivity.this,getString(R.string.place_select)+getString(R.string.my_profile_position)); ;
                    }else{
                        Intent intent = new Intent();
                        intent.putExtra("user_info_position", mSelectPosition);
                        intent.putExtra("user_info_pcode", mSelectPCode);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                }
            });

        }
        // Store mode fills the list after the network reply, while position mode fills it right
        // away from resources.
        if(isSelectStore){
            doRequestGetStoreData();
        }else{
            initPositionData();
        }
    }

    private void initEvent(){
        mSelect_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Tapping the row that is already checked changes nothing.
                if(!mData.get(position).equals(mSelectData)){
                    mSelectData = mData.get(position);
                    if(isSelectStore){

                        // Relies on mStoreData and mData sharing the same order. Position mode
                        // never reads mStoreData.
                        StoreInfoEntity.StoreDataItem item = mStoreData.get(position);
                        mSelectSCode = item.scode;
                        mSelectSName = item.sname;

                    }else {
                        mSelectPosition = mData.get(position);
                        // Same 1-based code rule as in initData, taken here from the row index.
                        mSelectPCode = (position + 1) +"";
                    }

                    // Redraws the list so the check mark moves to the new row.
                    mAdapter.notifyDataSetChanged();

                }
            }
        });

    }

    private void initStoreData(List<StoreInfoEntity.StoreDataItem> data){
        // Keeps the records for lookup by index and appends only their names to the shown list.
        mStoreData = data;
        for (int i = 0;i<data.size();i++){
            StoreInfoEntity.StoreDataItem item = data.get(i);
            mData.add(item.sname);
        }
        mAdapter.notifyDataSetChanged();

    }

    private void initPositionData(){
        String[] array = getResources().getStringArray(R.array.position_array);
        for (int i =0;i<array.length;i++){
            mData.add(array[i]);
        }
        mAdapter.notifyDataSetChanged();

    }

    private void doRequestGetStoreData() {
        showProgressDialog();
        // Request code 1 is the value onSuccess checks for.
        MeService.getStoreList(this, 1, callBackHandler , AppUtils.getInstance().getDcode());
    }
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {

        @Override
        public void onSuccess(int requestCode, String response) {
            if(requestCode == 1){
                StoreInfoEntity entity = ServiceCallBackUtil
                        .callBackResult(response, StoreInfoEntity.class,
                                SelectStorePositionActivity.this);
                // With no stores returned, the list stays empty and confirm only works if a store
                // was preselected.
                if (entity != null && entity.data != null && entity.data.size() > 0) {
                    initStoreData(entity.data);
                }

            }
            // Closes the dialog for any request code.
            dismissProgressDialog();

        }

        @Override
        public void onFail(int requestCode, String msg) {
            ToastUtil.showToast(SelectStorePositionActivity.this, msg);
            dismissProgressDialog();
        }

    };


}
