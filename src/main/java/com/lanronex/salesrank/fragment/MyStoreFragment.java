/*
 * Shows the salespeople of one store ranked for a chosen period. The period is today, this week or
 * this month, picked by the type argument. The first onViewCreated reads type and scode from the
 * arguments and calls doRequestData. That method checks the network, shows a progress dialog and
 * runs sendUrlRequest at once or after a delay. sendUrlRequest builds the date range from the time
 * given by OnTimeEvent, so setOnTimeEvent must be called before a request runs. The callback
 * copies the first response entry's userlist into rankDataList, the adapter redraws, and a row
 * click opens SalesHistoryActivity for that salesperson.
 */
package com.lanronex.salesrank.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.salesrank.R;
import com.lanronex.salesrank.activity.SalesHistoryActivity;
import com.lanronex.salesrank.constants.SalesConstants;
import com.lanronex.salesrank.entity.ShoppEntity;
import com.lanronex.salesrank.entity.StaffRankEntity;
import com.lanronex.salesrank.request.SalesRankService;
import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.fragment.BaseFragment;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;

import java.util.ArrayList;
import java.util.List;

/*
  我的店铺
*/
public class MyStoreFragment extends BaseFragment {
    /**
     * Sent with the request and checked in onSuccess to pick which response to handle.
     */
    private final int REQUEST_STORE_PERSON_CODE = 1;
    private OnTimeEvent onTimeEvent;
    /**
     * Replaced from the arguments in onViewCreated. It chooses both the date range and the request
     * delay.
     */
    private int type = SalesConstants.MY_STORE_TODAY;
    private String scode = ""; //门店code

    private View rootView;
    private ListView mListView;
    private TextView nodataText;
    private BaseCommonAdapter adapter;

    /**
     * Makes sure the arguments are read and the first request is sent only once, although
     * onViewCreated runs again each time the cached view is reattached.
     */
    private boolean isFirst = true;
    private Handler mHandler;
    /**
     * Backs the adapter. The callback clears and refills this same instance, and assigning a new
     * list would leave the adapter showing the old one.
     */
    private List<ShoppEntity> rankDataList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created on the main thread, so the delayed requests also run there.
        mHandler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated once and returned again on later calls, so the list, adapter and
        // data survive view recreation.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_my_store, null);
            mListView = (ListView) rootView.findViewById(R.id.mList);
            nodataText = (TextView) rootView.findViewById(R.id.nodata);
            initAdapter();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (isFirst) {
            isFirst = false;

            // The arguments must be present. A missing type key gives getInt's default of 0, which
            // equals MY_STORE_TODAY.
            Bundle fragmentArgs = getArguments();
            type = fragmentArgs.getInt(SalesConstants.MY_STORE_FRAGMENT_TYPE);
            scode = fragmentArgs.getString("scode");
            doRequestData();
        }
    }

    /**
     * 初始化adapter
     */
    private void initAdapter() {
        adapter = new BaseCommonAdapter<ShoppEntity>(mContext, rankDataList, R.layout.adapter_store_frag) {
            @Override
            public void convert(ViewHolder holder, ShoppEntity entity, int position) {
                RelativeLayout rootLayout = (RelativeLayout) holder.getView(R.id.rootLayout);
                ImageView rankId = (ImageView) holder.getView(R.id.rankId);
                TextView rankTextId = (TextView) holder.getView(R.id.rankTextId);
                CircleImageView personPhoto = (CircleImageView) holder.getView(R.id.personPhoto);
                TextView personName = (TextView) holder.getView(R.id.personName);
                TextView salesValue = (TextView) holder.getView(R.id.salesValue);

                // Shows the real name and the amount string exactly as received.
                ImageUtil.setUserImg(mContext, personPhoto, entity.getUimgurl());
                personName.setText(entity.getUdesc());
                salesValue.setText(entity.getStoresmoney());

                // The first three rows show medal images. Later rows show the one-based rank, so the
                // fourth row displays "4".
                if (position < 3) {
                    rankId.setVisibility(View.VISIBLE);
                    rankTextId.setVisibility(View.GONE);
                    if (position == 0) {
                        rankId.setImageResource(R.drawable.icon_salerank_no1);
                    } else if (position == 1) {
                        rankId.setImageResource(R.drawable.icon_salerank_no2);
                    } else if (position == 2) {
                        rankId.setImageResource(R.drawable.icon_salerank_no3);
                    }
                } else {
                    rankId.setVisibility(View.GONE);
                    rankTextId.setVisibility(View.VISIBLE);
                    rankTextId.setText((position + 1) + "");
                }
                // Passes the salesperson's user name as "uname" and the real name as "personName".
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, SalesHistoryActivity.class);
                        intent.putExtra("uname", entity.getUname());
                        intent.putExtra("personName", entity.getUdesc());
                        startActivity(intent);
                    }
                });
            }
        };
        mListView.setAdapter(adapter);
    }

    /**
     * 时间选择回调
     */
    public void setOnTimeEvent(OnTimeEvent onTimeEvent) {
        this.onTimeEvent = onTimeEvent;
    }

    /**
     * 获取数据
     */
    public void doRequestData() {
        // With no network, only a toast is shown. No dialog appears and the list keeps its data.
        if (PublicUtil.isNetworkConnected(mContext)) {
            showProgressDialog();
            // The dialog shows right away. Week requests then start after 200 ms and month
            // requests after 400 ms, while today's request is sent at once.
            if (type == SalesConstants.MY_STORE_WEEK) {  //本周
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendUrlRequest();
                    }
                }, 200);

            } else if (type == SalesConstants.MY_STORE_MOUNTH) {  //本月加载
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendUrlRequest();
                    }
                }, 400);
            } else {
                sendUrlRequest();
            }

        } else {
            ToastUtil.showToast(mContext, R.string.network_not_connection);
        }
    }

    //开始请求
    private void sendUrlRequest() {
        // For today the range is the single time string: start and end are equal.
        String startTime = onTimeEvent.getTime();
        String endTime = startTime;
        if (type == SalesConstants.MY_STORE_MOUNTH) { //月
            if (onTimeEvent != null) {
                // DateUtil turns the chosen time into the bounds of its month. The week branch
                // does the same for the week.
                startTime = DateUtil.getMouthStart(onTimeEvent.getTime());
                endTime = DateUtil.getMouthEnd(onTimeEvent.getTime());
            }
        } else if (type == SalesConstants.MY_STORE_WEEK) { //周
            if (onTimeEvent != null) {
                startTime = DateUtil.getWeekStart(onTimeEvent.getTime());
                endTime = DateUtil.getWeekEnd(onTimeEvent.getTime());
            }
        }

        // Sends the factory code and dcode from the AppUtils singleton with this store's code and
        // the range. The result comes back to callBackHandler.
        SalesRankService.getPersonRank(mContext, REQUEST_STORE_PERSON_CODE, callBackHandler,
                AppUtils.getInstance().getFactotyCode(), AppUtils.getInstance().getDcode(), scode, startTime, endTime);
    }

    /**
     * Supplies the currently chosen time string, which is read again on every request.
     */
    public interface OnTimeEvent {
        String getTime();
    }

    //网络请求的回调方法
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {

        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                // Dismissed first so the dialog closes whatever the parsing result.
                dismissProgressDialog();
                if (requestCode == REQUEST_STORE_PERSON_CODE) {
                    if (result != null) {
                        // The body is parsed as a ResponseEntity that wraps a list of
                        // StaffRankEntity.
                        ResponseEntity<List<StaffRankEntity>> responseEntity = GsonUtils.parseObject(result, new TypeToken<ResponseEntity<List<StaffRankEntity>>>() {
                        }.getType());
                        if (responseEntity != null) {
                            // On a failure response the message is shown and the list keeps its
                            // earlier rows.
                            if (responseEntity.isFaile()) {
                                ToastUtil.showToast(mContext, responseEntity.getMsg());
                            } else {
                                // Cleared before the emptiness check, so an empty response empties
                                // the list and shows the no-data text.
                                rankDataList.clear();
                                // Only the first entry's userlist is used. For data
                                // [{userlist:[a,b]},{userlist:[c]}], the list shows a and b.
                                if (responseEntity != null && PublicUtil.isNotEmpty(responseEntity.getData()) && PublicUtil.isNotEmpty(responseEntity.getData().get(0).getUserlist())) {
                                    rankDataList.addAll(responseEntity.getData().get(0).getUserlist());
                                    nodataText.setVisibility(View.GONE);
                                } else {
                                    nodataText.setVisibility(View.VISIBLE);
                                }
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A parse or binding error closes the dialog and is only printed, so the list may
                // keep its earlier contents.
                dismissProgressDialog();
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String ex) {
            // On network failure the error text is shown as a short toast and the list is left
            // unchanged.
            dismissProgressDialog();
            Toast.makeText(mContext, ex, Toast.LENGTH_SHORT).show();
        }
    };


}
