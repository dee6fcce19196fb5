package com.lanronex.report;

import android.widget.EditText;

import com.lanronex.base.utils.AppUtils;
import com.lanronex.login.R;
import com.lanronex.login.activity.HundredLoginActivity;

import org.robolectric.Robolectric;

import testsupport.Backend;

import static org.robolectric.Shadows.shadowOf;

/**
 * Logs a seed user in through the login screen against the stand-in (password 123456), so AppUtils
 * holds that user's login data as the app itself keeps it.
 */
public final class SignIn {

    private SignIn() {
    }

    /**
     * Clears the previous user's data before logging in. Returns once the login screen has started
     * its next activity.
     */
    public static void as(String phone) {
        Backend.start();
        AppUtils.getInstance().clearData();
        final HundredLoginActivity login = Robolectric.setupActivity(HundredLoginActivity.class);
        ((EditText) login.findViewById(R.id.phoneNumber)).setText(phone);
        ((EditText) login.findViewById(R.id.passWord)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();
        Backend.waitFor(() -> shadowOf(login).getNextStartedActivity() != null);
    }
}
