/*
 * Calls getGroupNick for group G01 and phone 13800000011 against the local backend started in
 * setUp, then waits for the callback. It parses the reply as a list of UserNickEntity, stores the
 * first member in the local user table and reads its nick and image back by phone.
 */
package com.hyphenate.easeui.request;

import android.content.Context;

import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.dradavia.yj.http.ResponseEntity;
import com.google.gson.reflect.TypeToken;
import com.lanronex.base.customEntity.UserNickEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class UserServiceTest {

    private Context context;

    @Before
    public void setUp() {
        Backend.start();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void groupNickIsFetchedAndCachedLocally() {
        // A one-element array lets the anonymous callback hand back a value; success and failure
        // both fill it, so the wait ends either way.
        final String[] reply = new String[1];
        UserService.getGroupNick(context, 3, new EntityCallbackHandler() {
            @Override
            public void onSuccess(int requestCode, String result) {
                reply[0] = result;
            }

            @Override
            public void onFail(int requestCode, String msg) {
                reply[0] = msg;
            }
        }, "G01", "13800000011");
        Backend.waitFor(() -> reply[0] != null);
        ResponseEntity<List<UserNickEntity>> response = GsonUtils.parseObject(reply[0],
                new TypeToken<ResponseEntity<List<UserNickEntity>>>() {
                }.getType());
        assertTrue(response.isSuccessNotempty());
        UserNickEntity member = response.getData().get(0);
        assertEquals("店长", member.getNickname());

        UserService.insertHuanXinUserToDb(member, context);
        // Inserting the same member a second time must not break the lookups that follow.
        UserService.insertHuanXinUserToDb(member, context);
        assertEquals("店长", UserService.getCurrentUserNick(context, "13800000011"));
        // A missing image and an unknown phone both read as an empty string rather than null.
        assertEquals("", UserService.getCurrentUserImg(context, "13800000011"));
        assertEquals("", UserService.getCurrentUserNick(context, "13800000031"));
    }
}
