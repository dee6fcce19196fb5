/*
 * Fills each grid cell with the icon and title of one WorkGvItem from the inherited list mList. A
 * new cell is inflated only when no recycled view is passed in, and its ViewHolder is stored as
 * the view's tag. A recycled view reuses that tag, so both views are looked up once per cell, not
 * on every bind.
 */
package com.dradavia.yj.widget.BaseCustomView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavia.yj.R;
import com.dradavia.yj.adapter.CommonListAdapter;
import com.dradavia.yj.entity.WorkGvItem;

import java.util.List;

public class WorkGvAdapter extends CommonListAdapter<WorkGvItem>{

	public WorkGvAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).
            		inflate(R.layout.work_gv_item, parent, false);
            viewHolder.workitem_iv = (ImageView) convertView.findViewById(R.id.workitem_iv);
            viewHolder.workTitle_tv = (TextView) convertView.findViewById(R.id.workitem_title_tv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
		// Runs for both new and recycled cells, so a reused view always shows the item at this
		// position.
		WorkGvItem workgvitem = mList.get(position);
        viewHolder.workitem_iv.setImageResource(workgvitem.iconId);
        viewHolder.workTitle_tv.setText(workgvitem.title);
        
        return convertView;
	}

	static class ViewHolder {
		ImageView workitem_iv;
		TextView workTitle_tv;
    }

	/**
	 * Returns the adapter's backing list itself, the same one getView reads.
	 */
	@Override
	public List<WorkGvItem> getList() {
		return mList;
	}
	
	
}
