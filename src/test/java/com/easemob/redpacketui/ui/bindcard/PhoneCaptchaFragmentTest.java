/*
 * Opens RPBankCardActivity with a card that carries a phone number and bind_from_tag 5, which
 * shows the captcha page. The test checks the masked number and that confirm is enabled only once
 * a code is typed. It also checks that confirm and resend each show the same refusal toast while
 * the activity stays open.
 */
package com.easemob.redpacketui.ui.bindcard;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.BankInfo;
import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.activity.RPBankCardActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Binding a bank card is billing: the captcha page sends the code, and the refusal is shown, nothing bound. */
@RunWith(RobolectricTestRunner.class)
public class PhoneCaptchaFragmentTest {

    @Test
    public void bindingIsRefusedAndTheErrorShown() {
        BankInfo card = new BankInfo();
        card.phoneNo = "13800000001";
        Intent intent = new Intent().putExtra("bank_card_info", card).putExtra("bind_from_tag", 5);
        RPBankCardActivity activity = Robolectric.buildActivity(RPBankCardActivity.class, intent).setup().get();
        // The masked form keeps the first three and the last four digits, so 13800000001 becomes
        // 138****0001.
        assertEquals("验证码已发送至手机 138****0001",
                ((TextView) activity.findViewById(R.id.tv_captcha_name)).getText().toString());
        TextView confirm = activity.findViewById(R.id.btn_captcha_confirm);
        assertFalse(confirm.isEnabled());
        ((EditText) activity.findViewById(R.id.ed_input_captcha)).setText("123456");
        assertTrue(confirm.isEnabled());

        confirm.performClick();
        assertEquals("支付服务不可用，无法绑定银行卡", ShadowToast.getTextOfLatestToast());
        // Clearing the toast record means the next assertion sees a toast raised by resend itself,
        // not the one left by confirm.
        ShadowToast.reset();
        activity.findViewById(R.id.tv_resend_captcha).performClick();
        assertEquals("支付服务不可用，无法绑定银行卡", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
