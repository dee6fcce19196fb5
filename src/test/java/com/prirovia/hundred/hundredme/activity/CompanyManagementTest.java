/*
 * Robolectric tests of the company screen, where staff and stores are added, edited, disabled and
 * deleted, checked against the backend that Backend.start() runs. Before each test the owner
 * account is added and logged in. The helpers drive the real views: openCompany waits for the
 * list's first load, openPerson and pick tap rows through the adapters and follow the screens
 * those taps start, and staff finds a person under the STORE group. Each test finishes a child
 * screen, passes its result back with returnResult, then pauses and resumes the company screen so
 * it reloads. It then checks both the list and the server's model.
 */
package com.prirovia.hundred.hundredme.activity;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dradavia.yj.entity.ContactDataEntity;
import com.dradavia.yj.entity.UserData;
import com.google.gson.JsonElement;
import com.prirovia.hundred.hundredme.R;
import com.prirovia.hundred.hundredme.entity.StoreInfoEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Model;
import standin.StandInServer;
import testsupport.Backend;

import static com.prirovia.hundred.hundredme.MeSession.DEALER;
import static com.prirovia.hundred.hundredme.MeSession.STORE;
import static com.prirovia.hundred.hundredme.MeSession.STORE_NAME;
import static com.prirovia.hundred.hundredme.MeSession.addUser;
import static com.prirovia.hundred.hundredme.MeSession.confirmDialog;
import static com.prirovia.hundred.hundredme.MeSession.follow;
import static com.prirovia.hundred.hundredme.MeSession.login;
import static com.prirovia.hundred.hundredme.MeSession.loginOk;
import static com.prirovia.hundred.hundredme.MeSession.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CompanyManagementTest {

    /**
     * Account logged in before every test. setUp adds it with position "1".
     */
    private static final String OWNER = "13800000051";
    private StandInServer server;

    @Before
    public void setUp() {
        // The server is kept so tests can seed users with addUser and read the model afterwards.
        server = Backend.start();
        addUser(server, OWNER, "1");
        loginOk(OWNER);
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    /** The staff member of the test store in the company list, or null. */
    private static UserData staff(CompanyManagementActivity activity, String phone) {
        // The casts assume groups are ContactDataEntity and children are UserData; another adapter
        // would throw ClassCastException here.
        ExpandableListAdapter adapter = ((ExpandableListView) activity.findViewById(R.id.company_manage_elv))
                .getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Only the group whose scode equals STORE is searched, so a person with this phone
            // under another store is not found.
            if (STORE.equals(((ContactDataEntity) adapter.getGroup(g)).getScode())) {
                for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                    UserData user = (UserData) adapter.getChild(g, c);
                    if (phone.equals(user.getUname())) {
                        return user;
                    }
                }
            }
        }
        // Returning null rather than throwing lets tests wait for a person to appear or disappear.
        return null;
    }

    private static ActivityController<CompanyManagementActivity> openCompany() {
        ActivityController<CompanyManagementActivity> controller = Robolectric.buildActivity(CompanyManagementActivity.class).setup();
        ExpandableListView list = (ExpandableListView) controller.get().findViewById(R.id.company_manage_elv);
        // setup() returns before the list has loaded, so this waits until at least one group has
        // arrived. An empty company would never satisfy the wait.
        Backend.waitFor(() -> list.getExpandableListAdapter().getGroupCount() > 0);
        return controller;
    }

    /** Taps the staff member's row, as the list does, and opens the person screen it asks for. */
    private static CompanyPersonActivity openPerson(CompanyManagementActivity activity, String phone) {
        ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.company_manage_elv);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (phone.equals(((UserData) adapter.getChild(g, c)).getUname())) {
                    // getChildView with a null convertView builds a fresh row, so the click runs
                    // the adapter's own listener. Unlike staff, every group is searched and every
                    // matching row is clicked.
                    adapter.getChildView(g, c, false, null, list).findViewById(R.id.showPerson).performClick();
                }
            }
        }
        // follow hands back the person screen that the click asked to start.
        return follow(activity, CompanyPersonActivity.class);
    }

    /** Picks the row with this text in the store/position picker the screen opened, and confirms. */
    private static void pick(Activity from, String row) {
        SelectStorePositionActivity picker = follow(from, SelectStorePositionActivity.class);
        ListView list = (ListView) picker.findViewById(R.id.select_msg_lv);
        // A null row confirms the picker without choosing anything, which leaves the screen's
        // current choice in place.
        if (row != null) {
            // The picker loads its rows asynchronously. The wait is only needed when a row has to
            // be found.
            Backend.waitFor(() -> list.getAdapter().getCount() > 0);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                // getItem must return the row's plain String text. Every equal row is clicked.
                if (row.equals(list.getAdapter().getItem(i))) {
                    shadowOf(list).performItemClick(i);
                }
            }
        }
        click(picker, com.dradavia.yj.R.id.right_tv);
        // Confirming must finish the picker at once, otherwise there would be no result to pass
        // back.
        assertTrue(picker.isFinishing());
        // Passes the picker's result to the screen that opened it, as the system would on return.
        returnResult(from, picker);
    }

    @Test
    public void addedStaffIsListedAndCanLogIn() {
        ActivityController<CompanyManagementActivity> company = openCompany();
        // right_tv on the company screen opens the add-staff screen.
        click(company.get(), com.dradavia.yj.R.id.right_tv);
        AddNewStaffActivity add = follow(company.get(), AddNewStaffActivity.class);
        ((EditText) add.findViewById(R.id.add_staff_name_et)).setText("新员工");
        ((EditText) add.findViewById(R.id.add_staff_phone_et)).setText("13800000052");
        click(add, R.id.add_staff_store_tv);
        pick(add, STORE_NAME);
        click(add, R.id.add_staff_position_tv);
        // This row's label is what becomes the stored position "3" checked below.
        pick(add, "店员");
        click(add, com.dradavia.yj.R.id.right_tv);
        Backend.waitFor(add::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        returnResult(company.get(), add);
        // Pausing and resuming is what makes the company screen fetch its list again.
        company.pause().resume();
        Backend.waitFor(() -> staff(company.get(), "13800000052") != null);
        assertEquals("3", staff(company.get(), "13800000052").getSposition());
        // The new account is expected to log in with 123456, although the form never asked for a
        // password.
        assertNotNull(login("13800000052", "123456"));
    }

    @Test
    public void editedStaffKeepsThePositionConfirmedUnchanged() {
        // This person is seeded with position "2". Confirming the picker unchanged must keep that
        // value.
        addUser(server, "13800000053", "2");
        ActivityController<CompanyManagementActivity> company = openCompany();
        CompanyPersonActivity person = openPerson(company.get(), "13800000053");
        // The person screen gets the position as display text through the "user_info_position"
        // extra, not as the code.
        assertEquals("店长", person.getIntent().getStringExtra("user_info_position"));
        ((EditText) person.findViewById(R.id.company_person_name_et)).setText("改名53");
        click(person, R.id.company_person_position_tv);
        // Nothing is picked, so the save must send the position the screen already held.
        pick(person, null);
        click(person, com.dradavia.yj.R.id.right_tv);
        Backend.waitFor(person::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(person).getResultCode());

        returnResult(company.get(), person);
        company.pause().resume();
        // The person is listed before the edit, so the wait is on the new real name rather than on
        // presence.
        Backend.waitFor(() -> "改名53".equals(staff(company.get(), "13800000053").getUrealname()));
        assertEquals("2", staff(company.get(), "13800000053").getSposition());
    }

    @Test
    public void disabledStaffLeavesTheListAndCannotLogIn() {
        addUser(server, "13800000054", "3");
        ActivityController<CompanyManagementActivity> company = openCompany();
        CompanyPersonActivity person = openPerson(company.get(), "13800000054");
        click(person, R.id.company_person_disable_tv);
        // confirmDialog(null) confirms the dialog without typing any text.
        confirmDialog(null);
        Backend.waitFor(person::isFinishing);

        returnResult(company.get(), person);
        company.pause().resume();
        Backend.waitFor(() -> staff(company.get(), "13800000054") == null);
        // A disabled account gets no session back from login, and its refusal message is the
        // latest toast.
        assertNull(login("13800000054", "123456"));
        assertEquals("账号已停用", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void storesAreAddedRenamedAndDeleted() {
        CompanyManagementActivity company = openCompany().get();
        click(company, R.id.company_manage_store_tv);
        AddNewStoreActivity stores = follow(company, AddNewStoreActivity.class);
        ListView list = (ListView) stores.findViewById(R.id.all_store_name_lv);
        Backend.waitFor(() -> list.getAdapter().getCount() > 0);

        click(stores, R.id.add_store_tv);
        // The add-store dialog takes the new name as its text.
        confirmDialog("测试二店");
        Backend.waitFor(() -> row(list, "测试二店") >= 0);
        // The rename control lives on the row view, so the row is built through the adapter and
        // its view is clicked.
        list.getAdapter().getView(row(list, "测试二店"), null, list).findViewById(R.id.item_store_edit_rename_tv).performClick();
        confirmDialog("测试三店");
        // Both conditions are needed: the new name alone would also match a list that had added a
        // store instead of renaming one.
        Backend.waitFor(() -> row(list, "测试三店") >= 0 && row(list, "测试二店") < 0);
        assertNotNull(server.model().find("stores", "sname", "测试三店"));
        list.getAdapter().getView(row(list, "测试三店"), null, list).findViewById(R.id.item_store_edit_delete_tv).performClick();
        confirmDialog(null);
        // Requiring a non-empty list makes sure the reload after the delete has finished and the
        // original store is still there.
        Backend.waitFor(() -> row(list, "测试三店") < 0 && list.getAdapter().getCount() > 0);

        // Every store left under DEALER is the original one, so neither added nor renamed stores
        // remain in the model.
        for (JsonElement store : server.model().filter("stores", "dcode", DEALER)) {
            assertEquals(STORE_NAME, Model.str(store.getAsJsonObject(), "sname"));
        }
        click(stores, com.dradavia.yj.R.id.back_iv);
        // Leaving the stores screen by its back icon still reports RESULT_OK, so the opener knows
        // it should reload.
        assertEquals(Activity.RESULT_OK, shadowOf(stores).getResultCode());
    }

    /**
     * Returns the first row whose sname matches, or -1. Tests use it both as a presence check and
     * as a position.
     */
    private static int row(ListView list, String name) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (name.equals(((StoreInfoEntity.StoreDataItem) adapter.getItem(i)).sname)) {
                return i;
            }
        }
        return -1;
    }
}
