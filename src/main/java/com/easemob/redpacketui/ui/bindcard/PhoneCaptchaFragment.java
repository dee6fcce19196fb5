/*
 * Screen where the user types the SMS code sent to the card's phone number to finish binding a
 * bank card. It reads a BankInfo and a caller tag from its arguments, starts a resend countdown,
 * and shows the masked phone number. Confirm sends the code through BindCardVerifyPresenter, and
 * resend reruns BindCardPresenter; both show loading first. Results come back through the callback
 * methods, which hide the loading view. On success, either the calling activity receives RESULT_OK
 * and closes (tag 5), or the set-pay-password page is added inside RPBankCardActivity.
 */
package com.easemob.redpacketui.ui.bindcard;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketsdk.callback.BindCardCallback;
import com.easemob.redpacketsdk.callback.CaptchaVerifyCallback;
import com.easemob.redpacketsdk.presenter.impl.BindCardPresenter;
import com.easemob.redpacketsdk.presenter.impl.BindCardVerifyPresenter;
import com.easemob.redpacketsdk.presenter.impl.SettingPresenter;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;
import com.easemob.redpacketui.ui.base.BaseFragment2;
import com.easemob.redpacketui.utils.CaptchaCountdown;
import com.easemob.redpacketui.utils.PhoneUtil;

public class PhoneCaptchaFragment extends BaseFragment2 implements View.OnClickListener, BindCardCallback, CaptchaVerifyCallback {

    private EditText captchaInput;
    private TextView resendCaptchaView;
    private TextView captchaNameView;
    Button confirmButton;
    private BankInfo bankInfo;
    private CaptchaCountdown countdown;
    /**
     * Created with the fragment and used only to schedule the countdown Runnable, so start,
     * restart and removal all go through this one queue.
     */
    private Handler handler = new Handler();
    // 5: after binding, return the result to the calling activity and close it
    private int bindFromTag = 5;

    /**
     * The argument keys here must match the ones initViews reads back, or bankInfo stays null and
     * the tag keeps its default of 5.
     */
    public static PhoneCaptchaFragment newInstance(BankInfo bankInfo, int tag) {
        PhoneCaptchaFragment fragment = new PhoneCaptchaFragment();
        Bundle args = new Bundle();
        args.putParcelable("bank_card_info",bankInfo);
        args.putInt("bind_from_tag",tag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View getContentView() {
        return getView().findViewById(R.id.target_layout);
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {

        // A BankInfo argument is required in practice, because its phoneNo is read a few lines
        // below to build the hint text.
        if(getArguments() != null){
            bankInfo = getArguments().getParcelable("bank_card_info");
            bindFromTag = getArguments().getInt("bind_from_tag");
        }

        captchaNameView = (TextView)view.findViewById(R.id.tv_captcha_name);
        captchaInput = (EditText) view.findViewById(R.id.ed_input_captcha);
        resendCaptchaView = (TextView) view.findViewById(R.id.tv_resend_captcha);
        confirmButton = (Button)view.findViewById(R.id.btn_captcha_confirm);
        countdown = new CaptchaCountdown(context,resendCaptchaView,getString(R.string.btn_str_resend));
        // The first countdown run is posted 1000 ms after the views are set up; startCountdown
        // reposts it the same way after a resend.
        handler.postDelayed(countdown,1000);
        String captchaStr = String.format(getString(R.string.captcha_send_phone), PhoneUtil.maskPhoneNumber(bankInfo.phoneNo));
        captchaNameView.setText(captchaStr);

        confirmButton.setOnClickListener(this);
        resendCaptchaView.setOnClickListener(this);
        view.findViewById(R.id.tv_not_receive_msg).setOnClickListener(this);

        // Confirm starts disabled; the CaptchaTextWatcher is given this fragment and changes the
        // button's state as the code is typed.
        confirmButton.setEnabled(false);
        captchaInput.addTextChangedListener(new CaptchaTextWatcher(this));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rp_fragment_phone_captcha;
    }

    @Override
    public void onClick(View view) {
        // The three ids are tested with separate ifs; since a view has one id, at most one branch
        // runs per click.
        if(view.getId() == R.id.tv_not_receive_msg){
            HintDialog dialog = HintDialog.newInstance(getString(R.string.msg_no_receive_captcha_hint),100);
            if(getActivity() != null)
                dialog.show(getDialogTransaction(getActivity()),"HintMessageDialog");
        }
        if(view.getId() == R.id.tv_resend_captcha){
            showLoading();
            // A resend rebinds the same bankInfo through a fresh presenter; 1002 is passed through
            // unchanged, and the reply comes back through this fragment's BindCardCallback
            // methods.
            new BindCardPresenter(context,1002,this).bindBankCard(bankInfo);
        }
        if(view.getId() == R.id.btn_captcha_confirm){
            showLoading();
            BindCardVerifyPresenter verifyPresenter = new BindCardVerifyPresenter(context,this);
            // The typed code is stored into the shared bankInfo before the verify call, so the
            // request carries the card details and the new smsCode together.
            bankInfo.smsCode = captchaInput.getText().toString();
            verifyPresenter.bindCardVerify(bankInfo);
        }
    }

    @Override
    public void toSetPayPwd(String bankId) {
        hideLoading();
        closeSoftKeyboard();

        new SettingPresenter(context, new SetPayPwdCallback(this)).initSetting();
        if(bindFromTag == 5){
            getActivity().setResult(Activity.RESULT_OK,getActivity().getIntent());
            getActivity().finish();
        }else {
            ((RPBankCardActivity) getActivity()).setToolbarTitle(context.getString(R.string.title_set_pay_pwd));
            ((RPBankCardActivity) getActivity()).setCurrentPage(1);
            // add, not replace, keeps this fragment in the container beneath SetPayPwdFragment,
            // which receives bankId.
            getFragmentManager().beginTransaction().add(R.id.bc_fragment_container,
                    SetPayPwdFragment.newInstance(bankId),"set_pay_password").commit();
        }
    }

    @Override
    public void toPhoneCaptcha(String message) {

    }

    @Override
    public void startCountdown(String bankRef) {
        hideLoading();
        bankInfo.billRef = bankRef;
        showToast(context.getString(R.string.msg_captcha_has_sent));
        if(countdown != null){
            countdown.reset();
            handler.removeCallbacks(countdown);
            handler.postDelayed(countdown,1000);
        }
    }

    @Override
    public void onError(String code, String message) {
        hideLoading();
        showErrorToast(message);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if(countdown != null){
            countdown.reset();
        }
    }
}
