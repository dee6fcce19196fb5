/*
 * Keyword search over the micro-course list, built by overriding the hooks of
 * BaseCommonSearchActivity. The search request sends a label id and a factory code, both read from
 * the launching intent and cached, together with the keyword and paging values to
 * getCourseListInfo. Responses are parsed into a list of CourseItemEntity. Each row shows a price
 * or a time depending on itype, plus a badge for the content type. Tapping a row opens
 * LittleCourseDetailActivity with the course id, the title and the same factory code.
 */
package com.lanronex.litlecourse.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.lanronex.litlecourse.R;
import com.lanronex.litlecourse.entity.CourseItemEntity;
import com.lanronex.litlecourse.request.LittleCourseService;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.activity.BaseCommonSearchActivity;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;

import java.util.List;

/**
 * 描述： 微课列表搜索页面<br>
 */

public class CourseListSearchActivity extends BaseCommonSearchActivity<CourseItemEntity> {
    /**
     * Null means the extra has not been read yet; a missing extra becomes "", so the lookup
     * happens only once.
     */
    private String mLabelId;
    /**
     * Has no empty fallback, so it stays null when the extra is absent and is looked up again on
     * each search.
     */
    private String mFCode;
    private ResponseEntity<List<CourseItemEntity>> mResponse;

    @Override
    public void setSearchHint(EditText searchEdit) {
        super.setSearchHint(searchEdit);
        searchEdit.setHint("请输入关键词");
    }

    @Override
    public void doRequestSearch(int requestCode, EntityCallbackHandler callBackHandler,
                                String keyWord, String pageid, String pagesize) {
        // Lazy read on the first search, so the intent is checked only when a request is actually
        // made.
        if (mLabelId == null) {
            mLabelId = getIntent().getStringExtra("course_label_id");
            if (TextUtils.isEmpty(mLabelId)) {
                mLabelId = "";
            }
        }

        if (mFCode == null){
            mFCode = getIntent().getStringExtra("factory_code");
        }
        LittleCourseService.getCourseListInfo(this, requestCode, callBackHandler, mFCode, mLabelId, keyWord, pageid, pagesize);
    }

    @Override
    public int getAdapterLayoutId() {
        return R.layout.item_course_list;
    }

    @Override
    public ResponseEntity<List<CourseItemEntity>> getJsonResult(String result) {
        // The anonymous TypeToken subclass keeps the nested generic type so Gson can build the
        // list of CourseItemEntity.
        mResponse = GsonUtils.parseObject(result, new TypeToken<ResponseEntity<List<CourseItemEntity>>>() {
        }.getType());
        return mResponse;
    }

    @Override
    public void bindAdapterView(ViewHolder holder, final CourseItemEntity item, int position) {
        ImageView course_iv = (ImageView) holder.getView(R.id.item_course_list_iv);
        ImageUtil.setImageToUrl(this, course_iv, item.imgurl);
        holder.setText(R.id.item_course_list_title_tv, item.title);

        TextView des_tv = (TextView) holder.getView(R.id.item_course_list_des_tv);//描述
        TextView type_tv = (TextView) holder.getView(R.id.item_course_list_type_tv);//状态
        TextView top_tv = (TextView) holder.getView(R.id.item_course_list_topType_tv);//course 类型

        // Types 1 and 2 show the price. A price above 0 shows "¥" plus the price in red, and 0 or
        // less shows "免费" in green, followed by the lesson count. For example, price 0 with
        // dircount 5 shows "免费" and "共有5课时".
        if (item.itype == 1 || item.itype == 2){//免费 收费
            if (item.price > 0){//收费
                type_tv.setTextColor(getResources().getColor(R.color.title_red));
                type_tv.setText("¥" + item.price);
            } else {//免费
                type_tv.setTextColor(getResources().getColor(R.color.green));
                type_tv.setText("免费");
            }
            des_tv.setVisibility(View.VISIBLE);
            des_tv.setText("共有" + item.dircount + "课时");

        } else if (item.itype == 3){//直播
            type_tv.setTextColor(getResources().getColor(R.color.text_live));
            type_tv.setText("直播时间:" + item.livetime);
            des_tv.setVisibility(View.GONE);
        } else if (item.itype == 4){//线下课
            type_tv.setTextColor(getResources().getColor(R.color.text_off_line));
            type_tv.setText("开课时间:" + item.livetime);
            des_tv.setVisibility(View.GONE);
        }

        // contenttype is compared as a string; any value other than "1" or "2", including null,
        // gets the "other" text and background.
        if ("1".equals(item.contenttype)){//video
            top_tv.setText(getString(R.string.course_video));
            top_tv.setBackgroundResource(R.drawable.course_video_shape);
        } else if ("2".equals(item.contenttype)){//voice
            top_tv.setText(getString(R.string.course_voice));
            top_tv.setBackgroundResource(R.drawable.course_vioce_shape);
        } else {//other
            top_tv.setText(getString(R.string.course_other));
            top_tv.setBackgroundResource(R.drawable.course_other_shape);
        }

        LinearLayout rootView = (LinearLayout) holder.getView(R.id.item_course_list_rootView);
        // A new listener is set on every bind and captures this row's final item, so a reused row
        // opens the course it currently shows.
        rootView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {//详情
                Intent intent = new Intent(CourseListSearchActivity.this, LittleCourseDetailActivity.class);
                intent.putExtra("little_course_id", item.cid);
                intent.putExtra("little_course_title", item.title);
                // Passes on the cached factory code, which may be null if the launching intent had
                // no "factory_code" extra.
                intent.putExtra("factory_code", mFCode);
                startActivity(intent);
            }
        });
    }

}
