/*
 * Screen where the user writes a reply to a course comment and sends it. onCreate lays out the
 * views, then wires the back and send buttons and a text watcher that updates the character
 * counter and the send button's colour. Tapping send with non-blank trimmed text calls
 * LittleCourseService.addCommentReply with the "account" preference and the "course_comment_crid"
 * intent extra. On success the callback returns the reply text to the caller in the
 * "course_comment_reply" extra with RESULT_OK and closes the screen. On failure it shows a toast.
 */
package com.lanronex.litlecourse.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanronex.litlecourse.R;
import com.lanronex.litlecourse.request.LittleCourseService;
import com.dradavia.yj.Util.DimenUtils;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;

/**
 * 描述:添加评论回复<br>
 */
public class AddCommentReplyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView mBack_iv;
    private TextView mSend_tv;
    private EditText mContent_et;
    private TextView mNumber_tv;
    /**
     * Holds the trimmed text captured at the moment send was tapped; the success callback returns
     * this value and not the current field contents.
     */
    private String mCommetnReply;//回复评论

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initEvent();
    }

    private void initView(){
        setContentView(R.layout.activity_add_comment_reply);
        RelativeLayout titleBar_rl = (RelativeLayout) findViewById(R.id.titleBar_rl);
        // From KitKat on, the title bar gets wrap-content height and 22dp of top padding.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            titleBar_rl.setLayoutParams(lp);
            titleBar_rl.setPadding(0, DimenUtils.dip2px(this, 22), 0, 0);
        }
        mBack_iv = (ImageView) findViewById(R.id.back_iv);
        mSend_tv = (TextView) findViewById(R.id.add_comment_send_tv);
        mContent_et = (EditText) findViewById(R.id.add_comment_content_et);
        mNumber_tv = (TextView) findViewById(R.id.add_comment_number_tv);
    }

    private void initEvent(){
        mBack_iv.setOnClickListener(this);
        mSend_tv.setOnClickListener(this);
        mContent_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length is measured after trimming, so text made only of spaces counts as 0.
                // Above 290 the counter turns title_red; for example, 295 characters shows "295"
                // in red, and the send button stays green in every non-empty case. The watcher
                // only colours the views and does not limit input.
                int length = s.toString().trim().length();
                if (length == 0){
                    mNumber_tv.setText(getString(R.string.most_string_300));
                    mNumber_tv.setTextColor(getResources().getColor(R.color.text_right_color));
                    mSend_tv.setTextColor(getResources().getColor(R.color.top_view_color));
                } else if (length > 290){
                    mNumber_tv.setText(length + "");
                    mNumber_tv.setTextColor(getResources().getColor(R.color.title_red));
                    mSend_tv.setTextColor(getResources().getColor(R.color.green));
                } else {
                    mNumber_tv.setText(length + "");
                    mNumber_tv.setTextColor(getResources().getColor(R.color.text_right_color));
                    mSend_tv.setTextColor(getResources().getColor(R.color.green));
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back_iv) {//返回
            finish();
        } else if (id == R.id.add_comment_send_tv) {
            mCommetnReply = mContent_et.getText().toString().trim();
            // Blank input sends nothing and shows no message.
            if (mCommetnReply.length() > 0){
                doRequestAddComment();//添加评论回复
            }
        }
    }

    /**
     * 添加评论回复
     */
    private void doRequestAddComment() {
        // Both the success and the failure callbacks dismiss this dialog.
        showProgressDialog();

        // Sends request code 1, then the account, the comment id from the launching intent and the
        // reply text.
        LittleCourseService.addCommentReply(this, 1, callBackHandler,
                SharedPreferencesUtil.getString(this, "account"),
                getIntent().getStringExtra("course_comment_crid"),
                mCommetnReply);
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {

        @Override
        public void onSuccess(int requestCode, String result) {
            // Only when callBackResult accepts the response does the screen return the reply;
            // otherwise it stays open with a failure toast.
            if (ServiceCallBackUtil.callBackResult(result, AddCommentReplyActivity.this, false)){
                Intent intent = new Intent();
                intent.putExtra("course_comment_reply", mCommetnReply);
                setResult(RESULT_OK, intent);
                finish();
            } else {
                ToastUtil.showToast(AddCommentReplyActivity.this, "评论回复失败！");
            }

            // This also runs on success after finish(), because finish only schedules the activity
            // to close.
            dismissProgressDialog();
        }

        @Override
        public void onFail(int requestCode, String msg) {
            ToastUtil.showToast(getApplicationContext(), msg);
            dismissProgressDialog();
        }
    };
}
