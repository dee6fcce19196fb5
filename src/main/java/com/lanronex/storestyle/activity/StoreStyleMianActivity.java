/*
 * Builds the store-style home screen from one main-page request keyed by the current factory code:
 * a top image carousel and a tab pager of StoreStyleFragment pages. initView binds views and
 * listeners and then fires the request. On success, the first StoreMainEntity in the reply drives
 * refreshUi, which feeds the carousel and builds one tab per label. homeImgEntityList is shared
 * between refreshUi and the carousel callbacks and stays null until a reply arrives, so both
 * callbacks check it before indexing. The search icon opens StoreStyleSearchActivity.
 */
package com.lanronex.storestyle.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.storestyle.R;
import com.lanronex.storestyle.entity.HomeImgEntity;
import com.lanronex.storestyle.entity.LabelEntity;
import com.lanronex.storestyle.entity.StoreMainEntity;
import com.lanronex.storestyle.fragment.StoreStyleFragment;
import com.lanronex.storestyle.request.StoreStyleService;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.fragment.BaseFragment;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseCustomView.SwitchImgWidget;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;
import com.dradavia.yj.widget.BaseViewPager.CustomAutoViewPager;

import java.util.ArrayList;
import java.util.List;

public class StoreStyleMianActivity extends BaseActivity implements SwitchImgWidget.OnTrueToPlayListener {

    private BaseTopView topbar;

    private SwitchImgWidget topImage;
    private CustomAutoViewPager viewPager;

    /**
     * Tags the main-page request; onSuccess ignores replies with any other code.
     */
    private final int REQUEST_MAIN_CODE = 1;

    private StoreMainEntity storeMainEntity;


    /**
     * Package-private and null until refreshUi runs; onTrueToPlay and onImageSwitch read it by
     * position.
     */
    List<HomeImgEntity> homeImgEntityList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_store_style);
        initView();
    }

    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        topImage = (SwitchImgWidget) findViewById(R.id.topImage);

        viewPager = (CustomAutoViewPager) findViewById(R.id.style_view_pager);

        //点击事件
        topImage.setOnTrueToPlayListener(this);
        //改变高度
        topImage.setImageHeight(0.4f);

        // The search button starts StoreStyleSearchActivity with the boolean extra commomSearch
        // set to true.
        topbar.initMyTopView(this, getString(R.string.store_style), R.drawable.icon_search_small, new
                View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(StoreStyleMianActivity.this, StoreStyleSearchActivity.class);
                        intent.putExtra("commomSearch", true);
                        startActivity(intent);
                    }
                });
        // Called last so topImage and viewPager are bound before any reply can reach refreshUi.
        doRequestMain();
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {

        @SuppressWarnings("unchecked")
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                // Dismissed before any check, so the dialog closes even when the reply is ignored
                // or parsing throws.
                dismissProgressDialog();
                if (requestCode == REQUEST_MAIN_CODE && result != null) {
                    ResponseEntity<List<StoreMainEntity>> response = GsonUtils.parseObject(result,
                            new TypeToken<ResponseEntity<List<StoreMainEntity>>>() {
                            }.getType());
                    if (response != null) {
                        if (response.isFaile()) {
                            ToastUtil.showToast(StoreStyleMianActivity.this, response.getMsg());
                        } else {
                            if (response.getData() != null
                                    && PublicUtil.isNotEmpty(response.getData())) {
                                // Only the first StoreMainEntity is used. It is kept in a field
                                // because initBottomFragment reads it after refreshUi.
                                storeMainEntity = response.getData().get(0);
                                refreshUi();
                            } else {
                                // An empty data list is reported with the server's message, and
                                // the screen is left without a carousel or tabs.
                                ToastUtil.showToast(StoreStyleMianActivity.this, response.getMsg());
                            }
                        }
                    }
                }

            } catch (Exception e) {
                // Exceptions from refreshUi and initBottomFragment also end up here, since both
                // run inside this try block.
                dismissProgressDialog();
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            dismissProgressDialog();
            Toast.makeText(StoreStyleMianActivity.this, msg, Toast.LENGTH_SHORT).show();
        }
    };


    /**
     * 请求首页
     */
    private void doRequestMain() {
        if (PublicUtil.isNetworkConnected(this)) {
            showProgressDialog();
            // The current factory code from AppUtils is the only value sent with the main-page
            // request.
            StoreStyleService.getStoreStyleMain(StoreStyleMianActivity.this, REQUEST_MAIN_CODE, callBackHandler,
                    AppUtils.getInstance().getCurrentFactoryCode());
        } else {
            ToastUtil.showToast(StoreStyleMianActivity.this, R.string.network_not_connection);
        }
    }


    private void refreshUi() {
        if (null != storeMainEntity) {
            // Assigned before topImage.setData, so the carousel callbacks can already index into
            // the list when the widget asks for images.
            homeImgEntityList = storeMainEntity.getHomelist();
            topImage.setData(homeImgEntityList);
            initBottomFragment();
        }
    }


    /**
     * 初始化底部fragment
     */
    private void initBottomFragment() {
        viewPager.setTabBackColor(getResources().getColor(R.color.white));
        List<LabelEntity> dataList = new ArrayList<LabelEntity>();
        // Copying into a new list means a null label list makes addAll throw a
        // NullPointerException, which the catch in onSuccess absorbs.
        dataList.addAll(storeMainEntity.getLabellist());
        if (PublicUtil.isNotEmpty(dataList)) {
            List<BaseFragment> baseFragmentList = new ArrayList<BaseFragment>();
            int size = dataList.size();
            // Builds one fragment per label, each carrying its sid and title. With three labels
            // the pager gets three tabs, and only tab 0 is marked isFirst and given label 0's
            // datalist up front; the other tabs start with just their sid.
            for (int i = 0; i < size; i++) {
                StoreStyleFragment fragment = new StoreStyleFragment();
                LabelEntity labelEntity = dataList.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("sid",labelEntity.getSid());
                fragment.setMyTitle(labelEntity.getTitle());
                if (i == 0) {
                    //第一次请求数据
                    bundle.putBoolean("isFirst",true);
                    fragment.setDataList(dataList.get(0).getDatalist());
                }
                fragment.setArguments(bundle);
                baseFragmentList.add(fragment);
            }

            // Fragments are handed over only when the list is non-empty, so zero labels leave the
            // pager untouched.
            viewPager.initViewPagerFragments(baseFragmentList);
        }
    }


    /**
     * 启动活动跳转到详情
     *
     * @param position
     */
    @Override
    public void onTrueToPlay(int position) {
        // Ignores taps made before data has loaded; otherwise position is used as given to pick
        // the rid opened in StoreStyleDetailsActivity.
        if (PublicUtil.isNotEmpty(homeImgEntityList)) {
            Intent intent = new Intent(this, StoreStyleDetailsActivity.class);
            intent.putExtra("rid", homeImgEntityList.get(position).getRid());
            startActivity(intent);
        }
    }


    /**
     * 返回轮播图片地址
     *
     * @param position
     * @return
     */
    @Override
    public String onImageSwitch(int position) {
        // Returns the image URL for the requested slide, or an empty string when the list check
        // fails.
        return PublicUtil.isNotEmpty(homeImgEntityList) ?
                homeImgEntityList.get(position).getHomeimg() : "";
    }

}
