/*
 * Lists ContactDataEntity entries by sname in adapter_choose_depart rows, reusing each row's
 * holder through its view tag; mList and mContext come from CommonListAdapter.
 */
package com.dradavia.yj.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavia.yj.R;
import com.dradavia.yj.entity.ContactDataEntity;

public class ChooseDepartAdapter extends CommonListAdapter<ContactDataEntity> {

    public ChooseDepartAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A holder is created only for a newly inflated row; a recycled row reads it back from its
        // tag.
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_choose_depart, parent, false);
            holder.store_name_tv = (TextView) convertView.findViewById(R.id.item_sales_report_store_tv);
            holder.item_sales_report_store_tv_guide = (ImageView) convertView.findViewById(R.id.item_sales_report_store_tv_guide);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The guide icon in the row layout is hidden on every bind, so recycled rows never show
        // it.
        holder.item_sales_report_store_tv_guide.setVisibility(View.GONE);
        ContactDataEntity entry = mList.get(position);
        holder.store_name_tv.setText(entry.getSname());
        return convertView;
    }


    static class ViewHolder {
        TextView store_name_tv;
        ImageView item_sales_report_store_tv_guide;
    }

}
