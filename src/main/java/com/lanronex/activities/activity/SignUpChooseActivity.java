/*
 * Lets a user pick one group from the list passed in the "groupList" extra, pay a sign-up fee and
 * then register. Group taps arrive through positionClick, which records the choice and updates the
 * labels. Confirm checks that a group is chosen and starts RedPacketUtil's transfer screen with
 * the fee from the "money" extra. When onActivityResult sees request code 1 with RESULT_OK and
 * data, the sign-up is submitted, and a result of 1 closes the screen and returns "refresh" = true
 * to the caller. The order must be pick, pay, submit, because the submit reads the chosen group.
 */
package com.lanronex.activities.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.easemob.redpacketui.utils.RedPacketUtil;
import com.lanronex.activities.R;
import com.lanronex.activities.entity.StroeGroupEntity;
import com.lanronex.activities.request.ActivitiService;
import com.lanronex.activities.widget.GroupHorizontalWidget;
import com.lanronex.base.utils.AppUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择小组
 */

public class SignUpChooseActivity extends BaseActivity implements GroupHorizontalWidget.ChooseGroup,View.OnClickListener{

    private BaseTopView topbar;
    private TextView activeValue, alreadyChoose, groupName,upMoney,confirm;
    private GroupHorizontalWidget gridGroup;
    private BaseCommonAdapter adapter;
    /**
     * Falls back to an empty list when the extra is absent, so the widget is given a non-null
     * list.
     */
    private List<StroeGroupEntity> groupList;
    private final int REQUEST_SIGNUP_CODE = 1;
    /**
     * Null means nothing is picked. Only positionClick sets it; verifyChoose and the submit
     * request read it.
     */
    private StroeGroupEntity currentChoosedEntity = null;

    private String sid = "";
    /**
     * Fee text from the intent, shown as-is and passed as the transfer amount.
     */
    private String money = "";
    private String activename = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up_choose);
        groupList = getIntent().getParcelableArrayListExtra("groupList");
        sid = getIntent().getStringExtra("sid");
        money = getIntent().getStringExtra("money");
        activename = getIntent().getStringExtra("activename");
        if(groupList == null){
            groupList = new ArrayList<>();
        }
        initView();
    }

    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        activeValue = (TextView) findViewById(R.id.activeValue);
        alreadyChoose = (TextView) findViewById(R.id.alreadyChoose);
        groupName = (TextView) findViewById(R.id.groupName);
        gridGroup = (GroupHorizontalWidget) findViewById(R.id.gridGroup);
        gridGroup.setChooseGroupListner(this);
        upMoney = (TextView) findViewById(R.id.upMoney);
        confirm = (TextView) findViewById(R.id.confirm);
        confirm.setOnClickListener(this);
        activeValue.setText(activename);
        upMoney.setText(money);
        topbar.initMyTopView(this,getString(R.string.sign_up_title));

        // Fills the group strip; taps come back through positionClick because this activity was
        // registered as the widget's listener above.
        gridGroup.setListDatas(groupList, "2", null, false);
    }



    @Override
    public void positionClick(StroeGroupEntity entity) {
        currentChoosedEntity = entity;
        if (entity == null) {
            alreadyChoose.setText(getString(R.string.no_choose));
            groupName.setText("");
        } else {
            alreadyChoose.setText(getString(R.string.already_choose));
            groupName.setText(entity.getPname());
        }
    }

    /**
     * 发起请求,支付完成后
     */
    private void doRequestSubmitSingup() {
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            // Relies on currentChoosedEntity being non-null, which verifyChoose checked before the
            // transfer screen opened. User type, name and code are read from AppUtils at send time
            // and sent with the sid, the fixed "1" and the group's pid.
            ActivitiService.submitSingUp(this, REQUEST_SIGNUP_CODE, callBackHandler, sid, AppUtils.getInstance().getItype(), AppUtils.getInstance().getUname(), AppUtils.getInstance().getScode(), "1",currentChoosedEntity.getPid());
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                dismissProgressDialog();
                switch (requestCode) {
                    case REQUEST_SIGNUP_CODE:
                        if (result != null) {
                            JSONObject jsonObject = new JSONObject(result);
                            String msg = jsonObject.getString("msg");
                            //数据返回成功，解析
                            int resultCode = jsonObject.getInt("result");
                            // Only result 1 counts as success, and the caller then receives
                            // RESULT_OK with "refresh" set to true; any other value shows the
                            // server's msg and keeps the screen open.
                            if (resultCode == 1) {
                                Intent intent = new Intent();
                                intent.putExtra("refresh",true);
                                setResult(RESULT_OK,intent);
                                finish();
                            } else {
                                ToastUtil.showToast(SignUpChooseActivity.this, msg);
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
            Toast.makeText(SignUpChooseActivity.this, result, Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onClick(View view) {
        // Confirm does not submit directly: it opens the transfer screen with the fee, and the
        // submit happens later in onActivityResult.
        if(view.getId() == R.id.confirm){
            //点击确认报名按钮
            if(verifyChoose()){
                //校验OK,进行下一步
                RedPacketUtil.startTransferActivity(this,
                    AppUtils.getInstance().getTransferMoneyUser(), 1, "",
                    getString(R.string.company_name), money);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All three conditions must hold; a cancelled transfer or a null data intent sends nothing
        // and keeps the current choice.
        if (requestCode == 1) {
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    doRequestSubmitSingup();
                }
            }
        }
    }

    /**
     * 点击确认按钮，校验数据
     */
    private boolean  verifyChoose(){
        if(currentChoosedEntity == null){
            ToastUtil.showToast(this,R.string.please_choose_group);
            return false;
        }
        return true;
    }
}
