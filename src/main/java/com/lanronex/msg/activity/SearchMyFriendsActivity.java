/*
 * Paged, searchable list of the current account's friends, built on BaseCommonSearchActivity
 * through its override hooks. doRequestSearch forwards the keyword and paging values to the
 * friends query. getJsonResult flattens the grouped reply into one list, and bindAdapterView fills
 * each contact_child_adapter row with an avatar, a name and three click actions.
 */
package com.lanronex.msg.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.google.gson.reflect.TypeToken;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.msg.R;
import com.lanronex.msg.entity.FriendsContainerEntity;
import com.lanronex.msg.entity.FriendsEntity;
import com.lanronex.msg.request.MsgService;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.activity.BaseCommonSearchActivity;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的好友列表
 */
public class SearchMyFriendsActivity extends BaseCommonSearchActivity<FriendsEntity> {

    @Override
    public void doRequestSearch(int requestCode, EntityCallbackHandler callBackHandler, String keyWord, String pageid, String pagesize) {
        // The current account name is the owner; keyword, pageid and pagesize pass through
        // unchanged.
        MsgService.getMyFriends(this, requestCode, callBackHandler, AppUtils.getInstance().getUname(), keyWord, pageid, pagesize);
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
    public ResponseEntity<List<FriendsEntity>> getJsonResult(String result) {
        // The reply holds groups of FriendsContainerEntity. Each group's processData runs before
        // its getOrderlist is read, and the lists are joined in order, so groups of 3 and 2
        // friends give one list of 5.
        List<FriendsEntity> myFriendList=new ArrayList<>();
        ResponseEntity<List<FriendsEntity>> responseEntity=new ResponseEntity<>();
        ResponseEntity<List<FriendsContainerEntity>> response = GsonUtils.parseObject(result,
                new TypeToken<ResponseEntity<List<FriendsContainerEntity>>>() {
                }.getType());
        if (response != null && response.getData() != null && PublicUtil.isNotEmpty(response.getData())) {
            List<FriendsContainerEntity> friendsContainerEntityList = response.getData();
            for (FriendsContainerEntity entity : friendsContainerEntityList) {
                entity.processData();
                if(PublicUtil.isNotEmpty(entity.getOrderlist())){
                    myFriendList.addAll(entity.getOrderlist());
                }
            }
        }
        // Status is always set to 1 and msg to empty, whatever the reply held, so a null parse or
        // a reply with no groups yields an empty list under that same status.
        responseEntity.setData(myFriendList);
        responseEntity.setMsg("");
        responseEntity.setStatus(1);
        return responseEntity;
    }


    @Override
    public void bindAdapterView(ViewHolder holder, final FriendsEntity user, int position) {
        RelativeLayout showPerson = holder.getView(R.id.showPerson);
        CircleImageView peopleImage = holder.getView(R.id.peopleImage);

        TextView peopleName = holder.getView(R.id.peopleName);
        TextView peoplePosition = holder.getView(R.id.position);
        ImageView sendMsg = holder.getView(R.id.sendMsg);
        ImageView callIamge = holder.getView(R.id.callIamge);


        // The row for the logged-in account hides its send-message button.
        if (AppUtils.getInstance().getUname().equals(user.getUname())) {
            sendMsg.setVisibility(View.GONE);
        } else {
            sendMsg.setVisibility(View.VISIBLE);
        }

        // Friend entries show no position, so the text is set empty.
        peoplePosition.setText("");
        peopleName.setText(user.getUrealname());

        Glide.with(this).load(user.getUimgurl()).asBitmap().placeholder(R.drawable.image_default_avatar)
                .error(R.drawable.image_default_avatar).into(new BitmapImageViewTarget(peopleImage) {

            @Override
            protected void setResource(Bitmap resource) {
                peopleImage.setImageBitmap(resource);

            }
        });

        // Only the username is passed; the details screen then fetches the full entity itself.
        showPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SearchMyFriendsActivity.this, PersonDetailsInfoActivity.class);
                intent.putExtra("username", user.getUname());
                startActivity(intent);
            }
        });

        sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chat id is the username plus "_by_project", the same scheme the details screen
                // uses.
                String username = user.getUname() + "_by_project";
                Intent intent = new Intent(SearchMyFriendsActivity.this, ChatActivity.class);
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
                PublicUtil.callphone(SearchMyFriendsActivity.this,user.getUname());
            }
        });

    }


}
