/*
 * Renders an HTML string with images in one TextView, loads each image asynchronously and makes
 * tagged images open a photo viewer. setHtmlData first reduces anchor elements to their plain
 * text, then parses the result with an image getter and a tag handler that share the view's URL
 * list. The image getter returns a placeholder at once; when Glide delivers the bitmap, it resizes
 * the placeholder and sets the TextView's text again so the view redraws. Clicking a tagged image
 * starts PhotoScaleActivity with all collected URLs and the index of the clicked one.
 */
package com.dradavia.yj.widget.BaseHtmlView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dradavia.yj.R;
import com.dradavia.yj.Util.DimenUtils;
import com.dradavia.yj.Util.PublicUtil;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Locale;
import java.util.regex.Pattern;

import org.xml.sax.XMLReader;

/**
 * 显示 HTML 图文内容的视图
 */
public class BaseHtmlView extends LinearLayout {
    private final View root;
    private final TextView mDesc_tv;
    private Context mContext;
    /**
     * URLs of clickable images in the order they were tagged; setHtmlData clears it and
     * ClickableImage constructors fill it.
     */
    private ArrayList<String> mImgUrls;
    /**
     * Optional; when set, image clicks start the viewer from this Activity instead of from
     * mContext.
     */
    private Activity mActivity;

    public BaseHtmlView(Context context) {
        this(context, null);
    }

    public BaseHtmlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        root = View.inflate(context, R.layout.base_html_view, this);
        mDesc_tv = (TextView) root.findViewById(R.id.base_html_view_txtDesc);
        mContext = context;
        mImgUrls = new ArrayList<String>();
    }

    public void setHtmlData(String htmlData) {
        mImgUrls.clear();

        MyImageGetter imageGetter = new MyImageGetter(mContext,mDesc_tv);
        MyTagHandler tagHandler = new MyTagHandler(mContext);
        //处理当图文中有存在超链接的情况
        if (htmlData.contains("href")) {
            //把超链接部分单独拆分出来
            String[] aString = htmlData.replaceAll(Pattern.quote("<a"), "<lyj><a").replaceAll(Pattern.quote("</a>"), "</a><lyj>").split("<lyj>");
            // Splitting on the marker isolates each anchor element. Example: "x<a
            // href='u'>go</a>y" becomes "x<lyj><a href='u'>go</a><lyj>y", which splits into "x",
            // "<a href='u'>go</a>" and "y".
            String showData = "";
            for (int i = 0; i < aString.length; i++) {
                if (aString[i].contains("href")) {
                    // Converting the piece to a String keeps only its text, so the anchor piece
                    // becomes "go" and the joined result is "xgoy"; the link markup is gone before
                    // the final parse.
                    aString[i] = Html.fromHtml(aString[i]).toString();

                }
                showData +=  aString[i];
            }
            // The reduced text is parsed again with the image getter and tag handler, so the
            // images and other markup in it are still handled.
            Spanned spanned = Html.fromHtml(showData, imageGetter, tagHandler);
            mDesc_tv.setText(spanned);
        }else {
            Spanned spanned = Html.fromHtml(htmlData, imageGetter, tagHandler);
            mDesc_tv.setText(spanned);
        }
        //使文本可点击
        mDesc_tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private class MyTagHandler implements Html.TagHandler {
        private Context mContext;

        public MyTagHandler(Context context) {
            mContext = context;
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // For an img tag, the ImageSpan on the last output character supplies the source URL,
            // and a ClickableImage is laid over that same character. The opening flag is not
            // checked, so both the start call and the end call reach this branch. If that
            // character has no ImageSpan, indexing [0] throws.
            if (tag.toLowerCase(Locale.getDefault()).equals("img")) {
                int len = output.length();
                String imgURL = output.getSpans(len - 1, len, ImageSpan.class)[0].getSource();
                output.setSpan(new ClickableImage(mContext, imgURL), len - 1, len, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        private class ClickableImage extends ClickableSpan {
            private Context context;
            private String url;

            public ClickableImage(Context context, String url) {
                this.context = context;
                this.url = url;
                // Every span appends its URL. The list is cleared at each setHtmlData call,
                // and a repeated URL maps to its first index.
                mImgUrls.add(url);
            }

            @Override
            public void onClick(View widget) {
                // The viewer is named by a class-name string, so renaming or moving that Activity
                // class means updating this string.
                Intent intent = new Intent();
                intent.setClassName(mContext, "com.dradavia.yj.activity.PhotoScaleActivity");
                intent.putStringArrayListExtra("photoList", mImgUrls);
                intent.putExtra("position", mImgUrls.indexOf(url));
                if (mActivity != null) {
                    mActivity.startActivity(intent);
                } else {
                    mContext.startActivity(intent);
                }


            }
        }
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    //异步加载图文中的图片
    private class MyImageGetter implements Html.ImageGetter {
        private WeakReference<TextView> mTextViewReference;
        private Context mContext;
        private int width;

        public MyImageGetter(Context context, TextView textView) {
            // The application context outlives any Activity, so pending Glide loads do not hold
            // one; the TextView is held weakly for the same reason.
            mContext = context.getApplicationContext();
            mTextViewReference = new WeakReference<TextView>(textView);
            int windowWidth = PublicUtil.getWindowWidth(mContext);
            // Images span the window width minus 8dp on each side; if 8dp is 24px on a 1080px
            // window, width is 1032.
            width = windowWidth -DimenUtils.dip2px(mContext,8)*2;
        }

        @Override
        public Drawable getDrawable(String url) {
            // Returned at once as a width-by-width placeholder, whose bounds set the layout until
            // the bitmap arrives.
            final URLDrawable urlDrawable = new URLDrawable(mContext);



            Glide.with(mContext).load(url).asBitmap().centerCrop().into(new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    WeakReference<URLDrawable> mURLDrawableReference = new WeakReference<URLDrawable>(urlDrawable);
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(mContext.getResources(), resource);
                    // Keeps the aspect ratio; multiplying before dividing limits integer
                    // truncation. Example: width 1032 and an 800x600 bitmap give 1032*600/800 =
                    // 774.
                    int height = width * resource.getHeight() / resource.getWidth();
                    Rect bounds = new Rect(0, 0, width, height);
                    if (mURLDrawableReference.get() != null) {
                        mURLDrawableReference.get().setBounds(bounds);
                    }
                    bitmapDrawable.setBounds(bounds);
                    if (mURLDrawableReference.get() != null) {
                        mURLDrawableReference.get().drawable_2 = bitmapDrawable;
                    }
                    if (mTextViewReference.get() != null) {
                        // Setting the same text again makes the TextView lay out again, which
                        // picks up the new bounds and the swapped-in bitmap.
                        mTextViewReference.get().setText(mTextViewReference.get().getText());
                    }
                }
            });

            return urlDrawable;
        }


        public class URLDrawable extends BitmapDrawable {

            /**
             * The drawable that is actually painted: the loading image at first, then the loaded
             * bitmap.
             */
            protected Drawable drawable_2;
            public URLDrawable(Context context) {
                Rect bounds = new Rect(0, 0, width, width);
                setBounds(bounds);
                drawable_2 = context.getResources().getDrawable(R.drawable.loading);
                drawable_2.setBounds(bounds);
            }

            /**
             * Only drawable_2 is drawn; the BitmapDrawable superclass has no bitmap of its own and
             * serves only as a sized container.
             */
            @Override
            public void draw(Canvas canvas) {
                if (drawable_2 != null) {
                    drawable_2.draw(canvas);
                }
            }
        }
    }
}
