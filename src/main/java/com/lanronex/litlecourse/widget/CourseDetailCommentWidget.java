/*
 * Shows a course's detail and its comments as two ViewPager pages, with two tab labels above them.
 * Tab clicks and page swipes both go through setViewPagerCurrentItem, which moves the pager and
 * keeps exactly one tab highlighted. setData sends the course entity to both fragments and writes
 * the comment count into the comment tab. The public forwarding methods act on whichever fragment
 * instances the fields hold. The adapter's instantiateItem updates those fields so they point at
 * the fragments actually displayed.
 */
package com.lanronex.litlecourse.widget;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanronex.litlecourse.R;
import com.lanronex.litlecourse.entity.CourseDetailEntity;
import com.lanronex.litlecourse.fragment.CourseVideoCommentFragment;
import com.lanronex.litlecourse.fragment.CourseVideoDetailFragment;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.fragment.BaseFragment;

public class CourseDetailCommentWidget extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private View mRootView;
    private TextView mCourseDetail_tv;
    private TextView mCourseComment_tv;
    private ViewPager mCourse_vp;


    private CourseVideoDetailFragment mVideoDetailFragment;
    private CourseVideoCommentFragment mVideoCommentFragment;

    public CourseDetailCommentWidget(Context context) {
        this(context, null);
    }

    /**
     * The views must be found before initCoursePager runs, because that method sets the selected
     * state of both tab labels.
     */
    public CourseDetailCommentWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext =context;
        mRootView = View.inflate(context, R.layout.widget_course_detail_comment, this);
        mCourseDetail_tv = (TextView) mRootView.findViewById(R.id.widget_course_detail_tv);
        mCourseComment_tv = (TextView) mRootView.findViewById(R.id.widget_course_comment_tv);
        mCourse_vp = (ViewPager) mRootView.findViewById(R.id.widget_course_msg_vp);
        mCourseDetail_tv.setOnClickListener(this);
        mCourseComment_tv.setOnClickListener(this);
        initCoursePager();


    }

    public void setData(CourseDetailEntity.CourseDetailItem data){
        // For example, a commentcount of 12 gives the course_comment string followed by "(12)".
        mCourseComment_tv.setText(mContext.getString(R.string.course_comment) + "("+  data.commentcount + ")");
        mVideoDetailFragment.setData(data);
        mVideoCommentFragment.setData(data);
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        if (id == R.id.widget_course_detail_tv) {
            // Only moves when the page differs, so tapping the active tab does nothing.
            if (mCourse_vp.getCurrentItem() != 0) {
                setViewPagerCurrentItem(0);
            }
        } else if (id == R.id.widget_course_comment_tv) {
            if (mCourse_vp.getCurrentItem() != 1) {
                setViewPagerCurrentItem(1);
            }
        }
    }

    private class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Swiping calls the same method as a tab click, so the tab highlight follows the page
            // shown.
            setViewPagerCurrentItem(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    }


    private void initCoursePager() {
        // Uses the activity's fragment manager, which requires the context to be a BaseActivity.
        FragmentManager fragmentManger = ((BaseActivity) mContext).getSupportFragmentManager();
        CustomViewPagerAdapter pageAdapter = new CustomViewPagerAdapter(
                fragmentManger, initViewPagerFragments());
        mCourse_vp.setAdapter(pageAdapter);
        mCourse_vp.setOnPageChangeListener(new MyOnPageChangeListener());
        // Page 0 is the detail page, so the detail tab starts highlighted.
        setViewPagerCurrentItem(0);

    }

    private void setViewPagerCurrentItem(int position) {
        mCourse_vp.setCurrentItem(position);
        // Positions 0 and 1 each highlight one tab; any other position would clear both.
        mCourseDetail_tv.setSelected(position == 0);
        mCourseComment_tv.setSelected(position == 1);
    }

    private BaseFragment[] initViewPagerFragments() {
        // The array index is the page position: 0 for detail and 1 for comments, matching the
        // positions used in onClick.
        BaseFragment[] baseFragments = new BaseFragment[2];
        mVideoDetailFragment = new CourseVideoDetailFragment();
        mVideoCommentFragment = new CourseVideoCommentFragment();
        baseFragments[0] = mVideoDetailFragment;
        baseFragments[1] = mVideoCommentFragment;

        return baseFragments;
    }


    public class CustomViewPagerAdapter extends FragmentPagerAdapter {
        private BaseFragment[] fragments = null;

        public CustomViewPagerAdapter(FragmentManager fm,
                                      BaseFragment[] fragmentList) {
            super(fm);
            fragments = fragmentList;
        }

        @Override
        public int getCount() {
            // A null array gives zero pages.
            return fragments == null ? 0 : fragments.length;
        }

        @Override
        public int getItemPosition(Object object) {
            // Returning POSITION_NONE makes the pager re-instantiate every page whenever
            // notifyDataSetChanged is called.
            return POSITION_NONE;
        }

        @Override
        public BaseFragment getItem(int position) {
            // FragmentPagerAdapter calls this only when the manager holds no fragment for the
            // position, so the array entry may not be the fragment actually shown.
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The manager may hand back a fragment restored by tag, so keep the fields on the shown one.
            Object item = super.instantiateItem(container, position);
            if (item instanceof CourseVideoDetailFragment) {
                mVideoDetailFragment = (CourseVideoDetailFragment) item;
            } else if (item instanceof CourseVideoCommentFragment) {
                mVideoCommentFragment = (CourseVideoCommentFragment) item;
            }
            return item;
        }
    }


    /**
     * All the forwarding methods below reach the fragment currently held in the field, which
     * instantiateItem may have replaced with a restored instance.
     */
    public void updateComment(){
        mVideoCommentFragment.updateComment();
    }

    public void addCommentLike(){
        mVideoCommentFragment.addCommentLike();
    }

    public void addCommentReply(String reply){
        mVideoCommentFragment.addCommentReply(reply);
    }

    public void addCommentBounty(){
        mVideoCommentFragment.addCommentBounty();
    }

    public void setDriPosition(int selectVoicePosition){
        mVideoDetailFragment.setDriPosition(selectVoicePosition);
    }

    /**
     * Returns whatever id the comment fragment reports.
     */
    public String getReplayId(){
        return mVideoCommentFragment.getReplayId();
    }
}
