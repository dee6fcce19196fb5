/*
 * Backs an expandable contact list in which each group is a ContactsData and its getUserlist()
 * supplies the child rows. Group headers show the group name and its user count. Group and child
 * views are inflated once and then reused through holder objects kept in the view tag, so each
 * bind resets every piece of row state. Each child row loads an avatar with Glide and wires three
 * taps: one opens PersonDetailsInfoActivity, one opens ChatActivity, and one passes the user's
 * uname to PublicUtil.callphone. The list is kept as passed in and is not changed here.
 */
package com.lanronex.msg.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.lanronex.base.loginBaseEntity.ContactUser;
import com.lanronex.base.loginBaseEntity.ContactsData;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.msg.R;
import com.lanronex.msg.activity.PersonDetailsInfoActivity;
import com.hyphenate.chatuidemo.ui.ChatActivity;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;

import java.util.List;

public class ContactAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<ContactsData> contactDataEntityList;

    /**
     * Stores the caller's list itself; getGroupCount reports a null list as zero groups.
     */
    public ContactAdapter(Context context,List<ContactsData> contactDataEntities) {
        this.mContext = context;
        this.contactDataEntityList = contactDataEntities;

    }

    @Override
    public int getGroupCount() {
        return contactDataEntityList == null ? 0 : contactDataEntityList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A user list that PublicUtil.isNotEmpty rejects counts as zero children, so that group
        // expands to nothing.
        List<ContactUser> userDataList = contactDataEntityList.get(groupPosition).getUserlist();
        return PublicUtil.isNotEmpty(userDataList)?userDataList.size():0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return contactDataEntityList == null ? null : contactDataEntityList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<ContactUser> userDataList = contactDataEntityList.get(groupPosition).getUserlist();
        // Returns null when the group's user list is empty or missing, matching the zero count
        // from getChildrenCount.
        return PublicUtil.isNotEmpty(userDataList)?userDataList.get(childPosition):null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Group ids are just positions and child ids are just child positions, which is why
        // hasStableIds reports false.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        GroupHodler holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_group_adapter, parent, false);
            holder = new GroupHodler();
            holder.leftImage = (ImageView) convertView.findViewById(R.id.leftImage);
            holder.groupName = (TextView) convertView.findViewById(R.id.groupName);
            holder.groupNumer = (TextView) convertView.findViewById(R.id.groupNumber);

            convertView.setTag(holder);
        } else {
            holder = (GroupHodler) convertView.getTag();
        }
        // Both branches set the arrow icon because a recycled header may still show the icon from
        // its previous state.
        if (isExpanded) {
            holder.leftImage.setImageResource(R.drawable.icon_deploy_open);
        } else {
            holder.leftImage.setImageResource(R.drawable.icon_deploy_close);
        }

        ContactsData entity = contactDataEntityList.get(groupPosition);
        List<ContactUser> userDataList = entity.getUserlist();
        holder.groupName.setText(entity.getSname());
        if (PublicUtil.isNotEmpty(userDataList)) {
            // Shows the list size, so three users show "3". Appending "" makes the value a String,
            // so setText takes text rather than treating the int as a resource id.
            holder.groupNumer.setText(userDataList.size() + "");
        } else {
            holder.groupNumer.setText("0");
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ChildHodler holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.contact_child_adapter, parent, false);
            holder = new ChildHodler();
            holder.showPerson = (RelativeLayout) convertView.findViewById(R.id.showPerson);
            holder.peopleImage = (CircleImageView) convertView.findViewById(R.id.peopleImage);
            holder.peopleName = (TextView) convertView.findViewById(R.id.peopleName);
            holder.peoplePosition = (TextView) convertView.findViewById(R.id.position);
            holder.callView = (ImageView) convertView.findViewById(R.id.callIamge);
            holder.sendMsg = (ImageView) convertView.findViewById(R.id.sendMsg);
            convertView.setTag(holder);
        } else {
            holder = (ChildHodler) convertView.getTag();
        }

        final ContactUser user = (ContactUser) contactDataEntityList.get(groupPosition).getUserlist().get(childPosition);

        // The send button is hidden on the row whose uname equals the one held by AppUtils. Both
        // branches set visibility because recycled rows keep the last setting.
        if (AppUtils.getInstance().getUname().equals(user.getUname())) {
            holder.sendMsg.setVisibility(View.GONE);
        } else {
            holder.sendMsg.setVisibility(View.VISIBLE);
        }


        holder.peopleName.setText(user.getUrealname());
        // The text shown is whatever AppUtils maps the user's position value to, not the raw
        // value.
        holder.peoplePosition.setText(AppUtils.getInstance().getPosition(user.getPosition()));


        final ChildHodler finalHolder = holder;
        // Glide loads the avatar URL as a bitmap and shows the default avatar both while loading
        // and on failure.
        Glide.with(mContext)
                .load(user.getUimgurl())
                .asBitmap()
                .placeholder(R.drawable.image_default_avatar)
                .error(R.drawable.image_default_avatar)
                .into(new BitmapImageViewTarget(holder.peopleImage) {

                    @Override
                    protected void setResource(Bitmap resource) {
                        finalHolder.peopleImage.setImageBitmap(resource);
                    }

                });

        // Listeners are replaced on every bind, so a reused row always acts on the user it
        // currently shows.
        holder.showPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PersonDetailsInfoActivity.class);
                intent.putExtra("username", user.getUname());
                mContext.startActivity(intent);
            }
        });

        holder.sendMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The chat id is the uname with "_by_project" appended, so uname "abc" becomes
                // "abc_by_project"; the real name and image URL go along as extras.
                String username = user.getUname() + "_by_project";

                Intent intent = new Intent(mContext, ChatActivity.class);
                intent.putExtra("userId", username); 
                intent.putExtra("urealname", user.getUrealname());
                intent.putExtra("uimg", user.getUimgurl());
                intent.putExtra("isJump", true);
                mContext.startActivity(intent);
            }
        });

        holder.callView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The contact's uname, not a separate phone field, is what goes to
                // PublicUtil.callphone.
                PublicUtil.callphone(mContext,user.getUname());
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches a header's views in its tag so reused headers skip findViewById.
     */
    class GroupHodler {
        ImageView leftImage;
        TextView groupName;
        TextView groupNumer;
    }

    /**
     * Caches a child row's views, including the three tappable views, so rebinding only sets data
     * and listeners.
     */
    class ChildHodler {
        CircleImageView peopleImage;
        TextView peopleName;
        TextView peoplePosition;
        ImageView callView;
        ImageView sendMsg;
        RelativeLayout showPerson;
    }
}
