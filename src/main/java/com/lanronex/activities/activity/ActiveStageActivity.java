/*
 * Shows one stage of an activity, with a ranking list that depends on the logged-in user's itype.
 * When itype is "1" the page loads a store ranking; any other value loads a manager ranking.
 * onCreate reads sid, binds the views, then creates exactly one adapter and sends the matching
 * request. Both requests report to the shared callBackHandler, which tells them apart by request
 * code and passes the first returned element to refreshStoreUi or refreshManagerUi. Those methods
 * fill the header texts and the rules HTML, and fill the adapter's list after a 100 ms delay, so
 * each adapter init must stay paired with its request.
 */
package com.lanronex.activities.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.activities.R;
import com.lanronex.activities.constants.ActiveUtil;
import com.lanronex.activities.entity.ActivePartManagerEntity;
import com.lanronex.activities.entity.ActiviPartStoreEntity;
import com.lanronex.activities.entity.ManagerAdapterEntity;
import com.lanronex.activities.entity.StoreAdapterEntity;
import com.lanronex.activities.request.ActivitiService;
import com.lanronex.base.utils.AppUtils;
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
import com.dradavia.yj.widget.BaseHtmlView.BaseHtmlView;
import com.dradavia.yj.widget.BaseListView.BaseListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 阶段活动详情，按身份展示门店排名或区域经理排名
 */
public class ActiveStageActivity extends BaseActivity {

    private View topView;
    private ImageView iconBack;
    private ImageView activeImg;

    private ScrollView mainScoll;
    private TextView activename, activeStatus;
    private TextView activeTime;
    private RelativeLayout myRankLayout;
    private TextView myRankTitle;
    private TextView rankValue, rankTitle;
    private BaseHtmlView showActiveDes;
    private TextView rankMore;
    private BaseListView rankListView;
    private TextView noRankInfor;

    /**
     * Only one of the two is created per page, chosen by itype in onCreate, and the other stays
     * null; each refresh method notifies only its own adapter.
     */
    private BaseCommonAdapter mangerAdapter, storeAdapter;

    /**
     * Request codes are passed to ActivitiService and come back in callBackHandler.onSuccess,
     * where they pick the JSON shape to parse, so the two values must differ.
     */
    private final int REQUEST_STORE_CODE = 1;
    private final int REQUEST_MANAGER_CODE = 2;

    /**
     * Both lists are handed to their adapters in the init methods, and the refresh methods append
     * to them and then notify, so they must not be reassigned to new list objects.
     */
    private List<ManagerAdapterEntity> managerDataList = new ArrayList<>();
    private List<StoreAdapterEntity> storeDataList = new ArrayList<>();

    /**
     * These start as empty strings; sid is then overwritten from the Intent extra "sid" and
     * becomes null if the caller did not put that extra.
     */
    private String sid = "", scode = "", itype = "";
    /**
     * Created on the main thread in onCreate and used only to delay filling the ranking lists.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_stage);
        // The Handler must exist before any response arrives, because both refresh methods post to
        // it.
        mHandler = new Handler();
        // sid and scode are read before the request is sent, because both requests pass them on.
        getIntentData();
        // initView has to run before the adapter init calls, since those call
        // rankListView.setAdapter on the view bound here.
        initView();
        itype = AppUtils.getInstance().getItype();
        // Only the exact string "1" selects the store ranking; any other value, including null,
        // takes the manager branch.
        if ("1".equals(itype)) {
            initStoreAdapter();
            doRequestStoreData();
        } else {
            initMangerAdapter();
            doRequestManagerData();
        }
    }

    @SuppressWarnings("all")
    private void getIntentData() {
        sid = getIntent().getStringExtra("sid");
        // scode comes from the app-wide singleton, not from the Intent, and only the store request
        // uses it.
        scode = AppUtils.getInstance().getScode();
    }

    @SuppressWarnings("all")
    private void initView() {
        topView = findViewById(R.id.topView);
        iconBack = (ImageView) findViewById(R.id.iconBack);
        activeImg = (ImageView) findViewById(R.id.activeImg);

        // On API 19 and later the top view is made visible; on older versions it keeps whatever
        // visibility the layout gives it.
        if (Build.VERSION.SDK_INT >= 19) {
            topView.setVisibility(View.VISIBLE);
        }

        mainScoll = (ScrollView) findViewById(R.id.mainScoll);
        activename = (TextView) findViewById(R.id.activename);
        activeStatus = (TextView) findViewById(R.id.activeStatus);
        activeTime = (TextView) findViewById(R.id.activeTime);
        myRankLayout = (RelativeLayout) findViewById(R.id.myRankLayout);
        myRankTitle = (TextView) findViewById(R.id.myRankTitle);
        rankValue = (TextView) findViewById(R.id.rankValue);
        rankTitle = (TextView) findViewById(R.id.rankTitle);
        showActiveDes = (BaseHtmlView) findViewById(R.id.showActiveDes);
        showActiveDes.setActivity(this);
        rankMore = (TextView) findViewById(R.id.rankMore);
        rankListView = (BaseListView) findViewById(R.id.rankListView);
        noRankInfor = (TextView) findViewById(R.id.noRankInfor);


        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    /**
     * With a network connection, shows the progress dialog and asks for the store ranking of stage
     * sid for store scode; the answer arrives in callBackHandler under REQUEST_STORE_CODE. Without
     * a connection only a toast appears, and the page keeps its empty views.
     */
    private void doRequestStoreData() {
        if (PublicUtil.isNetworkConnected(ActiveStageActivity.this)) {
            showProgressDialog();
            ActivitiService.getPartActiviAll(ActiveStageActivity.this, REQUEST_STORE_CODE, callBackHandler, sid, scode);
        } else {
            ToastUtil.showToast(ActiveStageActivity.this, R.string.network_not_connection);
        }
    }

    /**
     * Works like the store request, but sends the user's uname instead of scode and is answered
     * under REQUEST_MANAGER_CODE.
     */
    private void doRequestManagerData() {
        if (PublicUtil.isNetworkConnected(ActiveStageActivity.this)) {
            showProgressDialog();
            ActivitiService.getPartActiviAllManager(ActiveStageActivity.this, REQUEST_MANAGER_CODE, callBackHandler, sid, AppUtils.getInstance().getUname());
        } else {
            ToastUtil.showToast(ActiveStageActivity.this, R.string.network_not_connection);
        }
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                // The dialog is dismissed before parsing, so it closes even if parsing or the UI
                // refresh throws into the catch below.
                dismissProgressDialog();
                if (requestCode == REQUEST_STORE_CODE) {
                    if (result != null) {
                        // A TypeToken is needed because the generic list type would otherwise be
                        // erased and Gson could not build ActiviPartStoreEntity items.
                        ResponseEntity<List<ActiviPartStoreEntity>> responseEntity = GsonUtils.parseObject(result,
                                new TypeToken<ResponseEntity<List<ActiviPartStoreEntity>>>() {
                                }.getType());

                        if (responseEntity != null) {
                            // When the response reports failure, only the server message is shown
                            // and the views keep their layout defaults.
                            if (responseEntity.isFaile()) {
                                ToastUtil.showToast(ActiveStageActivity.this, responseEntity.getMsg());
                            } else {
                                // Only the first element is rendered; a data list of three entries
                                // still shows just get(0).
                                if (responseEntity.getData() != null && PublicUtil.isNotEmpty(responseEntity.getData())) {
                                    refreshStoreUi(responseEntity.getData().get(0));
                                } else {
                                    // A successful response with a null or empty data list also
                                    // just shows the server message.
                                    ToastUtil.showToast(ActiveStageActivity.this, responseEntity.getMsg());
                                }
                            }
                        }
                    }
                } else if (requestCode == REQUEST_MANAGER_CODE) {
                    if (result != null) {
                        dismissProgressDialog();
                        ResponseEntity<List<ActivePartManagerEntity>> responseEntity = GsonUtils.parseObject(result,
                                new TypeToken<ResponseEntity<List<ActivePartManagerEntity>>>() {
                                }.getType());
                        if (responseEntity != null) {
                            if (responseEntity.isFaile()) {
                                ToastUtil.showToast(ActiveStageActivity.this, responseEntity.getMsg());
                            } else {
                                if (responseEntity.getData() != null && PublicUtil.isNotEmpty(responseEntity.getData())) {
                                    refreshManagerUi(responseEntity.getData().get(0));
                                } else {
                                    ToastUtil.showToast(ActiveStageActivity.this, responseEntity.getMsg());
                                }
                            }

                        }
                    }
                }

            } catch (Exception e) {
                // Exceptions are only printed; the user sees no message, and the dialog has
                // already been dismissed.
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // On a failed request the dialog is closed and the failure text is shown as a short
            // toast.
            dismissProgressDialog();
            Toast.makeText(ActiveStageActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    };

    //初始化门店期间排名
    private void initStoreAdapter() {
        // Rows use adapter_rank_store and show rank, store name and score.
        storeAdapter = new BaseCommonAdapter<StoreAdapterEntity>(ActiveStageActivity.this, storeDataList, R.layout.adapter_rank_store) {
            @Override
            public void convert(ViewHolder holder, StoreAdapterEntity entity, int position) {
                ImageView rankId = (ImageView) holder.getView(R.id.rankId);
                TextView rankIdText = (TextView) holder.getView(R.id.rankIdText);
                TextView storeName = (TextView) holder.getView(R.id.storeName);
                TextView saleValue = (TextView) holder.getView(R.id.saleValue);

                // Positions 0 to 2 show a medal image and hide the number text; later positions
                // hide the image and show position + 1, so position 4 shows "5". Every branch sets
                // both visibilities because a reused row may still carry the other state.
                if (position == 0) {
                    rankId.setVisibility(View.VISIBLE);
                    rankIdText.setVisibility(View.GONE);
                    rankId.setImageResource(R.drawable.icon_salerank_no1);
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
                storeName.setText(entity.getStoreName());
                // The score is followed by the active_score string as a suffix.
                saleValue.setText(entity.getStoreScore() + getString(R.string.active_score));

            }
        };
        rankListView.setAdapter(storeAdapter);
    }

    //初始化区域经理期间排名
    private void initMangerAdapter() {
        // Rows use adapter_range_monitor and show rank, avatar, real name, uname and location.
        mangerAdapter = new BaseCommonAdapter<ManagerAdapterEntity>(ActiveStageActivity.this, managerDataList, R.layout.adapter_range_monitor) {
            @Override
            public void convert(ViewHolder holder, ManagerAdapterEntity entity, int position) {
                ImageView rankId = (ImageView) holder.getView(R.id.rankId);
                TextView rankIdText = (TextView) holder.getView(R.id.rankIdText);
                CircleImageView personImg = (CircleImageView) holder.getView(R.id.personImg);
                TextView personName = (TextView) holder.getView(R.id.personName);
                TextView personNumber = (TextView) holder.getView(R.id.personNumber);
                TextView rangeId = (TextView) holder.getView(R.id.rangeId);

                // The same badge rule applies as in the store adapter: medals for positions 0 to
                // 2, and the text position + 1 after that.
                if (position == 0) {
                    rankId.setVisibility(View.VISIBLE);
                    rankIdText.setVisibility(View.GONE);
                    rankId.setImageResource(R.drawable.icon_salerank_no1);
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
                ImageUtil.setUserImg(ActiveStageActivity.this, personImg, entity.getUrl());
                personName.setText(entity.getUrealname());
                personNumber.setText(entity.getUname());
                rangeId.setText(entity.getLocation());

            }
        };
        rankListView.setAdapter(mangerAdapter);
    }

    /**
     * Fills the header from the manager response and loads arealist into the ranking. Unlike the
     * store version, it does not hide myRankLayout when myorder is empty or "0".
     */
    private void refreshManagerUi(final ActivePartManagerEntity entity) {

        if (entity != null) {
            ImageUtil.setImageToUrlEmpty(ActiveStageActivity.this, activeImg, entity.getHomeimg());
            activename.setText(entity.getTitle());
            activeStatus.setText(ActiveUtil.getShowActiveStatus(entity.getMystatus()));
            activeTime.setText(getString(R.string.active_time) + entity.getStarttime() + getString(R.string.active_end) + entity.getEndtime());
            myRankTitle.setText(getString(R.string.my_person_rank));
            // The rank line is built as the position string, then myorder, then the end_ string.
            rankValue.setText(getString(R.string.position) + entity.getMyorder() + getString(R.string.end_));
            rankTitle.setText(getString(R.string.active_rule));
            showActiveDes.setHtmlData(entity.getSdesc());
            final List<ManagerAdapterEntity> entityList = entity.getArealist();
            // For a null or empty list, the "no ranking" text is shown and the "more" link is
            // hidden, and the adapter list is left unchanged.
            if (!PublicUtil.isNotEmpty(entityList)) {
                noRankInfor.setVisibility(View.VISIBLE);
                rankMore.setVisibility(View.GONE);
            } else {
                // With 5 or more entries, the "more" link opens RangeMonitorActivity for the same
                // sid; with 4 or fewer the link is hidden.
                if (entityList.size() >= 5) {
                    rankMore.setVisibility(View.VISIBLE);
                    rankMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //区域经理参与活动区域排名
                            Intent personIntent = new Intent(ActiveStageActivity.this, RangeMonitorActivity.class);
                            personIntent.putExtra("sid", sid);
                            startActivity(personIntent);
                        }
                    });
                } else {
                    rankMore.setVisibility(View.GONE);
                }
                // After 100 ms the entries are appended to managerDataList, without clearing what
                // is already there, and the adapter is notified on the main thread.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        managerDataList.addAll(entityList);
                        mangerAdapter.notifyDataSetChanged();
                    }
                }, 100);

            }

        }
    }

    /**
     * Fills the header from the store response and loads storelist into the ranking. It hides the
     * personal rank block when the store has no rank.
     */
    private void refreshStoreUi(final ActiviPartStoreEntity entity) {

        if (entity != null) {
            // An empty myorder or "0" is treated as having no rank, so myRankLayout is hidden;
            // nothing in this method makes it visible again.
            if (TextUtils.isEmpty(entity.getMyorder()) || "0".equals(entity.getMyorder())) {
                myRankLayout.setVisibility(View.GONE);
            }
            ImageUtil.setImageToUrlEmpty(ActiveStageActivity.this, activeImg, entity.getHomeimg());
            activename.setText(entity.getTitle());
            activeStatus.setText(ActiveUtil.getShowActiveStatus(entity.getMystatus()));
            activeTime.setText(getString(R.string.active_time) + entity.getStarttime() + getString(R.string.active_end) + entity.getEndtime());
            myRankTitle.setText(getString(R.string.my_store_rank));
            rankValue.setText(getString(R.string.position) + entity.getMyorder() + getString(R.string.end_));
            rankTitle.setText(getString(R.string.active_rule));
            showActiveDes.setHtmlData(entity.getSdesc());
            final List<StoreAdapterEntity> entityList = entity.getStorelist();
            if (!PublicUtil.isNotEmpty(entityList)) {
                noRankInfor.setVisibility(View.VISIBLE);
                rankMore.setVisibility(View.GONE);
            } else {
                // With 5 or more stores, the "more" link opens EntryGameStoreActivity for the same
                // sid; with fewer the link is hidden.
                if (entityList.size() >= 5) {
                    rankMore.setVisibility(View.VISIBLE);
                    rankMore.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //门店活动门店排名
                            Intent storeIntent = new Intent(ActiveStageActivity.this, EntryGameStoreActivity.class);
                            storeIntent.putExtra("sid", sid);
                            startActivity(storeIntent);

                        }
                    });
                } else {
                    rankMore.setVisibility(View.GONE);
                }
                // After 100 ms the stores are appended and the adapter is notified.
                // fullScroll(FOCUS_UP) then returns the ScrollView to the top, after the longer
                // list has changed its content height.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                            storeDataList.addAll(entityList);
                            storeAdapter.notifyDataSetChanged();
                            mainScoll.fullScroll(ScrollView.FOCUS_UP);
                        }
                    }, 100);
            }

        }
    }

}
