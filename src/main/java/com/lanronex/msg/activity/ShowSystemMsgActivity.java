/*
 * Shows one system message in full: onCreate reads the "rid" extra, sets up the top bar and HTML
 * view, then asks MsgService for that message's details. The reply arrives in callBackHandler,
 * which parses it as a response wrapping a list of MsgDetailsEntity, keeps the first item in
 * detailsEntity and hands it to refreshUi to fill the title and HTML body. The views are found in
 * initView before the request starts because refreshUi writes to them when the reply comes back.
 */
package com.lanronex.msg.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.msg.R;
import com.lanronex.msg.entity.MsgDetailsEntity;
import com.lanronex.msg.request.MsgService;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseHtmlView.BaseHtmlView;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.lang.reflect.Type;
import java.util.List;

/**
 * 显示推送消息详情
 *
 */
public class ShowSystemMsgActivity extends BaseActivity {

	private BaseTopView topbar;
	private BaseHtmlView contentMsg;
	
	/**
	 * Message id put in the intent by the caller, such as the row click in SystemMsgListActivity;
	 * it is passed unchanged to the details request.
	 */
	private String rid;
	private MsgDetailsEntity detailsEntity;
	
	/**
	 * Request code sent with the call and checked in onSuccess, so only a reply carrying this code
	 * is parsed.
	 */
	private final int REQUEST_MSG_DETAILS_CODE=1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_show_system_msg);
		rid=getIntent().getStringExtra("rid");
		initView();
		doRequestMsgDetails();
	}

	private void initView(){
		topbar=(BaseTopView)findViewById(R.id.topbar);
		contentMsg=(BaseHtmlView)findViewById(R.id.contentMsg);
		contentMsg.setActivity(this);
		topbar.initMyTopView(this, getString(R.string.system_msg));
	}
	
	private void doRequestMsgDetails(){
		// Without a network only a toast is shown and no request or progress dialog starts, so the
		// screen keeps its layout defaults.
		if(PublicUtil.isNetworkConnected(this)){
			showProgressDialog();
			MsgService.getSystemMsgDetails(this, REQUEST_MSG_DETAILS_CODE, callBackHandler, rid);
		}else{
			ToastUtil.showToast(this, R.string.network_not_connection);
		}
	}
	
	private void refreshUi(){
		if(detailsEntity!=null){
			topbar.setTitleText(detailsEntity.getTitle());
			contentMsg.setHtmlData(detailsEntity.getContent());
		}
	}
	
	private EntityCallbackHandler callBackHandler=new EntityCallbackHandler() {
		
		@Override
		public void onSuccess(int requestCode, String response) {
			try {
				// The dialog is closed before any parsing, so it closes on a failed-status reply
				// too.
				dismissProgressDialog();
				if(requestCode==REQUEST_MSG_DETAILS_CODE){
					if(response!=null){
						ResponseEntity<List<MsgDetailsEntity>> entity=null;
						Type type=new TypeToken<ResponseEntity<List<MsgDetailsEntity>>>(){}.getType();
						entity=GsonUtils.parseObject(response, type);
						if(entity!=null){
							if(entity.isFaile()){
								ToastUtil.showToast(ShowSystemMsgActivity.this, entity.getMsg());
							}else{
								if(entity!=null && PublicUtil.isNotEmpty(entity.getData())){
									// Only the first message of the returned list is shown; an
									// empty or missing list leaves the screen unchanged.
									detailsEntity=entity.getData().get(0);
									refreshUi();
								}
							}
						}
					}
				}
			} catch (Exception e) {
				dismissProgressDialog();
				e.printStackTrace();
			}
		}
		
		@Override
		public void onFail(int requestCode, String error) {
			dismissProgressDialog();
			Toast.makeText(ShowSystemMsgActivity.this, error, Toast.LENGTH_SHORT).show();
		}
	};
	
}
