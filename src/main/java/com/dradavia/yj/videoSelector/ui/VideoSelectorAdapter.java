/*
 * Supplies VideoItem cells for a grid of VideoEntity models. Each cell is a square sized from the
 * screen width, and every getView rebinds the cell's image, checked state and tap callback.
 */
package com.dradavia.yj.videoSelector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dradavia.yj.R;
import com.dradavia.yj.photoSelector.photoselector.ui.MBaseAdapter;
import com.dradavia.yj.videoSelector.model.VideoEntity;

import java.util.ArrayList;

public class VideoSelectorAdapter extends MBaseAdapter<VideoEntity> {
    private int itemWidth;
    private int horizentalNum = 3;
    private AbsListView.LayoutParams itemLayoutParams;
    private VideoItem.onItemClickListener mCallback;
    public VideoSelectorAdapter(Context context, ArrayList<VideoEntity> models) {
        super(context, models);
    }

    /**
     * Used by VideoSelectorActivity. The two-argument constructor leaves itemLayoutParams null
     * until setItemWidth is called.
     */
    public VideoSelectorAdapter(Context context, ArrayList<VideoEntity> models, int screenWidth, VideoItem.onItemClickListener mCallback) {
        this(context, models);
        setItemWidth(screenWidth);
        this.mCallback = mCallback;
    }

    public void setItemWidth(int screenWidth){
        int horizentalSpace = context.getResources().getDimensionPixelSize(R.dimen.sticky_item_horizontalSpacing);
        // The screen width minus the two gaps is shared among three columns. For example, 1080
        // pixels with 12-pixel spacing gives (1080 − 24) / 3 = 352, rounded down by integer
        // division.
        itemWidth = (screenWidth-(horizentalNum-1)*horizentalSpace)/horizentalNum;
        itemLayoutParams = new AbsListView.LayoutParams(itemWidth,itemWidth);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        VideoItem item;
        // A reused cell keeps the layout params it was given when created, so only new cells
        // receive itemLayoutParams.
        if (convertView!=null && convertView instanceof VideoItem){
            item = (VideoItem)convertView;
        }else{
            item = new VideoItem(context);
            item.setLayoutParams(itemLayoutParams);
            convertView = item;
        }

        item.setImageDrawable(models.get(position));
        item.setSelected(models.get(position).isChecked());
        item.setOnClickListener(mCallback, position);
        return convertView;
    }
}
