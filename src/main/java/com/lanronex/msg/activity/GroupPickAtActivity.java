/*
 * Lets the user choose a group member to @-mention and returns the choice as this activity's
 * result: "username" holds the member's uname plus "_by_project", and "userNick" holds the
 * nickname. Members are loaded through the same paged group-user request, and search and
 * pull-to-refresh drive the shared aPageBegin and isRefresh fields. If the current Hyphenate user
 * owns the group, an "all members" header row comes first and shifts every list position by one.
 * Tapping one's own row returns nothing and leaves the screen open.
 */
package com.lanronex.msg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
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

public class GroupPickAtActivity extends BaseActivity {
	private BaseTopView topbar;
	private BaseListView mListView;
	private PullToRefreshScrollView refresh_layout;
	private EditText searchEdit;
    private BaseCommonAdapter adapter;

	private final int REQUEST_GROUP_USER_CODE = 1;
	/**
	 * Indexes here match list positions, minus one when the owner's header row is present.
	 */
	private List<GroupUserEntity> memberDataList = new ArrayList<>();

	private String gid = "";

	private int aPageBegin = 1;
	private int aPageSize = 10;

	private boolean isRefresh = true;

	private String requestKey = "";   //搜索关键字

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_pickat);
		gid = getIntent().getStringExtra("groupId");
		initView();
		// Every request in this screen shows the progress dialog, pull refreshes included.
		doRequestGroupMember();
	}

	private void initView() {
		topbar = (BaseTopView) findViewById(R.id.topbar);
		mListView = (BaseListView) findViewById(R.id.membersList);
		refresh_layout = (PullToRefreshScrollView) findViewById(R.id.refresh_layout);
		searchEdit = (EditText) findViewById(R.id.searchEdit);
		topbar.initMyTopView(GroupPickAtActivity.this, getString(R.string.choose_contact_person));
		initEvent();
		final EMGroup group = EMClient.getInstance().groupManager().getGroup(gid);
		// 群主可 @ 全体成员，列表首行为"全体成员"
		final boolean isOwner = EMClient.getInstance().getCurrentUser().equals(group.getOwner());
		if (isOwner) {
			// The header is added before initAdapter sets the adapter.
			addHeadView();
		}
		initAdapter();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if (isOwner) {
					// Position 0 is the header; for example, position 3 maps to
					// memberDataList.get(2).
					if (position != 0) {
						GroupUserEntity user = memberDataList.get(position - 1);
						// Choosing oneself returns before finish, so nothing is set and the picker
						// stays open.
						if(EMClient.getInstance().getCurrentUser().equals(user.getUname() + "_by_project"))
						    return;
						Intent intent = new Intent();
						intent.putExtra("username", user.getUname() + "_by_project");
						intent.putExtra("userNick", user.getUserNick());
						setResult(RESULT_OK, intent);
					} else {
						Intent intent = new Intent();
						// The "all members" row returns the same localized text in both extras
						// instead of a user id.
						intent.putExtra("username", getString(R.string.all_members));
						intent.putExtra("userNick", getString(R.string.all_members));
						setResult(RESULT_OK, intent);
					}
				} else {
					// With no header, list positions map straight onto memberDataList.
					GroupUserEntity user = memberDataList.get(position);
					if(EMClient.getInstance().getCurrentUser().equals(user.getUname() + "_by_project"))
						return;
					Intent intent = new Intent();
					intent.putExtra("username", user.getUname() + "_by_project");
					intent.putExtra("userNick", user.getUserNick());
					setResult(RESULT_OK, intent);
				}
				// Every accepted tap sets a result and then closes the picker.
				finish();
			}
		});
		searchEdit.addTextChangedListener(editWatch);
		searchEdit.setOnKeyListener(new View.OnKeyListener() {
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
					PublicUtil.hidenSoftInput(GroupPickAtActivity.this, searchEdit);
					searchClick();
				}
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
			String key = editable.toString();
			// Only clearing the box reloads on its own; a non-empty keyword is searched only when
			// Enter is pressed.
			if(TextUtils.isEmpty(key)){
				searchClick();
			}
		}
	};

	/*
	 * 搜索
	 */
	private void searchClick() {
		//触发搜索，并定位到第一页,更新UI
		requestKey = searchEdit.getText().toString();
		// A search restarts at page 1 and turns pull-up back on after an earlier end-of-data.
		aPageBegin = 1;
		isRefresh = true;
		refresh_layout.setMode(PullToRefreshBase.Mode.BOTH);
		doRequestGroupMember();
	}


	private void initEvent() {
		//刷新数据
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
				// The page advances before the request; onFail, a failed response or a missing
				// network steps it back.
				aPageBegin++;
				isRefresh = false;
				doRequestGroupMember();
			}
		});
	}

	private void addHeadView() {
		// The row is inflated against the list for its layout params but not attached;
		// addHeaderView attaches it.
		View view = LayoutInflater.from(this).inflate(R.layout.ease_row_contact, mListView, false);
		ImageView avatarView = (ImageView) view.findViewById(R.id.avatar);
		TextView textView = (TextView) view.findViewById(R.id.name);
		textView.setText(getString(R.string.all_members));
		avatarView.setImageResource(R.drawable.ease_groups_icon);
		mListView.addHeaderView(view);
	}


	private void initAdapter() {
		adapter = new BaseCommonAdapter<GroupUserEntity>(this, memberDataList, R.layout.adapter_group_member) {
			@Override
			public void convert(ViewHolder holder, final GroupUserEntity groupUserEntity, int position) {
				CircleImageView peopleImage = holder.getView(R.id.peopleImage);
				TextView personName = holder.getView(R.id.personName);
                ImageUtil.setUserImg(GroupPickAtActivity.this,peopleImage,groupUserEntity.getUimgurl());
				personName.setText(groupUserEntity.getUrealname());
			}
		};
		mListView.setAdapter(adapter);
	}


	private void doRequestGroupMember() {
		if (PublicUtil.isNetworkConnected(this)) {
			showProgressDialog();
			MsgService.getGroupUser(this, REQUEST_GROUP_USER_CODE, callBackHandler, gid, requestKey, aPageBegin, aPageSize);
		} else {
			// With no network, no request is sent, so a pull-up's increment is undone at once.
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
					refresh_layout.onRefreshComplete();
					dismissProgressDialog();
					if (requestCode == REQUEST_GROUP_USER_CODE && result != null) {
						ResponseEntity<List<GroupUserEntity>> responeReturn = GsonUtils.parseObject(result,
								new TypeToken<ResponseEntity<List<GroupUserEntity>>>() {}.getType());
						if (responeReturn != null) {
							if (responeReturn.isFaile()) {
								if (!isRefresh) {
									aPageBegin--;
								}
								ToastUtil.showToast(GroupPickAtActivity.this, responeReturn.getMsg());
							} else {
								// A non-empty page replaces or extends the list depending on
								// isRefresh.
								if (responeReturn != null && PublicUtil.isNotEmpty(responeReturn.getData())) {
									if (isRefresh) {
										memberDataList.clear();
									}
									memberDataList.addAll(responeReturn.getData());
								} else if (!isRefresh) {
									refresh_layout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
									ToastUtil.showToast(GroupPickAtActivity.this, R.string.not_more_data);
								} else {
									// An empty first page empties the list; here isRefresh stays
									// true.
									memberDataList.clear();
								}
								adapter.notifyDataSetChanged();
							}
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
				// Only the member request uses this handler, so any failure during pull-up rolls
				// back the page.
				if (!isRefresh) {
					aPageBegin--;
				}
				Toast.makeText(GroupPickAtActivity.this, msg, Toast.LENGTH_SHORT).show();
			}
		};
}
