/*
 * Runs the simple DAO against the Robolectric application's database. It covers insert with a
 * duplicate key, queries built with Condition's fluent where/and/orderby chain or with raw SQL,
 * and inserts through the generic Dao entry. setUp gives each test the TestBean1 DAO through its
 * IDAO interface.
 */
package com.zt.simpledao;

import android.content.Context;

import com.dradavia.yj.SqlUseful.TestBean1;
import com.dradavia.yj.SqlUseful.TestBean1DAO;
import com.lanronex.base.loginBaseEntity.ContactsData;
import com.lanronex.base.loginBaseEntity.ContactsDataDAO;
import com.zt.simpledao.condition.Condition;
import com.zt.simpledao.dao.IDAO;
import com.zt.simpledao.entry.Dao;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SimpleDaoTest {

    private Context context;
    private IDAO<TestBean1> dao;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        dao = TestBean1DAO.getInstance(context);
    }

    /**
     * userNumber is the prefix plus the id, so id 6 gives "13800000006", as checked at 227.
     */
    private static TestBean1 bean(int id, String name) {
        TestBean1 bean = new TestBean1();
        bean.setId(id);
        bean.setUserName(name);
        bean.setUserNumber("1380000000" + id);
        return bean;
    }

    /**
     * Keeps only ids 1 to 5, in the order the query returned them, so rows with other ids, such as
     * 6 and 7, don't change the expected lists.
     */
    private static List<Integer> ids(List<TestBean1> rows) {
        List<Integer> ids = new ArrayList<>();
        for (TestBean1 row : rows) {
            if (row.getId() >= 1 && row.getId() <= 5) {
                ids.add(row.getId());
            }
        }
        return ids;
    }

    @Test
    public void insertQueryAndDuplicateKey() {
        assertTrue(dao.insert(bean(6, "张三")) >= 0);
        // A second insert with the same id 6 returns -1, and the first row stays, as the name
        // check at 226 shows.
        assertEquals(-1, dao.insert(bean(6, "李四")));

        Condition byId = Condition.build().where("id").equal(6).buildDone();
        List<TestBean1> rows = dao.query(byId);
        assertEquals(1, rows.size());
        assertEquals("张三", rows.get(0).getUserName());
        assertEquals("13800000006", rows.get(0).getUserNumber());
    }

    @Test
    public void conditionsFilterAndOrder() {
        String[] names = {"张一", "张二", "李三", "张四", "王五"};
        for (int i = 0; i < names.length; i++) {
            dao.insert(bean(i + 1, names[i]));
        }
        // Names starting with 张 have ids 1, 2 and 4; between 2 and 5 leaves 2 and 4; descending
        // order gives [4, 2].
        assertEquals("[4, 2]", ids(dao.query(Condition.build().where("userName").like("张%")
                .and().where("id").between(2, 5).orderby("id").descend().buildDone())).toString());
        // Ids of at least 3 are 3, 4 and 5; notEqual on 王五 drops 5, leaving [3, 4].
        assertEquals("[3, 4]", ids(dao.query(Condition.build().where("id").moreEqual(3)
                .and().where("userName").notEqual("王五").orderby("id").ascend().buildDone())).toString());
        // Both bounds are strict, so more(1) and less(4) leave ids 2 and 3.
        assertEquals("[2, 3]", ids(dao.query(Condition.build().where("id").more(1)
                .and().where("id").less(4).buildDone())).toString());
        assertEquals("[1]", ids(dao.query(Condition.build().where("id").lessEqual(1).buildDone())).toString());
        // Raw form: selection, its args, null, then the order. The names not starting with 张 are
        // ids 3 and 5, which in descending order give [5, 3].
        assertEquals("[5, 3]", ids(dao.query(Condition.build().sql("userName NOT LIKE ?", new String[]{"张%"},
                null, "id DESC"))).toString());
    }

    @Test
    public void daoFindsTheProxyAndTablesShareTheFile() {
        // The row inserted through the generic Dao is read back through TestBean1DAO, so both
        // reach the same table.
        Dao.getInstance(context).insert(bean(7, "赵六"));
        assertEquals("赵六", dao.query(Condition.build().where("id").equal(7).buildDone()).get(0).getUserName());

        ContactsData store = new ContactsData();
        store.setScode("S01");
        store.setSname("西湖店");
        store.setUserListString("[]");
        IDAO<ContactsData> contacts = ContactsDataDAO.getInstance(context);
        contacts.insert(store);
        assertEquals("西湖店", contacts.query(Condition.build().where("scode").equal("S01").buildDone()).get(0).getSname());
    }
}
