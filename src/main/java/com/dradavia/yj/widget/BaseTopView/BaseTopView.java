/*
 * Builds a reusable title bar from an inflated layout with a back image, a centred title, a
 * right-side text and image, a divider and a padding view. Each initMyTopView variant sets the
 * title and stores the host Activity. The back image is wired either to the built-in listener,
 * which finishes that Activity, or to a listener the caller supplies. Right-side widgets are
 * switched to visible by the variants and setters that configure them, and the remaining setters
 * each change one widget after initialisation.
 */
package com.dradavia.yj.widget.BaseTopView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradavia.yj.R;

/**
 * 自定义基类TopView
 */
public class BaseTopView extends RelativeLayout {
    private TextView title_tv;
    private TextView right_tv;
    private View bottomLine;
    private ImageView right_iv, back_iv;
    private RelativeLayout title_bar;;
     private TextView  tvPadding;
    public BaseTopView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public BaseTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BaseTopView(Context context) {
        super(context);
        initView(context);
    }

    /**
     * All three constructors route here, so the child views are looked up the same way whether the
     * bar is inflated from XML or created in code.
     */
    private void initView(Context mContext){
        inflate(mContext, R.layout.view_layout_toptitle, this);
        title_bar = (RelativeLayout) findViewById(R.id.title_bar);
        back_iv = (ImageView) findViewById(R.id.back_iv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        right_tv = (TextView) findViewById(R.id.right_tv);
        right_iv = (ImageView) findViewById(R.id.right_iv);
        tvPadding = (TextView) findViewById(R.id.tv_padding);
        bottomLine = findViewById(R.id.bottomLine);
        // The padding view is made visible only on API 19 and above; on older versions it keeps
        // the visibility set in the layout.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            tvPadding.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This colours the title_bar container inside this view; color must be a colour value, not a
     * resource id.
     */
    public void setBackGroudColor(int color){
        title_bar.setBackgroundColor(color);
    }
    /**
     * 只有返回提供finish
     *
     * @param activity
     * @param centerTitle
     */
    public void initMyTopView(final Activity activity, String centerTitle){
        this.activity = activity;
        title_tv.setText(centerTitle);
        // The built-in listener finishes the activity stored two lines above.
        back_iv.setOnClickListener(clickListener);
    }

    /**
     * centertitle 带drawableright
     * @param activity
     * @param title
     * @param titleRightImg
     * @param titleListener
     * @param rightImg
     * @param rightListener
     */
    public void initMyTopViewTitle(final Activity activity, String title, int titleRightImg,OnClickListener titleListener, int rightImg,OnClickListener rightListener){
        this.activity = activity;
        title_tv.setText(title);
        // getDrawable(int) throws Resources.NotFoundException if titleRightImg is not a valid
        // drawable resource.
        Drawable title_rightImg = activity.getResources()
                .getDrawable(titleRightImg);
        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size; with empty bounds the image would not appear.
        title_rightImg.setBounds(0, 0, title_rightImg.getMinimumWidth(),
                title_rightImg.getMinimumHeight());
        title_tv.setCompoundDrawables(null, null, title_rightImg, null);
        title_tv.setOnClickListener(titleListener);
        right_iv.setVisibility(View.VISIBLE);
        right_iv.setImageResource(rightImg);
        right_iv.setOnClickListener(rightListener);
        back_iv.setOnClickListener(clickListener);
    }
    /**
     * 重写了back监听
     *
     * @param activity
     * @param centerTitle
     * @param onClickListener
     */
    public void initMyTopView(Activity activity, String centerTitle, OnClickListener onClickListener){
        this.activity = activity;
        title_tv.setText(centerTitle);
        back_iv.setOnClickListener(onClickListener);
    }


    /**
     * 显示右边文字及其点击事件
     *
     * @param activity
     * @param centerTitle
     * @param rightTitle
     * @param onClickListener
     */
    public void initMyTopView(Activity activity, String centerTitle, String rightTitle, OnClickListener onClickListener){
        this.activity = activity;
        title_tv.setText(centerTitle);
        right_tv.setText(rightTitle);
        right_tv.setOnClickListener(onClickListener);
        right_tv.setVisibility(View.VISIBLE);
        back_iv.setOnClickListener(clickListener);
    }

    /**
     * This works like the right-text variant, except that the back image gets the caller's
     * listener, so tapping it does not finish the activity.
     */
    public void initMyTopView(Activity activity, String centerTitle, String rightTitle, OnClickListener onClickListener,OnClickListener backClickListener){
        this.activity = activity;
        title_tv.setText(centerTitle);
        right_tv.setText(rightTitle);
        right_tv.setOnClickListener(onClickListener);
        right_tv.setVisibility(View.VISIBLE);
        back_iv.setOnClickListener(backClickListener);
    }

    /**
     * Only the back icon changes; its listener stays as the init method left it.
     */
    public void setBack_iv(int rId){
        back_iv.setImageResource(rId);
    }

    /**
     * 显示右边图片及其点击事件
     *
     * @param activity
     * @param centerTitle
     * @param rId
     * @param onClickListener
     */
    public void initMyTopView(Activity activity, String centerTitle, int rId, OnClickListener onClickListener){
        this.activity = activity;
        title_tv.setText(centerTitle);
        right_iv.setVisibility(View.VISIBLE);
        right_iv.setImageResource(rId);
        right_iv.setOnClickListener(onClickListener);
        back_iv.setOnClickListener(clickListener);
    }

    /**
     * 显示左右两边的图片及其点击事件
     */
    public void initMyTopView(Activity activity, String centerTitle,int leftImg, OnClickListener leftListener,int rightImg,OnClickListener rightListener){
        this.activity = activity;
        title_tv.setText(centerTitle);
        right_iv.setVisibility(View.VISIBLE);
        // The back image becomes a left button here: both its icon and its listener come from the
        // caller, so the activity is not finished automatically.
        back_iv.setImageResource(leftImg);
        back_iv.setOnClickListener(leftListener);
        right_iv.setImageResource(rightImg);
        right_iv.setOnClickListener(rightListener);
    }


    public void setRight_tvText(String right_tvText) {
        // Only GONE is switched to VISIBLE; a right text left INVISIBLE, for example by
        // hideBackImg(false), stays hidden while its text changes.
        if (right_tv.getVisibility() == View.GONE)
            right_tv.setVisibility(View.VISIBLE);
        right_tv.setText(right_tvText);
    }

    /**
     * 设置title文本
     *
     */
    public void setCenterText(String str) {
        title_tv.setText(str);
    }

    /**
     * Every init method sets this field, and only clickListener reads it.
     */
    private Activity activity;
    /**
     * This is the shared default back action. It finishes the stored activity and does nothing
     * when that activity is null, for example when null was passed to an init method.
     */
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {

            if (activity != null) {
                activity.finish();
            }
        }
    };

    /**
     * 获取右边标题内容
     *
     */
    public String getRightString() {
        return right_tv.getText().toString();
    }

    /**
     * 隐藏右边标签
     */
    public void unShowRightText() {
        right_tv.setVisibility(GONE);
    }

    /**
     * 隐藏或显示back，右边文字与之相反
     *
     * @param isHide
     */
    public void hideBackImg(boolean isHide) {
        // INVISIBLE rather than GONE keeps each widget's space in the layout while it is hidden;
        // passing true shows the right text even if no text was set.
        back_iv.setVisibility(isHide ? View.INVISIBLE : View.VISIBLE);
        right_tv.setVisibility(isHide ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * 隐藏back
     */
    public void hideBack() {
        back_iv.setVisibility(View.GONE);
    }

    /**
     * 设置title的文字
     * @param title
     */
    public void setTitleText(String title){
        this.title_tv.setText(title);
    }

    /**
     * 设置左边返回按钮监听
     * @param onClickListener
     */
    public void setLeftBackListencer(OnClickListener onClickListener){
        // Replaces whichever back listener an init method attached, including the built-in finish
        // action.
        this.back_iv.setOnClickListener(onClickListener);
    }

    /**
     * 设置右边文字的监听
     * @param onClickListener
     */
    public void setRightClickListener(OnClickListener onClickListener){
        // This affects only the right text; the right image's listener is set through setRight_iv
        // or an init variant.
        this.right_tv.setOnClickListener(onClickListener);
    }


    /**
     *设置底部分隔线是否可见
     * @param isShow
     */
    public void setBottomLineVisible(boolean isShow ){

        // GONE rather than INVISIBLE also removes the divider's space.
        if(isShow){
            bottomLine.setVisibility(VISIBLE);
        }else{
            bottomLine.setVisibility(GONE);
        }

    }


    /**
     * 设置右边的图片及其监听
     * @param rId image的id
     * @param rightListener image的监听
     */
    public void setRight_iv(int rId,OnClickListener rightListener){
        // Configures the right image, not the right text, and makes it visible, whatever
        // visibility it had before.
        right_iv.setVisibility(View.VISIBLE);
        right_iv.setImageResource(rId);
        right_iv.setOnClickListener(rightListener);
    }

    /**
     *
     * @param ColorId 颜色值
     */
    public void setRightTextColor(int ColorId){
        // setTextColor expects a colour value; a raw colour resource id passed here would be read
        // as a colour number.
        right_tv.setTextColor(ColorId);
    }
}
