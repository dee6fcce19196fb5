/*
 * Shows contacts grouped by store in an ExpandableListView backed by ContactAdapter. Data comes
 * first from UsertUtil.getDapartData; if that is empty or throws, it is fetched with
 * MeService.getAddressBookList. A successful fetch replaces the list and writes two
 * SharedPreferences entries: "depart" with the groups, and "contactData" with a flat list of users
 * tagged with their group's store. The group row opens MsgGroupActivity.
 */
package com.prirovia.hundred.hundredme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.prirovia.hundred.hundredme.R;
import com.prirovia.hundred.hundredme.adapter.ContactAdapter;
import com.prirovia.hundred.hundredme.request.MeService;
import com.google.gson.reflect.TypeToken;
import com.lanronex.base.utils.AppUtils;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.Util.UsertUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.entity.ContactDataEntity;
import com.dradavia.yj.entity.UserData;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

public class AddressListActivity extends BaseActivity {
    private ContactAdapter mAdapter;
    private ExpandableListView mAddressList_ep;
    /**
     * This is the same list instance given to ContactAdapter; it is changed in place and followed
     * by notifyDataSetChanged, so it must not be reassigned after initAdapter.
     */
    private ArrayList<ContactDataEntity> mContactData;

    private RelativeLayout mSearch_rl;
    private RelativeLayout mGroup_rl;
    private int REQUEST_CONTACT_DATA = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        initEvent();
    }

    private void initView() {
        setContentView(R.layout.activity_address_list);

        BaseTopView topBar = (BaseTopView) findViewById(R.id.topBar);
        topBar.initMyTopView(this, getString(R.string.me_profile_constants));

        mSearch_rl = (RelativeLayout) findViewById(R.id.address_list_search_rl);
        mGroup_rl = (RelativeLayout) findViewById(R.id.address_list_group_rl);

        mAddressList_ep = (ExpandableListView) findViewById(R.id.address_list_group_ep_lv);
        initAdapter();

        mGroup_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(AddressListActivity.this, MsgGroupActivity.class);
                startActivity(intent);
            }
        });
    }

    private void initAdapter() {
        mContactData = new ArrayList<>();
        mAdapter = new ContactAdapter(this, mContactData);
        mAddressList_ep.setAdapter(mAdapter);
    }

    private void initData() {
        try {
            // Any exception while reading the cached data is treated like an empty cache and falls
            // back to the network request.
            List<ContactDataEntity> departList = UsertUtil.getDapartData(this);
            if (PublicUtil.isNotEmpty(departList)) {
                mContactData.addAll(departList);
                mAdapter.notifyDataSetChanged();
            } else {
                doRequestGetAddressList();
            }
        } catch (Exception e) {
            doRequestGetAddressList();
        }
    }

    private void initEvent() {
    }

    private void doRequestGetAddressList() {
        showProgressDialog();
        MeService.getAddressBookList(this, REQUEST_CONTACT_DATA, callBackHandler, AppUtils.getInstance().getDcode());
    }


    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                // The dialog is dismissed before parsing, so none of the early returns below can
                // leave it showing.
                dismissProgressDialog();
                // The TypeToken keeps the generic type so that Gson parses data as a List of
                // ContactDataEntity rather than raw maps.
                ResponseEntity<List<ContactDataEntity>> response = GsonUtils.parseObject(result,
                        new TypeToken<ResponseEntity<List<ContactDataEntity>>>() {
                        }.getType());
                if (response == null) {
                    return;
                }
                response.getStatus();
                String msg = response.getMsg();
                // A failure status shows the server message. Success with no data leaves the list
                // untouched. Success with data replaces the list only for REQUEST_CONTACT_DATA
                // with non-null data, and anything else shows msg. A status matching none of the
                // three branches ends at the toast below.
                if (response.isFaile()) {
                    ToastUtil.showToast(AddressListActivity.this, response.getMsg());
                    return;
                } else if (response.isSuccessEmpty()) {
                    return;
                } else if (response.isSuccessNotempty()) {
                    if (requestCode == REQUEST_CONTACT_DATA && response.getData() != null) {
                        // Clearing first prevents duplicates on reload. An empty data list leaves
                        // the view empty and skips writing the cache.
                        mContactData.clear();
                        if (PublicUtil.isNotEmpty(response.getData())) {
                            mContactData.addAll(response.getData());
                            saveContactDataToCache();
                        }
                        mAdapter.notifyDataSetChanged();
                        return;
                    } else {
                        ToastUtil.showToast(AddressListActivity.this, msg);
                        return;
                    }
                }
                ToastUtil.showToast(AddressListActivity.this, msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            ToastUtil.showToast(AddressListActivity.this, msg);
            dismissProgressDialog();
        }
    };

    /**
     * Flattens the groups into one user list, copying each group's scode and sname onto its users.
     * This changes the UserData objects held in mContactData as well. Two groups with 3 and 2
     * users give 5 entries.
     */
    private void saveContactDataToCache() {
        int size = mContactData.size();
        List<UserData> userDataList = new ArrayList<>();
        for (int i = 0; i < size; i++) {
            ContactDataEntity dataEntity = mContactData.get(i);
            List<UserData> userDatas = mContactData.get(i).getUserlist();
            if (PublicUtil.isNotEmpty(userDatas)) {
                int childSize = userDatas.size();
                for (int j = 0; j < childSize; j++) {
                    UserData userData = userDatas.get(j);
                    userData.setScode(dataEntity.getScode());
                    userData.setSname(dataEntity.getSname());
                }
                userDataList.addAll(userDatas);
            }
        }

        String msgListData = GsonUtils.parseObjToString(userDataList);
        SharedPreferencesUtil.putString(this, "contactData", msgListData);
        String departData = GsonUtils.parseObjToJson(mContactData);
        // The grouped list is stored under "depart" next to the flat "contactData" list, so both
        // forms are saved from the same response.
        SharedPreferencesUtil.putString(this, "depart", departData);
    }
}
