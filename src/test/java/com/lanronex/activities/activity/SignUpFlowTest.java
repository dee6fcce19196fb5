/*
 * Walks a team sign-up through the grouped stage page, SignUpChooseActivity and
 * RPTransferActivity. The activities are built separately, so each result is read from one
 * screen's shadow and handed to its caller with receiveResult. openSignUp runs the shared steps up
 * to the transfer launch, and each test then ends the transfer unpaid or paid. dropSignUp removes
 * sign-ups for store S01 afterwards.
 */
package com.lanronex.activities.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;

import com.easemob.redpacketui.ui.activity.RPTransferActivity;
import com.google.gson.JsonArray;
import com.lanronex.activities.R;
import com.lanronex.report.SignIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.Model;
import standin.StandInServer;
import testsupport.Backend;

import static com.lanronex.activities.activity.ActivityCentreTest.extra;
import static com.lanronex.activities.activity.ActivityCentreTest.row;
import static com.lanronex.activities.activity.ActivityCentreTest.start;
import static com.lanronex.activities.activity.ActivityCentreTest.text;
import static com.lanronex.activities.activity.ActivityCentreTest.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Team sign-up from the stage page: pick a group, pay the fee through the red-packet transfer, submit. */
@RunWith(RobolectricTestRunner.class)
public class SignUpFlowTest {

    private StandInServer server;
    private ActiveGroupStageActivity page;
    private SignUpChooseActivity choose;
    /**
     * Holds the request the choose screen used to start the transfer, so the payment result can be
     * delivered against that same request.
     */
    private ShadowActivity.IntentForResult transfer;
    private Intent signUp;

    @Before
    public void openSignUp() {
        server = Backend.start();
        SignIn.as("13800000001");
        page = start(ActiveGroupStageActivity.class, extra("sid", "ST02"));
        // ST02's sign-up closes in 2099, so the sign-up area appears once the data has loaded; one
        // store has already applied.
        until(() -> page.findViewById(R.id.signUpLayout).getVisibility() == View.VISIBLE);
        assertEquals("报名截止：2099-06-30", text(page, R.id.sigupEndTime));
        assertEquals("已有1家报名", text(page, R.id.limitNumber));

        // The sign-up button starts the choose screen for a result, with a fee of 200. Its intent
        // is kept to start that screen and, later, to answer the page.
        page.findViewById(R.id.immSingup).performClick();
        ShadowActivity.IntentForResult next = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("200", next.intent.getStringExtra("money"));
        signUp = next.intent;
        choose = start(SignUpChooseActivity.class, signUp);
        ShadowToast.reset();
        // Confirming before a group is picked only shows a toast.
        choose.findViewById(R.id.confirm).performClick();
        assertEquals("请选择要加入的组", ShadowToast.getTextOfLatestToast());

        AdapterView<?> grid = choose.findViewById(com.dradavia.yj.R.id.view_horizon_gv);
        row(grid, 1).findViewById(R.id.checked).performClick();
        assertEquals("东风队", text(choose, R.id.groupName));
        choose.findViewById(R.id.confirm).performClick();
        transfer = shadowOf(choose).getNextStartedActivityForResult();
        assertEquals("200", transfer.intent.getStringExtra("money_transfer_amount"));
    }

    @After
    public void dropSignUp() {
        JsonArray applies = server.model().table("activityapplies");
        // Walking backwards keeps the indices of rows not yet checked from shifting when a row is
        // removed.
        for (int i = applies.size() - 1; i >= 0; i--) {
            if ("S01".equals(Model.str(applies.get(i).getAsJsonObject(), "scode"))) {
                applies.remove(i);
            }
        }
    }

    private void payResult(RPTransferActivity screen) {
        // Passes the transfer screen's result code and data to the choose screen as the answer to
        // its transfer request.
        shadowOf(choose).receiveResult(transfer.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    @Test
    public void unpaidTransferSignsNothingUp() throws Exception {
        RPTransferActivity screen = Robolectric.buildActivity(RPTransferActivity.class, transfer.intent).setup().get();
        screen.finish();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
        payResult(screen);
        // The sleep gives any background work time to run, and idling runs what it posts;
        // afterwards the choose screen is still open and ST02 keeps only its earlier sign-up.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(choose.isFinishing());
        assertEquals(1, server.model().filter("activityapplies", "sid", "ST02").size());
    }

    @Test
    public void paidTransferSubmitsAndThePageReloads() {
        RPTransferActivity screen = Robolectric.buildActivity(RPTransferActivity.class, transfer.intent).setup().get();
        // Paying sets an OK result. Once that is delivered, the choose screen submits, finishes
        // with RESULT_OK, and the stored S01 sign-up carries GR01, the group that was picked.
        screen.pay("200");
        payResult(screen);
        until(choose::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(choose).getResultCode());
        assertEquals("GR01", Model.str(server.model().find("activityapplies", "scode", "S01"), "gid"));

        Intent back = shadowOf(choose).getResultIntent();
        // The choose screen's result goes back to the page as the answer to its sign-up request,
        // and the page reloads in the joined state.
        shadowOf(page).receiveResult(signUp, Activity.RESULT_OK, back);
        until(() -> "已报名".equals(text(page, R.id.activeStatus)));
        assertEquals(View.GONE, page.findViewById(R.id.signUpLayout).getVisibility());
        assertEquals("东风队", text(page, R.id.joinGroupName));
        assertEquals(View.VISIBLE, page.findViewById(R.id.joinGroupName).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.alreadyIn).getVisibility());
        AdapterView<?> grid = page.findViewById(com.dradavia.yj.R.id.view_horizon_gv);
        assertEquals(2, grid.getAdapter().getCount());
        assertTrue(text(row(grid, 0), R.id.groupNumber).contains("1"));

        final MyActivitiesActivity mine = start(MyActivitiesActivity.class, new Intent());
        final AdapterView<?> list = mine.findViewById(R.id.mListView);
        // My activities now shows two rows, with the new sign-up second and marked 已报名.
        until(() -> list.getAdapter().getCount() == 2);
        assertEquals("已报名", text(row(list, 1), R.id.activStatus));
    }
}
