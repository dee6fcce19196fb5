/*
 * Shows one group's details: it reads a group id from the launching intent, fetches the group's
 * details from the server, and fills in the name, notice, member count, nickname, notification
 * switch and a member grid. All three kinds of server request share one callback that branches on
 * the request code. Details refresh the UI, the delete/leave code drops the group from the cached
 * group list and finishes with RESULT_OK, and the modify code only shows a toast. Owner status,
 * found in refreshUi, decides the toolbar edit/submit button, the extra grid tiles and what the
 * exit button does. Child screens opened with request code 0 cause a reload when they return a
 * refresh flag.
 */
package com.lanronex.msg.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.base.loginBaseEntity.GroupEntity;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.msg.R;
import com.lanronex.msg.entity.GroupInfoEntity;
import com.lanronex.msg.entity.GroupUserEntity;
import com.lanronex.msg.request.MsgService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.exceptions.HyphenateException;
import com.dradavia.yj.Util.DialogUitl;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.http.ThreadUtils;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;
import com.dradavia.yj.widget.BaseGirdView.BaseGridView;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;
import com.dradavia.yj.widget.Item.StoreInputItem;
import com.dradavia.yj.widget.Item.StoreNormalItem;
import com.dradavia.yj.widget.SwitchButton.ShSwitchView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 群组详情
 * 群主：1，添加成员，2，删除成员，3，群名称分组及发布群组允许添加人备注
 * 普通成员：1，添加成员（可选）,2,发布群组只有先关按钮可以操作
 */
public class GroupInfoActivity extends BaseActivity implements View.OnClickListener {

    //定义头部
    private BaseTopView topbar;
    //定义分组view
    private RelativeLayout canAdd, blockLayout;
    //声明grid
    private BaseGridView personGrid;
    //群组人员
    private StoreNormalItem totalPerson;
    //群名称
    private StoreInputItem groupname;
    //我的群昵称
    private StoreNormalItem myNickName;
    //我的群通知
    private ShSwitchView switch_view, switch_pingbi;
    //群公告
    private EditText publishGroup;
    //退出群
    private TextView trunOutGroup;
    //群Id
    private String groupId;
    //详情实体类
    private GroupInfoEntity groupInfoEntity;
    //grid适配器
    private GroupUserAdapter userAdapter;
    //请求群详情
    private final int REQUEST_GROUP_INFO_CODE = 1;
    //删除群
    private final int REQUEST_DELETE_GROUP_CODE = 2;
    //修改群信息
    private final int REQUEST_MODIFIED_GROUP_INFOS = 3;
    //grid数据
    private List<GroupUserEntity> userlist = new ArrayList<>();
    //是否是群主
    private boolean isGroupOwner = false;
    //是否能添加成员
    private boolean isCanAddPerson = false;
    //是否可以修改
    private boolean isCanEdit = false;
    //群通知设置
    private String gset="";

    /**
     * Views are set up before the request so the callback always has widgets to fill. With a null
     * or empty "groupId" extra no request is sent, and the screen stays in its locked initial
     * state with the grid hidden.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_info);
        groupId = getIntent().getStringExtra("groupId");
        initView();
        //有群Id时请求群详情
        if (!TextUtils.isEmpty(groupId)) {
            doRequestGroupDetails();
        }

    }


    /**
     * Binds the widgets and starts everything read-only: name input, notice text and notification
     * switch stay locked until the owner presses edit (see setCanEdit). The grid stays hidden
     * until refreshUi attaches the adapter.
     */
    private void initView() {
        //头部
        topbar = (BaseTopView) findViewById(R.id.topbar);
        canAdd = (RelativeLayout) findViewById(R.id.canAdd);
        blockLayout = (RelativeLayout) findViewById(R.id.blockLayout);
        personGrid = (BaseGridView) findViewById(R.id.personGrid);
        totalPerson = (StoreNormalItem) findViewById(R.id.totalPerson);
        groupname = (StoreInputItem) findViewById(R.id.groupname);
        myNickName = (StoreNormalItem) findViewById(R.id.myNickName);
        myNickName.setOnClickListener(this);
        switch_view = (ShSwitchView) findViewById(R.id.switch_view);
        switch_pingbi = (ShSwitchView) findViewById(R.id.switch_pingbi);
        publishGroup = (EditText) findViewById(R.id.publishGroup);
        trunOutGroup = (TextView) findViewById(R.id.trunOutGroup);
        trunOutGroup.setOnClickListener(this);
        groupname.setCannotEdit();
        publishGroup.setFocusable(false);
        publishGroup.setFocusableInTouchMode(false);
        switch_view.setEnabled(false);
        topbar.initMyTopView(this, getString(R.string.group_infos));
        userAdapter = new GroupUserAdapter();
        personGrid.setVisibility(View.GONE);
        totalPerson.setOnClickListener(this);
        //开关监听
        switch_view.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            // Only records the choice in gset, "1" for on and "2" for off. Nothing is sent until
            // the owner submits, which passes gset to doRequestModifiedGroupInfos.
            @Override
            public void onSwitchStateChange(boolean isOn) {
                if(isOn){
                    gset = "1";
                }else{
                    gset = "2";
                }

            }
        });

        //是否屏蔽群信息
        EMGroup emGroup = EMClient.getInstance().groupManager().getGroup(groupId);
        // The block state comes from the chat SDK's local group cache, not the server response. If
        // the SDK does not know the group (null), the switch shows as off.
        boolean isBlockedMsg = emGroup != null && emGroup.isMsgBlocked();
        if(isBlockedMsg){
            switch_pingbi.setOn(true);
        }else{
            switch_pingbi.setOn(false);
        }
        // The listener is added after setOn, so the initial setOn calls above are not routed to
        // pibiMsg.
        switch_pingbi.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                pibiMsg(isOn);
            }
        });
    }

    /**
     * 屏蔽群信息
     * @param isOn
     */
    private void pibiMsg(boolean isOn) {
        // Blocks or unblocks the group's messages through the chat SDK on a ThreadUtils worker,
        // because those calls can block. A HyphenateException is only printed, so the switch can
        // end up showing a state the SDK did not accept.
        if(isOn){
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        EMClient.getInstance().groupManager().blockGroupMessage(groupId);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            });

        }else{
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        EMClient.getInstance().groupManager().unblockGroupMessage(groupId);
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            });

        }
    }

    /**
     * 请求群详情
     */
    private void doRequestGroupDetails() {
        // Each request below follows the same pattern: with no network it shows a toast and sends
        // nothing, otherwise it shows the progress dialog, which callBackHandler dismisses.
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            MsgService.getGroupInfo(this, REQUEST_GROUP_INFO_CODE, callBackHandler, groupId);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    /**
     * 修改群名称+群公告+群通知设置
     *
     * @param gset 群通知设置
     */
    private void doRequestModifiedGroupInfos(String gset) {
        // Sends the name from the input item, the notice text and the given notification setting
        // together, so all three are saved in one request even if only one changed.
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            MsgService.modifiedGroupInfos(this, REQUEST_MODIFIED_GROUP_INFOS, callBackHandler, groupId, groupname.getRightTextString(), publishGroup.getText().toString(), gset);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    /**
     * 删除群
     */
    private void doRequestDeleteGroup() {
        // Owner-only path, reached after the confirmation dialog in showRemoveGroupDialog.
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            MsgService.deleteGroup(this, REQUEST_DELETE_GROUP_CODE, callBackHandler, groupId);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }


    /**
     * 退出群组
     */
    private void doRequestDeleteSingleGroupUser() {
        // Removes the current user (AppUtils uname) from the group. It reuses
        // REQUEST_DELETE_GROUP_CODE, so a successful leave is handled exactly like a group delete:
        // the group is removed from the cached list and the screen finishes with RESULT_OK.
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            MsgService.deleteSingleGroupUser(this, REQUEST_DELETE_GROUP_CODE, callBackHandler, groupId, AppUtils.getInstance().getUname());
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    /**
     * 请求回调
     */
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        // Routes on requestCode; a null result is ignored for every code apart from dismissing the
        // dialog. Any parse exception, such as a missing "result" or "msg" key, is caught, the
        // dialog is dismissed again and nothing else happens.
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                dismissProgressDialog();
                if (requestCode == REQUEST_GROUP_INFO_CODE && result != null) {
                    // The details response wraps a list, and only its first element is used as the
                    // group's info; an empty or null list leaves the UI unchanged.
                    ResponseEntity<List<GroupInfoEntity>> entity = GsonUtils.parseObject(result, new TypeToken<ResponseEntity<List<GroupInfoEntity>>>() {
                    }.getType());
                    if (entity != null) {
                        if (entity.isFaile()) {
                            ToastUtil.showToast(GroupInfoActivity.this, entity.getMsg());
                        } else {
                            if (entity.getData() != null && PublicUtil.isNotEmpty(entity.getData())) {
                                groupInfoEntity = entity.getData().get(0);
                                refreshUi();
                            }
                        }
                    }
                } else if (requestCode == REQUEST_DELETE_GROUP_CODE && result != null) {
                    //删除群组
                    JSONObject obj = new JSONObject(result);
                    // Delete and modify responses are read as raw JSON, where a "result" value of
                    // 1 means success and any other value shows the server's "msg".
                    int resultCode = obj.getInt("result");
                    String msg = obj.getString("msg");
                    if (resultCode == 1) {
                        Intent intent = new Intent();
                        //从群组列表移除
                        removeGroup();
                        // The shared group list is pruned before finishing, so the screen that
                        // receives RESULT_OK sees the list without this group.
                        GroupInfoActivity.this.setResult(Activity.RESULT_OK, intent);
                        GroupInfoActivity.this.finish();
                    } else {
                        ToastUtil.showToast(GroupInfoActivity.this, msg);
                    }
                } else if (requestCode == REQUEST_MODIFIED_GROUP_INFOS && result != null) {
                    // On success only a toast is shown. The fields stay editable and isCanEdit
                    // stays true, so the next toolbar tap submits again.
                    JSONObject obj = new JSONObject(result);
                    int resultCode = obj.getInt("result");
                    String msg = obj.getString("msg");
                    if (resultCode == 1) {
                        ToastUtil.showToast(GroupInfoActivity.this, R.string.modified_groups_info_success);
                    } else {
                        ToastUtil.showToast(GroupInfoActivity.this, msg);
                    }
                }
            } catch (Exception e) {
                dismissProgressDialog();
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // Failures only dismiss the dialog and show the message; the screen's state is left as
            // it was.
            dismissProgressDialog();
            Toast.makeText(GroupInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 从群组列表移除当前群
     */
    private void removeGroup() {
        // Removes the first entry whose gid equals groupId from the list held by AppUtils,
        // changing that shared list in place.
        List<GroupEntity> groupEntityList = AppUtils.getInstance().getGrouplist();
        if (PublicUtil.isNotEmpty(groupEntityList)) {
            Iterator<GroupEntity> it = groupEntityList.iterator();
            while (it.hasNext()) {
                GroupEntity entity = it.next();
                if (groupId.equals(entity.getGid())) {
                    // The loop breaks at once after the remove, so the iterator is never advanced
                    // after the list has changed.
                    groupEntityList.remove(entity);
                    break;
                }

            }
        }
    }

    /**
     * 刷新界面
     */
    private void refreshUi() {
        // Fills every widget from groupInfoEntity and then works out the viewer's role. It runs
        // again on each reload, so userlist is cleared first to avoid showing members twice.
        if (groupInfoEntity != null) {
            trunOutGroup.setVisibility(View.VISIBLE);
            userlist.clear();
            groupname.setRightText(groupInfoEntity.getGname());
            publishGroup.setText(groupInfoEntity.getGdesc());
            // Member count comes from the server field, not userlist.size(), so the label can
            // differ from the number of faces in the grid.
            totalPerson.setRightText(groupInfoEntity.getMembercount() + getString(R.string.user_persons));
            myNickName.setRightText(groupInfoEntity.getMynickname());
            //群通知
            gset = groupInfoEntity.getGset();
            // The switch shows on only for gset "1"; any other value, including null, shows off.
            if("1".equals(gset)){
                switch_view.setOn(true);
            }else{
                switch_view.setOn(false);
            }

            if (PublicUtil.isNotEmpty(groupInfoEntity.getUserlist())) {
                userlist.addAll(groupInfoEntity.getUserlist());
            }
            String groupUname = groupInfoEntity.getUname();
            String myUname = SharedPreferencesUtil.getString(this, "account");
            // Owner check: the stored "account" preference must equal the group's uname. A
            // non-owner viewer keeps isGroupOwner false, so the exit button leaves rather than
            // deletes.
            if (myUname.equals(groupUname)) {
                //是群主
                topbar.setRight_tvText(getString(R.string.msg_edit));
                // The right toolbar button is a two-step toggle. The first tap unlocks editing and
                // relabels it submit, and each later tap validates and sends the changes.
                topbar.setRightClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (!isCanEdit) {
                            //按钮为编辑 群名称可以修改 是否可以发布修改
                            isCanEdit = true;
                            topbar.setRight_tvText(getString(R.string.msg_submit));
                            setCanEdit();
                        } else {
                            //判断是否可以提交
                            ifCanSubmitModified();

                        }
                    }
                });
                // Set before the adapter is attached below, so getCount already includes the two
                // owner tiles the first time it runs. blockLayout is hidden for the owner.
                isGroupOwner = true;
                blockLayout.setVisibility(View.GONE);
            } else {
                //不是群主

                canAdd.setVisibility(View.GONE);
                //判断是否可以添加
                if ("2".equals(gset)) {
                    //允许任何成员加人
                    isCanAddPerson = true;
                }
            }
            // The adapter reads isGroupOwner and isCanAddPerson on every getCount/getView, so both
            // flags must be final before this point. For example, a non-owner with gset "2" and 5
            // members gets 6 cells.
            personGrid.setVisibility(View.VISIBLE);
            personGrid.setAdapter(userAdapter);
        }
    }

    /**
     * 校验群名称，满足条件后可提交
     */
    private void ifCanSubmitModified() {
        // A name must be non-empty and contain no space or "/". For example "team a" and "a/b" are
        // rejected with a toast and nothing is sent.
        String groupNames = groupname.getRightTextString();
        if (TextUtils.isEmpty(groupNames)) {
            ToastUtil.showToast(GroupInfoActivity.this, R.string.group_name_cannout_null);
        } else if (groupNames.contains(" ") || groupNames.contains("/")) {
            ToastUtil.showToast(GroupInfoActivity.this, R.string.cannout_contains);
        } else {
            // Passes the current gset, which reflects the switch if the owner toggled it after
            // unlocking.
            doRequestModifiedGroupInfos(gset);
        }
    }


    /**
     * 设置可编辑
     */
    private void setCanEdit() {
        // Undoes the locks applied in initView so the owner can change the name, notice and
        // notification switch.
        groupname.setCannEdit();
        publishGroup.setFocusable(true);
        publishGroup.setFocusableInTouchMode(true);
        switch_view.setEnabled(true);
    }

    /**
     * 跳进添加群成员
     */
    private void jumpToAddMenberActivity() {
        // Users whose AppUtils itype is "1" get the direct add screen with the current member
        // list; everyone else goes to a type-based chooser that only gets the group id. Both use
        // request code 0, so a returned refresh flag reloads the details.
        if (AppUtils.getInstance().getItype().equals("1")) {
            Intent intent = new Intent(this, GroupAddMemberActivity.class);
            intent.putExtra("groupId", groupId);
            // The cast works because userlist is created as an ArrayList in the field initializer
            // and is only cleared and refilled, never reassigned.
            intent.putParcelableArrayListExtra("userlist", (ArrayList<GroupUserEntity>) userlist);
            startActivityForResult(intent, 0);
        } else {
            Intent intent = new Intent(this, ChooseMemberByTypeActivity.class);
            intent.putExtra("groupId", groupId);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 跳进删除群成员
     */
    private void jumpToDeleteMemberActivity() {
        // Only reached from the owner's remove tile; a refresh result from it reloads the group.
        Intent intent = new Intent(this, DeleteGroupMemberActivity.class);
        intent.putExtra("groupId", groupId);
        startActivityForResult(intent, 0);
    }

    /**
     * 跳进人员详情界面
     */
    private void jumpToPersonDetailsActivity(GroupUserEntity groupUserEntity) {
        // Started without a result, so returning from the person screen never reloads the group.
        Intent intent = new Intent(this, PersonDetailsInfoActivity.class);
        intent.putExtra("userInfor", groupUserEntity);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // All child screens use request code 0, and only a RESULT_OK result whose extras hold
        // "refresh" true starts a new details request.
        if (null != data && requestCode == 0 && resultCode == Activity.RESULT_OK) {
            boolean needRefresh = data.getBooleanExtra("refresh", false);
            if (needRefresh) {
                doRequestGroupDetails();
            }
        }
    }


    @Override
    public void onClick(View view) {
        // Passes gset and, once details have loaded, the owner's uname, so the members screen can
        // apply the same rules. Before details load, "groupOwner" is left out.
        if (view.getId() == R.id.totalPerson) {
            Intent intent = new Intent(this, GroupMenbersActivity.class);
            intent.putExtra("gset", gset);
            intent.putExtra("gid", groupId);
            if(groupInfoEntity != null){
                intent.putExtra("groupOwner", groupInfoEntity.getUname());
            }
            startActivityForResult(intent, 0);
        } else if (view.getId() == R.id.trunOutGroup) {
            // Owners must confirm before the whole group is deleted; other members leave at once
            // with no dialog.
            if (isGroupOwner) {
                //群主删除群
                showRemoveGroupDialog();
            } else {
                //删除自己退出群
                doRequestDeleteSingleGroupUser();
            }

        } else if(view.getId() == R.id.myNickName){
            // Nickname changes are made on a separate screen, and the label updates only if that
            // screen returns the refresh flag.
            Intent intent = new Intent(this, ModifiedGroupNickActivity.class);
            intent.putExtra("groupId", groupId);
            startActivityForResult(intent, 0);
        }
    }

    /**
     * 提示是否删除群
     */
    private void showRemoveGroupDialog() {
        // The delete request is sent only from the dialog's OK callback; dismissing the dialog
        // does nothing.
        DialogUitl.showDialog(this, getString(R.string.sure_delete_group), new DialogUitl.OkListener() {
            @Override
            public void okMethod() {
                doRequestDeleteGroup();
            }
        });

    }

    /**
     * grid适配器
     */
    private class GroupUserAdapter extends BaseAdapter {

        /**
         * Cell count is members plus action tiles, which always come last. An owner with 4 members
         * gets 6 cells (indexes 4 = add, 5 = remove). A non-owner who may add gets 5 (index 4 =
         * add), and otherwise 4.
         */
        @Override
        public int getCount() {
            //根据权限判断
            if (isGroupOwner) {
                //群主显示添加和删除
                return userlist.size() + 2;
            } else {
                if (isCanAddPerson) {
                    //显示添加
                    return userlist.size() + 1;
                } else {
                    //不显示
                    return userlist.size();
                }
            }

        }

        @Override
        public Object getItem(int i) {
            // Returns the member at i, so it is only meaningful for indexes below userlist.size().
            return userlist.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup viewGroup) {

            // Reuses the holder stored in a recycled view's tag, so the four child lookups run
            // only when a cell is first inflated.
            GVViewHolder holder = null;
            if (convertView == null) {
                convertView = View.inflate(getBaseContext(), R.layout.adapter_group_user, null);
                holder = new GVViewHolder();
                holder.item_image_iv = (CircleImageView) convertView.findViewById(R.id.item_image_iv);
                holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rootLayout);
                holder.personName = (TextView) convertView.findViewById(R.id.personName);
                holder.item_addordele = (ImageView) convertView.findViewById(R.id.item_addordele);
                convertView.setTag(holder);
            } else {
                holder = (GVViewHolder) convertView.getTag();
            }
            // Tile positions are counted back from getCount(), so they follow the member list
            // length. Each branch sets both image visibilities, because a recycled cell may have
            // been either a member or an action tile.
            if (isGroupOwner) {
                //群主
                if (position == getCount() - 2) {
                    //显示添加人按钮
                    holder.item_image_iv.setVisibility(View.GONE);
                    // Add tile for the owner, at index size(); tapping it opens the add flow.
                    holder.item_addordele.setVisibility(View.VISIBLE);
                    holder.item_addordele.setImageResource(R.drawable.icon_qun_add);
                    holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpToAddMenberActivity();
                        }
                    });
                } else if (position == getCount() - 1) {
                    //显示删除人按钮
                    holder.item_image_iv.setVisibility(View.GONE);
                    // Remove tile for the owner, always the last cell at index size()+1.
                    holder.item_addordele.setVisibility(View.VISIBLE);
                    holder.item_addordele.setImageResource(R.drawable.icon_qun_reduce);
                    holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpToDeleteMemberActivity();
                        }
                    });
                } else {
                    //显示普通人
                    holder.item_image_iv.setVisibility(View.VISIBLE);
                    holder.item_addordele.setVisibility(View.GONE);
                    // Any position below the two owner tiles maps straight to userlist, and its
                    // avatar, nickname and click target are set again because the cell may be
                    // recycled.
                    GroupUserEntity userEntity = userlist.get(position);
                    ImageUtil.setUserImg(getBaseContext(), holder.item_image_iv, userEntity.getUimgurl());
                    holder.personName.setText(userEntity.getUserNick());
                    holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpToPersonDetailsActivity(userEntity);
                        }
                    });
                }
            } else {
                //普通成员
                if (isCanAddPerson) {
                    //显示添加人按钮
                    if (position == getCount() - 1) {
                        //显示添加人按钮
                        holder.item_image_iv.setVisibility(View.GONE);
                        // Single add tile for a member allowed to add, at the last index size().
                        holder.item_addordele.setVisibility(View.VISIBLE);
                        holder.item_addordele.setImageResource(R.drawable.icon_qun_add);
                        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                jumpToAddMenberActivity();
                            }
                        });
                    } else {
                        //显示普通人
                        holder.item_image_iv.setVisibility(View.VISIBLE);
                        holder.item_addordele.setVisibility(View.GONE);
                        // Same member binding as the owner branch; positions below the add tile
                        // index userlist directly.
                        GroupUserEntity userEntity = userlist.get(position);
                        ImageUtil.setUserImg(getBaseContext(), holder.item_image_iv, userEntity.getUimgurl());
                        holder.personName.setText( userEntity.getUserNick());
                        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                jumpToPersonDetailsActivity(userEntity);
                            }
                        });
                    }
                } else {
                    //显示普通人
                    holder.item_image_iv.setVisibility(View.VISIBLE);
                    // No action tiles here, so every position from 0 to size()-1 is a member.
                    holder.item_addordele.setVisibility(View.GONE);
                    GroupUserEntity userEntity = userlist.get(position);
                    ImageUtil.setUserImg(getBaseContext(), holder.item_image_iv, userEntity.getUimgurl());
                    holder.personName.setText(userEntity.getUserNick());
                    holder.rootLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            jumpToPersonDetailsActivity(userEntity);
                        }
                    });
                }
            }

            // A new click listener is set on the root layout on every bind, replacing whatever the
            // recycled cell had.
            return convertView;
        }
    }

    /**
     * Holds one grid cell's child views, kept in the cell's tag so getView can skip findViewById
     * on reused cells.
     */
    private class GVViewHolder {
        CircleImageView item_image_iv;
        ImageView item_addordele;
        TextView personName;
        RelativeLayout rootLayout;
    }
}
