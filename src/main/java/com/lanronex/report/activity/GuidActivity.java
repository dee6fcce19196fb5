/*
 * Shows a ranked list of people for the activity given by the sid extra. onCreate binds the
 * adapter over guidEntityList before sending the one getGuid request. The callback appends the
 * results to that list and refreshes, or reveals the nodata view. Each row shows a rank badge from
 * its position, then the name and total score. Tapping a row opens EnterGameDetailsActivity in
 * guide mode for that person.
 */
package com.lanronex.report.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.report.R;
import com.lanronex.report.entity.GuidEntity;
import com.lanronex.report.request.ReportService;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 发光标杆
 */
public class GuidActivity extends BaseActivity {
    private BaseTopView topbar;
    private final int REQUEST_CODE = 1;

    private ListView mListView;

    /**
     * Backing list shared with the adapter; rank badges come from positions in this list, so the
     * server's order is the ranking order.
     */
    private List<GuidEntity> guidEntityList = new ArrayList<>();
    private BaseCommonAdapter adapter;
    /**
     * The sid from the intent is kept here so each row click can pass it on.
     */
    private String sid = "";

    private TextView nodata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guid);
        sid = getIntent().getStringExtra("sid");
        initView();
        // Runs after initView, so adapter and nodata exist before the callback can fire.
        doRequest();
    }

    private void initView(){
        topbar = findViewById(R.id.topbar);
        mListView = findViewById(R.id.mListView);
        nodata = findViewById(R.id.nodata);
        topbar.initMyTopView(this,getString(R.string.guid_title));
        initAdapter();
    }

    /**
     * Parses the response as a list of GuidEntity and appends it to guidEntityList.
     */
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String entityJson) {
            try {
                dismissProgressDialog();
                switch (requestCode) {
                    case REQUEST_CODE:
                        if (entityJson != null) {
                            ResponseEntity<List<GuidEntity>> responseEntity = GsonUtils.parseObject(entityJson, new TypeToken<ResponseEntity<List<GuidEntity>>>() {
                            }.getType());
                            if (responseEntity != null) {
                                if (responseEntity.isFaile()) {
                                    ToastUtil.showToast(GuidActivity.this, responseEntity.getMsg());
                                } else {
                                    if (responseEntity.getData() != null && PublicUtil.isNotEmpty(responseEntity.getData())) {
                                        // Appended, not replaced, then notifyDataSetChanged
                                        // redraws the list.
                                        guidEntityList.addAll(responseEntity.getData());
                                        adapter.notifyDataSetChanged();
                                    }else {
                                        // A null or empty data list shows the nodata view.
                                        nodata.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String entityJson) {
            dismissProgressDialog();
            // A failed request dismisses the dialog and toasts whatever text was returned.
            Toast.makeText(GuidActivity.this, entityJson, Toast.LENGTH_SHORT).show();
        }

    };

    private void doRequest(){
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            // Requests the ranking for this sid; it is skipped with a toast when there is no
            // network.
            ReportService.getGuid(this, REQUEST_CODE, callBackHandler,sid);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    private void initAdapter(){
        adapter = new BaseCommonAdapter<GuidEntity>(this, guidEntityList, R.layout.adapter_guid) {
            @Override
            public void convert(ViewHolder holder, final GuidEntity entity, int position) {
                ImageView rankId = holder.getView(R.id.rankId);
                TextView rankIdText = holder.getView(R.id.rankIdText);
                TextView personName = holder.getView(R.id.personName);
                TextView scoreValue = holder.getView(R.id.scoreValue);
                RelativeLayout rootLayout = holder.getView(R.id.rootLayout);

                // Positions 0 to 2 show the first, second and third badge images and hide the
                // number. Both views get an explicit visibility in every branch, so a row view
                // reused by the ListView never keeps the wrong one.
                if (position == 0){
                    rankId.setVisibility(View.VISIBLE);
                    rankId.setImageResource(R.drawable.icon_salerank_no1);
                    rankIdText.setVisibility(View.GONE);
                }else if (position == 1){
                    rankId.setVisibility(View.VISIBLE);
                    rankIdText.setVisibility(View.GONE);
                    rankId.setImageResource(R.drawable.icon_salerank_no2);
                }else if (position == 2){
                    rankId.setVisibility(View.VISIBLE);
                    rankIdText.setVisibility(View.GONE);
                    rankId.setImageResource(R.drawable.icon_salerank_no3);
                }else {
                    rankId.setVisibility(View.GONE);
                    rankIdText.setVisibility(View.VISIBLE);
                    // From position 3 onward the text is position+1, so position 4 shows "5". The
                    // string concatenation matters, because setText with a bare int would be read
                    // as a resource id.
                    rankIdText.setText(""+(position+1));
                }

                personName.setText(entity.getUrealname());
                // The score is shown as the raw totalscore followed by the localized score suffix.
                scoreValue.setText(entity.getTotalscore()+getString(R.string.report_score));

                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(GuidActivity.this,EnterGameDetailsActivity.class);
                        // The person's real name becomes the details title, and uname is sent as
                        // targetuname.
                        intent.putExtra("storeName",entity.getUrealname());
                        intent.putExtra("targetuname",entity.getUname());
                        intent.putExtra("sid",sid);
                        // isGuid=true makes the details screen run its guide request with sid and
                        // targetuname, not scode.
                        intent.putExtra("isGuid",true);
                        startActivity(intent);
                    }
                });
            }
        };

        mListView.setAdapter(adapter);
    }
}
