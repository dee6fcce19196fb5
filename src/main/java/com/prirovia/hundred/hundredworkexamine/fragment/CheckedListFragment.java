/*
 * Lists store or manager records and opens CheckNotGroupStoreActivity for a tapped record without
 * waiting for a result, passing false under WORK_RECORD_STATE. onCreateView and onViewCreated must
 * run before setStoreData or setManagerData, because those use the list and empty-text views found
 * there. Each setter stores its list in a field, builds a new adapter over that list and replaces
 * the click listener. The setter called last decides what the rows mean.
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

public class CheckedListFragment extends BaseFragment {
    private ListView mBaseData_lv;
    private TextView mEmpty_tv;
    /**
     * Lets the click listener map a row position back to its record; it is the same list the
     * adapter was built on, so positions line up.
     */
    private List<NotGroupStoreEntity.NotGroupStoreData> mStoreData;
    private List<NotGroupManagerEntity.NotGroupManagerData> mManagerData;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so layout parameters on the layout's root are not applied here;
        // the fragment manager attaches the returned view.
        View rootView = inflater.inflate(R.layout.frag_work_exam_check, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mBaseData_lv = (ListView) view.findViewById(R.id.frag_work_exam_work_lv);
        mEmpty_tv = (TextView) view.findViewById(R.id.frag_work_exam_check_empty);

        // From here on the ListView shows mEmpty_tv in place of rows whenever the adapter has no
        // items.
        mBaseData_lv.setEmptyView(mEmpty_tv);
    }

    public void setData(List<NotGroupStoreEntity.NotGroupStoreData> data) {
        mBaseData_lv.setAdapter(new BaseCommonAdapter<NotGroupStoreEntity.NotGroupStoreData>(getActivity(), data, R.layout.item_not_group_check) {
            @Override
            public void convert(ViewHolder holder, NotGroupStoreEntity.NotGroupStoreData notGroupStoreData, int position) {

            }
        });
    }

    public void setStoreData(List<NotGroupStoreEntity.NotGroupStoreData> data, final String sid) {
        mStoreData = data;
        // When rows are present the empty view is hidden, so the loading text only shows if the
        // adapter later reports no rows.
        if (data == null || data.size() == 0) {
            mEmpty_tv.setText(getString(R.string.no_has_audit_data));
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
                // sid is the value passed to setStoreData and is the same for every row; it is not
                // read from the record.
                intent.putExtra(WorkExamConstants.WORK_RECORD_ID, sid);
                // Goes in as a Serializable extra, which works because NotGroupStoreData
                // implements Serializable.
                intent.putExtra(WorkExamConstants.WORK_RECORD_ITEM, mStoreData.get(position));
                // Tells the opened screen this is a store record; setManagerData sends
                // MANAGER_POSITION instead.
                intent.putExtra(WorkExamConstants.EXAM_MAIN_POSITION, WorkExamConstants.STORE_POSITION);
                // Unlike CheckingListFragment, this sends false under WORK_RECORD_STATE and
                // expects no result back.
                intent.putExtra(WorkExamConstants.WORK_RECORD_STATE, false);
                startActivity(intent);
            }
        });
    }

    /**
     * Follows the same steps as setStoreData but for manager records: rows show the real name and
     * the date, and taps send MANAGER_POSITION.
     */
    public void setManagerData(List<NotGroupManagerEntity.NotGroupManagerData> data, final String sid) {
        mManagerData = data;
        if (data == null || data.size() == 0) {
            mEmpty_tv.setText(getString(R.string.no_has_audit_data));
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
                // Reads mManagerData, so positions match only the list given to this call.
                intent.putExtra(WorkExamConstants.WORK_RECORD_ITEM, mManagerData.get(position));
                intent.putExtra(WorkExamConstants.EXAM_MAIN_POSITION, WorkExamConstants.MANAGER_POSITION);
                intent.putExtra(WorkExamConstants.WORK_RECORD_STATE, false);
                startActivity(intent);
            }
        });
    }
}
