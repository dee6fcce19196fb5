/*
 * Lets the user pick people from a contact list and forwards one existing chat message, found by
 * the "forward_msg_id" intent extra, to each person picked. On start it loads the address book
 * (only when itype is "1") and the friends list. Each response adds entries both to the list the
 * adapter shows and to a backup list that the search box filters. Confirming rebuilds the original
 * message by type for every checked person, sends it as a one-to-one chat on a worker thread, then
 * closes the screen. Forwarding to a group is handed to a separate screen.
 */
package com.lanronex.msg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.google.gson.reflect.TypeToken;
import com.lanronex.base.customEntity.HuanxinUserInfo;
import com.lanronex.base.loginBaseEntity.ContactUser;
import com.lanronex.base.loginBaseEntity.ContactsData;
import com.lanronex.base.loginBaseEntity.GroupEntity;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.msg.R;
import com.lanronex.msg.adapter.MsgForwordAdapter;
import com.lanronex.msg.entity.FriendsContainerEntity;
import com.lanronex.msg.entity.FriendsEntity;
import com.lanronex.msg.request.MsgService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chat.EMVideoMessageBody;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.http.ThreadUtils;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Two lists hold the users: allUserList is the same list handed to the adapter through setList, so
 * changing it and calling notifyDataSetChanged redraws the rows, while originUserList keeps
 * everything loaded so that a search can rebuild allUserList from it.
 */
public class MsgForwordActivity extends BaseActivity {
    private BaseTopView topbar;
    private EditText searchEdit;
    private RelativeLayout group;
    private ListView contactList;
    /**
     * These request flags come back as requestFlag in callBackHandler, which is how one callback
     * tells the address-book reply from the friends reply.
     */
    private int REQUEST_CONTACT_DATA = 1;
    private int REQUEST_FRIENDS_LIST = 2;
    private String itype = "1";
    private MsgForwordAdapter adapter;

    // 所有用户列表
    private List<FriendsEntity> allUserList = new ArrayList<>();
    // 请求到的原始用户列表数据
    private List<FriendsEntity> originUserList = new ArrayList<FriendsEntity>();

    /**
     * Id of the message to forward, read once in onCreate and passed on to the group screen; a
     * null or unknown id makes forwardMessage send nothing.
     */
    private String forward_msg_id;
    private Handler mhandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_forward);
        forward_msg_id = getIntent().getStringExtra("forward_msg_id");

        // itype starts as "1" but is replaced here before getData reads it, so only the AppUtils
        // value decides whether the address book is requested.
        itype = AppUtils.getInstance().getItype();
        mhandler = new Handler();
        initView();
    }

    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        // The watcher runs searchClick after every edit, so the list filters as the user types.
        searchEdit.addTextChangedListener(editWatch);
        group = (RelativeLayout) findViewById(R.id.group);
        contactList = (ListView) findViewById(R.id.contactList);

        /**设置顶部View的属性**/
        topbar.initMyTopView(this, getString(R.string.choosen), getString(R.string.msg_ok),new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The confirm action quietly closes the screen when there is no adapter.
                if(adapter == null){
                    finish();
                    return ;
                }

                showProgressDialog();
                // The checked entries are read here on the UI thread, before the worker thread
                // starts, so later taps cannot change the list being sent.
                final List<FriendsEntity> friendsEntityList = adapter.getCheckedItem();
                ThreadUtils.execute(new Runnable() {
                    @Override
                    public void run() {
                        // With nothing checked, the loop is skipped but the success toast and
                        // finish still run.
                        if(PublicUtil.isNotEmpty(friendsEntityList)){
                            for(FriendsEntity friendsEntity : friendsEntityList){
                                forwardMessage(forward_msg_id,friendsEntity);
                            }
                        }
                        // The dialog, the toast and finish touch the UI, so they go back to the
                        // main thread after every forward has been handed to the chat client.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                dismissProgressDialog();
                                ToastUtil.showToast(MsgForwordActivity.this,R.string.msg_forward_success);
                                finish();
                            }
                        });
                    }
                });


            }
        });
        topbar.setRightTextColor(getResources().getColor(R.color.work_green));
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter filters only on key-up, not on key-down as well; the text watcher has
                // already filtered, so this mainly hides the keyboard and runs the same filter
                // again.
                if(keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP){
                    PublicUtil.hidenSoftInput(MsgForwordActivity.this,searchEdit);
                    searchClick();
                }
                // Returning false leaves the key event unconsumed, so the EditText still handles
                // it in the usual way.
                return false;
            }
        });

        adapter = new MsgForwordAdapter(this);
        adapter.setForwardPersonListener(new MsgForwordAdapter.ForwardPersonListener() {
            @Override
            public void clickPerson(int size) {
                // The confirm label shows how many are checked: with 3 checked it reads the msg_ok
                // text followed by "(3)", and with 0 it goes back to the plain text.
                if(size == 0){
                    topbar.setRight_tvText(getString(R.string.msg_ok));
                }else {
                    topbar.setRight_tvText(getString(R.string.msg_ok)+"("+size+")");
                }
            }
        });
        adapter.setList(allUserList);
        contactList.setAdapter(adapter);
        group.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(MsgForwordActivity.this, MsgForwardGroupActivity.class);
                i.putExtra("forward_msg_id", forward_msg_id);
                // Request code 101 ties this launch to the check in onActivityResult.
                startActivityForResult(i,101);
            }
        });
        getData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK from the group screen closes this screen too; any other result leaves it
        // open so the user can still pick contacts.
        if(requestCode==101 && resultCode==RESULT_OK){
            finish();
        }
    }

    private void getData() {
        // With itype "1" the address-book request goes out at once and the friends request 200 ms
        // later; otherwise only friends are loaded. Both replies add to the same lists, in
        // whatever order they come back.
        if ("1".equals(itype)) {
            doRequestGetAddressList();
            mhandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    doRequestFriends();
                }
            }, 200);
        }else {
            doRequestFriends();
        }
    }

    private void searchClick() {

        // The shown list is always rebuilt from originUserList, so the filter starts from the full
        // data each time and never narrows an earlier result.
        allUserList.clear();
        String key = searchEdit.getText().toString();
        // An empty key restores every loaded entry.
        if (TextUtils.isEmpty(key)) {
            allUserList.addAll(originUserList);
        } else {
            // adapter.clearData runs only when a key is entered, before the filtered list is
            // filled.
            adapter.clearData();
            for (FriendsEntity user : originUserList) {
                // Matching is a case-sensitive substring test on either name: key "li" keeps a
                // user whose uname is "lily" or whose urealname contains "li". An entry already
                // added, judged by List.contains (equals), is not added twice.
                if (user.getUname().contains(key) || user.getUrealname().contains(key)) {
                    if (!allUserList.contains(user)) {
                        allUserList.add(user);
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();

    }
    /**
     * 联系人列表数据
     */
    private void doRequestGetAddressList() {
        // isNetworkConnected returning true is what sends the request; with no connection only a
        // toast is shown and the list stays as it is.
        boolean netError = PublicUtil.isNetworkConnected(this);

        if (netError) {
            showProgressDialog();
            MsgService.getAddressBookList(this, this.REQUEST_CONTACT_DATA, callBackHandler, AppUtils.getInstance().getDcode());
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    private void doRequestFriends() {
        boolean netError = PublicUtil.isNetworkConnected(this);
        if (netError) {
            showProgressDialog();
            // The friends query uses the logged-in uname; the empty string and the two zeros are
            // passed to MsgService as they stand.
            MsgService.getMyFriends(this, REQUEST_FRIENDS_LIST,callBackHandler, AppUtils.getInstance().getUname(), "", 0, 0);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    /**
     * Turns each nested ContactUser of every ContactsData group into a new FriendsEntity, copying
     * only the image URL, uname and real name. The same object goes into both lists, so search
     * results point to the very entries loaded here.
     */
    private void addContactUserToList(List<ContactsData> dataList) {
        if (PublicUtil.isNotEmpty(dataList)) {
            for (ContactsData contactsData : dataList) {
                List<ContactUser> mlist = contactsData.getUserlist();
                if (PublicUtil.isNotEmpty(mlist)) {
                    for (ContactUser user : mlist) {
                        // The signed-in user is left out, so nobody can forward a message to
                        // themselves from the address book.
                        if (AppUtils.getInstance().getUname().equals(user.getUname())) {
                            continue;
                        }
                        FriendsEntity userEntity = new FriendsEntity();
                        userEntity.setUimgurl(user.getUimgurl());
                        userEntity.setUname(user.getUname());
                        userEntity.setUrealname(user.getUrealname());
                        allUserList.add(userEntity);
                        //备份原始数据
                        originUserList.add(userEntity);
                    }
                }
            }

            // The list is refreshed only when the reply held at least one group; an empty or null
            // reply changes nothing.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Adds the FriendsEntity objects from each container's orderlist straight to both lists,
     * without copying or removing duplicates. A person found in both the address book and the
     * friends list can appear twice until a search removes duplicates by equals.
     */
    private void addFriendsUserToList(List<FriendsContainerEntity> dataList) {
        if (PublicUtil.isNotEmpty(dataList)) {
            for (FriendsContainerEntity containerEntity : dataList) {
                List<FriendsEntity> friendsEntityList = containerEntity.getOrderlist();
                if (PublicUtil.isNotEmpty(friendsEntityList)) {
                    allUserList.addAll(friendsEntityList);
                    //备份原始数据
                    originUserList.addAll(friendsEntityList);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private TextWatcher editWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            searchClick();
        }
    };

    // 网络请求的返回数据的回调方法处理
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        // The progress dialog is closed first for either request flag. A parse or processing error
        // is caught and printed, so a bad reply leaves the list as it was instead of crashing the
        // screen.
        @Override
        public void onSuccess(int requestFlag, String result) {
            try {
                dismissProgressDialog();
                if (requestFlag == MsgForwordActivity.this.REQUEST_CONTACT_DATA) {// 联系人列表
                    if (result != null) {
                        Type type = new TypeToken<ResponseEntity<List<ContactsData>>>(){}.getType();
                        ResponseEntity<List<ContactsData>> entity = GsonUtils.parseObject(result, type);
                        if (entity != null) {
                            int status = entity.getStatus();
                            String msg = entity.getMsg();
                            // For contacts, a failure shows the server message, an empty success
                            // shows nothing, and a non-empty success adds the data. Missing data
                            // or any other status shows the message text.
                            if (entity.isFaile()) {
                                // 获取失败
                                ToastUtil.showToast(MsgForwordActivity.this, entity.getMsg());
                            } else if (entity.isSuccessEmpty()) {

                            } else if (entity.isSuccessNotempty()) {
                                // 获取成功
                                if (entity.getData() != null ) {
                                    addContactUserToList(entity.getData());
                                } else {
                                    ToastUtil.showToast(MsgForwordActivity.this, msg);
                                }
                            } else {
                                ToastUtil.showToast(MsgForwordActivity.this, msg);
                            }
                        }
                    }
                } else if(requestFlag == MsgForwordActivity.this.REQUEST_FRIENDS_LIST){
                    if (result != null) {
                        Type type = new TypeToken<ResponseEntity<List<FriendsContainerEntity>>>(){}.getType();
                        ResponseEntity<List<FriendsContainerEntity>> entity = GsonUtils.parseObject(result,type);
                        // The friends reply is used only when it parsed and has a non-empty data
                        // list; every other case is dropped silently, with no toast.
                        if (entity != null && entity.getData() != null && PublicUtil.isNotEmpty(entity.getData())) {
                            addFriendsUserToList(entity.getData());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFail(int requestFlag, String message) {
            // A failure shows the message and closes the dialog for either request, leaving the
            // lists unchanged.
            ToastUtil.showToast(MsgForwordActivity.this, message);
            dismissProgressDialog();
        }
    };

    /**
     * Runs on the worker thread once per checked person. It looks up the original message each
     * time, builds a new outgoing message of the same type from the original body's local files or
     * text, and sends it through sendMessage.
     */
    protected void forwardMessage(String forward_msg_id,FriendsEntity friendsEntity) {
        // getMessage can return null for an unknown or cleared id, in which case nothing is sent.
        EMMessage forward_msg = EMClient.getInstance().chatManager().getMessage(forward_msg_id);
        if (forward_msg == null) {
            return;
        }
        // Only text, image, video and voice messages are forwarded; any other type sends nothing.
        EMMessage.Type type = forward_msg.getType();
        switch (type) {
            case TXT:
                // A text message carrying the "em_is_big_expression" flag is re-sent as an
                // expression message with its "em_expression_id"; any other text is copied as
                // plain content.
                if (forward_msg.getBooleanAttribute("em_is_big_expression", false)) {
                    sendBigExpressionMessage(((EMTextMessageBody) forward_msg.getBody()).getMessage(),
                            forward_msg.getStringAttribute("em_expression_id", null),friendsEntity);
                } else {
                    String content = ((EMTextMessageBody) forward_msg.getBody()).getMessage();
                    sendTextMessage(content,friendsEntity);
                }

                break;
            case IMAGE:
                // 获取消息body
                String filePath = ((EMImageMessageBody) forward_msg.getBody()).getLocalUrl();
                // With no local image path nothing is sent. If the full image file is gone, the
                // thumbnail path is sent in its place without checking that it exists.
                if (filePath != null) {
                    File file = new File(filePath);
                    if (!file.exists()) {
                        // 本地没有原图，使用缩略图
                        filePath = ((EMImageMessageBody) forward_msg.getBody()).thumbnailLocalPath();
                    }
                    sendImageMessage(filePath,friendsEntity);
                }
                break;
            case VIDEO:
                // 获取消息body
                String videoPath = ((EMVideoMessageBody) forward_msg.getBody()).getLocalUrl();
                String thumbPath = ((EMVideoMessageBody) forward_msg.getBody()).getLocalThumb();
                // The video's duration, as the create method expects.
                int len = ((EMVideoMessageBody) forward_msg.getBody()).getDuration();
                // A video is sent only when its local file exists. A null path just falls out of
                // the switch and sends nothing.
                if (videoPath != null) {
                    File file = new File(videoPath);
                    if (file.exists()) {
                        sendVideoMessage(videoPath,thumbPath, len,friendsEntity);
                    } else {
                        // Returning here, and in the voice case below, also skips the chat-room
                        // step at the end of the method.
                        return;
                    }
                }
                break;
            case VOICE:
                String voicePath = ((EMVoiceMessageBody) forward_msg.getBody()).getLocalUrl();
                int l = ((EMVoiceMessageBody) forward_msg.getBody()).getLength();
                // The voice file path and its length go to sendVoiceMessage only when the local
                // file exists.
                if (voicePath != null) {
                    File file = new File(voicePath);
                    if (file.exists()) {
                        sendVoiceMessage(voicePath, l,friendsEntity);
                    } else {
                        return;
                    }
                }
                break;

        }
        // If the original message came from a chat room, the client leaves that room, identified
        // by the original's recipient, after the forward.
        if (forward_msg.getChatType() == EMMessage.ChatType.ChatRoom) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(forward_msg.getTo());
        }
    }

    /**
     * send text message
     *
     * @param content
     *            message content
     */
    protected void sendTextMessage(String content,FriendsEntity friendsEntity) {
        // Every recipient id is the person's uname plus "_by_project": uname "amy" becomes
        // "amy_by_project". The helpers below build their targets the same way.
        EMMessage message = EMMessage.createTxtSendMessage(content, friendsEntity.getUname()+"_by_project");
        sendMessage(message,friendsEntity);
    }

    /**
     * send big expression message
     *
     * @param name
     * @param identityCode
     */
    protected void sendBigExpressionMessage(String name, String identityCode,FriendsEntity friendsEntity) {
        EMMessage message = EaseCommonUtils.createExpressionMessage(friendsEntity.getUname()+"_by_project", name, identityCode);
        sendMessage(message,friendsEntity);
    }

    /**
     * send voice message
     *
     * @param filePath
     * @param length
     */
    protected void sendVoiceMessage(String filePath, int length,FriendsEntity friendsEntity) {
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, friendsEntity.getUname()+"_by_project");
        sendMessage(message,friendsEntity);
    }

    /**
     * send image message
     *
     * @param imagePath
     */
    protected void sendImageMessage(String imagePath,FriendsEntity friendsEntity) {
        // The false argument asks the client not to send the image as the original full-size file.
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, friendsEntity.getUname()+"_by_project");
        sendMessage(message,friendsEntity);
    }

    /**
     * send video message
     */
    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength,FriendsEntity friendsEntity) {
        EMMessage message = EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, friendsEntity.getUname()+"_by_project");
        sendMessage(message,friendsEntity);
    }
    /**
     * 设置用户信息扩展属性
     * @param message
     */
    private void setExtString(EMMessage message,FriendsEntity friendsEntity) {
        // The "userinfos" attribute is a JSON list of two HuanxinUserInfo entries: the recipient
        // first (held in user_from) and the signed-in user second, each with uname, image URL and
        // real name.
        HuanxinUserInfo user_from = new HuanxinUserInfo(friendsEntity.getUname(),friendsEntity.getUimgurl(),
                friendsEntity.getUrealname());
        HuanxinUserInfo self_info = new HuanxinUserInfo(AppUtils.getInstance().getUname(),
                AppUtils.getInstance().getUimgurl(), AppUtils.getInstance().getUrealname());

        List<HuanxinUserInfo> invitouserinfos = new ArrayList<>();
        invitouserinfos.add(user_from);
        invitouserinfos.add(self_info);
        message.setAttribute("userinfos", GsonUtils.parseObjToString(invitouserinfos));
    }

    private String getGroupNick(String toChatUsername) {
        List<GroupEntity> groupEntityList = AppUtils.getInstance().getGrouplist();
        String nick = AppUtils.getInstance().getUrealname();
        if(PublicUtil.isNotEmpty(groupEntityList)){
            for(GroupEntity entity : groupEntityList){
                if(entity.getGid().equals(toChatUsername)){
                    nick = entity.getNickname();
                    break;
                }
            }
        }
        return nick;
    }

    /**
     * send message
     *
     * @param message
     */
    protected void sendMessage(EMMessage message,FriendsEntity friendsEntity) {
        // A null message is dropped, so a failed create call sends nothing and raises no error.
        if (message == null) {
            return;
        }
        // The type is set to one-to-one chat and the user-info attribute added before sending,
        // since both must be on the message when sendMessage hands it to the client.
        message.setChatType(EMMessage.ChatType.Chat);
        setExtString(message,friendsEntity);
        EMClient.getInstance().chatManager().sendMessage(message);
    }

}
