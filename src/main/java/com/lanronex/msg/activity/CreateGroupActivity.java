/*
 * Collects a group name, a description and an on/off setting, then asks the server through
 * MsgService to create the group. verify() copies the form into groupName and groupDess; the
 * request and saveGroup both read those fields, so verify must run first. On success the first
 * returned id is appended to the group list held by AppUtils. After 300 ms the screen checks
 * whether the EMClient group manager knows the group, opens GroupInfoActivity with it if so, and
 * finishes either way.
 */
package com.lanronex.msg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.base.loginBaseEntity.GroupEntity;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.msg.R;
import com.lanronex.msg.request.MsgService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;
import com.dradavia.yj.widget.Item.StoreInputItem;
import com.dradavia.yj.widget.SwitchButton.ShSwitchView;

import java.util.ArrayList;
import java.util.List;

public class CreateGroupActivity extends BaseActivity {
    private BaseTopView topbar;
    private StoreInputItem groupNameItem;
    private EditText groupDes;
    private String groupName,groupDess;
    private ShSwitchView switch_view;
    /**
     * Echoed back to callBackHandler to match the create-group response.
     */
    private final int REQUEST_CREATE_GROUP_CODE = 1;
    /**
     * Setting sent with the request: "1" while the switch is on, "2" while it is off; it starts as
     * "2".
     */
    private String gset = "2";
    private boolean isSet = false;
    /**
     * Used to delay the group lookup after a successful create.
     */
    private Handler mHandler;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        setContentView(R.layout.activity_create_group);
        initView();
    }

    private void initView(){
        topbar = (BaseTopView) findViewById(R.id.topbar);
        groupNameItem = (StoreInputItem) findViewById(R.id.groupNameItem);
        switch_view = (ShSwitchView) findViewById(R.id.switch_view);
        groupDes = (EditText) findViewById(R.id.groupDes);
        // The top bar's right-hand "create" text validates the form and sends the request only
        // when validation passes.
        topbar.initMyTopView(this, getString(R.string.cretae_group), getString(R.string.create),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (verify()){
                            doRequestCreateGroup();
                        }
                    }
                });
        topbar.setRightTextColor(getResources().getColor(R.color.work_green));
        switch_view.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                if (isOn){
                    gset = "1";
                }else{
                    gset ="2";
                }
            }
        });
    }

    /**
     * Returns true only when both the name and the description are non-empty. TextUtils.isEmpty
     * treats null and "" as empty, so whitespace-only text passes. The name is checked first, so
     * with both empty only the name toast shows.
     */
    private boolean verify(){
        boolean flag = false;
        groupName = groupNameItem.getRightTextString();
        groupDess = groupDes.getText().toString();
        if (TextUtils.isEmpty(groupName)){
            ToastUtil.showToast(this,R.string.group_name_cannot_be_null);
        }else if(TextUtils.isEmpty(groupDess)){
            ToastUtil.showToast(this,R.string.group_des_cannout_be_null);
        }else{
            flag = true;
        }
        return flag;
    }

    private void doRequestCreateGroup(){
        if (PublicUtil.isNetworkConnected(CreateGroupActivity.this)) {
            showProgressDialog();
            // Sends the account stored under "account" in SharedPreferences with the name,
            // description and setting captured by verify().
            MsgService.CreateGroup(CreateGroupActivity.this,
                    REQUEST_CREATE_GROUP_CODE,callBackHandler, SharedPreferencesUtil.getString(this,"account"),
                    groupName,groupDess,gset);
        } else {
            ToastUtil.showToast(CreateGroupActivity.this, R.string.network_not_connection);
        }
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {

        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                dismissProgressDialog();
                ResponseEntity<List<GroupIdEntity>> response;
                // The data is parsed as a list of GroupIdEntity. A failure status shows the server
                // message; a success without data does nothing.
                if (requestCode == REQUEST_CREATE_GROUP_CODE && result != null) {
                    response = GsonUtils.parseObject(
                            result,
                            new TypeToken<ResponseEntity<List<GroupIdEntity>>>() {
                            }.getType());
                    if (response != null) {
                        if (response.isFaile()) {
                            ToastUtil.showToast(CreateGroupActivity.this,
                                    response.getMsg());
                        } else {
                            if (response.isSuccessNotempty()){
                                ToastUtil.showToast(CreateGroupActivity.this,
                                        R.string.create_group_sucess);
                                if(PublicUtil.isNotEmpty(response.getData())){
                                    // Only the first returned id is used; any further entries are
                                    // ignored.
                                    final GroupIdEntity groupIdEntity = response.getData().get(0);
                                    saveGroup(groupIdEntity.getGid());
                                    // 300 ms later the local group manager is queried by that id.
                                    // If it returns null the screen just finishes; otherwise
                                    // GroupInfoActivity opens with the id as "groupId" and this
                                    // screen finishes.
                                    mHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            EMGroup group = EMClient.getInstance().groupManager().getGroup(groupIdEntity.getGid());
                                            if (group == null){
                                                CreateGroupActivity.this.finish();
                                            }else{
                                                startActivity(new Intent(CreateGroupActivity.this,GroupInfoActivity.class).putExtra("groupId",groupIdEntity.getGid()));
                                                CreateGroupActivity.this.finish();
                                            }
                                        }
                                    },300);
                                }else {
                                    CreateGroupActivity.this.finish();
                                }
                            }

                        }
                    }
                }
            } catch (Exception e) {
                // Dismissed again here so the dialog closes whatever step threw.
                dismissProgressDialog();
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            dismissProgressDialog();
            Toast.makeText(CreateGroupActivity.this, msg,
                    Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Target for Gson parsing of the create response; only gid is read from each element.
     */
    public class GroupIdEntity{
        private String gid;

        public String getGid() {
            return gid;
        }
    }

    /**
     * Reads the group list from AppUtils, or starts a new one when it is null. It appends a
     * GroupEntity built from the id and the form values captured by verify(), then stores the list
     * back. An id already in the list is added again.
     */
    private void saveGroup(String groupId){
        List<GroupEntity> groupEntityList = AppUtils.getInstance().getGrouplist();
        if(groupEntityList == null){
            groupEntityList = new ArrayList<GroupEntity>();
        }
        GroupEntity entity = new GroupEntity();
        entity.setGid(groupId);
        entity.setGname(groupName);
        entity.setGdesc(groupDess);
        groupEntityList.add(entity);
        AppUtils.getInstance().setGrouplist(groupEntityList);
    }
}
