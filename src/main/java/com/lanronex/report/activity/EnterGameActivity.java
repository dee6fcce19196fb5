/*
 * Shows a list of activities, either the general list or the current user's own entries, depending
 * on the intent extras. onCreate reads the extras, then initView sets the title and binds an
 * adapter to gameEntityList. Only then is a single request issued through ReportService. The
 * shared callHandler appends the parsed entries to that same list and notifies the adapter, or
 * shows the nodata view when nothing came back. A row click opens one of four screens, chosen from
 * the isMine, isGurid and isIn flags read at creation.
 */
package com.lanronex.report.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.report.R;
import com.lanronex.report.entity.EnterGameEntity;
import com.lanronex.report.request.ReportService;
import com.lanronex.report.util.ReportConstants;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;
import com.dradavia.yj.widget.RelativeLayout.RectangleRelativeLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 入围的活动或者我的活动
 */
public class EnterGameActivity extends BaseActivity{
    private BaseTopView topbar;
    /**
     * Tag passed with every request here; onSuccess only parses a response whose requestCode
     * matches it, and both request methods use this same value.
     */
    private final int REQUEST_CODE = 1;
    private ListView activeListView;
    private BaseCommonAdapter adapter;
    /**
     * The adapter is built over this exact list instance, so the callback can add to it and then
     * call notifyDataSetChanged instead of replacing the adapter.
     */
    private List<EnterGameEntity> gameEntityList = new ArrayList<>();
    private boolean isIn = true;
    private boolean isGurid = false;
    /**
     * The "" default is overwritten in onCreate; getStringExtra returns null when the extra is
     * absent, so itype may be null by the time it is sent.
     */
    private String itype = "";

    private TextView nodata;
    /**
     * Decides three things together: the title text, which request runs, and where a row click
     * goes.
     */
    private boolean isMine = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enter_game);
        // Extras must be read before initView, because initView reads isMine to pick the title.
        isIn = getIntent().getBooleanExtra("isIn", true);
        isGurid = getIntent().getBooleanExtra("isGurid", false);
        itype = getIntent().getStringExtra("itype");
        isMine = getIntent().getBooleanExtra("isMine",false);

        // initView has to run before either request, since the callback touches adapter and
        // nodata.
        initView();
        if (isMine){
            doRequestMyActive();
        }else {
            doRequestActivieList();
        }
    }

    private void initView(){
        topbar = findViewById(R.id.topbar);
        activeListView = findViewById(R.id.activeListView);
        nodata = findViewById(R.id.nodata);
        if (isMine){
            topbar.initMyTopView(this,getString(R.string.my_enter_active));
        }else {
            topbar.initMyTopView(this,getString(R.string.enter_games));
        }

        initAdapter();
    }

    private void initAdapter(){
        // convert runs for each visible row and binds one EnterGameEntity into the
        // adapter_report_list layout.
        adapter = new BaseCommonAdapter<EnterGameEntity>(this, gameEntityList, R.layout.adapter_report_list) {
            @Override
            public void convert(ViewHolder holder, final EnterGameEntity entity, int position) {
                RectangleRelativeLayout rootLayout = holder.getView(R.id.rootLayout);
                ImageView showImg = holder.getView(R.id.showImg);
                TextView activeStatus = holder.getView(R.id.activeStatus);
                TextView activeName = holder.getView(R.id.activeName);
                TextView endTime = holder.getView(R.id.endTime);

                // Each of the four stagestatus strings selects a label drawable; any other value,
                // including null, sets no background in this call.
                if ("1".equals(entity.getStagestatus())){
                    activeStatus.setBackgroundResource(R.drawable.label_unstart);
                }else if ("2".equals(entity.getStagestatus())){
                    activeStatus.setBackgroundResource(R.drawable.label_signuping);
                }else if ("3".equals(entity.getStagestatus())){
                    activeStatus.setBackgroundResource(R.drawable.label_process);
                }else if ("4".equals(entity.getStagestatus())){
                    activeStatus.setBackgroundResource(R.drawable.label_end);
                }

                ImageUtil.setImageToUrl720x210(EnterGameActivity.this,showImg,entity.getHomeimg());
                // End time is shown as the localized prefix followed directly by the raw endtime
                // string, with no formatting.
                endTime.setText(getString(R.string.activety_end_time)+entity.getEndtime());
                activeName.setText(entity.getTitle());

                // The listener is set again on every bind, so it always captures the entity
                // currently shown in this row.
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (isMine){
                            Intent intent = new Intent(EnterGameActivity.this,EnterGameDetailsActivity.class);
                            intent.putExtra("sid",entity.getSid());

                            // This local shadows the itype field and reads the app-wide value from
                            // AppUtils, not the intent extra.
                            String itype = AppUtils.getInstance().getItype();

                            // For itype "1" the details screen gets scode and runs its normal
                            // request; for any other value it gets targetuname and isGuid=true,
                            // which switches it to the guide request.
                            if ("1".equals(itype)){
                                intent.putExtra("storeName",getString(R.string.my_report));
                                intent.putExtra("scode",AppUtils.getInstance().getScode());
                            }else {
                                intent.putExtra("storeName",getString(R.string.my_report));
                                intent.putExtra("targetuname",AppUtils.getInstance().getUname());
                                intent.putExtra("isGuid",true);
                            }

                            startActivity(intent);

                        }else {
                            // isGurid is checked before isIn, so when both are true the guide list
                            // wins.
                            if (isGurid){
                                Intent intent = new Intent(EnterGameActivity.this,GuidActivity.class);
                                intent.putExtra("sid",entity.getSid());
                                startActivity(intent);
                            }else {
                                if (isIn){
                                    Intent intent = new Intent(EnterGameActivity.this,InsideStoreActivity.class);
                                    intent.putExtra("sid",entity.getSid());
                                    startActivity(intent);
                                }else {
                                    Intent intent = new Intent(EnterGameActivity.this,NoInsideStoreActivity.class);
                                    intent.putExtra("sid",entity.getSid());
                                    // isAll=false is passed to NoInsideStoreActivity; only this
                                    // branch sends it.
                                    intent.putExtra("isAll",false);
                                    startActivity(intent);
                                }
                            }
                        }
                    }
                });
            }
        };

        activeListView.setAdapter(adapter);
    }

    /**
     * One handler serves both doRequestActivieList and doRequestMyActive, because both return the
     * same list shape.
     */
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {

        @Override
        public void onSuccess(int requestCode, String entityJson) {
            try {
                dismissProgressDialog();
                switch (requestCode) {
                    case REQUEST_CODE:
                        // A null body is ignored silently, and no message is shown.
                        if (entityJson != null) {
                            ResponseEntity<List<EnterGameEntity>> responseEntity = GsonUtils.parseObject(entityJson, new TypeToken<ResponseEntity<List<EnterGameEntity>>>() {
                            }.getType());
                            if (responseEntity != null) {
                                // A response the server flags as failed shows its message; the
                                // list stays unchanged.
                                if (responseEntity.isFaile()) {
                                    ToastUtil.showToast(EnterGameActivity.this, responseEntity.getMsg());
                                } else {
                                    // Non-empty data is appended to the list. A null or empty list
                                    // reveals the nodata view instead.
                                    if (responseEntity.getData() != null && PublicUtil.isNotEmpty(responseEntity.getData())) {
                                        gameEntityList.addAll(responseEntity.getData());
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        nodata.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                // Any exception while parsing or binding is only printed; the dialog was already
                // dismissed at the top of the try.
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String entityJson) {
            // On failure the dialog is dismissed and the returned text is shown as a short toast.
            dismissProgressDialog();
            Toast.makeText(EnterGameActivity.this, entityJson, Toast.LENGTH_SHORT).show();
        }

    };

    private void doRequestActivieList() {
        // When offline, no dialog is shown and no request is made; only a toast appears.
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            // Sends the factory code from ReportConstants together with the itype that came from
            // the intent.
            ReportService.getStageInfor(this, REQUEST_CODE, callBackHandler,ReportConstants.currentFactoryCode,itype);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    private void doRequestMyActive(){
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            // scode is filled only when the app-wide itype is "1"; for any other itype an empty
            // string is sent.
            String itype = AppUtils.getInstance().getItype();
            String scode = "";
            if ("1".equals(itype)){
                scode = AppUtils.getInstance().getScode();
            }

            ReportService.getMyActiveInfor(this, REQUEST_CODE, callBackHandler,itype,AppUtils.getInstance().getUname(),scode);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }
}
