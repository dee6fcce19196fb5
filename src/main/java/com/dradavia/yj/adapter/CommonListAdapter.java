/*
 * Holds a replaceable list for a ListView adapter and answers count, item and id from it, leaving
 * getView to subclasses. setList only swaps the reference, so callers must call
 * notifyDataSetChanged themselves for the list to redraw.
 */
package com.dradavia.yj.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 列表适配器基类，子类实现 getView
 */
public abstract class CommonListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    protected List<T> mList;

    public CommonListAdapter(Context context) {
        mContext = context;
    }

    public void setList(List<T> list) {
        mList = list;
    }

    public List<T> getList() {
        return mList;
    }

    @Override
    public int getCount() {
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
