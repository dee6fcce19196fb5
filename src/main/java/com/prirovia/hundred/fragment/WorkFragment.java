/*
 * Builds the work home screen: a grid of feature shortcuts filtered by account type, and a header
 * with today's date, the current work plan or record, and an add button. onViewCreated reads the
 * company, department and store codes, the account type and the position, then builds the grid.
 * For store ("1") and manager ("2") accounts it requests the main work data. The response picks
 * between the plan widget, the plain plan text and an add prompt, and stores in mAddText which add
 * action the button currently stands for. isStoreLog switches between store and personal logs; it
 * is sent with each request and passed to launched screens, and getData and refreshUI let the host
 * re-sync after other screens return.
 */
package com.prirovia.hundred.fragment;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.prirovia.hundred.R;
import com.prirovia.hundred.hundredworkexamine.activity.WorkExamineMainActivity;
import com.lanronex.activities.activity.ActivitiesCenterActivity;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.report.activity.ReportImpActivity;
import com.lanronex.salesrank.activity.SalesRankMainActivity;
import com.lanronex.storestyle.activity.StoreStyleMianActivity;
import com.lanronex.workchart.activity.CheckWorkLogActivity;
import com.lanronex.workchart.activity.WorkChartAddActivity;
import com.lanronex.workchart.activity.WorkChartMainActivity;
import com.lanronex.workchart.entity.MainWorkDataEntity;
import com.lanronex.workchart.request.WorkChartService;
import com.lanronex.workchart.widget.WorkPlanTitleBarWidget;
import com.dradavia.yj.Util.DateUtil;
import com.dradavia.yj.Util.DimenUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.entity.WorkGvItem;
import com.dradavia.yj.fragment.BaseFragment;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.SwitchButton.ShSwitchView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Relies on the host activity for startActivityForResult with request code 1, so results of
 * launched add and chart screens go to the activity, not to this fragment.
 */
public class WorkFragment extends BaseFragment {

    // GridView图标
    private final static int[] sWorkIconId = {R.drawable.icon_work_worklog, R.drawable.icon_work_examine, R.drawable.icon_work_jiaoyan, R.drawable.icon_work_salerank, R.drawable.icon_work_elegance, R.drawable.icon_work_chart, R.drawable.icon_work_activity, R.drawable.icon_work_checklog};
    // GridView启动的页面
    private final static Class<?>[] sWorkNameList = {WorkChartMainActivity.class, WorkExamineMainActivity.class, WorkExamineMainActivity.class, SalesRankMainActivity.class, StoreStyleMianActivity.class, ReportImpActivity.class, ActivitiesCenterActivity.class, CheckWorkLogActivity.class};
    private boolean isStoreLog;// 当前工作日志为：门店/个人;true为门店
    /**
     * Grid items in display order, including blank padding items; click positions index straight
     * into this list.
     */
    private List<WorkGvItem> mWorkList;
    private BaseCommonAdapter<WorkGvItem> mWorkAdapter;
    private TextView mAddRecord_tv;
    private RelativeLayout mPositionSwitch_rl;//首页上的开关按钮布局rl,如果无权限则8
    private ShSwitchView mPositionSwitch_bt;//首页上的开关按钮
    private TextView mPositionPerson_tv;//首页顶部个人文本
    private TextView mPositionStore_tv;//首页顶部门店文本
    private TextView mWorkTitle_tv;//工作计划首页标题文本
    private View rootView;
    private GridView mWork_gv;
    private String fCode;//公司
    private String dCode;//部门
    private String sCode;//门店
    private String iType;//账号权限
    private String mPosition; //岗位(1、店长-门店；2、员工-门店；3、员工-个人)
    private String mUserName;//用户账号
    private WorkPlanTitleBarWidget mWorkPlan_widget;
    /**
     * Latest header data; onViewCreated reuses it instead of requesting again when its collist is
     * non-empty.
     */
    private MainWorkDataEntity.MainWorkDataItem mMainWorkData;
    private ScrollView mManagerPlan_view;//区长经理的工作计划
    private TextView mManagerPlan_tv;//区长经理的工作计划
    /**
     * Also acts as state: the click handler compares it with string resources, and getData and
     * refreshUI compare it with literals, to tell whether a plan or a record is to be added.
     */
    private String mAddText; //添加记录文本
    /**
     * Matched against requestCode in onSuccess; only this code is handled there.
     */
    private int REQUEST_MAIN_WORK_CODE = 1;
    private int REQUEST_MANAGER_PLAN_LIST_CODE = 2;

    // 账号类型：1、门店；2、区长；3、课程老师；4、超级用户
    private String TYPE_STORE = "1";
    private String TYPE_MANAGER = "2";
    private String TYPE_STUDY = "3";
    private String TYPE_SUPER = "4";
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                // Only the first element of data drives the header.
                if (requestCode == REQUEST_MAIN_WORK_CODE) {
                    MainWorkDataEntity planInfoData = ServiceCallBackUtil.callBackResult(result, MainWorkDataEntity.class, getActivity());
                    if (planInfoData != null && planInfoData.data != null && planInfoData.data.size() > 0) {
                        initWorkTitleView(planInfoData.data.get(0));
                    } else {
                        mAddRecord_tv.setVisibility(View.VISIBLE);
                        // Type "1" gets the add-plan label and every other type the manager work
                        // chart label; the click handler later tells the two apart by this text.
                        mAddText = ("1".equals(iType)) ? getString(R.string.add_work_plan)
                                : getString(R.string.add_manager_work_chart);
                        mAddRecord_tv.setText(mAddText);
                        mWorkPlan_widget.setData(null);
                        mWorkPlan_widget.setVisibility(View.GONE);
                        mManagerPlan_view.setVisibility(View.GONE);
                    }
                }
                // The progress dialog is dismissed only on success; onFail just shows the server
                // message as a toast.
                dismissProgressDialog();
            } catch (Exception e) {
            }
        }

        @Override
        public void onFail(int requestCode, String msg) {
            ToastUtil.showToast(getActivity(), msg);
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent, so the layout's own root is returned as the view.
        rootView = inflater.inflate(R.layout.frag_main_work, null);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Read once per view creation and then sent with every header request.
        fCode = AppUtils.getInstance().getFactotyCode();
        dCode = AppUtils.getInstance().getDcode();
        sCode = AppUtils.getInstance().getScode();
        iType = AppUtils.getInstance().getItype();
        mPosition = AppUtils.getInstance().getPosition();
        mUserName = SharedPreferencesUtil.getString(getActivity(), "account");

        LinearLayout title_ll = (LinearLayout) view.findViewById(R.id.main_work_title_ll);
        // Only on API 19 and above are the title bar's layout params replaced (match parent by
        // wrap content) and 22dp of top padding added.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout
                .LayoutParams.WRAP_CONTENT);
            title_ll.setLayoutParams(lp);
            title_ll.setPadding(0, DimenUtils.dip2px(getActivity(), 22), 0, 0);
        }

        mPositionSwitch_rl = (RelativeLayout) view.findViewById(R.id.frag_work_main_switch_rl);
        mPositionSwitch_bt = (ShSwitchView) view.findViewById(R.id.frag_work_main_switch_bt);
        mPositionPerson_tv = (TextView) view.findViewById(R.id.frag_work_main_person_tv);
        mPositionStore_tv = (TextView) view.findViewById(R.id.frag_work_main_store_tv);
        mWorkTitle_tv = (TextView) view.findViewById(R.id.frag_work_main_title_tv);

        mPositionSwitch_bt.setOnSwitchStateChangeListener(new ShSwitchView.OnSwitchStateChangeListener() {
            @Override
            public void onSwitchStateChange(boolean isOn) {
                // The switch is inverted: on means personal. For example isOn true gives
                // isStoreLog false, the personal title, the person label shown, the store label
                // hidden, and a new request with flag 0.
                isStoreLog = !isOn;
                mWorkTitle_tv.setText((isStoreLog) ? getString(R.string.main_work_store_title)
                        : getString(R.string.main_work_person_title));
                mPositionPerson_tv.setVisibility((isOn) ? View.VISIBLE : View.GONE);
                mPositionStore_tv.setVisibility((!isOn) ? View.VISIBLE : View.GONE);
                doRequestGetMainWorkData();
            }
        });
        //工作日志顶部模块
        TextView time_tv = (TextView) view.findViewById(R.id.fg_main_work_time_tv);
        mAddRecord_tv = (TextView) view.findViewById(R.id.fg_main_work_addRecord_tv);
        // Today's date as month and day only, in the pattern "M月d日".
        time_tv.setText(DateUtil.timeFormatString("M月d日", new Date().getTime()));
        mAddRecord_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Store accounts send add_work_data_name 2 when the label is add_work_record and 1
                // otherwise. Managers send 1 when the label is the manager chart text and 2
                // otherwise. Other types do nothing on click.
                if ("1".equals(iType)) {
                    Intent intent = new Intent(getActivity(), WorkChartAddActivity.class);
                    if (getString(R.string.add_work_record).equals(mAddText)) {
                        intent.putExtra("add_work_data_name", 2);
                        intent.putExtra("is_work_store", isStoreLog);
                    } else {
                        intent.putExtra("add_work_data_name", 1);
                        intent.putExtra("is_work_store", isStoreLog);
                    }
                    getActivity().startActivityForResult(intent, 1);
                } else if ("2".equals(iType)) {
                    Intent intent = new Intent(getActivity(), WorkChartAddActivity.class);
                    if (getString(R.string.add_manager_work_chart).equals(mAddText)) {
                        intent.putExtra("add_work_data_name", 1);
                    } else {
                        intent.putExtra("add_work_data_name", 2);
                    }
                    intent.putExtra("is_work_store", isStoreLog);
                    getActivity().startActivityForResult(intent, 1);
                }
            }
        });
        // Must be bound before initWorkGv, which sets its adapter; initWorkGv also uses the switch
        // views bound above.
        mWork_gv = (GridView) view.findViewById(R.id.main_work_gv);
        //内容
        initWorkGv();

        //工作计划模块
        mWorkPlan_widget = (WorkPlanTitleBarWidget) view.findViewById(R.id.frag_main_work_plan_content);
        // Both plan views stay hidden until initWorkTitleView decides which one to show.
        mWorkPlan_widget.setVisibility(View.GONE);
        //区长首页的工作计划
        mManagerPlan_view = (ScrollView) view.findViewById(R.id.frag_work_manager_work_plan);
        mManagerPlan_tv = (TextView) view.findViewById(R.id.frag_work_manager_work_plan_tv);
        mManagerPlan_view.setVisibility(View.GONE);

        // Only store and manager accounts get the add button and a data request. initWorkGv has
        // already set isStoreLog, so a store account's title here matches the switch.
        if (TYPE_STORE.equals(iType) || TYPE_MANAGER.equals(iType)) {
            mAddRecord_tv.setVisibility(View.VISIBLE);
            mWorkTitle_tv.setText((TYPE_MANAGER.equals(iType)) ? getString(R.string.main_work_title)
                    : ((isStoreLog) ? getString(R.string.main_work_store_title)
                    : getString(R.string.main_work_person_title)));
            // A cached item with a non-empty collist is redrawn without a network call; otherwise
            // the data is fetched.
            if (mMainWorkData == null || !PublicUtil.isNotEmpty(mMainWorkData.collist)) {
                doRequestGetMainWorkData();
            } else {
                initWorkTitleView(mMainWorkData);
            }
        } else {
            mAddRecord_tv.setVisibility(View.GONE);
            mWorkTitle_tv.setText(getString(R.string.main_work));
        }

        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Builds one item per entry from the parallel icon, activity and title arrays by shared index,
     * so main_work_gv_title needs at least as many entries as sWorkIconId (eight).
     */
    private void initWorkGv() {
        mWorkList = new ArrayList<>();
        String[] workTitle = getActivity().getResources().getStringArray(R.array.main_work_gv_title);
        for (int i = 0; i < sWorkIconId.length; i++) {
            WorkGvItem item = new WorkGvItem();
            item.iconId = sWorkIconId[i];
            item.cls = sWorkNameList[i];
            item.title = workTitle[i];
            mWorkList.add(item);
        }
        //存店长
        if (TYPE_STORE.equals(iType)) {
            // Removals go from the highest index down so earlier indices stay valid; a store
            // account keeps indices 0, 3, 4, 5 and 6 (five items).
            mWorkList.remove(7);
            mWorkList.remove(2);
            mWorkList.remove(1);
            //如果不是员工-个人的权限，需要进行显示工作记录的切换
            if (!"3".equals(mPosition)) {
                isStoreLog = true;
                mPositionSwitch_rl.setVisibility(View.VISIBLE);
                mPositionSwitch_bt.setOn((isStoreLog) ? false : true);
            } else {
                isStoreLog = false;
            }
            //区长
        } else if (TYPE_MANAGER.equals(iType)) {
            //销售排行
            mWorkList.remove(3);
            mWorkList.remove(2);
            // A manager keeps indices 0, 4, 5, 6 and 7 (five items).
            mWorkList.remove(1);
            //课程老师权限
        } else if (TYPE_STUDY.equals(iType)) {
            mWorkList.remove(7);
            //销售排行
            mWorkList.remove(3);
            // A course-teacher account keeps indices 1, 4, 5 and 6 (four items).
            mWorkList.remove(2);
            //工作记录
            mWorkList.remove(0);
        } else if (TYPE_SUPER.equals(iType)) {
            mWorkList.remove(7);
            //销售排行
            mWorkList.remove(3);
            // A super account keeps indices 2, 4, 5 and 6; any other type keeps all eight.
            mWorkList.remove(1);
            mWorkList.remove(0);
        }

        // 用空白项补齐到3的倍数
        int length = mWorkList.size();
        // Rounds up to a full row of three: 5 gives 5 + 3 - 2 = 6 (one blank), 4 gives 6 (two
        // blanks), 8 gives 9, and 6 stays 6.
        int temp = (length % 3 == 0) ? length : length + 3 - length % 3;
        for (int i = length; i < temp; i++) {
            WorkGvItem item = new WorkGvItem();
            item.title = "";
            item.iconId = R.drawable.bg_white;
            item.index = i;
            mWorkList.add(item);
        }

        // Each cell shows only the item's icon and title, so blank items render as a white image
        // with no text.
        mWorkAdapter = new BaseCommonAdapter<WorkGvItem>(getActivity(), mWorkList, R.layout.item_fragment_work_gv) {
            @Override
            public void convert(ViewHolder holder, WorkGvItem item, int position) {
                ImageView work_iv = holder.getView(R.id.item_fragment_work_iv);
                TextView work_tv = holder.getView(R.id.item_fragment_work_tv);
                work_iv.setImageResource(item.iconId);
                work_tv.setText(item.title);
            }
        };
        mWork_gv.setAdapter(mWorkAdapter);
        mWork_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Padding items have no cls, so clicks on them do nothing.
                WorkGvItem item = mWorkList.get(position);
                if (item != null && item.cls != null && item.title != null) {
                    // Only the work chart screen gets isStoreLog and is started for a result
                    // through the activity; the rest are started plainly.
                    if (item.cls == WorkChartMainActivity.class) {
                        Intent intent = new Intent(mContext, item.cls);
                        intent.putExtra("is_work_store", isStoreLog);
                        getActivity().startActivityForResult(intent, 1);
                    } else {
                        startActivity(new Intent(mContext, item.cls));
                    }
                }
            }
        });
    }

    /**
     * 工作计划及存店长工作记录TitleBar
     */
    private void doRequestGetMainWorkData() {
        // The last argument is 1 for the store log and 0 for the personal log for store accounts,
        // and an empty string for every other type; the date is the current time.
        WorkChartService.getMainWorkRecordInfo(AppUtils.getInstance().getApplication(), REQUEST_MAIN_WORK_CODE, callBackHandler,
                fCode, dCode, sCode, iType, DateUtil.getCurrentTime(), mUserName,
                (TYPE_STORE.equals(iType)) ? ((isStoreLog) ? 1 : 0) : "");
    }

    /**
     * Caches the item, then shows the chart widget when collist has entries, otherwise the plan
     * text when sdesc is set, otherwise neither plus the add-plan prompt.
     */
    private void initWorkTitleView(MainWorkDataEntity.MainWorkDataItem data) {
        mMainWorkData = data;
        // For managers the plan text is copied into sdesc and hassummary is forced to "0", so when
        // a plan exists the add-record button stays visible.
        if ("2".equals(iType)) {
            mMainWorkData.sdesc = mMainWorkData.workPlan;
            mMainWorkData.hassummary = "0";
        }
        if ((mMainWorkData.collist != null && mMainWorkData.collist.size() != 0)
                || !TextUtils.isEmpty(mMainWorkData.sdesc)) {
            if (mMainWorkData.collist != null && mMainWorkData.collist.size() > 0) {
                mWorkPlan_widget.setVisibility(View.VISIBLE);
                mManagerPlan_view.setVisibility(View.GONE);
                mWorkPlan_widget.setData(mMainWorkData.collist);
                // A summary flag of "1" hides the add button, since the day's record already
                // exists.
                mAddRecord_tv.setVisibility(("1".equals(mMainWorkData.hassummary)) ? View.GONE : View.VISIBLE);
                // Once a plan exists the button means adding a record, which the click handler and
                // refreshUI read from mAddText.
                mAddText = AppUtils.getInstance().getApplication().getString(R.string.add_work_record);
            } else if ((mMainWorkData.collist == null || mMainWorkData.collist.size() == 0)
                    && !TextUtils.isEmpty(mMainWorkData.sdesc)) {
                mWorkPlan_widget.setVisibility(View.GONE);
                mManagerPlan_view.setVisibility(View.VISIBLE);
                mManagerPlan_tv.setText(mMainWorkData.sdesc);
                mAddRecord_tv.setVisibility(("1".equals(mMainWorkData.hassummary)) ? View.GONE : View.VISIBLE);
                mAddText = AppUtils.getInstance().getApplication().getString(R.string.add_work_record);
            }
        } else {
            mWorkPlan_widget.setVisibility(View.GONE);
            mManagerPlan_view.setVisibility(View.GONE);
            mAddRecord_tv.setVisibility(View.VISIBLE);
            mAddText = ("1".equals(iType)) ? getString(R.string.add_work_plan)
                    : getString(R.string.add_manager_work_chart);
        }
        mAddRecord_tv.setText(mAddText);
    }

    /**
     * Lets the host push the store or personal choice back in. The view checks let it run before
     * the views are bound, though mWorkTitle_tv is updated only when the switch exists.
     */
    public void getData(boolean isStore, boolean havePlan) {
        if (isStoreLog != isStore) {
            isStoreLog = isStore;
            if (mPositionSwitch_bt != null) {
                // Inverted again because the switch's on state means personal.
                mPositionSwitch_bt.setOn(!isStoreLog);
                mWorkTitle_tv.setText((isStoreLog) ? getString(R.string.main_work_store_title)
                        : getString(R.string.main_work_person_title));
            }
            if (mPositionPerson_tv != null) {
                mPositionPerson_tv.setVisibility((isStoreLog) ? View.GONE : View.VISIBLE);
            }
            if (mPositionStore_tv != null) {
                mPositionStore_tv.setVisibility((!isStoreLog) ? View.GONE : View.VISIBLE);
            }
            doRequestGetMainWorkData();
        } else if (("+添加工作计划").equals(mAddText) && havePlan) {
            doRequestGetMainWorkData();
        }
    }

    public void refreshUI() {
        // Refetches in every state except when the button offers to add a record, that is, when a
        // plan is already shown and only the record is missing.
        if (!("+添加工作记录").equals(mAddText)) {
            doRequestGetMainWorkData();
        }
    }
}
