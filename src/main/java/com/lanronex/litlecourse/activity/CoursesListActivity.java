/*
 * Shows the courses under one label as a paged list, ten per page, fetched through
 * LittleCourseService. onCreate reads the label id, title and factory code from the Intent, builds
 * the views, wires item clicks and asks for page 1. The shared callBackHandler appends each page
 * to mData, which the adapter displays. When a page leaves mData at a multiple of the page size, a
 * scroll listener asks for the next page on reaching the bottom. mPageId, mIsRequestMore and
 * mHasNoMore are shared between the request method, the callback and the scroll listener, and they
 * stop a second next-page request from starting while one is pending.
 */
package com.lanronex.litlecourse.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanronex.litlecourse.R;
import com.lanronex.litlecourse.adapter.CourseLabelListAdapter;
import com.lanronex.litlecourse.constants.LittleCourseConstant;
import com.lanronex.litlecourse.entity.CourseItemEntity;
import com.lanronex.litlecourse.entity.LabelCourseListEntity;
import com.lanronex.litlecourse.request.LittleCourseService;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

public class CoursesListActivity extends BaseActivity {
    private TextView mCount_tv;

    private ListView mCourse_lv;

    /**
     * Request code passed to the service and checked in onSuccess, so only course-list replies are
     * handled there.
     */
    private int REQUEST_GET_COURSE_LIST = 1;

    private String mLabelId;

    private String mFCode;

    /**
     * One-based page number sent with the request; a fresh load sets it to 1, and each next-page
     * request advances it by one.
     */
    private int mPageId = 0;

    private int mPageSize = 10;

    /**
     * True while a next-page request is pending; the callback also uses it to decide whether the
     * loading footer must be removed.
     */
    private boolean mIsRequestMore;

    /**
     * Set once the last page is known to be partial; after that the scroll listener sends no more
     * requests.
     */
    private boolean mHasNoMore;

    /**
     * Backing list shared with the adapter; pages are appended here, and item clicks index it by
     * position.
     */
    private List<CourseItemEntity> mData = new ArrayList<>();

    private CourseLabelListAdapter mAdapter;

    /**
     * Loading footer, attached to the list only while a next-page request runs.
     */
    private View mFootView;

    private String mLabelTitle;

    private TextView mEmpty_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
        doRequestGetCourseListInfo(false);
    }

    private void initView() {
        setContentView(R.layout.activity_course_list);
        Intent intent = getIntent();
        mLabelId = intent.getStringExtra(LittleCourseConstant.COURSE_LABEL_ID);
        mLabelTitle = intent
                .getStringExtra(LittleCourseConstant.COURSE_LABEL_TITLE);
        mFCode = intent.getStringExtra(LittleCourseConstant.FACTORY_CODE);
        BaseTopView titleBar = (BaseTopView) findViewById(R.id.title_bar);
        // The search icon opens CourseListSearchActivity scoped to the same label and factory
        // code.
        titleBar.initMyTopView(this, mLabelTitle, R.drawable.icon_quest_search,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent data = new Intent(CoursesListActivity.this,
                                CourseListSearchActivity.class);
                        data.putExtra(LittleCourseConstant.COURSE_LABEL_ID,
                                mLabelId);
                        data.putExtra(LittleCourseConstant.FACTORY_CODE, mFCode);
                        startActivity(data);
                    }
                });
        mCount_tv = (TextView) findViewById(R.id.course_list_search_count_tv);
        mCount_tv.setVisibility(View.GONE);
        mCourse_lv = (ListView) findViewById(R.id.course_list_content_lv);
        mEmpty_tv = (TextView) findViewById(R.id.course_list_empty_tv);
        // The empty view takes the list's place while mData is empty; its text switches between
        // the loading message and the no-course message.
        mCourse_lv.setEmptyView(mEmpty_tv);

        mFootView = View.inflate(CoursesListActivity.this,
                R.layout.loading_foot_view, null);

        mAdapter = new CourseLabelListAdapter(mData, this);
        mCourse_lv.setAdapter(mAdapter);

    }

    private void initEvent() {
        mCourse_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view,
                                    int position, long l) {
                Intent intent = new Intent(CoursesListActivity.this, LittleCourseDetailActivity.class);
                // Position maps straight onto mData because no header views are added to this
                // list.
                intent.putExtra(LittleCourseConstant.LITTLE_COURSE_ID, mData.get(position).cid);
                intent.putExtra(LittleCourseConstant.LITTLE_COURSE_TITLE, mData.get(position).title);
                intent.putExtra(LittleCourseConstant.FACTORY_CODE, mFCode);
                startActivity(intent);
            }
        });
    }

    /**
     * Starts a load: false reloads from page 1, and true asks for the next page. Without a network
     * connection it only shows a toast and leaves all paging state unchanged.
     */
    private void doRequestGetCourseListInfo(boolean isRequestMore) {
        if (!PublicUtil.isNetworkConnected(this)) {
            ToastUtil.showToast(this, R.string.network_not_connection);
        } else {
            mIsRequestMore = isRequestMore;
            if (isRequestMore) {
                // A partial last page or an empty list means there is nothing more. With 10 per
                // page, 23 loaded gives 23 % 10 = 3, so mHasNoMore is set and no request is sent,
                // while 20 loaded moves on to page 3.
                if ((mData.size() % mPageSize != 0) || mData.size() == 0) {
                    mIsRequestMore = false;
                    mHasNoMore = true;
                    ToastUtil.showToast(CoursesListActivity.this,getString(R.string
                                    .normal_no_more_data));
                    return;
                } else {
                    mCourse_lv.addFooterView(mFootView, null, false);
                    // Advanced before the call, and rolled back if the request fails.
                    mPageId++;
                }
            } else {
                // A fresh load drops the old rows first, so page 1 is not appended after stale
                // data.
                mData.clear();
                mAdapter.notifyDataSetChanged();
                mEmpty_tv.setText(getResources().getString(R.string.loadingText));
                mPageId = 1;
            }
            // The blocking progress dialog is shown only for fresh loads; next-page loads show the
            // footer instead.
            if (!mIsRequestMore) {
                showProgressDialog();
            }
            LittleCourseService.getCourseListInfo(CoursesListActivity.this,
                    REQUEST_GET_COURSE_LIST, callBackHandler, mFCode, mLabelId,
                    "", mPageId, mPageSize);
        }
    }

    /**
     * Handles replies for this screen. Both paths dismiss the progress dialog, including after a
     * next-page request that never showed one.
     */
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            if (requestCode == REQUEST_GET_COURSE_LIST) {
                if (mIsRequestMore) {
                    mIsRequestMore = false;
                    mCourse_lv.removeFooterView(mFootView);
                }
                LabelCourseListEntity courseListInfoData = ServiceCallBackUtil.callBackResult(
                        result, LabelCourseListEntity.class, CoursesListActivity.this);
                // A null parse result, null data or an empty page adds nothing and only changes
                // the empty view's text; while rows are already shown, that text stays hidden.
                if (courseListInfoData != null && courseListInfoData.data != null && courseListInfoData.data.size() > 0) {
                    initDetailView(courseListInfoData.data);
                } else {
                    mEmpty_tv.setText(getBaseContext().getString(R.string.now_no_course));
                }
            }
            dismissProgressDialog();
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // On failure of a next-page request the flag is cleared, the footer removed and the
            // page id rolled back, so scrolling can request the same page again.
            if (requestCode == REQUEST_GET_COURSE_LIST && mIsRequestMore) {
                mIsRequestMore = false;
                mCourse_lv.removeFooterView(mFootView);
                mPageId--;
            }
            ToastUtil.showToast(getApplicationContext(),msg);
            dismissProgressDialog();
        }
    };

    private void initDetailView(List<CourseItemEntity> data) {
        mData.addAll(data);
        // mCount_tv shows the running total of courses loaded so far, not a total reported by the
        // server.
        mCount_tv.setVisibility(mData.size() > 0 ? View.VISIBLE : View.GONE);
        mCount_tv.setText("共找到" + mData.size() + "门课程");
        mAdapter.notifyDataSetChanged();

        // a full page suggests more data; load the next page when scrolled to the bottom
        if (mData.size() % mPageSize == 0) {
            // Each full page installs a new listener, which replaces the previous one.
            mCourse_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int i) {

                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem,
                                     int visibleItemCount, int totalItemCount) {
                    // onScroll fires repeatedly while the bottom is visible; mIsRequestMore blocks
                    // a second request until the pending one returns.
                    if (!mHasNoMore
                            && ((firstVisibleItem + visibleItemCount) == totalItemCount)
                            && (!mIsRequestMore)) {
                        doRequestGetCourseListInfo(true);
                    }
                }
            });
        }
    }
}
