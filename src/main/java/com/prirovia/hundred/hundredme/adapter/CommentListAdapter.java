/*
 * Fills each comment row with the course image, course title, comment text and time taken from the
 * entry. The avatar and name come from AppUtils, so every row shows the same person. BasicAdapter
 * gets the layout id, asks loadHolder for the row views and then calls bindView to fill them.
 * Tapping a row opens a course detail screen, named by class string, and passes the course id,
 * title and factory code.
 */
package com.prirovia.hundred.hundredme.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirovia.hundred.hundredme.R;
import com.prirovia.hundred.hundredme.entity.MyCommentListEntity;
import com.lanronex.base.utils.AppUtils;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.adapter.BasicAdapter;

import java.util.List;

/**
 * Description : 评论说明的Adapter
 */
public class CommentListAdapter extends BasicAdapter<MyCommentListEntity.CommentData, CommentListAdapter.CommentHolder> {

    /**
     * Hands the list and context to BasicAdapter.
     */
    public CommentListAdapter(List<MyCommentListEntity.CommentData> mDatas, Context context) {
        super(mDatas, context);
    }

    @Override
    protected int getItemViewLayoutId() {
        // Every id looked up in loadHolder must exist in this layout.
        return R.layout.item_my_comment_item;
    }

    @Override
    protected void bindView(int position, final MyCommentListEntity.CommentData item, CommentHolder holder) {
        //评论课程的图片
        ImageUtil.setImageToUrl(context,holder.course_iv,item.imgurl);
        //用户头像
        ImageUtil.setImageToUrl(context,holder.person_iv, AppUtils.getInstance().getUimgurl());
        //用户名称
        holder.name_tv.setText(AppUtils.getInstance().getUrealname());
        //评论时间
        holder.time_tv.setText(item.createdt);
        //评论内容
        holder.content_tv.setText(item.content);
        //评论课程的标题
        holder.courseTitle_tv.setText(item.title);
        //点击事件
        holder.commentLayout.setOnClickListener(new View.OnClickListener() {
            // A new listener is set on each bind, so a recycled row always opens the course of the
            // item it currently shows.
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The target is given as a class-name string, so a wrong name only fails when a
                // row is tapped, because startActivity then throws ActivityNotFoundException.
                intent.setClassName(getContext(), "com.lanronex.litlecourse.activity.LittleCourseDetailActivity");
                intent.putExtra("little_course_id", item.cid);
                intent.putExtra("little_course_title", item.title);
                // The factory code is read at click time, not at bind time, so it reflects any
                // switch made after the list was drawn.
                intent.putExtra("factory_code", AppUtils.getInstance().getFactotyCode());
                getContext().startActivity(intent);
            }
        });
    }

    @Override
    protected CommentHolder loadHolder(View v) {
        // Only the views bindView writes to are looked up here.
        CommentHolder holder = new CommentHolder();
        holder.commentLayout = (RelativeLayout) v.findViewById(R.id.commentLayout);
        holder.person_iv = (ImageView) v.findViewById(R.id.item_comment_person_iv);
        holder.course_iv = (ImageView) v.findViewById(R.id.item_comment_course_iv);
        holder.name_tv = (TextView) v.findViewById(R.id.item_comment_name_tv);
        holder.time_tv = (TextView) v.findViewById(R.id.item_comment_time_tv);
        holder.content_tv = (TextView) v.findViewById(R.id.item_comment_content_tv);
        holder.courseTitle_tv = (TextView) v.findViewById(R.id.item_comment_course_title_tv);
        return holder;
    }

    /**
     * Holds the row's views once they are found, so binding does not search the layout again.
     */
    public static class CommentHolder {
        RelativeLayout commentLayout;

        ImageView person_iv;
        ImageView course_iv;

        TextView name_tv;
        TextView time_tv;
        TextView content_tv;
        TextView courseTitle_tv;
    }
}
