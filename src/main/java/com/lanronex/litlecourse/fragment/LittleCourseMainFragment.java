/*
 * Runs the 微课 home screen: a carousel of home images, a grid of labels and a list of classes, all
 * filled from a single request. onViewCreated reads the current factory code, wires up the views
 * and adapters in initView, and then starts the request. The callback fills three lists in place,
 * and the carousel, grid adapter and list adapter read from those same lists. Clicking a carousel
 * image or a class opens the course detail screen, and clicking a label opens that label's course
 * list. The factory code is passed along each time.
 */
package com.lanronex.litlecourse.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.lanronex.base.utils.AppUtils;
import com.lanronex.litlecourse.R;
import com.lanronex.litlecourse.activity.CoursesListActivity;
import com.lanronex.litlecourse.activity.LittleCourseDetailActivity;
import com.lanronex.litlecourse.adapter.CourseLabelListAdapter;
import com.lanronex.litlecourse.constants.LittleCourseConstant;
import com.lanronex.litlecourse.entity.CourseItemEntity;
import com.lanronex.litlecourse.entity.MainCourseEntity;
import com.lanronex.litlecourse.request.LittleCourseService;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.fragment.BaseFragment;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseCustomView.SwitchImgWidget;
import com.dradavia.yj.widget.BaseGirdView.BaseGridView;
import com.dradavia.yj.widget.BaseListView.BaseListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 微课首页: home images, the label grid (opens a label's course list) and the class list (opens a
 * course's detail), from microclass/mainpage.
 */
public class LittleCourseMainFragment extends BaseFragment {
    /**
     * Tags the request so the callback can tell its result apart.
     */
    private int REQUEST_GET_MAIN_CODE = 1;
    /**
     * Read once in onViewCreated, before the request, and passed to every screen opened from here.
     */
    private String mFCode;
    private SwitchImgWidget<MainCourseEntity.HomeTitleItem> mHome_widget;
    /**
     * These three lists are shared with the carousel and the adapters; the callback clears and
     * refills them in place, so they must not be reassigned.
     */
    private List<MainCourseEntity.HomeTitleItem> mHomeList = new ArrayList<>();
    private List<MainCourseEntity.LabelListItem> mLabelList = new ArrayList<>();
    private List<CourseItemEntity> mClassList = new ArrayList<>();
    private BaseCommonAdapter<MainCourseEntity.LabelListItem> mLabelAdapter;
    private CourseLabelListAdapter mClassAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null parent, so the root view's own layout attributes from the XML are
        // not applied.
        return inflater.inflate(R.layout.frag_course_main, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Read before initView and the request, because both the click handlers and the request
        // use it.
        mFCode = AppUtils.getInstance().getCurrentFactoryCode();
        initView(view);
        doRequestGetMainData();
    }

    private void initView(View view) {
        mHome_widget = (SwitchImgWidget<MainCourseEntity.HomeTitleItem>) view.findViewById(R.id.course_main_home_widget);
        mHome_widget.setImageHeight(0.5f);
        mHome_widget.setOnTrueToPlayListener(new SwitchImgWidget.OnTrueToPlayListener() {
            @Override
            public void onTrueToPlay(int position) {
                // Carousel clicks open the detail screen with an empty title, unlike class clicks,
                // which pass the course title.
                startCourseDetail(mHomeList.get(position).cid, "");
            }

            @Override
            public String onImageSwitch(int position) {
                // The carousel asks for each image address by position from mHomeList.
                return mHomeList.get(position).homeimg;
            }
        });

        BaseGridView label_gv = (BaseGridView) view.findViewById(R.id.course_main_label_gv);
        mLabelAdapter = new BaseCommonAdapter<MainCourseEntity.LabelListItem>(mContext, mLabelList, R.layout.item_course_label) {
            @Override
            public void convert(ViewHolder holder, MainCourseEntity.LabelListItem item, int position) {
                // zhanwei288 is shown until the label image loads.
                ImageUtil.setHolderImageToUrl(mContext, (ImageView) holder.getView(R.id.item_course_label_iv), item.imgurl, R.drawable.zhanwei288);
                holder.setText(R.id.item_course_label_tv, item.title);
            }
        };
        label_gv.setAdapter(mLabelAdapter);
        label_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                Intent intent = new Intent(mContext, CoursesListActivity.class);
                // A label opens its course list with its sid, its title and the factory code.
                intent.putExtra(LittleCourseConstant.COURSE_LABEL_ID, mLabelList.get(position).sid);
                intent.putExtra(LittleCourseConstant.COURSE_LABEL_TITLE, mLabelList.get(position).title);
                intent.putExtra(LittleCourseConstant.FACTORY_CODE, mFCode);
                startActivity(intent);
            }
        });

        BaseListView class_lv = (BaseListView) view.findViewById(R.id.course_main_class_lv);
        mClassAdapter = new CourseLabelListAdapter(mClassList, mContext);
        class_lv.setAdapter(mClassAdapter);
        class_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                startCourseDetail(mClassList.get(position).cid, mClassList.get(position).title);
            }
        });
    }

    private void startCourseDetail(String cid, String title) {
        Intent intent = new Intent(mContext, LittleCourseDetailActivity.class);
        intent.putExtra(LittleCourseConstant.LITTLE_COURSE_ID, cid);
        intent.putExtra(LittleCourseConstant.LITTLE_COURSE_TITLE, title);
        intent.putExtra(LittleCourseConstant.FACTORY_CODE, mFCode);
        startActivity(intent);
    }

    private void doRequestGetMainData() {
        // Each callback path below dismisses this dialog.
        showProgressDialog();
        LittleCourseService.getMainLittleCourseInfo(mContext, REQUEST_GET_MAIN_CODE, callBackHandler, mFCode);
    }

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            // Results that arrive after the fragment has been detached are dropped without
            // touching the views, but the dialog is still dismissed.
            if (requestCode == REQUEST_GET_MAIN_CODE && isAdded()) {
                MainCourseEntity mainData = ServiceCallBackUtil.callBackResult(result, MainCourseEntity.class, mContext);
                // Only the first data item is used. A null or empty data list leaves all three
                // lists as they were.
                if (mainData != null && mainData.data != null && mainData.data.size() > 0) {
                    MainCourseEntity.MainCourseDataItem item = mainData.data.get(0);
                    mHomeList.clear();
                    // A missing section leaves its list empty after the clear.
                    if (item.homelist != null) {
                        mHomeList.addAll(item.homelist);
                    }
                    // The carousel gets the refilled list again, while the grid and list adapters
                    // only need a change notification.
                    mHome_widget.setData(mHomeList);
                    mLabelList.clear();
                    if (item.labellist != null) {
                        mLabelList.addAll(item.labellist);
                    }
                    mLabelAdapter.notifyDataSetChanged();
                    mClassList.clear();
                    if (item.classlist != null) {
                        mClassList.addAll(item.classlist);
                    }
                    mClassAdapter.notifyDataSetChanged();
                }
            }
            dismissProgressDialog();
        }

        @Override
        public void onFail(int requestCode, String msg) {
            // The failure message is shown as a toast, and the lists keep their previous contents.
            ToastUtil.showToast(mContext, msg);
            dismissProgressDialog();
        }
    };
}
