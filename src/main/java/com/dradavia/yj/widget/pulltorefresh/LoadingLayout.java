/*
 * A pull-to-refresh indicator that holds an inflated content view of fixed height with an icon, a
 * state label and an optional last-updated line. The package-private showPull, showRelease and
 * showRefreshing methods switch the label between three stored texts. The constructor picks those
 * texts for a header or a footer. The label setters replace the stored texts but do not change
 * what is showing until the next show call.
 */
package com.dradavia.yj.widget.pulltorefresh;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavia.yj.R;

/**
 * 下拉头部或上拉底部的提示：图标、状态文字和上次更新时间
 */
public class LoadingLayout extends FrameLayout implements ILoadingLayout {

    private final ImageView imageView;
    private final TextView textView;
    private final TextView subTextView;
    private CharSequence pullLabel;
    private CharSequence releaseLabel;
    private CharSequence refreshingLabel;

    /**
     * 提示内容固定为 height 高，本控件的高度随拉动变化，内容贴着内容控件一侧露出
     */
    public LoadingLayout(Context context, boolean isHeader, int height) {
        super(context);
        View content = inflate(context, R.layout.pull_to_refresh_header, null);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height, isHeader ? Gravity.BOTTOM : Gravity.TOP));
        imageView = (ImageView) content.findViewById(R.id.ptr_image);
        textView = (TextView) content.findViewById(R.id.ptr_text);
        subTextView = (TextView) content.findViewById(R.id.ptr_sub_text);
        pullLabel = context.getString(isHeader ? R.string.ptr_pull_down : R.string.ptr_pull_up);
        releaseLabel = context.getString(isHeader ? R.string.ptr_release_down : R.string.ptr_release_up);
        // Header and footer use the same refreshing text.
        refreshingLabel = context.getString(R.string.ptr_refreshing);
        // Starts in the pull state, so the label already has text when the layout first appears.
        showPull();
    }

    void showPull() {
        textView.setText(pullLabel);
    }

    void showRelease() {
        textView.setText(releaseLabel);
    }

    void showRefreshing() {
        textView.setText(refreshingLabel);
    }

    @Override
    public void setLastUpdatedLabel(CharSequence label) {
        subTextView.setText(label);
        // A null or empty label hides the line with GONE, so it takes up no space.
        subTextView.setVisibility(TextUtils.isEmpty(label) ? GONE : VISIBLE);
    }

    @Override
    public void setTextTypeface(Typeface tf) {
        textView.setTypeface(tf);
        subTextView.setTypeface(tf);
    }

    @Override
    public void setLoadingDrawable(Drawable drawable) {
        imageView.setImageDrawable(drawable);
    }

    @Override
    public void setPullLabel(CharSequence pullLabel) {
        // Takes effect on the next showPull; the text showing now is left as it is.
        this.pullLabel = pullLabel;
    }

    @Override
    public void setRefreshingLabel(CharSequence refreshingLabel) {
        this.refreshingLabel = refreshingLabel;
    }

    @Override
    public void setReleaseLabel(CharSequence releaseLabel) {
        this.releaseLabel = releaseLabel;
    }
}
