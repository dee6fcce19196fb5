/*
 * Loads one group-buy activity for the sid passed in the launching intent and renders it,
 * switching between a sign-up layout and a joined-group layout. onCreate reads the store code and
 * sid, binds the views in initView, then doRequestGroupStoreInfor sends the request.
 * callBackHandler parses the reply and hands its first entry to refeshUI. In the sign-up state the
 * button opens SignUpChooseActivity for a result, and a successful return with data sends the same
 * request again, so the page is rebuilt from fresh server data. sid, scode and the two request
 * codes are the state shared between these steps.
 */
package com.lanronex.activities.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.activities.R;
import com.lanronex.activities.constants.ActiveUtil;
import com.lanronex.activities.entity.ActiveGroupStageEntity;
import com.lanronex.activities.entity.StroeGroupEntity;
import com.lanronex.activities.request.ActivitiService;
import com.lanronex.activities.widget.GroupHorizontalWidget;
import com.lanronex.base.utils.AppUtils;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseHtmlView.BaseHtmlView;

import java.util.ArrayList;
import java.util.List;

/**
 * 参与团购的拼团页面
 */
public class ActiveGroupStageActivity extends BaseActivity{
    //活动图片
    private ImageView activeImg;
    //活动名字
    private TextView activename;
    //活动的状态正在进行中 。  乳猪节。 报名列表
    private TextView activeStatus ;
    //活动时间
    private TextView activeTime;
    //报名地址   活动规则  我已加入的拼团
    private RelativeLayout signUpLayout;
    //立即报名按钮
    private TextView immSingup;
    //参加拼团的金额
    private TextView signUpMoneyValue;
    //参加拼团的盟友数量
    private TextView limitNumber;
    //报名截止时间
    private TextView sigupEndTime;
    //显示出来已经报名了多少家拼团店
    private TextView alreadyHave;
    //显示出报名列表内容
    private GroupHorizontalWidget gridGroup;
    //活动规则
    private TextView rankTitle;
    //我已加入拼团
    private TextView alreadyIn;
    //拼团组的内容
    private TextView joinGroupName;
    //显示活动详情
   private BaseHtmlView showActiveDes;
    //返回键
    private ImageView iconBack;

    /**
     * Posts the delayed scroll-to-top once refeshUI has filled the page; it is created in
     * onCreate, before any request can return.
     */
    private Handler mHandler ;

    private ScrollView mainScoll;

    private View topView ;
    /**
     * Tags the detail request so onSuccess ignores replies carrying any other code; it is distinct
     * from REQUEST_CALL_BACK (2), which tags the sign-up screen.
     */
    private final int REQUEST_ACTIVE_CODE = 1 ;
    /**
     * 活动中传回来的id
     */
    private String scode = "";
    /**
     * Read from the "sid" intent extra, so it is null if the caller omits it; it is sent with
     * every request and forwarded to the sign-up screen.
     */
    private String sid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_stage);
        mHandler = new Handler();
        // scode comes from the app-wide AppUtils instance rather than from the intent, and is sent
        // alongside sid with each detail request.
        scode = AppUtils.getInstance().getScode();
        sid = this.getIntent().getStringExtra("sid");
        initView();
        // initView has to run before the request because the callback writes into the views it
        // binds.
        doRequestGroupStoreInfor();
    }

    private  void  initView (){
        topView = findViewById(R.id.topView);
        activeImg = (ImageView) findViewById(R.id.activeImg);
        activename = (TextView) findViewById(R.id.activename);
        activeStatus = (TextView) findViewById(R.id.activeStatus);
        activeTime = (TextView) findViewById(R.id.activeTime);
        signUpLayout = (RelativeLayout) findViewById(R.id.signUpLayout);
        signUpMoneyValue = (TextView) findViewById(R.id.signUpMoneyValue);
        limitNumber = (TextView) findViewById(R.id.limitNumber);
        immSingup = (TextView) findViewById(R.id.immSingup);
        alreadyHave = (TextView) findViewById(R.id.alreadyHave);
        sigupEndTime = (TextView) findViewById(R.id.sigupEndTime);
        gridGroup = (GroupHorizontalWidget) findViewById(R.id.gridGroup);
        rankTitle = (TextView) findViewById(R.id.rankTitle);
        showActiveDes = (BaseHtmlView) findViewById(R.id.showActiveDes);
        // The HTML view is given its host activity here, before refeshUI sets any content on it.
        showActiveDes.setActivity(this);
        alreadyIn = (TextView) findViewById(R.id.alreadyIn);
        joinGroupName = (TextView) findViewById(R.id.joinGroupName);
        iconBack = (ImageView) findViewById(R.id.iconBack);
        mainScoll = (ScrollView) findViewById(R.id.mainScoll);

        // Below KitKat, topView keeps whatever visibility the layout gives it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){//4.4以上对状态栏进行操作
            topView.setVisibility(View.VISIBLE);
        }

        iconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Without a connection it only shows a toast: no request is sent and no progress dialog
     * appears. It is called from onCreate and again after a successful sign-up.
     */
    private  void doRequestGroupStoreInfor(){
        if (PublicUtil.isNetworkConnected(this)){
            ActivitiService.getPartActivi(this, REQUEST_ACTIVE_CODE, callBackHandler, sid, scode);
            showProgressDialog();
        }else {
            ToastUtil.showToast(this, R.string.network_not_connection);
        }
    }
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String response) {
            try {
                dismissProgressDialog();
                // The dialog is dismissed before any check, so it closes even when the code does
                // not match or the body is null. Any exception here, including one thrown inside
                // refeshUI, is printed and swallowed, which can leave the page partly filled.
                if (requestCode == REQUEST_ACTIVE_CODE && response != null) {
                    ResponseEntity<List<ActiveGroupStageEntity>> responseEntity = GsonUtils.parseObject(response,
                            new TypeToken<ResponseEntity<List<ActiveGroupStageEntity>>>() {
                            }.getType());
                    if (responseEntity != null) {
                        // A failed flag and an empty or missing list both fall back to a toast
                        // with the server's message. A null parsed entity shows nothing at all.
                        if (responseEntity.isFaile()) {
                            ToastUtil.showToast(ActiveGroupStageActivity.this, responseEntity.getMsg());
                        } else if (responseEntity.getData() != null && PublicUtil.isNotEmpty(responseEntity.getData())) {
                          // Only the first element of the list is rendered; any further entries
                          // are ignored.
                          ActiveGroupStageEntity stageEntity  = responseEntity.getData().get(0);
                            refeshUI(stageEntity);
                        } else {
                            ToastUtil.showToast(ActiveGroupStageActivity.this, responseEntity.getMsg());
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        public void onFail(int requestCode, String strMsg) {
            // Closes the dialog and shows the failure text unchanged; the page keeps whatever it
            // showed before.
            dismissProgressDialog();
            Toast.makeText(ActiveGroupStageActivity.this, strMsg, Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Does nothing when the entity is null. A mystatus of "2" selects the sign-up layout; every
     * other value, including null, selects the joined layout.
     */
    private void refeshUI(final ActiveGroupStageEntity stageEntity){
        if (stageEntity != null){
            ImageUtil.setImageToUrlEmpty(ActiveGroupStageActivity.this, activeImg, stageEntity.getSmallimg());
            activename.setText(stageEntity.getTitle());
            activeStatus.setText(ActiveUtil.getShowActiveStatus(stageEntity.getMystatus()));
            // The label resources and the two times are joined in order: active_time, start time,
            // active_end, end time.
            activeTime.setText(getString(R.string.active_time) + stageEntity.getStarttime() + getString(R.string.active_end) + stageEntity.getEndtime());
            final List<StroeGroupEntity> grouplist =  stageEntity.getGrouplist();
            if ("2".equals(stageEntity.getMystatus())){
                //报名中
                alreadyIn.setVisibility(View.GONE);
                joinGroupName.setVisibility(View.GONE);
                // The last argument is true only in this branch and false in the else branch.
                gridGroup.setListDatas(grouplist, stageEntity.getMystatus(), stageEntity.getMygroup(), true);
                signUpLayout.setVisibility(View.VISIBLE);
                signUpMoneyValue.setText(stageEntity.getPkgold());
                String limitMaxNumber = getString(R.string.limit_string);
                // String.replace swaps every "#" in the resource text. A template "# max" with
                // applynumber "5" would read "5 max".
                limitNumber.setText(limitMaxNumber.replace("#", stageEntity.getApplynumber()));
                String alreadyHava =getString(R.string.already_hava);
                //已获取3家盟友支持
               alreadyHave.setText(alreadyHava.replace("#",stageEntity.getSnumber()));
                sigupEndTime.setText(getString(R.string.end_times) + stageEntity.getApplyendtime());
                // The listener is set only in the sign-up branch, and each refresh replaces the
                // previous one.
                immSingup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(ActiveGroupStageActivity.this , SignUpChooseActivity.class);
                        intent.putExtra("sid" , sid);
                        intent.putExtra("money", stageEntity.getPkgold());
                        intent.putExtra("activename",stageEntity.getTitle());
                        // The cast requires grouplist to actually be an ArrayList, and its
                        // elements must be Parcelable to be placed in the intent.
                        intent.putParcelableArrayListExtra("groupList",(ArrayList<StroeGroupEntity>)grouplist);
                        // REQUEST_CALL_BACK is what lets onActivityResult recognise this screen's
                        // result.
                        startActivityForResult(intent, REQUEST_CALL_BACK);
                    }
                });
            }else {
                //拼团中
                signUpLayout.setVisibility(View.GONE);
                alreadyIn.setVisibility(View.VISIBLE);
                joinGroupName.setVisibility(View.VISIBLE);
                gridGroup.setListDatas(grouplist,stageEntity.getMystatus(), stageEntity.getMygroup(), false);
            }
            // The text is set in both branches; in the sign-up branch the view is already GONE, so
            // it stays hidden.
            joinGroupName.setText(stageEntity.getMygroup());
            // The "already in" label is hidden when mygroup is empty; otherwise it keeps the
            // visibility set by the status branch above.
            if (TextUtils.isEmpty(stageEntity.getMygroup())){
                alreadyIn.setVisibility(View.GONE);
            }
            rankTitle.setText(getString(R.string.active_rule));
            showActiveDes.setHtmlData(stageEntity.getSdesc());
            // Runs on the main thread 100 ms after the views receive their new content and returns
            // the scroll view to the top.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    mainScoll.fullScroll(ScrollView.FOCUS_UP);
                }
            },100);
        }
    }

    private final int REQUEST_CALL_BACK = 2 ;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result without an Intent is ignored even when it is RESULT_OK, so SignUpChooseActivity
        // must return data for the page to reload.
        if (data != null) {
            if (requestCode == REQUEST_CALL_BACK && resultCode == RESULT_OK){
                    doRequestGroupStoreInfor();
            }

        }
    }
}
