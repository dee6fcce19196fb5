/*
 * Shows a course's comments with two send boxes, likes, replies and a tip action, and loads
 * further pages as the user scrolls. Rows come either from the course detail given to setData or
 * from paged server requests, and both paths append to mCommentList through initCommentView; the
 * adapter reads that list directly. A button press inside a row stores the row index in
 * mSelectPosition and hands the action to the hosting LittleCourseDetailActivity. The public add
 * and get methods then read or edit that same row, so they rely on mSelectPosition still pointing
 * at it. The paging state in mPageId, mIsRequestMore and mHasNoMore is shared by the request
 * method, its callback and the scroll listener.
 */
package com.lanronex.litlecourse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.easemob.redpacketui.utils.RedPacketUtil;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.litlecourse.R;
import com.lanronex.litlecourse.activity.AddCommentReplyActivity;
import com.lanronex.litlecourse.activity.LittleCourseDetailActivity;
import com.lanronex.litlecourse.entity.CommentItemData;
import com.lanronex.litlecourse.entity.CommentListEntity;
import com.lanronex.litlecourse.entity.CourseDetailEntity;
import com.lanronex.litlecourse.request.LittleCourseService;
import com.dradavia.yj.Util.DialogUitl;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.fragment.BaseFragment;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseListView.BaseListView;

import java.util.ArrayList;
import java.util.List;

public class CourseVideoCommentFragment extends BaseFragment {
    /**
     * Set from mContext on each call to noticeActivityDo, so it holds a value only after the first
     * row or send action.
     */
    private LittleCourseDetailActivity mActivity;
    private CourseDetailEntity.CourseDetailItem mData;
    private TextView mEmpty_tv,mSend_tv,mHeaderSend_tv;
    private EditText mSend_et,mHeaderSend_et;
    private RelativeLayout mSend_rl;
    private ListView mComment_lv;
    private BaseCommonAdapter<CommentItemData> mCommentAdapter;
    private String mUserName,mCId,mComment;
    private View mHeader_view;
    /**
     * Adapter position of the row whose like, reply or tip button was pressed last. The list
     * header is not counted, so it indexes mCommentList directly.
     */
    private int mSelectPosition;
    private int FLAG_COMMENT_REPLY = 4;

    private List<CommentItemData> mCommentList = new ArrayList<>();
    /**
     * Passed with each comment page request and checked in both callbacks to recognise that
     * response.
     */
    private int REQUEST_GET_COMMENT_CODE = 1;
    /**
     * One-based page number. Page 1 is taken to be the rows already shown from the course detail,
     * so the first load-more asks for page 2.
     */
    private int mPageId = 1;
    /**
     * Also used to judge whether more pages exist: a list size that is not a multiple of it means
     * the last page came back short.
     */
    private int mPageSize = 5;
    /**
     * mIsRequestMore is true while a load-more request is pending, which stops the scroll listener
     * from sending another. mHasNoMore blocks further load-more requests until a full reload
     * resets it.
     */
    private boolean mIsRequestMore,mHasNoMore;
    /**
     * Action codes for noticeActivityDo, together with FLAG_COMMENT_REPLY; each branch there
     * matches exactly one of these four values.
     */
    private int FLAG_SEND_COMMENT = 1;
    private int  FLAG_COMMENT_ZAN = 2;
    private int  FLAG_COMMENT_SHANG = 3;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frag_course_video_comment, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Account name read from preferences and sent with each comment page request.
        mUserName = SharedPreferencesUtil.getString(mContext, "account");
        mComment_lv = (ListView)view.findViewById(R.id.video_comment_lv);
        mEmpty_tv = (TextView)view.findViewById(R.id.video_comment_empty_tv);
        // The text view shows only while the adapter has no rows. Its text switches between a
        // loading message and a no-comment message.
        mComment_lv.setEmptyView(mEmpty_tv);
        //底部发送
        mSend_rl = (RelativeLayout)view.findViewById(R.id._comment_send_message_rl);
        ImageView send_iv = (ImageView)view.findViewById(R.id.comment_send_message_iv);
        ImageUtil.setUserImg(getActivity(),send_iv, AppUtils.getInstance().getUimgurl());
        mSend_tv = (TextView)view.findViewById(R.id.comment_send_message_tv);
        mSend_et = (EditText)view.findViewById(R.id.comment_send_message_et);
        mSend_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the scrolling parent from intercepting this gesture so the field keeps the
                // touch. Returning false lets the EditText handle the event as usual.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        mSend_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The send label turns green only for text with non-whitespace content, which
                // matches the click handler's rule of ignoring blank comments.
                if(s.toString().trim().length() > 0) {
                    mSend_tv.setTextColor(getContext().getResources().getColor(R.color.green));
                }else {
                    mSend_tv.setTextColor(getContext().getResources().getColor(R.color.text_left_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mSend_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = mSend_et.getText().toString().trim();
                if(comment.length() > 0) {
                    // Kept in mComment because noticeActivityDo reads it from there rather than
                    // taking it as an argument.
                    mComment = comment;
                    noticeActivityDo(FLAG_SEND_COMMENT);
                }
            }
        });

        // Each row binds one CommentItemData. Here position is the adapter's own index, so it
        // lines up with mCommentList even though a header view sits above the rows.
        mCommentAdapter = new BaseCommonAdapter<CommentItemData>(getActivity(), mCommentList, R.layout.item_video_comment) {
            @Override
            public void convert(ViewHolder holder, CommentItemData commentItem, final int position) {
                BaseListView reply_lv = (BaseListView)holder.getView(R.id.item_video_comment_replay_lv);
                holder.setText(R.id.item_video_comment_name_tv,commentItem.urealname);
                holder.setText(R.id.item_video_comment_time_tv,commentItem.createdt);
                holder.setText(R.id.item_video_comment_content_tv,commentItem.content);
                holder.setText(R.id.item_video_comment_zan_tv,commentItem.likecount+"");

                TextView shang_tv = (TextView)holder.getView(R.id.item_video_comment_shang_tv);
                // The tip line is hidden when bountycount is zero or less.
                shang_tv.setVisibility(commentItem.bountycount > 0? View.VISIBLE : View.GONE);
                shang_tv.setText(commentItem.bountycount + "人打赏了红包");

                // A new nested adapter is built on every bind, so the reply list always reflects
                // the row's current replylist, including replies added by addCommentReply.
                reply_lv.setAdapter(new BaseCommonAdapter<CommentItemData.ReplyItemData> (mContext,commentItem.replylist,R.layout.item_video_commment_reply) {
                    @Override
                    public void convert(ViewHolder holder, CommentItemData.ReplyItemData replyItemData, int position) {
                        holder.setText(R.id.item_replay_reply_tv,replyItemData.urealname + ":" + replyItemData.content);
                    }
                });
                ImageView people_iv = (ImageView)holder.getView(R.id.item_video_comment_people_iv);

                ImageView zan_iv = (ImageView)holder.getView(R.id.item_video_comment_zan_iv);
                ImageView re_iv = (ImageView)holder.getView(R.id.item_video_comment_re_iv);
                ImageView shang_iv = (ImageView)holder.getView(R.id.item_video_comment_shang_iv);
                //头像
                ImageUtil.setUserImg(mContext, people_iv, commentItem.uimgurl);
                //1未赞，0已赞
                zan_iv.setSelected(commentItem.canlike == 0?true : false);
                // Each button saves the row index first, because noticeActivityDo and the later
                // update methods find the row through mSelectPosition.
                zan_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelectPosition = position;
                        noticeActivityDo(FLAG_COMMENT_ZAN);
                    }
                });
                re_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelectPosition = position;
                        noticeActivityDo(FLAG_COMMENT_REPLY);
                    }
                });
                shang_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSelectPosition = position;
                        noticeActivityDo(FLAG_COMMENT_SHANG);
                    }
                });
            }
        };
        // The header with the top send box is added before setAdapter, which older platform
        // versions require for ListView headers.
        mComment_lv.addHeaderView(initHeaderView());
        mComment_lv.setAdapter(mCommentAdapter);

        // If setData ran before the views existed, the rows are filled here. The list is cleared
        // first so stored rows are not added twice.
        if(mData != null) {
            mCId = mData.cid;
            mCommentList.clear();
            initCommentView(mData.commentlist);
        }
    }

    /**
     * Builds the top send box. It mirrors the bottom box in mSend_rl, and both feed the same
     * mComment field and send action.
     */
    private View initHeaderView() {
        mHeader_view = View.inflate(getActivity(), R.layout.header_video_comment,null);
        ImageView send_iv = (ImageView)mHeader_view.findViewById(R.id.comment_send_message_iv);
        ImageUtil.setUserImg(getActivity(),send_iv, AppUtils.getInstance().getUimgurl());
        mHeaderSend_tv = (TextView)mHeader_view.findViewById(R.id.comment_send_message_tv);
        mHeaderSend_et = (EditText)mHeader_view.findViewById(R.id.comment_send_message_et);
        mHeaderSend_et.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        mHeaderSend_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(s.toString().trim().length() > 0) {
                    mHeaderSend_tv.setTextColor(getContext().getResources().getColor(R.color.green));
                }else {
                    mHeaderSend_tv.setTextColor(getContext().getResources().getColor(R.color.text_left_color));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        mHeaderSend_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String comment = mHeaderSend_et.getText().toString().trim();
                if(comment.length() > 0) {
                    mComment = comment;
                    noticeActivityDo(FLAG_SEND_COMMENT);
                }
            }
        });
        return mHeader_view;
    }

    /**
     * May come before onViewCreated; then the views are filled there from mData.
     */
    public void setData(CourseDetailEntity.CourseDetailItem data) {
        mData = data;
        mCId = mData.cid;
        // Before onViewCreated the views are null and only the data is stored. The bottom send box
        // shows only when the course has no comments, the same rule initCommentView applies.
        if(mSend_rl != null) {
            mSend_rl.setVisibility(mData.commentlist == null || mData.commentlist.size() == 0? View.VISIBLE : View.GONE);
        }
        if(mComment_lv != null) {
            initCommentView(mData.commentlist);
        }
    }

    /**
     * Sends a row or send action to the hosting activity. The cast of mContext assumes the
     * fragment lives in LittleCourseDetailActivity.
     */
    private void noticeActivityDo(int flag) {
        mActivity = (LittleCourseDetailActivity)mContext;
        if(flag == FLAG_SEND_COMMENT) {
            mActivity.doRequestSendComment(mComment);
        }else if(flag == FLAG_COMMENT_ZAN) {
            CommentItemData commentItem = mCommentList.get(mSelectPosition);
            // The second argument is 1 when canlike is 1 (not yet liked) and 0 otherwise, so it
            // asks for the opposite of the row's current state.
            mActivity.doRequestAddCommentLike(commentItem.crid,commentItem.canlike == 1? 1 : 0);
        }else if(flag == FLAG_COMMENT_REPLY){
            Intent intent = new Intent(mActivity,AddCommentReplyActivity.class);
            intent.putExtra("course_comment_crid",mCommentList.get(mSelectPosition).crid);
            // The reply screen's result goes to the activity under its ADD_COMMENT_REPLY_REQUEST
            // code, not to this fragment.
            mActivity.startActivityForResult(intent,mActivity.ADD_COMMENT_REPLY_REQUEST);
        }else if(flag == FLAG_COMMENT_SHANG) {
            // Tipping asks for confirmation first; the transfer screen opens only from the
            // dialog's OK callback.
            DialogUitl.showDialog(mContext, getString(R.string.whether_shang), new DialogUitl.OkListener() {
                @Override
                public void okMethod() {
                    //进入打赏
                    RedPacketUtil.startTransferActivity(mActivity,AppUtils.getInstance().getTransferMoneyUser()
                            ,20,  "", getString(R.string.company_name), "");
                }
            });
        }
    }

    /**
     * Clears both send boxes and reloads from page 1, which drops the rows added by load-more.
     */
    public void updateComment() {
        mSend_et.setText("");
        mHeaderSend_et.setText("");
        doRequestGetCommentData(false);
    }

    private void doRequestGetCommentData(boolean more) {
        mIsRequestMore = more;
        if(more) {
            // Load-more is skipped when the list is empty or its size is not a multiple of
            // mPageSize. For example, with 7 rows, 7 % 5 = 2, so the last page was short and
            // mHasNoMore is set. With 10 rows the request goes ahead and mPageId rises from 2 to
            // 3.
            if(mCommentList.size() % mPageSize != 0 || mCommentList.size() == 0) {
                mIsRequestMore = false;
                mHasNoMore = true;
                return;
            }
            mPageId++;
        }else {
            // On a full reload the rows are cleared at once, and the empty view shows the loading
            // text until the response arrives.
            mCommentList.clear();
            mCommentAdapter.notifyDataSetChanged();
            mEmpty_tv.setText(getResources().getString(R.string.loadingText));
            mPageId = 1;
            mHasNoMore = false;
        }
        // The result comes back through callBackHandler under REQUEST_GET_COMMENT_CODE.
        LittleCourseService.getListCommentInfo(mContext,REQUEST_GET_COMMENT_CODE,callBackHandler,mCId,mUserName,mPageId,mPageSize);
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            if(requestCode == REQUEST_GET_COMMENT_CODE) {
                // Clears the pending flag so the scroll listener may request the next page.
                if(mIsRequestMore) {
                    mIsRequestMore = false;
                }
                CommentListEntity commentListData = ServiceCallBackUtil.callBackResult(result, CommentListEntity.class,mContext);
                // An empty or unparsable page ends paging by setting mHasNoMore, and the rows
                // already shown stay.
                if(commentListData != null && commentListData.data != null && commentListData.data.size() > 0) {
                    initCommentView(commentListData.data);
                }else {
                    mHasNoMore = true;
                }
            }
            dismissProgressDialog();
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // On a failed load-more, mIsRequestMore is reset and mPageId is restored so the same
            // page can be requested again.
            if(requestCode == REQUEST_GET_COMMENT_CODE && mIsRequestMore) {
                mIsRequestMore = false;
                mPageId--;
            }
            // The message is shown for every failed request, whether it was a load-more or not.
            ToastUtil.showToast(mContext,msg);
            dismissProgressDialog();
        }
    };

    /**
     * Appends rows rather than replacing them. Callers clear mCommentList first when a full reload
     * is wanted. A null list counts as no comments.
     */
    private void initCommentView(List<CommentItemData> data) {
        if(data == null) {
            data = new ArrayList<>();
        }
        // Visibility follows the size of this batch, not of the whole list.
        mSend_rl.setVisibility(data.size() > 0? View.GONE : View.VISIBLE);
        mEmpty_tv.setText(getResources().getString(R.string.now_no_comment));
        mCommentList.addAll(data);
        mCommentAdapter.notifyDataSetChanged();
        //滚动监听
        if(mCommentList.size() > 0) {
            // The listener is set again for each non-empty batch, replacing the earlier one. It is
            // never set while the list is empty, so an empty list never triggers load-more.
            mComment_lv.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {

                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    // Fires once the last item is visible (totalItemCount includes the header).
                    // The mIsRequestMore check prevents a second request while one is pending.
                    if(!mHasNoMore && firstVisibleItem + visibleItemCount == totalItemCount) {
                        if(!mIsRequestMore) {
                            doRequestGetCommentData(true);
                        }
                    }
                }
            });
        }
    }

    /**
     * Flips the selected row's like state locally. For example, likecount 3 with canlike 1 becomes
     * 4 with canlike 0, and canlike 0 goes back to 1 with the count lowered by one.
     */
    public void addCommentLike() {
        CommentItemData commentItem  = mCommentList.get(mSelectPosition);
        if(commentItem.canlike == 0) {
            commentItem.canlike = 1;
            commentItem.likecount--;
        }else {
            commentItem.canlike = 0;
            commentItem.likecount++;
        }
        mCommentAdapter.notifyDataSetChanged();
    }

    public void addCommentReply(String reply) {
        // Appends a locally built reply to the selected row's replylist, which must not be null.
        // The outer CommentItemData exists only to create the inner ReplyItemData instance.
        List<CommentItemData.ReplyItemData> replyList = mCommentList.get(mSelectPosition).replylist;
        CommentItemData commentItemData = new CommentItemData();
        CommentItemData.ReplyItemData replyItem = commentItemData.new ReplyItemData();
        replyItem.uname = SharedPreferencesUtil.getString(mContext,"account");
        replyItem.urealname =  AppUtils.getInstance().getUrealname();
        replyItem.content = reply;
        replyList.add(replyItem);
        mCommentAdapter.notifyDataSetChanged();
    }

    public void addCommentBounty() {
        // Adds one to the tip count, which also makes the tip line visible for a row that had
        // none.
        mCommentList.get(mSelectPosition).bountycount = (mCommentList.get(mSelectPosition).bountycount + 1);
        mCommentAdapter.notifyDataSetChanged();
    }

    /**
     * mSelectPosition starts at 0, so before any row click this returns the first row's crid.
     */
    public String getReplayId() {
        return mCommentList.get(mSelectPosition).crid;
    }
}
