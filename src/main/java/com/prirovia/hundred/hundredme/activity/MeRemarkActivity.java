/*
 * Shows the signed-in account's comments in pages of ten, starting with page 1 when the screen
 * opens. Reaching the bottom of the list asks for the next page, unless a request is already
 * running or the last reply signalled that no pages remain. Replies append to the list held by the
 * adapter.
 */
package com.prirovia.hundred.hundredme.activity;

import android.os.Bundle;
import android.widget.AbsListView;
import android.widget.ListView;

import com.prirovia.hundred.hundredme.R;
import com.prirovia.hundred.hundredme.adapter.CommentListAdapter;
import com.prirovia.hundred.hundredme.entity.MyCommentListEntity;
import com.prirovia.hundred.hundredme.request.MeService;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的评论：分页列表，滑到底部加载下一页
 */
public class MeRemarkActivity extends BaseActivity {
    private ListView mRemark_lv;
    private CommentListAdapter mAdapter;
    private List<MyCommentListEntity.CommentData> mData = new ArrayList<>();

    private int REQUEST_GET_COMMENT_LIST = 1;
    /**
     * The page number goes up before each load-more request and is never rolled back, even when
     * that request fails.
     */
    private int mPageId = 1;
    private int mPageSize = 10;
    /**
     * While this is true, scroll events cannot start another request, so the same page is not
     * asked for twice.
     */
    private boolean mIsRequesting;
    /**
     * Once this is true, scrolling never loads again on this screen.
     */
    private boolean mHasNoMore;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        doRequestGetCommentList();
    }

    private void initView() {
        setContentView(R.layout.activity_me_remark);
        BaseTopView topBar = (BaseTopView) findViewById(R.id.topBar);
        topBar.initMyTopView(this, getString(R.string.me_remark));
        mRemark_lv = (ListView) findViewById(R.id.me_remark_lv);
        // The empty view shows whenever the adapter holds no rows, including after a first page
        // that comes back empty.
        mRemark_lv.setEmptyView(findViewById(R.id.me_remark_empty_tv));
        mAdapter = new CommentListAdapter(mData, this);
        mRemark_lv.setAdapter(mAdapter);
        mRemark_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // totalItemCount > 0 stops an empty list from counting as scrolled to the bottom.
                // The sum test is met when the last row is visible, for example 7 visible rows
                // starting at row 3 out of 10.
                if (!mHasNoMore && !mIsRequesting && totalItemCount > 0
                        && firstVisibleItem + visibleItemCount == totalItemCount) {
                    mPageId++;
                    doRequestGetCommentList();
                }
            }
        });
    }

    private void doRequestGetCommentList() {
        mIsRequesting = true;
        showProgressDialog();
        MeService.getMyCommentList(this, REQUEST_GET_COMMENT_LIST, callBackHandler,
                SharedPreferencesUtil.getString(this, "account"), mPageId, mPageSize);
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            if (requestCode == REQUEST_GET_COMMENT_LIST) {
                MyCommentListEntity entity = ServiceCallBackUtil.callBackResult(result, MyCommentListEntity.class,
                        MeRemarkActivity.this);
                // A reply that fails to parse, or has no data, counts as zero items.
                int size = entity == null || entity.data == null ? 0 : entity.data.size();
                if (size > 0) {
                    mData.addAll(entity.data);
                    mAdapter.notifyDataSetChanged();
                }
                // A short page means no more remain. Ten items keep paging on, while seven set the
                // flag, so a final page of exactly ten costs one more request that comes back
                // empty.
                mHasNoMore = size < mPageSize;
            }
            // The busy flag is cleared on every success, whatever the request id, so scrolling can
            // start the next page.
            mIsRequesting = false;
            dismissProgressDialog();
        }

        @Override
        public void onFail(int requestCode, String msg) {
            ToastUtil.showToast(MeRemarkActivity.this, msg);
            mIsRequesting = false;
            // After a failure paging stops for good on this screen, so scrolling cannot keep
            // retrying.
            mHasNoMore = true;
            dismissProgressDialog();
        }
    };
}
