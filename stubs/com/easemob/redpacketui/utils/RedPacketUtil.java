package com.easemob.redpacketui.utils;

import android.app.Activity;
import android.content.Intent;

import com.easemob.redpacketui.ui.activity.RPTransferActivity;

/**
 * Stand-in for the red-packet UI library's helper, which can't be had: a transfer opens the stand-in transfer
 * screen for a result (see RPTransferActivity: payment is billing, so it answers unpaid).
 */
public class RedPacketUtil {

    public static void startTransferActivity(Activity activity, String toUser, int requestCode, String toAvatar,
                                             String toName, String amount) {
        Intent intent = new Intent(activity, RPTransferActivity.class);
        intent.putExtra(RPTransferActivity.EXTRA_TO_USER, toUser);
        intent.putExtra(RPTransferActivity.EXTRA_TO_NAME, toName);
        intent.putExtra(RPTransferActivity.EXTRA_AMOUNT, amount);
        activity.startActivityForResult(intent, requestCode);
    }
}
