/*
 * Shows one conversation from the chat SDK, either one-to-one or group, and lets the user send
 * text messages. onCreate reads the intent extras, and initView builds the title bar, the message
 * list adapter and the send button. The same messageList is cleared and refilled from the chat
 * manager on every resume and after every send. Group messages carry a userNick and a userimg
 * attribute, and one-to-one messages carry a userinfos JSON of both users. Results from the group
 * info and @-member pickers come back through onActivityResult.
 */
package com.hyphenate.chatuidemo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.lanronex.base.customEntity.HuanxinUserInfo;
import com.lanronex.base.loginBaseEntity.GroupEntity;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.msg.R;
import com.lanronex.msg.activity.GroupInfoActivity;
import com.lanronex.msg.activity.GroupPickAtActivity;
import com.lanronex.msg.activity.MsgForwordActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 聊天页：单聊（userId 为对方的环信 id）或群聊（chatType 2，userId 为群 id）
 */
public class ChatActivity extends BaseActivity {

    /**
     * Only chatType 2 means group; any other value, including the default 1 when the extra is
     * missing, is treated as a one-to-one chat.
     */
    private static final int CHATTYPE_GROUP = 2;
    private static final int REQUEST_GROUP_INFO = 1;
    private static final int REQUEST_PICK_AT = 2;

    private BaseTopView topbar;
    private ListView chatList;
    private EditText chatInput;
    private TextView btnSend;

    private String toChatUsername;
    private boolean isGroup;
    private String urealname;
    private String uimg;
    /**
     * The adapter is built on this same list object, so it must be refilled in place rather than
     * replaced.
     */
    private List<EMMessage> messageList = new ArrayList<>();
    private BaseCommonAdapter<EMMessage> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        toChatUsername = getIntent().getStringExtra("userId");
        isGroup = getIntent().getIntExtra("chatType", 1) == CHATTYPE_GROUP;
        urealname = getIntent().getStringExtra("urealname");
        uimg = getIntent().getStringExtra("uimg");
        initView();
    }

    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        chatList = (ListView) findViewById(R.id.chatList);
        chatInput = (EditText) findViewById(R.id.chatInput);
        btnSend = (TextView) findViewById(R.id.btnSend);
        if (isGroup) {
            EMGroup group = EMClient.getInstance().groupManager().getGroup(toChatUsername);
            // When the group manager returns no group, the raw group id is used as the title.
            topbar.initMyTopView(this, group != null ? group.getGroupName() : toChatUsername,
                    getString(R.string.chat_group_info), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(ChatActivity.this, GroupInfoActivity.class);
                            intent.putExtra("groupId", toChatUsername);
                            startActivityForResult(intent, REQUEST_GROUP_INFO);
                        }
                    });
            chatInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Fires only when exactly one '@' character is inserted, e.g. typing '@';
                    // pasting "@abc" inserts 4 characters and does not open the picker.
                    if (count == 1 && s.charAt(start) == '@') {
                        Intent intent = new Intent(ChatActivity.this, GroupPickAtActivity.class);
                        intent.putExtra("groupId", toChatUsername);
                        startActivityForResult(intent, REQUEST_PICK_AT);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } else {
            // One-to-one title: the urealname extra if present, otherwise the partner id passed
            // through PublicUtil.getProcessMsg.
            topbar.initMyTopView(this, !TextUtils.isEmpty(urealname) ? urealname
                    : PublicUtil.getProcessMsg(this, toChatUsername));
        }
        adapter = new BaseCommonAdapter<EMMessage>(this, messageList, R.layout.adapter_chat_message) {
            @Override
            public void convert(ViewHolder holder, final EMMessage message, int position) {
                TextView sender = holder.getView(R.id.msgSender);
                TextView content = holder.getView(R.id.msgContent);
                sender.setText(getSenderName(message));
                // Non-text messages show an entry from chat_message_types picked by the type's
                // enum ordinal, so that array's order must follow EMMessage.Type.
                content.setText(message.getType() == EMMessage.Type.TXT
                        ? ((EMTextMessageBody) message.getBody()).getMessage()
                        : getResources().getStringArray(R.array.chat_message_types)[message.getType().ordinal()]);
                // A long press opens the forward screen with this message's id.
                content.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        Intent intent = new Intent(mContext, MsgForwordActivity.class);
                        intent.putExtra("forward_msg_id", message.getMsgId());
                        mContext.startActivity(intent);
                        return true;
                    }
                });
            }
        };
        chatList.setAdapter(adapter);
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = chatInput.getText().toString();
                // Whitespace-only input is not sent, but non-blank input is sent as typed,
                // untrimmed.
                if (!TextUtils.isEmpty(content.trim())) {
                    sendTextMessage(content);
                    chatInput.setText("");
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on each resume picks up messages that arrived while another screen was on top.
        refreshMessages();
    }

    private void refreshMessages() {
        messageList.clear();
        messageList.addAll(EMClient.getInstance().chatManager().getAllMessages(toChatUsername));
        adapter.notifyDataSetChanged();
        // Jumps to the newest message, which is last in the list.
        chatList.setSelection(messageList.size() - 1);
    }

    private String getSenderName(EMMessage message) {
        String uname = PublicUtil.getProcessMsg(this, message.getFrom());
        if (isGroup) {
            // In groups the sender's userNick attribute is shown, falling back to the processed
            // sender id.
            return message.getStringAttribute("userNick", uname);
        }
        // In one-to-one chats a message from the logged-in user shows their own real name; any
        // other message shows the partner's urealname from the intent.
        return uname.equals(AppUtils.getInstance().getUname()) ? AppUtils.getInstance().getUrealname() : urealname;
    }

    private void sendTextMessage(String content) {
        EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
        if (isGroup) {
            // Addresses the message to the group id given as recipient instead of a single user.
            message.setChatType(EMMessage.ChatType.GroupChat);
            // userNick is what getSenderName reads back for group messages.
            message.setAttribute("userNick", getGroupNick());
            message.setAttribute("userimg", AppUtils.getInstance().getUimgurl());
        } else {
            HuanxinUserInfo to = new HuanxinUserInfo(PublicUtil.getProcessMsg(this, toChatUsername), uimg, urealname);
            HuanxinUserInfo self = new HuanxinUserInfo(AppUtils.getInstance().getUname(),
                    AppUtils.getInstance().getUimgurl(), AppUtils.getInstance().getUrealname());
            // Both users are serialized into one attribute, partner first, then the current user.
            message.setAttribute("userinfos", GsonUtils.parseObjToString(Arrays.asList(to, self)));
        }
        EMClient.getInstance().chatManager().sendMessage(message);
        // The sent message is already in the conversation, so reloading shows it immediately.
        refreshMessages();
    }

    // 群内昵称，没有时用真实姓名
    private String getGroupNick() {
        List<GroupEntity> groupEntityList = AppUtils.getInstance().getGrouplist();
        if (PublicUtil.isNotEmpty(groupEntityList)) {
            for (GroupEntity entity : groupEntityList) {
                // The first entry whose gid matches this group and whose nickname is non-empty
                // wins; with no match or an empty list the real name is used.
                if (toChatUsername.equals(entity.getGid()) && !TextUtils.isEmpty(entity.getNickname())) {
                    return entity.getNickname();
                }
            }
        }
        return AppUtils.getInstance().getUrealname();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both requests.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_GROUP_INFO) {
            // 已退出或解散该群
            finish();
        } else if (requestCode == REQUEST_PICK_AT && data != null) {
            // The picked nickname and a space go right after the last '@': "hi @" becomes "hi @Tom
            // ". If no '@' remains, at is -1 and the text goes at the very start.
            int at = chatInput.getText().toString().lastIndexOf('@');
            chatInput.getText().insert(at + 1, data.getStringExtra("userNick") + " ");
        }
    }
}
