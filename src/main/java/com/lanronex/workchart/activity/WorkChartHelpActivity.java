/*
 * Shows a help page as HTML. onCreate sets up the title bar and the BaseHtmlView, then requests
 * help data from WorkChartService behind a progress dialog. The callback parses the reply into
 * HelpDataEntity and shows the content of its first item, dismissing the dialog on success and
 * failure alike.
 */
package com.lanronex.workchart.activity;

import android.os.Bundle;

import com.lanronex.workchart.R;
import com.lanronex.workchart.entity.HelpDataEntity;
import com.lanronex.workchart.request.WorkChartService;
import com.dradavia.yj.Util.ServiceCallBackUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.widget.BaseHtmlView.BaseHtmlView;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

public class WorkChartHelpActivity extends BaseActivity {

    /**
     * Tags the help request so that onSuccess handles only this reply.
     */
    private int REQUEST_WORK_HELP_CODE = 1;

    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            if (requestCode == REQUEST_WORK_HELP_CODE) {
                HelpDataEntity helpData = ServiceCallBackUtil.callBackResult(result, HelpDataEntity.class,
                        WorkChartHelpActivity.this);
                // A null result, a null list or an empty list leaves the view blank; only the
                // first item is shown.
                if (helpData != null && helpData.data != null && helpData.data.size() > 0) {
                    mWorkHelp_hv.setHtmlData(helpData.data.get(0).content);
                }
            }
            // Dismissed for any request code, so the dialog from doRequestGetHelpData does not
            // stay up after a reply.
            dismissProgressDialog();
        }

        @Override
        public void onFail(int requestCode, String msg) {
            dismissProgressDialog();
        }
    };

    private BaseHtmlView mWorkHelp_hv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        doRequestGetHelpData();
    }

    private void initView() {
        setContentView(R.layout.activity_work_chart_help);
        BaseTopView title_bar = (BaseTopView) findViewById(R.id.title_bar);
        title_bar.initMyTopView(this, getString(R.string.help));
        mWorkHelp_hv = (BaseHtmlView) findViewById(R.id.work_chart_help_bhv);
    }

    private void doRequestGetHelpData() {
        showProgressDialog();
        WorkChartService.getWorkHelpData(this, REQUEST_WORK_HELP_CODE, callBackHandler);
    }
}
