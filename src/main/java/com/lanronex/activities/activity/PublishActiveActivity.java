/*
 * Collects the details of a new activity (start and end time, participant count, fee, contact
 * person, phone and description), checks them in a fixed order and sends them to the server
 * through ActivitiService. Start and end times are filled only through a date dialog opened by
 * tapping their rows; the other fields are typed in. The top bar's right-hand action runs
 * verifyInput and, only if it passes, doRequestPublishActive, which opens a progress dialog that
 * callBackHandler later closes. When the reply's result field is 1 the screen closes; otherwise
 * the server's msg is shown.
 */
package com.lanronex.activities.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanronex.activities.R;
import com.lanronex.activities.request.ActivitiService;
import com.lanronex.base.utils.AppUtils;
import com.dradavia.yj.Util.AndroidBug5497Workaround;
import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseDatePicker.DateBirthDialog;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;
import com.dradavia.yj.widget.Item.StoreInputItem;
import com.dradavia.yj.widget.Item.StoreNormalItem;

import org.json.JSONObject;

/**
 * 发布活动
 */

public class PublishActiveActivity extends BaseActivity implements View.OnClickListener {

    private BaseTopView topbar;
    /**
     * Each row's right-hand text holds the chosen date string, which is the picker's initial
     * value, the value compared in verifyInput and the value sent.
     */
    private StoreNormalItem startTime, endTime;
    private StoreInputItem jionNumber, activeMoney, activePerson, activeTel;
    private EditText inputDes;

    /**
     * Passed with the submit request and handed back to callBackHandler, which uses it to pick the
     * reply branch.
     */
    private final int REQUEST_SUBMUIT_CODE = 1;
    /**
     * Read once in onCreate and sent as the first field of the submit request.
     */
    private String uname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish);
        AndroidBug5497Workaround.assistActivity(this);
        uname = AppUtils.getInstance().getUname();
        initView();
    }

    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        startTime = (StoreNormalItem) findViewById(R.id.startTime);
        endTime = (StoreNormalItem) findViewById(R.id.endTime);
        jionNumber = (StoreInputItem) findViewById(R.id.jionNumber);
        activeMoney = (StoreInputItem) findViewById(R.id.activeMoney);
        activePerson = (StoreInputItem) findViewById(R.id.activePerson);
        activeTel = (StoreInputItem) findViewById(R.id.activeTel);
        inputDes = (EditText) findViewById(R.id.inputDes);

        // The third argument is the right-hand action text; its click listener is the only path
        // that submits the form.
        topbar.initMyTopView(this, getString(R.string.active_publish), getString(R.string.active_submit), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (verifyInput()) {
                    //校验OK，发起请求
                    doRequestPublishActive();
                }
            }
        });
        topbar.setRightTextColor(getResources().getColor(R.color.work_green));

        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
    }

    /**
     * Both branches close the progress dialog that doRequestPublishActive opened before sending.
     */
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                dismissProgressDialog();
                switch (requestCode) {
                    case REQUEST_SUBMUIT_CODE:
                        if (result != null) {
                            // The reply must contain both msg and result; if either is missing,
                            // getString or getInt throws and the catch block only closes the
                            // dialog and logs, so the user sees no message.
                            JSONObject jsonObject = new JSONObject(result);
                            String msg = jsonObject.getString("msg");
                            //数据返回成功，解析
                            int resultCode = jsonObject.getInt("result");
                            // Only result == 1 counts as success; any other value shows the
                            // server's msg and keeps the form open for correction.
                            if (resultCode == 1) {
                                //发布成功,直接退出
                                finish();
                                ToastUtil.showToast(PublishActiveActivity.this,R.string.publish_submit_success);
                            } else {
                                ToastUtil.showToast(PublishActiveActivity.this, msg);
                            }
                        }
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                dismissProgressDialog();
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String result) {
            dismissProgressDialog();
            Toast.makeText(PublishActiveActivity.this, result, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 校验输入
     */
    private boolean verifyInput() {
        // Checks run top to bottom and stop at the first failure, so each tap shows at most one
        // toast; true is returned only when all checks pass. Empty-field messages join the row's
        // left label with a shared suffix.
        if (TextUtils.isEmpty(startTime.getRightTextString())) {
            ToastUtil.showToast(this, startTime.getLeftTextString() + getString(R.string.can_not_be_nulls));
        } else if (DateUtil.DateFormatLongNew(startTime.getRightTextString()) < DateUtil.getCurrentTimeLong()) {
            // Shown when the start time, as parsed by DateUtil.DateFormatLongNew, is earlier than
            // the current time.
            ToastUtil.showToast(this, R.string.cannout_smaller_than);
        } else if (TextUtils.isEmpty(endTime.getRightTextString())) {
            ToastUtil.showToast(this, endTime.getLeftTextString() + getString(R.string.can_not_be_nulls));
        } else if (DateUtil.DateFormatLongNew(endTime.getRightTextString()) < DateUtil.DateFormatLongNew(startTime.getRightTextString())) {
            // End is rejected only when it is strictly before start, so an end equal to the start
            // passes; a start of 10:00 with an end of 09:30 fails here.
            ToastUtil.showToast(this, R.string.choose_end_time_error);
        } else if (TextUtils.isEmpty(jionNumber.getRightTextString())) {
            ToastUtil.showToast(this, jionNumber.getLeftTextString() + getString(R.string.can_not_be_nulls));
        } else if (TextUtils.isEmpty(activeMoney.getRightTextString())) {
            ToastUtil.showToast(this, activeMoney.getLeftTextString() + getString(R.string.can_not_be_nulls));
        } else if (TextUtils.isEmpty(activePerson.getRightTextString())) {
            ToastUtil.showToast(this, activePerson.getLeftTextString() + getString(R.string.can_not_be_nulls));
        } else if (TextUtils.isEmpty(activeTel.getRightTextString())) {
            ToastUtil.showToast(this, activeTel.getLeftTextString() + getString(R.string.can_not_be_nulls));
        } else if (TextUtils.isEmpty(inputDes.getText().toString())) {
            // The description box has no left label, so its name comes from a string resource.
            ToastUtil.showToast(this, getString(R.string.active_dess) + getString(R.string.can_not_be_nulls));
        } else {
            return true;
        }
        return false;
    }

    /**
     * 发起请求，发布活动
     */
    private void doRequestPublishActive() {
        // Without a connection nothing is sent and no progress dialog is opened.
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            // Arguments go in the order user name, contact person, phone, participant count, fee,
            // description, start, end, all as the raw field text with no trimming or number
            // parsing.
            ActivitiService.submitActivity(this, REQUEST_SUBMUIT_CODE, callBackHandler, uname, activePerson.getRightTextString(), activeTel.getRightTextString(), jionNumber.getRightTextString(),
                    activeMoney.getRightTextString(), inputDes.getText().toString(),
                    startTime.getRightTextString(), endTime.getRightTextString());
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.startTime) {
            //开始时间
            showDataPicker(startTime);
        } else if (view.getId() == R.id.endTime) {
            //结束时间
            showDataPicker(endTime);
        }
    }

    /**
     * Opens a date dialog preset to the row's current text; on confirm it writes the chosen text
     * back into that same row and closes the dialog.
     */
    public void showDataPicker(final StoreNormalItem item) {
        final DateBirthDialog dialog = new DateBirthDialog().setPositiveText("选择");
        dialog.setTime(item.getRightTextString());
        dialog.onPositiveListener(new DateBirthDialog.OnCustomListener() {
            @Override
            public void onClick(String text) {
                //回填选择的时间
                item.setRightText(text);
                dialog.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), "");
    }
}
