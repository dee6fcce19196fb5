/*
 * Display-only counterpart row: inflates a left label, right text, optional right image and bottom
 * line, then fills them from the same NormalItemAttr attributes. All attributes are read and the
 * TypedArray recycled before any view is touched. Afterwards the public setters and getters change
 * texts, hint, colors and line visibility on those same views.
 */
package com.dradavia.yj.widget.Item;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradavia.yj.R;

public class StoreNormalItem extends RelativeLayout {
    private Context mContext;
    private TextView leftTextView;
    private TextView rightTextView;
    private View lineView;
    private ImageView rightImage;
    /**
     * Package-private and read only in the constructor, so changing it later does not resize the
     * text.
     */
    int textSize = 13;

    public StoreNormalItem(Context context) {
        this(context, null);
    }

    public StoreNormalItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StoreNormalItem(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        // Must run before the attribute block, which writes into the views that initView looks up.
        initView();
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NormalItemAttr);
        String leftTextString = typedArray.getString(R.styleable.NormalItemAttr_leftTextShow);
        String rightTextString = typedArray.getString(R.styleable.NormalItemAttr_rightTextShow);
        String rightTextHint = typedArray.getString(R.styleable.NormalItemAttr_rightTextHint);
        Drawable drawable = typedArray.getDrawable(R.styleable.NormalItemAttr_rightImage);
        textSize = typedArray.getInteger(R.styleable.NormalItemAttr_textSize, 13);
        typedArray.recycle();

        leftTextView.setTextSize(textSize);
        rightTextView.setTextSize(textSize);

        // Empty or missing attribute strings are skipped, leaving whatever text the layout itself
        // defines.
        if (!TextUtils.isEmpty(leftTextString)) leftTextView.setText(leftTextString);
        // The hint is set alongside the text and shows only while the right text is empty.
        if (!TextUtils.isEmpty(rightTextHint)) rightTextView.setHint(rightTextHint);
        if (!TextUtils.isEmpty(rightTextString)) rightTextView.setText(rightTextString);
        // With no rightImage attribute the image is set to GONE, so the row keeps no space for it.
        if (drawable != null) rightImage.setImageDrawable(drawable);
        else rightImage.setVisibility(View.GONE);
    }

    public String getRightTextString() {
        return rightTextView.getText().toString();
    }

    public String getLeftTextString() {
        return leftTextView.getText().toString();
    }

    public void setRightTextHint(String rightTextHint) {
        rightTextView.setHint(rightTextHint);
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.base_normal_item, this);
        leftTextView = (TextView) view.findViewById(R.id.leftText);
        rightTextView = (TextView) view.findViewById(R.id.rightText);
        rightImage = (ImageView) view.findViewById(R.id.rightImage);
        lineView = view.findViewById(R.id.bottom_line);
    }

    public void setLeftText(String leftString) {
        leftTextView.setText(leftString);
    }

    public void setRightText(String rightString) {
        rightTextView.setText(rightString);
    }

    public void showUnderLine(boolean show) {
        if (show) {
            lineView.setVisibility(View.VISIBLE);
        } else {
            lineView.setVisibility(View.GONE);
        }
    }

    public void setLeftTextViewColor(int color) {
        leftTextView.setTextColor(color);
    }

    public void setRightTextViewColor(int color) {
        rightTextView.setTextColor(color);
    }

    /**
     * Gives direct access to the right TextView for styling or listeners that the wrappers do not
     * cover.
     */
    public TextView getRightTextView() {
        return rightTextView;
    }
}
