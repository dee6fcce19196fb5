/*
 * Shows activity groups as a horizontal row of cards and, in status "2", lets the user pick at
 * most one of them. setListDatas stores the status, the user's own group name and the hide flag,
 * then refills groupList, which the adapter from initAdapter reads directly. Each card's look
 * depends on curentStatus: "4" and "5" show totals and mark the first card, and "2" enables a
 * selection held in hashMap. Tapping a card opens GroupStoreActivity with its stores; tapping its
 * check icon toggles the selection and reports it through ChooseGroup.
 */
package com.lanronex.activities.widget;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanronex.activities.R;
import com.lanronex.activities.activity.GroupStoreActivity;
import com.lanronex.activities.entity.StroeGroupEntity;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.widget.HorizonView.BaseHorizontalView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GroupHorizontalWidget extends BaseHorizontalView {

    private List<StroeGroupEntity> groupList = new ArrayList<>();
    /**
     * Selected card, keyed by adapter position; the click handler clears the map before each put,
     * so it never holds more than one entry.
     */
    private HashMap<Integer, StroeGroupEntity> hashMap = new HashMap<>();
    private BaseCommonAdapter adapter;
    private String curentStatus;
    /**
     * Group name compared with each entity's pname to mark the user's own group in statuses "4"
     * and "5".
     */
    private String myAddedGroup;
    private boolean isHiddle = false;//不显示选择框

    public GroupHorizontalWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GroupHorizontalWidget(Context context) {
        super(context);
    }

    public void setChooseGroupListner(ChooseGroup chooseGroupListner) {
        this.chooseGroupListner = chooseGroupListner;
    }


    /**
     * 加载数据
     */
    public void setListDatas(List datas, String status, String group, boolean isHiddle) {
        curentStatus = status;
        myAddedGroup = group;
        this.isHiddle = isHiddle;
        // Both are cleared before the empty check, so an empty or null list leaves no data or
        // selection behind, but setListDataother is then not called.
        groupList.clear();
        hashMap.clear();
        if (PublicUtil.isNotEmpty(datas)) {
            groupList.addAll(datas);
            setListDataother(datas, 2.2f, 2, 1);
        }
    }

    private ChooseGroup chooseGroupListner;

    public interface ChooseGroup {
        void positionClick(StroeGroupEntity entity);  //返回加上的自己分组
    }

    @Override
    protected BaseAdapter initAdapter() {
        // groupList itself is handed to the adapter, so setListDatas must refill that same list
        // rather than replace it.
        adapter = new BaseCommonAdapter<StroeGroupEntity>(getContext(), groupList, R.layout.adapter_group_choose) {
            @Override
            public void convert(ViewHolder holder, StroeGroupEntity entity, final int position) {
                TextView groupName = (TextView) holder.getView(R.id.groupName);//组名字
                TextView groupNumber = (TextView) holder.getView(R.id.groupNumber);//组人员,组总额
                final ImageView checked = (ImageView) holder.getView(R.id.checked);//选择图标
                RelativeLayout rootLayout = (RelativeLayout) holder.getView(R.id.rootLayout);
                TextView firstText = (TextView) holder.getView(R.id.firstText);
                TextView havaMoney = (TextView) holder.getView(R.id.havaMoney);
                if (isHiddle) {//隐藏选中框
                    checked.setVisibility(View.GONE);
                } else {
                    checked.setVisibility(View.VISIBLE);
                }
                // In statuses "5" and "4" the money total is shown, and only position 0 gets the
                // label: winner with the victory icon for "5", better with the flag icon for "4".
                if ("5".equals(curentStatus) || "4".equals(curentStatus)) {
                    havaMoney.setVisibility(View.VISIBLE);
                    havaMoney.setText(entity.getGmoney());
                    if (position == 0) {
                        firstText.setVisibility(View.VISIBLE);
                        if ("5".equals(curentStatus)) {
                            firstText.setText(getContext().getString(R.string.winner));
                            firstText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.victory), null, null, null);
                        } else {
                            firstText.setText(getContext().getString(R.string.better));
                            firstText.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.flag), null, null, null);
                        }
                    } else {
                        firstText.setVisibility(View.GONE);
                    }
                    // Here the check icon reflects the group name rather than hashMap; an empty
                    // myAddedGroup marks no card.
                    if (!TextUtils.isEmpty(myAddedGroup) && myAddedGroup.equals(entity.getPname())) {
                        checked.setImageResource(R.drawable.icon_activity_chosed);
                    } else {
                        checked.setImageResource(R.drawable.icon_activity_unchosed);
                    }
                } else {
                    firstText.setVisibility(View.GONE);
                    havaMoney.setVisibility(View.GONE);
                }
                groupName.setText(entity.getPname());
                groupNumber.setText(getContext().getString(R.string.alreay_hava) + entity.getGusernumber() + getContext().getString(R.string.already_person));
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The store list is cast to ArrayList for putParcelableArrayListExtra and
                        // sent along with the group name.
                        Intent intent = new Intent(getContext(), GroupStoreActivity.class);
                        intent.putParcelableArrayListExtra("storeList", (ArrayList) entity.getStorelist());
                        intent.putExtra("groupName", entity.getPname());
                        getContext().startActivity(intent);
                    }
                });

                // Only status "2" redraws the icon from hashMap, because rows are reused and each
                // must match the current selection.
                if ("2".equals(curentStatus)) {
                    if (hashMap.containsKey(position)) {
                        checked.setImageResource(R.drawable.icon_activity_chosed);
                    } else {
                        checked.setImageResource(R.drawable.icon_activity_unchosed);
                    }
                }
                checked.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if ("2".equals(curentStatus)) {
                            // Toggle: tapping the selected card deselects it, while tapping
                            // another clears the map first; for example, with position 1 chosen,
                            // tapping position 3 leaves only {3}.
                            if (hashMap.containsKey(position)) {
                                checked.setImageResource(R.drawable.icon_activity_unchosed);
                                hashMap.remove(position);
                            } else {
                                hashMap.clear();
                                checked.setImageResource(R.drawable.icon_activity_chosed);
                                hashMap.put(position, entity);
                            }
                            // Reports the new choice, which is null after a deselect.
                            if (chooseGroupListner != null) {
                                chooseGroupListner.positionClick(getChoosedEntity());
                            }
                            // The refresh redraws every row, so the previously chosen card's icon
                            // goes back to unchosen.
                            notifyDataSetChanged();

                        }
                    }
                });

            }
        };
        return adapter;
    }

    /**
     * Returns the single selected entity, or null when there is none; since hashMap holds at most
     * one entry, taking the first key is enough.
     */
    public StroeGroupEntity getChoosedEntity() {
        StroeGroupEntity myEntity = null;
        if (hashMap.size() == 0) {
            myEntity = null;
        } else {
            Iterator iter = hashMap.keySet().iterator();
            if (iter.hasNext()) {
                Integer key = (Integer) iter.next();
                myEntity = hashMap.get(key);
            }
        }
        return myEntity;
    }


}
