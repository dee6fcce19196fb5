/*
 * Specializes the shared keyword search screen for store-style items by supplying four hooks.
 * These hooks issue a search page request, name the row layout to inflate, parse the JSON reply,
 * and fill and wire each row. Tapping a row opens StoreStyleDetailsActivity for that item's rid.
 */
package com.lanronex.storestyle.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.storestyle.R;
import com.lanronex.storestyle.entity.DateContentEntity;
import com.lanronex.storestyle.request.StoreStyleService;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.activity.BaseCommonSearchActivity;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;

import java.util.List;

/**
 * 商铺风采搜索
 */
public class StoreStyleSearchActivity extends BaseCommonSearchActivity<DateContentEntity> {

    @Override
    public void doRequestSearch(int requestCode, EntityCallbackHandler callBackHandler, String keyWord, String pageid,
                                String pagesize) {
        // Sends the current factory code and an empty string in the second slot. After those come
        // the keyword and the paging values, exactly as the base class supplies them.
        StoreStyleService.getStoreStyleList(this, requestCode, callBackHandler,
                AppUtils.getInstance().getCurrentFactoryCode(), "", keyWord, pageid, pagesize);
    }

    @Override
    public int getAdapterLayoutId() {
        return R.layout.adapter_store_style;
    }

    @Override
    public ResponseEntity<List<DateContentEntity>> getJsonResult(String result) {

        // The anonymous TypeToken subclass keeps the full generic type, so Gson can build the
        // nested list of DateContentEntity.
        ResponseEntity<List<DateContentEntity>> response = GsonUtils.parseObject(result, new TypeToken<ResponseEntity<List<DateContentEntity>>>() {
        }.getType());
        return response;
    }

    @Override
    public void bindAdapterView(ViewHolder holder, final DateContentEntity item, int position) {

        LinearLayout storeLayouyt = holder.getView(R.id.storeLayouyt);
        ImageView storeStyleImg = holder.getView(R.id.storeStyleImg);
        TextView storeStyleTitle = holder.getView(R.id.storeStyleTitle);
        TextView storeLocation = holder.getView(R.id.storeLocation);


        ImageUtil.setImageToUrlEmpty(this, storeStyleImg, item.getImgurl());
        storeStyleTitle.setText(item.getTitle());
        storeLocation.setText(item.getAddress());


        // item is declared final so this listener can capture it. Each click opens the details of
        // the entity bound to this row, looked up by its rid rather than by position.
        storeLayouyt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(StoreStyleSearchActivity.this, StoreStyleDetailsActivity.class);
                intent.putExtra("rid", item.getRid());
                startActivity(intent);
            }
        });

    }

}
