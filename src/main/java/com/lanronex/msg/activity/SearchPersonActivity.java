/*
 * Searches the contact book locally instead of through a paged server query. onCreate seeds
 * contactDataEntityList with any friendList passed in the Intent, then requests the address book
 * for AppUtils' getDcode value. callBackHandler appends each user of each returned group to that
 * same list. doSearchPerson filters the list by keyword, doRequestSearch has an empty body, and
 * bindAdapterView fills each row with an avatar, a name, a position and three click actions.
 */
package com.lanronex.msg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.reflect.TypeToken;
import com.lanronex.base.loginBaseEntity.ContactUser;
import com.lanronex.base.loginBaseEntity.ContactsData;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.msg.R;
import com.lanronex.msg.request.MsgService;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseCommonSearchActivity;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索人员
 */
public class SearchPersonActivity extends BaseCommonSearchActivity<ContactUser> {


    /**
     * Search source: Intent contacts first, then server contacts appended. Duplicates are not
     * removed, so a user present in both matches twice.
     */
    private List<ContactUser> contactDataEntityList = new ArrayList<>();//联系人
    /**
     * The only request code; callBackHandler adds users only for replies carrying it.
     */
    private int REQUEST_CONTACT_DATA = 1;  //请求通讯录列表

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is optional; a null or empty list is skipped.
        List<ContactUser> friendList = getIntent().getParcelableArrayListExtra("friendList");
        if (PublicUtil.isNotEmpty(friendList)) {
            contactDataEntityList.addAll(friendList);
        }
        // Runs once per creation. A search made before the reply arrives sees only the
        // Intent-supplied contacts.
        doRequestGetAddressList();
    }

    private void doRequestGetAddressList() {
        if (PublicUtil.isNetworkConnected(SearchPersonActivity.this)) {
            showProgressDialog();
            MsgService.getAddressBookList(SearchPersonActivity.this, REQUEST_CONTACT_DATA, callBackHandler, AppUtils.getInstance().getDcode());
        } else {
            // Without a network only the Intent contacts are searchable.
            ToastUtil.showToast(SearchPersonActivity.this, R.string.network_not_connection);
        }
    }


    /**
     * Left empty: results come from doSearchPerson over the loaded list, not from a server search.
     */
    @Override
    public void doRequestSearch(int requestCode, EntityCallbackHandler callBackHandler, String keyWord, String pageid, String pagesize) {
    }

    /**
     * 获取联系人
     **/
    @Override
    public List<ContactUser> doSearchPerson(String keyword) {
        // Case-sensitive substring match on uname or urealname. For example, "li" matches "li
        // ming" but not "Li Ming", and an empty keyword matches everyone, since contains("") is
        // true.
        List<ContactUser> contactUserList = new ArrayList<>();
        if (PublicUtil.isNotEmpty(contactDataEntityList)) {
            for (ContactUser contactUser : contactDataEntityList) {
                if (contactUser.getUname().contains(keyword) || contactUser.getUrealname().contains(keyword)) {
                    contactUserList.add(contactUser);
                }
            }
        }
        return contactUserList;
    }

    /**
     * 获取适配器布局
     **/
    @Override
    public int getAdapterLayoutId() {
        return R.layout.contact_child_adapter;
    }

    /**
     * 获取json解析的对象
     **/
    @Override
    public ResponseEntity<List<ContactUser>> getJsonResult(String result) {
        return null;
    }

    @Override
    public void bindAdapterView(ViewHolder holder, final ContactUser user, int position) {
        RelativeLayout showPerson = holder.getView(R.id.showPerson);
        CircleImageView peopleImage = holder.getView(R.id.peopleImage);
        TextView peopleName = holder.getView(R.id.peopleName);
        TextView peoplePosition = holder.getView(R.id.position); // 职位
        ImageView sendMsg = holder.getView(R.id.sendMsg);   // 发送信息
        ImageView callIamge = holder.getView(R.id.callIamge);

        // The row for the logged-in account hides its send-message button.
        if (AppUtils.getInstance().getUname().equals(user.getUname())) {
            sendMsg.setVisibility(View.GONE);
        } else {
            sendMsg.setVisibility(View.VISIBLE);
        }

        // The position code is turned into display text the same way the details screen does it.
        peoplePosition.setText(AppUtils.getInstance().getPosition(user.getPosition()));
        peopleName.setText(user.getUrealname());

        Glide.with(this).load(user.getUimgurl()).asBitmap().placeholder(R.drawable.image_default_avatar)
                .error(R.drawable.image_default_avatar).into(new BitmapImageViewTarget(peopleImage) {

            @Override
            protected void setResource(Bitmap resource) {
                peopleImage.setImageBitmap(resource);
            }
        });

        showPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the username is passed; the details screen loads the rest.
                Intent intent = new Intent(SearchPersonActivity.this, PersonDetailsInfoActivity.class);
                intent.putExtra("username", user.getUname());
                startActivity(intent);
            }
        });

        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chat id is the username plus "_by_project", as on the other screens.
                String username = user.getUname() + "_by_project";
                Intent intent = new Intent(SearchPersonActivity.this, ChatActivity.class);
                intent.putExtra("userId", username);
                intent.putExtra("urealname", user.getUrealname());
                intent.putExtra("uimg", user.getUimgurl());
                intent.putExtra("isJump", true);
                startActivity(intent);
            }
        });
        callIamge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is dialled as the phone number.
                PublicUtil.callphone(SearchPersonActivity.this,user.getUname());
            }
        });
    }


    /**
     * The dialog is dismissed first. The reply is parsed as a list of ContactsData groups: a
     * failed status shows its message, success with no data does nothing, and non-empty success
     * with the matching code appends each group's userlist. Any other case shows the message.
     */
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                dismissProgressDialog();
                ResponseEntity<List<ContactsData>> response = GsonUtils.parseObject(result,
                        new TypeToken<ResponseEntity<List<ContactsData>>>() {
                        }.getType());
                if (response != null) {
                    response.getStatus();
                    String msg = response.getMsg();
                    if (response.isFaile()) {
                        ToastUtil.showToast(SearchPersonActivity.this, response.getMsg());
                    } else {
                        if (response.isSuccessEmpty()) {

                        } else if (response.isSuccessNotempty()) {
                            if (requestCode == REQUEST_CONTACT_DATA && response.getData() != null) {
                                if (PublicUtil.isNotEmpty(response.getData())) {
                                    List<ContactsData> contactDataEntity = response.getData();
                                    if (PublicUtil.isNotEmpty(contactDataEntity)) {
                                        for (ContactsData contactsData : contactDataEntity) {
                                            if (PublicUtil.isNotEmpty(contactsData.getUserlist())) {
                                                contactDataEntityList.addAll(contactsData.getUserlist());
                                            }
                                        }
                                    }
                                }
                            } else {
                                ToastUtil.showToast(SearchPersonActivity.this, msg);
                            }
                        } else {
                            ToastUtil.showToast(SearchPersonActivity.this, msg);
                        }
                    }
                }
            } catch (Exception e) {
                // Parse errors are only printed; the dialog was already dismissed at the top of
                // the try.
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // Failure shows the message and closes the dialog; the list keeps whatever the Intent
            // supplied.
            ToastUtil.showToast(SearchPersonActivity.this, msg);
            dismissProgressDialog();
        }
    };


}
