/*
 * A screen that exercises a SQLite helper library with two buttons. One button writes a fixed test
 * row; the other looks that row up by user name and shows it. The database access objects are
 * fetched in onCreate before the views are wired, so both click paths find them ready. The row is
 * written twice: once through the table-specific TestBean1DAO and once through the library's
 * generic Dao.
 */
package com.dradavia.yj.SqlUseful;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.activity.BaseActivity;
import com.dradavia.yj.widget.BaseTopView.BaseTopView;
import com.zt.simpledao.condition.Condition;
import com.zt.simpledao.dao.IDAO;
import com.zt.simpledao.entry.Dao;

import java.util.List;

public class SqlTestActivity extends BaseActivity implements View.OnClickListener {

    private BaseTopView topbar;

    private TextView storeData;
    private TextView getData;
    private TextView showTextData;

    IDAO<TestBean1> bean1IDAO;

    Dao dao;
    /**
     * Reacts only to message code 0 by showing a success toast; other codes are ignored.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                ToastUtil.showToast(SqlTestActivity.this, "获取通讯录数据成功");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sql_test);
        // Runs before initView, so the DAO fields are set before any button can be clicked.
        initDataBase();
        initView();
    }

    private void initView() {
        topbar = (BaseTopView) findViewById(R.id.topbar);
        storeData = (TextView) findViewById(R.id.storeData);
        getData = (TextView) findViewById(R.id.getData);
        showTextData = (TextView) findViewById(R.id.showTextData);
        topbar.initMyTopView(this, "数据库测试");

        storeData.setOnClickListener(this);
        getData.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.storeData) {
            //获取并存储数据数据
            getStoreData();
        } else if (view.getId() == R.id.getData) {
            //查询数据
            queryData();
        }
    }

    private void initDataBase() {
        //可以这样去拿别的表的数据库
        bean1IDAO = TestBean1DAO.getInstance(getApplicationContext());
        dao = Dao.getInstance(getApplicationContext());

    }


    private void insertData() {
        // Builds a row with id 0 and a fixed name and number.
        TestBean1 bean1 = new TestBean1();
        bean1.setId(0);
        bean1.setUserName("张三");
        bean1.setUserNumber("00000000000");

        //这个是指定数据库插入
        bean1IDAO.insert(bean1);
        //这个是按照数据实体的表来插入数据
        dao.insert(bean1);


    }

    private void queryData() {
        //等于的条件查询方法
        Condition c = Condition.build().where("userName").equal("张三").buildDone();
        // Only the first match is displayed; when nothing matches, the text view is left as it
        // was.
        List<TestBean1> testBean1s = bean1IDAO.query(c);
        if (PublicUtil.isNotEmpty(testBean1s)) {
            ToastUtil.showToast(this, "找到数据了");
            TestBean1 bean1 = testBean1s.get(0);
            showTextData.setText("找到的数据实体 userName = " + bean1.getUserName());
        }

    }

    /**
     * Triggered by the store button; stores the test row.
     */
    public void getStoreData() {
        // Inserts the same row on every call, because insertData takes no input.
        insertData();
    }


}
