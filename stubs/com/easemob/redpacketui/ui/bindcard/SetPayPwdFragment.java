package com.easemob.redpacketui.ui.bindcard;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the red-packet UI library's pay-password page, which can't be had: there is no payment account
 * here, so it only says so.
 */
public class SetPayPwdFragment extends Fragment {

    public static SetPayPwdFragment newInstance(String bankId) {
        SetPayPwdFragment fragment = new SetPayPwdFragment();
        Bundle args = new Bundle();
        args.putString("bank_id", bankId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView text = new TextView(getActivity());
        text.setText("支付服务不可用");
        return text;
    }
}
