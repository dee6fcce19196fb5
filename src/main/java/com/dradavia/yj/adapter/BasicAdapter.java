/*
 * Adapter base that handles view recycling for subclasses through three hooks: the row layout id,
 * building a holder of type H from a new row, and binding an item to that holder. A new row is
 * inflated once and its holder stored as the view tag. A recycled row reuses the tag, so
 * loadHolder runs once per row view, not once per item.
 */
package com.dradavia.yj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 带 Holder 的列表适配器基类
 */
public abstract class BasicAdapter<T, H> extends BaseAdapter {

    protected Context context;
    protected List<T> datas;

    public BasicAdapter(List<T> datas, Context context) {
        this.datas = datas;
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public List<T> getDatas() {
        return datas;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public T getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        H holder;
        if (convertView == null) {
            // Passing the parent with attachToRoot false applies the parent's layout params while
            // leaving it to the ListView to add the row.
            convertView = LayoutInflater.from(context).inflate(getItemViewLayoutId(), parent, false);
            holder = loadHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The unchecked cast holds as long as every convertView came from this method.
            holder = (H) convertView.getTag();
        }
        bindView(position, getItem(position), holder);
        return convertView;
    }

    protected abstract int getItemViewLayoutId();

    protected abstract H loadHolder(View view);

    protected abstract void bindView(int position, T item, H holder);
}
