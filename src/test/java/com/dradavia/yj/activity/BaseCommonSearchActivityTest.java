package com.dradavia.yj.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.adapter.ViewHolder;
import com.dradavia.yj.constants.BaseConstants;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.HttpPostConn;
import com.dradavia.yj.http.ResponseEntity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.reflect.TypeToken;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import standin.Model;
import standin.Replies;
import standin.StandInServer;
import testsupport.Backend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BaseCommonSearchActivityTest {

    /** A search over the seed's stores by name, on an endpoint the test registers. */
    public static class StoreSearchActivity extends BaseCommonSearchActivity<StoreSearchActivity.Store> {
        static class Store {
            String sname;
        }

        @Override
        public int getAdapterLayoutId() {
            return android.R.layout.simple_list_item_1;
        }

        @Override
        public void bindAdapterView(ViewHolder helper, Store item, int position) {
            helper.setText(android.R.id.text1, item.sname);
        }

        @Override
        public void doRequestSearch(int code, EntityCallbackHandler handler, String keyword, String pageid, String pagesize) {
            HttpPostConn.getBaseHttpPost(this, code, BaseConstants.baseUrl + "test/searchStore",
                    new String[]{"keyword"}, handler, keyword);
        }

        @Override
        public ResponseEntity<List<Store>> getJsonResult(String mResult) {
            return GsonUtils.parseObject(mResult, new TypeToken<ResponseEntity<List<Store>>>() {
            }.getType());
        }
    }

    private StoreSearchActivity activity;
    private ListView list;
    private View noData;

    @Before
    public void setUp() {
        StandInServer server = Backend.start();
        final Model m = server.model();
        server.register("test/searchStore", p -> {
            String keyword = p.get("keyword");
            if (keyword.length() > 8) {
                return Replies.fail("关键字过长");
            }
            JsonArray rows = new JsonArray();
            for (JsonElement store : m.table("stores")) {
                if (Model.str(store.getAsJsonObject(), "sname").contains(keyword)) {
                    rows.add(store);
                }
            }
            return Replies.list(rows);
        });
        activity = Robolectric.setupActivity(StoreSearchActivity.class);
        list = activity.findViewById(R.id.commomListView);
        noData = activity.findViewById(R.id.noSearchData);
    }

    private void search(String keyword) {
        ((EditText) activity.findViewById(R.id.searchEdit)).setText(keyword);
        activity.findViewById(R.id.searchButtom).performClick();
    }

    @Test
    public void rowsAreReplacedAndNoDataClearsThem() {
        search("店");
        Backend.waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, noData.getVisibility());

        search("北京");
        Backend.waitFor(() -> noData.getVisibility() == View.VISIBLE);
        assertEquals(0, list.getAdapter().getCount());
    }

    @Test
    public void failureShowsMessageAndKeepsRows() {
        search("西湖");
        Backend.waitFor(() -> list.getAdapter().getCount() == 1);
        ShadowToast.reset();

        search("一个很长很长的门店名称");
        Backend.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("关键字过长", ShadowToast.getTextOfLatestToast());
        assertEquals(1, list.getAdapter().getCount());
    }
}
