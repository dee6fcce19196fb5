/*
 * Shows the signed-in user's profile page: a header with avatar, name, store name and sex icon,
 * and a set of menu rows that each open another screen. onViewCreated finds the views, decides
 * from the AppUtils position and itype values which rows are visible, and then calls
 * doRequestGetUserInfo. That method posts a delayed MeService request whose reply comes back
 * through callBackHandler, which passes the first returned record to initDetailView. The mData
 * that initDetailView stores is what the profile row sends on, so it stays null until the first
 * reply has arrived. onResume asks again only while the shared BaseConstants.isConmmented flag is
 * set.
 */
package com.prirovia.hundred.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.prirovia.hundred.R;
import com.prirovia.hundred.hundredme.activity.AboutActivity;
import com.prirovia.hundred.hundredme.activity.CompanyManagementActivity;
import com.prirovia.hundred.hundredme.activity.MeOpinionActivity;
import com.prirovia.hundred.hundredme.activity.MeRemarkActivity;
import com.prirovia.hundred.hundredme.activity.MyProfileActivity;
import com.prirovia.hundred.hundredme.activity.SettingActivity;
import com.prirovia.hundred.hundredme.activity.SwitchFactoryActivity;
import com.prirovia.hundred.hundredme.entity.UserInfoEntity;
import com.prirovia.hundred.hundredme.request.MeService;
import com.prirovia.hundred.hundredme.widget.MeMainItemWidget;
import com.easemob.redpacketsdk.bean.RedPacketInfo;
import com.easemob.redpacketsdk.bean.TokenData;
import com.easemob.redpacketui.ui.activity.RPChangeActivity;
import com.lanronex.base.utils.AppUtils;
import com.hyphenate.chat.EMClient;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.constants.BaseConstants;
import com.dradavia.yj.fragment.BaseFragment;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

/**
 * Implements View.OnClickListener so that a single onClick, keyed on the view id, serves every row
 * registered in onViewCreated.
 */
public class MeFragment extends BaseFragment implements View.OnClickListener {
    private View rootView;

    private ImageView mUserSex_iv;
    private CircleImageView mPerson_iv;
    private TextView mUserName_tv, mStoreName_tv;
    private MeMainItemWidget mRemark_widget, mSwitchCompany_widget;
    private BaseTopView topbar;
    private UserInfoEntity.UserInfoData mData;
    /**
     * Request code given to MeService and checked again in onSuccess, so the handler parses only
     * the reply to its own request.
     */
    private int REQUEST_GET_USER_INFO = 1;

    /**
     * Receives the MeService reply; onSuccess fills the header and onFail only shows a toast, so
     * the views are left as they were on failure.
     */
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        public void onSuccess(int requestCode, String result) {
            try {
                if (requestCode == REQUEST_GET_USER_INFO) {
                    // The parsed result is checked for null together with its data list. Only when
                    // the list holds at least one record is the header filled, from index 0. An
                    // empty list leaves the previous header in place, and any exception during
                    // parsing or display is swallowed.
                    UserInfoEntity userInfoData = ServiceCallBackUtil.callBackResult(result, UserInfoEntity.class,
                            getActivity());
                    if (userInfoData != null && userInfoData.data != null && userInfoData.data.size() > 0 ) {
                        initDetailView(userInfoData.data.get(0));
                    }
                }
            } catch (Exception e) {

            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // The failure message from the request layer is shown to the user unchanged.
            ToastUtil.showToast(getActivity(), msg);
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means any layout_* attributes on the layout's root element
        // are not applied.
        rootView = inflater.inflate(R.layout.frag_me, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        topbar = (BaseTopView) view.findViewById(R.id.topBar);
        topbar.initMyTopView(getActivity(), getString(R.string.me_module), R.drawable.icon_profile_setting,
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(getActivity(), SettingActivity.class));
                    }
                });
        topbar.hideBackImg(true);
        mPerson_iv = (CircleImageView) view.findViewById(R.id.frag_me_user_iv);
        mUserName_tv = (TextView) view.findViewById(R.id.frag_me_user_name_tv);
        mStoreName_tv = (TextView) view.findViewById(R.id.frag_me_store_name_tv);
        mUserSex_iv = (ImageView) view.findViewById(R.id.frag_me_user_sex_iv);
        RelativeLayout person_rl = (RelativeLayout) view.findViewById(R.id.frag_me_person_rl);
        MeMainItemWidget constants_widget = (MeMainItemWidget) view.findViewById(R.id.frag_me_constants_widget);
        mSwitchCompany_widget = (MeMainItemWidget) view.findViewById(R.id.frag_me_switchCompany_widget);
        MeMainItemWidget account_widget = (MeMainItemWidget) view.findViewById(R.id.frag_me_account_widget);
        MeMainItemWidget company_widget = (MeMainItemWidget) view.findViewById(R.id.frag_me_company_widget);
        mRemark_widget = (MeMainItemWidget) view.findViewById(R.id.frag_me_remark_widget);
        MeMainItemWidget opinion_widget = (MeMainItemWidget) view.findViewById(R.id.frag_me_opinion_widget);
        MeMainItemWidget about_widget = (MeMainItemWidget) view.findViewById(R.id.frag_me_about_widget);

        AppUtils appData = AppUtils.getInstance();
        String position = appData.getPosition();
        // The company-management row is shown only when position equals "1"; it is hidden for any
        // other value, including null.
        company_widget.setVisibility("1".equals(position) ? View.VISIBLE : View.GONE);

        String itype = appData.getItype();
        // The switch-company row is shown for itype "3" or "4", and only in that case is its
        // right-hand text filled by setCurrentFactory.
        if ("3".equals(itype) || "4".equals(itype)) {
            mSwitchCompany_widget.setVisibility(View.VISIBLE);
            setCurrentFactory();
        } else {
            mSwitchCompany_widget.setVisibility(View.GONE);
        }

        person_rl.setOnClickListener(this);
        constants_widget.setOnClickListener(this);
        mSwitchCompany_widget.setOnClickListener(this);
        account_widget.setOnClickListener(this);
        company_widget.setOnClickListener(this);
        mRemark_widget.setOnClickListener(this);
        opinion_widget.setOnClickListener(this);
        about_widget.setOnClickListener(this);
        // First load of the header, made each time the view is created.
        doRequestGetUserInfo();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared before the request is made, so later resumes do not fetch again
        // until it is set once more.
        if (BaseConstants.isConmmented) {
            BaseConstants.isConmmented = false;
            doRequestGetUserInfo();
        }
    }

    public void doRequestGetUserInfo() {
        // A Handler built with no arguments posts to the calling thread's Looper, so the request
        // starts 400 ms later on that thread. The account is read from SharedPreferences when the
        // Runnable runs, not when it is scheduled.
        Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MeService.getUserInfo(AppUtils.getInstance().getApplication(), REQUEST_GET_USER_INFO, callBackHandler,
                        SharedPreferencesUtil.getString(AppUtils.getInstance().getApplication(), "account"));
            }
        }, 400l);
    }

    private void initDetailView(UserInfoEntity.UserInfoData data) {
        mData = data;
        // Glide shows the default avatar while the image loads and also when the load fails. The
        // custom target puts the decoded bitmap straight into the circular image view.
        Glide.with(this).load(mData.uimgurl)
                .asBitmap()
                .placeholder(R.drawable.image_default_avatar)
                .error(R.drawable.image_default_avatar)
                .into(new BitmapImageViewTarget(mPerson_iv) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        mPerson_iv.setImageBitmap(resource);
                    }
                });
        mUserName_tv.setText(mData.urealname);
        mStoreName_tv.setText(mData.sname);
        // usex is compared with the localized sex_female string; any other value, including null,
        // gets the male icon.
        mUserSex_iv.setImageResource(
                getActivity().getResources().getString(R.string.sex_female).equals(mData.usex) ? R.drawable.female
                        : R.drawable.male);
        // The comment count is shown with the suffix appended, so a count of 5 is shown as "5条".
        mRemark_widget.setRightText(mData.commentcount + "条", R.color.text_right_color);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.frag_me_person_rl) {
            // 我的个人信息详情
            Intent intent = new Intent(getActivity(), MyProfileActivity.class);
            // Started through the activity, so the result for request code 2 reaches the host
            // activity's onActivityResult, not this fragment's.
            intent.putExtra("user_info_item", mData);
            getActivity().startActivityForResult(intent, 2);
        } else if (id == R.id.frag_me_switchCompany_widget) {
            // 切换公司
            getActivity().startActivityForResult(new Intent(getActivity(), SwitchFactoryActivity.class), 3);
        } else if (id == R.id.frag_me_constants_widget) {
            Intent in = new Intent();
            // setClassName with a Context resolves the target by its fully qualified name within
            // that context's package, so the class is looked up only at runtime.
            in.setClassName(mContext, "com.lanronex.msg.activity.ContactActivity");
            startActivity(in);
        } else if (id == R.id.frag_me_account_widget) {
            // The account row opens the red-packet change screen, filled with the current user's
            // details.
            startChangeActivity(mContext);
        } else if (id == R.id.frag_me_company_widget) {
            startActivity(new Intent(getActivity(), CompanyManagementActivity.class));
        } else if (id == R.id.frag_me_remark_widget) {
            startActivity(new Intent(getActivity(), MeRemarkActivity.class));
        } else if (id == R.id.frag_me_opinion_widget) {
            startActivity(new Intent(getActivity(), MeOpinionActivity.class));
        } else if (id == R.id.frag_me_about_widget) {
            startActivity(new Intent(getActivity(), AboutActivity.class));
        }
    }

    /**
     * Builds the extras RPChangeActivity reads: a RedPacketInfo holding the user's name and avatar
     * URL from AppUtils, plus TokenData from the chat client. An empty or null avatar URL is sent
     * as the literal "none".
     */
    public void startChangeActivity(Context context) {
        Intent intent = new Intent(context, RPChangeActivity.class);
        String fromNickname = AppUtils.getInstance().getUrealname();
        String fromAvatarUrl = AppUtils.getInstance().getUimgurl();
        if (TextUtils.isEmpty(fromAvatarUrl)) {
            fromAvatarUrl = "none";
        }
        RedPacketInfo redPacketInfo = new RedPacketInfo();
        redPacketInfo.fromNickName = fromNickname;
        redPacketInfo.fromAvatarUrl = fromAvatarUrl;
        intent.putExtra("red_packet_info", redPacketInfo);
        intent.putExtra("token_data", getTokenData());
        context.startActivity(intent);
    }

    @NonNull
    private TokenData getTokenData() {
        // Both imUserId and appUserId take the current Hyphenate user id, and imToken takes the
        // access token from its chat configuration.
        TokenData tokenData = new TokenData();
        tokenData.imUserId = EMClient.getInstance().getCurrentUser();
        tokenData.appUserId = EMClient.getInstance().getCurrentUser();
        tokenData.imToken = EMClient.getInstance().getChatConfig().getAccessToken();
        return tokenData;
    }
    /**
     * 设置当前公司
     */
    public void setCurrentFactory() {
        // Reads the current factory from AppUtils on each call, so calling this again refreshes
        // the row's text after the value has changed.
        mSwitchCompany_widget.setRightText(AppUtils.getInstance().getCurrentFactory(), R.color.text_right_color);
    }
}
