/*
 * Shows one exam's groups of stores for the logged-in account and lets the user approve one group
 * with a set of scores. onCreate reads the account from shared preferences and the exam id and
 * title from the intent, builds the screen and requests the group data. The shared callback turns
 * the first returned record into a list of selectable group rows, each with a collapsible store
 * list, plus a footer holding the score grid and the confirm button. Confirming sends every group,
 * with only the chosen one marked successful, and the picked scores. On success it returns
 * RESULT_OK and closes. When the record's isaudit is "1" the screen is read-only and shows the
 * server's result instead.
 */
package com.prirovia.hundred.hundredworkexamine.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.prirovia.hundred.hundredworkexamine.R;
import com.prirovia.hundred.hundredworkexamine.adapter.AuditAdapter;
import com.prirovia.hundred.hundredworkexamine.entity.GroupStoreEntity;
import com.prirovia.hundred.hundredworkexamine.entity.ScoreListData;
import com.prirovia.hundred.hundredworkexamine.request.WorkExamService;
import com.dradavia.yj.Util.DialogUitl;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseGirdView.BaseGridView;
import com.dradavia.yj.widget.BaseListView.BaseListView;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

public class WorkExamGroupActivity extends BaseActivity {
    private ListView mGroupCount_lv;
    /**
     * Set once the group data arrives; the submit path reads rcode, rname and grouplist from it,
     * and that path is reached only through the footer, which exists only after initListView has
     * run.
     */
    private GroupStoreEntity.GroupStoreData mData;
    private AuditAdapter mAuditAdapter;
    /**
     * Request codes let the single callbackHandler tell the load response from the submit
     * response.
     */
    private int REQUEST_GET_GROUP_DATA = 1;
    private int REQUEST_ADD_GROUP_AUDIT = 2;
    private String mId;
    private String mTitle;
    private String mUserName;
    /**
     * Index in mData.grouplist of the one chosen group, or -1 for none; getGroupList turns it into
     * issuccess "1" for that group.
     */
    private int mSelectPosition = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The value stored under "account" is sent as the user name on both the load and the
        // submit request.
        mUserName = SharedPreferencesUtil.getString(this, "account");
        Intent intent = getIntent();
        mId = intent.getStringExtra("exam_main_id");
        mTitle = intent.getStringExtra("exam_main_title");
        // The view is built before the request so mGroupCount_lv exists when the response builds
        // the list.
        intiView();
        doRequestGetGroupData();
    }

    private void intiView() {
        setContentView(R.layout.activity_exam_group_check);
        BaseTopView topBar = (BaseTopView) findViewById(R.id.title_bar);
        topBar.initMyTopView(this, getString(R.string.work_examine_detail_title));
        TextView title_tv = (TextView) findViewById(R.id.work_exam_group_title_tv);
        title_tv.setText(mTitle);
        mGroupCount_lv = (ListView) findViewById(R.id.work_exam_group_content_lv);
    }

    private void doRequestGetGroupData() {
        showProgressDialog();
        WorkExamService.getGroupStoreData(this, REQUEST_GET_GROUP_DATA, callBackHandler, mId, mUserName);
    }

    private void doRequestAddStoreGroupAudit(String list) {
        showProgressDialog();
        // getGroupList() serializes all groups with the current selection, and list is the JSON of
        // the chosen scores built in the footer's confirm handler.
        WorkExamService.addStoreGroupAudit(this, REQUEST_ADD_GROUP_AUDIT, callBackHandler, mId, getGroupList(), mUserName, mData.rcode, mData.rname, list);
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            // Only data.get(0) is shown; a null or empty response leaves the list blank and only
            // the dialog is dismissed.
            if (requestCode == REQUEST_GET_GROUP_DATA) {
                GroupStoreEntity groupInfoData = ServiceCallBackUtil.callBackResult(result,
                        GroupStoreEntity.class, WorkExamGroupActivity.this);
                if (groupInfoData != null && groupInfoData.data != null && groupInfoData.data.size() > 0) {
                    initListView(groupInfoData.data.get(0));
                }
            } else if (requestCode == REQUEST_ADD_GROUP_AUDIT) {
                if (ServiceCallBackUtil.callBackResult(result, WorkExamGroupActivity.this, false)) {
                    ToastUtil.showToast(getApplicationContext(), "审核成功");
                    // RESULT_OK tells the caller the audit went through, so it can reload its own
                    // list.
                    setResult(RESULT_OK);
                    finish();
                } else {
                    ToastUtil.showToast(getApplicationContext(), "审核失败");
                }
            }
            // Runs after both request types; onFail dismisses separately, so the dialog closes on
            // every outcome.
            dismissProgressDialog();
        }

        @Override
        public void onFail(int requestCode, String msg) {
            ToastUtil.showToast(getApplicationContext(), msg);
            dismissProgressDialog();
        }
    };

    private void initListView(final GroupStoreEntity.GroupStoreData data) {
        mData = data;
        // The footer is added before setAdapter, and it is built from the same record as the rows.
        mGroupCount_lv.addFooterView(initListFootView(data));
        mGroupCount_lv.setAdapter(new BaseCommonAdapter<GroupStoreEntity.GroupListItem>(this, data.grouplist, R.layout.item_group_store) {
            @Override
            public void convert(final ViewHolder holder, final GroupStoreEntity.GroupListItem item, final int position) {
                LinearLayout select_ll = (LinearLayout) holder.getView(R.id.item_group_store_select_ll);
                ImageView select_iv = (ImageView) holder.getView(R.id.item_group_store_select_iv);
                // Audited records show each group's own issuccess as a grey tick, while unaudited
                // ones show only the local selection.
                if ("1".equals(data.isaudit)) {
                    select_iv.setImageResource("1".equals(item.issuccess) ? R.drawable.icon_shenhe_chosedgrey : R.drawable.icon_activity_unchosed);
                } else {
                    select_iv.setImageResource(mSelectPosition == position ? R.drawable.icon_shenhe_chosed : R.drawable.icon_activity_unchosed);
                }
                holder.setText(R.id.item_group_store_saleTotal_iv, "￥" + item.totalmoney);
                holder.setText(R.id.item_group_store_saleAverage_iv, "￥" + item.averagemoney);
                select_ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Selection is single and toggles: with row 2 chosen, tapping row 2 sets
                        // -1, and tapping row 0 sets 0. Redrawing moves the tick.
                        if (!"1".equals(data.isaudit)) {
                            if (mSelectPosition != position) {
                                mSelectPosition = position;
                            } else {
                                mSelectPosition = -1;
                            }
                            notifyDataSetChanged();
                        }
                    }
                });
                BaseListView groupDetail_lv = (BaseListView) holder.getView(R.id.item_group_store_group_lv);
                // isOpen is stored on the item, so a row's expanded state survives redraws and
                // view recycling.
                groupDetail_lv.setVisibility(item.isOpen ? View.VISIBLE : View.GONE);
                TextView openTuck_tv = (TextView) holder.getView(R.id.item_group_store_openTuck_tv);
                openTuck_tv.setText(item.isOpen ? getString(R.string.tuck_detail) : getString(R.string.open_detail));
                openTuck_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        item.isOpen = !item.isOpen;
                        notifyDataSetChanged();
                    }
                });
                // The inner store adapter is rebuilt on every bind, and its item and position
                // parameters hide the outer group row's ones.
                groupDetail_lv.setAdapter(new BaseCommonAdapter<GroupStoreEntity.StoreListItem>(mContext, item.storelist, R.layout.item_group_store_list) {
                    @Override
                    public void convert(ViewHolder holder, GroupStoreEntity.StoreListItem item, int position) {
                        holder.setText(R.id.item_store_list_storeName_tv, item.sname);
                        holder.setText(R.id.item_store_list_uName_tv, item.urealname);
                        holder.setText(R.id.item_store_list_money_tv, "￥" + item.smoney);
                    }
                });
            }
        });
    }

    /**
     * Upload shape for one group; Gson uses the field names as JSON keys.
     */
    private class GroupListData {
        public String gid;
        public String issuccess;
        public List<StoreItem> storelist;
    }

    /**
     * Per-store keys sent back to the server, copied from the loaded StoreListItem.
     */
    private class StoreItem {
        public String dcode;
        public String scode;
        public String fcode;
        public String targetuname;
    }

    // Builds the JSON group list, marking only the selected group as successful
    private String getGroupList() {
        // Every group is sent, not only the chosen one: with three groups and mSelectPosition 1,
        // issuccess comes out "0", "1", "0".
        List<GroupListData> tempList = new ArrayList<GroupListData>();
        for (int i = 0; i < mData.grouplist.size(); i++) {
            GroupStoreEntity.GroupListItem groupListItem = mData.grouplist.get(i);
            GroupListData item = new GroupListData();
            item.gid = groupListItem.gid;
            item.issuccess = mSelectPosition == i ? "1" : "0";
            item.storelist = new ArrayList<>();
            for (int j = 0; j < groupListItem.storelist.size(); j++) {
                GroupStoreEntity.StoreListItem storeListItem = groupListItem.storelist.get(j);
                StoreItem storeItem = new StoreItem();
                storeItem.dcode = storeListItem.dcode;
                storeItem.fcode = storeListItem.fcode;
                storeItem.scode = storeListItem.scode;
                // The store's uname is sent under the key targetuname.
                storeItem.targetuname = storeListItem.uname;
                item.storelist.add(storeItem);
            }
            tempList.add(item);
        }
        return GsonUtils.parseObjToJson(tempList);
    }

    private View initListFootView(final GroupStoreEntity.GroupStoreData data) {
        View footView = View.inflate(this, R.layout.foot_view_store_check, null);
        BaseGridView score_gv = (BaseGridView) footView.findViewById(R.id.foot_view_audit_score_gv);
        TextView confirm_tv = (TextView) footView.findViewById(R.id.foot_view_audit_confirm_tv);
        // The third argument makes the score grid editable only when the record is not yet
        // audited.
        mAuditAdapter = new AuditAdapter(data.scorelist, this, !"1".equals(data.isaudit));
        score_gv.setAdapter(mAuditAdapter);
        // The confirm button is hidden for audited records, so no submit can start from them.
        confirm_tv.setVisibility("1".equals(data.isaudit) ? View.GONE : View.VISIBLE);
        confirm_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks in order that at least one score is picked and then that a group is
                // chosen, showing a toast for whichever is missing. Only then does it ask for
                // confirmation. selectData is final so the dialog's callback can serialize it.
                final List<ScoreListData> selectData = mAuditAdapter.getSelectData();
                if (selectData.size() == 0) {
                    ToastUtil.showToast(WorkExamGroupActivity.this, getString(R.string.place_select_audit));
                } else if (mSelectPosition == -1) {
                    ToastUtil.showToast(WorkExamGroupActivity.this, getString(R.string.place_select_success_item));
                } else {
                    DialogUitl.showDialog(WorkExamGroupActivity.this, getString(R.string.confirm_audit),
                            new DialogUitl.OkListener() {
                                @Override
                                public void okMethod() {
                                    doRequestAddStoreGroupAudit(GsonUtils.parseObjToJson(selectData));
                                }
                            });
                }
            }
        });
        return footView;
    }
}
