/*
 * Shows one staff member's sales between a start date and an end date, as a total plus one row per
 * day. The staff uname and display name come from the launching Intent. Both dates default to
 * today, and a request fires at once. Changing either date through the picker, or choosing another
 * member through ChooseMemberActivity, updates the matching item and requests again. The network
 * callback puts the first returned entry's total into salesValue and its daily list into the
 * adapter's backing list.
 */
package com.lanronex.salesrank.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.salesrank.R;
import com.lanronex.salesrank.entity.DaylySalesValueEntity;
import com.lanronex.salesrank.entity.SalesDetailsEntity;
import com.lanronex.salesrank.request.SalesRankService;
import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseDatePicker.DateBirthDialog;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;
import com.dradavia.yj.widget.Item.StoreNormalItem;

import java.util.ArrayList;
import java.util.List;

public class SalesHistoryActivity extends BaseActivity implements View.OnClickListener {
    private BaseTopView topbar;
    private StoreNormalItem startTime;
    private StoreNormalItem endTime;
    private StoreNormalItem staffName;
    private StoreNormalItem salesValue;
    private ListView detailsList;
    private TextView noMoreData;

    private BaseCommonAdapter adapter;

    /**
     * Tags both the sales request and the member-picker launch. The two arrive through separate
     * paths, the network callback and onActivityResult, so sharing the value 1 causes no clash.
     */
    private final int REQUEST_SALES_VALUE_CODE = 1;
    private String uname = "";
    private String personName = "";
    /**
     * Backing list handed to the adapter. The callback clears and refills it in place and then
     * notifies the adapter.
     */
    List<DaylySalesValueEntity> daylySalesList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sales_history);

        // getIntentData runs first because initView writes personName into the staff item.
        // initAdapter comes before the request because the callback notifies the adapter.
        getIntentData();
        initView();
        initAdapter();
        doRequestSalesValue();
    }

    private void getIntentData() {
        uname = getIntent().getStringExtra("uname");
        personName = getIntent().getStringExtra("personName");
    }

    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        startTime = (StoreNormalItem) findViewById(R.id.startTime);
        endTime = (StoreNormalItem) findViewById(R.id.endTime);
        staffName = (StoreNormalItem) findViewById(R.id.staffName);
        salesValue = (StoreNormalItem) findViewById(R.id.salesValue);
        detailsList = (ListView) findViewById(R.id.detailsList);
        noMoreData = (TextView) findViewById(R.id.noMoreData);
        // Hidden until a response shows there are no daily rows.
        noMoreData.setVisibility(View.GONE);

        topbar.initMyTopView(this, getString(R.string.history_sales_title));
        startTime.setOnClickListener(this);
        endTime.setOnClickListener(this);
        staffName.setOnClickListener(this);

        // Both bounds start at today's date, so the first request covers a single day.
        startTime.setRightText(DateUtil.getCurrentSystenDate());
        endTime.setRightText(DateUtil.getCurrentSystenDate());
        staffName.setRightText(personName);
    }

    private void initAdapter() {
        adapter = new BaseCommonAdapter<DaylySalesValueEntity>(this, daylySalesList, R.layout.adapter_sales_history) {
            @Override
            public void convert(ViewHolder holder, DaylySalesValueEntity daylySalesValueEntity, int position) {
                TextView textLeft = (TextView) holder.getView(R.id.textLeft);
                TextView textRight = (TextView) holder.getView(R.id.textRight);

                textLeft.setText(daylySalesValueEntity.getRdate());
                textRight.setText(daylySalesValueEntity.getMoney());
            }
        };
        detailsList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.startTime) {
            showDataPicker((StoreNormalItem) v, true);
        } else if (v.getId() == R.id.endTime) {
            showDataPicker((StoreNormalItem) v, false);
        } else if (v.getId() == R.id.staffName) {
            // Sends the current member so the chooser can show it preselected.
            Intent intent = new Intent(this, ChooseMemberActivity.class);
            intent.putExtra("uname", uname);
            intent.putExtra("realName", personName);
            startActivityForResult(intent, REQUEST_SALES_VALUE_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A null Intent arrives when the chooser closes without a checked member. In that case the
        // current member and data stay as they are.
        if (data != null) {
            if (requestCode == REQUEST_SALES_VALUE_CODE) {
                if (resultCode == RESULT_OK) {
                    uname = data.getStringExtra("uname");
                    personName = data.getStringExtra("realName");
                    staffName.setRightText(personName);
                    doRequestSalesValue();
                }
            }
        }
    }

    /**
     * Opens the picker on the item's current date. A confirmed date is applied and refetched only
     * when checkDate accepts it. Otherwise a toast appears and the dialog stays open, because
     * dismiss is skipped.
     */
    public void showDataPicker(StoreNormalItem currentItem, boolean isStartTime) {
        DateBirthDialog dateBirthDialog = new DateBirthDialog().setPositiveText("选择");
        dateBirthDialog.setTime(currentItem.getRightTextString());
        dateBirthDialog.onPositiveListener(new DateBirthDialog.OnCustomListener() {
            @Override
            public void onClick(String timeString) {
                if (checkDate(timeString, isStartTime)) {
                    currentItem.setRightText(timeString);
                    doRequestSalesValue();
                    dateBirthDialog.dismiss();
                }
            }
        });
        dateBirthDialog.show(getSupportFragmentManager(), "");
    }

    /**
     * Builds the would-be range by putting the chosen date in place of the bound being edited,
     * then compares the two parsed values. Equal dates pass, since only a strictly later start is
     * rejected. For example, moving the end to the day before the current start fails with the
     * end_cannot_smaller message.
     */
    private boolean checkDate(String chooseTime, boolean isStartTime) {
        String startDate = startTime.getRightTextString();
        String endDate = endTime.getRightTextString();
        if (isStartTime) {
            startDate = chooseTime;
        } else {
            endDate = chooseTime;
        }
        if (DateUtil.DateFormatLongNew(startDate) > DateUtil.DateFormatLongNew(endDate)) {
            if (isStartTime) {
                ToastUtil.showToast(this, R.string.start_cannot_lager);
            } else {
                ToastUtil.showToast(this, R.string.end_cannot_smaller);
            }
            return false;
        }
        return true;
    }

    /**
     * 请求个人销售额的集合
     */
    private void doRequestSalesValue() {
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            // Sends the factory code, the member's uname, and the start and end text exactly as
            // shown in the two items.
            SalesRankService.getSalesValuesDetails(this,
                    REQUEST_SALES_VALUE_CODE,
                    callBackHandler,
                    AppUtils.getInstance().getFactotyCode(),
                    uname,
                    startTime.getRightTextString(),
                    endTime.getRightTextString());
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                dismissProgressDialog();
                if (requestCode == REQUEST_SALES_VALUE_CODE && result != null) {
                    ResponseEntity<List<SalesDetailsEntity>> responseEntity = null;
                    responseEntity = GsonUtils.parseObject(result, new TypeToken<ResponseEntity<List<SalesDetailsEntity>>>() {
                    }.getType());
                    if (responseEntity != null) {
                        // Every non-failure response goes through the same branch, whether or not
                        // the server marked it empty.
                        if (responseEntity.isFaile()) {
                            ToastUtil.showToast(SalesHistoryActivity.this, responseEntity.getMsg());
                        } else {
                            if (responseEntity != null) {
                                // An empty data list clears the previous total and rows and shows
                                // the no-data text.
                                if (PublicUtil.isNotEmpty(responseEntity.getData())) {
                                    daylySalesList.clear();
                                    // Only the first element is used: its totalmoney fills the
                                    // total item, and its daylist becomes the rows.
                                    SalesDetailsEntity details = responseEntity.getData().get(0);
                                    salesValue.setRightText(details.getTotalmoney());
                                    daylySalesList.addAll(details.getDaylist());
                                    adapter.notifyDataSetChanged();
                                    // A first element with no daily entries still shows its total,
                                    // but the no-data text also becomes visible.
                                    if (!PublicUtil.isNotEmpty(daylySalesList)) {
                                        noMoreData.setVisibility(View.VISIBLE);
                                    } else {
                                        noMoreData.setVisibility(View.GONE);
                                    }
                                } else {
                                    daylySalesList.clear();
                                    salesValue.setRightText("");
                                    adapter.notifyDataSetChanged();
                                    noMoreData.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                dismissProgressDialog();
                // Errors while parsing or binding are only logged, and the dialog is dismissed
                // again on this path.
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String errorStr) {
            // A transport failure shows the error text and leaves the previous rows and total in
            // place.
            dismissProgressDialog();
            Toast.makeText(SalesHistoryActivity.this, errorStr, Toast.LENGTH_SHORT).show();
        }
    };
}
