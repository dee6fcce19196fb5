/*
 * Screen that lists departments and opens a caller-chosen activity for the one tapped. onCreate
 * reads the title, title colour and target class name from the intent, then builds the top bar and
 * the list. It then loads the departments on a worker thread while the progress dialog shows. The
 * worker posts the list to mHandler, which hides the dialog, appends the list to mData (the list
 * handed to the adapter) and refreshes the adapter. Item clicks index into mData as well.
 */
package com.dradavia.yj.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.UsertUtil;
import com.dradavia.yj.adapter.ChooseDepartAdapter;
import com.dradavia.yj.entity.ContactDataEntity;
import com.dradavia.yj.http.ThreadUtils;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择部门的界面
 */
public class CommonChooseDepartActivity extends BaseActivity {

    private ListView mListView;
    private ChooseDepartAdapter mAdapter;
    private final int REQUEST_DEPART = 1;
    private List<ContactDataEntity> mData = new ArrayList<>();
    private String titleName = "";
    private int titleColor;
    /**
     * 跳转到具体类的名字
     */
    private String className = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getIntentData();
        initView();
        initData();
        initEvent();
    }

    /**
     * 获传递的参数
     */
    private void getIntentData() {
        Intent intent = getIntent();
        // finish only schedules closing, so initView and the loading still run with the default
        // field values.
        if (intent == null) {
            finish();
        } else {
            titleName = intent.getStringExtra("titleName");
            // Without a titleColor extra, the top bar uses the top_view_backColor resource.
            titleColor = intent.getIntExtra("titleColor", getResources().getColor(R.color.top_view_backColor));
            className = intent.getStringExtra("className");
        }

    }

    private void initView() {
        setContentView(R.layout.act_choose_depart);
        BaseTopView topView = (BaseTopView) findViewById(R.id.topView);
        topView.setBackGroudColor(titleColor);
        topView.initMyTopView(this, titleName);
        mListView = (ListView) findViewById(R.id.sale_report_main_lv);
        mAdapter = new ChooseDepartAdapter(this);
        // mData is handed to the adapter while still empty; mHandler fills it later, before
        // calling notifyDataSetChanged.
        mAdapter.setList(mData);
        mListView.setAdapter(mAdapter);
    }

    private void initData() {
        getDepartList();
    }

    private void getDepartList() {
        // The dialog is dismissed in mHandler, on the main thread, once the worker's message
        // arrives.
        showProgressDialog();
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<ContactDataEntity> list=UsertUtil.getDapartData(CommonChooseDepartActivity.this);
                // This runs on a worker thread and hands the loaded list to mHandler, which fills
                // the adapter's list and notifies it on the main thread. Nothing is
                // stored before the address book was loaded.
                mHandler.obtainMessage(1, list).sendToTarget();
            }
        });
    }

    private void initEvent() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent();
                // The click position indexes mData, so the rows must follow mData's order.
                ContactDataEntity obj = mData.get(position);
                intent.putExtra("departName", obj.getSname());
                intent.putExtra("departId", obj.getScode());
                // The target activity comes from the className extra and receives departName and
                // departId.
                intent.setClassName(CommonChooseDepartActivity.this, className);
                startActivity(intent);
            }
        });
    }


    /**
     * Created while the activity is constructed on the main thread, so handleMessage runs there
     * and may touch views. Only what 1, the code the worker sends, is handled.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (msg.what==1){
                dismissProgressDialog();
                // A null list still dismisses the dialog and refreshes the adapter, leaving the
                // list empty.
                if (msg.obj != null) {
                    mData.addAll((List<ContactDataEntity>) msg.obj);
                }
                mAdapter.notifyDataSetChanged();
            }
        }
    };
}
