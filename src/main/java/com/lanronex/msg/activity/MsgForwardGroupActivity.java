/*
 * Forwards one stored chat message, named by the "forward_msg_id" extra, to any number of groups
 * the user picks from a searchable list. On start it fetches the user's groups through MsgService.
 * The reply fills both the displayed list and an unfiltered copy used by the search box, and
 * caches the groups in AppUtils. Confirming in the top bar takes the adapter's checked groups and,
 * in a task handed to ThreadUtils, rebuilds the message by type for each group. Each is sent as a
 * group chat tagged with the user's group nickname and avatar, then a success toast shows,
 * RESULT_OK is returned with the original intent and the screen closes.
 */
package com.lanronex.msg.activity;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.lanronex.base.loginBaseEntity.GroupEntity;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.msg.R;
import com.lanronex.msg.adapter.MsgForwardGroupAdapter;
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
import java.util.List;

public class MsgForwardGroupActivity extends BaseActivity {

    private BaseTopView topbar;
    private ListView contactList;
    private EditText searchEdit;
    private MsgForwardGroupAdapter adpter;
    private final int REQUEST_GROUP_CODE = 1;
    /**
     * grouplist is the list the adapter shows and is refilled by each search; originGroupList
     * keeps the groups from the server reply so every filter starts over from it.
     */
    private List<GroupEntity> grouplist = new ArrayList<GroupEntity>();
    private List<GroupEntity> originGroupList = new ArrayList<GroupEntity>();
    private String forward_msg_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forward_group);
        forward_msg_id = getIntent().getStringExtra("forward_msg_id");
        initView();
    }

    private void initView() {
        topbar = (BaseTopView) this.findViewById(R.id.topbar);
        searchEdit = (EditText) this.findViewById(R.id.searchEdit);
        searchEdit.addTextChangedListener(editWatch);
        contactList = (ListView) this.findViewById(R.id.contactList);
        topbar.initMyTopView(this, getString(R.string.choose_group), getString(R.string.msg_ok), new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (adpter == null) {
                    finish();
                } else {
                    showProgressDialog();
                    // The checked groups are read here before the task starts, so the task itself
                    // never touches the adapter.
                    List<GroupEntity> friendsEntityList = adpter.getCheckedItem();
                    ThreadUtils.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (PublicUtil.isNotEmpty(friendsEntityList)) {
                                for (GroupEntity friendsEntity : friendsEntityList) {
                                    forwardMessage(forward_msg_id, friendsEntity);
                                }
                            }

                            // Dialog, toast, result and finish run on the UI thread once the loop
                            // has finished. The success toast appears even when no group was
                            // checked or the message was not found.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dismissProgressDialog();
                                    ToastUtil.showToast(MsgForwardGroupActivity.this, R.string.msg_forward_success);
                                    setResult(RESULT_OK, getIntent());
                                    finish();
                                }
                            });
                        }
                    });
                }
            }
        });
        topbar.setRightTextColor(getResources().getColor(R.color.work_green));
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // A search runs only on key release, so one Enter press does not search twice;
                // returning false lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    PublicUtil.hidenSoftInput(MsgForwardGroupActivity.this, searchEdit);
                    searchClick();
                }
                return false;
            }
        });
        adpter = new MsgForwardGroupAdapter(MsgForwardGroupActivity.this);
        adpter.setForwardPersonListener(new MsgForwardGroupAdapter.ForwardPersonListener() {
            @Override
            public void clickPerson(int size) {
                // Shows the checked count on the confirm button, e.g. with 3 groups checked the
                // text becomes the msg_ok string followed by "(3)"; with none it is the bare
                // msg_ok string.
                if (size == 0) {
                    topbar.setRight_tvText(getString(R.string.msg_ok));
                } else {
                    topbar.setRight_tvText(getString(R.string.msg_ok) + "(" + size + ")");
                }
            }
        });
        adpter.setList(grouplist);
        contactList.setAdapter(adpter);
        doRequestGroupList();
    }

    /**
     * Searches again after every edit, so the list filters as the user types.
     */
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

    /**
     * Rebuilds grouplist from originGroupList. An empty keyword restores all groups. Otherwise it
     * keeps groups whose gid or name contains the keyword as a case-sensitive substring, e.g. "12"
     * keeps gid "1203" and a group named "Team12"; the contains check drops repeats.
     */
    private void searchClick() {
        grouplist.clear();
        String keyword = searchEdit.getText().toString();
        if (TextUtils.isEmpty(keyword)) {
            grouplist.addAll(originGroupList);
        } else {
            adpter.clearData();
            for (GroupEntity user : originGroupList) {
                if ((user.getGid().contains(keyword) || user.getGname().contains(keyword)) && !grouplist.contains(user)) {
                    grouplist.add(user);
                }
            }
        }
        adpter.notifyDataSetChanged();
    }

    private void doRequestGroupList() {
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            // The reply arrives in callBackHandler tagged with REQUEST_GROUP_CODE.
            MsgService.getGroupList(MsgForwardGroupActivity.this, REQUEST_GROUP_CODE, callBackHandler, AppUtils.getInstance().getUname(), 0, 0);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {

        @Override
        public void onSuccess(int requestCode, String jData) {
            try {
                dismissProgressDialog();
                // The anonymous TypeToken subclass keeps the full generic type, so Gson can build
                // the nested list of GroupEntity.
                Type type = new TypeToken<ResponseEntity<List<GroupEntity>>>() {
                }.getType();
                ResponseEntity<List<GroupEntity>> response = GsonUtils.parseObject(jData, type);
                if (response != null) {
                    response.getStatus();
                    String msg = response.getMsg();
                    // A failed status shows the server message, while a successful but empty reply
                    // changes nothing and shows nothing.
                    if (response.isFaile()) {
                        ToastUtil.showToast(MsgForwardGroupActivity.this, response.getMsg());
                    } else if (response.isSuccessEmpty()) {
                    } else if (response.isSuccessNotempty()) {
                        if (requestCode == REQUEST_GROUP_CODE && response.getData() != null) {
                            grouplist.clear();
                            // Only grouplist was cleared; originGroupList is appended to, so it
                            // gathers the groups from every successful reply.
                            if (PublicUtil.isNotEmpty(response.getData())) {
                                grouplist.addAll(response.getData());
                                originGroupList.addAll(response.getData());
                                //存储群列表数据
                                AppUtils.getInstance().setGrouplist(new ArrayList<>(grouplist));
                            }
                            adpter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(MsgForwardGroupActivity.this, msg);
                        }
                    } else {
                        ToastUtil.showToast(MsgForwardGroupActivity.this, msg);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String error) {
            ToastUtil.showToast(MsgForwardGroupActivity.this, error);
            dismissProgressDialog();
        }
    };

    protected void forwardMessage(String forward_msg_id, GroupEntity entity) {
        // Sends nothing if no stored message has this id.
        EMMessage forward_msg = EMClient.getInstance().chatManager().getMessage(forward_msg_id);
        if (forward_msg == null) {
            return;
        }
        // Builds a new outgoing message of the same type from the stored one's body, addressed to
        // the group's gid. Types other than text, image, video and voice send nothing.
        EMMessage.Type type = forward_msg.getType();
        switch (type) {
            case TXT: {
                // Big expressions are text messages flagged by "em_is_big_expression". They are
                // rebuilt with their expression id through EaseCommonUtils so they keep showing as
                // an expression rather than as plain text.
                if (forward_msg.getBooleanAttribute("em_is_big_expression", false)) {
                    sendBigExpressionMessage(((EMTextMessageBody) forward_msg.getBody()).getMessage(),
                            forward_msg.getStringAttribute("em_expression_id", null), entity);
                } else {
                    String content = ((EMTextMessageBody) forward_msg.getBody()).getMessage();
                    sendTextMessage(content, entity);
                }
            }
            break;
            case IMAGE: {
                String filePath = ((EMImageMessageBody) forward_msg.getBody()).getLocalUrl();
                if (filePath != null) {
                    File file = new File(filePath);
                    // If the full image file is gone locally, the thumbnail path is sent instead.
                    if (!file.exists()) {
                        filePath = ((EMImageMessageBody) forward_msg.getBody()).thumbnailLocalPath();
                    }
                    sendImageMessage(filePath, entity);
                }
            }
            break;
            case VIDEO: {
                String videoPath = ((EMVideoMessageBody) forward_msg.getBody()).getLocalUrl();
                String thumbPath = ((EMVideoMessageBody) forward_msg.getBody()).getLocalThumb();
                // The video's duration, as the create method expects.
                int videoLength = ((EMVideoMessageBody) forward_msg.getBody()).getDuration();
                if (videoPath != null) {
                    File file = new File(videoPath);
                    // A missing video file returns at once, so nothing goes to this group and the
                    // chat-room step below is skipped as well.
                    if (!file.exists()) {
                        return;
                    }
                    sendVideoMessage(videoPath, thumbPath, videoLength, entity);
                }
            }
            break;
            case VOICE: {
                String voicePath = ((EMVoiceMessageBody) forward_msg.getBody()).getLocalUrl();
                int length = ((EMVoiceMessageBody) forward_msg.getBody()).getLength();
                if (voicePath != null) {
                    File file = new File(voicePath);
                    // As with video, a missing voice file returns before sending and before the
                    // chat-room step.
                    if (!file.exists()) {
                        return;
                    }
                    sendVoiceMessage(voicePath, length, entity);
                }
            }
            break;
            default:
                break;
        }

        // When the forwarded message belongs to a chat room, leaves that room, identified by the
        // message's recipient.
        if (forward_msg.getChatType() == EMMessage.ChatType.ChatRoom) {
            EMClient.getInstance().chatroomManager().leaveChatRoom(forward_msg.getTo());
        }
    }

    protected void sendTextMessage(String content, GroupEntity entity) {
        EMMessage message = EMMessage.createTxtSendMessage(content, entity.getGid());
        sendMessage(message, entity);
    }

    protected void sendBigExpressionMessage(String name, String identityCode, GroupEntity entity) {
        EMMessage message = EaseCommonUtils.createExpressionMessage(entity.getGid(), name, identityCode);
        sendMessage(message, entity);
    }

    protected void sendVoiceMessage(String filePath, int length, GroupEntity entity) {
        EMMessage message = EMMessage.createVoiceSendMessage(filePath, length, entity.getGid());
        sendMessage(message, entity);
    }

    protected void sendImageMessage(String imagePath, GroupEntity entity) {
        // false means the original full-size image is not requested, so the SDK may send a
        // compressed copy.
        EMMessage message = EMMessage.createImageSendMessage(imagePath, false, entity.getGid());
        sendMessage(message, entity);
    }

    protected void sendVideoMessage(String videoPath, String thumbPath, int videoLength, GroupEntity entity) {
        EMMessage message = EMMessage.createVideoSendMessage(videoPath, thumbPath, videoLength, entity.getGid());
        sendMessage(message, entity);
    }

    private void setExtString(EMMessage message, GroupEntity friendsEntity) {
        // Every forwarded message carries the sender's nickname for that group and avatar URL as
        // extension attributes.
        message.setAttribute("userNick", getGroupNick(friendsEntity.getGid()));
        message.setAttribute("userimg", AppUtils.getInstance().getUimgurl());
    }

    /**
     * Looks up the nickname set for this group in the AppUtils cache. It falls back to the user's
     * real name when the cache is empty or has no entry for the gid; a matching entry returns its
     * nickname as stored.
     */
    private String getGroupNick(String toChatUsername) {
        List<GroupEntity> groupEntityList = AppUtils.getInstance().getGrouplist();
        if (PublicUtil.isNotEmpty(groupEntityList)) {
            for (GroupEntity entity : groupEntityList) {
                if (entity.getGid().equals(toChatUsername)) {
                    return entity.getNickname();
                }
            }
        }
        return AppUtils.getInstance().getUrealname();
    }

    protected void sendMessage(EMMessage message, GroupEntity entity) {
        if (message == null) {
            return;
        }
        // The create methods above build single-chat messages, so setting GroupChat before sending
        // makes the gid be used as a group id.
        message.setChatType(EMMessage.ChatType.GroupChat);
        setExtString(message, entity);
        EMClient.getInstance().chatManager().sendMessage(message);
    }
}
