/*
 * A reusable row view for a "me" screen that inflates a fixed layout with an icon, a left label
 * and a right description, filling them from XML attributes when the view is built. After
 * construction, callers can change only the right text and its colour through setRightText.
 */
package com.prirovia.hundred.hundredme.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirovia.hundred.hundredme.R;

public class MeMainItemWidget extends RelativeLayout {

    private ImageView mLeft_iv;
    private TextView mLeft_tv;
    private TextView mRight_tv;
    private Context mContext;
    private int mLeftDrawable;
    private String mLeftText;
    private String mRightText;

    public MeMainItemWidget(Context context) {
        this(context, null);
    }

    public MeMainItemWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.MeMainItem);
        // A missing drawable attribute yields -1, which initData treats as "keep the layout's own
        // image".
        mLeftDrawable = ta.getResourceId(R.styleable.MeMainItem_MeMainItemDrawable, -1);
        mLeftText = ta.getString(R.styleable.MeMainItem_MeMainItemContent);
        mRightText = ta.getString(R.styleable.MeMainItem_MeMainItemDesc);
        ta.recycle();

        // initView must run first, because initData writes into the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        View view = View.inflate(mContext, R.layout.widget_me_main_item, this);
        mLeft_iv = (ImageView) view.findViewById(R.id.widget_meMain_item_iv);
        mLeft_tv = (TextView) view.findViewById(R.id.widget_meMain_item_content_tv);
        mRight_tv = (TextView) view.findViewById(R.id.widget_meMain_item_des_tv);
    }

    private void initData() {
        if(mLeftDrawable != -1){
            mLeft_iv.setImageDrawable(mContext.getResources().getDrawable(mLeftDrawable));
        }

        // Empty or absent attribute text leaves whatever text the inflated layout already shows.
        if(!TextUtils.isEmpty(mLeftText)){
            mLeft_tv.setText(mLeftText);
        }

        if(!TextUtils.isEmpty(mRightText)){
            mRight_tv.setText(mRightText);
        }
    }


    /**
     * colorId is looked up as a colour resource id, not used as an ARGB value.
     */
    public void setRightText(String content, int colorId) {
        mRight_tv.setText(content);
        mRight_tv.setTextColor(mContext.getResources().getColor(colorId));
    }
}
