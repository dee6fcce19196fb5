/*
 * Lets the user set their own nickname within one group, whose id arrives as the "groupId" intent
 * extra. The top bar's confirm button first validates the text. If the device is online, it then
 * shows a progress dialog and sends the nickname through MsgService, along with the current user's
 * name. The reply comes back to callBackHandler. On result 1 it updates the cached group list in
 * AppUtils, returns RESULT_OK with a "refresh" flag to the caller and closes.
 */
package com.lanronex.msg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.lanronex.base.loginBaseEntity.GroupEntity;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.msg.R;
import com.lanronex.msg.request.MsgService;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class ModifiedGroupNickActivity extends BaseActivity {

    private BaseTopView topbar;
    private EditText inputGroupNick;
    private String groupId;

    /**
     * Tags the nickname request so onSuccess can tell its reply apart from any other request
     * sharing the same handler.
     */
    private final int REQUEST_MODIFIED_NICK_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modified_group_nick);
        // Read once here; it is null if the caller passed no "groupId" extra, and both the request
        // and the cache update use it as is.
        groupId = getIntent().getStringExtra("groupId");
        initView();
    }

    private void initView() {
        topbar=findViewById(R.id.topbar);
        inputGroupNick=findViewById(R.id.inputGroupNick);
        topbar.initMyTopView(this, getString(R.string.modified_nick), getString(R.string.msg_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (verifyInput()){
                    doRequestModifiedNick();
                }
            }
        });
    }

    private boolean verifyInput(){
        boolean result;
        String nick=inputGroupNick.getText().toString();
        // Rejects input that is empty or only whitespace, e.g. "   " trims to "" and shows the
        // toast; a valid nickname is still sent untrimmed.
        if (!TextUtils.isEmpty(nick) && !TextUtils.isEmpty(nick.trim())){
            result= true;
        }else{
            ToastUtil.showToast(this, R.string.cannout_benull_nick);
            result= false;
        }
        return result;
    }

    private void doRequestModifiedNick() {
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            MsgService.modifiedGroupNick(this, REQUEST_MODIFIED_NICK_CODE, callBackHandler, groupId, AppUtils.getInstance().getUname(), inputGroupNick.getText().toString());
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {

        @Override
        public void onSuccess(int requestCode, String jData) {
            try {
                dismissProgressDialog();
                if(requestCode == REQUEST_MODIFIED_NICK_CODE){
                    if(jData  !=  null){
                        // A reply without a numeric "result" or a "msg" field throws here and
                        // lands in the catch, which only dismisses the dialog and logs it.
                        JSONObject jdataObj = new JSONObject(jData);
                        int result = jdataObj.getInt("result");
                        String msg = jdataObj.getString("msg");
                        if(result == 1){
                            Intent intent=new Intent();
                            intent.putExtra("refresh", true);
                            setResult(RESULT_OK, intent);
                            // The local cache is updated only after the server has accepted the
                            // change.
                            modifiedGroupNick();
                            finish();
                        } else {
                            ToastUtil.showToast(ModifiedGroupNickActivity.this, msg);
                        }
                    }
                }
            } catch (Exception e) {
            	dismissProgressDialog();
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String error) {
        	dismissProgressDialog();
            Toast.makeText(ModifiedGroupNickActivity.this, error, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Writes the new nickname into the AppUtils group cache. An existing entry with the same gid
     * is changed in place and the method returns at once. Otherwise a new entry holding only the
     * gid and nickname is appended and the list is stored back through setGrouplist.
     */
    private void modifiedGroupNick() {
        List<GroupEntity> groupEntityList = AppUtils.getInstance().getGrouplist();
        if (groupEntityList==null){
            groupEntityList=new ArrayList<GroupEntity>();
        }
        for (GroupEntity entity: groupEntityList) {
            // getGid() is called on each cached entry, so each entry needs a non-null gid here.
            if (entity.getGid().equals(groupId)){
                entity.setNickname(inputGroupNick.getText().toString());
                return;
            }
        }
        GroupEntity entitys = new GroupEntity();
        entitys.setGid(groupId);
        entitys.setNickname(inputGroupNick.getText().toString());
        groupEntityList.add(entitys);
        AppUtils.getInstance().setGrouplist(groupEntityList);
    }
}
