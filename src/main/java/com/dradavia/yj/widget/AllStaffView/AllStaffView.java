/*
 * Shows a company's staff as an expandable list with one group per department and one child per
 * member, built entirely in the constructor. The layout is inflated into this view, a
 * StoreEXPListAdapter is attached with its check icon turned off, and initData hands it the
 * department list. The two refresh methods reload that shared list in place for a given phone
 * number and tell the adapter to redraw.
 */
package com.dradavia.yj.widget.AllStaffView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.UsertUtil;
import com.dradavia.yj.entity.ContactDataEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部员工Layout
 */
public class AllStaffView extends LinearLayout {

    /**
     * Holds this view itself, since inflating with a non-null root attaches the layout to that
     * root and returns it.
     */
    private View rootView;
    private ExpandableListView mEListView;
    private StoreEXPListAdapter mEXPListAdapter;
    private Context mContext;
    private List<ContactDataEntity> mList = new ArrayList<>();

    public AllStaffView(Context context) {
        this(context, null);
    }

    public AllStaffView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initData();
    }

    private void initView() {
        rootView = View.inflate(mContext, R.layout.item_getall_staff, this);
        mEListView = (ExpandableListView) rootView.findViewById(R.id.msg_elv);
        mEXPListAdapter = new StoreEXPListAdapter(mContext);
        // Turning the check icon off here, before any row is drawn, makes every group row show the
        // open/close indicator instead.
        mEXPListAdapter.setHaveCheckIv(false);
        mEListView.setAdapter(mEXPListAdapter);
    }

    private void initData() {
        // mList becomes the same list object the adapter holds (the stored data when present), so
        // the refresh methods below edit the adapter's data in place.
        List<ContactDataEntity> data = UsertUtil.getDapartData(mContext);
        if (data != null) {
            mList = data;
        }
        mEXPListAdapter.setList(mList);
    }

    /**
     * Clears and refills the list rather than replacing it, so the adapter keeps the same
     * reference; assigning a new list here would leave the adapter showing the old data.
     */
    public void refreshByScode(String personPhone) {
        mList.clear();
        List<ContactDataEntity> entityList = UsertUtil.getUserDataByPersonPhone(mContext, personPhone);
        mList.addAll(entityList);
        mEXPListAdapter.notifyDataSetChanged();
    }

    /**
     * Same in-place reload as refreshByScode, but filled from the department lookup for the given
     * phone number.
     */
    public void refreshByJingLi(String personPhone) {
        mList.clear();
        List<ContactDataEntity> entityList = UsertUtil.getDepartByPersonPhone(mContext, personPhone);
        mList.addAll(entityList);
        mEXPListAdapter.notifyDataSetChanged();
    }

    public ExpandableListView getExpandableListView() {
        return mEListView;
    }

    /**
     * Returns the live list the adapter draws from, so a caller's edits show up at the adapter's
     * next redraw.
     */
    public List<ContactDataEntity> getStaffData() {
        return mList;
    }
}
