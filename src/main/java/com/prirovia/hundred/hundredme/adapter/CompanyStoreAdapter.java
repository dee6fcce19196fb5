/*
 * Feeds an expandable list in which each group is a store entry and its children are that store's
 * users. Group rows show the store name, the user count and an open or closed icon. Child rows
 * show a name, a position label from AppUtils and an avatar loaded with Glide. Rows are recycled
 * through holders kept in each view's tag. Tapping a person starts CompanyPersonActivity for a
 * result with request code 3 by casting the context to CompanyManagementActivity, so this adapter
 * must be built with that activity.
 */
package com.prirovia.hundred.hundredme.adapter;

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
import com.prirovia.hundred.hundredme.R;
import com.prirovia.hundred.hundredme.activity.CompanyManagementActivity;
import com.prirovia.hundred.hundredme.activity.CompanyPersonActivity;
import com.lanronex.base.utils.AppUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.entity.ContactDataEntity;
import com.dradavia.yj.entity.UserData;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;

import java.util.List;

/**
 * Description : 公司门店(公司管理)
 */
public class CompanyStoreAdapter extends BaseExpandableListAdapter {

    private Context mContext;
    private List<ContactDataEntity> contactDataEntityList;

    public CompanyStoreAdapter(Context context, List<ContactDataEntity> contactDataEntityList) {
        this.mContext = context;
        this.contactDataEntityList = contactDataEntityList;
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups, so the list draws nothing instead of throwing.
        return contactDataEntityList == null ? 0 : contactDataEntityList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // A user list that PublicUtil.isNotEmpty rejects counts as zero children. This keeps the
        // list from asking getChildView for rows that are not there.
        List<UserData> userDataList = contactDataEntityList.get(groupPosition).getUserlist();
        return PublicUtil.isNotEmpty(userDataList) ? userDataList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Only a null list is handled; a position outside the list still throws from List.get.
        return contactDataEntityList == null ? null : contactDataEntityList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<UserData> userDataList = contactDataEntityList.get(groupPosition).getUserlist();
        // This mirrors getChildrenCount, so a rejected list yields null instead of an element.
        return PublicUtil.isNotEmpty(userDataList) ? userDataList.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are plain positions, so they change whenever entries are added or removed.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Because the ids are positions, false tells the list not to use them to track rows across
        // data changes.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHodler holder = null;
        // A fresh row is inflated only when there is no view to recycle. Its holder is stored in
        // the tag so later calls can read it back.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_contact_adapter, parent, false);
            holder = new GroupHodler();
            holder.leftImage = (ImageView) convertView.findViewById(R.id.leftImage);
            holder.groupName = (TextView) convertView.findViewById(R.id.groupName);
            holder.groupNumer = (TextView) convertView.findViewById(R.id.groupNumber);
            convertView.setTag(holder);
        } else {
            holder = (GroupHodler) convertView.getTag();
        }

        //展开状态
        if (isExpanded) {
            // Both branches set an icon, so a recycled row never keeps the open or closed state of
            // the group it last showed.
            holder.leftImage.setImageResource(R.drawable.icon_deploy_open);
        } else {
            holder.leftImage.setImageResource(R.drawable.icon_deploy_close);
        }

        // Group rows read the list without a null check, which is safe only because getGroupCount
        // reports zero groups for a null list.
        ContactDataEntity entity = contactDataEntityList.get(groupPosition);
        List<UserData> userDataList = entity.getUserlist();

        holder.groupName.setText(entity.getSname());
        if (PublicUtil.isNotEmpty(userDataList)) {
            // The count is turned into text. For example, three users show "3". A rejected list
            // shows "0", the same as getChildrenCount.
            holder.groupNumer.setText(userDataList.size() + "");
        } else {
            holder.groupNumer.setText("0");
        }
        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHodler holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child_company_adapter, parent, false);
            holder = new ChildHodler();
            holder.showPerson = (RelativeLayout) convertView.findViewById(R.id.showPerson);
            holder.peopleImage = (CircleImageView) convertView.findViewById(R.id.peopleImage);
            holder.peopleName = (TextView) convertView.findViewById(R.id.peopleName);
            holder.peoplePosition = (TextView) convertView.findViewById(R.id.position);
            convertView.setTag(holder);
        } else {
            holder = (ChildHodler) convertView.getTag();
        }

        // No emptiness check is made here, since the list only requests positions below
        // getChildrenCount.
        final UserData user = contactDataEntityList.get(groupPosition).getUserlist().get(childPosition);

        holder.peopleName.setText(user.getUrealname());
        holder.peoplePosition.setText(AppUtils.getInstance().getPosition(user.getSposition()));

        // The anonymous Glide target needs a final reference to the holder.
        final ChildHodler hodler = holder;
        // The default avatar shows while loading and stays if the load fails. setResource puts the
        // bitmap directly into the circular view.
        Glide.with(mContext).load(user.getUimgurl())
                .asBitmap().placeholder(R.drawable.image_default_avatar)
                .error(R.drawable.image_default_avatar)
                .into(new BitmapImageViewTarget(holder.peopleImage) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        hodler.peopleImage.setImageBitmap(resource);
                    }
                });

        // The listener is reset on each bind, so a recycled row opens the person it currently
        // shows.
        holder.showPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store is looked up by group position at click time. The launch below casts
                // mContext, so any context other than CompanyManagementActivity throws
                // ClassCastException on tap, and that activity receives the result under request
                // code 3.
                ContactDataEntity dataEntity = contactDataEntityList.get(groupPosition);
                Intent intent = new Intent(mContext, CompanyPersonActivity.class);
                intent.putExtra("user_info_name", user.getUrealname());
                intent.putExtra("user_info_phone", user.getUname());
                intent.putExtra("user_info_store", dataEntity.getSname());
                intent.putExtra("user_info_scode", dataEntity.getScode());
                // Both the readable position label and the raw position code are passed, so the
                // next screen can show one and send the other back.
                intent.putExtra("user_info_position", AppUtils.getInstance().getPosition(user.getSposition()));
                intent.putExtra("user_info_pcode", user.getSposition());
                ((CompanyManagementActivity)mContext).startActivityForResult(intent, 3);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets child rows take selection and clicks from the list.
        return true;
    }

    //公司的组件
    class GroupHodler {
        /**
         * Views of a store header row.
         */
        ImageView leftImage;
        TextView groupName;
        TextView groupNumer;
    }

    //人员的组件
    class ChildHodler {
        /**
         * Views of a person row, reused for whichever user is bound to it.
         */
        RelativeLayout showPerson;
        CircleImageView peopleImage;
        TextView peopleName;
        TextView peoplePosition;
    }
}
