/*
 * Adapter for picking contacts to add, drawing each ContactUser as a row with photo, real name,
 * user name and a check icon. Taps toggle the user in mSelectMap, report the new count to
 * AddPersonListener and redraw the list. Users passed in through setmSelectMap show as checked and
 * disabled, and getCheckedItem turns mSelectMap back into ContactUser objects. setmSelectMap must
 * be called before any row is drawn, since it is the only place alreadySelectedMap is assigned and
 * getView reads it for every row.
 */
package com.lanronex.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanronex.base.loginBaseEntity.ContactUser;
import com.lanronex.msg.R;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.adapter.CommonListAdapter;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 添加人时adapter
 *
 */
public class AddMemberAdapter extends CommonListAdapter<ContactUser> {

	/**
	 * Users picked on this screen, mapping user name to real name; it does not include the users
	 * in alreadySelectedMap.
	 */
	public HashMap<String, String> mSelectMap = new HashMap<String, String>();
	public HashMap<String, String> alreadySelectedMap ;
	
	private AddPersonListener addPersonListener;
	
	public AddMemberAdapter(Context context) {
		super(context);
	}

	/**
	 * Recreates the map if the public field has been set to null, so this method always returns a
	 * map.
	 */
	public HashMap<String, String> getmSelectMap() {
		if (mSelectMap == null) {
			mSelectMap = new HashMap<String, String>();
		}
		return mSelectMap;
	}
	//alreadySelectedMap 已经选中的人
	public void setmSelectMap( HashMap<String, String> alreadySelectedMap ) {
		this.alreadySelectedMap = alreadySelectedMap;
		if(this.alreadySelectedMap == null){
			this.alreadySelectedMap = new HashMap<String, String>();
		}
	}
	
	public void setAddPersonListener(AddPersonListener addPersonListener) {
		this.addPersonListener = addPersonListener;
	}

	public interface AddPersonListener {
		public void addPerson(int personCount);
	}
	
	/**
	 * 获取所有选中的人
	 * @return
	 */
	public List<ContactUser> getCheckedItem(){
		// The built objects carry only the user name and real name, with the photo and other
		// fields left unset. Their order follows the HashMap keys, not the list order.
		List<ContactUser> userList=new ArrayList<ContactUser>();
		if (mSelectMap.size() > 0) {
			for (String key : mSelectMap.keySet()) {
				ContactUser infor = new ContactUser();
				infor.setUname(key);
				infor.setUrealname(mSelectMap.get(key));
				userList.add(infor);
			}
		}
		return userList;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_delete_group,parent, false);
			holder = new ViewHolder();
			holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rootLayout);
			holder.personPhoto = (CircleImageView) convertView.findViewById(R.id.personPhoto);
			holder.tv_name = (TextView) convertView.findViewById(R.id.personName);
			holder.chooseImage = (ImageView) convertView.findViewById(R.id.checked_icon);
			holder.depart_name = (TextView) convertView.findViewById(R.id.personPosition);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		final ContactUser user = mList.get(position);
		holder.tv_name.setText(user.getUrealname());
		holder.depart_name.setText(user.getUname());
		ImageUtil.setUserImg(mContext, holder.personPhoto, user.getUimgurl());
		
		if (mSelectMap.size() > 0) {
			if (mSelectMap.containsKey(user.getUname())) {
				holder.chooseImage.setImageResource(R.drawable.icon_activity_chosed);
			} else {
				holder.chooseImage.setImageResource(R.drawable.icon_activity_unchosed);
			}
		} else {
			holder.chooseImage.setImageResource(R.drawable.icon_activity_unchosed);
		}
		
		// Rows are recycled, so both branches set the enabled state and background; otherwise a
		// reused row would keep a previous user's locked look. This runs after the selection
		// check, so a pre-selected user always shows as checked.
		if(alreadySelectedMap.containsKey(user.getUname())){
			holder.rootLayout.setEnabled(false);
			holder.chooseImage.setImageResource(R.drawable.icon_activity_chosed);
			holder.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.home_myapplys_tab_under_line));
		}else{
			holder.rootLayout.setEnabled(true);
			holder.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		
		
		final ViewHolder clickHolder=holder;
		holder.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: with mSelectMap holding {"a": "Ann"}, tapping Ann's row removes her and
				// the listener gets 0; tapping again puts her back and it gets 1. The count leaves
				// out pre-selected users.
				if(mSelectMap.containsKey(user.getUname())){
					mSelectMap.remove(user.getUname());
					clickHolder.chooseImage.setImageResource(R.drawable.icon_activity_unchosed);
				}else{
					mSelectMap.put(user.getUname(), user.getUrealname());
					clickHolder.chooseImage.setImageResource(R.drawable.icon_activity_chosed);
				}
				if (addPersonListener != null)
					addPersonListener.addPerson(mSelectMap.size());
				notifyDataSetChanged();
			}
		});

		return convertView;
	}
	
	static class ViewHolder {
		CircleImageView personPhoto;
		TextView tv_name;
		TextView depart_name;
		ImageView chooseImage;
		RelativeLayout rootLayout;
	}

}
