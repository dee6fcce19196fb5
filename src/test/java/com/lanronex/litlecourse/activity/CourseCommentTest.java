package com.lanronex.litlecourse.activity;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lanronex.litlecourse.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;
import testsupport.Backend;

import static com.lanronex.litlecourse.CourseTesting.detail;
import static com.lanronex.litlecourse.CourseTesting.row;
import static com.lanronex.litlecourse.CourseTesting.signIn;
import static com.lanronex.litlecourse.CourseTesting.text;
import static com.lanronex.litlecourse.CourseTesting.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CourseCommentTest {

    private StandInServer server;

    @Before
    public void setUp() {
        // Sign-in must come first, because every screen opened afterwards sends requests as the
        // seed user.
        signIn();
        // Backend.start is also called inside signIn; here its returned server is kept so tests
        // can reach the model.
        server = Backend.start();
        // Clears toasts raised during sign-in, so ShadowToast.getTextOfLatestToast only sees this
        // test's toasts.
        ShadowToast.reset();
    }

    /**
     * Row 0 of this list is the header holding the send box, so the first comment is at position 1
     * and an empty list has a count of 1.
     */
    private static ListView comments(LittleCourseDetailActivity activity) {
        return (ListView) activity.findViewById(R.id.video_comment_lv);
    }

    /** Scrolls up to the send box in the list's header, as a user must, types into it and sends. */
    private static void send(ListView list, String comment) {
        // Scrolling back to the top first matters when a test has scrolled to the end; row(list,
        // 0) then yields the header view that holds the send box.
        list.setSelection(0);
        View header = row(list, 0);
        ((EditText) header.findViewById(R.id.comment_send_message_et)).setText(comment);
        header.findViewById(R.id.comment_send_message_tv).performClick();
    }

    /**
     * Selecting the last position, e.g. 6 in a 7-row list, and idling 300 ms gives scroll-driven
     * page loading time to start its request.
     */
    private static void scrollToEnd(ListView list) {
        list.setSelection(list.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    @Test
    public void commentReplyAndLikeAreInTheNextLoad() {
        LittleCourseDetailActivity activity = detail("C04");
        final ListView list = comments(activity);
        // Course C04 starts with no comments: the only row is the header.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id._comment_send_message_rl).getVisibility());

        send(list, "图文讲得很清楚");
        // Two rows means the header plus the new comment.
        until(() -> list.getAdapter().getCount() == 2);
        assertEquals(activity.getString(R.string.comment_success), ShadowToast.getTextOfLatestToast());
        assertEquals("图文讲得很清楚", text(row(list, 1), R.id.item_video_comment_content_tv));
        // After a successful comment the send area is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id._comment_send_message_rl).getVisibility());

        // Likes the new comment; its count text must become "1" once the server answers.
        row(list, 1).findViewById(R.id.item_video_comment_zan_iv).performClick();
        until(() -> text(row(list, 1), R.id.item_video_comment_zan_tv).equals("1"));

        row(list, 1).findViewById(R.id.item_video_comment_re_iv).performClick();
        // The reply screen is started for a result. Robolectric only records that start, so the
        // test builds the screen from the recorded intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(AddCommentReplyActivity.class.getName(), started.intent.getComponent().getClassName());
        final AddCommentReplyActivity reply = Robolectric.buildActivity(AddCommentReplyActivity.class, started.intent)
                .setup().get();
        ((EditText) reply.findViewById(R.id.add_comment_content_et)).setText("谢谢支持");
        reply.findViewById(R.id.add_comment_send_tv).performClick();
        // Sending finishes the reply screen. Its result code and data are then handed back through
        // receiveResult, as the framework would do on return.
        until(reply::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(reply).getResultCode());
        shadowOf(activity).receiveResult(started.intent, shadowOf(reply).getResultCode(), shadowOf(reply).getResultIntent());
        // Replies are shown in a nested list inside the comment row, as "name:text".
        ListView replies = (ListView) row(list, 1).findViewById(R.id.item_video_comment_replay_lv);
        assertEquals("李店长:谢谢支持", text(row(replies, 0), R.id.item_replay_reply_tv));

        // A fresh detail screen reloads everything from the server, so the comment, its like
        // count, its selected like icon and the reply must all have been stored.
        LittleCourseDetailActivity again = detail("C04");
        final ListView reloaded = comments(again);
        until(() -> reloaded.getAdapter().getCount() == 2);
        View comment = row(reloaded, 1);
        assertEquals("图文讲得很清楚", text(comment, R.id.item_video_comment_content_tv));
        assertEquals("1", text(comment, R.id.item_video_comment_zan_tv));
        assertTrue(comment.findViewById(R.id.item_video_comment_zan_iv).isSelected());
        replies = (ListView) comment.findViewById(R.id.item_video_comment_replay_lv);
        assertEquals(1, replies.getAdapter().getCount());
        assertEquals("李店长:谢谢支持", text(row(replies, 0), R.id.item_replay_reply_tv));
        // The counter in the comment widget reads "(1)": one top-level comment, even though there
        // is also one reply.
        assertEquals(again.getString(R.string.course_comment) + "(1)", text(again, R.id.widget_course_comment_tv));
    }

    /**
     * C01 has six comments. The first load shows six rows (the header plus five comments),
     * scrolling loads the sixth, and a further scroll adds nothing because that page was short.
     */
    @Test
    public void commentPagesEndAndStartAgainAfterANewComment() {
        LittleCourseDetailActivity activity = detail("C01");
        final ListView list = comments(activity);
        until(() -> list.getAdapter().getCount() >= 6);
        scrollToEnd(list);
        until(() -> list.getAdapter().getCount() == 7);
        scrollToEnd(list);
        assertEquals(7, list.getAdapter().getCount());
        // The last row holds the comment listed last, "第1条体会".
        assertEquals("学到了，第1条体会", text(row(list, 6), R.id.item_video_comment_content_tv));

        send(list, "再来一条");
        // After the toast, the list drops back to 6 rows: sending a comment reloads from the first
        // page, and the new comment is at row 1.
        until(() -> ShadowToast.getTextOfLatestToast() != null);
        until(() -> list.getAdapter().getCount() == 6);
        assertEquals("再来一条", text(row(list, 1), R.id.item_video_comment_content_tv));
        scrollToEnd(list);
        // Seven comments now exist, so scrolling to the end loads the remaining two: 6 + 2 = 8
        // rows.
        until(() -> list.getAdapter().getCount() == 8);
    }

    @Test
    public void courseLikeCountsAndAFailedLikeCanBeTriedAgain() {
        final LittleCourseDetailActivity activity = detail("C01");
        // Like button for the course as a whole, not for a single comment.
        final View like = activity.findViewById(R.id.widget_type_normal_zan_ll);
        like.performClick();
        until(() -> text(activity, R.id.widget_type_normal_zan_tv).equals("1"));
        assertTrue(activity.findViewById(R.id.widget_type_normal_zan_iv).isSelected());

        // Takes out the like the server just stored, so the server no longer holds the like the
        // screen shows.
        JsonArray likes = server.model().find("courses", "cid", "C01").getAsJsonArray("likes");
        JsonElement mine;
        synchronized (server.model()) {
            mine = likes.remove(0);
        }
        // The next tap is expected to fail with the "课程点赞失败" toast, and the count stays at "1".
        like.performClick();
        until(() -> "课程点赞失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(activity, R.id.widget_type_normal_zan_tv));

        // With the like restored, the next tap succeeds as an unlike: the count returns to "0" and
        // the icon is deselected.
        synchronized (server.model()) {
            likes.add(mine);
        }
        like.performClick();
        until(() -> text(activity, R.id.widget_type_normal_zan_tv).equals("0"));
        assertFalse(activity.findViewById(R.id.widget_type_normal_zan_iv).isSelected());
    }
}
