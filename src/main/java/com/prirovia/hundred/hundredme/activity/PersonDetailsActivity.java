/*
 * Shows one staff member's profile. It builds the views, asks MeService for the user named in the
 * launching intent's "choosePersonName" extra, and fills the views when the reply arrives. A
 * progress dialog covers the request and is closed on both callback paths. Name, phone, sex icon,
 * store, position and avatar come from the first returned record only. The top bar's right button
 * and the send-message text only show toasts.
 */
package com.prirovia.hundred.hundredme.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.prirovia.hundred.hundredme.R;
import com.prirovia.hundred.hundredme.entity.UserInfoEntity;
import com.prirovia.hundred.hundredme.request.MeService;
import com.lanronex.base.utils.AppUtils;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

public class PersonDetailsActivity extends BaseActivity{
    private CircleImageView mPerson_iv;
    private TextView mName_tv;
    private TextView mPhone_tv;
    private ImageView mSex_iv;
    private TextView mStore_tv;
    private TextView mPosition_tv;
    private TextView mSendMessage_tv;
    private String[] mPositionArray;

    /**
     * Request code passed to MeService and checked again in onSuccess, so only the user-info reply
     * is parsed there.
     */
    private int REQUEST_GET_USER_INFO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be bound before the request starts, because the callback writes into them
        // through initData.
        initView();
        doRequestGetPersonDetail();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_person_details);
        mPositionArray = getResources().getStringArray(R.array.position_array);
        BaseTopView topBar = (BaseTopView)findViewById(R.id.topBar);
        // The right button only shows a toast of its own label.
        topBar.initMyTopView(this, getString(R.string.person_detail), getString(R.string.delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(PersonDetailsActivity.this, getString(R.string.delete));

            }
        });
        mPerson_iv = (CircleImageView)findViewById(R.id.person_detail_user_iv);
        mName_tv = (TextView)findViewById(R.id.person_detail_user_name_tv);
        mPhone_tv = (TextView)findViewById(R.id.person_detail_phone_tv);
        mSex_iv = (ImageView)findViewById(R.id.person_detail_user_sex_iv);
        mStore_tv = (TextView)findViewById(R.id.person_detail_store_tv);
        mPosition_tv = (TextView)findViewById(R.id.person_detail_position_tv);
        mSendMessage_tv = (TextView)findViewById(R.id.person_detail_send_message_tv);

    }
    private void initEvent(){

        mSendMessage_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(PersonDetailsActivity.this, "发消息");
            }
        });
    }

    private void doRequestGetPersonDetail() {
        showProgressDialog();
        // The reply arrives later through callBackHandler, which then fills the views bound in
        // initView.
        MeService.getUserInfo(this, REQUEST_GET_USER_INFO, callBackHandler, getIntent().getStringExtra("choosePersonName"));

    }

    /**
     * Handles every reply this screen receives. The progress dialog opened in
     * doRequestGetPersonDetail is closed on success and on failure.
     */
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {

        @Override
        public void onSuccess(int requestCode, String response) {
            if(requestCode == REQUEST_GET_USER_INFO){
                UserInfoEntity entity = ServiceCallBackUtil
                        .callBackResult(response, UserInfoEntity.class,
                                PersonDetailsActivity.this);
                // A missing or empty data list leaves the views as laid out. When several records
                // come back, only the first is shown.
                if (entity != null && entity.data != null && entity.data.size() > 0) {
                    initData(entity.data.get(0));
                }

            }
            // Runs for any request code, so the dialog never stays open after a successful reply.
            dismissProgressDialog();
        }

        @Override
        public void onFail(int requestCode, String msg) {
            ToastUtil.showToast(getApplicationContext(), msg);
            dismissProgressDialog();

        }


    };

    /**
     * Copies one user record into the views bound in initView.
     */
    private void initData(UserInfoEntity.UserInfoData data) {
        mName_tv.setText(data.urealname);
        // Any sex value other than the localized male string shows the female icon.
        mSex_iv.setImageResource(data.usex.equals(getString(R.string.sex_male))?R.drawable.male_blue:R.drawable.female_pink);
        // The phone line is the label string with uname appended directly, with no separator added
        // here.
        mPhone_tv.setText(getString(R.string.add_staff_phone)+ data.uname);
        mStore_tv.setText(data.sname);
        // The position code is turned into display text by AppUtils.
        mPosition_tv.setText(AppUtils.getInstance().getPosition(data.position));
        // Loads the avatar as a bitmap. The default avatar shows while loading and again if
        // loading fails.
        Glide.with(this)
                .load(data.uimgurl)
                .asBitmap()
                .placeholder(R.drawable.image_default_avatar)
                .error(R.drawable.image_default_avatar)
                .into(new BitmapImageViewTarget(mPerson_iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        mPerson_iv.setImageBitmap(resource);
                    }
                });
    }
}
