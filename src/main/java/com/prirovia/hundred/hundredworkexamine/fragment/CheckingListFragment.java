/*
 * Lists store or manager records and opens CheckNotGroupStoreActivity for a tapped record through
 * the host activity with request code 1. The result therefore arrives in the activity's
 * onActivityResult. View setup and the setters follow CheckedListFragment, but the empty text uses
 * no_to_audit_data and no WORK_RECORD_STATE extra is sent. setStoreData and setManagerData may
 * only be called after onViewCreated has found the views.
 */
package com.prirovia.hundred.hundredworkexamine.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirovia.hundred.hundredworkexamine.R;
import com.prirovia.hundred.hundredworkexamine.activity.CheckNotGroupStoreActivity;
import com.prirovia.hundred.hundredworkexamine.constants.WorkExamConstants;
import com.prirovia.hundred.hundredworkexamine.entity.NotGroupManagerEntity;
import com.prirovia.hundred.hundredworkexamine.entity.NotGroupStoreEntity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.fragment.BaseFragment;

import java.util.List;

public class CheckingListFragment extends BaseFragment {
    private ListView mBaseData_lv;
    private TextView mEmpty_tv;
    /**
     * Lets the click listener turn a row position into its record; it must stay the list the
     * adapter was built from.
     */
    private List<NotGroupStoreEntity.NotGroupStoreData> mStoreData;
    private List<NotGroupManagerEntity.NotGroupManagerData> mManagerData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent the root's layout parameters are ignored at inflation; the fragment
        // manager attaches the view.
        View rootView = inflater.inflate(R.layout.frag_work_exam_check, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBaseData_lv = (ListView) view.findViewById(R.id.frag_work_exam_work_lv);
        mEmpty_tv = (TextView) view.findViewById(R.id.frag_work_exam_check_empty);

        // The empty text appears instead of rows whenever the adapter holds no items.
        mBaseData_lv.setEmptyView(mEmpty_tv);
    }

    public void setStoreData(List<NotGroupStoreEntity.NotGroupStoreData> data, final String sid) {
        mStoreData = data;
        // Only the empty-list wording differs from CheckedListFragment; with rows present the view
        // is hidden, so the loading text shows only if the adapter later empties.
        if (data == null || data.size() == 0) {
            mEmpty_tv.setText(getString(R.string.no_to_audit_data));
        } else {
            mEmpty_tv.setText(getString(R.string.loadingText));
        }
        // Each row shows the store name and the record date.
        mBaseData_lv.setAdapter(new BaseCommonAdapter<NotGroupStoreEntity.NotGroupStoreData>(getActivity(), data, R.layout.item_not_group_check) {
            @Override
            public void convert(ViewHolder holder, NotGroupStoreEntity.NotGroupStoreData item, int position) {
                holder.setText(R.id.item_not_group_check_content_tv, item.sname);
                holder.setText(R.id.item_not_group_check_time_tv, item.rdate);
            }
        });

        mBaseData_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CheckNotGroupStoreActivity.class);
                intent.putExtra(WorkExamConstants.WORK_RECORD_ID, sid);
                // Sent as a Serializable extra, so the record class must stay Serializable.
                intent.putExtra(WorkExamConstants.WORK_RECORD_ITEM, mStoreData.get(position));
                intent.putExtra(WorkExamConstants.EXAM_MAIN_POSITION, WorkExamConstants.STORE_POSITION);
                // Started on the activity, not on the fragment, so request code 1 is not remapped
                // and this fragment's own onActivityResult is not called for it.
                getActivity().startActivityForResult(intent, 1);
            }
        });
    }

    /**
     * Follows the same steps as setStoreData but for manager records: rows show the real name and
     * the date.
     */
    public void setManagerData(List<NotGroupManagerEntity.NotGroupManagerData> data, final String sid) {
        mManagerData = data;
        if (data == null || data.size() == 0) {
            mEmpty_tv.setText(getString(R.string.no_to_audit_data));
        } else {
            mEmpty_tv.setText(getString(R.string.loadingText));
        }
        mBaseData_lv.setAdapter(new BaseCommonAdapter<NotGroupManagerEntity.NotGroupManagerData>(getActivity(), data, R.layout.item_not_group_check) {
            @Override
            public void convert(ViewHolder holder, NotGroupManagerEntity.NotGroupManagerData item, int position) {
                holder.setText(R.id.item_not_group_check_content_tv, item.urealname);
                holder.setText(R.id.item_not_group_check_time_tv, item.rdate);
            }
        });

        mBaseData_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(getActivity(), CheckNotGroupStoreActivity.class);
                intent.putExtra(WorkExamConstants.WORK_RECORD_ID, sid);
                // Uses mManagerData, so only positions in the list given to this call are valid.
                intent.putExtra(WorkExamConstants.WORK_RECORD_ITEM, mManagerData.get(position));
                intent.putExtra(WorkExamConstants.EXAM_MAIN_POSITION, WorkExamConstants.MANAGER_POSITION);
                // Uses the same request code 1 as the store listener, again through the host
                // activity.
                getActivity().startActivityForResult(intent, 1);
            }
        });
    }
}
