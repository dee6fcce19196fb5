package com.easemob.redpacketui.utils;

import android.content.Context;
import android.widget.TextView;

/**
 * Stand-in for the red-packet UI library's resend countdown, which can't be had: each run shows the seconds left on
 * the resend view (disabled) and runs again a second later; at zero the view shows its text and is enabled.
 */
public class CaptchaCountdown implements Runnable {

    private static final int SECONDS = 60;

    private final TextView view;
    private final String resendText;
    private int left = SECONDS;

    public CaptchaCountdown(Context context, TextView view, String resendText) {
        this.view = view;
        this.resendText = resendText;
    }

    @Override
    public void run() {
        view.removeCallbacks(this);
        if (left > 0) {
            view.setEnabled(false);
            view.setText(left + "s");
            left--;
            view.postDelayed(this, 1000);
        } else {
            view.setEnabled(true);
            view.setText(resendText);
        }
    }

    public void reset() {
        view.removeCallbacks(this);
        left = SECONDS;
        view.setEnabled(true);
        view.setText(resendText);
    }
}
