/*
 * Shows the HTML description of one activity, identified by the "mid" intent extra, under a top
 * bar titled from the activity_details string. onCreate reads mid, binds the views, then
 * doRequestActiveInfor sends the detail request. callBackHandler parses the reply as a list and
 * writes the first item's mdesc into showDes. Failures and empty replies appear only as toasts.
 */
package com.lanronex.activities.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.activities.R;
import com.lanronex.activities.entity.HostActiveDetailsEntity;
import com.lanronex.activities.request.ActivitiService;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseHtmlView.BaseHtmlView;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.List;

/**
 * 活动详情页
 */
public class ActiveInforActivity extends BaseActivity{

    private BaseHtmlView showDes;
    private BaseTopView topbar;
    private final int REQUEST_CODE = 1 ;
    private String title = "" ;
    private String mid = "" ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_infor);
        // mid is null if the caller omits the extra; it is passed unchanged to the request.
        mid = getIntent().getStringExtra("mid");
        initView();
        doRequestActiveInfor();
    }

    private void initView(){
        topbar = (BaseTopView) findViewById(R.id.topbar);
        showDes = (BaseHtmlView) findViewById(R.id.showDes);
        // The HTML view gets its host activity before the reply can set its content.
        showDes.setActivity(this);
        topbar.initMyTopView(ActiveInforActivity.this, getString(R.string.activity_details));
        initAdapter();
    }
    private void initAdapter(){

    }

    private void doRequestActiveInfor(){
        if (PublicUtil.isNetworkConnected(this)){
            // The dialog is shown before the request is sent. Without network, only a toast
            // appears.
            showProgressDialog();
            ActivitiService.getActiviDetailsInfors(this, REQUEST_CODE, callBackHandler, mid);
        }else{
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String response) {
            try {
                // Dismissed first, so the dialog closes on every success reply, even one with
                // another code or a null body. Exceptions from parsing or rendering are printed
                // and swallowed.
                dismissProgressDialog();
                if (requestCode == REQUEST_CODE && response != null) {
                    ResponseEntity<List<HostActiveDetailsEntity>> responseEntity = GsonUtils.parseObject(response,
                            new TypeToken<ResponseEntity<List<HostActiveDetailsEntity>>>() {
                            }.getType());
                    if (responseEntity != null) {
                        if (responseEntity.isFaile()) {
                            ToastUtil.showToast(ActiveInforActivity.this, responseEntity.getMsg());
                        } else if (responseEntity.getData() != null && PublicUtil.isNotEmpty(responseEntity.getData())) {
                            // Only the first detail entry is used; any further entries in the list
                            // are ignored.
                            HostActiveDetailsEntity details =   responseEntity.getData().get(0);
                            showDes.setHtmlData(details.getMdesc());
                        } else {
                            ToastUtil.showToast(ActiveInforActivity.this, responseEntity.getMsg());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFail(int requestCode, String strMsg) {
            // The failure text from the callback is shown directly in a short toast, and the page
            // keeps its previous content.
            dismissProgressDialog();
            Toast.makeText(ActiveInforActivity.this, strMsg, Toast.LENGTH_SHORT).show();
        }
    };
}
