/*
 * Taps the activity's store button twice and its query button once, then checks the toast, the
 * displayed user name, and that only one row with id 0 exists afterwards.
 */
package com.dradavia.yj.SqlUseful;

import android.widget.TextView;

import com.dradavia.yj.R;
import com.zt.simpledao.condition.Condition;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SqlTestActivityTest {

    @Test
    public void storeButtonStoresOneRowThatQueryFinds() {
        SqlTestActivity activity = Robolectric.setupActivity(SqlTestActivity.class);

        activity.findViewById(R.id.storeData).performClick();
        activity.findViewById(R.id.storeData).performClick();
        activity.findViewById(R.id.getData).performClick();

        assertEquals("找到数据了", ShadowToast.getTextOfLatestToast());
        assertEquals("找到的数据实体 userName = 张三",
                ((TextView) activity.findViewById(R.id.showTextData)).getText().toString());
        // Builds selection "id = ?" with args ["0"]; a count of 1 after two store taps means the
        // second tap added no other row with that id.
        assertEquals(1, TestBean1DAO.getInstance(activity).query(Condition.build().where("id").equal(0).buildDone()).size());
    }
}
