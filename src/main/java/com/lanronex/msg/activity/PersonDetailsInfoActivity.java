/*
 * Shows one person's profile and lets the current account chat with, add or remove that person.
 * onCreate reads an optional GroupUserEntity and a username from the launching Intent. initView
 * then binds the views and sends a details request for uname. All three network calls share
 * callBackHandler, which tells replies apart by request code: the details reply replaces userInfor
 * and drives refreshUi, the add reply turns the screen into friend mode in place, and the delete
 * reply closes the screen. The bottom button's label and its click action both follow the entity's
 * isMyDepartperson and isMyFriends flags.
 */
package com.lanronex.msg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.reflect.TypeToken;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.msg.R;
import com.lanronex.msg.entity.GroupUserEntity;
import com.lanronex.msg.request.MsgService;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;
import com.dradavia.yj.widget.Item.StoreNormalItem;

import java.util.List;

import org.json.JSONObject;

/**
 * 个人详情信息
 */
public class PersonDetailsInfoActivity extends BaseActivity implements View.OnClickListener {

    private CircleImageView personPhoto;  // 头像
    private TextView personName;  // 姓名
    private TextView personNumber;// 电话号码
    private StoreNormalItem storeName;  // 店铺
    private StoreNormalItem personPosition;  // 职位
    private StoreNormalItem userWeixin;  // 微信
    private TextView sendMsg;  // 发送消息
    private BaseTopView topbar;

    /**
     * Request codes let callBackHandler tell the three replies apart, so each must stay distinct.
     */
    private final int REQUEST_USER_CODE = 1;  //请求成员信息
    private final int REQUEST_ADD_FRIENDS = 2;  //添加好友信息
    private final int REQUEST_DELETE_FRIENDS = 3;  //移除好友信息

    /**
     * Null until known when no "userInfor" extra was passed; the details reply replaces it with
     * the first returned entity.
     */
    private GroupUserEntity userInfor;
    /**
     * Target username sent with every request; overwritten first by the "username" extra, then by
     * the entity's name if an entity was passed.
     */
    private String uname = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_details_info);
        // The search screens in this document pass only "username", so this extra can be absent
        // and userInfor null.
        userInfor = getIntent().getParcelableExtra("userInfor");
        uname = getIntent().getStringExtra("username");
        initView();
    }

    private void initView() {
        topbar =findViewById(R.id.topbar);

        personPhoto = (CircleImageView) findViewById(R.id.personPhoto);
        personName = (TextView) findViewById(R.id.personName);
        personNumber = (TextView) findViewById(R.id.personNumber);
        storeName = (StoreNormalItem) findViewById(R.id.storeName);
        personPosition = (StoreNormalItem) findViewById(R.id.personPosition);
        userWeixin = (StoreNormalItem) findViewById(R.id.userWeixin);
        sendMsg = (TextView) findViewById(R.id.sendMsg);
        sendMsg.setOnClickListener(this);

        topbar.initMyTopView(this, getString(R.string.details_infors));
        // The entity's name wins over the extra. With neither extra, uname keeps getStringExtra's
        // null.
        if (userInfor != null) {
            uname = userInfor.getUname();
        }
        // 获取用户详情信息
        doRequestUserDetails();
    }

    //刷新界面
    private void refreshUi() {
        // Only the details reply calls this, after it has set userInfor, so fields are read
        // without null checks.
        personName.setText(userInfor.getUrealname());
        // The account name is shown as the phone number; the list screens' call buttons also dial
        // getUname.
        personNumber.setText(getString(R.string.person_phone_number) + userInfor.getUname());
        storeName.setRightText(userInfor.getSname());
        // The stored position code is turned into display text by AppUtils.
        personPosition.setRightText(AppUtils.getInstance().getPosition(userInfor.getPosition()));
        userWeixin.setRightText(userInfor.getUweixin());

        // The default avatar shows while loading and on error; the overridden setResource puts the
        // decoded bitmap straight onto the circle view.
        Glide.with(PersonDetailsInfoActivity.this).load(userInfor.getUimgurl()).asBitmap().placeholder(R.drawable.image_default_avatar)
                .error(R.drawable.image_default_avatar).into(new BitmapImageViewTarget(personPhoto) {

            @Override
            protected void setResource(Bitmap resource) {
                personPhoto.setImageBitmap(resource);
            }
        });
        // Login account read from shared preferences under "account", used below to spot the
        // user's own profile.
        String myUname=SharedPreferencesUtil.getString(this,"account");
        // The department check runs first, so a person who is both a department member and a
        // friend gets "send message" but no delete-friend action in the top bar.
        if(userInfor.isMyDepartperson()){
            sendMsg.setText(getString(R.string.send_msg));
        }else if(userInfor.isMyFriends()){
            sendMsg.setText(getString(R.string.send_msg));
            topbar.setRight_tvText(getString(R.string.delete_friends));
            topbar.setRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doRequestDeleteFriends();
                }
            });
        }else{
            sendMsg.setText(getString(R.string.add_friends));
        }
        // Runs after the label is chosen, so on one's own profile the button is hidden whichever
        // branch ran.
        if(myUname.equals(userInfor.getUname())){
            sendMsg.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        // Mirrors refreshUi's branches: the first two open chat with userId uname + "_by_project"
        // (e.g. "alice" becomes "alice_by_project"), otherwise an add request is sent. Nothing
        // happens while userInfor is null.
        if (v.getId() == R.id.sendMsg) {
                if(userInfor!=null){
                    if(userInfor.isMyDepartperson()){
                        String username=userInfor.getUname()+"_by_project";
                        Intent intent=new Intent(PersonDetailsInfoActivity.this, ChatActivity.class);
                        intent.putExtra("userId",username);
                        intent.putExtra("urealname",userInfor.getUrealname());
                        intent.putExtra("uimg",userInfor.getUimgurl());
                        intent.putExtra("isJump",true);
                        startActivity(intent);
                    }else if(userInfor.isMyFriends()){
                        String username = userInfor.getUname() + "_by_project";
                        Intent intent = new Intent(PersonDetailsInfoActivity.this, ChatActivity.class);
                        intent.putExtra("userId", username);
                        intent.putExtra("urealname", userInfor.getUrealname());
                        intent.putExtra("uimg", userInfor.getUimgurl());
                        intent.putExtra("isJump", true);
                        startActivity(intent);
                    }else{
                        doRequestAddFirends();
                    }
                }
        }
    }

    //请求个人信息详情
    private void doRequestUserDetails() {
        // Sends the current account and the target uname. Without a network it only shows a toast,
        // so the profile stays unfilled.
        if (PublicUtil.isNetworkConnected(PersonDetailsInfoActivity.this)) {
            showProgressDialog();
            MsgService.queryUserDetails(PersonDetailsInfoActivity.this, REQUEST_USER_CODE, callBackHandler,
                    AppUtils.getInstance().getUname(), uname);
        } else {
            ToastUtil.showToast(PersonDetailsInfoActivity.this, R.string.network_not_connection);
        }
    }

    //添加好友
    private void doRequestAddFirends() {
        // Same pattern as the details request; the reply is handled under REQUEST_ADD_FRIENDS.
        if (PublicUtil.isNetworkConnected(PersonDetailsInfoActivity.this)) {
            showProgressDialog();
            MsgService.addFriends(PersonDetailsInfoActivity.this, REQUEST_ADD_FRIENDS, callBackHandler,
                    AppUtils.getInstance().getUname(), uname);
        } else {
            ToastUtil.showToast(PersonDetailsInfoActivity.this, R.string.network_not_connection);
        }
    }
    //删除好友
    private void doRequestDeleteFriends() {
        // Triggered from the top bar's right action, which is only installed in friend mode.
        if (PublicUtil.isNetworkConnected(PersonDetailsInfoActivity.this)) {
            showProgressDialog();
            MsgService.deleteFriends(PersonDetailsInfoActivity.this, REQUEST_DELETE_FRIENDS, callBackHandler,
                    AppUtils.getInstance().getUname(), uname);
        } else {
            ToastUtil.showToast(PersonDetailsInfoActivity.this, R.string.network_not_connection);
        }
    }



    /**
     * One handler for all three requests. The progress dialog is dismissed first, and any parse or
     * JSON exception lands in the catch below.
     */
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                dismissProgressDialog();
                if (requestCode == REQUEST_USER_CODE && result != null) {
                    ResponseEntity<List<GroupUserEntity>> response = GsonUtils.parseObject(result,
                            new TypeToken<ResponseEntity<List<GroupUserEntity>>>() {
                            }.getType());
                    if (response != null) {
                        // A failed status shows the server's message. Otherwise a non-empty list
                        // is needed, and an empty one also just shows the message.
                        if (response.isFaile()) {
                            ToastUtil.showToast(PersonDetailsInfoActivity.this, response.getMsg());
                        } else {
                            if (response != null && PublicUtil.isNotEmpty(response.getData())) {
                                // Only the first element of the returned list is used.
                                userInfor = response.getData().get(0);
                                refreshUi();
                            } else {
                                ToastUtil.showToast(PersonDetailsInfoActivity.this, response.getMsg());
                            }
                        }
                    }
                } else if (requestCode == REQUEST_ADD_FRIENDS&&result!=null){
                    // Add and delete replies are read as raw JSON. Only "result" equal to 1
                    // changes anything; other values are ignored silently, and a missing key
                    // throws into the catch.
                    JSONObject jsonObject=new JSONObject(result);
                    int code=jsonObject.getInt("result");
                    if(code==1){
                        // Updates the local entity and repeats refreshUi's friend-mode setup
                        // (button label plus delete action) without fetching the details again.
                        userInfor.setIsmyfriend("1");
                        sendMsg.setText(getString(R.string.send_msg));
                        topbar.setRight_tvText(getString(R.string.delete_friends));
                        topbar.setRightClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                doRequestDeleteFriends();
                            }
                        });
                    }
                } else if (requestCode == REQUEST_DELETE_FRIENDS&&result!=null){
                    JSONObject jsonObject=new JSONObject(result);
                    int code=jsonObject.getInt("result");
                    if(code==1){
                        ToastUtil.showToast(PersonDetailsInfoActivity.this,R.string.delete_friends_success);
                        // After a successful delete the screen closes and returns to the previous
                        // one.
                        finish();
                    }
                }
            } catch (Exception e) {
                dismissProgressDialog();
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // Network or server failure: the dialog is closed and the message shown as a short
            // toast.
            dismissProgressDialog();
            Toast.makeText(PersonDetailsInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    };
}
