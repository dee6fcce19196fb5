/*
 * Adapts department contact data to an ExpandableListView: each ContactDataEntity is a group row
 * with its name and member count, and each UserData in its user list is a child row with name,
 * position and avatar. Rows are inflated once and reused through holders stored in the view tag.
 * haveCheckIv decides whether group rows show a check icon or an expand indicator. AllStaffView
 * passes its own list through setList and edits that list in place before calling
 * notifyDataSetChanged.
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
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.entity.ContactDataEntity;
import com.dradavia.yj.entity.UserData;

import java.util.List;

public class StoreEXPListAdapter extends BaseExpandableListAdapter {
    private Context mContext;
    private List<ContactDataEntity> mlist;
    /**
     * When true, the group's check icon is visible and the indicator is GONE; when false, the icon
     * is INVISIBLE and the open/close indicator is shown.
     */
    private boolean haveCheckIv = true;

    public StoreEXPListAdapter(Context context) {
        mContext = context;
    }

    @Override
    public int getGroupCount() {
        // A null list gives zero groups, so nothing is drawn before setList.
        return mlist == null ? 0 : mlist.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Treats a user list that PublicUtil.isNotEmpty rejects as having no children; mlist is
        // only indexed at positions below getGroupCount.
        List<UserData> userDataList = mlist.get(groupPosition).getUserlist();
        return PublicUtil.isNotEmpty(userDataList) ? userDataList.size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return mlist == null ? null : mlist.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        List<UserData> userDataList = mlist.get(groupPosition).getUserlist();
        return PublicUtil.isNotEmpty(userDataList) ? userDataList.get(childPosition) : null;
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Positional ids with hasStableIds false; child ids repeat across groups, e.g. child 0 of
        // every group gets id 0.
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
        // A recycled convertView brings its GroudHolder through the tag, so the view lookups
        // happen only when the row is inflated.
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
        // Reset on every bind, since a recycled row may carry another group's visibility or arrow.
        holder.check_iv.setVisibility(haveCheckIv ? View.VISIBLE : View.INVISIBLE);
        if (haveCheckIv) {
            holder.indecator_iv.setVisibility(View.GONE);
        } else {
            holder.indecator_iv.setVisibility(View.VISIBLE);
            if (isExpanded) {
                holder.indecator_iv.setImageResource(R.drawable.icon_deploy_open);
            } else {
                holder.indecator_iv.setImageResource(R.drawable.icon_deploy_close);
            }
        }
        ContactDataEntity item = mlist.get(groupPosition);
        holder.tv_departName.setText(item.getSname());
        List<UserData> userDataList = item.getUserlist();
        // The count shown is the size of the user list, e.g. a department with 3 users shows "3";
        // an empty or rejected list shows "0".
        if (PublicUtil.isNotEmpty(userDataList)) {
            holder.tv_departNum.setText("" + userDataList.size());
        } else
            holder.tv_departNum.setText("0");
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        ChlidHolder holder;
        if (convertView == null) {
            // Child rows use the store layout, with an avatar view in place of the line and counts
            // used by the CRM adapter.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_store_explist_child, parent, false);
            holder = new ChlidHolder();
            holder.tv_name = (TextView) convertView.findViewById(R.id.store_explist_name);
            holder.tv_job = (TextView) convertView.findViewById(R.id.store_explist_job);
            holder.iv_head = (ImageView) convertView.findViewById(R.id.contact_head);
            convertView.setTag(holder);
        } else {
            holder = (ChlidHolder) convertView.getTag();
        }
        // Indexes the user list directly; this only runs for positions below getChildrenCount.
        UserData user = mlist.get(groupPosition).getUserlist().get(childPosition);
        holder.tv_name.setText(user.getUrealname());
        holder.tv_job.setText(user.getSposition());
        // The avatar is set on every bind so that a reused row does not keep the previous user's
        // image.
        ImageUtil.setUserImg(mContext, holder.iv_head, user.getUimgurl());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Stores the reference, not a copy, so AllStaffView's in-place clear and addAll reach this
     * adapter.
     */
    public void setList(List<ContactDataEntity> list) {
        mlist = list;
        notifyDataSetChanged();
    }

    /**
     * Returns the stored list; the parameter is not read.
     */
    public List<ContactDataEntity> getList(List<ContactDataEntity> list) {
        return mlist;
    }

    /**
     * No redraw happens here; AllStaffView calls it before setAdapter so the first draw already
     * uses it.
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
        ImageView iv_head;
        TextView tv_name;
        TextView tv_job;
    }
}
