/*
 * Hosts three tab fragments in one container and shows one at a time by hiding the others instead
 * of replacing them, so each keeps its state. The msg tab does not switch fragments; it opens the
 * system message list by class name. Results for pages started through this activity come back
 * here and are sent on to the matching fragment by request code.
 */
package com.prirovia.hundred.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.prirovia.hundred.R;
import com.prirovia.hundred.fragment.MeFragment;
import com.prirovia.hundred.fragment.WorkFragment;
import com.lanronex.litlecourse.fragment.LittleCourseMainFragment;
import com.dradavia.yj.activity.BaseActivity;

/**
 * 主页：底部栏切换工作、微课、我的，消息项打开系统消息列表；
 * Fragment 经本页启动的页面的结果在这里转给它们（1 工作，2 个人资料，3 切换公司）。
 */
public class HundredMainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * These three fields stay set for the whole life of the activity, because showTab and
     * onActivityResult use them without null checks.
     */
    private WorkFragment mWorkFragment;
    private LittleCourseMainFragment mCourseFragment;
    private MeFragment mMeFragment;
    private TextView mWork_tv, mCourse_tv, mMe_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hundred_main);
        initView();
    }

    private void initView() {
        mWork_tv = (TextView) findViewById(R.id.main_tab_work_tv);
        mCourse_tv = (TextView) findViewById(R.id.main_tab_course_tv);
        mMe_tv = (TextView) findViewById(R.id.main_tab_me_tv);
        mWork_tv.setOnClickListener(this);
        mCourse_tv.setOnClickListener(this);
        mMe_tv.setOnClickListener(this);
        findViewById(R.id.main_tab_msg_tv).setOnClickListener(this);

        FragmentManager fm = getSupportFragmentManager();
        // After a recreation the fragment manager may already hold these fragments under their
        // tags. Reusing them avoids adding a second copy to the container.
        mWorkFragment = (WorkFragment) fm.findFragmentByTag("work");
        mCourseFragment = (LittleCourseMainFragment) fm.findFragmentByTag("course");
        mMeFragment = (MeFragment) fm.findFragmentByTag("me");
        if (mWorkFragment == null) {
            mWorkFragment = new WorkFragment();
        }
        if (mCourseFragment == null) {
            mCourseFragment = new LittleCourseMainFragment();
        }
        if (mMeFragment == null) {
            mMeFragment = new MeFragment();
        }
        // The work tab is shown on every onCreate, including after a recreation.
        showTab(mWorkFragment, "work", mWork_tv);
    }

    /**
     * Runs one transaction: it hides every other fragment that is already added, then shows the
     * target or adds it with its tag on first use. Tab text states are then set so that only the
     * matching tab is selected.
     */
    private void showTab(Fragment fragment, String tag, TextView tab) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment f : new Fragment[]{mWorkFragment, mCourseFragment, mMeFragment}) {
            // Fragments that were never added are skipped, because hide only applies to added
            // ones.
            if (f != fragment && f.isAdded()) {
                ft.hide(f);
            }
        }
        if (fragment.isAdded()) {
            ft.show(fragment);
        } else {
            // The tag given here is what findFragmentByTag relies on in initView.
            ft.add(R.id.main_content_fl, fragment, tag);
        }
        ft.commit();
        mWork_tv.setSelected(tab == mWork_tv);
        mCourse_tv.setSelected(tab == mCourse_tv);
        mMe_tv.setSelected(tab == mMe_tv);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.main_tab_work_tv) {
            showTab(mWorkFragment, "work", mWork_tv);
        } else if (id == R.id.main_tab_course_tv) {
            showTab(mCourseFragment, "course", mCourse_tv);
        } else if (id == R.id.main_tab_me_tv) {
            showTab(mMeFragment, "me", mMe_tv);
        } else if (id == R.id.main_tab_msg_tv) {
            // Starting by class name means this module needs no compile-time reference to the
            // message list activity.
            Intent intent = new Intent();
            intent.setClassName(this, "com.lanronex.msg.activity.SystemMsgListActivity");
            startActivity(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for all three request codes.
        if (resultCode != RESULT_OK) {
            return;
        }
        // Code 1 with a have_work_plan extra reloads work data from the two flags, each read as
        // true when missing. Code 1 without that extra, or with no data at all, just refreshes the
        // work UI.
        if (requestCode == 1) {
            if (data != null && data.hasExtra("have_work_plan")) {
                mWorkFragment.getData(data.getBooleanExtra("is_work_store", true),
                        data.getBooleanExtra("have_work_plan", true));
            } else {
                mWorkFragment.refreshUI();
            }
        } else if (requestCode == 2) {
            // Code 2 reloads the user's profile in the me tab.
            mMeFragment.doRequestGetUserInfo();
        } else if (requestCode == 3) {
            // Code 3 updates the current factory shown in the me tab.
            mMeFragment.setCurrentFactory();
        }
    }
}
