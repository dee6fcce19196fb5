/*
 * Lists the activities the current user takes part in. initView builds the list adapter and sends
 * one ActivitiService.getMyActive request with the user name and type from AppUtils. The callback
 * appends the returned rows to dataList, which the adapter draws, or shows the nodata view when
 * the result is empty. Each row shows an image, title, status text, the user's rank and score. A
 * tap opens a stage screen for that activity's sid, and its stype decides which screen.
 */
package com.lanronex.activities.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.activities.R;
import com.lanronex.activities.constants.ActiveUtil;
import com.lanronex.activities.entity.MyActivitiEntity;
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
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

public class MyActivitiesActivity extends BaseActivity {
    private BaseTopView topbar;
    private ListView mListView;
    private TextView nodata;
    /**
     * Request code matched by the callback's switch; any other code is ignored.
     */
    private final int REQUEST_MY_ACTIVE_CODE = 1;
    private List<MyActivitiEntity> dataList = new ArrayList<>();
    private BaseCommonAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_activities);
        initView();
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        mListView = findViewById(R.id.mListView);
        nodata = findViewById(R.id.nodata);
        topbar.initMyTopView(this, getString(R.string.my_activities));
        initAdapter();
        doRequestMyActivie();
    }

    private void doRequestMyActivie() {
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            // The user's identity comes from the AppUtils singleton, not from the Intent.
            ActivitiService.getMyActive(this, REQUEST_MY_ACTIVE_CODE, callBackHandler, AppUtils.getInstance().getUname(), AppUtils.getInstance().getItype());
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {

        @Override
        public void onSuccess(int requestCode, String response) {
            try {
                // The dialog is dismissed first, so it closes even when parsing later throws; the
                // catch only prints the trace.
                dismissProgressDialog();
                switch (requestCode) {
                    case REQUEST_MY_ACTIVE_CODE:
                        if (response != null) {
                            ResponseEntity<List<MyActivitiEntity>> data = GsonUtils.parseObject(response, new TypeToken<ResponseEntity<List<MyActivitiEntity>>>() {
                            }.getType());
                            if (data != null) {
                                if (data.isFaile()) {
                                    ToastUtil.showToast(MyActivitiesActivity.this, data.getMsg());
                                } else {
                                    if (data.getData() != null && PublicUtil.isNotEmpty(data.getData())) {
                                        // Rows are appended. Only initView sends the request, so
                                        // the list starts empty.
                                        dataList.addAll(data.getData());
                                        adapter.notifyDataSetChanged();
                                    } else {
                                       // Only an empty successful result reveals the nodata view;
                                       // failures show a toast and leave that view alone.
                                       nodata.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                    default:
                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String response) {
            dismissProgressDialog();
            // The failure's raw response text is shown as it is.
            Toast.makeText(MyActivitiesActivity.this, response, Toast.LENGTH_SHORT).show();
        }

    };

    private void initAdapter() {
        adapter = new BaseCommonAdapter<MyActivitiEntity>(this, dataList, R.layout.adapter_my_activities) {
            @Override
            public void convert(ViewHolder holder, final MyActivitiEntity myActivitiEntity, int position) {
                RelativeLayout rootLayout = holder.getView(R.id.rootLayout);
                ImageView activeImage = holder.getView(R.id.activeImage);
                TextView activName = holder.getView(R.id.activName);
                TextView activStatus = holder.getView(R.id.activStatus);
                TextView rankId = holder.getView(R.id.rankId);
                TextView scoreValue = holder.getView(R.id.scoreValue);
                ImageUtil.setImageToUrl288x162(MyActivitiesActivity.this,activeImage,myActivitiEntity.getSmallimg());
                activName.setText(myActivitiEntity.getTitle());
                // ActiveUtil maps the raw mystatus value to display text.
                activStatus.setText(ActiveUtil.getShowActiveStatus(myActivitiEntity.getMystatus()));
                rankId.setText(myActivitiEntity.getMyorder());
                scoreValue.setText(myActivitiEntity.getMyscore());

                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // An stype of "2" opens the group stage screen, and any other value, null
                        // included, opens ActiveStageActivity. Calling equals on the literal keeps
                        // a null stype from throwing.
                        if("2".equals(myActivitiEntity.getStype())){
                            Intent intent = new Intent(MyActivitiesActivity.this,ActiveGroupStageActivity.class);
                            intent.putExtra("sid",myActivitiEntity.getSid());
                            startActivity(intent);
                        }else {
                            Intent intent = new Intent(MyActivitiesActivity.this, ActiveStageActivity.class);
                            intent.putExtra("sid", myActivitiEntity.getSid());
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        mListView.setAdapter(adapter);
    }
}
