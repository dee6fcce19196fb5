package com.lanronex.litlecourse;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import com.lanronex.base.utils.AppUtils;
import com.lanronex.litlecourse.activity.LittleCourseDetailActivity;
import com.lanronex.login.activity.HundredLoginActivity;

import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.concurrent.Callable;

import testsupport.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the course tests: signing a seed user in, waiting, reading rows. */
public final class CourseTesting {

    /**
     * Phone number of the seed store manager. The detail tests count server rows whose uname
     * equals this value, so it must match the stored user.
     */
    public static final String USER = "13800000011";

    private CourseTesting() {
    }

    /** Logs the seed store manager in through the login screen, so AppUtils holds the login data. */
    public static void signIn() {
        // The login request needs the backend running before the screen sends it.
        Backend.start();
        // Clears login data left by an earlier test, so the session is the one created below.
        AppUtils.getInstance().clearData();
        final HundredLoginActivity login = Robolectric.setupActivity(HundredLoginActivity.class);
        ((EditText) login.findViewById(com.lanronex.login.R.id.phoneNumber)).setText(USER);
        ((EditText) login.findViewById(com.lanronex.login.R.id.passWord)).setText("123456");
        login.findViewById(com.lanronex.login.R.id.btn_login).performClick();
        // Login completes asynchronously; a started screen is the sign that the response was
        // handled.
        Backend.waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
        // Each get call removes one recorded start. The loop empties both queues, so its body is
        // meant to stay empty.
        while (shadowOf(login).getNextStartedActivity() != null
                || shadowOf(login).getNextStartedActivityForResult() != null) {
            // started screens are kept app-wide: none of the login's is left for the test to read
        }
    }

    /** Runs the main looper, delayed posts included, until the condition holds (bounded). */
    public static void until(final Callable<Boolean> done) {
        Backend.waitFor(() -> {
            // Each check advances the clock 100 ms, so posts delayed by the code under test also
            // run. A plain idle would leave them pending.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return done.call();
        });
    }

    public static LittleCourseDetailActivity detail(String cid) {
        Intent intent = new Intent().putExtra("little_course_id", cid).putExtra("factory_code", "F01");
        final LittleCourseDetailActivity activity = Robolectric.buildActivity(LittleCourseDetailActivity.class, intent)
                .setup().get();
        // The title is filled only after the detail response is handled, so a non-empty title
        // means the screen has loaded.
        until(() -> ((TextView) activity.findViewById(R.id.title_tvs)).getText().length() > 0);
        return activity;
    }

    public static View row(AdapterView<?> list, int position) {
        // A null convertView makes the adapter build the row from its current data, not reuse one
        // the list already shows.
        return list.getAdapter().getView(position, null, list);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }
}
