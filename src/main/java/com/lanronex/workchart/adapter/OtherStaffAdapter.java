/*
 * Feeds an ExpandableListView from a list of ContactDataEntity. Each group shows its name, and its
 * children are the UserData entries in its user list. The position code read once from AppUtils in
 * the constructor decides what a group's number field shows: a member count when it equals "3",
 * otherwise a green tappable label. Taps on that label or on a child row call the hosting
 * ReadOtherRecordActivity's startDetailActivity. A group tap passes true with the group index, and
 * a child tap passes false with the group and child indices.
 */
package com.lanronex.workchart.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanronex.base.utils.AppUtils;
import com.lanronex.workchart.R;
import com.lanronex.workchart.activity.ReadOtherRecordActivity;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.entity.ContactDataEntity;
import com.dradavia.yj.entity.UserData;
import com.dradavia.yj.widget.BaseCustomView.CircleImageView;

import java.util.List;

public class OtherStaffAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    /**
     * Read once at construction, so a later change to the position in AppUtils is not seen by an
     * adapter that already exists.
     */
    private String mPosition ;
    /**
     * Kept by reference, not copied, so edits to the caller's list appear after the list is
     * refreshed; may be null, which getGroupCount treats as no groups.
     */
    private List<ContactDataEntity> contactDataEntityList;
    private ReadOtherRecordActivity mActivity ;
    public OtherStaffAdapter(Context c, List<ContactDataEntity> mDataEntityList){
        mContext = c;
        // The context must be a ReadOtherRecordActivity; any other context throws
        // ClassCastException here, before the adapter can be used.
        mActivity = (ReadOtherRecordActivity) c ;
        mPosition = AppUtils.getInstance().getPosition();
        contactDataEntityList = mDataEntityList;
    }

    @Override
    public int getGroupCount() {
        // A null list yields zero groups, so the view never asks for a group or child at any
        // position.
        return contactDataEntityList == null ? 0 : contactDataEntityList.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reached only for positions below getGroupCount; a user list that PublicUtil reports
        // empty counts as zero children, so getChildView is never called for that group.
        List<UserData> userDataList = contactDataEntityList.get(groupPosition).getUserlist();
        return PublicUtil.isNotEmpty(userDataList) ? userDataList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return contactDataEntityList == null ? null : contactDataEntityList.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<UserData> userDataList = contactDataEntityList.get(groupPosition).getUserlist();
        return PublicUtil.isNotEmpty(userDataList) ? userDataList.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, so a child id is unique only within its group, e.g. the first
        // child of every group has id 0; hasStableIds returning false tells the list not to rely
        // on them across data changes.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupHodler mGroupHodler;
        // The row is inflated and its views are looked up only for a fresh row; a recycled row
        // gets the holder back from its tag.
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.group_other_staff_adapter,parent,false);
            mGroupHodler = new GroupHodler();
            mGroupHodler.leftImage = (ImageView)convertView.findViewById(R.id.leftImage);
            mGroupHodler.groupName = (TextView)convertView.findViewById(R.id.groupName);
            mGroupHodler.groupNumer = (TextView)convertView.findViewById(R.id.groupNumber);
            convertView.setTag(mGroupHodler);
        }else{
            mGroupHodler = (GroupHodler) convertView.getTag();
        }

        // The icon is reset on every bind because a recycled row may have last shown a group in
        // the other state.
        if(isExpanded){
            mGroupHodler.leftImage.setImageResource(R.drawable.icon_deploy_open);
        }else{
            mGroupHodler.leftImage.setImageResource(R.drawable.icon_deploy_close);
        }

        ContactDataEntity groupContactData = contactDataEntityList.get(groupPosition);
        List<UserData> groupUserDataList = groupContactData.getUserlist();
        mGroupHodler.groupName.setText(groupContactData.getSname());

       // For position "3" the field shows the member count, e.g. a user list of 4 gives "4" and an
       // empty or missing list gives "0"; for any other position it becomes a green label that
       // opens the group's detail.
       if("3".equals(mPosition)){
           if(PublicUtil.isNotEmpty(groupUserDataList)){
               mGroupHodler.groupNumer.setText(""+groupUserDataList.size());
           }else{
               mGroupHodler.groupNumer.setText("0");
           }
       } else {
           mGroupHodler.groupNumer.setText(mContext.getString(R.string.read_store_workRecord));
           mGroupHodler.groupNumer.setTextColor(mContext.getResources().getColor(R.color.green));
           mGroupHodler.groupNumer.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  // The first argument is true for a group-level request, and the child index is
                  // fixed at 0.
                  mActivity.startDetailActivity(true,groupPosition,0);
               }
           });
       }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChildHodler mChildHodler;
        if(convertView == null){
            convertView = LayoutInflater.from(mContext).inflate(R.layout.child_other_staff_adapter,parent,false);
            mChildHodler = new ChildHodler();
            mChildHodler.showPerson = (LinearLayout)convertView.findViewById(R.id.other_showPerson);
            mChildHodler.peopleName = (TextView)convertView.findViewById(R.id.other_peopleName);
            mChildHodler.peoplePosition = (TextView)convertView.findViewById(R.id.other_position);
            convertView.setTag(mChildHodler);
        }else{
            mChildHodler = (ChildHodler) convertView.getTag();
        }

        // The user list is indexed directly; the list asks only for child positions below
        // getChildrenCount, which is zero for an empty list.
        UserData userData = (UserData) contactDataEntityList.get(groupPosition).getUserlist().get(childPosition);
        mChildHodler.peopleName.setText(userData.getUrealname());
        mChildHodler.peoplePosition.setText(AppUtils.getInstance().getPosition(userData.getSposition()));
        // The listener is set on every bind so that a recycled row opens the entry it now shows,
        // using the positions captured by this call.
        mChildHodler.showPerson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.startDetailActivity(false,groupPosition,childPosition);
            }
        });

        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Caches a group row's views so that findViewById runs only when the row is first inflated.
     */
    class GroupHodler{
        ImageView leftImage;
        TextView groupName;
        TextView groupNumer;
    }

    /**
     * Holds a child row's views; showPerson is the area whose click calls startDetailActivity.
     */
    class ChildHodler{
        CircleImageView peopleImage;
        TextView peopleName;
        TextView peoplePosition;
        LinearLayout showPerson ;
    }
}
