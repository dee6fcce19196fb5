/*
 * Drives the contact list, friend detail and system message screens under Robolectric against the
 * Model that Backend serves. Each test logs in through Session, opens a screen with Session.open,
 * then polls with Backend.waitFor until the asynchronous load reaches the adapters or views. It
 * then asserts on rendered text, on the intents the screen starts, or on rows in the Model. The
 * friends helper reads the Model's friends table directly, so a test can check that a click
 * changed stored data and not only the screen.
 */
package com.lanronex.msg.activity;

import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.TextView;

import com.dradavia.yj.widget.BaseListView.BaseExpandableListView;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.lanronex.msg.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Model;
import testsupport.Backend;

import static com.lanronex.msg.activity.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContactActivityTest {

    /**
     * Matches the friendship as a substring of the table's JSON text, so it finds a row only when
     * uname is serialized directly before targetuname with those exact values. The lock on the
     * model keeps the read from overlapping another thread that also synchronizes on it.
     */
    private static boolean friends(String a, String b) {
        Model m = Backend.start().model();
        synchronized (m) {
            return m.table("friends").toString().contains("\"uname\":\"" + a + "\",\"targetuname\":\"" + b + "\"");
        }
    }

    /**
     * Casts without a check, so id must name a TextView inside view.
     */
    private static String text(android.view.View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void contactsListTheSeedStoresStaff() {
        login("13800000011");
        final ContactActivity activity = open(ContactActivity.class, new Intent());
        final ExpandableListAdapter stores = ((BaseExpandableListView) activity.findViewById(R.id.roupList)).getExpandableListAdapter();
        // The adapter fills asynchronously; waiting for exactly two groups means both stores are
        // present before any group view is read.
        Backend.waitFor(() -> stores.getGroupCount() == 2);

        // Group and child views are built with a null convertView and parent, so each call
        // inflates a fresh row instead of reading the one on screen.
        assertEquals("西湖店", text(stores.getGroupView(0, false, null, null), R.id.groupName));
        assertEquals(3, stores.getChildrenCount(0));
        assertEquals("滨江店", text(stores.getGroupView(1, false, null, null), R.id.groupName));
        assertEquals("钱店长", text(stores.getChildView(1, 0, true, null, null), R.id.peopleName));

        // The send button on the second store's first staff row starts a chat whose userId is that
        // member's username plus the _by_project suffix.
        stores.getChildView(1, 0, true, null, null).findViewById(R.id.sendMsg).performClick();
        Intent chat = nextStarted(activity);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("13800000031_by_project", chat.getStringExtra("userId"));
    }

    @Test
    public void addAndDeleteAFriend() {
        login("13800000011");
        final PersonDetailsInfoActivity activity = open(PersonDetailsInfoActivity.class, new Intent().putExtra("username", "13800000002"));
        final TextView button = activity.findViewById(R.id.sendMsg);
        // The button reads add_friends only once the relation has loaded and shows the two users
        // are not friends yet.
        Backend.waitFor(() -> activity.getString(R.string.add_friends).equals(button.getText().toString()));
        assertEquals("孙经理", ((TextView) activity.findViewById(R.id.personName)).getText().toString());

        // After the add is saved the button switches to send_msg, and the Model check confirms a
        // row with the logged-in user as uname.
        button.performClick();
        Backend.waitFor(() -> activity.getString(R.string.send_msg).equals(button.getText().toString()));
        assertTrue(friends("13800000011", "13800000002"));

        // Clicking the top bar and then its title must leave the latest dialog closed before the
        // delete is triggered.
        activity.findViewById(R.id.topbar).performClick();
        activity.findViewById(com.dradavia.yj.R.id.title_tv).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // The right button deletes the friend; the screen finishes itself on success, so the toast
        // and the Model row are checked only after it does.
        clickRight(activity);
        Backend.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.delete_friends_success), ShadowToast.getTextOfLatestToast());
        assertFalse(friends("13800000011", "13800000002"));
    }

    @Test
    public void systemMessageOpensItsDetail() {
        login("13800000011");
        final SystemMsgListActivity list = open(SystemMsgListActivity.class, new Intent());
        // Waits for both messages, then picks the row by its title text, so the order of the list
        // does not matter.
        Backend.waitFor(() -> count(list, R.id.msgList) == 2);
        row(list(list, R.id.msgList), R.id.msgTitle, "门店陈列检查安排").findViewById(R.id.rootLayout).performClick();
        Intent detail = nextStarted(list);
        // The rid extra is what the detail screen loads from, and the same intent is reused to
        // open it.
        assertEquals("R02", detail.getStringExtra("rid"));

        final ShowSystemMsgActivity activity = open(ShowSystemMsgActivity.class, detail);
        final TextView title = activity.findViewById(com.dradavia.yj.R.id.title_tv);
        // The detail screen writes the message title into the shared title bar once it has loaded.
        Backend.waitFor(() -> "门店陈列检查安排".equals(title.getText().toString()));
    }
}
