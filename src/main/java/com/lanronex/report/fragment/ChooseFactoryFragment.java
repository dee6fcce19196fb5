/*
 * Shows the factories handed to it in a list and lets the user pick one. Entries must be added
 * through setFactoryEntity before onViewCreated, because that is where the adapter is built from
 * factoryEntityList. Tapping a row stores that factory's code in the static
 * ReportConstants.currentFactoryCode, starts ReportImpActivity and finishes the hosting activity.
 */
package com.lanronex.report.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanronex.report.R;
import com.lanronex.report.activity.ReportImpActivity;
import com.lanronex.report.entity.FactoryEntity;
import com.lanronex.report.util.ReportConstants;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.fragment.BaseFragment;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

public class ChooseFactoryFragment extends BaseFragment {
    private ListView factoryListView;
    private BaseTopView topbar;
    /**
     * Created up front so setFactoryEntity can be called before the view exists; initAdapter later
     * builds the adapter from this list.
     */
    private List<FactoryEntity> factoryEntityList = new ArrayList<>();
    private BaseCommonAdapter adapter;

    /**
     * Appends and never clears, so calling it twice with the same entries shows each factory
     * twice.
     */
    public void setFactoryEntity(List<FactoryEntity> entity) {
        factoryEntityList.addAll(entity);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the root layout's own layout_ attributes are not applied against a
        // container.
        View view = inflater.inflate(R.layout.fragment_choose_factory, null);
        initView(view);
        return view;
    }

    private void initView(View rootView) {
        topbar = (BaseTopView) rootView.findViewById(R.id.topbar);
        factoryListView = (ListView) rootView.findViewById(R.id.factoryListView);
        topbar.initMyTopView(mContext, getString(R.string.choose_factory));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so factoryListView has already been found by initView.
        initAdapter();
    }


    private void initAdapter() {
        adapter = new BaseCommonAdapter<FactoryEntity>(mContext, factoryEntityList, R.layout.adapter_choose_factory) {
            @Override
            public void convert(ViewHolder holder, final FactoryEntity entity, int position) {
                RelativeLayout rootLayout = holder.getView(R.id.rootLayout);
                TextView factoryName = holder.getView(R.id.factoryName);
                factoryName.setText(entity.getFname());
                rootLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Kept in a static field so later screens can read the chosen factory
                        // without it travelling in the intent.
                        ReportConstants.currentFactoryCode = entity.getFcode();
                        Intent intent = new Intent(mContext,ReportImpActivity.class);
                        intent.putExtra("isGoToMain",true);
                        startActivity(intent);
                        // Finishing the host activity takes the chooser off the back stack, so
                        // going back from the report screen does not return here.
                        getActivity().finish();
                    }
                });
            }
        };
        factoryListView.setAdapter(adapter);
    }
}
