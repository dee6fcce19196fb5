/*
 * Adapts staff-with-customer data to an ExpandableListView: each StaffCustomerData is a group row
 * showing its sname, and each entry of its userlist is a child row with name, position and the two
 * number fields. Rows are inflated once and reused through holder objects kept in the view tag.
 * Two flags set at construction or before drawing change how rows look: haveCheckIv chooses
 * between a check icon and an expand indicator on groups, and isStore chooses the colour of the
 * child row's line. setList swaps in the data and redraws.
 */
package com.dradavia.yj.widget.AllStaffView;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.entity.StaffWithCustomerEntity;

import java.util.List;

public class SelectStaffCrmAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<StaffWithCustomerEntity.StaffCustomerData> mlist;
    /**
     * When true, the group's check icon is visible and the indicator is GONE; when false, the
     * check icon is INVISIBLE, so it still takes up its space, and the indicator shows.
     */
    private boolean haveCheckIv = true;
    /**
     * Set only by the two-argument constructor; the one-argument constructor leaves it false,
     * which gives child rows the blue line instead of purple.
     */
    private boolean isStore;

    public SelectStaffCrmAdapter(Context context) {
        mContext = context;
    }

    public SelectStaffCrmAdapter(Context context,boolean isStore){
        this.isStore = isStore;
        mContext = context;
    }

    @Override
    public int getGroupCount() {
        // A null list counts as zero groups, so the list stays empty until setList is called.
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Reports 0 children when PublicUtil.isNotEmpty rejects the group's userlist; mlist itself
        // is not null-checked, since groups are only asked for below getGroupCount.
        List<StaffWithCustomerEntity.UserCustomerData> userDataList = mlist.get(groupPosition).userlist;
        return PublicUtil.isNotEmpty(userDataList) ? userDataList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mlist == null ? null : mlist.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<StaffWithCustomerEntity.UserCustomerData> userDataList = mlist.get(groupPosition).userlist;
        return PublicUtil.isNotEmpty(userDataList) ? userDataList.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions and hasStableIds returns false, so the list does not rely on them
        // across data changes; child ids repeat between groups, e.g. child 0 of groups 0 and 1
        // both get id 0.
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
        // A recycled convertView already carries its GroudHolder in its tag, so the lookups run
        // only when a row is first inflated.
        GroudHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_store_explist_groud, parent, false);
            holder = new GroudHolder();
            holder.tv_departName = (TextView) convertView.findViewById(R.id.contact_depart);
            holder.tv_departNum = (TextView) convertView.findViewById(R.id.contact_depart_number);
            holder.check_iv = (ImageView) convertView.findViewById(R.id.contact_check_iv);
            holder.indecator_iv = (ImageView) convertView.findViewById(R.id.contact_indecator);
            convertView.setTag(holder);
        } else {
            holder = (GroudHolder) convertView.getTag();
        }
        // Visibility and icon are set on every bind because a recycled row may still show the
        // state of another group.
        holder.check_iv.setVisibility(haveCheckIv ? View.VISIBLE : View.INVISIBLE);
        if (haveCheckIv) {
            holder.indecator_iv.setVisibility(View.GONE);
        } else {
            holder.indecator_iv.setVisibility(View.VISIBLE);
            // isExpanded picks the open or closed icon, so the arrow follows the group's current
            // state each time the row is drawn.
            if (isExpanded) {
                holder.indecator_iv.setImageResource(R.drawable.icon_deploy_open);
            } else {
                holder.indecator_iv.setImageResource(R.drawable.icon_deploy_close);
            }
        }
        StaffWithCustomerEntity.StaffCustomerData item = mlist.get(groupPosition);
        holder.tv_departName.setText(item.sname);
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChlidHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_staff_explist_child, parent, false);
            holder = new ChlidHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.staff_explist_name);
            holder.lineView = convertView.findViewById(R.id.staff_explist_line);
            holder.tv_depart = (TextView) convertView.findViewById(R.id.staff_explist_depart);
            holder.tv_intentNum = (TextView) convertView.findViewById(R.id.staff_explist_intent);
            holder.tv_dealNum = (TextView) convertView.findViewById(R.id.staff_explist_deal);
            convertView.setTag(holder);
        } else {
            holder = (ChlidHolder) convertView.getTag();
        }
        // Indexes userlist directly; this is only reached for a childPosition below
        // getChildrenCount, which is 0 when the list is empty.
        StaffWithCustomerEntity.UserCustomerData user = mlist.get(groupPosition).userlist.get(childPosition);
        holder.tv_name.setText(user.urealname);
        // Set on every bind, because a reused child row may come from an adapter state with the
        // other colour.
        holder.lineView.setBackgroundResource(isStore ? R.color.nomal_purple : R.color.nomal_blue);
        holder.tv_depart.setText(user.sposition);
        holder.tv_intentNum.setText(user.number1);
        holder.tv_dealNum.setText(user.number2);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Keeps the caller's list reference, not a copy, and redraws at once; later edits to that list
     * show up after the next notifyDataSetChanged.
     */
    public void setList(List<StaffWithCustomerEntity.StaffCustomerData> list) {
        mlist = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the stored list; the parameter is not read.
     */
    public List<StaffWithCustomerEntity.StaffCustomerData> getList(List<StaffWithCustomerEntity.StaffCustomerData> list) {
        return mlist;
    }

    /**
     * Does not redraw by itself, so it takes effect on the next bind; call it before setAdapter or
     * follow it with notifyDataSetChanged.
     */
    public void setHaveCheckIv(boolean isHave) {
        haveCheckIv = isHave;
    }

    class GroudHolder {
        TextView tv_departName;
        TextView tv_departNum;
        ImageView check_iv;
        ImageView indecator_iv;
    }

    class ChlidHolder {
        TextView tv_name;
        TextView tv_depart;
        TextView tv_intentNum;
        TextView tv_dealNum;
        View lineView;
    }
}
