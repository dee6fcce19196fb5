/*
 * Robolectric tests of the remarks list, which shows the user's comments on courses, and of the
 * feedback screen. Comments are added straight into the server's "comments" table, and every added
 * crid is recorded in added. The @After method removes each added comment again, so other tests
 * that count the seeded comments see the seed unchanged. Tests log in with loginOk, open the
 * screen, wait for the asynchronous load, then check the adapter's items, the intents started and
 * the server's tables.
 */
package com.prirovia.hundred.hundredme.activity;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.prirovia.hundred.hundredme.R;
import com.prirovia.hundred.hundredme.entity.MyCommentListEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.Model;
import standin.StandInServer;
import testsupport.Backend;

import static com.prirovia.hundred.hundredme.MeSession.addUser;
import static com.prirovia.hundred.hundredme.MeSession.loginOk;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RemarkOpinionTest {

    private StandInServer server;
    /**
     * Ids of the comments this test added, in insertion order. It is consulted only by
     * dropAddedComments.
     */
    private final java.util.List<String> added = new java.util.ArrayList<>();

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /** The course tests count the seed's comments on these courses. */
    @After
    public void dropAddedComments() {
        for (String crid : added) {
            // find returns one record per crid, so every crid added must be unique.
            server.model().table("comments").remove(server.model().find("comments", "crid", crid));
        }
    }

    @Test
    public void remarksListMyCommentsNewestFirstAndOpenTheCourse() {
        addUser(server, "13800000045", "3");
        addComment("CR451", "C01", "13800000045", "陈列的讲解很实用");
        addComment("CR452", "C02", "13800000045", "已在店里试用");
        loginOk("13800000045");
        MeRemarkActivity activity = Robolectric.setupActivity(MeRemarkActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.me_remark_lv);
        // Only the two comments added for this new user are counted, because the list holds the
        // logged-in user's own comments.
        Backend.waitFor(() -> list.getAdapter().getCount() == 2);

        MyCommentListEntity.CommentData first = (MyCommentListEntity.CommentData) list.getAdapter().getItem(0);
        // The later-added comment on C02 comes first, so newest means last added. Its title is
        // taken from the course record.
        assertEquals(Model.str(server.model().find("courses", "cid", "C02"), "title"), first.title);
        list.getAdapter().getView(0, null, list).findViewById(R.id.commentLayout).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.lanronex.litlecourse.activity.LittleCourseDetailActivity", started.getComponent().getClassName());
        // Tapping the comment area opens the course detail with the course id as
        // "little_course_id".
        assertEquals("C02", started.getStringExtra("little_course_id"));
    }

    private void addComment(String crid, String cid, String uname, String content) {
        JsonObject comment = new JsonObject();
        comment.addProperty("crid", crid);
        comment.addProperty("cid", cid);
        comment.addProperty("uname", uname);
        comment.addProperty("content", content);
        server.model().table("comments").add(comment);
        // Recording the crid is what lets the @After method remove it.
        added.add(crid);
    }

    @Test
    public void remarksLoadTheNextPageAtTheEnd() {
        addUser(server, "13800000044", "3");
        for (int i = 1; i <= 12; i++) {
            // "CR44" + i gives unique ids CR441 to CR4412 for twelve comments.
            addComment("CR44" + i, "C01", "13800000044", "评论" + i);
        }
        loginOk("13800000044");
        MeRemarkActivity activity = Robolectric.setupActivity(MeRemarkActivity.class);
        ListView list = (ListView) activity.findViewById(R.id.me_remark_lv);
        // The first page holds ten comments, so two are left for the next page.
        Backend.waitFor(() -> list.getAdapter().getCount() == 10);

        // Selecting the last loaded row is what asks for the next page.
        list.setSelection(9);
        Backend.waitFor(() -> list.getAdapter().getCount() == 12);
        // With newest first, the comment added first is the last of all twelve.
        assertEquals("评论1", ((MyCommentListEntity.CommentData) list.getAdapter().getItem(11)).content);
    }

    @Test
    public void feedbackIsSubmittedAndTheScreenCloses() {
        loginOk("13800000011");
        MeOpinionActivity activity = Robolectric.setupActivity(MeOpinionActivity.class);
        activity.findViewById(com.dradavia.yj.R.id.right_tv).performClick();
        // An empty submission is refused locally with a toast, and the screen stays open.
        assertEquals(activity.getString(R.string.opinion_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        ((EditText) activity.findViewById(R.id.me_opinion_et)).setText("希望增加夜间模式");
        activity.findViewById(com.dradavia.yj.R.id.right_tv).performClick();
        Backend.waitFor(activity::isFinishing);
        JsonArray feedbacks = server.model().table("feedbacks");
        // The newest feedback is the last row of the table, so this reads what the submit just
        // added.
        JsonObject last = feedbacks.get(feedbacks.size() - 1).getAsJsonObject();
        assertEquals("13800000011", Model.str(last, "uname"));
        assertEquals("希望增加夜间模式", Model.str(last, "content"));
    }
}
