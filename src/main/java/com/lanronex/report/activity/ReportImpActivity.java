/*
 * Picks the first fragment of the report section from the logged-in user's type, held by AppUtils.
 * Types "1" and "2" go straight to the main report with the user's own factory code. Types "3" and
 * "4" read a factory list: one entry goes to the main report with that code, several go to a
 * chooser, and an empty list closes the activity. The chosen code is stored in the static
 * ReportConstants.currentFactoryCode, which report requests read. The "isGoToMain" extra skips the
 * selection and keeps whatever code is already stored.
 */
package com.lanronex.report.activity;

import android.os.Bundle;

import com.lanronex.base.loginBaseEntity.FactoryList;
import com.lanronex.base.loginBaseEntity.RootDataEntity;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.report.R;
import com.lanronex.report.entity.FactoryEntity;
import com.lanronex.report.fragment.ChooseFactoryFragment;
import com.lanronex.report.fragment.ReportMainFragment;
import com.lanronex.report.util.ReportConstants;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 入口选择
 * 1.公司  2.项目  3.集团下市场部  4.集团 选择项目
 */
public class ReportImpActivity extends BaseActivity {

    private ChooseFactoryFragment chooseFactoryFragment;
    private ReportMainFragment reportMainFragment;
    private boolean isGoToMain = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report_imp);
        // When true, showWhatFragment is skipped, so currentFactoryCode is left untouched here.
        isGoToMain = getIntent().getBooleanExtra("isGoToMain", false);
        if (isGoToMain) {
            goToMainFragment();
        } else {
            showWhatFragment();
        }
    }

    /**
     * 根据用户类型 选择显示的 Fragment
     */
    private void showWhatFragment() {
        String itype = AppUtils.getInstance().getItype();
        // A type other than "1" to "4", including null, matches neither inner branch, so no
        // fragment is added and the activity stays open.
        if (!"1".equals(itype) && !"2".equals(itype)) {
            if ("3".equals(itype)) {
                List<FactoryList> factoryLists = AppUtils.getInstance().getFactoryListList();
                if (PublicUtil.isNotEmpty(factoryLists)) {
                    if (factoryLists.size() == 1) {
                        // With exactly one factory its code is used directly and no chooser is
                        // shown.
                        ReportConstants.currentFactoryCode = factoryLists.get(0).getFcode();
                        goToMainFragment();
                    } else {
                        setFactoryEntity(factoryLists);
                    }
                } else {
                    // An empty or null list leaves nothing to show, so the screen closes.
                    finish();
                }
            } else if ("4".equals(itype)) {
                List<RootDataEntity> rootDataEntityList = AppUtils.getInstance().getRootdata();
                if (PublicUtil.isNotEmpty(rootDataEntityList)) {
                    if (rootDataEntityList.size() == 1) {
                        ReportConstants.currentFactoryCode = rootDataEntityList.get(0).getFcode();
                        goToMainFragment();
                    } else {
                        setFactoryEntity4(rootDataEntityList);
                    }
                } else {
                    finish();
                }
            }
        } else {
            ReportConstants.currentFactoryCode = AppUtils.getInstance().getFactotyCode();
            goToMainFragment();
        }
    }

    /**
     * Builds the same FactoryEntity shape as setFactoryEntity, using the short name as the display
     * name, so the chooser takes one list type for both user types.
     */
    private void setFactoryEntity4(List<RootDataEntity> rootDataEntityList) {
        List<FactoryEntity> factoryEntityList = new ArrayList<>();
        for (RootDataEntity dataEntity : rootDataEntityList) {
            FactoryEntity entity = new FactoryEntity();
            entity.setFcode(dataEntity.getFcode());
            entity.setFname(dataEntity.getFnameshort());
            factoryEntityList.add(entity);
        }
        goToChooseFactoryFragment(factoryEntityList);
    }

    private void setFactoryEntity(List<FactoryList> factoryLists) {
        List<FactoryEntity> factoryEntityList = new ArrayList<>();
        for (FactoryList factory : factoryLists) {
            FactoryEntity entity = new FactoryEntity();
            entity.setFcode(factory.getFcode());
            entity.setFname(factory.getFnameshort());
            factoryEntityList.add(entity);
        }
        goToChooseFactoryFragment(factoryEntityList);
    }

    private void goToMainFragment() {
        reportMainFragment = new ReportMainFragment();
        // replace, so a fragment restored into the container after a rotation is not stacked under it.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, reportMainFragment).commit();
    }

    private void goToChooseFactoryFragment(List<FactoryEntity> factoryEntityList) {
        chooseFactoryFragment = new ChooseFactoryFragment();
        chooseFactoryFragment.setFactoryEntity(factoryEntityList);
        // replace keeps a single fragment in the container rather than stacking a new one on top.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, chooseFactoryFragment).commit();
    }

}
