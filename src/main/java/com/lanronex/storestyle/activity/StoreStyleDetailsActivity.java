/*
 * Shows one store-style item as HTML, fetched by the rid passed in the launching intent. onCreate
 * reads rid, binds views in initView and then starts the request, so the views the callback writes
 * to already exist when a reply arrives. The reply is parsed as a list and only its first entry's
 * content is rendered. A successful but empty list reveals the noData label instead.
 */
package com.lanronex.storestyle.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.storestyle.R;
import com.lanronex.storestyle.entity.StoreDetailsEntity;
import com.lanronex.storestyle.request.StoreStyleService;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseHtmlView.BaseHtmlView;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.List;

public class StoreStyleDetailsActivity extends BaseActivity {

    private BaseTopView topbar;

    private BaseHtmlView actionFile_html_view;

    private TextView noData;

    /**
     * Tags the details request so that onSuccess ignores replies carrying any other code.
     */
    private final int REQUEST_DETAILS_CODE = 1;

    private String rid;

    private StoreDetailsEntity storeDetailsEntity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_style_details);
        // getStringExtra yields null when the extra is absent, and that null is passed on to the
        // request unchanged.
        rid = getIntent().getStringExtra("rid");
        initView();
        doRequestStoreDetails();
    }

    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        actionFile_html_view = (BaseHtmlView) findViewById(R.id.actionFile_html_view);
        actionFile_html_view.setActivity(this);
        noData = (TextView) findViewById(R.id.noData);
        // Hidden up front; only a successful reply with no data makes it visible.
        noData.setVisibility(View.GONE);
        topbar.initMyTopView(this, getString(R.string.store_details_info));
    }

    /**
     * Created as a field initializer, so it exists before onCreate runs and can be handed to the
     * service in doRequestStoreDetails.
     */
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                // Dismissed first so the dialog closes even when the code or null-result check
                // below skips all further handling.
                dismissProgressDialog();
                if (requestCode == REQUEST_DETAILS_CODE && result != null) {
                    ResponseEntity<List<StoreDetailsEntity>> response = GsonUtils.parseObject(result,
                            new TypeToken<ResponseEntity<List<StoreDetailsEntity>>>() {
                            }.getType());
                    if (response != null) {
                        if (response.isFaile()) {
                            ToastUtil.showToast(StoreStyleDetailsActivity.this, response.getMsg());
                        } else {
                            if (response.getData() != null
                                    && PublicUtil.isNotEmpty(response.getData())) {
                                // Only the first entry is used; any further entries in the list
                                // are ignored.
                                storeDetailsEntity = response.getData().get(0);
                                //设置html
                                actionFile_html_view.setHtmlData(storeDetailsEntity.getContent());
                                actionFile_html_view.setActivity(StoreStyleDetailsActivity.this);
                            } else {
                                noData.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Parse or view errors land here. The dialog is closed again, the screen stays as
                // it was, and no message is shown.
                dismissProgressDialog();
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            dismissProgressDialog();
            Toast.makeText(StoreStyleDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 请求详情界面
     */
    private void doRequestStoreDetails() {
        // With no connection the progress dialog is never shown, so no dismissal is needed, and no
        // retry follows.
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            StoreStyleService.getStoreStyleDetails(StoreStyleDetailsActivity.this,
                    REQUEST_DETAILS_CODE, callBackHandler, rid);
        } else {
            ToastUtil.showToast(StoreStyleDetailsActivity.this, R.string.network_not_connection);
        }
    }
}
