/*
 * Lets the user pick a factory, a member type and an optional keyword to search for members to add
 * to a group. Tapping a row opens a drop-down spinner that writes the chosen text into factoryName
 * or typeName, and the factory spinner also stores that factory's fcode. Search checks both
 * labels, maps the type label to a qtype code and starts ChooseMemberResultActivity for a result.
 * An OK result from that screen is passed straight back to this screen's caller.
 */
package com.lanronex.msg.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanronex.base.loginBaseEntity.FactoryList;
import com.lanronex.base.utils.AppUtils;
import com.lanronex.msg.R;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.widget.BaseSpinner.BaseDropSpinner;
import com.dradavia.yj.widget.BaseSpinner.BaseDropSpinnerItem;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;

import java.util.ArrayList;
import java.util.List;

public class ChooseMemberByTypeActivity extends BaseActivity implements View.OnClickListener {

    private BaseTopView topbar;
    private RelativeLayout chooseFactory, chooseType;
    private TextView factoryName, typeName;
    private EditText freeEdit;
    private TextView searchButtom;
    private List<FactoryList> factoryListList;
    /**
     * gid arrives as the "groupId" extra and is passed on unchanged; getStringExtra yields null
     * when the extra is missing.
     */
    private String gid = "";  // 群组id
    private String fcode = ""; //厂id
    private String qtype = ""; //查询类型职位查询 1、仓库 2、管理 3、学员 4、管理员
    private String keyword = ""; // 用于  关键词搜索

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_member_bytype);
        // The factory list comes from the shared AppUtils singleton, and the factory spinner later
        // indexes into it by position.
        factoryListList = AppUtils.getInstance().getFactoryListList();
        gid = getIntent().getStringExtra("groupId");
        initView();
    }

    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        chooseFactory = (RelativeLayout) findViewById(R.id.chooseFactory);
        factoryName = (TextView) findViewById(R.id.factoryName);
        chooseType = (RelativeLayout) findViewById(R.id.chooseType);
        typeName = (TextView) findViewById(R.id.typeName);
        freeEdit = (EditText) findViewById(R.id.freeEdit);
        searchButtom = (TextView) findViewById(R.id.searchButtom);

        topbar.initMyTopView(this, getString(R.string.choose_member));
        chooseFactory.setOnClickListener(this);
        chooseType.setOnClickListener(this);
        searchButtom.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.chooseFactory) {
            showChooseFactoryWindow();
        } else if (v.getId() == R.id.chooseType) {
            showChooseTypeWindow();
        } else if (v.getId() == R.id.searchButtom) {
            if (verify()) {
                jumpToMembersAct();
            }
        }
    }

    // 验证
    private boolean verify() {
        boolean result = false;
        // The trim check makes whitespace-only text count as empty. The factory is checked first,
        // so at most one toast appears per tap.
        if (TextUtils.isEmpty(factoryName.getText().toString()) || TextUtils.isEmpty(factoryName.getText().toString().trim())) {
            ToastUtil.showToast(this, R.string.please_choose_factory);
        } else if (TextUtils.isEmpty(typeName.getText().toString()) || TextUtils.isEmpty(typeName.getText().toString().trim())) {
            ToastUtil.showToast(this, R.string.please_choose_type);
        } else {
            result = true;
        }
        return result;
    }

    /**
     * qtype is recomputed from the type label on every search, so the type spinner only needs to
     * set text. fcode is whatever the last factory pick stored, and keyword may be an empty
     * string.
     */
    private void jumpToMembersAct() {
        keyword = freeEdit.getText().toString();
        getQtype();
        Intent intent = new Intent(this, ChooseMemberResultActivity.class);
        intent.putExtra("gid", gid);
        intent.putExtra("fcode", fcode);
        intent.putExtra("qtype", qtype);
        intent.putExtra("keyword", keyword);
        intent.putExtra("factoryName", factoryName.getText().toString());
        intent.putExtra("typeName", typeName.getText().toString());
        startActivityForResult(intent, 0);
    }


    /**
     * Maps the displayed type label back to its server code by comparing it with the same string
     * resources that fill the type spinner. For example, picking the type_mamager label yields
     * "2", and any unmatched text falls back to "1".
     */
    private void getQtype() {
        String choosedTypes = typeName.getText().toString();
        if (getString(R.string.type_store).equals(choosedTypes)) {
            qtype = "1";
        } else if (getString(R.string.type_mamager).equals(choosedTypes)) {
            qtype = "2";
        } else if (getString(R.string.type_study).equals(choosedTypes)) {
            qtype = "3";
        } else if (getString(R.string.type_root).equals(choosedTypes)) {
            qtype = "4";
        } else {
            qtype = "1";
        }
    }

    /**
     * Only a RESULT_OK with request code 0 and non-null data is forwarded, such as refresh=true
     * after a successful add. It goes to this activity's caller, and finishing removes this
     * screen. Any other result leaves this screen open.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            if (requestCode == 0 && resultCode == RESULT_OK) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    // 显示选择厂的
    private void showChooseFactoryWindow() {
        if (!PublicUtil.isNotEmpty(factoryListList)) {
            ToastUtil.showToast(this, R.string.you_have_no_factory);
        } else {
            List<String> factoryNameList = new ArrayList<String>();
            for (FactoryList factory : factoryListList) {
                factoryNameList.add(factory.getFnameshort());
            }
            final BaseDropSpinner spinner = new BaseDropSpinner(this);
            spinner.initData(factoryName, factoryNameList);
            spinner.setListener(new BaseDropSpinner.SpinnerItemClickListener() {
                @Override
                public void spinnerItemClick(BaseDropSpinnerItem item, View linkView) {
                    int viewId = item.getId();
                    String showText = item.getTextValue();
                    factoryName.setText(showText);
                    // The item id is used as an index into factoryListList. This matches only if
                    // the spinner numbers items by their position in factoryNameList, which was
                    // built by walking factoryListList in order.
                    fcode = factoryListList.get(viewId).getFcode();
                    spinner.dismiss();
                }
            });
            spinner.showAsDrop(factoryName);
        }
    }

    // 显示选择类型的
    private void showChooseTypeWindow() {
        // The order and text here fix which labels getQtype can match. A label added here with no
        // branch there searches as type "1".
        final BaseDropSpinner spinner = new BaseDropSpinner(this);
        List<String> typeList = new ArrayList<String>();
        typeList.add(getString(R.string.type_store));
        typeList.add(getString(R.string.type_mamager));
        typeList.add(getString(R.string.type_study));
        typeList.add(getString(R.string.type_root));

        spinner.initData(typeName, typeList);
        spinner.setListener(new BaseDropSpinner.SpinnerItemClickListener() {
            @Override
            public void spinnerItemClick(BaseDropSpinnerItem item, View linkView) {
                String showText = item.getTextValue();
                typeName.setText(showText);
                spinner.dismiss();
            }
        });
        spinner.showAsDrop(typeName);
    }
}
