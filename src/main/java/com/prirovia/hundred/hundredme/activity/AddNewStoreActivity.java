/*
 * Lists the current department's stores and lets the user add, rename or delete them through
 * MeService requests. All four requests share callBackHandler and are told apart by request codes
 * 1 to 4. Each successful change shows a toast, sets BaseConstants.isNeedRefreshContact and
 * reloads the whole list from the server. The back button turns that flag into RESULT_OK and
 * clears it.
 */
package com.prirovia.hundred.hundredme.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirovia.hundred.hundredme.R;
import com.prirovia.hundred.hundredme.entity.StoreInfoEntity;
import com.prirovia.hundred.hundredme.request.MeService;
import com.lanronex.base.utils.AppUtils;
import com.dradavia.yj.Util.DialogUitl;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.constants.BaseConstants;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

public class AddNewStoreActivity extends BaseActivity {
	private ListView mAllStore_lv;
	private TextView mAddStore_tv;
	private BaseCommonAdapter<StoreInfoEntity.StoreDataItem> mStoreAdapter;

	/**
	 * Code 1 loads the list; codes 2 to 4 are edits, and each successful edit triggers a reload
	 * with code 1.
	 */
	private int REQUEST_GET_ALL_STORE = 1;
	private int REQUEST_ADD_STORE = 2;
	private int REQUEST_SET_STORE = 3;
	private int REQUEST_DELETE_STORE = 4;

	private List<StoreInfoEntity.StoreDataItem> mData = new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initData();
		initEvent();
	}

	private void initView() {
		setContentView(R.layout.activity_add_new_store);
		BaseTopView topBar = (BaseTopView) findViewById(R.id.topBar);
		topBar.setRightTextColor(getResources().getColor(R.color.work_green));
		topBar.initMyTopView(this, getString(R.string.add_new_store), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The flag may have been set by an edit here or by AddNewStaffActivity. Clearing
				// it means RESULT_OK is returned once and the stale state does not carry into the
				// next visit.
				if (BaseConstants.isNeedRefreshContact) {
					BaseConstants.isNeedRefreshContact = false;
					setResult(RESULT_OK);
				}
				finish();
			}
		});

		mAllStore_lv = (ListView) findViewById(R.id.all_store_name_lv);
		mStoreAdapter = new BaseCommonAdapter<StoreInfoEntity.StoreDataItem>(this, mData, R.layout.item_edit_store_msg) {
			@Override
			public void convert(ViewHolder holder, final StoreInfoEntity.StoreDataItem storeDataItem, int position) {
				TextView delete_tv = holder.getView(R.id.item_store_edit_delete_tv);
				TextView rename_tv = holder.getView(R.id.item_store_edit_rename_tv);

				rename_tv.setText(storeDataItem.sname);

				delete_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUitl.showDialog(AddNewStoreActivity.this,
								getString(R.string.whether_delete_store) + storeDataItem.sname, new DialogUitl.OkListener() {
									@Override
									public void okMethod() {
										doRequestDeleteStore(storeDataItem.scode);
									}
								});
					}
				});

				rename_tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						DialogUitl.showContentEditDialog(AddNewStoreActivity.this, getString(R.string.place_input_store_name),
								storeDataItem.sname, new DialogUitl.OkEditListener() {
									@Override
									public void okEditMethod(String content) {
										// An unchanged name sends nothing; any different text,
										// including an empty one, is sent as the new name.
										if (!storeDataItem.sname.equals(content)) {
											doRequestSetStoreName(storeDataItem.scode, content);
										}
									}
								});
					}
				});
			}
		};
		mAllStore_lv.setAdapter(mStoreAdapter);

		mAddStore_tv = (TextView) findViewById(R.id.add_store_tv);
	}

	private void initData() {
		doRequestGetAllStoreName();
	}

	private void initEvent() {
		mAddStore_tv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				DialogUitl.showContentEditDialog(AddNewStoreActivity.this,
						getString(R.string.place_input_store_name), "", new DialogUitl.OkEditListener() {
							@Override
							public void okEditMethod(String content) {
								doRequestAddStore(content);
							}
						});
			}
		});
	}

	private void doRequestGetAllStoreName() {
		// The list is emptied before the request so old rows disappear while loading. If the reply
		// has no stores, it stays empty, because initStoreData is called only with a non-empty
		// list.
		mData.clear();
		mStoreAdapter.notifyDataSetChanged();
		showProgressDialog();
		// The department code from AppUtils decides which stores the server returns; the same code
		// is used when adding a store.
		MeService.getStoreList(this, REQUEST_GET_ALL_STORE, callBackHandler, AppUtils.getInstance().getDcode());
	}

	private void doRequestAddStore(String name) {
		showProgressDialog();
		MeService.addStoreInfo(this, REQUEST_ADD_STORE, callBackHandler, AppUtils.getInstance().getDcode(), name, "",
				SharedPreferencesUtil.getString(this, "account"));
	}

	private void doRequestSetStoreName(String sCode, String content) {
		showProgressDialog();
		MeService.setStoreInfo(this, REQUEST_SET_STORE, callBackHandler, sCode, content);
	}

	private void doRequestDeleteStore(String sCode) {
		MeService.deleteStoreInfo(this, REQUEST_DELETE_STORE, callBackHandler, sCode);
	}

	private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
		@Override
		public void onSuccess(int requestCode, String result) {
			if (requestCode == REQUEST_GET_ALL_STORE) {
				if (requestCode == REQUEST_GET_ALL_STORE) {
					StoreInfoEntity storeInfoData = ServiceCallBackUtil.callBackResult(result,
							StoreInfoEntity.class, AddNewStoreActivity.this);
					if (storeInfoData != null && storeInfoData.data != null && storeInfoData.data.size() > 0) {
						initStoreData(storeInfoData.data);
					}
				}
			} else {
				// For codes 2 to 4, nothing happens unless callBackResult accepts the reply, so a
				// rejected edit leaves the list as it was.
				if (ServiceCallBackUtil.callBackResult(result, AddNewStoreActivity.this, true)) {
					String temp = "";
					if (requestCode == REQUEST_ADD_STORE) {
						temp = getString(R.string.add_store_success);
					} else if (requestCode == REQUEST_SET_STORE) {
						temp = getString(R.string.set_store_success);
					} else if (requestCode == REQUEST_DELETE_STORE) {
						temp = getString(R.string.delete_store_success);
					}
					ToastUtil.showToast(getApplicationContext(), temp);
					BaseConstants.isNeedRefreshContact = true;
					// After any successful edit, the list is rebuilt from the server instead of
					// being changed locally.
					doRequestGetAllStoreName();
				}
			}
			dismissProgressDialog();
		}

		@Override
		public void onFail(int requestCode, String msg) {
			ToastUtil.showToast(AddNewStoreActivity.this, msg);
			dismissProgressDialog();
		}
	};

	/**
	 * The items are appended, which relies on doRequestGetAllStoreName having cleared mData first
	 * so rows are not duplicated.
	 */
	private void initStoreData(List<StoreInfoEntity.StoreDataItem> data) {
		mData.addAll(data);
		mStoreAdapter.notifyDataSetChanged();
	}
}
