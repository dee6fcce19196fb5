/*
 * A grid cell that shows one local photo through the shared ImageLoader, shows a checkbox image,
 * and reports taps to an onItemClickListener. An adapter should call setImageDrawable, setSelected
 * and setOnClickListener each time it binds the cell. The tap handler reads the photo and position
 * fields when the tap happens, not when the cell is built.
 */
package com.dradavia.yj.photoSelector.photoselector.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.dradavia.yj.R;
import com.dradavia.yj.photoSelector.photoselector.model.PhotoModel;

/**
 * 照片选择项
 */
public class PhotoItem extends LinearLayout{
    private ImageView ivPhoto, cbPhoto;
    private RelativeLayout rootView;

    /**
     * Null until setImageDrawable runs, so a tap before then passes null to the listener.
     */
    private PhotoModel photo;

    private int position;

    public interface onItemClickListener{
        public void onItemClick(int position, PhotoModel model, PhotoItem item);
    }
    private onItemClickListener l;

    public PhotoItem(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.layout_photoitem, this, true);

        rootView = (RelativeLayout) findViewById(R.id.rootView);
        ivPhoto = (ImageView) findViewById(R.id.iv_photo_lpsi);
        cbPhoto = (ImageView) findViewById(R.id.cb_photo_lpsi);
        // The whole root layout is the tap target. Because the fields are read at tap time, a
        // recycled cell reports its latest binding.
        rootView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (l!=null){
                    l.onItemClick(position, photo, PhotoItem.this);
                }
            }
        });
    }

    @Override
    public void setSelected(boolean selected) {
        if (selected){
            cbPhoto.setBackgroundResource(R.drawable.ic_checkbox_pressed);
            setDrawingable();
            // A selected photo is dimmed by multiplying it with gray. The unselected branch clears
            // the filter so that a reused cell does not stay dimmed.
            ivPhoto.setColorFilter(Color.GRAY, android.graphics.PorterDuff.Mode.MULTIPLY);
        }else{
            cbPhoto.setBackgroundResource(R.drawable.ic_checkbox_normal);
            ivPhoto.clearColorFilter();
        }
    }

    /**
     * 设置图片数据
     */
    public void setImageDrawable(PhotoModel photo){
        this.photo = photo;
        ImageLoader.getInstance().displayImage("file://"+photo.getOriginalPath(), ivPhoto);
    }

    /**
     * 开启并生成图片的绘图缓存
     */
    private void setDrawingable() {
        ivPhoto.setDrawingCacheEnabled(true);
        ivPhoto.buildDrawingCache();
    }

    public void setOnClickListener(onItemClickListener l, int position){
        this.position = position;
        this.l = l;
    }

    public PhotoModel getPhoto(){
        return photo;
    }

}
