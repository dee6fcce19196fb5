/*
 * Shows the members matching the search passed in by ChooseMemberByTypeActivity, pages through
 * them with pull-to-refresh, and adds the checked ones to the group. The member query and the add
 * request report through one EntityCallbackHandler, which tells them apart by request code.
 * aPageBegin and isRefresh are shared by the pull listeners, doRequestMembers and the callback:
 * each pull sets them, and a failure while loading more steps the page back. A successful add
 * returns refresh=true to the caller and closes the screen.
 */
package com.lanronex.msg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.msg.R;
import com.lanronex.msg.adapter.AddMemberBySearchAdapter;
import com.lanronex.msg.entity.GroupUserEntity;
import com.lanronex.msg.request.MsgService;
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

public class ChooseMemberResultActivity extends BaseActivity implements AddMemberBySearchAdapter.AddPersonListener {
    // 选择成员的结果；

    private BaseTopView topbar;
    private TextView seachTips;
    private BaseListView memberListView;
    private PullToRefreshScrollView refresh_layout;
    private TextView noData;

    private AddMemberBySearchAdapter memberAdapter;

    private final int REQUEST_MEMBERS_CODE = 1;  // 请求群成员的code;
    private final int REQUEST_ADD_MEMBERS = 2; //添加成员到群组；
    private List<GroupUserEntity> memberDataList = new ArrayList<GroupUserEntity>();

    private String gid = "";  // 群组id
    private String fcode, qtype, keyword; //厂id , 查询类型职位查询 1、仓库 2、管理 3、学员,4、管理员
    private String uname; //操作人帐号
    private String factoryName = "", typeName = "";

    /**
     * Pages are 1-based and hold ten members each; for example, after two pull-ups the request
     * asks for page 3 with size 10.
     */
    private int aPageBegin = 1;
    private int aPageSize = 10;
    private boolean isRefresh = true;


    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                // These run before parsing, so the pull indicator and progress dialog close even
                // when the response cannot be used.
                refresh_layout.onRefreshComplete();
                dismissProgressDialog();
                if (requestCode == REQUEST_MEMBERS_CODE && result != null) {
                    ResponseEntity<List<GroupUserEntity>> response = GsonUtils.parseObject(result,
                            new TypeToken<ResponseEntity<List<GroupUserEntity>>>() {
                            }.getType());
                    if (response != null) {
                        // A server-reported failure while loading more undoes the increment made
                        // by onPullUpToRefresh. For example, if page 3 fails, aPageBegin returns
                        // to 2, so the next pull-up asks for page 3 again.
                        if (response.isFaile()) {
                            if (!isRefresh) {
                                aPageBegin -= 1;
                            }
                            ToastUtil.showToast(ChooseMemberResultActivity.this, response.getMsg());
                        } else {
                            if (response != null && PublicUtil.isNotEmpty(response.getData())) {
                                // A pull-down replaces the list, while a pull-up appends the new
                                // page to what is already shown.
                                if (isRefresh) {
                                    memberDataList.clear();
                                }
                                memberDataList.addAll(response.getData());
                            } else if (!isRefresh) {
                                // An empty later page switches the view to pull-down only, so no
                                // more pages are requested until onPullDownToRefresh restores
                                // Mode.BOTH.
                                refresh_layout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);  //没有更多数据
                                ToastUtil.showToast(ChooseMemberResultActivity.this, R.string.not_more_data);
                            } else {
                                noData.setVisibility(View.VISIBLE);
                            }
                            memberAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (requestCode == REQUEST_ADD_MEMBERS && result != null) {
                    // The add response is read as raw JSON rather than through ResponseEntity. A
                    // result of 1 means success, and any other value shows the server's msg.
                    JSONObject response = new JSONObject(result);
                    int resultCode = response.getInt("result");
                    String msg = response.getString("msg");
                    if (resultCode == 1) {
                        Intent intent = new Intent();
                        intent.putExtra("refresh", true);
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        ToastUtil.showToast(ChooseMemberResultActivity.this, msg);
                    }
                }
            } catch (Exception e) {
                // JSON errors, such as a missing "result" or "msg" key, land here; the dialog is
                // closed but the user sees no message.
                dismissProgressDialog();
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            refresh_layout.onRefreshComplete();
            dismissProgressDialog();
            // Only the member query pages, so only it rolls the page back; a failed add just shows
            // the message.
            if (requestCode == REQUEST_MEMBERS_CODE && !isRefresh) {
                aPageBegin -= 1;
            }
            Toast.makeText(ChooseMemberResultActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_member_result);

        // Intent data must be read before initView, which builds the tip from factoryName and
        // typeName. initView must run before the first request because the callback uses
        // refresh_layout and memberAdapter.
        getIntentData();
        initView();
        doRequestMembers();
    }

    private void getIntentData() {
        uname = AppUtils.getInstance().getUname();
        Intent intent = getIntent();
        gid = intent.getStringExtra("gid");
        fcode = intent.getStringExtra("fcode");
        qtype = intent.getStringExtra("qtype");
        keyword = intent.getStringExtra("keyword");
        factoryName = intent.getStringExtra("factoryName");
        typeName = intent.getStringExtra("typeName");
    }

    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        seachTips = (TextView) findViewById(R.id.seachTips);
        memberListView = (BaseListView) findViewById(R.id.memberListView);
        refresh_layout = (PullToRefreshScrollView) findViewById(R.id.refresh_layout);
        noData = (TextView) findViewById(R.id.noData);

        String tipsString = getString(R.string.result_start) + "\"" + factoryName + "\" \"" + typeName + "\"" + getString(R.string.result_end);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tipsString);
        // The colour span runs from the quote before factoryName to the quote after typeName. With
        // result_start "A", factory "F", type "T" and result_end "B", the text is A"F" "T"B, so
        // the span covers indices 1 up to 8, which is "F" "T".
        spannableStringBuilder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.work_green)),
                tipsString.indexOf(factoryName) - 1,
                tipsString.indexOf(typeName) + typeName.length() + 1,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        seachTips.setText(spannableStringBuilder);

        topbar.initMyTopView(this, getString(R.string.choose_member), getString(R.string.msg_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing checked the button finishes without setResult, so the caller
                // receives null data and stays open.
                List<GroupUserEntity> userEntityList = memberAdapter.getCheckedItem();
                if (PublicUtil.isNotEmpty(userEntityList)) {
                    doRequestAddMember(userEntityList);
                } else {
                    finish();
                }
            }
        });
        topbar.setRightTextColor(getResources().getColor(R.color.work_green));


        memberAdapter = new AddMemberBySearchAdapter(this);
        memberAdapter.setList(memberDataList);
        memberListView.setAdapter(memberAdapter);
        memberAdapter.setAddPersonListener(this);

        initEvent();
    }

    @Override
    public void addPerson(int count) {
        if (count == 0) {
            topbar.setRight_tvText(getString(R.string.msg_ok));
        } else {
            topbar.setRight_tvText(getString(R.string.msg_ok) + "(" + count + ")");
        }
    }

    private void doRequestMembers() {
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            MsgService.queryUserList(this, REQUEST_MEMBERS_CODE, callBackHandler,
                    gid, fcode, uname, qtype, keyword, aPageBegin, aPageSize);
        } else {
            // With no network the page is rolled back just as on a failed request, and the pull
            // indicator is closed; no progress dialog was shown here.
            if (!isRefresh) {
                aPageBegin -= 1;
            }
            refresh_layout.onRefreshComplete();
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    private void doRequestAddMember(List<GroupUserEntity> userEntityList) {
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            MsgService.addGroupUser(this, REQUEST_ADD_MEMBERS, callBackHandler,
                    gid, getSubmitJson(userEntityList));
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    /**
     * Only each member's account name is submitted, as a JSON list built by GsonUtils.
     */
    private String getSubmitJson(List<GroupUserEntity> userEntityList) {
        List<String> submitList = new ArrayList<String>();
        for (GroupUserEntity userEntity : userEntityList) {
            submitList.add(userEntity.getUname());
        }
        return GsonUtils.parseObjToJson(submitList);
    }

    private void initEvent() {
        refresh_layout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull-down always restarts at page 1 and turns pull-up back on after an empty
                // later page has turned it off.
                aPageBegin = 1;
                isRefresh = true;
                refresh_layout.setMode(PullToRefreshBase.Mode.BOTH);
                doRequestMembers();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page is advanced before the request, and the failure paths in the callback
                // and in doRequestMembers undo it.
                aPageBegin += 1;
                isRefresh = false;
                doRequestMembers();
            }
        });
    }

}
