package com.prirovia.hundred.hundredme;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;

import com.google.gson.JsonObject;
import com.lanronex.login.activity.HundredLoginActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;
import testsupport.Backend;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Helpers of the Me part's tests: a user of the seed's dealer, logging in, and dialogs. */
public final class MeSession {

    private MeSession() {
    }

    /** A company of its own (dealer D51, store S51) for the Me tests, so the seed's stay as they are. */
    public static final String DEALER = "D51", STORE = "S51", STORE_NAME = "测试一店";

    /** A store user (itype 1) of the test company. */
    public static void addUser(StandInServer server, String phone, String position) {
        // The test company is added once per model. Later calls reuse it.
        if (server.model().find("dealers", "dcode", DEALER) == null) {
            JsonObject dealer = new JsonObject();
            dealer.addProperty("dcode", DEALER);
            dealer.addProperty("dname", "测试商贸");
            server.model().table("dealers").add(dealer);
            JsonObject store = new JsonObject();
            store.addProperty("scode", STORE);
            store.addProperty("sname", STORE_NAME);
            store.addProperty("dcode", DEALER);
            store.addProperty("fcode", "F01");
            store.addProperty("acode", "A01");
            server.model().table("stores").add(store);
        }
        // An existing user is left as it is, so a repeated call does not change its position.
        if (server.model().find("users", "uname", phone) == null) {
            JsonObject user = new JsonObject();
            user.addProperty("uname", phone);
            // Every added user logs in with 123456, stored as its Model.md5 hash.
            user.addProperty("upassword", standin.Model.md5("123456"));
            // The real name ends with the phone from its tenth character, e.g. 13800000061 gives
            // 测试61.
            user.addProperty("urealname", "测试" + phone.substring(9));
            user.addProperty("usex", "男");
            user.addProperty("uweixin", "");
            user.addProperty("uimgurl", "");
            user.addProperty("itype", "1");
            user.addProperty("scode", STORE);
            user.addProperty("position", position);
            server.model().table("users").add(user);
        }
    }

    /** Logs in on the login screen; the intent it starts on success, or null after a toast. */
    public static Intent login(String phone, String password) {
        final HundredLoginActivity activity = Robolectric.setupActivity(HundredLoginActivity.class);
        ((EditText) activity.findViewById(com.lanronex.login.R.id.phoneNumber)).setText(phone);
        ((EditText) activity.findViewById(com.lanronex.login.R.id.passWord)).setText(password);
        // Reset so a toast left by an earlier login is not taken as this one's failure.
        ShadowToast.reset();
        activity.findViewById(com.lanronex.login.R.id.btn_login).performClick();
        final Intent[] started = new Intent[1];
        // Ends on whichever comes first. After a failure toast started[0] stays null.
        Backend.waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null
                || ShadowToast.getTextOfLatestToast() != null);
        return started[0];
    }

    public static void loginOk(String phone) {
        assertNotNull(login(phone, "123456"));
    }

    /** Types into the latest edit dialog (if text is given) and presses its positive button. */
    public static void confirmDialog(String text) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // null skips typing, for dialogs that only ask for confirmation.
        if (text != null) {
            ((EditText) shadowOf(dialog).getView()).setText(text);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** Starts the screen the activity asked for, as the system would. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Activity from, Class<T> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        org.junit.Assert.assertEquals(cls.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** Hands the finished child's result back to the parent that started it. */
    public static void returnResult(Activity parent, Activity child) {
        // Robolectric does not deliver results between activities built by hand. receiveResult
        // matches the child's intent to the request it was started for, so the child must have
        // been started for result from this parent.
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }
}
