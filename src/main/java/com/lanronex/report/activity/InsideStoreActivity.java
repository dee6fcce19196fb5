/*
 * Shows the store score ranking inside one activity, given by the sid extra. It uses its own
 * header with a back image instead of BaseTopView. initView builds the adapter over
 * storeEntityList and wires the back button, then one getEnterGameList request fills the list
 * through the shared callback. Rows show a position-based rank badge, the store name, the person,
 * and the score. A tap opens EnterGameDetailsActivity for that store, using its scode.
 */
package com.lanronex.report.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.report.R;
import com.lanronex.report.entity.InsideStoreEntity;
import com.lanronex.report.request.ReportService;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动内门店得分排行
 */
public class InsideStoreActivity extends BaseActivity{
    /**
     * Tapping it finishes the activity.
     */
    private ImageView backImg;
    private TextView rightTextView;
    private ListView enterGameListView;

    private final int REQUEST_CODE = 1;
    private String sid = "";
    private TextView nodata;
    /**
     * Spacer view; it is made visible only on KitKat or later.
     */
    private TextView tv_padding;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inside_store);
        sid = getIntent().getStringExtra("sid");
        initView();
        doRequest();
    }


    private void initView(){
        backImg = findViewById(R.id.back_iv);
        rightTextView = findViewById(R.id.right_tv);
        tv_padding = findViewById(R.id.tv_padding);
        enterGameListView = findViewById(R.id.enterGameListView);
        nodata = findViewById(R.id.nodata);

        // On older API levels the spacer keeps the visibility set by the layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            tv_padding.setVisibility(View.VISIBLE);
        }


        // The adapter is set up before the back listener; neither step depends on the other.
        initAdapter();

        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Parses the response as a list of InsideStoreEntity into storeEntityList.
     */
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String entityJson) {
            try {
                dismissProgressDialog();
                switch (requestCode) {
                    case REQUEST_CODE:
                        if (entityJson != null) {
                            ResponseEntity<List<InsideStoreEntity>> responseEntity = GsonUtils.parseObject(entityJson, new TypeToken<ResponseEntity<List<InsideStoreEntity>>>() {
                            }.getType());
                            if (responseEntity != null) {
                                if (responseEntity.isFaile()) {
                                    ToastUtil.showToast(InsideStoreActivity.this, responseEntity.getMsg());
                                } else {
                                    if (responseEntity.getData() != null && PublicUtil.isNotEmpty(responseEntity.getData())) {
                                        // Appends to the list the adapter was built with, then
                                        // notifies it to redraw.
                                        storeEntityList.addAll(responseEntity.getData());
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        // A null or empty result shows the nodata view.
                                        nodata.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String entityJson) {
            dismissProgressDialog();
            // A failed request dismisses the dialog and toasts the returned text.
            Toast.makeText(InsideStoreActivity.this, entityJson, Toast.LENGTH_SHORT).show();
        }

    };

    private void doRequest(){
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            // Asks for the store ranking of this sid; it is skipped with a toast when offline.
            ReportService.getEnterGameList(this, REQUEST_CODE, callBackHandler,sid);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    /**
     * These fields sit below the methods, but field initializers run when the object is
     * constructed, before onCreate. So storeEntityList already exists when initAdapter uses it.
     */
    private BaseCommonAdapter adapter;
    private List<InsideStoreEntity> storeEntityList = new ArrayList<>();

    private void initAdapter(){
        adapter = new BaseCommonAdapter<InsideStoreEntity>(this, storeEntityList, R.layout.adapter_inside_store) {
            @Override
            public void convert(ViewHolder holder, final InsideStoreEntity entity, int position) {
                RelativeLayout rootLayout = holder.getView(R.id.rootLayout);
                ImageView rankId = holder.getView(R.id.rankId);
                TextView rankIdText = holder.getView(R.id.rankIdText);

                TextView storeName = holder.getView(R.id.storeName);
                TextView storePerson = holder.getView(R.id.storePerson);
                TextView scoreValue = holder.getView(R.id.scoreValue);

                // Positions 0 to 2 get badge images and a hidden number. Every branch sets both
                // visibilities, so a reused row view shows the right one.
                if (position == 0){
                    rankId.setVisibility(View.VISIBLE);
                    rankId.setImageResource(R.drawable.icon_salerank_no1);
                    rankIdText.setVisibility(View.GONE);
                }else if (position == 1){
                    rankId.setVisibility(View.VISIBLE);
                    rankIdText.setVisibility(View.GONE);
                    rankId.setImageResource(R.drawable.icon_salerank_no2);
                }else if (position == 2){
                    rankId.setVisibility(View.VISIBLE);
                    rankIdText.setVisibility(View.GONE);
                    rankId.setImageResource(R.drawable.icon_salerank_no3);
                }else {
                    rankId.setVisibility(View.GONE);
                    rankIdText.setVisibility(View.VISIBLE);
                    // Later rows show position+1 as text, so position 3 shows "4". The string
                    // concatenation avoids setText(int), which would be treated as a resource id.
                    rankIdText.setText(""+(position+1));
                }

                storeName.setText(entity.getSname());
                // The person's name is prefixed with a localized label.
                storePerson.setText(getString(R.string.store_personal)+entity.getUrealname());
                scoreValue.setText(entity.getTotalscore()+getString(R.string.report_score));

                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // No isGuid extra is sent, so the details screen takes its default path
                        // and requests by sid and this store's scode, titled with the store name.
                        Intent intent = new Intent(InsideStoreActivity.this,EnterGameDetailsActivity.class);
                        intent.putExtra("storeName",entity.getSname());
                        intent.putExtra("scode",entity.getScode());
                        intent.putExtra("sid",sid);
                        startActivity(intent);
                    }
                });
            }
        };

        enterGameListView.setAdapter(adapter);
    }
}
