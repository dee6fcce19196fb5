/*
 * Builds and shows AlertDialogs on the given context: confirm/cancel prompts, a confirm-only
 * prompt, a two-button prompt with caller-chosen labels, text-entry dialogs and a single-choice
 * sex picker. Confirm buttons go through okClick, which calls okMethod when a listener was given.
 * The text-entry variants share showEditDialog; they differ only in input type and optional length
 * cap, and pass the trimmed text to OkEditListener. Negative buttons have a null listener, so they
 * only dismiss. A null listener is accepted everywhere and just makes the confirm button close the
 * dialog.
 */
package com.dradavia.yj.Util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.widget.EditText;

import com.dradavia.yj.R;

/**
 * 通用对话框
 */
public class DialogUitl {

    /**
     * Callback for the positive button of the message dialogs; it takes no arguments.
     */
    public interface OkListener {
        void okMethod();
    }

    /**
     * Receives the typed or chosen string from the edit dialogs and the sex picker.
     */
    public interface OkEditListener {
        void okEditMethod(String content);
    }

    /**
     * 确定、取消对话框
     */
    public static void showDialog(Context context, String msg, final OkListener listener) {
        // Button texts come from string resources. The back key cancels the dialog without calling
        // the listener.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setPositiveButton(R.string.l_comfirm, okClick(listener))
                .setNegativeButton(R.string.l_cancle, null)
                .show();
    }

    /**
     * 只有确定的对话框，不可取消
     */
    public static void showNoCancelDialog(Context context, String msg, final OkListener listener) {
        // setCancelable(false) blocks the back key, so the only way out is the confirm button,
        // which calls the listener if one is set.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setCancelable(false)
                .setPositiveButton(R.string.l_comfirm, okClick(listener))
                .show();
    }

    /**
     * 两个按钮：第一个只关闭，第二个回调
     */
    public static void showExamDialog(Context context, String msg, String closeText, String okText, final OkListener listener) {
        // closeText labels the negative button, which only dismisses; okText labels the positive
        // button, which calls back.
        new AlertDialog.Builder(context)
                .setMessage(msg)
                .setNegativeButton(closeText, null)
                .setPositiveButton(okText, okClick(listener))
                .show();
    }

    public static void showContentEditDialog(Context context, String title, String content, OkEditListener listener) {
        // A maxLength of 0 means no length filter.
        showEditDialog(context, title, content, listener, 0, InputType.TYPE_CLASS_TEXT);
    }

    public static void showContentLengthEditDialog(Context context, String title, String content, OkEditListener listener, int maxLength) {
        showEditDialog(context, title, content, listener, maxLength, InputType.TYPE_CLASS_TEXT);
    }

    /**
     * 微信号：单行，字母数字键盘
     */
    public static void showWeiXinEditDialog(Context context, String title, String content, OkEditListener listener, int maxLength) {
        // The visible-password variation gives a single-line field without suggestions while
        // keeping the text shown.
        showEditDialog(context, title, content, listener, maxLength,
                InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
    }

    /**
     * 选择性别，回调选中的文字
     */
    public static void showSelectSexDialog(Context context, String currentSex, final OkEditListener listener) {
        final String[] sexArray = context.getResources().getStringArray(R.array.sex_array);
        // -1 leaves no item checked when currentSex matches no entry. If entries repeat, the last
        // match wins.
        int checked = -1;
        for (int i = 0; i < sexArray.length; i++) {
            if (sexArray[i].equals(currentSex)) {
                checked = i;
            }
        }
        new AlertDialog.Builder(context)
                .setSingleChoiceItems(sexArray, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Tapping an item both closes the dialog and reports the choice, so no
                        // confirm button is needed.
                        dialog.dismiss();
                        if (listener != null) {
                            listener.okEditMethod(sexArray[which]);
                        }
                    }
                })
                .show();
    }

    private static void showEditDialog(Context context, String title, String content, final OkEditListener listener,
                                       int maxLength, int inputType) {
        final EditText editText = new EditText(context);
        editText.setInputType(inputType);
        // A maxLength of 0 or less leaves the field unlimited. A value of 20 caps the input,
        // pasted text included, at 20 characters.
        if (maxLength > 0) {
            editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        if (content != null) {
            editText.setText(content);
            // Places the cursor after the prefilled text.
            editText.setSelection(editText.length());
        }
        // The title also serves as the hint, which shows once the field is cleared.
        editText.setHint(title);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(editText)
                .setPositiveButton(R.string.l_comfirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (listener != null) {
                            // The text is trimmed before it is passed on, so input of only spaces
                            // arrives as an empty string. Cancel sends nothing.
                            listener.okEditMethod(editText.getText().toString().trim());
                        }
                    }
                })
                .setNegativeButton(R.string.l_cancle, null)
                .show();
    }

    /**
     * Shared positive-button handler that checks the listener for null at click time; the
     * builder's default button handling then closes the dialog.
     */
    private static DialogInterface.OnClickListener okClick(final OkListener listener) {
        return new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (listener != null) {
                    listener.okMethod();
                }
            }
        };
    }
}
