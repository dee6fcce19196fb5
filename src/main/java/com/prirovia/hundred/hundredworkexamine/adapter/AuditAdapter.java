/*
 * Shows score items as selectable rows, each with a title, a "(+score)" label and a check icon,
 * and keeps the choice in each item's own isselected field. A tap flips that field only while
 * selection is enabled. setCanSelect switches the mode and redraws every row. getSelectData
 * collects the items whose flag is 1.
 */
package com.prirovia.hundred.hundredworkexamine.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirovia.hundred.hundredworkexamine.R;
import com.prirovia.hundred.hundredworkexamine.entity.ScoreListData;
import com.dradavia.yj.adapter.BasicAdapter;

import java.util.ArrayList;
import java.util.List;

public class AuditAdapter extends BasicAdapter<ScoreListData, AuditAdapter.AuditHolder> {
    /**
     * When false, checked rows show the grey icon and taps do nothing; the two-argument
     * constructor leaves it false.
     */
    private boolean mCanSelect;

    public AuditAdapter(List<ScoreListData> datas, Context context) {
        super(datas, context);
    }

    public AuditAdapter(List<ScoreListData> datas, Context context, boolean canSelect) {
        super(datas, context);
        mCanSelect = canSelect;
    }

    @Override
    protected int getItemViewLayoutId() {
        return R.layout.item_audit_foot_view;
    }

    public void setCanSelect(boolean canSelect) {
        mCanSelect = canSelect;
        notifyDataSetChanged();
    }

    @Override
    protected void bindView(int position, final ScoreListData item, final AuditHolder holder) {
        holder.title_tv.setText(item.ptitle);
        // A pscore of "5" shows as "(+5)".
        holder.score_tv.setText("(+" + item.pscore + ")");

        // Only the checked icon differs between the two modes; unchecked rows use the same icon
        // either way.
        if (mCanSelect) {
            holder.select_iv.setImageResource(item.isselected == 1 ? R.drawable.icon_shenhe_chosed : R.drawable.icon_shenhe_unchosed);
        } else {
            holder.select_iv.setImageResource(item.isselected == 1 ? R.drawable.icon_shenhe_chosedgrey : R.drawable.icon_shenhe_unchosed);
        }

        holder.root_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is read at tap time, so a later setCanSelect call applies even to rows
                // bound before it.
                if (mCanSelect) {
                    // Turns 0 into 1 and 1 into 0 on the shared item object, so getSelectData sees
                    // the change without any copying.
                    item.isselected = (item.isselected + 1) % 2;
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    protected AuditHolder loadHolder(View v) {
        AuditHolder holder = new AuditHolder();
        holder.root_ll = v.findViewById(R.id.root_view);
        holder.select_iv = v.findViewById(R.id.item_audit_iv);
        holder.title_tv = v.findViewById(R.id.item_audit_title_tv);
        holder.score_tv = v.findViewById(R.id.item_audit_score_tv);
        return holder;
    }

    /**
     * Builds a new list of the same item objects whose isselected is 1, in adapter order; it is
     * empty when nothing is selected.
     */
    public List<ScoreListData> getSelectData() {
        List<ScoreListData> selectData = new ArrayList<>();

        List<ScoreListData> datas = getDatas();

        for (int i = 0; i < datas.size(); i++) {
            ScoreListData item = datas.get(i);
            if (item.isselected == 1) {
                selectData.add(item);
            }
        }
        return selectData;
    }


    public static class AuditHolder {
        LinearLayout root_ll;
        ImageView select_iv;
        TextView title_tv;
        TextView score_tv;
    }
}
