/*
 * Turns each CourseItemEntity into a row of the item_course_list layout. loadHolder looks up the
 * five row views once and stores them in a CourseLabelHolder, and bindView fills them from the
 * item. The type line and lesson count depend on itype, and the corner tag depends on contenttype.
 */
package com.lanronex.litlecourse.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanronex.litlecourse.R;
import com.lanronex.litlecourse.entity.CourseItemEntity;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.adapter.BasicAdapter;

import java.util.List;

public class CourseLabelListAdapter extends
        BasicAdapter<CourseItemEntity, CourseLabelListAdapter.CourseLabelHolder> {

    public CourseLabelListAdapter(List<CourseItemEntity> lstData,
                                  Context context) {
        super(lstData, context);
    }

    @Override
    protected int getItemViewLayoutId() {
        return R.layout.item_course_list;
    }

    /**
     * itype 1 and 2 show a price or a free label plus the lesson count, 3 shows the live time and
     * 4 the class start time, matching the COURSE_TYPE constants. For any other itype, type_tv and
     * des_tv are left as they were.
     */
    @Override
    protected void bindView(int position, CourseItemEntity item, CourseLabelHolder holder) {
        ImageUtil.setHolderImageToUrl(context, holder.course_iv, item.imgurl, R.drawable.zhanwei288);
        holder.title_tv.setText(item.title);
        if (item.itype == 1 || item.itype == 2) {
            // price is a float, so 9.9 renders as ¥9.9 and 10 as ¥10.0; zero or a negative price
            // shows the green free label instead.
            if (item.price > 0) {
                holder.type_tv.setTextColor(getContext().getResources().getColor(R.color.title_red));
                holder.type_tv.setText("¥" + item.price);
            } else {
                holder.type_tv.setTextColor(context.getResources().getColor(R.color.green));
                holder.type_tv.setText("免费");
            }
            holder.des_tv.setVisibility(View.VISIBLE);
            holder.des_tv.setText("共有" + item.dircount + "课时");
        } else if (item.itype == 3) {
            holder.type_tv.setTextColor(context.getResources().getColor(R.color.text_live));
            holder.type_tv.setText("直播时间:" + item.livetime);
            // des_tv is hidden for live and offline rows and shown again in the price branch, so
            // each branch sets its visibility explicitly.
            holder.des_tv.setVisibility(View.GONE);
        } else if (item.itype == 4) {
            holder.type_tv.setTextColor(context.getResources().getColor(R.color.text_off_line));
            holder.type_tv.setText("开课时间:" + item.livetime);
            holder.des_tv.setVisibility(View.GONE);
        }

        // The literals "1" and "2" match COURSE_CONTENT_TYPE_VIDEO and COURSE_CONTENT_TYPE_VOICE;
        // "3", null or any other value gets the other tag. Calling equals on the literal keeps a
        // null contenttype from throwing.
        if ("1".equals(item.contenttype)) {
            holder.top_tv.setText(context.getString(R.string.course_video));
            holder.top_tv.setBackgroundResource(R.drawable.course_video_shape);
        } else if ("2".equals(item.contenttype)) {
            holder.top_tv.setText(context.getString(R.string.course_voice));
            holder.top_tv.setBackgroundResource(R.drawable.course_vioce_shape);
        } else {
            holder.top_tv.setText(context.getString(R.string.course_other));
            holder.top_tv.setBackgroundResource(R.drawable.course_other_shape);
        }
    }

    @Override
    protected CourseLabelHolder loadHolder(View v) {
        CourseLabelHolder holder = new CourseLabelHolder();
        holder.course_iv = (ImageView) v.findViewById(R.id.item_course_list_iv);
        holder.title_tv = (TextView) v.findViewById(R.id.item_course_list_title_tv);
        holder.des_tv = (TextView) v.findViewById(R.id.item_course_list_des_tv);
        holder.type_tv = (TextView) v.findViewById(R.id.item_course_list_type_tv);
        holder.top_tv = (TextView) v.findViewById(R.id.item_course_list_topType_tv);
        return holder;
    }

    /**
     * Caches the row's views so that bindView does no view lookups.
     */
    public class CourseLabelHolder {
        ImageView course_iv;
        TextView title_tv, des_tv, type_tv, top_tv;
    }
}
