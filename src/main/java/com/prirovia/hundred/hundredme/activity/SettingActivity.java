/*
 * Settings screen with four actions: open the password screen, clear caches, log out, and check
 * for a new app version. The cache size label is computed once when the view is built and reset to
 * the zero string after clearing. The version check sends a MeService request only when the
 * network is up and parses the reply into a list of VersonEntity. It keeps the first record in
 * versonEntity, and checkNeedupdate compares it with the running version to offer a download
 * through UpdataManager.
 */
package com.prirovia.hundred.hundredme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.prirovia.hundred.hundredme.R;
import com.prirovia.hundred.hundredme.entity.VersonEntity;
import com.prirovia.hundred.hundredme.request.MeService;
import com.prirovia.hundred.hundredme.request.UpdataManager;
import com.google.gson.reflect.TypeToken;
import com.dradavia.yj.Application.BaseApplication;
import com.dradavia.yj.Util.AppClearManager;
import com.dradavia.yj.Util.DialogUitl;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.constants.BaseConstants;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.List;

/**
 * 设置界面
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener{
    private RelativeLayout mSetPassword_rl;
    private RelativeLayout mClearCache_rl;
    private TextView mExit_tv;
    private TextView cacheSize;
    private TextView updateSoft;

    /**
     * Latest version record from the last successful check, read by checkNeedupdate and by its
     * dialog listener.
     */
    private VersonEntity versonEntity;
    private final int  REQUEST_UPDATE_CODE=1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_setting);
        BaseTopView baseTopView= (BaseTopView) findViewById(R.id.topBar);
        baseTopView.initMyTopView(this,getString(R.string.me_setting));
        mSetPassword_rl = (RelativeLayout)findViewById(R.id.setting_set_password_rl);
        mClearCache_rl = (RelativeLayout)findViewById(R.id.setting_clear_cache_rl);
        mExit_tv = (TextView)findViewById(R.id.setting_exit_tv);
        cacheSize = (TextView)findViewById(R.id.cacheSize);
        //版本升级
        updateSoft = (TextView)findViewById(R.id.updateSoft);
        // If computing the cache size throws, the label keeps its layout text.
        try {
            cacheSize.setText(AppClearManager.getTotalCacheSize(this));;
        }catch (Exception e){

        }

        updateSoft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //版本更新
                checkUpdate();
            }
        });


    }

    private void initEvent(){
        mSetPassword_rl.setOnClickListener(this);
        mClearCache_rl.setOnClickListener(this);
        mExit_tv.setOnClickListener(this);

    }

    /**
     * Shared click handler for the three rows registered in initEvent, told apart by view id. The
     * update text has its own listener.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_set_password_rl) {
            startActivity(new Intent(this, SettingPasswordActivity.class));

        } else if (id == R.id.setting_clear_cache_rl) {
            //清除缓存
            clearCacheAnMemory();
        } else if (id == R.id.setting_exit_tv) {
            doLoginOut();
        }
    }

    private void clearCacheAnMemory(){
        AppClearManager.clearAllCache(this);
        // Glide's memory cache is cleared on the main thread and its disk cache off it, which is
        // why a separate thread is started.
        Glide.get(this).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(SettingActivity.this).clearDiskCache();
            }
        }).start();
        // The toast and the zero label appear at once, without waiting for the disk-clearing
        // thread to finish.
        Toast.makeText(this,"清除成功",Toast.LENGTH_SHORT).show();
        cacheSize.setText(getString(R.string.cache_zero));

    }

    private void doLoginOut() {

        BaseApplication baseApplication = (BaseApplication) getApplication();
        // Logging out is handed to the application object, which receives this activity.
        baseApplication.huanxinLoginOut(this);

    }
    private void checkUpdate(){
        // When offline, only a toast is shown and no dialog opens.
        if(PublicUtil.isNetworkConnected(this)){
            showProgressDialog();
            MeService.checkUpdate(this,REQUEST_UPDATE_CODE,callBackHandler);
        }else{
            ToastUtil.showToast(this, R.string.network_not_connection);
        }

    }

    private EntityCallbackHandler callBackHandler=new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {

            try {
                 // Dismissed first, so the early returns below still leave the dialog closed.
                 dismissProgressDialog();
                if( requestCode==REQUEST_UPDATE_CODE){
                    // The TypeToken keeps the nested generic type
                    // ResponseEntity<List<VersonEntity>> available to Gson at runtime.
                    ResponseEntity<List<VersonEntity>> response = GsonUtils.parseObject(result, new TypeToken<ResponseEntity<List<VersonEntity>>>() {}.getType());
                // Null, failed or empty-success replies end silently without any message.
                if (response == null || response.isFaile()
                        || response.isSuccessEmpty())
                    return;
                if (response.isSuccessNotempty()) {
                    if(response.getData()!=null && PublicUtil.isNotEmpty(response.getData())){
                        // Only the first record of the list is kept.
                        versonEntity=response.getData().get(0);
                        checkNeedupdate();
                    }
                }
                }
            }catch (Exception e){
                // Any parse or handling error is printed and the screen stays as it was.
                e.printStackTrace();
            }

        }

        @Override
        public void onFail(int requestCode, String msg) {
            // A failed request only closes the dialog, with no message shown.
            dismissProgressDialog();

        }
    };

    /**
     * 判断是否需要升级
     */
    private  void checkNeedupdate(){
        if(null!=versonEntity){
            // Versions are compared as whole strings, ignoring case. Any difference from
            // BaseConstants.appVersion leads to the update dialog.
            if(BaseConstants.appVersion.equalsIgnoreCase(versonEntity.getVersion())){
                //已是最新版本
                ToastUtil.showToast(this, R.string.is_the_newlest);
               }else{
                DialogUitl.showDialog(this, getString(R.string.please_update), new DialogUitl.OkListener() {
                    @Override
                    public void okMethod() {
                        //去升级
                        UpdataManager manager=new UpdataManager(SettingActivity.this,versonEntity.getDownloadurl());
                        // UpdataManager is given the download URL from versonEntity before its
                        // download dialog is shown.
                        manager.showDownloadDialog();
                    }
                });

            }
        }

    }
}
