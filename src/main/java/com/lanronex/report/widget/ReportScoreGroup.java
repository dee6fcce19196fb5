/*
 * Compound layout that shows a rule title above a row of ScoreItem views for each entry in a
 * GameRuleEntity's score list. The constructors inflate widget_score_group into the view itself
 * and find the title and container. setUpView then fills the title and appends the rows, hiding
 * the bottom line only on the last one.
 */
package com.lanronex.report.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanronex.report.R;
import com.lanronex.report.entity.GameRuleEntity;
import com.lanronex.report.entity.ScoreEntity;
import com.dradavia.yj.Util.PublicUtil;

import java.util.List;

public class ReportScoreGroup extends LinearLayout {
    private TextView ruleTitle;
    private LinearLayout container;

    public ReportScoreGroup(Context context) {
        this(context, null);
    }

    public ReportScoreGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        // Passing this as the root attaches the inflated layout as children of this LinearLayout.
        View view = View.inflate(getContext(), R.layout.widget_score_group,this);
        container = (LinearLayout) view.findViewById(R.id.container);
        ruleTitle = (TextView) view.findViewById(R.id.ruleTitle);
    }

    /**
     * A null entity leaves the view unchanged. Rows are appended without removing earlier ones, so
     * a second call adds a second set.
     */
    public void setUpView(GameRuleEntity gameruleEntity){
        if (gameruleEntity != null){
            ruleTitle.setText(gameruleEntity.getRname());
            List<ScoreEntity> scorelist = gameruleEntity.getScorelist();
            if (PublicUtil.isNotEmpty(scorelist)) {
                int size = scorelist.size();
                for (int i = 0; i < size; i++){
                    ScoreItem item = new ScoreItem(getContext());
                    item.setData(scorelist.get(i));
                    // With three scores, only index 2 hides its line, which leaves no divider
                    // under the last row.
                    if (i == size-1){
                        item.hiddenBottomLine();
                    }
                    container.addView(item);
                }
            }
        }
    }
}
