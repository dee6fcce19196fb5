/*
 * Shows a ranked list of stores for a period the host picks through OnTimeEvent, and opens a
 * store's page when a row is tapped. onViewCreated reads the period kind from the arguments and
 * requests once; doRequestStoreRank checks the network, shows a progress dialog and calls
 * sendUrlRequest, sometimes after a delay. sendUrlRequest builds the date range and asks
 * SalesRankService for the store rank, and callBackHandler fills rankListData, which the adapter
 * shares.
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
import com.lanronex.salesrank.activity.MyStoreActivity;
import com.lanronex.salesrank.entity.StoreListEntity;
import com.lanronex.salesrank.request.SalesRankService;
import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.fragment.BaseFragment;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class StoreRankFragment extends BaseFragment {
    private View rootView;
    private ListView mListView;
    private BaseCommonAdapter adapter;
    private TextView nodataText;
    /**
     * Tags the store rank request so onSuccess can match its reply.
     */
    private final int REQUEST_STORE_CODE = 1;
    /**
     * Period kind: 10 asks for a week range, 4 for a month range, and any other value sends the
     * single time as both start and end; replaced from the arguments in onViewCreated.
     */
    private int type = 3;
    private OnTimeEvent onTimeEvent;
    /**
     * Backing list shared with the adapter; cleared and refilled in place, never replaced.
     */
    private List<StoreListEntity> rankListData = new ArrayList<>();
    private Handler mHandler;
    /**
     * Keeps the automatic request to the first onViewCreated; a recreated view reuses the cached
     * rootView and data.
     */
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so a recreated view returns the same list and adapter.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_my_store, null);
            mListView = (ListView) rootView.findViewById(R.id.mList);
            nodataText = (TextView) rootView.findViewById(R.id.nodata);
            // Hidden until a reply arrives, so the no-data text does not flash before the first
            // load.
            nodataText.setVisibility(View.GONE);
            initAdapter();
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments must be present; a missing key yields 0, which takes the single-time path.
        type = getArguments().getInt("store_rank_frag_type");
        if (isFirst) {
            isFirst = false;
            doRequestStoreRank();
        }
    }

    private void initAdapter() {
        adapter = new BaseCommonAdapter<StoreListEntity>(mContext, rankListData, R.layout.adapter_store_rank) {
            @Override
            public void convert(ViewHolder holder, final StoreListEntity entity, int position) {
                RelativeLayout rootLayout = (RelativeLayout) holder.getView(R.id.rootLayout);
                ImageView rankId = (ImageView) holder.getView(R.id.rankId);
                TextView rankIdText = (TextView) holder.getView(R.id.rankIdText);
                TextView storeName = (TextView) holder.getView(R.id.storeName);
                TextView saleValue = (TextView) holder.getView(R.id.saleValue);
                storeName.setText(entity.getStoresname());
                saleValue.setText(entity.getStoresmoney());
                // Rank comes from list order: positions 0 to 2 get medal icons and later rows show
                // position + 1, so position 5 shows "6". Both views are set each time since rows
                // are recycled.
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

                // A tap passes the store's code and name to MyStoreActivity.
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, MyStoreActivity.class);
                        intent.putExtra("scode", entity.getStorescode());
                        intent.putExtra("sname", entity.getStoresname());
                        startActivity(intent);
                    }
                });
            }
        };
        mListView.setAdapter(adapter);
    }

    public void setOnTimeEvent(OnTimeEvent onTimeEvent) {
        this.onTimeEvent = onTimeEvent;
    }

    /**
     * Public so the host can fetch again after the time changes; without a connection it only
     * shows a toast.
     */
    public void doRequestStoreRank() {
        if (PublicUtil.isNetworkConnected(mContext)) {
            showProgressDialog();
            // Week requests wait 200 ms and month requests 400 ms on the handler, while other
            // kinds go out at once; the progress dialog shows during the wait.
            if (type == 10) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendUrlRequest();
                    }
                }, 200);
            } else if (type == 4) {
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

    private void sendUrlRequest() {
        // getTime is called on onTimeEvent before any null check, so setOnTimeEvent must come
        // before a request runs.
        String startTime = onTimeEvent.getTime();
        String endTime = startTime;
        // DateUtil widens the host's time to the month's start and end for type 4 and to the
        // week's for type 10; otherwise start and end are the same string.
        if (type == 4) {
            if (onTimeEvent != null) {
                startTime = DateUtil.getMouthStart(onTimeEvent.getTime());
                endTime = DateUtil.getMouthEnd(onTimeEvent.getTime());
            }
        } else if (type == 10) {
            if (onTimeEvent != null) {
                startTime = DateUtil.getWeekStart(onTimeEvent.getTime());
                endTime = DateUtil.getWeekEnd(onTimeEvent.getTime());
            }
        }
        // Factory and dcode come from the AppUtils singleton; the reply arrives in callBackHandler
        // under REQUEST_STORE_CODE.
        SalesRankService.getStoreRank(mContext, REQUEST_STORE_CODE, callBackHandler,
                AppUtils.getInstance().getFactotyCode(), AppUtils.getInstance().getDcode(), startTime, endTime);
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                // Dismissed first so the dialog closes on every path, including parse errors.
                dismissProgressDialog();
                if (requestCode == REQUEST_STORE_CODE && result != null) {
                    Type type = new TypeToken<ResponseEntity<List<StoreListEntity>>>() {
                    }.getType();
                    ResponseEntity<List<StoreListEntity>> response = GsonUtils.parseObject(result, type);
                    if (response != null) {
                        // A failed reply shows the server message and keeps the current list.
                        if (response.isFaile()) {
                            ToastUtil.showToast(mContext, response.getMsg());
                        } else {
                            rankListData.clear();
                            // The data list holds the stores directly; an empty one leaves the
                            // list cleared and shows the no-data text.
                            if (response != null && PublicUtil.isNotEmpty(response.getData())) {
                                rankListData.addAll(response.getData());
                                nodataText.setVisibility(View.GONE);
                            } else {
                                nodataText.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception e) {
                // Errors while parsing or updating the list are caught and only logged.
                dismissProgressDialog();
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // Network failures close the dialog and show the message without touching the list.
            dismissProgressDialog();
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Implemented by the host to supply the selected time string that sendUrlRequest turns into a
     * range.
     */
    public interface OnTimeEvent {
        String getTime();
    }

}
