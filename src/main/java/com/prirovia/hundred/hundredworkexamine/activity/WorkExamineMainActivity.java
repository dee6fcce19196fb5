/*
 * Loads the work-exam entries for the current factory and account and lists them by title. Tapping
 * an entry opens a detail screen chosen by the entry's stype and the user's itype. Returning
 * RESULT_OK from the group screen triggers a fresh load. For itype "4" the screen uses a different
 * title and keeps only stype 1 entries.
 */
package com.prirovia.hundred.hundredworkexamine.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirovia.hundred.hundredworkexamine.R;
import com.prirovia.hundred.hundredworkexamine.entity.WorkExamMainEntity;
import com.prirovia.hundred.hundredworkexamine.request.WorkExamService;
import com.lanronex.base.loginBaseEntity.FactoryList;
import com.lanronex.base.utils.AppUtils;
import com.dradavia.yj.Util.DimenUtils;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;

import java.util.ArrayList;
import java.util.List;

public class WorkExamineMainActivity extends BaseActivity {
    private ImageView mBack_iv;
    private TextView mEmpty_tv;
    private ListView mExamMain_lv;
    private BaseCommonAdapter<WorkExamMainEntity.MainActiveData> mAdapter;
    /**
     * Request code that routes the load response in callbackHandler.
     */
    private int REQUEST_GET_MAIN_EXAM = 1;
    /**
     * The same list instance backs mAdapter, so it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<WorkExamMainEntity.MainActiveData> mData = new ArrayList<>();
    private String mUserName;

    /**
     * Only results carrying this code cause a reload in onActivityResult.
     */
    private int START_GROUP_STORE_CODE = 1;
    private String mItype;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mItype = AppUtils.getInstance().getItype();
        mUserName = SharedPreferencesUtil.getString(this, "account");
        initView();
        doRequestGetMainExam();
        initEvent();
    }

    private TextView mSelectFcode_tv;

    private void initView() {
        setContentView(R.layout.activity_work_examine_main);
        RelativeLayout title_bar = (RelativeLayout) findViewById(R.id.topBar);
        // On API 19 and above the top bar gets wrap-content height and 22dp of top padding.
        if (android.os.Build.VERSION.SDK_INT >= 19) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            title_bar.setLayoutParams(lp);
            title_bar.setPadding(0, DimenUtils.dip2px(this, 22), 0, 0);
        }
        mBack_iv = (ImageView) findViewById(R.id.exam_main_back_iv);
        TextView title_tv = (TextView) findViewById(R.id.title_tv);
        title_tv.setText("4".equals(mItype) ? getString(R.string.supter_work_examine_main_title) : getString(R.string.work_examine_main_title));
        mExamMain_lv = (ListView) findViewById(R.id.work_exam_main_lv);
        mAdapter = new BaseCommonAdapter<WorkExamMainEntity.MainActiveData>(this, mData, R.layout.item_work_exam_main) {
            @Override
            public void convert(ViewHolder holder, WorkExamMainEntity.MainActiveData item, int position) {
                holder.setText(R.id.item_exam_main_tv, item.title);
            }
        };
        mEmpty_tv = (TextView) findViewById(R.id.work_exam_main_empty_view);
        mExamMain_lv.setAdapter(mAdapter);
        // The empty view shows whenever mData is empty, including while loading; its text is set
        // to no_data only after an empty result.
        mExamMain_lv.setEmptyView(mEmpty_tv);
    }

    private void initEvent() {
        mBack_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mExamMain_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startWhichActivity(position);
            }
        });
    }

    private void startWhichActivity(int position) {
        // The list has no header, so the click position indexes mData directly.
        WorkExamMainEntity.MainActiveData item = mData.get(position);
        // stype 1 entries start the screen picked by itype, "3" or "4", without waiting for a
        // result.
        if (item.stype == 1) {
            Intent intent=new Intent();
            if("3".equals(mItype)){
                intent.setClass(this, WorkExamCheckActivity.class);
            }else if("4".equals(mItype)){
                intent.setClass(this,SuperWorkNotGroupCheckActivity.class);
            }
            intent.putExtra("exam_main_position", item.itype);
            intent.putExtra("exam_main_id", item.sid);
            startActivity(intent);
        } else if (item.stype == 2) {
            Intent intent = new Intent(this, WorkExamGroupActivity.class);
            intent.putExtra("exam_main_position", item.itype);
            intent.putExtra("exam_main_id", item.sid);

            intent.putExtra("exam_main_title", item.title);

            startActivityForResult(intent, START_GROUP_STORE_CODE);
        }
    }

    private void doRequestGetMainExam() {
        showProgressDialog();
        // Clearing before the request keeps a reload from adding the entries a second time.
        mData.clear();
        mAdapter.notifyDataSetChanged();
        WorkExamService.getMainWorkExamInfo(this, REQUEST_GET_MAIN_EXAM, callBackHandler,
                AppUtils.getInstance().getCurrentFactoryCode(), mUserName);
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            if (requestCode == REQUEST_GET_MAIN_EXAM) {
                WorkExamMainEntity examInfoData = ServiceCallBackUtil.callBackResult(result,
                        WorkExamMainEntity.class, WorkExamineMainActivity.this);
                // A null or empty response leaves mData empty and shows the no_data text.
                if (examInfoData != null && examInfoData.data != null && examInfoData.data.size() > 0) {
                    initListView(examInfoData.data);
                } else {
                    mEmpty_tv.setText(getString(R.string.no_data));
                    mAdapter.notifyDataSetChanged();
                }
            }
            dismissProgressDialog();
        }

        @Override
        public void onFail(int requestCode, String msg) {
            ToastUtil.showToast(getApplicationContext(), msg);
            dismissProgressDialog();
        }
    };

    private void initListView(List<WorkExamMainEntity.MainActiveData> data) {
        // itype "4" keeps only stype 1 entries: entries with stype 1, 2, 1 give two rows.
        if ("4".equals(mItype)) {
            for (int i = 0; i < data.size(); i++) {
                WorkExamMainEntity.MainActiveData mainActiveData = data.get(i);
                if (mainActiveData.stype == 1) {
                    mData.add(mainActiveData);
                }
            }
        } else {
            mData.addAll(data);
        }
        // The filter can drop every entry, so emptiness is checked again after it.
        if (mData.size() == 0) {
            mEmpty_tv.setText(getString(R.string.no_data));
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the group screen reports a completed audit; other results and
        // cancellations are ignored.
        if (requestCode == START_GROUP_STORE_CODE && resultCode == RESULT_OK) {
            doRequestGetMainExam();
        }
    }

    private ArrayList<String> mFactoryName;
    private List<FactoryList> mFactoryList;

}
