/*
 * Lists groups as a multi-select forwarding target, keeping the choices in mSelectMap keyed by
 * each group's gid. Tapping a row toggles the group's entry, swaps the check icon, reports the
 * selection size to the ForwardPersonListener and refreshes the list. getCheckedItem turns the map
 * into a list, and clearData replaces the displayed rows with only the chosen groups. Rows come
 * from the inherited mList and mContext, and the row layout is the same one MsgForwordAdapter
 * uses.
 */
package com.lanronex.msg.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanronex.base.loginBaseEntity.GroupEntity;
import com.lanronex.msg.R;
import com.dradavia.yj.adapter.CommonListAdapter;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 转发群组
 */
public class MsgForwardGroupAdapter extends CommonListAdapter<GroupEntity> {
    /**
     * This field is public and keyed by gid, so two entries with the same gid count as a single
     * selection.
     */
    public HashMap<String,GroupEntity> mSelectMap = new HashMap<>();
    private ForwardPersonListener addPersonListener;

    public MsgForwardGroupAdapter(Context context) {
        super(context);
    }

    public HashMap<String, GroupEntity> getmSelectMap() {
        // Recreates the map if it was set to null before returning it.
        if (mSelectMap == null) mSelectMap = new HashMap<>();
        return mSelectMap;
    }

    public void setForwardPersonListener(ForwardPersonListener listener) {
        this.addPersonListener = listener;
    }

    /**
     * 已选中的群组
     */
    public List<GroupEntity> getCheckedItem() {
        // Returns groups in HashMap iteration order, not tap order; nothing selected gives an
        // empty list.
        List<GroupEntity> userList = new ArrayList<>();
        if (mSelectMap.size() > 0) {
            for (String key : mSelectMap.keySet()) {
                GroupEntity infor = mSelectMap.get(key);
                userList.add(infor);
            }
        }
        return userList;
    }

    /**
     * 清除原有数据,把已经选择的群组放在里面
     */
    public void clearData() {
        // Leaves only the selected groups in mList; for example, 8 groups with 3 chosen become
        // those 3. Refreshing the view is left to the caller.
        mList.clear();
        if (mSelectMap.size() > 0) {
            mList.addAll(getCheckedItem());
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_msg_forword, parent,false);
            holder = new ViewHolder();
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rootLayout);
            holder.personPhoto = (CircleImageView) convertView.findViewById(R.id.personPhoto);
            holder.tv_name = (TextView) convertView.findViewById(R.id.personName);
            holder.chooseImage = (ImageView) convertView.findViewById(R.id.checked_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        final GroupEntity user = mList.get(position);
        holder.tv_name.setText(user.getGname());
        // Every group row shows the same fixed group icon, which also overwrites any image a
        // recycled view held.
        holder.personPhoto.setImageResource(R.drawable.icon_aadr_group);

        // The icon is set in every branch so a reused row never keeps a stale check mark.
        if(mSelectMap.size() > 0){
            if(mSelectMap.containsKey(user.getGid())){
                holder.chooseImage.setImageResource(R.drawable.icon_activity_chosed);
            }else{
                holder.chooseImage.setImageResource(R.drawable.icon_activity_unchosed);
            }
        }else{
            holder.chooseImage.setImageResource(R.drawable.icon_activity_unchosed);
        }

        final ViewHolder finalHolder = holder;
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Toggles by gid; tapping the same group twice leaves it unselected.
                if(mSelectMap.containsKey(user.getGid())){
                    mSelectMap.remove(user.getGid());
                    finalHolder.chooseImage.setImageResource(R.drawable.icon_activity_unchosed);
                }else{
                    mSelectMap.put(user.getGid(), user);
                    finalHolder.chooseImage.setImageResource(R.drawable.icon_activity_chosed);
                }

                if (addPersonListener != null) {
                    addPersonListener.clickPerson(mSelectMap.size());
                }

                // Rebinds the visible rows so their icons follow the map after the change.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

    static class ViewHolder {
        CircleImageView personPhoto;
        TextView tv_name;
        ImageView chooseImage;
        RelativeLayout rootLayout;
    }

    /**
     * 选择转发对象事件
     */
    public interface ForwardPersonListener {
        /**
         * Receives how many groups are selected after each tap, for example 0 once all are
         * cleared.
         */
        public void clickPerson(int size);
    }
}
