/*
 * Base fragment that keeps its host activity as mContext and carries an optional title. It
 * forwards progress-dialog requests to the host only when the host is a BaseActivity.
 */
package com.dradavia.yj.fragment;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.dradavia.yj.activity.BaseActivity;

/**
 * Fragment 基类
 */
public class BaseFragment extends Fragment {

    protected Activity mContext;
    private String myTitle;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be an Activity, or this cast throws ClassCastException at attach time.
        mContext = (Activity) context;
    }

    public String getMyTitle() {
        return myTitle;
    }

    public void setMyTitle(String myTitle) {
        this.myTitle = myTitle;
    }

    public void showProgressDialog() {
        // With a host that is not a BaseActivity, or when the fragment is detached and
        // getActivity() returns null, the instanceof check fails and the call does nothing.
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).showProgressDialog();
        }
    }

    public void dismissProgressDialog() {
        if (getActivity() instanceof BaseActivity) {
            ((BaseActivity) getActivity()).dismissProgressDialog();
        }
    }
}
