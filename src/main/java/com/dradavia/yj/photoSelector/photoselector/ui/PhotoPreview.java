/*
 * Full-size preview view that inflates a zoomable GestureImageView and a loading spinner.
 * loadLocalImage turns a path into a file URL for loadImage, which hands it to Universal Image
 * Loader. The spinner is hidden once loading either completes or fails. Taps on the image are
 * redirected to this view's own click listener.
 */
package com.dradavia.yj.photoSelector.photoselector.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dradavia.yj.R;
import com.dradavia.yj.photoSelector.polites.GestureImageView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * 大图预览页：可缩放的图片，加载时显示进度
 */
public class PhotoPreview extends FrameLayout {

    private GestureImageView ivContent;
    private ProgressBar pbLoading;

    public PhotoPreview(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_photopreview, this, true);
        ivContent = (GestureImageView) findViewById(R.id.iv_content_vpp);
        pbLoading = (ProgressBar) findViewById(R.id.pb_loading_vpp);
        // 图片消费了触摸，单击转交给预览页自己的点击监听
        ivContent.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the tap as a click on the whole preview, so callers set one listener on
                // PhotoPreview rather than on the inner image.
                performClick();
            }
        });
    }

    /**
     * 本地文件路径
     */
    public void loadLocalImage(String path) {
        loadImage("file://" + path);
    }

    /**
     * 图片地址（http:// 或 file://）
     */
    public void loadImage(String url) {
        ImageLoader.getInstance().displayImage(url, ivContent, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // Hidden on both success and failure so the spinner never stays up after loading
                // ends.
                pbLoading.setVisibility(View.GONE);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                pbLoading.setVisibility(View.GONE);
            }
        });
    }
}
