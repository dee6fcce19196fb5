/*
 * Collects a new employee's name, phone, store and position, then sends them to the server through
 * MeService.addEmployee. Store and position are picked in SelectStorePositionActivity, started for
 * a result, and onActivityResult copies the returned codes and names into fields. The confirm
 * button in the title bar runs inputAllData first and sends the request only if every check
 * passes. A successful reply sets RESULT_OK and the shared BaseConstants.isNeedRefreshContact
 * flag, then closes the screen.
 */
package com.prirovia.hundred.hundredme.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.prirovia.hundred.hundredme.R;
import com.prirovia.hundred.hundredme.request.MeService;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.StringUtils;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.constants.BaseConstants;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

public class AddNewStaffActivity extends BaseActivity implements View.OnClickListener {
	private EditText mName_et, mPhone_et;
	private TextView mStore_tv, mPosition_tv;
	/**
	 * mSelctCode and mSelctName hold the chosen store, and mSelectPosition and mSelectPCode hold
	 * the chosen position; only onActivityResult fills them, and both validation and the request
	 * read them.
	 */
	private String mName, mPhone, mSelctCode, mSelctName, mSelectPosition, mSelectPCode;
	/**
	 * These two codes tell onActivityResult which picker returned, since both pickers are the same
	 * activity.
	 */
	private int SELECT_STORE_CODE = 1;
	private int SELECT_POSITION_CODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		initEvent();
	}

	private void initView() {
		setContentView(R.layout.activity_add_new_staff);
		BaseTopView topBar = (BaseTopView) findViewById(R.id.topBar);
		topBar.initMyTopView(this, getString(R.string.add_new_staff),
				getString(R.string.comfirm), new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (inputAllData()) {
							doRequestAddStaff();
						}
					}
				});

		mName_et = (EditText) findViewById(R.id.add_staff_name_et);

		mPhone_et = (EditText) findViewById(R.id.add_staff_phone_et);
		mPhone_et.addTextChangedListener(phoneWatcher);

		mStore_tv = (TextView) findViewById(R.id.add_staff_store_tv);
		mPosition_tv = (TextView) findViewById(R.id.add_staff_position_tv);
	}

	private void initEvent() {
		mStore_tv.setOnClickListener(this);
		mPosition_tv.setOnClickListener(this);
	}


	private void doRequestAddStaff() {
		showProgressDialog();
		// Request code 1 is the value onSuccess checks for; the stored "account" value is sent
		// along with the chosen store and position codes.
		MeService.addEmployee(this, 1, callBackHandler, mPhone, mName, "女",
				SharedPreferencesUtil.getString(this, "account"), mSelctCode, mSelectPCode);
	}

	/**
	 * The checks run in a fixed order (name, empty phone, phone format, store, position) and stop
	 * at the first failure with one toast. Passing also leaves the trimmed name and phone in mName
	 * and mPhone for doRequestAddStaff.
	 */
	private boolean inputAllData() {
		mName = mName_et.getText().toString().trim();
		if (TextUtils.isEmpty(mName)) {
			ToastUtil.showToast(this, getString(R.string.input_name));
			return false;
		}

		mPhone = mPhone_et.getText().toString().trim();
		if (TextUtils.isEmpty(mPhone)) {
			ToastUtil.showToast(this, getString(R.string.input_phone));
			return false;
		} else if (!PublicUtil.isMobileNO(mPhone)) {
			ToastUtil.showToast(this, getString(R.string.phone_number_error));
			return false;
		}

		// The store is required by its code, while the position is required by its display name.
		if (TextUtils.isEmpty(mSelctCode)) {
			ToastUtil.showToast(this, getString(R.string.place_select) + getString(R.string.my_profile_store));
			return false;
		}
		if (TextUtils.isEmpty(mSelectPosition)) {
			ToastUtil.showToast(this, getString(R.string.place_select) + getString(R.string.my_profile_position));
			return false;
		}
		return true;
	}

	private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
		@Override
		public void onSuccess(int requestCode, String result) {
			if (requestCode == 1) {
				// Only a result that ServiceCallBackUtil.callBackResult accepts leads to the
				// success toast, RESULT_OK and finish; otherwise the screen stays open.
				if (ServiceCallBackUtil.callBackResult(result, AddNewStaffActivity.this, true)) {
					ToastUtil.showToast(getApplicationContext(), "添加成功");
					setResult(RESULT_OK);
					// This is the same shared flag that AddNewStoreActivity turns into RESULT_OK
					// on its back button, so the change is reported to the screens that show
					// contacts.
					BaseConstants.isNeedRefreshContact = true;
					finish();
				}
			}
			// The dialog is dismissed on every success callback, whether or not the result was
			// accepted.
			dismissProgressDialog();
		}

		@Override
		public void onFail(int requestCode, String msg) {
			ToastUtil.showToast(AddNewStaffActivity.this, msg);
			dismissProgressDialog();
		}
	};

	TextWatcher phoneWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		// If the last character is not a digit, or the text is longer than 11 characters, that
		// last character is dropped. For example, typing a twelfth digit after "13800000000" gives
		// substring(0, 11) and restores the 11 digits. Because setText fires this watcher again,
		// the shortened text is checked once more.
		@Override
		public void afterTextChanged(Editable s) {
			if (s != null) {
				String textChaged = s.toString();

				String singleChar = textChaged;
				int textLength = textChaged.length();
				if (textLength > 0) {
					singleChar = textChaged.substring(textLength - 1);
				}
				if (!StringUtils.isInt(singleChar) || textLength > 11) {
					mPhone_et.setText(textChaged.substring(0, textLength - 1));
					// setText moves the cursor to the start, so it is put back at the end for
					// typing to continue.
					mPhone_et.setSelection(mPhone_et.length());
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == SELECT_STORE_CODE && resultCode == RESULT_OK) {
			// A store result carries both a code and a name, and a position result carries a name
			// and a position code; the text views show only the names.
			mSelctCode = data.getStringExtra("user_info_scode");
			mSelctName = data.getStringExtra("user_info_store");
			mStore_tv.setText(mSelctName);
		} else if (requestCode == SELECT_POSITION_CODE && resultCode == RESULT_OK) {
			mSelectPosition = data.getStringExtra("user_info_position");
			mSelectPCode = data.getStringExtra("user_info_pcode");
			mPosition_tv.setText(mSelectPosition);
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both fields open the same picker, and the extras decide its mode. The store picker
		// receives the current store name and code. The position picker receives the current
		// position, and the key "user_info_store" holds the boolean false.
		Intent intent = new Intent(this, SelectStorePositionActivity.class);
		if (id == R.id.add_staff_store_tv) {
			intent.putExtra("user_info_store", mSelctName);
			intent.putExtra("user_info_scode", mSelctCode);
			startActivityForResult(intent, SELECT_STORE_CODE);

		} else if (id == R.id.add_staff_position_tv) {
			intent.putExtra("user_info_position", mSelectPosition);
			intent.putExtra("user_info_store", false);
			startActivityForResult(intent, SELECT_POSITION_CODE);
		}
	}
}
