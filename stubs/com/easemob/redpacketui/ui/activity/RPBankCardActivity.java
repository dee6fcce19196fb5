package com.easemob.redpacketui.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easemob.redpacketui.R;
import com.easemob.redpacketui.ui.bindcard.PhoneCaptchaFragment;

/**
 * Stand-in for the red-packet UI library's bank-card screen, which can't be had: a title over the container that
 * hosts the bind-card pages (the SMS-code page with the card from extra "bank_card_info").
 */
public class RPBankCardActivity extends FragmentActivity {

    private TextView title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        title = new TextView(this);
        title.setPadding(40, 40, 40, 40);
        root.addView(title);
        FrameLayout container = new FrameLayout(this);
        container.setId(R.id.bc_fragment_container);
        root.addView(container, new LinearLayout.LayoutParams(-1, -1));
        setContentView(root);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.bc_fragment_container,
                    PhoneCaptchaFragment.newInstance(getIntent().getParcelableExtra("bank_card_info"),
                            getIntent().getIntExtra("bind_from_tag", 0))).commit();
        }
    }

    public void setToolbarTitle(String text) {
        title.setText(text);
    }

    public void setCurrentPage(int page) {
    }
}
