package com.easemob.redpacketui.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.easemob.redpacketsdk.bean.RedPacketInfo;

/**
 * Stand-in for the red-packet UI library's wallet ("change") screen, which can't be had: a plain screen with the
 * user's name; there is no payment account, so no balance and no withdrawal.
 */
public class RPChangeActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RedPacketInfo info = getIntent().getParcelableExtra("red_packet_info");
        TextView text = new TextView(this);
        text.setPadding(40, 40, 40, 40);
        text.setText((info != null ? info.fromNickName : "") + "\n零钱：支付服务不可用");
        setContentView(text);
    }
}
