/*
 * Shows the factory list from AppUtils, puts a visible image on the row whose code matches the
 * current factory code, and lets the user switch to another factory. initView must run before
 * initEvent, because it builds the ListView, the data and the adapter that the click listener
 * uses. Tapping a different row stores its code in AppUtils at once, redraws the rows and closes
 * with RESULT_OK. The top bar's back click returns RESULT_OK only when the selection has moved.
 */
package com.prirovia.hundred.hundredme.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.prirovia.hundred.hundredme.R;
import com.lanronex.base.loginBaseEntity.FactoryList;
import com.lanronex.base.utils.AppUtils;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.List;

/**
 * Description : 切换工厂
 */
public class SwitchFactoryActivity extends BaseActivity {

    private ListView mFactorys_lv;

    private List<FactoryList> mData;

    private BaseCommonAdapter<FactoryList> mAdapter;

    /**
     * Both positions stay 0 when no entry's code matches the current code, so the first row is
     * then marked.
     */
    private int mSelectPosition;
    private int mStartPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initView();
        initEvent();
    }

    /**
     * 初始化布局的方法
     */
    private void initView() {
        setContentView(R.layout.activity_switch_factory);

        BaseTopView topBar = (BaseTopView) findViewById(R.id.topBar);
        topBar.initMyTopView(this, getString(R.string.switch_factory), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The caller gets RESULT_OK only if the chosen row differs from the one that was
                // current on entry; otherwise it gets the default result.
                if (mStartPosition != mSelectPosition) {
                    setResult(RESULT_OK);
                }
                finish();
            }
        });

        mFactorys_lv = (ListView) findViewById(R.id.switch_factory_lv);

        //先初始化默认信息
        mData = AppUtils.getInstance().getFactoryListList();

        String currentFCode = AppUtils.getInstance().getCurrentFactoryCode();
        // The loop does not break, so if two entries share the current code, the later index wins.
        for (int i = 0; i < mData.size(); i++) {
            if (currentFCode.equals(mData.get(i).getFcode())) {
                mStartPosition = i;
                mSelectPosition = i;
            }
        }

        mAdapter = new BaseCommonAdapter<FactoryList>(SwitchFactoryActivity.this, mData, R.layout.item_select_msg_) {
            @Override
            public void convert(ViewHolder holder, FactoryList factory, int position) {
                holder.setText(R.id.item_select_msg_tv, factory.getFname());
                ImageView select_iv = holder.getView(R.id.item_select_msg_iv);
                // GONE is set explicitly for unselected rows so a recycled row does not keep the
                // image from its previous position.
                select_iv.setVisibility(mSelectPosition == position ? View.VISIBLE : View.GONE);

            }
        };

        mFactorys_lv.setAdapter(mAdapter);
    }

    /**
     * 初始化事件的方法
     */
    private void initEvent() {
        mFactorys_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on the row that is already selected changes nothing and keeps the screen
                // open.
                if (mSelectPosition == position) {
                    return;
                }

                mSelectPosition = position;

                // The new code is written to AppUtils before the result is set, so the switch has
                // already taken effect when the caller handles RESULT_OK.
                AppUtils.getInstance().setCurrentFactoryCode(mData.get(mSelectPosition).getFcode());

                // This redraws the rows so convert moves the image to the newly selected row.
                mAdapter.notifyDataSetChanged();

                // Once a tap has passed the guard above, the selection differs from the start row,
                // so the screen closes right after the first change.
                if (mStartPosition != mSelectPosition) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        });
    }

}
