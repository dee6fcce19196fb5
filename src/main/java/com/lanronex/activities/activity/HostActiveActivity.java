/*
 * Shows the details of one hosted activity, named by the "aid" extra: title, start and end time,
 * an HTML description and a grid of material items. initView binds views, builds the grid adapter
 * and sends a single ActivitiService.getActiviMainDetails call. The callback takes the first entry
 * of the returned list, and refreshUI fills the screen from it, appending its materials to
 * informationEntityList, which the grid adapter reads. Tapping the description header shows or
 * hides the HTML view, and tapping a material opens ActiveInforActivity for that item.
 */
package com.lanronex.activities.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.activities.R;
import com.lanronex.activities.entity.ActiveInformationEntity;
import com.lanronex.activities.entity.ActivityThemeEntity;
import com.lanronex.activities.request.ActivitiService;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseGirdView.BaseGridView;
import com.dradavia.yj.widget.BaseHtmlView.BaseHtmlView;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

public class HostActiveActivity extends BaseActivity {

    private BaseTopView topbar;
    private RelativeLayout desLayout;
    private ImageView rightIcon;
    private BaseGridView girdView;
    private TextView startTimeValue, endTimeValue;
    private BaseHtmlView showActiveDes;
    private final int REQUEST_CODE = 1;
    /**
     * Starting title for the top bar; refreshUI later replaces it with the title from the
     * response.
     */
    private String activeName = "";
    private List<ActiveInformationEntity> informationEntityList = new ArrayList<>();
    private BaseCommonAdapter adapter;
    private String aid = "";
    /**
     * Expanded state of the description as set by taps on desLayout. It flips on each tap, and the
     * arrow icon shows right when collapsed and down when expanded.
     */
    private boolean isShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_active);
        aid = getIntent().getStringExtra("aid");
        initView();
    }

    private void initView() {
        topbar = findViewById(R.id.topbar);
        startTimeValue = findViewById(R.id.startTimeValue);
        endTimeValue = findViewById(R.id.endTimeValue);
        showActiveDes = findViewById(R.id.showActiveDes);
        showActiveDes.setActivity(this);
        rightIcon = findViewById(R.id.rightIcon);
        girdView = findViewById(R.id.girdView);
        desLayout = findViewById(R.id.desLayout);
        desLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShow) {
                    isShow = false;
                    showActiveDes.setVisibility(View.GONE);
                    rightIcon.setImageResource(R.drawable.right);
                } else {
                    isShow = true;
                    showActiveDes.setVisibility(View.VISIBLE);
                    rightIcon.setImageResource(R.drawable.down);
                }
            }
        });
        topbar.initMyTopView(this, activeName);

        initAdapter();
        doRequestHostInfor();
    }

    private void initAdapter() {
        adapter = new BaseCommonAdapter<ActiveInformationEntity>(this, informationEntityList, R.layout.adapter_active_infor) {
            @Override
            public void convert(ViewHolder holder, final ActiveInformationEntity activeInformationEntity, int position) {
                LinearLayout rootLayout = holder.getView(R.id.rootLayout);
                ImageView activeInforImg = holder.getView(R.id.activeInforImg);
                TextView infoName = holder.getView(R.id.infoName);
                // The image is loaded from the item's URL through the 350x220 size helper.
                ImageUtil.setImageToUrl350x220(HostActiveActivity.this, activeInforImg, activeInformationEntity.getUrl());
                infoName.setText(activeInformationEntity.getTitle());
                // Each bound row gets a new listener holding its own entity, so a tap opens the
                // item now shown in that row. That item is passed to ActiveInforActivity by the
                // "mid" extra.
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(HostActiveActivity.this, ActiveInforActivity.class);
                        intent.putExtra("mid", activeInformationEntity.getMid());
                        startActivity(intent);
                    }
                });
            }
        };
        girdView.setAdapter(adapter);
    }

    /**
     * Sends at most one request per call. When offline, only a toast is shown and the screen keeps
     * its empty layout.
     */
    private void doRequestHostInfor() {
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            ActivitiService.getActiviMainDetails(this, REQUEST_CODE, callBackHandler, aid);
        } else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {

        @Override
        public void onSuccess(int requestCode, String response) {
            try {
                dismissProgressDialog();
                switch (requestCode) {
                    case REQUEST_CODE:
                        if (response != null) {
                            ResponseEntity<List<ActivityThemeEntity>> data = GsonUtils.parseObject(response, new TypeToken<ResponseEntity<List<ActivityThemeEntity>>>() {
                            }.getType());
                            if (data != null) {
                                if (data.isFaile()) {
                                    ToastUtil.showToast(HostActiveActivity.this, data.getMsg());
                                } else {
                                    // Only the first theme in the returned list is shown, and
                                    // later entries are ignored. An empty list shows the server
                                    // message instead.
                                    if (data.getData() != null && PublicUtil.isNotEmpty(data.getData())) {
                                        adapter.notifyDataSetChanged();
                                        refreshUI(data.getData().get(0));
                                    } else {
                                        ToastUtil.showToast(HostActiveActivity.this, data.getMsg());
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
            Toast.makeText(HostActiveActivity.this, response, Toast.LENGTH_SHORT).show();
        }

    };

    /**
     * Null data leaves the screen unchanged.
     */
    private void refreshUI(ActivityThemeEntity data) {
        if (data != null) {
            topbar.setTitleText(data.getTitle());
            startTimeValue.setText(data.getStarttime());
            endTimeValue.setText(data.getEndtime());
            showActiveDes.setHtmlData(data.getAdesc());
            // The description is loaded hidden, and the header tap reveals it.
            showActiveDes.setVisibility(View.GONE);
            List<ActiveInformationEntity> informationEntityLisst = data.getMateriallist();
            // Materials are appended, not replaced. Only initView sends the request, so the grid
            // starts empty and ends up holding just this response's items.
            if (PublicUtil.isNotEmpty(informationEntityLisst)) {
                informationEntityList.addAll(informationEntityLisst);
                adapter.notifyDataSetChanged();
            }
        }
    }
}
