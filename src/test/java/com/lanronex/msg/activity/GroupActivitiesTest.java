/*
 * Exercises group creation, adding and removing members, nicknames, the owner-only rules and
 * member paging through the group screens. Results are checked in the rendered views, in the
 * Model's groups table and in the chat SDK's group manager. The helpers chain: createGroup drives
 * the create screen and returns the intent that opens group info, addMember picks a person on the
 * add-member screen, and groupInfo waits until the member grid has loaded. Model reads go through
 * group, which copies the row under the model lock. Calling Session.login in the middle of a test
 * changes which user every later screen acts as.
 */
package com.lanronex.msg.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.dradavia.yj.widget.Item.StoreInputItem;
import com.dradavia.yj.widget.Item.StoreNormalItem;
import com.dradavia.yj.widget.pulltorefresh.PullToRefreshBase;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hyphenate.chat.EMClient;
import com.lanronex.base.loginBaseEntity.GroupEntity;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.msg.R;
import com.prirovia.hundred.hundredme.activity.MsgGroupActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Model;
import testsupport.Backend;

import static com.lanronex.msg.activity.Session.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GroupActivitiesTest {

    /**
     * Copies the row deeply while holding the model lock, so callers can walk its members after
     * the lock is released; returns null when no group has that gid.
     */
    private static JsonObject group(String gid) {
        Model m = Backend.start().model();
        synchronized (m) {
            JsonObject group = m.find("groups", "gid", gid);
            return group == null ? null : group.deepCopy();
        }
    }

    /**
     * Returns the member's nickname, or null when uname is not among the members; the tests use
     * that null to mean removed. It throws if the group itself is gone, since group then returns
     * null.
     */
    private static String nickname(String gid, String uname) {
        for (JsonElement member : group(gid).getAsJsonArray("members")) {
            if (uname.equals(Model.str(member.getAsJsonObject(), "uname"))) {
                return Model.str(member.getAsJsonObject(), "nickname");
            }
        }
        return null;
    }

    /** Creates a group on the create screen as the logged-in user; returns the group info screen's intent. */
    private static Intent createGroup(String name) {
        // The name goes in through the custom input item's setRightText, while the description is
        // an EditText filled through Session.type.
        final CreateGroupActivity activity = open(CreateGroupActivity.class, new Intent());
        ((StoreInputItem) activity.findViewById(R.id.groupNameItem)).setRightText(name);
        type(activity, R.id.groupDes, "新品推广沟通");
        // Clearing earlier toasts makes the wait below end on this creation's toast and not on one
        // left by a previous screen.
        ShadowToast.reset();
        clickRight(activity);
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.create_group_sucess), ShadowToast.getTextOfLatestToast());
        // The screen is only finishing after the main looper has advanced 300 ms, so isFinishing
        // is checked after that idle and the group info intent is read last.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(activity.isFinishing());
        return nextStarted(activity);
    }

    private static void addMember(String gid, String realname) {
        // Waits for candidates to load, selects one by displayed name and confirms; success comes
        // back to the caller as RESULT_OK with refresh set to true.
        final GroupAddMemberActivity activity = open(GroupAddMemberActivity.class, new Intent().putExtra("groupId", gid));
        Backend.waitFor(() -> count(activity, R.id.mListView) > 0);
        row(list(activity, R.id.mListView), R.id.personName, realname).findViewById(R.id.rootLayout).performClick();
        clickRight(activity);
        Backend.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().getBooleanExtra("refresh", false));
    }

    /**
     * The member grid becomes visible only once the group details have loaded, so the returned
     * screen is ready for assertions.
     */
    private static GroupInfoActivity groupInfo(Intent intent) {
        final GroupInfoActivity activity = open(GroupInfoActivity.class, intent);
        Backend.waitFor(() -> activity.findViewById(R.id.personGrid).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void createdGroupShowsInGroupInfoAndMyGroups() {
        login("13800000011");
        MsgGroupActivity groups = open(MsgGroupActivity.class, new Intent());
        // The right button on the my-groups screen leads to the create screen; createGroup then
        // opens that screen itself instead of using the started intent.
        clickRight(groups);
        assertEquals(CreateGroupActivity.class.getName(), nextStarted(groups).getComponent().getClassName());

        Intent info = createGroup("新品推广群");
        String gid = info.getStringExtra("groupId");
        assertEquals(GroupInfoActivity.class.getName(), info.getComponent().getClassName());
        // The creator is stored as the group's uname in the Model, and the SDK group's owner is
        // the same user with the _by_project suffix.
        assertEquals("13800000011", Model.str(group(gid), "uname"));
        assertEquals("13800000011_by_project", EMClient.getInstance().groupManager().getGroup(gid).getOwner());

        GroupInfoActivity activity = groupInfo(info);
        assertEquals("新品推广群", ((StoreInputItem) activity.findViewById(R.id.groupname)).getRightTextString());
        // The total-person row shows the count followed by the user_persons text; it is 1 because
        // a new group holds only its creator.
        assertEquals("1" + activity.getString(R.string.user_persons),
                ((TextView) activity.findViewById(R.id.totalPerson).findViewById(com.dradavia.yj.R.id.rightText)).getText().toString());

        final MsgGroupActivity mine = open(MsgGroupActivity.class, new Intent());
        // The new group can appear only after the list reloads, so the row is searched for again
        // after the wait instead of reusing a view.
        Backend.waitFor(() -> row(list(mine, R.id.groupListView), R.id.groupName, "新品推广群") != null);
        row(list(mine, R.id.groupListView), R.id.groupName, "新品推广群").findViewById(R.id.rootLayout).performClick();
        Intent chat = nextStarted(mine);
        assertEquals(gid, chat.getStringExtra("userId"));
        // The gid goes into userId unchanged, without the suffix that person chats carry, and
        // chatType is 2.
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }

    @Test
    public void ownerAddsAndRemovesAMember() {
        login("13800000001");
        String gid = createGroup("门店巡检群").getStringExtra("groupId");
        addMember(gid, "钱店长");
        // A newly added member has an empty nickname rather than null, which tells it apart from a
        // removed member further down.
        assertEquals("", nickname(gid, "13800000031"));

        final DeleteGroupMemberActivity activity = open(DeleteGroupMemberActivity.class, new Intent().putExtra("groupId", gid));
        // Two rows: the owner and the member just added.
        Backend.waitFor(() -> count(activity, R.id.membersList) == 2);
        // The owner's own row is disabled, so the owner cannot be selected for removal.
        assertFalse(row(list(activity, R.id.membersList), R.id.personName, "王老板").findViewById(R.id.rootLayout).isEnabled());
        row(list(activity, R.id.membersList), R.id.personName, "钱店长").findViewById(R.id.rootLayout).performClick();
        clickRight(activity);
        Backend.waitFor(activity::isFinishing);
        // Only the removed member's lookup turns null; the owner stays in the group.
        assertNull(nickname(gid, "13800000031"));
        assertNotNull(nickname(gid, "13800000001"));
    }

    @Test
    public void memberChangesMyGroupNickname() {
        // The creator is the user who changes the nickname, so the nickname screen acts on the
        // logged-in user's own membership.
        login("13800000031");
        String gid = createGroup("滨江店群").getStringExtra("groupId");
        final ModifiedGroupNickActivity activity = open(ModifiedGroupNickActivity.class, new Intent().putExtra("groupId", gid));
        type(activity, R.id.inputGroupNick, "小钱");
        clickRight(activity);
        Backend.waitFor(activity::isFinishing);

        assertEquals("小钱", nickname(gid, "13800000031"));
        GroupEntity cached = null;
        // Keeps the last entity with a matching gid, so the assertion reads the group list cached
        // in AppUtils, which must change along with the Model; it throws if no cached group
        // matches.
        for (GroupEntity entity : AppUtils.getInstance().getGrouplist()) {
            cached = gid.equals(entity.getGid()) ? entity : cached;
        }
        assertEquals("小钱", cached.getNickname());
    }

    /** Long-presses the member list's row at index; whether the remove dialog shows. */
    private static boolean longPressShowsDialog(String gid, int index) {
        // Both calls pass the same extras, so different outcomes in the test come only from who is
        // logged in and which row is pressed.
        final GroupMenbersActivity members = open(GroupMenbersActivity.class, new Intent().putExtra("gid", gid)
                .putExtra("gset", "2").putExtra("groupOwner", "13800000001"));
        Backend.waitFor(() -> count(members, R.id.membersList) == 2);
        // Idling 100 ms lets the list lay out its children; getChildAt reads the rows on screen,
        // not fresh ones built the way Session.row builds them.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Resetting first keeps a dialog from an earlier step from making the result true.
        ShadowDialog.reset();
        list(members, R.id.membersList).getChildAt(index).findViewById(R.id.rootLayout).performLongClick();
        return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing();
    }

    @Test
    public void onlyTheOwnerRemovesMembersOrDissolves() {
        login("13800000001");
        Intent info = createGroup("促销活动群");
        String gid = info.getStringExtra("groupId");
        addMember(gid, "钱店长");
        // The owner long-pressing row 1, the added member, gets the remove dialog.
        assertTrue(longPressShowsDialog(gid, 1));

        login("13800000031");
        // Logged in as the member, a long press on row 0 shows no dialog.
        assertFalse(longPressShowsDialog(gid, 0));
        GroupInfoActivity asMember = groupInfo(info);
        // two members and the add cell (gset 2), no remove cell
        assertEquals(3, ((GridView) asMember.findViewById(R.id.personGrid)).getAdapter().getCount());
        // For a member the quit button acts without a dialog and removes only that member; the
        // group still exists afterwards.
        asMember.findViewById(R.id.trunOutGroup).performClick();
        Backend.waitFor(asMember::isFinishing);
        assertNull(nickname(gid, "13800000031"));
        assertNotNull(group(gid));

        login("13800000001");
        GroupInfoActivity asOwner = groupInfo(info);
        // For the owner the same button asks for confirmation, and confirming deletes the group
        // from both the Model and the chat SDK.
        asOwner.findViewById(R.id.trunOutGroup).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.waitFor(asOwner::isFinishing);
        assertNull(group(gid));
        assertNull(EMClient.getInstance().groupManager().getGroup(gid));
    }

    @Test
    public void pullingPastTheLastMemberPageSaysNoMore() {
        login("13800000001");
        final GroupMenbersActivity activity = open(GroupMenbersActivity.class, new Intent().putExtra("gid", "G01")
                .putExtra("gset", "1").putExtra("groupOwner", "13800000001"));
        // The G01 member list loads three rows.
        Backend.waitFor(() -> count(activity, R.id.membersList) == 3);
        View refresh = activity.findViewById(R.id.refresh_layout);
        long t = SystemClock.uptimeMillis();
        // A down at y 600, moves up to 570 and then 300, and an up make a pull-up gesture that
        // asks the refresh layout for the next page.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 600, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 570, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 100, 300, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, 100, 300, 0));
        // Reset after the gesture: the load answers later, so the toast arrives after this reset
        // and the wait ends on it.
        ShadowToast.reset();
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.not_more_data), ShadowToast.getTextOfLatestToast());
        // The list still holds three rows, so nothing was appended.
        assertEquals(3, count(activity, R.id.membersList));
    }
}
