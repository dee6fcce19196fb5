/*
 * List-adapter base backed by a caller-supplied ArrayList. Count and items read that list
 * directly, so changes to it show after notifyDataSetChanged.
 */
package com.dradavia.yj.photoSelector.photoselector.ui;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * 列表适配器基类，子类只需实现 getView
 */
public abstract class MBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    protected ArrayList<T> models;

    public MBaseAdapter(Context context, ArrayList<T> models) {
        this.context = context;
        this.models = models;
    }

    @Override
    public int getCount() {
        return models.size();
    }

    @Override
    public T getItem(int position) {
        return models.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the item id, so ids are not stable when the list is reordered.
        return position;
    }
}
