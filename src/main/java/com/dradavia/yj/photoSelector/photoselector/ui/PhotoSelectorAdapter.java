/*
 * Grid adapter that shows PhotoModel entries as square PhotoItem cells, three to a row. Each bound
 * cell shows its photo, its checked state and a click listener carrying its position.
 */
package com.dradavia.yj.photoSelector.photoselector.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.dradavia.yj.R;
import com.dradavia.yj.photoSelector.photoselector.model.PhotoModel;

import java.util.ArrayList;

/**
 * 照片网格：每行三张正方形
 */
public class PhotoSelectorAdapter extends MBaseAdapter<PhotoModel> {
    private AbsListView.LayoutParams itemLayoutParams;
    private PhotoItem.onItemClickListener mCallback;

    public PhotoSelectorAdapter(Context context, ArrayList<PhotoModel> models, int screenWidth, PhotoItem.onItemClickListener mCallback) {
        super(context, models);
        int spacing = context.getResources().getDimensionPixelSize(R.dimen.sticky_item_horizontalSpacing);
        // Three columns share the width left after two gaps; for example, 1080 px with 12 px
        // spacing gives (1080 - 24) / 3 = 352 px squares.
        int itemWidth = (screenWidth - 2 * spacing) / 3;
        itemLayoutParams = new AbsListView.LayoutParams(itemWidth, itemWidth);
        this.mCallback = mCallback;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PhotoItem item;
        // Recycled views are reused, so layout params are only set when a cell is first created.
        if (convertView instanceof PhotoItem) {
            item = (PhotoItem) convertView;
        } else {
            item = new PhotoItem(context);
            item.setLayoutParams(itemLayoutParams);
        }
        item.setImageDrawable(models.get(position));
        item.setSelected(models.get(position).isChecked());
        // Rebound on every call because a recycled cell may have belonged to another position.
        item.setOnClickListener(mCallback, position);
        return item;
    }
}
