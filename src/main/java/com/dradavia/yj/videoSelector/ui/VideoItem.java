/*
 * A grid cell for one video. It shows a Glide-loaded bitmap of the entity's path next to a
 * checkbox image, and forwards taps, with the cell's position and entity, to an
 * onItemClickListener. It inflates the same layout as the photo cell. VideoSelectorAdapter rebinds
 * the entity, selection and listener on each getView, and the tap handler reads them when the tap
 * happens.
 */
package com.dradavia.yj.videoSelector.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dradavia.yj.R;
import com.dradavia.yj.videoSelector.model.VideoEntity;

/**
 * 视频选择项
 */
public class VideoItem extends LinearLayout {
    private ImageView ivPhoto, cbPhoto;
    private RelativeLayout rootView;

    private VideoEntity videoEntity;
    private int position;

    public interface onItemClickListener {
        public void onItemClick(int position, VideoEntity model, VideoItem item);
    }

    private onItemClickListener l;

    public VideoItem(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.layout_photoitem, this, true);

        rootView = (RelativeLayout) findViewById(R.id.rootView);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo_lpsi);
        cbPhoto = (ImageView) findViewById(R.id.cb_photo_lpsi);
        // The fields are read at tap time, so a recycled cell reports its latest binding.
        // videoEntity stays null until setImageDrawable runs.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (l != null) {
                    l.onItemClick(position, videoEntity, VideoItem.this);
                }
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected) {
            cbPhoto.setBackgroundResource(R.drawable.ic_checkbox_pressed);
            setDrawingable();
            // A selected cell is dimmed by multiplying it with gray. Unselecting clears the filter
            // so that a reused cell does not keep the tint.
            ivPhoto.setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.MULTIPLY);
        } else {
            cbPhoto.setBackgroundResource(R.drawable.ic_checkbox_normal);
            ivPhoto.clearColorFilter();
        }
    }

    /**
     * 设置图片数据
     */
    public void setImageDrawable(VideoEntity entity) {
        this.videoEntity = entity;
        Glide.with(getContext())
                .load(videoEntity.getPath())
                .asBitmap()
                .placeholder(R.color.picker_imageloading)
                .error(R.color.picker_imageloading)
                .into(new BitmapImageViewTarget(ivPhoto) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        ivPhoto.setImageBitmap(resource);
                    }
                });
    }

    /**
     * 开启并生成图片的绘图缓存
     */
    private void setDrawingable() {
        ivPhoto.setDrawingCacheEnabled(true);
        ivPhoto.buildDrawingCache();
    }

    public void setOnClickListener(onItemClickListener l, int position) {
        this.position = position;
        this.l = l;
    }

}
