/*
 * Builds the main report menu as a grid of entries that pair an icon, a title from the
 * report_gv_title array and a target activity. The user type from AppUtils shapes the screen.
 * Types "1" and "2" get a top-bar "my report" button, and type "1" also loses the third entry. The
 * view is looked up in onViewCreated, the list is rebuilt in initData and then bound in
 * initAdapter. A tap opens the entry's activity with extras chosen by its grid position.
 */
package com.lanronex.report.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.lanronex.base.utils.AppUtils;
import com.lanronex.report.R;
import com.lanronex.report.activity.EnterGameActivity;
import com.lanronex.report.activity.NoInsideStoreActivity;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.entity.WorkGvItem;
import com.dradavia.yj.fragment.BaseFragment;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

public class ReportMainFragment extends BaseFragment {

    private BaseTopView topbar;
    private GridView reportGrid;

    private BaseCommonAdapter adapter;

    /**
     * Parallel to sWorkNameList and the report_gv_title string array: index i in each describes
     * the same entry, so they must stay in the same order.
     */
    private static final int sWorkIconId[] = new int[]{R.drawable.bg_takingstores, R.drawable.bg_untakingstores, R.drawable.bg_guide, R.drawable.bg_allstores};
    private static final Class<?> sWorkNameList[] = {EnterGameActivity.class, EnterGameActivity.class, EnterGameActivity.class, NoInsideStoreActivity.class};
    //工作项
    private List<WorkGvItem> itemList = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_report_main, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getView() only returns the inflated view after onCreateView has finished, so the lookups
        // in initView have to happen here.
        initView();
    }

    private void initView() {
        topbar = (BaseTopView) getView().findViewById(R.id.topbar);
        reportGrid = (GridView) getView().findViewById(R.id.reportGrid);
        String itype = AppUtils.getInstance().getItype();
        if ("1".equals(itype) || "2".equals(itype)) {
            // The extra button opens EnterGameActivity with isMine set to true.
            topbar.initMyTopView(mContext, getString(R.string.active_report_title), getString(R.string.my_report), new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, EnterGameActivity.class);
                    intent.putExtra("isMine", true);
                    startActivity(intent);
                }
            });
        } else {
            topbar.initMyTopView(mContext, getString(R.string.active_report_title));
        }
        initData();
        initAdapter();
    }

    private void initData() {
        String workTitle[] = getResources().getStringArray(R.array.report_gv_title);
        // Cleared first so that building the view again rebuilds the list instead of appending a
        // second copy.
        itemList.clear();
        for (int i = 0; i < sWorkIconId.length; i++) {
            WorkGvItem item = new WorkGvItem();
            item.cls = sWorkNameList[i];
            item.iconId = sWorkIconId[i];
            // The title array needs at least as many entries as sWorkIconId (four), or this index
            // throws ArrayIndexOutOfBoundsException.
            item.title = workTitle[i];
            itemList.add(item);
        }
		if ("1".equals(AppUtils.getInstance().getItype())) {
			// For type "1" the bg_guide entry at index 2 is removed and the later entries shift
			// down. The list becomes EnterGame, EnterGame, NoInsideStore, so NoInsideStoreActivity
			// now sits at position 2.
			itemList.remove(2);
		}
    }

    private void initAdapter() {
        adapter = new BaseCommonAdapter<WorkGvItem>(mContext, itemList, R.layout.adapter_report_main) {
            @Override
            public void convert(ViewHolder holder, final WorkGvItem item, final int position) {
                TextView textShow = holder.getView(R.id.textShow);
                textShow.setBackgroundResource(item.iconId);
                textShow.setText(item.title);
                textShow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Entries without a target class do nothing when tapped.
                        if (item.cls != null) {
                            Intent intent = new Intent(mContext, item.cls);
                            // Extras follow the position in itemList, not the entry itself.
                            // Positions 0 and 1 both open EnterGameActivity and differ only in
                            // isIn. Position 3 matches no branch and starts with no extras.
                            if (position == 0) {
                                intent.putExtra("isIn", true);
                                intent.putExtra("itype", "1");
                            } else if (position == 1) {
                                intent.putExtra("isIn", false);
                                intent.putExtra("itype", "1");
                            } else if (position == 2) {
                            	// For type "1", position 2 holds the NoInsideStore entry after the
                            	// removal in initData, so this check starts it without the guide
                            	// extras.
                            	if (!"1".equals(AppUtils.getInstance().getItype())) {
									intent.putExtra("isGurid", true);
									intent.putExtra("itype", "2");
								}
                            }
                            startActivity(intent);
                        }
                    }
                });
            }
        };
        reportGrid.setAdapter(adapter);
    }
}
