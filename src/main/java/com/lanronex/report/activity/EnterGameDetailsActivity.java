/*
 * Shows the score breakdown of one activity entry: a total score line and one ReportScoreGroup per
 * rule. Which request runs depends on the isGuid extra. Without it, doRequest sends sid and scode.
 * With it, doRequestGuid sends sid and targetuname. Both requests share one callback that parses a
 * list and renders only its first element through refreshUi.
 */
package com.lanronex.report.activity;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.report.R;
import com.lanronex.report.entity.EnterGameDetailEntity;
import com.lanronex.report.entity.GameRuleEntity;
import com.lanronex.report.request.ReportService;
import com.lanronex.report.widget.ReportScoreGroup;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.List;

/**
 * 入围活动的详情
 */
public class EnterGameDetailsActivity extends BaseActivity{
    private BaseTopView topbar;
    private TextView totalScoreValue;
    private LinearLayout container;
    private final int REQUEST_CODE = 1;
    private String storeName = "";
    private String sid = "";

    private String scode = "";
    private boolean isGuid = false;
    private String targetuname = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_details);
        // Any of these string extras comes back null when the caller did not put it; GuidActivity,
        // for example, sends no scode.
        storeName = getIntent().getStringExtra("storeName");
        sid = getIntent().getStringExtra("sid");
        scode = getIntent().getStringExtra("scode");
        targetuname = getIntent().getStringExtra("targetuname");
        isGuid = getIntent().getBooleanExtra("isGuid",false);
        // initView must come first because the title is built from storeName.
        initView();

        // isGuid defaults to false, so a caller that omits it always gets the scode-based request.
        if (!isGuid){
            doRequest();
        }else {
            doRequestGuid();
        }
    }

    private void initView(){
        topbar = findViewById(R.id.topbar);
        totalScoreValue = findViewById(R.id.totalScoreValue);
        container = findViewById(R.id.container);
        topbar.initMyTopView(this,storeName);
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String entityJson) {
            try {
                dismissProgressDialog();
                switch (requestCode) {
                    case REQUEST_CODE:
                        if (entityJson != null) {
                            ResponseEntity<List<EnterGameDetailEntity>> responseEntity = GsonUtils.parseObject(entityJson, new TypeToken<ResponseEntity<List<EnterGameDetailEntity>>>() {
                            }.getType());
                            if (responseEntity != null) {
                                if (responseEntity.isFaile()) {
                                    ToastUtil.showToast(EnterGameDetailsActivity.this, responseEntity.getMsg());
                                } else {
                                    if (responseEntity.getData() != null && PublicUtil.isNotEmpty(responseEntity.getData())) {
                                        // Only the first element of the returned list is
                                        // displayed; any further elements are ignored.
                                        refreshUi(responseEntity.getData().get(0));
                                    }else {
                                        // An empty or null data list shows the server message as a
                                        // toast, instead of a nodata view.
                                        ToastUtil.showToast(EnterGameDetailsActivity.this,responseEntity.getMsg());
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
            Toast.makeText(EnterGameDetailsActivity.this, entityJson, Toast.LENGTH_SHORT).show();
        }

    };

    private void doRequest(){
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            // Uses sid plus scode; in the shown callers, scode comes from the store or the current
            // user.
            ReportService.getEnterGameDetails(this, REQUEST_CODE, callBackHandler,sid,scode);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    private void doRequestGuid(){
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            // Uses sid plus targetuname to fetch one person's details.
            ReportService.getGuidDetails(this, REQUEST_CODE, callBackHandler,sid,targetuname);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }


    /**
     * Does nothing for a null entity. The total score is written as the value followed by the
     * localized score suffix. Then one ReportScoreGroup is created per rule and appended to
     * container in list order, so three rules give three groups.
     */
    private void refreshUi(EnterGameDetailEntity entity){
        if (entity !=null){
            totalScoreValue.setText(entity.getTotalscore()+getString(R.string.report_score));
            List<GameRuleEntity> gamerulelist = entity.getGamerulelist();
            if (PublicUtil.isNotEmpty(gamerulelist)){
                int size = gamerulelist.size();
                for (int i=0;i<size;i++){
                    ReportScoreGroup group = new ReportScoreGroup(this);
                    group.setUpView(gamerulelist.get(i));
                    container.addView(group);
                }
            }

        }
    }
}
