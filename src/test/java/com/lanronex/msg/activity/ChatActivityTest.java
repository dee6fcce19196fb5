/*
 * Tests the chat screens through the Session helpers: signing in as a phone number, opening
 * screens from intents, typing, and reading lists and started intents. Sent messages are checked
 * on screen and in the conversation EMClient's chat manager keeps under the chat's "userId". The
 * first test sends a direct message and then signs in as the receiver to see it. The second test
 * opens a group chat: the group info button, the @-mention picker and forwarding by long press.
 * The third test forwards a sent message to a group and checks the sender nickname it carries.
 */
package com.lanronex.msg.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.lanronex.msg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import testsupport.Backend;

import static com.lanronex.msg.activity.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChatActivityTest {

    /**
     * Opens the chat screen; the intent's "userId" selects the conversation, and the "chatType"
     * extra, used with value 2, opens it as a group chat.
     */
    private static ChatActivity chat(Intent extras) {
        return open(ChatActivity.class, extras);
    }

    /**
     * Builds a fresh view for the last adapter position and reads its message text, so it shows
     * the newest message.
     */
    private static String lastShown(ChatActivity activity) {
        ListView list = list(activity, R.id.chatList);
        TextView content = list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.msgContent);
        return content.getText().toString();
    }

    /**
     * Types, sends, then returns the newest message the chat manager holds for this chat's
     * "userId", which is the one just sent.
     */
    private static EMMessage send(ChatActivity activity, String text) {
        type(activity, R.id.chatInput, text);
        activity.findViewById(R.id.btnSend).performClick();
        List<EMMessage> kept = EMClient.getInstance().chatManager().getAllMessages(
                activity.getIntent().getStringExtra("userId"));
        return kept.get(kept.size() - 1);
    }

    @Test
    public void textSentIsKeptAndShownToTheReceiver() {
        // Signing in as "13800000011" makes messages come from "13800000011_by_project", as the
        // check on getFrom below expects.
        login("13800000011");
        ChatActivity activity = chat(new Intent().putExtra("userId", "13800000001_by_project")
                .putExtra("urealname", "王老板").putExtra("isJump", true));
        EMMessage sent = send(activity, "下午三点到店里开会");

        assertEquals("下午三点到店里开会", lastShown(activity));
        // A sent message clears the input box.
        assertEquals("", ((EditText) activity.findViewById(R.id.chatInput)).getText().toString());
        assertEquals("13800000011_by_project", sent.getFrom());
        // The chat manager finds the same message again by its id.
        assertEquals(sent, EMClient.getInstance().chatManager().getMessage(sent.getMsgId()));

        // Signed in as the receiver, the chat with the sender shows the same text as its last row.
        login("13800000001");
        ChatActivity receiver = chat(new Intent().putExtra("userId", "13800000011_by_project").putExtra("urealname", "李店长"));
        assertEquals("下午三点到店里开会", lastShown(receiver));
    }

    @Test
    public void groupChatOpensGroupInfoPickerAndForward() {
        login("13800000001");
        ChatActivity activity = chat(new Intent().putExtra("userId", "G01").putExtra("chatType", 2));
        assertEquals("西湖店工作群", ((TextView) activity.findViewById(com.dradavia.yj.R.id.title_tv)).getText().toString());
        // The right-hand title button opens group info for this group's id.
        clickRight(activity);
        Intent info = nextStarted(activity);
        assertEquals(GroupInfoActivity.class.getName(), info.getComponent().getClassName());
        assertEquals("G01", info.getStringExtra("groupId"));

        // Typing "@" alone opens the member picker. Its result inserts "@店长 " into the input, so
        // appending "请备货" gives the full mention.
        type(activity, R.id.chatInput, "@");
        Intent pick = nextStarted(activity);
        assertEquals(GroupPickAtActivity.class.getName(), pick.getComponent().getClassName());
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("username", "13800000011_by_project").putExtra("userNick", "店长"));
        EMMessage sent = send(activity, ((EditText) activity.findViewById(R.id.chatInput)).getText() + "请备货");
        assertEquals("@店长 请备货", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals(EMMessage.ChatType.GroupChat, sent.getChatType());
        // The group message carries the sender's own nickname, "老板", as an attribute, not the
        // picked member's.
        assertEquals("老板", sent.getStringAttribute("userNick", null));

        ListView list = list(activity, R.id.chatList);
        // Long-pressing the newest message opens the forward screen with that message's id.
        list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.msgContent).performLongClick();
        Intent forward = nextStarted(activity);
        assertEquals(MsgForwordActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals(sent.getMsgId(), forward.getStringExtra("forward_msg_id"));
    }

    @Test
    public void sentMessageIsForwardedToAGroupUnderTheSendersGroupName() {
        login("13800000021");
        // The message is sent as "13800000021" in a direct chat, then forwarded from the group
        // picker screen.
        EMMessage sent = send(chat(new Intent().putExtra("userId", "13800000001_by_project")), "新品到货清单");
        final MsgForwardGroupActivity activity = open(MsgForwardGroupActivity.class,
                new Intent().putExtra("forward_msg_id", sent.getMsgId()));
        // Waits until the contact list has filled before looking for the group row.
        Backend.waitFor(() -> count(activity, R.id.contactList) > 0);
        assertNotNull(row(list(activity, R.id.contactList), R.id.personName, "西湖店工作群"));
        row(list(activity, R.id.contactList), R.id.personName, "西湖店工作群").findViewById(R.id.rootLayout).performClick();
        // Toasts are cleared after the group is picked and before confirming, so the toast waited
        // for is the forward's result.
        ShadowToast.reset();
        clickRight(activity);
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.msg_forward_success), ShadowToast.getTextOfLatestToast());
        List<EMMessage> group = EMClient.getInstance().chatManager().getAllMessages("G01");
        EMMessage forwarded = group.get(group.size() - 1);
        assertEquals("新品到货清单", ((EMTextMessageBody) forwarded.getBody()).getMessage());
        assertEquals(EMMessage.ChatType.GroupChat, forwarded.getChatType());
        // The forwarded copy carries the nickname "赵店员" and is stored as the newest message of
        // group G01's conversation.
        assertEquals("赵店员", forwarded.getStringAttribute("userNick", null));
    }
}
