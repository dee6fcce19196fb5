/*
 * Builds one score row by inflating widget_score_item into itself, showing a title and a score
 * with a unit suffix above a divider line.
 */
package com.lanronex.report.widget;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanronex.report.R;
import com.lanronex.report.entity.ScoreEntity;

/**
 * 规则下的一条得分：标题和分数，底部一条分割线
 */
public class ScoreItem extends LinearLayout {
    private TextView ptitle;
    private TextView pscore;
    private View bottomLine;

    public ScoreItem(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        // Passing this as the parent attaches the layout to this view, so view is this view and
        // the lookups search its new children.
        View view = View.inflate(getContext(), R.layout.widget_score_item, this);
        ptitle = (TextView) view.findViewById(R.id.ptitle);
        pscore = (TextView) view.findViewById(R.id.pscore);
        bottomLine = view.findViewById(R.id.bottomLine);
    }

    public void setData(ScoreEntity entity) {
        ptitle.setText(entity.getPtitle());
        // The score string from ScoreEntity is followed by the report_score text from resources.
        pscore.setText(entity.getPscore() + getContext().getString(R.string.report_score));
    }

    public void hiddenBottomLine() {
        // GONE rather than INVISIBLE, so the hidden divider takes up no space.
        bottomLine.setVisibility(View.GONE);
    }
}
