/*
 * Robolectric tests of the settings-side screens: profile editing with an avatar upload, factory
 * switching, password change, update check and download, cache clearing, logout and the about
 * page. Each test starts the backend and marks external storage as mounted. It logs in through the
 * MeSession helpers or the shared AppUtils singleton, then drives the real views. Results are read
 * from toasts, started intents, result codes, preferences and the server's model, so a test fails
 * if the screen shows the right thing but stores the wrong one.
 */
package com.prirovia.hundred.hundredme.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.google.gson.JsonObject;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.login.activity.HundredLoginActivity;
import com.prirovia.hundred.hundredme.R;
import com.prirovia.hundred.hundredme.entity.UserInfoEntity;
import com.prirovia.hundred.hundredme.request.UpdataManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import standin.Model;
import standin.StandInServer;
import testsupport.Backend;

import static com.prirovia.hundred.hundredme.MeSession.addUser;
import static com.prirovia.hundred.hundredme.MeSession.confirmDialog;
import static com.prirovia.hundred.hundredme.MeSession.login;
import static com.prirovia.hundred.hundredme.MeSession.loginOk;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeSettingsTest {

    private StandInServer server;
    /**
     * The application context gives the cache and external-files directories that tests write into
     * and check.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        server = Backend.start();
        // Storage is reported as mounted, so code that reads the external directory takes its
        // normal path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void profileSaveUploadsTheNewAvatarAndSavesTheFields() throws Exception {
        addUser(server, "13800000041", "3");
        loginOk("13800000041");
        // UserInfoData is an inner class, so it can only be built from an instance of
        // UserInfoEntity.
        UserInfoEntity.UserInfoData data = new UserInfoEntity().new UserInfoData();
        data.uname = "13800000041";
        data.position = "3";
        data.sname = "测试一店";
        data.usex = "男";
        data.urealname = "测试41";
        // Empty avatar and WeChat fields make the later asserts show values that the save itself
        // produced.
        data.uimgurl = "";
        data.uweixin = "";
        MyProfileActivity activity = Robolectric.buildActivity(MyProfileActivity.class,
                new Intent().putExtra("user_info_item", data)).setup().get();
        // Position "3" is shown as its label, the same one the company tests map to "3".
        assertEquals("店员", text(activity, R.id.my_profile_position_tv));

        click(activity, R.id.my_profile_head_rl);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup is found through the application shadow because it is not attached to the
        // activity's views.
        popup.getContentView().findViewById(com.dradavia.yj.R.id.photo_select).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.dradavia.yj.photoSelector.photoselector.ui.PhotoSelectorActivity", pick.getComponent().getClassName());
        // key_max 1 asks the selector for a single photo.
        assertEquals(1, pick.getIntExtra("key_max", 0));
        File photo = new File(app.getExternalFilesDir(null), "photo.jpg");
        // The file has to exist because the screen passes its path on to the crop step.
        Files.write(photo.toPath(), new byte[]{1, 2, 3});
        // Simulates the selector returning, with the paths in the "photos" string list.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("photos", new ArrayList<>(Arrays.asList(photo.getAbsolutePath()))));

        Intent crop = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop request must point at the chosen file's Uri.
        assertEquals(Uri.fromFile(photo), crop.getData());
        byte[] cropped = {9, 8, 7, 6};
        // Plays the crop app's part by writing different bytes to the EXTRA_OUTPUT path the screen
        // chose.
        Files.write(new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath(), cropped);
        // Null data: the screen must read the cropped image from its own output file.
        shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);

        click(activity, R.id.my_profile_weiXin_rl);
        // The WeChat row opens a text dialog, and the typed value is sent with the save.
        confirmDialog("wx41");
        click(activity, com.dradavia.yj.R.id.right_tv);
        Backend.waitFor(activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        JsonObject user = server.model().find("users", "uname", "13800000041");
        assertEquals("wx41", Model.str(user, "uweixin"));
        String url = Model.str(user, "uimgurl");
        // The URL is given in the message so a failure shows what was stored.
        assertTrue(url, url.contains("/fileupload/files/"));
        // The logged-in user's cached avatar URL is updated along with the server.
        assertEquals(url, AppUtils.getInstance().getUimgurl());
        // Downloading the stored URL and comparing with the crop bytes shows that the crop output
        // was uploaded, not the picked photo.
        try (InputStream in = new URL(url).openStream()) {
            assertArrayEquals(cropped, in.readAllBytes());
        }
    }

    @Test
    public void switchedCompanyLastsUntilLogout() {
        // Clears the singleton so no factory left over from an earlier test changes the starting
        // F01.
        AppUtils.getInstance().clearData();
        loginOk("13800000004");
        SwitchFactoryActivity activity = Robolectric.setupActivity(SwitchFactoryActivity.class);
        assertEquals("F01", AppUtils.getInstance().getCurrentFactoryCode());
        ListView list = (ListView) activity.findViewById(R.id.switch_factory_lv);
        // Picking row 1 switches to F02 and closes the screen at once, without a server round
        // trip.
        shadowOf(list).performItemClick(1);

        assertEquals("F02", AppUtils.getInstance().getCurrentFactoryCode());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());

        // Logging out, then logging in as another account, must bring back the default F01.
        click(Robolectric.setupActivity(SettingActivity.class), R.id.setting_exit_tv);
        loginOk("13800000003");
        assertEquals("F01", AppUtils.getInstance().getCurrentFactoryCode());
    }

    @Test
    public void changedPasswordIsTheOneThatLogsIn() {
        addUser(server, "13800000042", "3");
        loginOk("13800000042");
        SettingPasswordActivity activity = Robolectric.setupActivity(SettingPasswordActivity.class);
        type(activity, R.id.setting_password_pre_et, "123456");
        type(activity, R.id.setting_password_new_et, "newpass9");
        type(activity, R.id.setting_password_re_et, "newpass9");
        // Empties the start queue, so the intent waited for below comes from this click.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(activity, com.dradavia.yj.R.id.right_tv);
        final Intent[] started = new Intent[1];
        // The one-element array lets the lambda store the intent it found, since captured locals
        // must be effectively final.
        Backend.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);

        assertEquals(HundredLoginActivity.class.getName(), started[0].getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // The old password no longer works, and the refusal message is the latest toast.
        assertNull(login("13800000042", "123456"));
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // The account name stays in preferences after the forced return to login.
        assertEquals("13800000042", SharedPreferencesUtil.getString(app, "account"));
        assertTrue(login("13800000042", "newpass9") != null);
    }

    @Test
    public void passwordFormRulesAndAWrongOldPassword() {
        addUser(server, "13800000043", "3");
        loginOk("13800000043");
        SettingPasswordActivity activity = Robolectric.setupActivity(SettingPasswordActivity.class);
        // Each row holds the old, new and repeated passwords and the toast expected. The rows
        // cover a mismatch, a new password equal to the old one, and one shorter than six
        // characters.
        String[][] cases = {
                {"123456", "abcdefg", "abcdefh", activity.getString(R.string.password_not_same)},
                {"123456", "123456", "123456", activity.getString(R.string.password_old_same)},
                {"123456", "abc", "abc", activity.getString(R.string.password_not_six)}};
        for (String[] c : cases) {
            type(activity, R.id.setting_password_pre_et, c[0]);
            type(activity, R.id.setting_password_new_et, c[1]);
            type(activity, R.id.setting_password_re_et, c[2]);
            click(activity, com.dradavia.yj.R.id.right_tv);
            // These toasts are asserted straight after the click, so the rules must be checked
            // locally, before any request.
            assertEquals(c[3], ShadowToast.getTextOfLatestToast());
        }

        type(activity, R.id.setting_password_pre_et, "654321");
        type(activity, R.id.setting_password_new_et, "newpass9");
        type(activity, R.id.setting_password_re_et, "newpass9");
        // Resetting ensures the toast waited for is the server's answer, not the last form-rule
        // toast.
        ShadowToast.reset();
        click(activity, com.dradavia.yj.R.id.right_tv);
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // The stored hash is still the MD5 of the original password, so the refused change wrote
        // nothing.
        assertEquals(Model.md5("123456"), Model.str(server.model().find("users", "uname", "13800000043"), "upassword"));
    }

    @Test
    public void updateCheckTellsTheSameVersionAndDownloadsANewerOne() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        ShadowToast.reset();
        // With no release above the app's version, the check ends in the up-to-date toast.
        click(activity, R.id.updateSoft);
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.is_the_newlest), ShadowToast.getTextOfLatestToast());

        JsonObject release = new JsonObject();
        release.addProperty("version", "1.1");
        release.addProperty("file", "hundred-1.1.apk");
        // Adds a release whose version "1.1" is above the "V1.0" the about test shows, so the next
        // check offers an update.
        server.model().table("versions").add(release);
        try {
            click(activity, R.id.updateSoft);
            // getMessage returns a CharSequence, hence String.valueOf before comparing.
            Backend.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && activity.getString(R.string.please_update).equals(
                    String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
            ShadowToast.reset();
            // Toasts are reset first so the wait below catches the toast that ends the download.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            // The latest dialog at this point is the download progress dialog.
            Dialog progress = ShadowDialog.getLatestDialog();

            // the stand-in's file is no package signed like this app: downloaded, then refused
            assertTrue(((ProgressBar) progress.findViewById(R.id.pb_update_progress)).getProgress() > 0);
            assertEquals(activity.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
            // The refused download must not be left at the install path.
            assertFalse(new File(Environment.getExternalStorageDirectory(), "updateApkFile/baiqiang.Apk").exists());
        } finally {
            // The release is removed even on failure, so later tests find no newer version.
            server.model().table("versions").remove(release);
        }
    }

    @Test
    public void failedDownloadIsToldOnTheMainThread() {
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        ShadowToast.reset();
        // Replacing "app/" in the base URL points the download at a file the server does not have.
        new UpdataManager(activity, server.baseUrl().replace("app/", "download/none.apk")).showDownloadDialog();
        // Waiting for the toast shows the failure reached the UI instead of being lost on the
        // download thread.
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals(activity.getString(R.string.download_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void clearCacheEmptiesTheAppCache() throws Exception {
        File cached = new File(app.getCacheDir(), "img/cached.bin");
        cached.getParentFile().mkdirs();
        // Three kilobytes make the shown size differ from the zero text.
        Files.write(cached.toPath(), new byte[3 * 1024]);
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        assertNotEquals(activity.getString(R.string.cache_zero), text(activity, R.id.cacheSize));

        click(activity, R.id.setting_clear_cache_rl);
        // Clearing updates the size text within the click, without any wait.
        assertEquals(activity.getString(R.string.cache_zero), text(activity, R.id.cacheSize));
        assertFalse(cached.exists());
        // Only the contents are deleted; the cache directory itself stays.
        assertTrue(app.getCacheDir().exists());
    }

    @Test
    public void logoutGoesBackToLogin() {
        loginOk("13800000011");
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        // Clears earlier starts so the next intent is the one logout starts.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        click(activity, R.id.setting_exit_tv);

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(HundredLoginActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Logout also turns off auto-login, so the next launch asks for credentials.
        assertFalse(SharedPreferencesUtil.getBoolean(app, "isAutologin"));
    }

    @Test
    public void aboutShowsTheVersionAndOpensTheHelpPage() {
        AboutActivity activity = Robolectric.setupActivity(AboutActivity.class);
        assertEquals("V1.0", text(activity, R.id.about_app_version_tv));
        click(activity, R.id.noResponse);
        // The help row starts NoResponseActivity.
        assertEquals(NoResponseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
