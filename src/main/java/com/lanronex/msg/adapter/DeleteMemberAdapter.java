/*
 * Lists group members for multi-select removal, keeping the choices in mSelectMap keyed by each
 * member's uname. Tapping a row toggles its entry, swaps the check icon, reports the new selection
 * size to the DeletePersonListener and refreshes the list. The row whose uname equals the owner
 * passed to the constructor is greyed and disabled. getCheckedItem turns the map into a list, and
 * clearData swaps the displayed rows for that list; rows come from the inherited mList and
 * mContext.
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

/**
 * 删除群组成员适配器
 */
public class DeleteMemberAdapter extends CommonListAdapter<GroupUserEntity>{
    /**
     * This field is public, so callers can read or edit the selection directly. Because entries
     * are keyed by uname, two members sharing a uname collapse into one.
     */
    public HashMap<String,GroupUserEntity> mSelectMap = new HashMap<>();
    private DeletePersonListener addPersonListener;
    private String groupOwner = "";

    public DeleteMemberAdapter(Context context,String groupowner) {
        super(context);
        groupOwner = groupowner;
    }

    public HashMap<String, GroupUserEntity> getmSelectMap() {
        // Recreates the map if it was set to null, so callers always get a usable map.
        if (mSelectMap == null) mSelectMap = new HashMap<>();
        return mSelectMap;
    }

    public void setDeletePersonListener(DeletePersonListener listener) {
        this.addPersonListener = listener;
    }

    /**
     * 已选中的人员
     */
    public List<GroupUserEntity> getCheckedItem() {
        // The order follows HashMap iteration, not the order of taps; an empty selection gives an
        // empty list.
        List<GroupUserEntity> userList = new ArrayList<>();
        if (mSelectMap.size() > 0) {
            for (String key : mSelectMap.keySet()) {
                GroupUserEntity infor = mSelectMap.get(key);
                userList.add(infor);
            }
        }
        return userList;
    }

    /**
     * 清除原有数据,把已经选择的人员放在里面
     */
    public void clearData() {
        // Afterwards only the selected members remain; for example, 10 rows with 2 chosen become
        // just those 2. Nothing here calls notifyDataSetChanged.
        mList.clear();
        if (mSelectMap.size() > 0) {
            mList.addAll(getCheckedItem());
        }

    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_delete_group, parent,false);
            holder = new ViewHolder();
            holder.rootLayout = (RelativeLayout) convertView.findViewById(R.id.rootLayout);
            holder.personPhoto = (CircleImageView) convertView.findViewById(R.id.personPhoto);
            holder.tv_name = (TextView) convertView.findViewById(R.id.personName);
            holder.chooseImage = (ImageView) convertView.findViewById(R.id.checked_icon);
            holder.depart_name = (TextView)convertView.findViewById(R.id.personPosition);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        final GroupUserEntity user = mList.get(position);
        holder.tv_name.setText(user.getUrealname());
        holder.depart_name.setText(user.getUname());
        ImageUtil.setUserImg(mContext,holder.personPhoto,user.getUimgurl());

        // Every branch sets the icon because a recycled row may still show another member's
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

        // The owner's row is disabled, so taps on it do not toggle selection. Its background is
        // reset in the else branch because rows are reused.
        if (user.getUname().equals(groupOwner)) {
            holder.rootLayout.setEnabled(false);
            holder.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.home_myapplys_tab_under_line));
        }else{
            holder.rootLayout.setEnabled(true);
            holder.rootLayout.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Toggles membership by uname, so a second tap on the same member removes them
                // again.
                if(mSelectMap.containsKey(user.getUname())){
                    mSelectMap.remove(user.getUname());
                    finalHolder.chooseImage.setImageResource(R.drawable.icon_activity_unchosed);
                }else{
                    mSelectMap.put(user.getUname(), user);
                    finalHolder.chooseImage.setImageResource(R.drawable.icon_activity_chosed);
                }

                if (addPersonListener != null) {
                    // The listener gets the selection size after the toggle; for example, choosing
                    // two members then clearing one reports 1.
                    addPersonListener.deletePerson(mSelectMap.size());
                }

                // Rebinds the visible rows so every check icon matches the map, not just the
                // tapped row.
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

    /**
     * 删除成员选择事件
     */
    public interface DeletePersonListener {
        /**
         * Called after each toggle with the current number of selected members.
         */
        public void deletePerson(int size);
    }
}
