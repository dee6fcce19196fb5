package com.dradavia.yj.http;

import android.os.Looper;

import com.dradavia.yj.Util.AESUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.ParamCrypto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpLayerTest {

    @Test
    public void encryptedParamsDecryptOnTheServer() {
        Map<String, String> params = new HashMap<>();
        params.put("uname", "13800000001");
        params.put("gname", "西湖店 & 滨江店=群");
        params.put("utoken", null);

        Map<String, String> sent = AESUtil.getEncryptParams(params);
        assertTrue(!sent.get("gname").contains("西湖"));
        assertNull(sent.get("utoken"));
        sent.remove("utoken");
        params.remove("utoken");
        assertEquals(params, ParamCrypto.decryptAll(sent));
    }

    @Test
    public void repliesReachTheHandlerOnTheMainThread() throws Exception {
        final List<String> calls = new ArrayList<>();
        final EntityCallbackHandler handler = new EntityCallbackHandler() {
            @Override
            public void onSuccess(int requestCode, String result) {
                calls.add("ok " + requestCode + " " + result + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }

            @Override
            public void onFail(int requestCode, String msg) {
                calls.add("fail " + requestCode + " " + msg + " " + (Looper.myLooper() == Looper.getMainLooper()));
            }
        };
        Thread worker = new Thread(() -> {
            handler.onComplete(1, 200, "{}", false);
            handler.onComplete(2, 404, "Error", false);
        });
        worker.start();
        worker.join();
        assertTrue(calls.isEmpty());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[ok 1 {} true, fail 2 Error true]", calls.toString());
    }
}
