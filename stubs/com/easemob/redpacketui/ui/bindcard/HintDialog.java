package com.easemob.redpacketui.ui.bindcard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

/**
 * Stand-in for the red-packet UI library's hint dialog, which can't be had: shows the message with an OK button.
 */
public class HintDialog extends DialogFragment {

    public static HintDialog newInstance(String message, int type) {
        HintDialog dialog = new HintDialog();
        Bundle args = new Bundle();
        args.putString("message", message);
        args.putInt("type", type);
        dialog.setArguments(args);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(android.R.string.ok, null)
                .create();
    }
}
