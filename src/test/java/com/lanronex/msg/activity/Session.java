/*
 * Shared helpers for the msg tests: login signs a user in through the app's own login screen, and
 * the others open activities, type text, click the title bar's right button, read started intents
 * and find list rows. Every helper works through Robolectric, so clicks and started intents stay
 * in-process, and open returns an activity already set up.
 */
package com.lanronex.msg.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lanronex.base.utils.AppUtils;
import com.lanronex.login.activity.HundredLoginActivity;
import com.lanronex.msg.R;

import org.robolectric.Robolectric;

import testsupport.Backend;

import static org.robolectric.Shadows.shadowOf;

/** Logs a seed user in through the login screen, and small view helpers for the msg tests. */
final class Session {

    private Session() {
    }

    /** Logs in as the seed user (password 123456), after the logout the app does between accounts. */
    static void login(String phone) {
        // Backend.start runs before the login screen can make its request, and clearData drops
        // whatever the previous login left in AppUtils.
        Backend.start();
        AppUtils.getInstance().clearData();
        final HundredLoginActivity activity = Robolectric.setupActivity(HundredLoginActivity.class);
        type(activity, com.lanronex.login.R.id.phoneNumber, phone);
        type(activity, com.lanronex.login.R.id.passWord, "123456");
        activity.findViewById(com.lanronex.login.R.id.btn_login).performClick();
        // Login counts as done once the screen starts its next activity; getNextStartedActivity
        // takes that intent off the queue, so tests do not see it afterwards.
        Backend.waitFor(() -> shadowOf(activity).getNextStartedActivity() != null);
    }

    static <T extends Activity> T open(Class<T> screen, Intent extras) {
        return Robolectric.buildActivity(screen, extras).setup().get();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static void clickRight(Activity activity) {
        activity.findViewById(com.dradavia.yj.R.id.right_tv).performClick();
    }

    static Intent nextStarted(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The row of a list whose text view (id) shows text, or null. */
    static View row(ListView list, int id, String text) {
        // Builds each row fresh with getView and a null convertView and returns the first row
        // whose label matches, in adapter order; returns null when no row matches or a row has no
        // view with that id.
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View view = adapter.getView(i, null, list);
            TextView label = view.findViewById(id);
            if (label != null && text.equals(label.getText().toString())) {
                return view;
            }
        }
        return null;
    }

    static ListView list(Activity activity, int id) {
        return (ListView) activity.findViewById(id);
    }

    static int count(Activity activity, int id) {
        // A list with no adapter yet counts as empty, so waitFor conditions can poll before the
        // load sets one.
        return list(activity, id).getAdapter() == null ? 0 : list(activity, id).getAdapter().getCount();
    }

    static final int PERSON_NAME = R.id.personName;
}
