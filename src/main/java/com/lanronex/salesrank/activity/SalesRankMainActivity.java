/*
 * Shows a sales-ranking dashboard with a store ranking and a sales-staff ranking, both filled from
 * one network request sent when the activity is created. onCreate binds the views and builds both
 * adapters before doRequestRank runs, because the callback's refreshUi adds rows to the adapters'
 * backing lists and then notifies them. The request goes out only when a network connection
 * exists. Its handler parses a ResponseEntity list, keeps the first entry in salesRankEntity, and
 * refreshUi copies that entry's names, image and two lists into the views. Tapping a row or a
 * "more" label opens the matching store detail, staff history or full ranking screen.
 */
package com.lanronex.salesrank.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.salesrank.R;
import com.lanronex.salesrank.entity.SalesRankEntity;
import com.lanronex.salesrank.entity.ShoppEntity;
import com.lanronex.salesrank.entity.StoreListEntity;
import com.lanronex.salesrank.request.SalesRankService;
import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;
import com.dradavia.yj.widget.BaseListView.BaseListView;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SalesRankMainActivity extends BaseActivity implements
		OnClickListener {
	private BaseTopView topbar;

	private TextView firstStoreName;
	private ImageView storeImage;
	private TextView storeRankMore;
	private TextView storeNoData;
	private BaseListView storeRankList;
	private BaseCommonAdapter storeAdapter;
	/**
	 * Backing list handed to storeAdapter in initAdapter; refreshUi adds to this same instance and
	 * then notifies storeAdapter.
	 */
	private List<StoreListEntity> storeDataList;

	private ImageView personImage;
	private TextView firstPersonName;

	private TextView personRankMore;
	private TextView personNoData;
	private BaseListView personRankList;
	private BaseCommonAdapter personAdapter;
	/**
	 * Backing list for personAdapter, filled the same way as storeDataList.
	 */
	private List<ShoppEntity> personDataList;

	/**
	 * First element of the rank response data; it stays null until a successful callback, and
	 * refreshUi does nothing while it is null.
	 */
	private SalesRankEntity salesRankEntity;
	private LinearLayout personLayout;
	private RelativeLayout personTops;
	private LinearLayout storeLayout;
	private RelativeLayout storeTips;
	private RelativeLayout storeRankLayout;
	/**
	 * Request code passed to SalesRankService and checked again in onSuccess, so only this
	 * request's result is parsed.
	 */
	private static final int REQUEST_RANK = 0X01;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sales_rank_main);
		initView();
		// Runs after initView, so the adapters and their lists exist before any response can reach
		// refreshUi.
		doRequestRank();
	}

	private void initView() {
		topbar = (BaseTopView) findViewById(R.id.topbar);
		firstStoreName = (TextView) findViewById(R.id.firstStoreName);
		firstStoreName.setSelected(true);
		storeImage = (ImageView) findViewById(R.id.storeImage);

		personImage = (ImageView) findViewById(R.id.personImage);
		firstPersonName = (TextView) findViewById(R.id.firstPersonName);

		storeRankMore = (TextView) findViewById(R.id.storeRankMore);
		storeNoData = (TextView) findViewById(R.id.storeNoData);
		storeRankList = (BaseListView) findViewById(R.id.storeRankList);

		personRankMore = (TextView) findViewById(R.id.personRankMore);
		personNoData = (TextView) findViewById(R.id.personNoData);
		personRankList = (BaseListView) findViewById(R.id.personRankList);

		personLayout = (LinearLayout) findViewById(R.id.personLayout);
		personTops = (RelativeLayout) findViewById(R.id.personTops);
		storeLayout = (LinearLayout) findViewById(R.id.storeLayout);
		storeTips = (RelativeLayout) findViewById(R.id.storeTips);
		storeRankLayout = (RelativeLayout) findViewById(R.id.storeRankLayout);

		// The top bar's right action opens MyStoreActivity for the user's own store: the scode
		// comes from AppUtils and the localized my-store label is passed as the name.
		topbar.initMyTopView(this, getString(R.string.sales_rank_title),
				getString(R.string.my_store), new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(SalesRankMainActivity.this, MyStoreActivity.class);
						intent.putExtra("scode", AppUtils.getInstance().getScode());
						intent.putExtra("sname", getString(R.string.my_store));
						startActivity(intent);
					}
				});

		storeRankMore.setOnClickListener(this);
		personRankMore.setOnClickListener(this);

		// Adapters are built last, once the list views they attach to have been looked up.
		initAdapter();
	}

	private void initAdapter() {
		storeDataList = new ArrayList<>();
		storeAdapter = new BaseCommonAdapter<StoreListEntity>(this,
				storeDataList, R.layout.adapter_store_rank) {
			@Override
			public void convert(ViewHolder holder,final StoreListEntity o, int position) {
				RelativeLayout rootLayout = (RelativeLayout) holder
						.getView(R.id.rootLayout);
				ImageView rankId = (ImageView) holder.getView(R.id.rankId);
				TextView rankIdText = (TextView) holder.getView(R.id.rankIdText);
				TextView storeName = (TextView) holder.getView(R.id.storeName);
				TextView saleValue = (TextView) holder.getView(R.id.saleValue);

				storeName.setText(o.getStoresname());
				// The amount is shown as the raw value with the yuan sign in front, with no number
				// formatting.
				saleValue.setText("¥" + o.getStoresmoney());

				// Positions 0 to 2 show a medal image. From position 3 on, the rank shows as text,
				// e.g. position 3 shows "4". Each branch sets the visibility of both views, so a
				// row never shows a medal and a number together.
				if (position < 3) {
					rankId.setVisibility(View.VISIBLE);
					rankIdText.setVisibility(View.GONE);
					if (position == 0) {
						rankId.setImageResource(R.drawable.icon_salerank_no1);
					} else if (position == 1) {
						rankId.setImageResource(R.drawable.icon_salerank_no2);
					} else if (position == 2) {
						rankId.setImageResource(R.drawable.icon_salerank_no3);
					}
				} else {
					rankId.setVisibility(View.GONE);
					rankIdText.setVisibility(View.VISIBLE);
					rankIdText.setText("" + (position + 1));
				}

                // The listener captures this row's entity, so a tap opens MyStoreActivity for that
                // store's code and name, not for the user's own store.
                rootLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(SalesRankMainActivity.this, MyStoreActivity.class);
                        intent.putExtra("scode", o.getStorescode());
                        intent.putExtra("sname", o.getStoresname());
                        startActivity(intent);
                    }
                });
			}
		};
		storeRankList.setAdapter(storeAdapter);

		personDataList = new ArrayList<>();
		personAdapter = new BaseCommonAdapter<ShoppEntity>(this,
				personDataList, R.layout.adapter_sales_staff_rank) {
			@Override
			public void convert(ViewHolder holder,final ShoppEntity o, int position) {
				RelativeLayout rootLayout = (RelativeLayout) holder
						.getView(R.id.rootLayout);
				ImageView rankId = (ImageView) holder.getView(R.id.rankId);
				TextView rankIdText = (TextView) holder.getView(R.id.rankIdText);
				CircleImageView staffPhoto = (CircleImageView) holder
						.getView(R.id.staffPhoto);
				TextView staffName = (TextView) holder.getView(R.id.staffName);
				TextView storeName = (TextView) holder.getView(R.id.storeName);
				TextView salesValue = (TextView) holder.getView(R.id.salesValue);

				// The staff photo is loaded from the entity's image URL through ImageUtil.
				ImageUtil.setUserImg(SalesRankMainActivity.this, staffPhoto, o.getUimgurl());
				staffName.setText(o.getUdesc());
				storeName.setText(o.getStoresname());
				salesValue.setText("¥" + o.getStoresmoney());

				if (position < 3) {
					rankId.setVisibility(View.VISIBLE);
					rankIdText.setVisibility(View.GONE);
					if (position == 0) {
						rankId.setImageResource(R.drawable.icon_salerank_no1);
					} else if (position == 1) {
						rankId.setImageResource(R.drawable.icon_salerank_no2);
					} else if (position == 2) {
						rankId.setImageResource(R.drawable.icon_salerank_no3);
					}
				} else {
					rankId.setVisibility(View.GONE);
					rankIdText.setVisibility(View.VISIBLE);
					rankIdText.setText("" + (position + 1));
				}

				// Opens the staff member's sales history, keyed by uname, with udesc as the
				// displayed name.
				rootLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(SalesRankMainActivity.this, SalesHistoryActivity.class);
                        intent.putExtra("uname",o.getUname());
                        intent.putExtra("personName",o.getUdesc());
                        startActivity(intent);
                    }
                });
			}
		};
		personRankList.setAdapter(personAdapter);
	}

	/**
	 * One handler serves both "more" labels; each opens a full ranking screen with today, week and
	 * month tabs.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.storeRankMore) {
			Intent intent = new Intent(this,StoreRankActivity.class);
			startActivity(intent);
		}else if(v.getId() == R.id.personRankMore){
			Intent intent = new Intent(this,SalesStaffRankActivity.class);
			startActivity(intent);
		}
	}

	@SuppressWarnings("static-access")
	private void doRequestRank() {
		// Without a connection only a toast is shown and no progress dialog opens, so there is
		// nothing to dismiss.
		if (PublicUtil.isNetworkConnected(this)) {
			showProgressDialog();
			SharedPreferencesUtil.getString(this, "account");
			// The ranking is requested for the current system date, together with the factory code
			// and the getDcode value from AppUtils.
			String today = DateUtil.getCurrentSystenDate();
			SalesRankService.getSalesRank(this, REQUEST_RANK, callBackHandler,
					AppUtils.getInstance().getFactotyCode(),
					AppUtils.getInstance().getDcode(), today);
		} else {
			ToastUtil.showToast(this, R.string.network_not_connection);
		}
	}

	/**
	 * 异步请求回调
	 */
	private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
		@Override
		public void onSuccess(int requestCode, String result) {
			try {
				// The dialog is dismissed first, so it closes even when the request code does not
				// match, the result is null, or parsing fails.
				dismissProgressDialog();
				if (requestCode == REQUEST_RANK && result != null) {
					ResponseEntity<List<SalesRankEntity>> response = null;
					Type type = new TypeToken<ResponseEntity<List<SalesRankEntity>>>() {
					}.getType();
					response = GsonUtils.parseObject(result, type);
					if (response != null) {
						// A response flagged as failed shows its message in a toast and leaves the
						// views untouched.
						if (response.isFaile()) {
							ToastUtil.showToast(SalesRankMainActivity.this,
									response.getMsg());
						} else {
							// Only the first element of the data list is used; a null or empty
							// list leaves the screen as it was.
							if (response != null
									&& PublicUtil.isNotEmpty(response.getData())) {
								salesRankEntity = response.getData().get(0);
								refreshUi();
							}
						}
					}
				}
			} catch (Exception e) {
				// Any exception from parsing or from updating the views ends up here and is
				// printed, so a malformed payload does not reach the activity.
				dismissProgressDialog();
				e.printStackTrace();
			}
		}

		@Override
		public void onFail(int requestCode, String msg) {
			// Transport failures close the dialog and show the message supplied by the handler in
			// a toast.
			dismissProgressDialog();
			Toast.makeText(SalesRankMainActivity.this, msg,
					Toast.LENGTH_SHORT).show();
		}
	};

	/**
	 * 更新UI
	 */
	private void refreshUi() {
		if (salesRankEntity != null) {
			firstPersonName.setText(salesRankEntity.getSalesstar());
			firstStoreName.setText(salesRankEntity.getStoresstar());

			// Rows are appended, not replaced; the single request made in onCreate finds both
			// lists empty.
			storeDataList.addAll(salesRankEntity.getStoreslist());
			personDataList.addAll(salesRankEntity.getShoppinglist());

			ImageUtil.setUserImg(this, personImage, salesRankEntity.getUimgurl());
			// The store section needs more than one entry. With zero or one store, the no-data
			// text replaces the list, the tips and the whole rank layout; e.g. size 1 takes the
			// else branch.
			if (PublicUtil.isNotEmpty(storeDataList) && storeDataList.size() > 1) {
				storeAdapter.notifyDataSetChanged();
				storeNoData.setVisibility(View.GONE);
				storeTips.setVisibility(View.VISIBLE);
				storeLayout.setVisibility(View.VISIBLE);
			}else{
				storeNoData.setVisibility(View.VISIBLE);
				storeLayout.setVisibility(View.GONE);
                storeTips.setVisibility(View.GONE);
				storeRankLayout.setVisibility(View.GONE);
			}

            // The staff header and layout are shown whatever the list holds; only the no-data text
            // toggles with whether personDataList has entries.
            personLayout.setVisibility(View.VISIBLE);
			personTops.setVisibility(View.VISIBLE);
			if (PublicUtil.isNotEmpty(personDataList)) {
			    personAdapter.notifyDataSetChanged();
                personNoData.setVisibility(View.GONE);
            }else{
                personNoData.setVisibility(View.VISIBLE);
            }

		}

	}
}
