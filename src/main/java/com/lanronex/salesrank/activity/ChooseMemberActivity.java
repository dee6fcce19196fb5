/*
 * Lets the user pick one contact from the department's address book and returns that choice to the
 * calling screen. onCreate inflates the layout and runs initView. initView wires the views, builds
 * the adapter, seeds it with the preselected uname and realName from the launching Intent, and
 * then requests the member list. The response fills a master list and a displayed list. Typing in
 * the search box or pressing Enter filters the master list into the displayed one. The top bar's
 * confirm button returns the first checked member's uname and realName as RESULT_OK and closes the
 * screen.
 */
package com.lanronex.salesrank.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.reflect.TypeToken;
import com.lanronex.base.loginBaseEntity.ContactUser;
import com.lanronex.base.loginBaseEntity.ContactsData;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.salesrank.R;
import com.lanronex.salesrank.adapter.AddMemberAdapter;
import com.lanronex.salesrank.request.SalesRankService;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

public class ChooseMemberActivity extends BaseActivity implements AddMemberAdapter.AddPersonListener {

    private BaseTopView topbar;
    private AddMemberAdapter memberAdapter;
    private final int REQUEST_DB = 1;
    private int REQUEST_CONTACT_DATA = 3;
    private final int REQUEST_ADD_PERSON = 2;

    private EditText serachPerson;
    private ListView mListView;
    /**
     * Rows currently shown. searchClick rebuilds this list from allContactUserList, and it is the
     * list handed to the adapter after loading.
     */
    private List<ContactUser> contactUserList = new ArrayList<>();
    /**
     * Every member loaded from the server, kept unfiltered so that clearing the search can restore
     * the full list.
     */
    private List<ContactUser> allContactUserList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_person);

        initView();
    }

    /**
     * Passes the caller's current selection to the adapter so that member can start checked, and
     * registers this activity as the adapter's listener. It dereferences memberAdapter, so it must
     * run after the adapter is created in initView.
     */
    private void getIntentData() {
        String uname = getIntent().getStringExtra("uname");
        String urealName = getIntent().getStringExtra("realName");
        memberAdapter.setmSelectMap(uname, urealName);
        memberAdapter.setAddPersonListener(this);
    }

    /**
     * Required by AddMemberAdapter.AddPersonListener. The count the adapter reports is ignored,
     * because the selection is read from the adapter only when confirm is pressed.
     */
    @Override
    public void addPerson(int count) {
    }

    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        serachPerson = (EditText) findViewById(R.id.serachPerson);
        mListView = (ListView) findViewById(R.id.mListView);

        topbar.initMyTopView(this, getString(R.string.choose_person), getString(R.string.msg_ok), new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the first checked member is returned. When nothing is checked no result is
                // set, so the caller gets the default canceled result with no Intent data.
                List<ContactUser> contactUserList = memberAdapter.getCheckedItem();
                if (PublicUtil.isNotEmpty(contactUserList)) {
                    ContactUser contactUser = contactUserList.get(0);
                    Intent intent = new Intent();
                    intent.putExtra("uname", contactUser.getUname());
                    intent.putExtra("realName", contactUser.getUrealname());
                    setResult(RESULT_OK, intent);
                }
                finish();
            }
        });
        topbar.setRightTextColor(getResources().getColor(R.color.work_green));

        memberAdapter = new AddMemberAdapter(this);
        mListView.setAdapter(memberAdapter);

        // editWatch is a field initializer, so it already exists when onCreate reaches this line.
        serachPerson.addTextChangedListener(editWatch);
        serachPerson.setOnKeyListener(new View.OnKeyListener() {
            // 回车键监听
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    PublicUtil.hidenSoftInput(ChooseMemberActivity.this, serachPerson);
                    searchClick();
                }
                // Returning false leaves the key event unconsumed, so the EditText still gets its
                // normal Enter handling.
                return false;
            }
        });
        // Order matters here: getIntentData needs the adapter created above, and the request comes
        // last so the adapter exists when its callback fills the list.
        getIntentData();
        doRequestGetAddressList();
    }

    /**
     * An empty query copies every member back. Otherwise a member is kept when its uname or real
     * name contains the query as a case-sensitive substring. For example, query "li" keeps uname
     * "zhangli" but not a real name "Li".
     */
    private void searchClick() {
        contactUserList.clear();
        String searchPerson = serachPerson.getText().toString();
        if (TextUtils.isEmpty(searchPerson)) {
            contactUserList.addAll(allContactUserList);
        } else {
            for (ContactUser user : allContactUserList) {
                if (user.getUname().contains(searchPerson) || user.getUrealname().contains(searchPerson)) {
                    contactUserList.add(user);
                }
            }
        }
        memberAdapter.notifyDataSetChanged();
    }

    /**
     * 搜索的监听
     */
    private TextWatcher editWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        // Runs the filter after every edit, so results update as the user types without needing
        // Enter.
        @Override
        public void afterTextChanged(Editable s) {
            searchClick();
        }
    };

    /**
     * 获取部门下的成员列表
     */
    private void doRequestGetAddressList() {
        // Without a connection only a toast is shown, and the list stays empty.
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            SalesRankService.getAddressBookList(this, REQUEST_CONTACT_DATA, callBackHandler, AppUtils.getInstance().getDcode());
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                dismissProgressDialog();
                if (requestCode == REQUEST_CONTACT_DATA && result != null) {
                    ResponseEntity<List<ContactsData>> responseEntity = null;
                    responseEntity = GsonUtils.parseObject(result, new TypeToken<ResponseEntity<List<ContactsData>>>() {
                    }.getType());
                    if (responseEntity != null) {
                        int status = responseEntity.getStatus();
                        String msg = responseEntity.getMsg();
                        // A failure shows the server message. A successful but empty response
                        // leaves both lists unchanged.
                        if (responseEntity.isFaile()) {
                            ToastUtil.showToast(ChooseMemberActivity.this, responseEntity.getMsg());
                        } else if (responseEntity.isSuccessEmpty()) {
                        } else if (responseEntity.isSuccessNotempty()) {
                            if (requestCode == REQUEST_CONTACT_DATA && responseEntity.getData() != null) {
                                if (PublicUtil.isNotEmpty(responseEntity.getData())) {
                                    List<ContactsData> contactDataEntityList = responseEntity.getData();
                                    if (PublicUtil.isNotEmpty(contactDataEntityList)) {
                                        // Each department entry carries its own user list. These
                                        // lists are concatenated in response order into the
                                        // displayed list, and the master list then copies that
                                        // combined result.
                                        for (ContactsData data : contactDataEntityList) {
                                            if (PublicUtil.isNotEmpty(data.getUserlist())) {
                                                contactUserList.addAll(data.getUserlist());
                                            }
                                        }
                                        allContactUserList.addAll(contactUserList);
                                        memberAdapter.setList(contactUserList);
                                        memberAdapter.notifyDataSetChanged();
                                    }
                                }
                            } else {
                                ToastUtil.showToast(ChooseMemberActivity.this, msg);
                            }
                        } else {
                            ToastUtil.showToast(ChooseMemberActivity.this, msg);
                        }
                    }
                }
            } catch (Exception e) {
                // Parse or binding errors are only logged; the progress dialog was already
                // dismissed at the top of the try.
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String errorStr) {
            dismissProgressDialog();
            ToastUtil.showToast(ChooseMemberActivity.this, errorStr);
        }
    };

}
