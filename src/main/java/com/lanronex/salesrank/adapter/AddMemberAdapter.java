/*
 * Shows a single-choice list of contact users and tracks the chosen ones in mSelectMap, keyed by
 * user name with the real name as value. getView binds each row, sets its checked icon from the
 * map and attaches a click handler that toggles that user. When a click selects a user, the map is
 * cleared first, so it then holds only that user. Callers can preload choices with setmSelectMap,
 * follow the selection count through AddPersonListener and read the result back as ContactUser
 * objects through getCheckedItem.
 */
package com.lanronex.salesrank.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanronex.base.loginBaseEntity.ContactUser;
import com.lanronex.salesrank.R;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.adapter.CommonListAdapter;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * 单选人员列表
 */
public class AddMemberAdapter extends CommonListAdapter<ContactUser> {

    /**
     * Keys are user names and values are real names. Row state is found by looking up the row's
     * user name.
     */
    public HashMap<String, String> mSelectMap = new HashMap<>();
    private AddPersonListener addPersonListener;

    public AddMemberAdapter(Context mContext) {
        super(mContext);
    }

    /**
     * 获取当前已选的人列表
     */
    public HashMap<String, String> getmSelectMap() {
        // The field is public and can be set to null from outside, so it is recreated empty rather
        // than returned as null.
        if (mSelectMap == null) {
            mSelectMap = new HashMap<>();
        }
        return mSelectMap;
    }

    /**
     * 初始化设置默认选择人
     */
    public void setmSelectMap(String uname, String urealname) {
        // Adds without clearing, so several calls preselect several users. Only a click that
        // selects a user cuts the map back to one entry.
        mSelectMap.put(uname, urealname);
    }

    public void setAddPersonListener(AddPersonListener addPersonListener) {
        this.addPersonListener = addPersonListener;
    }

    public List<ContactUser> getCheckedItem() {
        // Each ContactUser is new and holds only uname and urealname, so other fields such as the
        // image url stay unset. An empty map gives an empty list, and the order follows HashMap
        // iteration, not list position.
        List<ContactUser> userList = new ArrayList<>();
        if (mSelectMap.size() > 0) {
            Iterator iterator = mSelectMap.keySet().iterator();
            while (iterator.hasNext()) {
                Object key = iterator.next();
                ContactUser infor = new ContactUser();
                infor.setUname((String) key);
                infor.setUrealname(mSelectMap.get(key));
                userList.add(infor);
            }
        }
        return userList;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        // Reuses recycled rows through the tag so the view lookups run only when a row is first
        // inflated.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.adapter_choose_person, parent, false);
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

        final ContactUser user = (ContactUser) mList.get(position);
        holder.tv_name.setText(user.getUrealname());
        // The view called depart_name shows the user name, and tv_name shows the real name.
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
        // A final copy is needed for the anonymous listener. The listener is replaced on every
        // bind, so a recycled row always acts on its current user.
        final ViewHolder clickHolder = holder;
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking a chosen user removes it. Clicking any other user replaces the whole
                // selection.
                if (mSelectMap.containsKey(user.getUname())) {
                    mSelectMap.remove(user.getUname());
                    clickHolder.chooseImage.setImageResource(R.drawable.icon_activity_unchosed);
                } else {
                    // Clearing first keeps the choice single. With A chosen, clicking B leaves
                    // only {B}.
                    mSelectMap.clear();
                    mSelectMap.put(user.getUname(), user.getUrealname());
                    clickHolder.chooseImage.setImageResource(R.drawable.icon_activity_chosed);
                }
                if (addPersonListener != null) {
                    // Passes the map size after the toggle: 1 after selecting, and 0 after
                    // deselecting the only chosen user.
                    addPersonListener.addPerson(mSelectMap.size());
                }
                // Redraws every row so the icon of the user who was just replaced goes back to
                // unchosen.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    static class ViewHolder {
        RelativeLayout rootLayout;
        CircleImageView personPhoto;
        TextView depart_name;
        TextView tv_name;
        ImageView chooseImage;
    }

    /**
     * Gets the number of selected users after each row click.
     */
    public interface AddPersonListener {
        void addPerson(int count);
    }
}
