/*
 * Compound row that inflates a left label, a right EditText and an underline into itself, then
 * applies the NormalItemAttr attributes: label, hint, text size, and a flag whose false value
 * switches the field to multi-line input. The public methods read and write both texts, toggle
 * focusability and the underline, and recolor text, all on the views found in initView.
 */
package com.dradavia.yj.widget.Item;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.InputType;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradavia.yj.R;

public class StoreInputItem extends RelativeLayout {
    private Context mContext;
    private TextView leftTextView;
    private EditText rightEditText;
    private View underLine;
    /**
     * Read from the textSize attribute with a default of 13 and passed to TextView.setTextSize,
     * which treats the number as scaled pixels.
     */
    private int textSize = 13;

    public StoreInputItem(Context context) {
        this(context, null);
    }

    public StoreInputItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreInputItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Inflation comes first because the attribute handling below writes into child views that
        // stay null until initView runs.
        initView();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NormalItemAttr);
        String leftTextString = typedArray.getString(R.styleable.NormalItemAttr_leftTextShow);
        // Defaults to true, which leaves the layout's own input type untouched; only an explicit
        // false leads to setInputType.
        boolean isNumber = typedArray.getBoolean(R.styleable.NormalItemAttr_isNumer, true);
        textSize = typedArray.getInteger(R.styleable.NormalItemAttr_textSize, 13);
        String rightTextHint = typedArray.getString(R.styleable.NormalItemAttr_rightTextHint);
        if (!TextUtils.isEmpty(rightTextHint)) {
            rightEditText.setHint(rightTextHint);
        }
        leftTextView.setTextSize(textSize);
        rightEditText.setTextSize(textSize);
        if (!isNumber) {
            setInputType();
        }

        // The label string was already copied out of the array, so the array can be recycled
        // before the label is applied.
        typedArray.recycle();
        if (!TextUtils.isEmpty(leftTextString)) {
            setLeftText(leftTextString);
        }
    }

    private void initView() {
        // With this as the root, the layout's children attach to this item and findViewById
        // searches them.
        View view = View.inflate(mContext, R.layout.base_input_item, this);
        leftTextView = (TextView) view.findViewById(R.id.tvMyapplysDetailItemLeft);
        rightEditText = (EditText) view.findViewById(R.id.tvMyapplysDetailItemRight);
        underLine = view.findViewById(R.id.tvMyapplysDetailItemLine);
    }

    // Switches the input to wrapping multi-line text
    public void setInputType() {
        rightEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        rightEditText.setSingleLine(false);
        rightEditText.setHorizontallyScrolling(false);
    }

    /**
     * Removes focus by key and by touch, so taps no longer start editing; setRightText can still
     * change the text.
     */
    public void setCannotEdit() {
        rightEditText.setFocusable(false);
        rightEditText.setFocusableInTouchMode(false);
    }

    public void setCannEdit() {
        rightEditText.setFocusable(true);
        rightEditText.setFocusableInTouchMode(true);
    }

    public String getRightTextString() {
        return rightEditText.getText().toString();
    }

    public String getLeftTextString() {
        return leftTextView.getText().toString();
    }

    public void setRightTextHint(String rightTextHint) {
        rightEditText.setHint(rightTextHint);
    }

    public void setLeftText(String leftTextString) {
        leftTextView.setText(leftTextString);
    }

    public void setRightText(String rightTextString) {
        rightEditText.setText(rightTextString);
    }

    /**
     * GONE rather than INVISIBLE, so a hidden underline also gives up its space in the layout.
     */
    public void showUnderLine(boolean show) {
        if (show) {
            underLine.setVisibility(View.VISIBLE);
        } else {
            underLine.setVisibility(View.GONE);
        }
    }

    public void setLeftTextViewColor(int color) {
        leftTextView.setTextColor(color);
    }

    public void setRightTextViewColor(int color) {
        rightEditText.setTextColor(color);
    }

    public EditText getRightEditText() {
        return rightEditText;
    }
}
