/*
 * Shows the activity center. onCreate binds the views, creates the list adapter, then requests the
 * center data for the current factory code, user name and itype. The callback passes the first
 * returned entity to refreshUI, which shows the first tip as a notice, hands the banner images to
 * the SwitchImgWidget, and appends the first theme's stages to the list. Row 0 is handled as the
 * main activity and opens HostActiveActivity with "aid"; later rows open a stage page chosen by
 * stype. Banner taps and banner image URLs both read homeImgEntityList, through onTrueToPlay and
 * onImageSwitch.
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
import com.lanronex.activities.entity.ActiveStageEntity;
import com.lanronex.activities.entity.ActiveThemeEntity;
import com.lanronex.activities.entity.HomeImgEntity;
import com.lanronex.activities.entity.MainActiveCenterEntity;
import com.lanronex.activities.entity.TipsEntity;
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
import com.dradavia.yj.widget.BaseCustomView.SwitchImgWidget;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

/**
 * 活动中心页面
 */
public class ActivitiesCenterActivity extends BaseActivity implements View.OnClickListener, SwitchImgWidget.OnTrueToPlayListener {

    private BaseTopView topbar;
    private TextView noties;
    private SwitchImgWidget topImage;
    private ListView activeList;
    private RelativeLayout myActiveLayout;
    private TextView activeName;

    /**
     * The code sent with the request and checked in callBackHandler.onSuccess.
     */
    private final int REQUEST_MAIN_CODE = 1;
    private BaseCommonAdapter<ActiveStageEntity> adapter;
    /**
     * This list is shared with the adapter by reference; refreshUI appends the theme stages to it
     * and then notifies the adapter.
     */
    private List<ActiveStageEntity> inforEntityList = new ArrayList<>();

    //滚动图片
    private List<HomeImgEntity> homeImgEntityList= new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_center);
        // initView also creates the adapter, so it must run before the request whose callback
        // notifies that adapter.
        initView();
        doRequestActiveMain();
    }

    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        noties = (TextView) findViewById(R.id.noties);
        topImage = (SwitchImgWidget) findViewById(R.id.switchImg);
        topImage.setOnTrueToPlayListener(this);
        topImage.setImageHeight(0.4f);
        activeList = (ListView) findViewById(R.id.activeList);
        myActiveLayout = (RelativeLayout) findViewById(R.id.myActiveLayout);
        activeName =(TextView) findViewById(R.id.activeName);
        // A TextView's marquee only scrolls while the view is selected, so this keeps the notice
        // moving when its layout uses marquee ellipsizing.
        noties.setSelected(true);

        // The top bar's right-hand text opens PublishActiveActivity.
        topbar.initMyTopView(ActivitiesCenterActivity.this, getString(R.string.activi_center), getString(R.string.active_publish), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ActivitiesCenterActivity.this, PublishActiveActivity.class));
            }
        });
        topbar.setRightTextColor(getResources().getColor(R.color.work_green));

        myActiveLayout.setOnClickListener(this);
        initAdapter();
    }

    /**
     * With a network connection, shows the progress dialog and requests the center data under
     * REQUEST_MAIN_CODE; without one, only a toast is shown.
     */
    private void doRequestActiveMain() {
        if (PublicUtil.isNetworkConnected(ActivitiesCenterActivity.this)) {
            showProgressDialog();
            ActivitiService.getActiviMain(ActivitiesCenterActivity.this, REQUEST_MAIN_CODE, callBackHandler, AppUtils.getInstance().getCurrentFactoryCode(), AppUtils.getInstance().getUname(), AppUtils.getInstance().getItype());
        } else {
            ToastUtil.showToast(ActivitiesCenterActivity.this, R.string.network_not_connection);
        }
    }

    @SuppressWarnings("all")
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                // The dialog is closed before parsing, so it also closes when the catch below
                // swallows an exception.
                dismissProgressDialog();
                if (requestCode == REQUEST_MAIN_CODE) {
                    if (result != null) {
                        ResponseEntity<List<MainActiveCenterEntity>> responseEntity = GsonUtils.parseObject(result,
                                new TypeToken<ResponseEntity<List<MainActiveCenterEntity>>>() {
                                }.getType());

                        if (responseEntity != null) {
                            if (responseEntity.isFaile()) {
                                ToastUtil.showToast(ActivitiesCenterActivity.this, responseEntity.getMsg());
                            } else {
                                // Only the first MainActiveCenterEntity is used, even if the data
                                // list holds more.
                                if (responseEntity.getData() != null && PublicUtil.isNotEmpty(responseEntity.getData())) {
                                    adapter.notifyDataSetChanged();
                                    refreshUI(responseEntity.getData().get(0));
                                } else {
                                    ToastUtil.showToast(ActivitiesCenterActivity.this, responseEntity.getMsg());
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Parsing or refresh errors are only printed, and the user gets no message.
                e.printStackTrace();

            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            dismissProgressDialog();
            Toast.makeText(ActivitiesCenterActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    };

    private void initAdapter(){
        adapter = new BaseCommonAdapter<ActiveStageEntity>(ActivitiesCenterActivity.this, inforEntityList, R.layout.adapter_center_list) {
            @Override
            public void convert(ViewHolder holder, final ActiveStageEntity entity, final int position) {
                RelativeLayout rootLayout = (RelativeLayout) holder.getView(R.id.rootLayout);
                ImageView showImg = (ImageView) holder.getView(R.id.activeImage);
                ImageView activeType = (ImageView) holder.getView(R.id.activeType);
                TextView activeStatus = (TextView) holder.getView(R.id.activStatus);
                TextView activeName = (TextView) holder.getView(R.id.activName);
                TextView endTime = (TextView) holder.getView(R.id.endTime);


                // Position 0 is treated as the main activity, both for its label and in the click
                // handler below; every other row gets the stage label.
                if(position==0){
                    activeType.setImageResource(R.drawable.label_zhuxian);
                }else{
                    activeType.setImageResource(R.drawable.label_jieduan);
                }

                activeName.setText(entity.getTitle());
                activeStatus.setText(ActiveUtil.getShowActiveStatus(entity.getMystatus()));
                ImageUtil.setImageToUrl350x220(ActivitiesCenterActivity.this,showImg, entity.getSmallimg());
                endTime.setText(getString(R.string.end_timess) + entity.getEndtime());
                // The listener is set again on every bind, so a reused row captures the current
                // entity and position.
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(position==0){
                            Intent intent = new Intent(ActivitiesCenterActivity.this, HostActiveActivity.class);
                            intent.putExtra("aid",entity.getSid());
                            startActivity(intent);
                        }else {
                            // An stype of "2" opens ActiveGroupStageActivity; any other value,
                            // including null, opens ActiveStageActivity. Both pass the entity's
                            // sid as "sid".
                            if("2".equals(entity.getStype())){
                              //团队PK 活动
                                Intent intent = new Intent(ActivitiesCenterActivity.this, ActiveGroupStageActivity.class);
                                intent.putExtra("sid",entity.getSid());
                                startActivity(intent);
                            }else {
                                //其余活动
                                Intent intent = new Intent(ActivitiesCenterActivity.this, ActiveStageActivity.class);
                                intent.putExtra("sid",entity.getSid());
                                startActivity(intent);
                            }
                        }
                    }
                });

            }
        };
        activeList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Only myActiveLayout registers this activity as its click listener, so only that id is
        // handled.
        if (v.getId() == R.id.myActiveLayout) {
            Intent intent = new Intent(this, MyActivitiesActivity.class);
            startActivity(intent);
        }
    }

    //处理活动轮播图点击事件
    @Override
    public void onTrueToPlay(int position) {
        // Taps are ignored while no banner data is loaded; otherwise the widget's position indexes
        // homeImgEntityList directly.
        if (!PublicUtil.isNotEmpty(homeImgEntityList)) return;
        HomeImgEntity imgEntity = homeImgEntityList.get(position);
        // A type of "1" opens the main activity page with "aid"; any other type opens
        // ActiveStageActivity with "sid".
        if (imgEntity.getType().equals("1")) {//跳转到活动首页
            Intent intent = new Intent(ActivitiesCenterActivity.this, HostActiveActivity.class);
            intent.putExtra("aid", imgEntity.getId());
            startActivity(intent);
        }else{
            Intent intent = new Intent(ActivitiesCenterActivity.this, ActiveStageActivity.class);
            intent.putExtra("sid", imgEntity.getId());
            startActivity(intent);
        }
    }
    @Override
    public String onImageSwitch(int position) {
        // Returns an empty string while no banner data is loaded, otherwise the homeimg of the
        // entry at that position.
        if (!PublicUtil.isNotEmpty(homeImgEntityList)) return "";
        return homeImgEntityList.get(position).getHomeimg();
    }

    private void refreshUI(final MainActiveCenterEntity entity) {

        if (entity != null) {
            List<TipsEntity> tipsEntityList = entity.getTipslist();
            // Only the first tip's content is shown, and the notice is hidden when the tip list is
            // null or empty.
            if (!PublicUtil.isNotEmpty(tipsEntityList)) {
                noties.setVisibility(View.GONE);
            } else {
                noties.setVisibility(View.VISIBLE);
                noties.setText(tipsEntityList.get(0).getContent());
            }

            //设置头部轮播图片
            homeImgEntityList.addAll(entity.getHomeimglist());
            topImage.setData(homeImgEntityList);

            List<ActiveThemeEntity> themeEntityList = entity.getActivitylist();
            // Only the first theme is used. addFirst is called on it before its stage list is
            // read, and list row 0 is then handled as the main activity.
            if (PublicUtil.isNotEmpty(themeEntityList)) {
                ActiveThemeEntity  themeEntity= themeEntityList.get(0);
                themeEntity.addFirst();
                activeName.setText(themeEntity.getTitle());
                inforEntityList.addAll(themeEntity.getStagelist());
                adapter.notifyDataSetChanged();
            }
        }
    }
}
