/*
 * Exercises the login module's screens end to end under Robolectric: the startup screen, the login
 * form, company registration and password reset, against the backend that Backend.start() returns
 * before each test. Each test types into fields by id and clicks buttons. Because the requests
 * finish asynchronously, it then polls with Backend.waitFor until an activity is started, a toast
 * appears or the screen finishes. Results are read from the started intent's class name, toasts,
 * values saved through SharedPreferencesUtil, fields of AppUtils.getInstance() and the EMClient
 * current user. The server's model supplies the SMS codes sent during registration and reset, and
 * the reset test writes the seed user's password back into it.
 */
package com.lanronex.login.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.dradavia.yj.Util.MD5Utils;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.hyphenate.chat.EMClient;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.login.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import standin.StandInServer;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {

    /**
     * The main screen is compared by class name string against each started intent's component.
     */
    private static final String MAIN = "com.prirovia.hundred.activity.HundredMainActivity";
    /**
     * Assigned in setUp; the registration and reset tests read SMS codes from its model, and the
     * reset test rewrites a user record there.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = Backend.start();
    }

    /**
     * Robolectric removes the intent it returns from the activity's queue, so a second call gives
     * the next start or null.
     */
    private static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** Fills the login form, taps login and waits until the main screen is started or a toast shows. */
    private static Intent login(String phone, String password) {
        // Each call builds a new login screen, so one test can log in several times, as the
        // registration and reset tests do.
        final HundredLoginActivity activity = Robolectric.setupActivity(HundredLoginActivity.class);
        type(activity, R.id.phoneNumber, phone);
        type(activity, R.id.passWord, password);
        // Clearing toasts first stops the wait below from ending at once on a toast left over from
        // an earlier step.
        ShadowToast.reset();
        click(activity, R.id.btn_login);
        // A one-element array lets the lambda store the intent it saw, because a captured local
        // variable must be effectively final.
        final Intent[] started = new Intent[1];
        // The wait ends on either outcome; after a rejected login no activity starts, so
        // started[0] stays null and callers assert null before reading the toast.
        Backend.waitFor(() -> (started[0] = nextStarted(activity)) != null || ShadowToast.getTextOfLatestToast() != null);
        return started[0];
    }

    @Test
    public void firstRunShowsRegisterAndLogin() {
        StartupActity activity = Robolectric.setupActivity(StartupActity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.register).getVisibility());
        // On a first run isAutologin already reads true before any click.
        assertTrue(SharedPreferencesUtil.getBoolean(activity, "isAutologin"));

        click(activity, R.id.login);
        assertEquals(HundredLoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
        // Clicking login sets isFirstLogin, starts the login screen and finishes the startup
        // screen.
        assertTrue(SharedPreferencesUtil.getBoolean(activity, "isFirstLogin"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void laterRunLogsInWithStoredAccount() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // These values match what a successful login saves: the account and the MD5 of the plain
        // password, as loginWithSeedUserReachesMainScreen checks.
        SharedPreferencesUtil.putBoolean(context, "isFirstLogin", true);
        SharedPreferencesUtil.putBoolean(context, "isAutologin", true);
        SharedPreferencesUtil.putString(context, "account", "13800000002");
        SharedPreferencesUtil.putString(context, "password", MD5Utils.md5("123456"));

        final StartupActity activity = Robolectric.setupActivity(StartupActity.class);
        // With the stored flags the startup screen hides its login button and logs in by itself.
        assertEquals(View.GONE, activity.findViewById(R.id.login).getVisibility());
        // Advancing the main looper clock by 1500 ms runs work posted with delays up to that time
        // before polling for the started screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        final Intent[] started = new Intent[1];
        Backend.waitFor(() -> (started[0] = nextStarted(activity)) != null);

        assertEquals(MAIN, started[0].getComponent().getClassName());
        assertEquals("2", AppUtils.getInstance().getItype());
        assertEquals("F01", AppUtils.getInstance().getFactotyCode());
        // The chat user is the stored account with "_by_project" appended, so it shows the chat
        // login used the stored account.
        assertEquals("13800000002_by_project", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void loginWithSeedUserReachesMainScreen() {
        Intent started = login("13800000011", "123456");

        assertEquals(MAIN, started.getComponent().getClassName());
        assertEquals("S01", AppUtils.getInstance().getScode());
        assertEquals("2", AppUtils.getInstance().getPosition());
        assertEquals("13800000011", SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), "account"));
        assertEquals(MD5Utils.md5("123456"), SharedPreferencesUtil.getString(RuntimeEnvironment.getApplication(), "password"));
    }

    @Test
    public void wrongPasswordShowsServerMessage() {
        // A wrong password produces a toast and no started activity, so login returns null.
        assertNull(login("13800000011", "654321"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrShortFieldsAreRefusedWithoutRequest() {
        HundredLoginActivity activity = Robolectric.setupActivity(HundredLoginActivity.class);
        // Typing "1" and then clearing it leaves the phone field empty, so the first click must
        // give the empty-phone message.
        type(activity, R.id.phoneNumber, "1");
        type(activity, R.id.phoneNumber, "");
        click(activity, R.id.btn_login);
        assertEquals(activity.getString(R.string.phonenumber_cannout_be_null), ShadowToast.getTextOfLatestToast());

        type(activity, R.id.phoneNumber, "13800000011");
        // Five characters is one short of six, so the click must give the password-length message
        // instead.
        type(activity, R.id.passWord, "12345");
        click(activity, R.id.btn_login);
        assertEquals(activity.getString(R.string.password_cannot_less_than_six), ShadowToast.getTextOfLatestToast());
        assertNull(nextStarted(activity));
    }

    @Test
    public void phoneFieldKeepsElevenDigits() {
        HundredLoginActivity activity = Robolectric.setupActivity(HundredLoginActivity.class);
        // Twelve digits typed leave the first eleven, and "13a" leaves "13", so the field caps the
        // length at 11 and drops non-digits.
        type(activity, R.id.phoneNumber, "138000000111");
        assertEquals("13800000011", ((EditText) activity.findViewById(R.id.phoneNumber)).getText().toString());
        type(activity, R.id.phoneNumber, "13a");
        assertEquals("13", ((EditText) activity.findViewById(R.id.phoneNumber)).getText().toString());
    }

    @Test
    public void registeredCompanyAccountCanLogIn() {
        final RegisterAcountActivity activity = Robolectric.buildActivity(RegisterAcountActivity.class,
                new Intent().putExtra("fromStartup", true)).setup().get();
        type(activity, R.id.phoneNumber, "13700000001");
        click(activity, R.id.getMsgCode);
        // Tapping the code button is expected to make the server record a code for this phone; the
        // test waits until it does.
        Backend.waitFor(() -> server.model().smsCode("13700000001") != null);
        type(activity, R.id.password, "abc123");
        type(activity, R.id.companyText, "新开商贸公司");
        type(activity, R.id.personText, "陈总");

        // Picks a code that is sure to differ from the real one: "111111" if the server's code is
        // "000000", otherwise "000000".
        type(activity, R.id.msgCodeText, "000000".equals(server.model().smsCode("13700000001")) ? "111111" : "000000");
        click(activity, R.id.btn_register);
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        // A wrong code shows the server's message and leaves the form open for another try.
        assertFalse(activity.isFinishing());

        type(activity, R.id.msgCodeText, server.model().smsCode("13700000001"));
        click(activity, R.id.btn_register);
        // With the right code the screen finishes, shows the success toast and starts the login
        // screen.
        Backend.waitFor(activity::isFinishing);
        assertEquals(activity.getString(R.string.rigster_success), ShadowToast.getTextOfLatestToast());
        assertEquals(HundredLoginActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // The new account logs in with the password given at registration, and its position is
        // "1", while the seeded user in loginWithSeedUserReachesMainScreen has "2".
        assertEquals(MAIN, login("13700000001", "abc123").getComponent().getClassName());
        assertEquals("1", AppUtils.getInstance().getPosition());
    }

    @Test
    public void resetPasswordReplacesTheOldOne() {
        final ForgetPassActivity activity = Robolectric.setupActivity(ForgetPassActivity.class);
        type(activity, R.id.phoneNumber, "13800000021");
        click(activity, R.id.getMsgCode);
        Backend.waitFor(() -> server.model().smsCode("13800000021") != null);
        type(activity, R.id.msgCodeText, server.model().smsCode("13800000021"));
        type(activity, R.id.password, "newpass1");
        click(activity, R.id.btn_OK);
        Backend.waitFor(activity::isFinishing);

        // After the reset the old password is refused (null intent) and only the new one reaches
        // the main screen.
        assertNull(login("13800000021", "123456"));
        assertEquals(MAIN, login("13800000021", "newpass1").getComponent().getClassName());
        // the seed's password again, for the tests that log in as this clerk
        server.model().find("users", "uname", "13800000021").addProperty("upassword", standin.Model.md5("123456"));
    }
}
