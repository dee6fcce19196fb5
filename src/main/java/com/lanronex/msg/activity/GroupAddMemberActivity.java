/*
 * Picks contacts to add to an existing chat group. It first loads the group's current members and
 * passes their name-to-realname map to the adapter through setmSelectMap, then registers itself as
 * the adapter's count listener. Only after that does it fetch the address book, which it flattens
 * into contactUserList and copies into allContactUserList. Typing or pressing Enter filters
 * contactUserList in place from allContactUserList. Confirming posts the checked users' names, and
 * a result code of 1 returns RESULT_OK with a "refresh" extra. All three responses pass through
 * one handler, keyed by request code.
 */
package com.lanronex.msg.activity;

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
import com.lanronex.msg.R;
import com.lanronex.msg.adapter.AddMemberAdapter;
import com.lanronex.msg.entity.GroupUserEntity;
import com.lanronex.msg.request.MsgService;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Implements AddPersonListener so that the adapter can report the checked count back through
 * addPerson.
 */
public class GroupAddMemberActivity extends BaseActivity implements AddMemberAdapter.AddPersonListener {

    private BaseTopView topbar;
    private EditText serachPerson;
    private ListView mListView;
    private AddMemberAdapter memberAdapter;

    private final int REQUEST_DB = 1;
    private final int REQUEST_ADD_PERSON = 2;
    private int REQUEST_CONTACT_DATA = 3;

    /**
     * contactUserList is the filtered list handed to the adapter; allContactUserList holds every
     * loaded contact and is the source for each filter pass.
     */
    private List<ContactUser> contactUserList = new ArrayList<ContactUser>();
    private List<ContactUser> allContactUserList = new ArrayList<ContactUser>();
    private String groupId;

    private final int REQUEST_GROUP_USER_CODE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_members);
        // initView also reads the intent and starts the first request, so groupId is set before
        // doRequestGroupMember uses it.
        initView();
    }

    private void getIntentData() {
        groupId = getIntent().getStringExtra("groupId");
    }

    @Override
    public void addPerson(int count) {

        if (count == 0) {
            topbar.setRight_tvText(getString(R.string.msg_ok));
        } else {
            topbar.setRight_tvText(getString(R.string.msg_ok) + "(" + count + ")");
        }
    }


    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        serachPerson = (EditText) findViewById(R.id.serachPerson);
        mListView = (ListView) findViewById(R.id.mListView);

        topbar.initMyTopView(this, getString(R.string.add_persons), getString(R.string.msg_ok), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local list shadows the field of the same name and holds only the checked
                // contacts.
                List<ContactUser> contactUserList = memberAdapter.getCheckedItem();
                if (PublicUtil.isNotEmpty(contactUserList)) {
                    doRequestAddMember(contactUserList);
                } else {
                    finish();
                }

            }
        });

        topbar.setRightTextColor(getResources().getColor(R.color.work_green));

        memberAdapter = new AddMemberAdapter(this);
        mListView.setAdapter(memberAdapter);
        // The watcher searches on every edit, and Enter searches again; repeating is harmless
        // because each pass rebuilds the list from allContactUserList.
        serachPerson.addTextChangedListener(editWatch);

        serachPerson.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                if (keyCode == KeyEvent.KEYCODE_ENTER
                        && keyEvent.getAction() == KeyEvent.ACTION_UP) {
                    PublicUtil.hidenSoftInput(GroupAddMemberActivity.this, serachPerson);
                    searchClick();
                }
                return false;
            }
        });
        getIntentData();
        doRequestGroupMember();
    }

    private void searchClick() {
        // The list is cleared and refilled rather than replaced, because the adapter holds this
        // same instance; an empty key restores every loaded contact.
        contactUserList.clear();
        String key = serachPerson.getText().toString();
        if(TextUtils.isEmpty(key)){
            contactUserList.addAll(allContactUserList);
        }else {
            for (ContactUser contactUser :  allContactUserList){
                // Case-sensitive substring match on the user name or the real name; a null name
                // does not match.
                if((contactUser.getUname() != null && contactUser.getUname().contains(key))
                        || (contactUser.getUrealname() != null && contactUser.getUrealname().contains(key))){
                    contactUserList.add(contactUser);
                }
            }
        }
        memberAdapter.notifyDataSetChanged();
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                // The dialog is closed first; the member branch below may open it again by
                // starting the address-book request.
                dismissProgressDialog();
                if (requestCode == REQUEST_ADD_PERSON) {

                    // A null or malformed body throws here and is only logged by the catch, so the
                    // screen stays open without a message.
                    JSONObject response = new JSONObject(result);
                    int resultCode = response.getInt("result");
                    String msg = response.getString("msg");
                    if (resultCode == 1) {

                        Intent intent = new Intent();
                        intent.putExtra("refresh", true);
                        setResult(RESULT_OK, intent);
                        GroupAddMemberActivity.this.finish();
                    } else {
                        ToastUtil.showToast(GroupAddMemberActivity.this, msg);
                    }
                } else if (requestCode == REQUEST_CONTACT_DATA && result != null) {

                    ResponseEntity<List<ContactsData>> response = GsonUtils.parseObject(result,
                            new TypeToken<ResponseEntity<List<ContactsData>>>() {
                            }.getType());

                    if (response != null) {
                        response.getStatus();
                        String msg = response.getMsg();
                        if (response.isFaile()) {
                            ToastUtil.showToast(GroupAddMemberActivity.this, response.getMsg());
                        } else if (response.isSuccessEmpty()) {

                        } else if (response.isSuccessNotempty()) {

                            if (requestCode == REQUEST_CONTACT_DATA && response.getData() != null) {

                                if (PublicUtil.isNotEmpty(response.getData())) {

                                    List<ContactsData> contactDataEntityList = response.getData();

                                    if (PublicUtil.isNotEmpty(contactDataEntityList)) {
                                        // Each entry's userlist is appended in order, and entries
                                        // with an empty list are skipped.
                                        for (ContactsData contactsData : contactDataEntityList) {
                                            if (PublicUtil.isNotEmpty(contactsData.getUserlist())) {
                                                contactUserList.addAll(contactsData.getUserlist());
                                            }
                                        }
                                        // The full, unfiltered set is kept here so that later
                                        // searches can restore contacts that a filter removed.
                                        allContactUserList.addAll(contactUserList);
                                        memberAdapter.setList(contactUserList);
                                        memberAdapter.notifyDataSetChanged();
                                    }
                                }

                            } else {

                                ToastUtil.showToast(GroupAddMemberActivity.this, msg);
                            }
                        } else {

                            ToastUtil.showToast(GroupAddMemberActivity.this, msg);
                        }
                    }
                } else if (requestCode == REQUEST_GROUP_USER_CODE && result != null) {
                    ResponseEntity<List<GroupUserEntity>> response = GsonUtils.parseObject(result,
                            new TypeToken<ResponseEntity<List<GroupUserEntity>>>(){}.getType());
                    if (response != null) {
                        if (response.isFaile()) {
                            ToastUtil.showToast(GroupAddMemberActivity.this, response.getMsg());
                        }else {
                            if (response != null && PublicUtil.isNotEmpty(response.getData())) {
                                List<GroupUserEntity> userList = response.getData();
                                // Keyed by user name with the real name as the value; a user name
                                // that appears twice keeps the real name seen last.
                                HashMap<String,String> maps = new HashMap<>();
                                for (int i = 0,size = userList.size(); i < size ; i++) {
                                    GroupUserEntity userEntity = userList.get(i);
                                    maps.put(userEntity.getUname(),userEntity.getUrealname());
                                }
                                memberAdapter.setmSelectMap(maps);
                                // The count listener is registered only here, so the confirm label
                                // starts tracking selections once the members have loaded.
                                memberAdapter.setAddPersonListener(GroupAddMemberActivity.this);
                                // The address book is requested only after a non-empty member
                                // list; an empty one shows not_more_data and loads no contacts.
                                doRequestGetAddressList();
                            }else {

                                ToastUtil.showToast(GroupAddMemberActivity.this, R.string.not_more_data);
                            }
                        }
                    }
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            dismissProgressDialog();

            ToastUtil.showToast(GroupAddMemberActivity.this, msg);

        }
    };

    private TextWatcher editWatch = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            searchClick();
        }
    };


    private void doRequestGroupMember() {
        if (PublicUtil.isNetworkConnected(GroupAddMemberActivity.this)) {
            showProgressDialog();
            // Members are requested once with no keyword, and the handler treats the single
            // response as the whole member list.
            MsgService.getGroupUser(this, REQUEST_GROUP_USER_CODE, callBackHandler, groupId, "", 0, 0);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    private void doRequestGetAddressList() {
        if (PublicUtil.isNetworkConnected(GroupAddMemberActivity.this)) {
            showProgressDialog();
            MsgService.getAddressBookList(this, REQUEST_CONTACT_DATA, callBackHandler, AppUtils.getInstance().getDcode());
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    private void doRequestAddMember(List<ContactUser> contactUserList) {
        if (PublicUtil.isNetworkConnected(GroupAddMemberActivity.this)) {
            showProgressDialog();
            MsgService.addGroupUser(this, REQUEST_ADD_PERSON, callBackHandler, groupId, getSubmitJson(contactUserList));
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    /**
     * Sends the checked contacts' user names as a JSON string array, in the same form the delete
     * screen uses.
     */
    private String getSubmitJson(List<ContactUser> userEntityList){
        List<String> submitList = new ArrayList<>();
        for (ContactUser userEntity : userEntityList){
            submitList.add(userEntity.getUname());
        }
        return GsonUtils.parseObjToJson(submitList);
    }
}
