/*
 * Abstract search screen: subclasses supply the row layout, the row binding, the remote request
 * and the JSON parsing, while this class wires the search box, the list or grid, and the result
 * list. Typing toggles the clear icon and switches the button between cancel and search. With an
 * empty box the button closes the screen; otherwise the button, like the Enter key, starts
 * seachClick. seachClick either filters locally through doSearchPerson or calls doRequestSearch
 * with callBackHandler, whose success path parses the reply with getJsonResult and refills
 * dataList. dataList backs the adapter, so each path clears or fills it and then notifies the
 * adapter.
 */
package com.dradavia.yj.activity;

import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.ToastUtil;
import com.dradavia.yj.adapter.BaseCommonAdapter;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseCommonSearchActivity<T> extends BaseActivity implements View.OnClickListener {

    /**
     * 搜索内容输入框
     */
    private EditText searchEdit;
    /**
     * Passed to doRequestSearch and checked in callBackHandler, so a reply carrying any other
     * request code is ignored.
     */
    private final int REQUEST_SEARCH_CODE = 1;
    private List<T> dataList;  //与UI交互的数据
    private BaseCommonAdapter adapter;
    /**
     * 无搜索结果显示提示
     */
    private TextView noSearchData;
    private TextView searchButtom;
    private ListView commomListView;
    private GridView commomGridView;
    private boolean isGridView = false;//设置listview还是gridview

    /**
     * Both paging values stay at "0" in this class and are sent unchanged with every request.
     */
    private String pageid = "0";  //默认没有传 pageid
    private String pagesize = "0";  //默认没有传pagesize
    private boolean isSearchPerson = false;//有些搜索结果直接从数据集合搜索 不用请求
    private RelativeLayout topLayout;
    private TextView tv_padding;
    private ImageView delete_iv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_commom_search_act);
        // The commomSearch extra picks the grid (true) or the list (false); only the chosen view
        // gets the adapter and is made visible.
        isGridView = getIntent().getBooleanExtra("commomSearch", false);
        isSearchPerson = getIntent().getBooleanExtra("isSearchPerson", false);
        initView();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            tv_padding.setVisibility(View.VISIBLE);
        }
        // Hook called after the padding view's visibility is set, so an override can colour the
        // top bar and the padding view; the default does nothing.
        setBaseColor(tv_padding, topLayout);
    }

    public void setBaseColor(TextView tv_padding, RelativeLayout topLayout) {

    }


    /**
     * Default hook for subclasses: firstDo returns false and getkeyword returns "1" unless
     * overridden.
     */
    public boolean firstDo() {
        return false;
    }

    public String getkeyword() {
        return "1";
    }

    private void initView() {

        ImageView back_iv = (ImageView) findViewById(R.id.back_iv);
        back_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();

            }
        });
        topLayout = (RelativeLayout) findViewById(R.id.topLayout);
        tv_padding = (TextView) findViewById(R.id.tv_padding);
        delete_iv = (ImageView) findViewById(R.id.sc_delete_iv);
        searchEdit = (EditText) findViewById(R.id.searchEdit);
        // The watcher is attached here, so every later change to the box updates the clear icon
        // and the button label.
        searchEdit.addTextChangedListener(textWatcher);
        setSearchHint(searchEdit);
        delete_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which hides this icon and turns the button
                // back into cancel.
                searchEdit.setText("");
            }
        });

        searchEdit.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of Enter triggers the search, so one press searches once rather
                // than on both down and up. Returning false leaves the event to the default
                // handling.
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_ENTER)) {
                    seachClick();// 处理事件
                }
                return false;
            }
        });


        searchButtom = (TextView) findViewById(R.id.searchButtom);
        searchButtom.setOnClickListener(this);


        commomListView = (ListView) findViewById(R.id.commomListView);
        commomGridView = (GridView) findViewById(R.id.commomGridView);

        //初始化adapter
        initAdapter();


        // Both views use the same adapter and row layout; only their visibility differs.
        if (isGridView) {
            commomListView.setVisibility(View.GONE);
            commomGridView.setVisibility(View.VISIBLE);
            commomGridView.setAdapter(adapter);
        } else {
            commomListView.setVisibility(View.VISIBLE);
            commomGridView.setVisibility(View.GONE);
            commomListView.setAdapter(adapter);
        }

        noSearchData = (TextView) findViewById(R.id.noSearchData);

        setNoDataText(noSearchData);
        // The no-data text starts hidden and is only shown after a search returns nothing.
        noSearchData.setVisibility(View.GONE);
    }

    public void setSearchHint(EditText searchEdit) {

    }

    public void setNoDataText(TextView tv) {

    }


    /***
     * 变更编辑控件
     */
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        //变化的时候触发
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Empty box: hide the clear icon and let the button cancel. Any text: show the icon
            // and let the button search, which is the split onClick relies on.
            if (TextUtils.isEmpty(s.toString())) {
                delete_iv.setVisibility(View.INVISIBLE);
                searchButtom.setText(getString(R.string.l_cancle));
            } else {
                delete_iv.setVisibility(View.VISIBLE);
                searchButtom.setText(getString(R.string.l_search));
            }
            // Keeps the cursor at the end after every change.
            searchEdit.setSelection(s.length());
        }
    };



    private void  initAdapter(){
        dataList = new ArrayList<>();

        // The anonymous adapter forwards each row to bindAdapterView, so subclasses fill rows
        // without handling the adapter.
        adapter = new BaseCommonAdapter<T>(BaseCommonSearchActivity.this,dataList,getAdapterLayoutId()) {
            @Override
            public void convert(ViewHolder helper, T item,int position) {
                bindAdapterView(helper,item,position);
            }
        };
    }

    //注意：我这里假设listview和girdview布局一样只是显示方式不同，
    //如果不同请对车站加adapter的布局id
    public abstract int getAdapterLayoutId();
    //请在这里填充数据
    public abstract void bindAdapterView(ViewHolder helper, T item, int position);


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchButtom:
                // Matches the cancel label the watcher sets: an empty box hides the keyboard, runs
                // the finishMethod hook and closes the screen.
                if (TextUtils.isEmpty(searchEdit.getText().toString())) {
                    PublicUtil.hidenSoftInput(BaseCommonSearchActivity.this, searchEdit);
                    finishMethod();
                    finish();
                } else {
                    seachClick();
                }
                break;

            default:
                break;
        }
    }

    public void finishMethod(){

    }

    /***
     * 搜索点击
     */
    public void seachClick() {
        //隐藏软键盘
        PublicUtil.hidenSoftInput(BaseCommonSearchActivity.this, searchEdit);

        String keyword = searchEdit.getText().toString();

        // An empty keyword does nothing, leaving the current results and the no-data text as they
        // are.
        if (!TextUtils.isEmpty(keyword)) {
            if(isSearchPerson){//从已有的集合搜索 不用访问网络
                 searchPerson(keyword);
            }else{
                doRequestSearch(REQUEST_SEARCH_CODE, callBackHandler, keyword, pageid, pagesize);
            }

        }
    }


    private void searchPerson(String keyword) {
        // The list is cleared before doSearchPerson runs. The default doSearchPerson returns
        // dataList itself, so it gets an empty list back and the no-data text is shown; an
        // override has to return its own list to produce results.
        dataList.clear();
        List<T> chooseData = doSearchPerson(keyword);
        if(PublicUtil.isNotEmpty(chooseData)){
            dataList.addAll(chooseData);
            adapter.notifyDataSetChanged();
            noSearchData.setVisibility(View.GONE);
        }else{
            noSearchData.setVisibility(View.VISIBLE);
            adapter.notifyDataSetChanged();
        }

    }


    /**
     * 设置不同数据 自己管理
     */
    public List<T> doSearchPerson(String key) {
        return dataList;
    }

    //自己实现的分页code或者不分页
    public abstract void doRequestSearch(int code, EntityCallbackHandler entityCallbackHandler, String keyword, String pageid, String pagesize);
    //返回数据的json数据集合
    public abstract ResponseEntity<List<T>> getJsonResult(String mResult);


    //查询结果回调
    private EntityCallbackHandler callBackHandler = new EntityCallbackHandler() {
        @Override
        public void onSuccess(int requestCode, String result) {
            try {
                if (requestCode == REQUEST_SEARCH_CODE) {
                    ResponseEntity<List<T>> responseEntity = getJsonResult(result);

                    // A null result from getJsonResult also leaves the list untouched.
                    if (responseEntity != null) {
                        String msg = responseEntity.getMsg();
                        // A failed reply only shows its message and keeps the previous results.
                        if (responseEntity.isFaile()) {
                            ToastUtil.showToast(BaseCommonSearchActivity.this, msg);
                            return;
                        } else if (!responseEntity.isSuccessEmpty() && !responseEntity.isSuccessNotempty()) {
                            return;
                        }
                        // Only a success reaches this point and replaces the old results. For
                        // example, a reply with zero items leaves the list blank with the no-data
                        // text visible.
                        dataList.clear();
                        if (PublicUtil.isNotEmpty(responseEntity.getData())) {
                            noSearchData.setVisibility(View.GONE);
                            dataList.addAll(responseEntity.getData());
                        } else {
                            noSearchData.setVisibility(View.VISIBLE);
                        }

                        adapter.notifyDataSetChanged();
                    }
                }
            } catch (Exception e) {
                // Parsing or UI errors are only logged; the list keeps whatever state it had
                // reached.
                e.printStackTrace();
            }
        }

        @Override
        public void onFail(int requestCode, String error) {
            // A failed request only shows the error; the list and the no-data text are unchanged.
            ToastUtil.showToast(BaseCommonSearchActivity.this, error);
        }
    };


}
