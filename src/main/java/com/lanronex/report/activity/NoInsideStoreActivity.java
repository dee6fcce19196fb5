/*
 * Shows a ranked list of stores in one of two modes, chosen by the "isAll" intent extra: every
 * store with its money total for a selectable month, or the stores that have not entered the
 * session named by the "sid" extra. onCreate reads the extras, initView wires the views (and, in
 * all-stores mode, the month picker), then one of two request methods makes a network call. Both
 * requests share REQUEST_CODE and one callback handler, which parses the JSON reply and refills
 * storeEntityList, the list the adapter reads. Picking a month in the drop-down updates
 * requestMonth and repeats the all-stores request.
 */
package com.lanronex.report.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.report.R;
import com.lanronex.report.entity.NoInsideEntity;
import com.lanronex.report.request.ReportService;
import com.lanronex.report.util.ReportConstants;
import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseSpinner.BaseDropSpinner;
import com.dradavia.yj.widget.BaseSpinner.BaseDropSpinnerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 没有进场游戏的门店
 */
public class NoInsideStoreActivity extends BaseActivity {
    private ImageView backImg;              // 返回
    private ListView enterGameListView;     // 门店列表
    private BaseCommonAdapter adapter;
    /**
     * Shared by both requests; onSuccess ignores any reply that carries a different code.
     */
    private final int REQUEST_CODE = 1;     // 请求码
    /**
     * Read only by doRequest. The "" default is replaced in onCreate, and becomes null when the
     * intent has no "sid" extra.
     */
    private String sid = "";                // 当前场次ID
    /**
     * Handed to the adapter once and then cleared and refilled in place, so the adapter always
     * reads this same list instance.
     */
    private List<NoInsideEntity> storeEntityList = new ArrayList<>();
    private TextView nodata;                // 无数据显示
    private TextView rightTextView;
    private TextView tv_padding;
    private TextView title_tv;              // 标题
    private TextView right_tv;                  // 右侧 时间
    /**
     * The intent extra also defaults to true, so without the extra the screen shows all stores.
     */
    private boolean isAll = true;           // 判断是所有门店 还是 未进场游戏门店

    private int currentYear;                    // 当前年
    private int currentMounth;                  // 当前月
    /**
     * Value sent with the all-stores request; it starts from DateUtil.getCurrentSystenMouth and is
     * replaced by picker choices.
     */
    private String requestMonth;                // 请求日期的 字段
    /**
     * Matched to dateList by index: a picker item's id selects the request value at the same
     * position.
     */
    private List<String> requestMonthList;         // 年月的 value list  请求数据用
    private List<String> dateList;                       // 年月日期 list

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inside_store);
        sid = getIntent().getStringExtra("sid");
        isAll = getIntent().getBooleanExtra("isAll", true);
        initView();
        // isAll must be set before initView, which branches on it to build the title and the month
        // picker.
        if (isAll) {
            doRequestAllStore();
        } else {
            doRequest();
        }
    }

    private void initView() {
        backImg = (ImageView) findViewById(R.id.back_iv);
        rightTextView = (TextView) findViewById(R.id.right_tv);
        tv_padding = (TextView)findViewById(R.id.tv_padding);
        enterGameListView = (ListView) findViewById(R.id.enterGameListView);
        nodata = (TextView) findViewById(R.id.nodata);
        // right_tv and rightTextView are both looked up from R.id.right_tv, so they refer to the
        // same view.
        right_tv = (TextView) findViewById(R.id.right_tv);
        title_tv = (TextView) findViewById(R.id.title_tv);
        if (isAll) {
            title_tv.setText(getString(R.string.all_store));
            right_tv.setVisibility(View.VISIBLE);
            currentYear = DateUtil.getYear();
            String moynth = DateUtil.getSystenMouth();
            currentMounth = Integer.valueOf(moynth);
            right_tv.setText(DateUtil.convertYearAndMonth(NoInsideStoreActivity.this, currentYear + "", currentMounth + "") );
            right_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 显示 时间选择  PopupWindow
                    showChoosePopWindow();
                }
            });
            // Both lists are built once from the year and month read at screen start, so the
            // picker's choices are fixed for the life of the screen.
            dateList = DateUtil.getAllDate(currentYear, currentMounth, this);   // 年月日期 list
            requestMonthList = DateUtil.getDate(currentYear, currentMounth, this);      // 年月的 value list  请求数据用
            requestMonth = DateUtil.getCurrentSystenMouth();

        } else {
            title_tv.setText(getString(R.string.no_enter_game_store));
        }
        // The padding view is made visible only on API level 19 and above; below that it keeps the
        // visibility the layout gives it.
        if (Build.VERSION.SDK_INT >= 19){
            tv_padding.setVisibility(View.VISIBLE);
        }
        // Must run after enterGameListView is looked up, because initAdapter attaches the adapter
        // to it.
        initAdapter();
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * 显示时间选择框
     */
    private void showChoosePopWindow() {
        // A new spinner is built on every click, filled from dateList and anchored to right_tv.
        final BaseDropSpinner spinner = new BaseDropSpinner(this);  // 时间 选择 浮窗
        spinner.initData(right_tv, dateList);
        spinner.setListener(new BaseDropSpinner.SpinnerItemClickListener() {
            @Override
            public void spinnerItemClick(BaseDropSpinnerItem item, View linkView) {
                // The item id is used as an index, e.g. id 2 sends requestMonthList.get(2). An id
                // at or past the list size skips the request, but the label is still updated and
                // the popup still closes.
                int viewId = item.getId();
                if (requestMonthList.size() > viewId){
                    requestMonth = requestMonthList.get(viewId);    // 点击时间 选择 请求日期
                    doRequestAllStore();
                }
                String showText = item.getTextValue();
                right_tv.setText(showText);     // 显示所选时间
                spinner.dismiss();
            }
        });
        spinner.showAsDrop(right_tv);
    }


    private void initAdapter() {
        // Rows follow list order: positions 0 to 2 get the medal images, and later rows show the
        // 1-based rank as text, e.g. position 3 shows "4".
        adapter = new BaseCommonAdapter<NoInsideEntity>(this, storeEntityList, R.layout.adapter_no_nside_store) {
            @Override
            public void convert(ViewHolder holder, NoInsideEntity entity, int position) {
                ImageView rankId = holder.getView(R.id.rankId);
                TextView rankIdText = holder.getView(R.id.rankIdText);
                TextView storeName = holder.getView(R.id.storeName);
                TextView storePerson = holder.getView(R.id.storePerson);
                TextView rightMoney = holder.getView(R.id.rightMoney);

                // Every branch sets the visibility of both rank views, so a recycled row never
                // keeps the image or text left by an earlier row.
                if (position == 0) {
                    rankId.setVisibility(View.VISIBLE);
                    rankId.setImageResource(R.drawable.icon_salerank_no1);
                    rankIdText.setVisibility(View.GONE);
                } else if (position == 1) {
                    rankId.setVisibility(View.VISIBLE);
                    rankIdText.setVisibility(View.GONE);
                    rankId.setImageResource(R.drawable.icon_salerank_no2);
                } else if (position == 2) {
                    rankId.setVisibility(View.VISIBLE);
                    rankIdText.setVisibility(View.GONE);
                    rankId.setImageResource(R.drawable.icon_salerank_no3);
                } else {
                    rankId.setVisibility(View.GONE);
                    rankIdText.setVisibility(View.VISIBLE);
                    rankIdText.setText((position + 1) + "");
                }
                storeName.setText(entity.getSname());
                storePerson.setText(getString(R.string.store_personal) + entity.getUrealname());
                // The server string is shown as is, prefixed with a yuan sign, with no number
                // formatting.
                rightMoney.setText("¥" + entity.getTotalmoney());
            }
        };
        enterGameListView.setAdapter(adapter);

    }

    /**
     * Serves both request kinds, since each reply is parsed as a list of NoInsideEntity under
     * REQUEST_CODE.
     */
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                // The dialog is dismissed first, so it closes even when parsing below throws.
                dismissProgressDialog();
                if (requestCode == REQUEST_CODE && result != null) {
                    ResponseEntity<List<NoInsideEntity>> responseEntity
                             = GsonUtils.parseObject(result, new TypeToken<ResponseEntity<List<NoInsideEntity>>>(){}.getType());
                    if (responseEntity != null) {
                        // On a server-reported failure its message is shown and the current list
                        // stays as it was.
                        if (responseEntity.isFaile()) {
                            ToastUtil.showToast(NoInsideStoreActivity.this, responseEntity.getMsg());
                        } else {
                            // The list is cleared before the data check, so an empty or null data
                            // list empties the screen and shows nodata.
                            storeEntityList.clear();
                            if (responseEntity.getData() != null && PublicUtil.isNotEmpty(responseEntity.getData())) {
                                storeEntityList.addAll(responseEntity.getData());
                                nodata.setVisibility(View.GONE);
                            } else {
                                nodata.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception e) {
                // Exceptions are only printed, so the user sees no message.
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            dismissProgressDialog();
            Toast.makeText(NoInsideStoreActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * 请求 未进场门店列表
     */
    private void doRequest() {
        // With no network, no dialog is shown and no request is sent; only a toast appears.
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            ReportService.getNoneEnterGame(this, REQUEST_CODE, callBackHandler, sid, ReportConstants.currentFactoryCode);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    /**
     * 获取所有门店 的 业绩 根据 某一月分
     */
    private void doRequestAllStore() {
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            // currentFactoryCode is a shared static value that ReportImpActivity assigns before
            // showing the main report.
            ReportService.getAllStoreList(this, REQUEST_CODE, callBackHandler, ReportConstants.currentFactoryCode, requestMonth);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }
}
