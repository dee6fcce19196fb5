/*
 * Shows a paged grid of store-style entries for the category in the "sid" argument, inside a
 * pull-to-refresh scroll view. onCreateView inflates the layout once and wires up the refresh
 * listener and the adapter. onViewCreated reads the arguments and either shows data already passed
 * in through setDataList or starts the first request. Pull-down reloads from page 1 and pull-up
 * asks for the next page, both through doRequestStore. callBackHandler merges the reply into
 * dataList, the list the adapter draws from. The listener and the callback share aPageBegin and
 * isRefresh.
 */
package com.lanronex.storestyle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.storestyle.R;
import com.lanronex.storestyle.activity.StoreStyleDetailsActivity;
import com.lanronex.storestyle.entity.DateContentEntity;
import com.lanronex.storestyle.request.StoreStyleService;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.fragment.BaseFragment;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseGirdView.BaseGridView;
import com.dradavia.yj.widget.pulltorefresh.PullToRefreshBase;
import com.dradavia.yj.widget.pulltorefresh.PullToRefreshScrollView;

import java.util.ArrayList;
import java.util.List;

/**
 * 门店风采子Fragment
 */
public class StoreStyleFragment extends BaseFragment{
    /**
     * Kept across onCreateView calls so the inflated views, adapter and loaded items survive when
     * the fragment's view is requested again.
     */
    private View rootView;
    private PullToRefreshScrollView refresh_layout;
    private BaseGridView storeStyleListView;
    private BaseCommonAdapter adapter ;
    private TextView product_main_emptyView ;
    /**
     * The callback only handles replies that carry this code.
     */
    private final int REQUEST_LIST_CODE=1 ;
    /**
     * Backing list handed to the adapter; it is only changed in place, so notifyDataSetChanged is
     * enough to show new rows.
     */
    private List<DateContentEntity> dataList =new ArrayList<>();
    /**
     * Page numbers start at 1; each page asks for aPageSize (10) items.
     */
    private int aPageBegin = 1 ;
    private int aPageSize = 10 ;
    private String sid ;
    /**
     * Set from the arguments; true means the items come from setDataList and no request is made on
     * view creation.
     */
    private boolean isFirst =false ;
    /**
     * Stops a second automatic request when onViewCreated runs again for the cached view.
     */
    private boolean hasViewCreated =false ;
    /**
     * Starts true, so the first automatic load counts as a refresh and a failure never moves the
     * page below 1.
     */
    private boolean isRefresh =true ;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views are looked up only on the first call; later calls return the same tree.
        if(rootView==null){
            // Inflated with no parent, so the layout's root params are not taken from the
            // container.
            rootView=inflater.inflate(R.layout.frag_store_style,null);
            refresh_layout= (PullToRefreshScrollView) rootView.findViewById(R.id.refresh_layout) ;
            storeStyleListView= (BaseGridView) rootView.findViewById(R.id.myGridView) ;
            product_main_emptyView =(TextView) rootView.findViewById(R.id.product_main_emptyView) ;
            // Hidden until a reply shows there is nothing to list.
            product_main_emptyView.setVisibility(View.GONE);
            initEvent();
            initAdapter();
        }
        return rootView ;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getArguments() must be set before the fragment is attached; "sid" is the label's id.
        sid = getArguments().getString("sid");
        // Bundle.getBoolean returns false when the key is absent, which leads to a request.
        isFirst = getArguments().getBoolean("isFirst");
        // The list already holds what setDataList added, so only a redraw is needed.
        if(isFirst){
            adapter.notifyDataSetChanged();
        }else if(!hasViewCreated){
            doRequestStore();
        }
        hasViewCreated=true ;
    }

    /**
     * Appends to the backing list without notifying the adapter; null or empty input is ignored.
     */
    public void setDataList(List<DateContentEntity> listMes) {
        if (PublicUtil.isNotEmpty(listMes)) {
            this.dataList.addAll(listMes);
        }
    }


    private void initAdapter(){  //设置Adapter
        // Each row shows a 350x220 image, a title and an address from one DateContentEntity.
        adapter =new BaseCommonAdapter<DateContentEntity>(mContext,dataList,R.layout.adapter_store_style) {
            @Override
            public void convert(ViewHolder holder, final DateContentEntity o, int position) {
                LinearLayout storeLayouyt= (LinearLayout) holder.getView(R.id.storeLayouyt) ;
                ImageView storeStyleImg= (ImageView) holder.getView(R.id.storeStyleImg) ;
                TextView storeStyleTitle= (TextView) holder.getView(R.id.storeStyleTitle) ;
                TextView storeLocation= (TextView) holder.getView(R.id.storeLocation) ;
                ImageUtil.setImageToUrl350x220(mContext,storeStyleImg,o.getImgurl());
                storeStyleTitle.setText(o.getTitle());
                storeLocation.setText(o.getAddress());
                storeLayouyt.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //点击门店跳转详情页面
                        Intent intent =new Intent(mContext, StoreStyleDetailsActivity.class);
                        // The detail screen is given only the entry's rid.
                        intent.putExtra("rid",o.getRid());
                        startActivity(intent);
                    }
                });
            }
        };
        storeStyleListView.setAdapter(adapter);
    }

    private void initEvent(){  //设置控件Event
        refresh_layout.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ScrollView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase refreshView) {
                // A pull-down always restarts at page 1 and marks the reply as a replacement of
                // the list.
                aPageBegin =1 ;
                isRefresh =true ;
                // Turns pull-up back on after an empty load-more switched it off.
                refresh_layout.setMode(PullToRefreshBase.Mode.BOTH);
                doRequestStore();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase refreshView) {
                // The page number is raised before the reply arrives and is lowered again on
                // failure, so a failed load-more retries that page on the next pull.
                aPageBegin++ ;  //加载更多
                // Marks the reply to be appended and any failure to undo the page increment.
                isRefresh =false ;
                doRequestStore();
            }
        });
    }

    /**
     * With no network only a toast is shown and the pull-to-refresh spinner is completed on this
     * path.
     */
    private void doRequestStore(){  //请求门店风采数据
        // When connected, the request sends fcode, sid, an empty keyword, the page and the page
        // size, in the order of StoreStyleUrl.STORE_SYLE_LIST_PARM, and the reply goes to
        // callBackHandler.
        if (PublicUtil.isNetworkConnected(mContext)) {
            /**
             * @param outerContext
             *            调用的Activity
             * @param resquestCode
             *            请求来源
             * @param parseCallback
             *            解析完成回调
             * @param fcode
             *            区域编码
             * @param sid
             *            门店风采类型
             * @param keyword
             *            搜索关键字
             * @param pageid
             *            当前页
             * @param pagesize
             *            每页显示数量
             */
            StoreStyleService.getStoreStyleList(mContext,REQUEST_LIST_CODE,callBackHandler,AppUtils.getInstance().getCurrentFactoryCode(),sid,"",aPageBegin,aPageSize);
        } else {
            // Undoes the pull-up increment, e.g. page 3 goes back to 2, so the next pull retries
            // it.
            if(!isRefresh){
                aPageBegin-- ;
            }
            refresh_layout.onRefreshComplete();
            ToastUtil.showToast(mContext, R.string.network_not_connection);
        }
    }

    /**
     * Handles the list reply; each path first stops the refresh spinner.
     */
    private EntityCallbackHandler callBackHandler =new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try{
                // Done first so the spinner stops even when parsing below throws.
                refresh_layout.onRefreshComplete();
                if (requestCode == REQUEST_LIST_CODE){
                    if ((result != null)) {
                        // Parses the body into a response wrapping a list of entries.
                        ResponseEntity<List<DateContentEntity>> responseEntity = GsonUtils.parseObject(result, new TypeToken<ResponseEntity<List<DateContentEntity>>>() {
                        }.getType());
                        if (responseEntity != null) {
                            if (responseEntity.isFaile()) {  //服务器返回错误信息
                                // A server error on load-more rolls the page back, as on a network
                                // failure.
                                if(!isRefresh){
                                    aPageBegin-- ;
                                }
                                ToastUtil.showToast(mContext, responseEntity.getMsg());
                            } else {
                                if (responseEntity.getData() != null && PublicUtil.isNotEmpty(responseEntity.getData())) {  //解析成功且服务器返回数据不为空
                                    product_main_emptyView.setVisibility(View.GONE);
                                    // The list is cleared only once new data has arrived, so an
                                    // empty or failed refresh keeps the old items.
                                    if(isRefresh){  //如果是下啦则清空数据重新加载
                                        dataList.clear();
                                    }
                                    // With pages of 10, loading page 2 appends items 11 to 20
                                    // after the first ten.
                                    dataList.addAll(responseEntity.getData());
                                    adapter.notifyDataSetChanged();
                                } else {  //服务器返回数据为空
                                    // The empty view appears only when nothing at all has been
                                    // loaded.
                                    if(PublicUtil.isNotEmpty(dataList)){
                                        product_main_emptyView.setVisibility(View.GONE);
                                    }else {
                                        product_main_emptyView.setVisibility(View.VISIBLE);
                                    }
                                    // The page stays at the empty number; pull-up is disabled
                                    // until the next pull-down resets the mode and the page.
                                    if(!isRefresh){  //加载更多时没有更多数据
                                        refresh_layout.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                                        ToastUtil.showToast(mContext,R.string.not_more_data);
                                    }
                                }
                            }
                        }
                    }
                }
            }catch (Exception e){
                // Any parse or UI error is printed and dropped; the list stays as it was.
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            refresh_layout.onRefreshComplete();
            // A failed load-more gives back its page number.
            if(!isRefresh){
                aPageBegin-- ;
            }
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
        }
    };
}
