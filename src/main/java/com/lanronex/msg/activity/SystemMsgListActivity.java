/*
 * Lists system messages for the current factory and opens one when tapped. onCreate builds the
 * adapter around msgDataList, then doRequestMsgList asks MsgService for messages using the factory
 * code from AppUtils. callBackHandler parses the reply and, on success, replaces the contents of
 * msgDataList and tells the adapter. The adapter draws each row as a title whose tap starts
 * ShowSystemMsgActivity with that row's rid. The adapter holds this same list object, so the list
 * is changed in place rather than reassigned.
 */
package com.lanronex.msg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.msg.R;
import com.lanronex.msg.entity.SystemMsgEntity;
import com.lanronex.msg.request.MsgService;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息列表
 *
 */
public class SystemMsgListActivity extends BaseActivity {

	private BaseTopView topbar;
	private ListView msgList;
	private BaseCommonAdapter adapter;
	
	private final int REQUEST_MSGLIST_CODE=1;
	
	/**
	 * Backing list shared with the adapter; it starts empty, so the list view shows no rows until
	 * a reply arrives.
	 */
	private List<SystemMsgEntity> msgDataList=new ArrayList<SystemMsgEntity>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_msg_list);
		initView();
		doRequestMsgList();
	}
	
	
	private void initView(){
		topbar=(BaseTopView)findViewById(R.id.topbar);
		msgList=(ListView)findViewById(R.id.msgList);
		topbar.initMyTopView(this, getString(R.string.system_msg));
		
		initAdapter();
		
		
	}
	
	private void initAdapter(){
		// Each row shows only the title; the click listener is set on every bind because rows are
		// recycled, and the listener must capture the entity at the current position.
		adapter=new BaseCommonAdapter<SystemMsgEntity>(this, msgDataList,R.layout.adapter_msg_list) {
			
			@Override
			public void convert(ViewHolder holder, final SystemMsgEntity msgEntity, int position) {
				ImageView leftImg = (ImageView)holder.getView(R.id.leftImg);
				TextView msgTitle = (TextView)holder.getView(R.id.msgTitle);
				RelativeLayout rootLayout = (RelativeLayout) holder.getView(R.id.rootLayout);
				
				msgTitle.setText(msgEntity.getTitle());
				
				rootLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(SystemMsgListActivity.this,ShowSystemMsgActivity.class);
						// The rid extra is the key ShowSystemMsgActivity reads to fetch the
						// message.
						intent.putExtra("rid",msgEntity.getRid());
						startActivity(intent);
					}
				});
			}
		};
		msgList.setAdapter(adapter);
	}
	
	/**
	 * 获取列表
	 */
	public void doRequestMsgList(){
		// Without a network only a toast is shown, and rows from any earlier load stay on screen.
		if(PublicUtil.isNetworkConnected(this)){
			showProgressDialog();
			MsgService.getSystemMsgList(this, REQUEST_MSGLIST_CODE, callBackHandler, AppUtils.getInstance().getCurrentFactoryCode());
		}else{
			ToastUtil.showToast(this, R.string.network_anomalies);
		}
	}
	
	private EntityCallbackHandler callBackHandler=new EntityCallbackHandler() {
		
		@Override
		public void onSuccess(int requestCode, String response) {
			try {
				dismissProgressDialog();
				if(requestCode==REQUEST_MSGLIST_CODE){
					if(response!=null){
						ResponseEntity<List<SystemMsgEntity>> entity=null;
						Type type=new TypeToken<ResponseEntity<List<SystemMsgEntity>>>(){}.getType();
						entity=GsonUtils.parseObject(response, type);
						if(entity!=null){
							if(entity.isFaile()){
								ToastUtil.showToast(SystemMsgListActivity.this, entity.getMsg());
							}else{
								// The list is cleared before adding, so a successful reply with no
								// data empties the screen, while a failed-status reply, handled
								// above, leaves the old rows in place.
								msgDataList.clear();
								if(entity!=null && PublicUtil.isNotEmpty(entity.getData())){
									msgDataList.addAll(entity.getData());
								}
								adapter.notifyDataSetChanged();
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
			Toast.makeText(SystemMsgListActivity.this, error, Toast.LENGTH_SHORT).show();
		}
	};
	
}
