/*
 * Sends the text typed by the user as feedback under the account name kept in shared preferences.
 * An empty or all-space entry is refused with a toast, and the page closes only when the reply
 * reports success.
 */
package com.prirovia.hundred.hundredme.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.prirovia.hundred.hundredme.R;
import com.prirovia.hundred.hundredme.request.MeService;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

/**
 * 意见反馈
 */
public class MeOpinionActivity extends BaseActivity {
    private EditText mContent_et;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        setContentView(R.layout.activity_me_opinion);
        BaseTopView topBar = (BaseTopView) findViewById(R.id.topBar);
        // The right text colour is set before initMyTopView, which also creates the submit action.
        topBar.setRightTextColor(getResources().getColor(R.color.work_green));
        topBar.initMyTopView(this, getString(R.string.me_opinion), getString(R.string.me_submit),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Trimming means text made only of spaces counts as empty.
                        String content = mContent_et.getText().toString().trim();
                        if (TextUtils.isEmpty(content)) {
                            ToastUtil.showToast(MeOpinionActivity.this, getString(R.string.opinion_empty));
                        } else {
                            showProgressDialog();
                            // The request id 1 is not checked by the handler, which treats every
                            // reply the same way.
                            MeService.submitFeedBack(MeOpinionActivity.this, 1, callBackHandler,
                                    SharedPreferencesUtil.getString(MeOpinionActivity.this, "account"), content);
                        }
                    }
                });
        mContent_et = (EditText) findViewById(R.id.me_opinion_et);
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            // On a failed reply the dialog closes and the page stays open, so the text can be sent
            // again.
            dismissProgressDialog();
            if (ServiceCallBackUtil.callBackResult(result, MeOpinionActivity.this, true)) {
                finish();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            ToastUtil.showToast(MeOpinionActivity.this, msg);
            dismissProgressDialog();
        }
    };
}
