/*
 * Shows a ranked list of sales staff for a period the host picks through OnTimeEvent, and opens
 * one person's sales history when a row is tapped. onViewCreated reads the period kind from the
 * arguments and fires the first request once. doRequestStaff checks the network, shows a progress
 * dialog and calls sendUrlRequest, sometimes after a delay. sendUrlRequest turns the host's time
 * string into a start and end date and asks SalesRankService for the person rank; callBackHandler
 * parses the reply into rankDataList, which the adapter shares and renders.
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
import com.lanronex.salesrank.entity.ShoppEntity;
import com.lanronex.salesrank.entity.StaffRankEntity;
import com.lanronex.salesrank.request.SalesRankService;
import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.fragment.BaseFragment;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SalesStaffRankFragment extends BaseFragment {
    private View rootView;
    private ListView mListView;
    private BaseCommonAdapter adapter;
    private TextView nodataText;
    /**
     * Tags the rank request so onSuccess can match its reply.
     */
    private final int REQUEST_STAFF_CODE = 1;
    /**
     * Period kind: 6 asks for a week range, 7 for a month range, and any other value sends the
     * single time as both start and end; onViewCreated overwrites it from the arguments.
     */
    private int type = 5;
    /**
     * Backing list handed to the adapter; it is cleared and refilled in place, so the adapter
     * keeps the same reference and only needs notifyDataSetChanged.
     */
    private List<ShoppEntity> rankDataList = new ArrayList<>();
    private Handler mHandler;
    /**
     * Limits the automatic request to the first onViewCreated; later view recreations reuse the
     * cached rootView and list without fetching again.
     */
    private boolean isFirst = true;
    private OnTimeEvent onTimeEvent;
    private String uname;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        // Account name stored in shared preferences, compared with each row's uname to mark the
        // signed-in user.
        uname = SharedPreferencesUtil.getString(mContext, "account");

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is kept in a field, so when the fragment's view is recreated the same
        // list and adapter are returned instead of being rebuilt.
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
        // Arguments must be present here; Bundle.getInt returns 0 for a missing key, which falls
        // into the single-time case.
        type = getArguments().getInt("sales_staff_rank_type");
        if (isFirst) {
            isFirst = false;
            doRequestStaff();
        }
    }

    public void setOnTimeEvent(OnTimeEvent onTimeEvent) {
        this.onTimeEvent = onTimeEvent;
    }

    private void initAdapter() {
        adapter = new BaseCommonAdapter<ShoppEntity>(mContext, rankDataList, R.layout.adapter_sales_staff_rank) {
            @Override
            public void convert(ViewHolder holder, final ShoppEntity entity, int position) {
                RelativeLayout rootLayout = (RelativeLayout) holder.getView(R.id.rootLayout);
                ImageView rankId = (ImageView) holder.getView(R.id.rankId);
                TextView rankIdText = (TextView) holder.getView(R.id.rankIdText);
                CircleImageView staffPhoto = (CircleImageView) holder.getView(R.id.staffPhoto);
                TextView staffName = (TextView) holder.getView(R.id.staffName);
                TextView storeName = (TextView) holder.getView(R.id.storeName);
                TextView salesValue = (TextView) holder.getView(R.id.salesValue);
                ImageUtil.setUserImg(mContext, staffPhoto, entity.getUimgurl());
                // The signed-in user's row shows the "me" string and a highlight colour; any other
                // row shows the staff description on white, reset each time because rows are
                // recycled.
                if (uname.equals(entity.getUname())) {
                    staffName.setText(getString(R.string.store_me));
                    rootLayout.setBackgroundColor(getResources().getColor(R.color.me_item));
                } else {
                    staffName.setText(entity.getUdesc());
                    rootLayout.setBackgroundColor(getResources().getColor(R.color.white));
                }
                storeName.setText(entity.getStoresname());
                salesValue.setText(entity.getStoresmoney());
                // Rank comes from list order: positions 0 to 2 show medal icons and later rows
                // show the 1-based number, so position 3 shows "4". Both views are set every time
                // because a recycled row may have shown the other style.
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

                // A tap passes this entry's uname and description to SalesHistoryActivity.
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
     * Public so the host can fetch again after the time changes; with no connection it only shows
     * a toast and leaves the list as it was.
     */
    public void doRequestStaff() {
        if (PublicUtil.isNetworkConnected(mContext)) {
            showProgressDialog();
            // Week requests are posted to the handler 200 ms later and month requests 400 ms
            // later; other kinds are sent at once. The progress dialog is already showing during
            // the wait.
            if (type == 6) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sendUrlRequest();
                    }
                }, 200);
            } else if (type == 7) {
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
        // getTime is called on onTimeEvent before any null check, so setOnTimeEvent must have been
        // called before a request runs.
        String startTime = onTimeEvent.getTime();
        String endTime = startTime;
        // For a month the host's time is widened by DateUtil to the month's start and end, for a
        // week to the week's; for example, with type 5 the same string goes out as both start and
        // end.
        if (type == 7) {
            if (onTimeEvent != null) {
                startTime = DateUtil.getMouthStart(onTimeEvent.getTime());
                endTime = DateUtil.getMouthEnd(onTimeEvent.getTime());
            }
        } else if (type == 6) {
            if (onTimeEvent != null) {
                startTime = DateUtil.getWeekStart(onTimeEvent.getTime());
                endTime = DateUtil.getWeekEnd(onTimeEvent.getTime());
            }
        }
        // Factory and dcode come from the AppUtils singleton; the reply comes back to
        // callBackHandler under REQUEST_STAFF_CODE.
        SalesRankService.getPersonRank(mContext, REQUEST_STAFF_CODE, callBackHandler,
                AppUtils.getInstance().getFactotyCode(), AppUtils.getInstance().getDcode(), "", startTime, endTime);
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                // Dismissed first so the dialog closes on every path through the handler,
                // including parse failures.
                dismissProgressDialog();
                if (requestCode == REQUEST_STAFF_CODE && result != null) {
                    Type type = new TypeToken<ResponseEntity<List<StaffRankEntity>>>() {
                    }.getType();
                    ResponseEntity<List<StaffRankEntity>> response = GsonUtils.parseObject(result, type);
                    if (response != null) {
                        // A failed reply shows the server message and leaves the current list
                        // untouched.
                        if (response.isFaile()) {
                            ToastUtil.showToast(mContext, response.getMsg());
                        } else {
                            rankDataList.clear();
                            // Only the user list of the first data element is shown; an empty data
                            // list or an empty first user list leaves the list empty and shows the
                            // no-data text.
                            if (response != null && PublicUtil.isNotEmpty(response.getData()) && PublicUtil.isNotEmpty(response.getData().get(0).getUserlist())) {
                                rankDataList.addAll(response.getData().get(0).getUserlist());
                                nodataText.setVisibility(View.GONE);
                            } else {
                                nodataText.setVisibility(View.VISIBLE);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
            } catch (Exception e) {
                // Parsing or display errors are caught and only logged, so the list keeps whatever
                // state it had reached.
                dismissProgressDialog();
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // Network failures close the dialog and show the given message without clearing the
            // list.
            dismissProgressDialog();
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Implemented by the host to supply the selected time string, which sendUrlRequest sends as is
     * or expands to a week or month range.
     */
    public interface OnTimeEvent {
        String getTime();
    }

}
