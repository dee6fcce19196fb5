/*
 * Shows the current user's chat groups in a list and opens a group chat when a row is tapped.
 * onCreate builds the views and the adapter, then requests the group list. The HTTP callback
 * parses the JSON response, refills the grouplist that the adapter holds by reference, and
 * refreshes the list. The top bar's right-hand action opens a group-creation screen by class name.
 */
package com.prirovia.hundred.hundredme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirovia.hundred.hundredme.R;
import com.prirovia.hundred.hundredme.request.MeService;
import com.google.gson.reflect.TypeToken;
import com.lanronex.base.loginBaseEntity.GroupEntity;
import com.lanronex.base.utils.AppUtils;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

public class MsgGroupActivity extends BaseActivity {

    private BaseTopView topbar;
    private ListView mListView;

    /**
     * Request code passed to MeService and checked again in onSuccess, so only the group-list
     * response fills the list.
     */
    private final int REQUEST_GROUP_CODE = 1;
    /**
     * Backing list shared with the adapter. It is changed in place and never reassigned, so
     * notifyDataSetChanged sees the new rows.
     */
    private List<GroupEntity> grouplist = new ArrayList<>();

    private BaseCommonAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_group);

        initView();
        doRequestGroupList();
    }

    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        mListView = (ListView) findViewById(R.id.groupListView);

        // initMyTopView takes the title, the right-hand action text and the listener for that
        // action.
        topbar.initMyTopView(this, getString(R.string.group_list), getString(R.string.cretae_group), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(MsgGroupActivity.this, "com.lanronex.msg.activity.CreateGroupActivity");
                startActivity(intent);
            }
        });
        // The adapter is created only after mListView is found, because initAdapter attaches it to
        // that view.
        initAdapter();
    }

    private void initAdapter() {
        // convert runs for each row being shown. It binds the group name and a click listener that
        // captures that row's entity.
        adapter = new BaseCommonAdapter<GroupEntity>(this, grouplist, R.layout.adapter_msg_group) {
            @Override
            public void convert(ViewHolder holder, final GroupEntity entity, int position) {
                RelativeLayout rootLayout = (RelativeLayout) holder.getView(R.id.rootLayout);
                TextView groupName = (TextView) holder.getView(R.id.groupName);

                groupName.setText(entity.getGname());

                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.setClassName(MsgGroupActivity.this, "com.hyphenate.chatuidemo.ui.ChatActivity");
                        // The chat screen is started by class name, with the group id passed under
                        // the "userId" key along with a chatType extra.
                        intent.putExtra("userId", entity.getGid());
                        intent.putExtra("chatType", 2);
                        startActivityForResult(intent, 1);
                    }
                });
            }
        };

        mListView.setAdapter(adapter);

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * 请求群组列表
     */
    private void doRequestGroupList() {
        // With no connection, no dialog is shown and no request is sent; only a toast appears.
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            MeService.getGroupList(this, REQUEST_GROUP_CODE, callBackHandler, AppUtils.getInstance().getUname(), 0, 0);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    /**
     * http请求返回接口
     */
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                // The dialog is dismissed before parsing, so a parse exception caught below cannot
                // leave it open.
                dismissProgressDialog();
                ResponseEntity<List<GroupEntity>> response = GsonUtils.parseObject(result, new TypeToken<ResponseEntity<List<GroupEntity>>>() {
                }.getType());
                if (null != response) {
                    response.getStatus();
                    String msg = response.getMsg();
                    // There are four outcomes. A failure shows the server message, success-empty
                    // leaves the list unchanged, success-with-data refills it, and anything else
                    // shows the message.
                    if (response.isFaile()) {
                        ToastUtil.showToast(MsgGroupActivity.this, response.getMsg());
                    } else if (response.isSuccessEmpty()) {
                        // 返回为空时不做处理
                    } else if (response.isSuccessNotempty()) {
                        // Non-null data, even an empty list, clears the old rows. Null data or a
                        // different request code only shows the message.
                        if (requestCode == REQUEST_GROUP_CODE && null != response.getData()) {
                            grouplist.clear();
                            if (PublicUtil.isNotEmpty(response.getData())) {
                                grouplist.addAll(response.getData());
                                // The shared group list in AppUtils is only updated when the
                                // result has entries, and it receives a copy of this screen's list.
                                AppUtils.getInstance().setGrouplist(new ArrayList<>(grouplist));
                            }
                            adapter.notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(MsgGroupActivity.this, msg);
                        }
                    } else {
                        ToastUtil.showToast(MsgGroupActivity.this, msg);
                    }
                }
            } catch (Exception e) {
                // Any exception while parsing or binding is only printed, and the list keeps its
                // previous rows.
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // A network failure shows the message and then closes the progress dialog.
            ToastUtil.showToast(MsgGroupActivity.this, msg);
            dismissProgressDialog();
        }
    };

}
