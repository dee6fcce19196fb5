/*
 * Lists a chat group's members page by page, with pull-to-refresh and keyword search, lets the
 * user check members, and sends their user names in a removal request. onCreate reads the group
 * id, looks up the owner through the Hyphenate group manager, builds the views and then loads the
 * first page. The member query and the delete request share one callback handler, which tells them
 * apart by request code. The fields aPageBegin and isRefresh carry paging state across each
 * asynchronous call, so the handler knows whether to replace or append rows and whether to roll
 * the page number back. A successful delete returns RESULT_OK with a "refresh" extra and closes
 * the screen.
 */
package com.lanronex.msg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.msg.R;
import com.lanronex.msg.adapter.DeleteMemberAdapter;
import com.lanronex.msg.entity.GroupUserEntity;
import com.lanronex.msg.request.MsgService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseListView.BaseListView;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;
import com.dradavia.yj.widget.pulltorefresh.PullToRefreshBase;
import com.dradavia.yj.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 删除群聊 成员
 */

public class DeleteGroupMemberActivity extends BaseActivity {
    private BaseTopView topbar;
    private EditText searchEdit;
    private BaseListView membersList;
    private DeleteMemberAdapter adapter;
    private PullToRefreshScrollView refresh_layout;

    /**
     * Request codes 1 and 2 let the shared callBackHandler tell a member-page response from a
     * delete response.
     */
    private final int REQUEST_MEMBER_CODE = 1;
    private final int REQUEST_DELETE_CODE = REQUEST_MEMBER_CODE+1;

    /**
     * This is the list instance passed to the adapter through setList; processData appends each
     * loaded page to it.
     */
    private List<GroupUserEntity> memberDataList = new ArrayList<GroupUserEntity>();

    private String gid = "";
    /**
     * One-based page number sent with each member query; a pull-up raises it before the request,
     * and a failed load-more lowers it again.
     */
    private int aPageBegin = 1;
    private int aPageSize = 10;
    /**
     * True while the pending member request is a first-page load (create, pull-down or search),
     * false for a load-more; the handler uses it to choose between replacing and appending.
     */
    private boolean isRefresh = true;

    private String keyword = "";

    private String groupOwner = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_delete_group);
        gid = getIntent().getStringExtra("groupId");

        // If the SDK has no group for this id, groupOwner stays empty and the adapter receives the
        // empty string.
        EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(gid);
        if(emGroup!=null){
            groupOwner = emGroup.getOwner();
            if (!TextUtils.isEmpty(groupOwner))
            groupOwner = PublicUtil.getProcessMsg(this, groupOwner);
        }

        // initView must run before the request, because the handler touches adapter and
        // refresh_layout when the response arrives.
        initView();

        doRequestGroupMember();
    }

    private void initView() {
        topbar = (BaseTopView)findViewById(R.id.topbar);
        searchEdit = (EditText)findViewById(R.id.searchEdit);
        membersList = (BaseListView)findViewById(R.id.membersList);
        refresh_layout = (PullToRefreshScrollView) findViewById(R.id.refresh_layout);

        topbar.initMyTopView(this, getString(R.string.delete_members), getString(R.string.group_delete), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked, the right-hand button only closes the screen; otherwise it
                // sends a single delete request for all checked members.
                List<GroupUserEntity> userEntities = adapter.getCheckedItem();
                if(PublicUtil.isNotEmpty(userEntities)){
                    doRequestDeleteGroup(userEntities);
                }else {
                    finish();
                }
            }
        });

        topbar.setRightTextColor(getResources().getColor(R.color.work_green));

        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Acting only on key-up gives one search per Enter press, and returning false
                // still lets the EditText handle the key itself.
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    PublicUtil.hidenSoftInput(DeleteGroupMemberActivity.this,searchEdit);
                    searchClick();
                }
                return false;
            }
        });
        initEvent();
        adapter = new DeleteMemberAdapter(this,groupOwner);
        adapter.setDeletePersonListener(new DeleteMemberAdapter.DeletePersonListener() {
            @Override
            public void deletePerson(int count) {
                // The button label carries the checked count, so three checked members show as the
                // group_delete text followed by "(3)".
                if (count == 0) {
                    topbar.setRight_tvText(getString(R.string.group_delete));
                } else {
                    topbar.setRight_tvText(getString(R.string.group_delete) + "(" + count+ ")");
                }
            }
        });
        adapter.setList(memberDataList);
        membersList.setAdapter(adapter);
    }

    private void searchClick() {
        keyword = searchEdit.getText().toString();
        // isRefresh makes the next result replace the list, and aPageBegin is reset so the
        // search starts from the first page.
        aPageBegin = 1;
        isRefresh = true;
        // Pull-up is re-enabled here because an earlier empty load-more page may have limited the
        // mode to PULL_FROM_START.
        refresh_layout.setMode(PullToRefreshBase.Mode.BOTH);
        doRequestGroupMember();
    }

    private void initEvent() {
        refresh_layout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                aPageBegin = 1;
                isRefresh = true;
                refresh_layout.setMode(PullToRefreshBase.Mode.BOTH);
                doRequestGroupMember();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page number is advanced before the request and rolled back on failure, so a
                // failed pull-up asks for that page again.
                aPageBegin += 1;
                isRefresh = false;
                doRequestGroupMember();
            }
        });
    }


    /**
     * One handler serves both request codes; every response ends the refresh animation and
     * dismisses the progress dialog.
     */
    @SuppressWarnings("unchecked")
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @SuppressWarnings({"rawtypes"})
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                refresh_layout.onRefreshComplete();
                dismissProgressDialog();
                if (requestCode == REQUEST_MEMBER_CODE && result != null) {
                    ResponseEntity<List<GroupUserEntity>> response = GsonUtils.parseObject(result,
                            new TypeToken<ResponseEntity<List<GroupUserEntity>>>(){}.getType());
                    if (response != null) {
                        // A failed load-more lowers aPageBegin by one, so after a failed request
                        // for page 3 it is back at 2 and the next pull-up asks for 3 again.
                        if (response.isFaile()) {
                            if (!isRefresh) {
                                aPageBegin -= 1;
                            }
                            ToastUtil.showToast(DeleteGroupMemberActivity.this, response.getMsg());
                        }else {
                            // 刷新情形，清除已加载的数据
                            if (isRefresh) {
                                // Clearing before appending stops a refresh or a new search from
                                // adding rows on top of the old results.
                                adapter.clearData();
                            }
                            if (response != null && PublicUtil.isNotEmpty(response.getData())) {
                                processData(response.getData());
                            }else {
                                // An empty page while loading more means the end was reached;
                                // pull-up is disabled until the next pull-down or search restores it.
                                if(!isRefresh){
                                    refresh_layout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                    ToastUtil.showToast(DeleteGroupMemberActivity.this, R.string.not_more_data);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if(requestCode == REQUEST_DELETE_CODE && result != null) {
                    // The delete response is read as raw JSON; a missing "result" or "msg" key
                    // throws, and the catch below only closes the dialog and logs, leaving the
                    // screen open.
                    JSONObject response = new JSONObject(result);
                    int resultCode = response.getInt("result");
                    String msg = response.getString("msg");
                    // A result code of 1 is treated as success; any other value shows the server's
                    // msg and keeps the selection.
                    if (resultCode == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("refresh", true);
                        setResult(RESULT_OK, intent);
                        DeleteGroupMemberActivity.this.finish();
                    } else {
                        ToastUtil.showToast(DeleteGroupMemberActivity.this, msg);
                    }
                }
            } catch (Exception e) {
                dismissProgressDialog();
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            refresh_layout.onRefreshComplete();
            dismissProgressDialog();
            // Only a failed load-more of members rolls the page back; a failed first-page load or
            // delete leaves aPageBegin as it is.
            if (requestCode == REQUEST_MEMBER_CODE && !isRefresh) {
                aPageBegin -= 1;
            }
            Toast.makeText(DeleteGroupMemberActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * Each request sends the current keyword, page number and a page size of 10.
     */
    private void doRequestGroupMember() {
        if (PublicUtil.isNetworkConnected(DeleteGroupMemberActivity.this)) {
            showProgressDialog();
            MsgService.getGroupUser(this, REQUEST_MEMBER_CODE, callBackHandler, gid, keyword, aPageBegin, aPageSize);
        } else {
            // When offline, the page that onPullUpToRefresh already advanced is rolled back, and
            // the refresh animation is stopped because no callback will arrive.
            if (!isRefresh) {
                aPageBegin -= 1;
            }
            refresh_layout.onRefreshComplete();
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    public void doRequestDeleteGroup(List<GroupUserEntity> userEntities) {
        if (PublicUtil.isNetworkConnected(DeleteGroupMemberActivity.this)) {
            showProgressDialog();
            MsgService.deleteGroupUser(this, REQUEST_DELETE_CODE, callBackHandler, gid,getSubmitJson(userEntities));
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    /**
     * Sends only the user names, serialized as a JSON array, for example two checked members
     * become a two-element string array.
     */
    private String getSubmitJson(List<GroupUserEntity> userEntityList){
        List<String> submitList = new ArrayList<>();
        for (GroupUserEntity userEntity : userEntityList){
            submitList.add(userEntity.getUname());
        }
        return GsonUtils.parseObjToJson(submitList);
    }

    /**
     * Before appending, this drops from the new page every entity that is already among the
     * adapter's checked items, so a checked member is not listed twice. Matching relies on
     * List.contains, which uses GroupUserEntity.equals. The loop runs backwards so that removals
     * do not shift the entries still to be visited.
     */
    private void processData(List<GroupUserEntity> userEntityList){
        if(PublicUtil.isNotEmpty(userEntityList)){
            //刷新时候，判断是否有遗留的已选数据
            List<GroupUserEntity> selectedEntityList = adapter.getCheckedItem();
            if(PublicUtil.isNotEmpty(selectedEntityList)){
                int size = userEntityList.size();
                for (int i = size-1; i >= 0 ; i--) {
                    GroupUserEntity entity = userEntityList.get(i);
                    if(selectedEntityList.contains(entity)){
                        userEntityList.remove(entity);
                    }
                }
            }
            memberDataList.addAll(userEntityList);
        }
    }
}
