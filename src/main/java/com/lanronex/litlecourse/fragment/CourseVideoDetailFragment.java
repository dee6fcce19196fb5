/*
 * Shows a course's episode directory and HTML description. initData fills them once both the views
 * and the data exist, whichever of onViewCreated and setData comes last. Tapping a directory item
 * hands its position to LittleCourseDetailActivity.
 */
package com.lanronex.litlecourse.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanronex.litlecourse.R;
import com.lanronex.litlecourse.activity.LittleCourseDetailActivity;
import com.lanronex.litlecourse.entity.CourseDetailEntity;
import com.lanronex.litlecourse.widget.DirectoryWidget;
import com.dradavia.yj.fragment.BaseFragment;
import com.dradavia.yj.widget.BaseHtmlView.BaseHtmlView;

/**
 * 小堂课视频详情
 */
public class CourseVideoDetailFragment extends BaseFragment {
    private CourseDetailEntity.CourseDetailItem mData;
    private RelativeLayout mDirectory_ll;
    private TextView mDirectoryCount_tv;
    private DirectoryWidget mDirectory_widget;
    private BaseHtmlView mCourseDes_bhv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_course_video_detail,null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //视频目录
        mDirectory_ll = (RelativeLayout)view.findViewById(R.id.frag_detail_directory_rl);
        mDirectoryCount_tv = (TextView)view.findViewById(R.id.frag_detail_directory_count_tv);
        mDirectory_widget = (DirectoryWidget) view.findViewById(R.id.frag_detail_directory_widget);
        //课程介绍
        mDirectory_widget.showCurrnetItemBG(true);
        mCourseDes_bhv = (BaseHtmlView) view.findViewById(R.id.frag_detail_course_des_bhv);
        mCourseDes_bhv.setActivity(getActivity());
        // Data set before the views were created is applied here.
        if(mData != null) {
            initData();
        }
    }

    private void initData() {
        // The directory shows only for two or more entries. For example, one entry hides it, and
        // three entries show it with a count of 3.
        if(mData.dirlist != null && mData.dirlist.size() >= 2) {
            mDirectory_ll.setVisibility(View.VISIBLE);
            mDirectory_widget.setVisibility(View.VISIBLE);
            mDirectoryCount_tv.setText("共" + mData.dirlist.size() + "集");
            mDirectory_widget.setListData(mData.dirlist);
            // A tap passes the item's position to the activity through a cast of mContext, so the
            // fragment must live in LittleCourseDetailActivity.
            mDirectory_widget.setMyHorizonGridViewListener(new DirectoryWidget.MyHorizonGridViewListener() {
                @Override
                public void onItemClick(int position) {
                    ((LittleCourseDetailActivity)mContext).setPositionVideo(position);
                }
            });
        }else {
            mDirectory_ll.setVisibility(View.GONE);
            mDirectory_widget.setVisibility(View.GONE);
        }

        mCourseDes_bhv.setHtmlData(mData.sdesc + "<br>" + "<br>"+ "<br>"+ "<br>");
    }


    public void setData(CourseDetailEntity.CourseDetailItem data) {
        mData = data;
        // Before onViewCreated these views are null, so only the data is stored and onViewCreated
        // applies it later.
        if(mDirectoryCount_tv != null && mDirectory_widget != null && mCourseDes_bhv != null) {
            initData();
        }
    }

    /**
     * Must be called only after onViewCreated, since mDirectory_widget is assigned there.
     */
    public void setDriPosition(int selectVoicePosition) {
        mDirectory_widget.setSelectPosition(selectVoicePosition);
    }
}
