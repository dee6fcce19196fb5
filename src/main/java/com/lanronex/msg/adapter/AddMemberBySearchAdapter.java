/*
 * Adapter for picking group members from search results, drawing each GroupUserEntity as a row
 * with photo, real name, user name and a check icon. Taps toggle the user in mSelectMap, which is
 * keyed by user name and holds the entity itself, then report the count to AddPersonListener and
 * redraw. Users whose isingroup value is "1" show as checked and disabled, and getCheckedItem
 * returns the stored entities.
 */
package com.lanronex.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanronex.msg.R;
import com.lanronex.msg.entity.GroupUserEntity;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.adapter.CommonListAdapter;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddMemberBySearchAdapter extends CommonListAdapter<GroupUserEntity> {

	/**
	 * Entries are keyed by user name, so two entities with the same user name share one slot.
	 */
	public HashMap<String, GroupUserEntity> mSelectMap = new HashMap<String, GroupUserEntity>();
	private String itype;
	
	public void setItype(String itype ) {
		this.itype = itype;
	}
	
	private AddPersonListener addPersonListener;
	
	public AddMemberBySearchAdapter(Context context) {
		super(context);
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
	public List<GroupUserEntity> getCheckedItem(){
		// Returns the same entity objects that were stored on tap, in HashMap key order rather
		// than list order.
		List<GroupUserEntity> userList=new ArrayList<GroupUserEntity>();
		if (mSelectMap.size() > 0) {
			for (String key : mSelectMap.keySet()) {
				GroupUserEntity infor = mSelectMap.get(key);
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
		
		final GroupUserEntity user = mList.get(position);
		holder.tv_name.setText(user.getUrealname());
		holder.depart_name.setText(user.getUname());
		ImageUtil.setUserImg(mContext, holder.personPhoto, user.getUimgurl());
		
		// The icon is set on every bind because the view may be recycled from another row.
		if (mSelectMap.size() > 0) {
			if (mSelectMap.containsKey(user.getUname())) {
				holder.chooseImage.setImageResource(R.drawable.icon_activity_chosed);
			} else {
				holder.chooseImage.setImageResource(R.drawable.icon_activity_unchosed);
			}
		} else {
			holder.chooseImage.setImageResource(R.drawable.icon_activity_unchosed);
		}
		
		String isInGroup = user.getIsingroup();
		// Only the exact string "1" marks a user as already in the group; null or any other value
		// leaves the row enabled with a white background. This runs after the selection check, so
		// the in-group icon wins.
		if("1".equals(isInGroup)){
			holder.chooseImage.setImageResource(R.drawable.icon_activity_chosed);
			holder.rootLayout.setEnabled(false);
			holder.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.home_myapplys_tab_under_line));
		}else{
			holder.rootLayout.setEnabled(true);
			holder.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
		}
		
		final ViewHolder clickHolder=holder;
		holder.rootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Example: picking users "a" and "b" makes the listener receive 1 and then 2;
				// tapping "a" again removes it and sends 1. notifyDataSetChanged then redraws all
				// rows from mSelectMap.
				if(mSelectMap.containsKey(user.getUname())){
					mSelectMap.remove(user.getUname());
					clickHolder.chooseImage.setImageResource(R.drawable.icon_activity_unchosed);
				}else{
					mSelectMap.put(user.getUname(), user);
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
