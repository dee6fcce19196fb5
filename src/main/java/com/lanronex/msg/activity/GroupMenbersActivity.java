/*
 * Shows a chat group's members as a paged, searchable list fetched through MsgService, and lets
 * permitted users add members or remove one by long press. onCreate reads the group id, the gset
 * flag and the owner name from the launching intent, builds the views and loads page 1. Search,
 * pull-down and pull-up each set the shared aPageBegin and isRefresh fields before calling
 * doRequestGroupMember. The member query and the delete call both answer to the one
 * callBackHandler, which tells them apart by request code. isRefresh decides whether a returned
 * page replaces or extends memberDataList, which the adapter renders.
 */
package com.lanronex.msg.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.msg.R;
import com.lanronex.msg.entity.GroupUserEntity;
import com.lanronex.msg.request.MsgService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;
import com.dradavia.yj.widget.BaseListView.BaseListView;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;
import com.dradavia.yj.widget.pulltorefresh.PullToRefreshBase;
import com.dradavia.yj.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 群成员界面
 */
public class GroupMenbersActivity extends BaseActivity {

    private BaseTopView topbar;            //顶部标题栏

    private EditText searchEdit;        //搜索文本框

    private BaseListView membersList;    //群成员列表

    /**
     * Pull-to-refresh container around the list; its mode switches between BOTH and
     * PULL_FROM_START, which turns pull-up paging on and off.
     */
    private PullToRefreshScrollView refresh_layout;

    private BaseCommonAdapter adapter;

    /**
     * Request codes are passed to MsgService and come back in callBackHandler, so member-list
     * responses and delete responses can share one handler.
     */
    private final int REQUEST_GROUP_USER_CODE = 1;
    private final int REQUEST_DELETE_CODE = 2;

    /**
     * Backing list for the adapter, changed in place and followed by notifyDataSetChanged; it
     * holds only the pages loaded so far.
     */
    private List<GroupUserEntity> memberDataList = new ArrayList<>();

    private String gid = "";
    private String groupOwner;

    /**
     * One-based page number sent with each query, with pages of aPageSize rows; for example, after
     * two pull-ups the request asks for page 3 of up to ten rows.
     */
    private int aPageBegin = 1;
    private int aPageSize = 10;

    /**
     * True means the next non-empty page replaces memberDataList; false means the page is appended
     * and a failure must step aPageBegin back.
     */
    private boolean isRefresh = true;

    private String keyword = "";   //搜索关键字

    /**
     * When gset is "1", only the group owner sees the add button; any other value shows it to
     * everyone.
     */
    private String gset = "1";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_menbers);
        //获取群id
        gid = getIntent().getStringExtra("gid");
        // Both gset and groupOwner come straight from the intent and replace the field defaults.
        gset = getIntent().getStringExtra("gset");
        groupOwner = getIntent().getStringExtra("groupOwner");
        initView();
        // The first load shows the progress dialog; search and reload calls pass false and skip
        // it.
        doRequestGroupMember(true);
    }

    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        membersList = (BaseListView) findViewById(R.id.membersList);
        refresh_layout = (PullToRefreshScrollView) findViewById(R.id.refresh_layout);
        //初始化topbar
        if(gset.equals("1")){
            if(AppUtils.getInstance().getUname().equals(groupOwner)){
                topbar.initMyTopView(GroupMenbersActivity.this, getString(R.string.group_member), getString(R.string.group_add),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                jumpToAddMenberActivity();
                            }
                        });
            }else{
                topbar.initMyTopView(GroupMenbersActivity.this, getString(R.string.group_member));
            }
        }else{
            topbar.initMyTopView(GroupMenbersActivity.this, getString(R.string.group_member), getString(R.string.group_add),
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            jumpToAddMenberActivity();
                        }
                    });
        }

        topbar.setRightTextColor(getResources().getColor(R.color.work_green));
        initEvent();
        initAdapter();
        // Every edit, clearing the box included, runs a new page-1 search, and Enter runs
        // searchClick again on top of that.
        searchEdit.addTextChangedListener(editWatch);
        searchEdit.setOnKeyListener(new View.OnKeyListener() {
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    PublicUtil.hidenSoftInput(GroupMenbersActivity.this, searchEdit);
                    searchClick();
                }
                // Returning false lets the key event go on to the EditText's own handling.
                return false;
            }
        });
    }

    private TextWatcher editWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            searchClick();
        }
    };

    /*
     * 搜索
     */
    private void searchClick() {
        //触发搜索，并定位到第一页,更新UI
        keyword = searchEdit.getText().toString();
        // Resetting to BOTH re-enables pull-up after an earlier empty page switched it to
        // PULL_FROM_START.
        aPageBegin = 1;
        isRefresh = true;
        refresh_layout.setMode(PullToRefreshBase.Mode.BOTH);
        doRequestGroupMember(false);
    }

    /**
     * 跳转到添加群成员页面
     */
    private void jumpToAddMenberActivity() {
        // When itype is "1", the add screen receives the members loaded so far. Otherwise only the
        // group id is sent. Both paths use request code 0, which onActivityResult matches.
        if (AppUtils.getInstance().getItype().equals("1")) {
            Intent intent = new Intent(GroupMenbersActivity.this, GroupAddMemberActivity.class);
            intent.putExtra("groupId", gid);
            intent.putParcelableArrayListExtra("userlist",(ArrayList<? extends Parcelable>) memberDataList);
            startActivityForResult(intent,0);
        } else {
            Intent intent = new Intent(GroupMenbersActivity.this, ChooseMemberByTypeActivity.class);
            intent.putExtra("groupId", gid);
            startActivityForResult(intent,0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // The child's result is forwarded as this activity's result whatever the refresh flag
            // is, so the screen that opened this one sees it too.
            if (requestCode == 0 && resultCode == RESULT_OK) {
                boolean needRefresh = data.getBooleanExtra("refresh", false);
                setResult(RESULT_OK, data);
                if (needRefresh) {
                    // The list is rebuilt from the first page rather than appended to.
                    aPageBegin = 1;
                    isRefresh = true;
                    doRequestGroupMember(false);
                }
            }
        }
    }

    private void initEvent() {
        //刷新数据
        refresh_layout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // Pull-down starts again from page 1 and turns pull-up paging back on.
                aPageBegin = 1;
                isRefresh = true;
                refresh_layout.setMode(PullToRefreshBase.Mode.BOTH);
                doRequestGroupMember(true);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page counter moves forward before the response arrives, and a failed
                // request moves it back, so the next pull-up asks for the same page.
                aPageBegin++;
                // Pull-up appends, so rollback on failure depends on isRefresh being false.
                isRefresh = false;
                doRequestGroupMember(true);
            }
        });
    }

    private void initAdapter() {
        adapter = new BaseCommonAdapter<GroupUserEntity>(this, memberDataList, R.layout.adapter_group_member) {
            @Override
            public void convert(ViewHolder holder, final GroupUserEntity groupUserEntity, int position) {
                RelativeLayout rootLayout = holder.getView(R.id.rootLayout);
                CircleImageView peopleImage = holder.getView(R.id.peopleImage);
                TextView personName = holder.getView(R.id.personName);
                // Each row shows the member's avatar and real name; a tap opens the detail screen
                // with the whole entity.
                ImageUtil.setUserImg(GroupMenbersActivity.this,peopleImage,groupUserEntity.getUimgurl());
                personName.setText(groupUserEntity.getUrealname());
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //跳转到详细信息
                        Intent intent = new Intent(GroupMenbersActivity.this, PersonDetailsInfoActivity.class);
                        intent.putExtra("userInfor", groupUserEntity);
                        startActivity(intent);
                    }
                });
                rootLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        // Hyphenate stores the owner's id as the uname plus "_by_project". The
                        // owner may delete any member but not their own row.
                        String uname = AppUtils.getInstance().getUname();
                        EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(gid);
                        if(emGroup.getOwner().equals(uname+"_by_project") && !uname.equals(groupUserEntity.getUname())){
                            //群主操作，删除群成员
                            final Dialog dialog = new Dialog(GroupMenbersActivity.this);
                            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
                            dialog.setContentView(R.layout.dialog_delete);
                            Window window = dialog.getWindow();
                            WindowManager.LayoutParams lp = window.getAttributes();
                            // The dialog is 70% of the window width; for example, 1080 px gives
                            // (int) 756.0 = 756 px.
                            lp.width = (int) (PublicUtil.getWindowWidth(GroupMenbersActivity.this)*0.7);
                            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
                            window.setAttributes(lp);
                            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            TextView tv_content = (TextView) dialog.findViewById(R.id.content);
                            // Tapping the dialog's content text confirms the deletion. Because the
                            // dialog is cancelable, back or an outside tap dismisses it without
                            // deleting.
                            tv_content.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialog.dismiss();
                                    List<GroupUserEntity> userEntityList = new ArrayList<>();
                                    userEntityList.add(groupUserEntity);
                                    doRequestDeleteGroup(userEntityList);
                                }
                            });
                            dialog.setCancelable(true);
                            dialog.show();
                            // Returning true consumes the long press only when the delete dialog
                            // is shown; otherwise false lets it pass on.
                            return true;
                        }
                        return false;
                    }
                });
            }
        };
        membersList.setAdapter(adapter);
    }

    private void doRequestGroupMember(boolean isShow) {
        // With no network, no request runs, so a pull-up's page increment is undone and the
        // spinner is stopped here.
        if (PublicUtil.isNetworkConnected(this)) {
            if(isShow){
                showProgressDialog();
            }
            MsgService.getGroupUser(this, REQUEST_GROUP_USER_CODE, callBackHandler, gid, keyword, aPageBegin, aPageSize);
        } else {
            if (!isRefresh) {
                aPageBegin--;
            }
            refresh_layout.onRefreshComplete();
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                // The spinner and dialog are closed first, whichever request answered and whatever
                // the outcome.
                refresh_layout.onRefreshComplete();
                dismissProgressDialog();
                if (requestCode == REQUEST_GROUP_USER_CODE && result != null) {
                    ResponseEntity<List<GroupUserEntity>> responeReturn = GsonUtils.parseObject(result,
                            new TypeToken<ResponseEntity<List<GroupUserEntity>>>() {}.getType());
                    if (responeReturn != null) {
                        // A server-reported failure keeps the list as it was and steps back a
                        // pull-up's page.
                        if (responeReturn.isFaile()) {
                            if (!isRefresh) {
                                aPageBegin--;
                            }
                            ToastUtil.showToast(GroupMenbersActivity.this, responeReturn.getMsg());
                        } else {
                            // A non-empty page replaces the list on refresh or is appended on
                            // pull-up.
                            if (responeReturn != null && PublicUtil.isNotEmpty(responeReturn.getData())) {
                                if (isRefresh) {
                                    memberDataList.clear();
                                }
                                memberDataList.addAll(responeReturn.getData());
                            } else if (!isRefresh) {
                                refresh_layout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                ToastUtil.showToast(GroupMenbersActivity.this, R.string.not_more_data);
                            } else {
                                // An empty first page, such as a search with no match, empties the
                                // list.
                                memberDataList.clear();
                                isRefresh =false;
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                } else if(requestCode == REQUEST_DELETE_CODE && result != null){
                    // The delete reply is read as raw JSON, where result 1 means success; a
                    // missing key throws, and the catch below only closes the dialog.
                    JSONObject jsonObject = new JSONObject(result);
                    int resultCode = jsonObject.getInt("result");
                    String msg = jsonObject.getString("msg");
                    if(resultCode == 1){
                        Intent intent = new Intent();
                        intent.putExtra("refresh", true);
                        // refresh=true tells the caller that membership changed; the list is then
                        // reloaded rather than edited locally.
                        setResult(RESULT_OK, intent);
                        // The reload starts again from the first page.
                        aPageBegin = 1;
                        isRefresh = true;
                        doRequestGroupMember(false);
                    }else {
                        ToastUtil.showToast(GroupMenbersActivity.this,msg);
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
            // Only member-list failures roll back the page, because a failed delete never changed
            // aPageBegin.
            if (requestCode == REQUEST_GROUP_USER_CODE && !isRefresh) {
                aPageBegin--;
            }
            Toast.makeText(GroupMenbersActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Sends usernames only, as a JSON array; for example, two members "a" and "b" become
     * ["a","b"].
     */
    private String getSubmitJson(List<GroupUserEntity> userEntityList) {
        List<String> submitList = new ArrayList<>();
        for(GroupUserEntity userEntity : userEntityList){
            submitList.add(userEntity.getUname());
        }
        return GsonUtils.parseObjToJson(submitList);
    }

    /**
     * The long-press path always passes a list of exactly one member.
     */
    public void doRequestDeleteGroup(List<GroupUserEntity> userEntities) {
        /** 删除群成员 */
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            MsgService.deleteGroupUser(this, REQUEST_DELETE_CODE, callBackHandler, gid,getSubmitJson(userEntities));
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

}
