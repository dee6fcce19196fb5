/*
 * Lists people as a multi-select forwarding target, keeping the choices in mSelectMap keyed by
 * each person's uname. Each row shows the person's real name and avatar, the avatar being loaded
 * through ImageUtil.setUserImg. Tapping a row toggles the person's entry, swaps the check icon,
 * reports the selection size to the ForwardPersonListener and refreshes the list. getCheckedItem
 * and clearData turn the selection into a list and make it the only displayed data, working on the
 * inherited mList.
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
import com.lanronex.msg.entity.FriendsEntity;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.adapter.CommonListAdapter;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 转发人员
 */
public class MsgForwordAdapter extends CommonListAdapter<FriendsEntity> {
    /**
     * This field is public and keyed by uname, so callers can inspect or edit choices directly,
     * and duplicate unames merge into one entry.
     */
    public HashMap<String,FriendsEntity> mSelectMap = new HashMap<>();
    private ForwardPersonListener addPersonListener;

    public MsgForwordAdapter(Context context) {
        super(context);
    }

    public HashMap<String, FriendsEntity> getmSelectMap() {
        // Recreates the map if it was nulled, so callers never receive null.
        if (mSelectMap == null) mSelectMap = new HashMap<>();
        return mSelectMap;
    }

    public void setForwardPersonListener(ForwardPersonListener listener) {
        this.addPersonListener = listener;
    }

    /**
     * 已选中的人员
     */
    public List<FriendsEntity> getCheckedItem() {
        // Returns people in HashMap iteration order rather than the order they were tapped; an
        // empty selection yields an empty list.
        List<FriendsEntity> userList = new ArrayList<>();
        if (mSelectMap.size() > 0) {
            for (String key : mSelectMap.keySet()) {
                FriendsEntity infor = mSelectMap.get(key);
                userList.add(infor);
            }
        }
        return userList;
    }

    /**
     * 清除原有数据,把已经选择的人员放在里面
     */
    public void clearData() {
        // Afterwards mList holds only the chosen people; for example, 20 rows with 4 selected
        // shrink to those 4. This method does not notify the adapter.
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

        final FriendsEntity user = mList.get(position);
        holder.tv_name.setText(user.getUrealname());
        ImageUtil.setUserImg(mContext,holder.personPhoto,user.getUimgurl());

        // Both outcomes set the icon because a recycled row may still hold another person's
        // checked state.
        if(mSelectMap.size() > 0){
            if(mSelectMap.containsKey(user.getUname())){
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
                // Toggles by uname; a second tap on the same person deselects them.
                if(mSelectMap.containsKey(user.getUname())){
                    mSelectMap.remove(user.getUname());
                    finalHolder.chooseImage.setImageResource(R.drawable.icon_activity_unchosed);
                }else{
                    mSelectMap.put(user.getUname(), user);
                    finalHolder.chooseImage.setImageResource(R.drawable.icon_activity_chosed);
                }

                if (addPersonListener != null) {
                    addPersonListener.clickPerson(mSelectMap.size());
                }

                // Rebinds all visible rows so each check icon matches the map.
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
     * 选择转发人员事件
     */
    public interface ForwardPersonListener {
        /**
         * Called after each toggle with the current number of selected people.
         */
        public void clickPerson(int size);
    }
}
