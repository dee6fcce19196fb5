/*
 * Uploads an image file through the app's HTTP client to a test backend. It then opens the
 * full-screen photo viewer on the returned URL and checks that the image loads and that the page
 * counter is right.
 */
package com.dradavia.yj.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavia.yj.R;
import com.dradavia.yj.http.ALYHttpConn;
import com.dradavia.yj.http.EntityCallbackHandler;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PhotoScaleActivityTest {

    private static final String PNG_40X30 = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAeCAYAAABe3VzdAAAAMklEQVR42u3OMQEAAAQAMIkU0k1VEvgdO/Yvsms+C0FBQUFBQUFBQUFBQUFBQUFBwcsCf00St5ffefAAAAAASUVORK5CYII=";

    /** Uploads the file through ALYHttpConn, as the screens do, and waits for its URL. */
    private static String upload(File file) {
        // A one-element array lets the anonymous callback hand back the reply; waiting for it to
        // be non-null makes the asynchronous upload blocking.
        final String[] reply = new String[1];
        ALYHttpConn.getInstance().upLoad(RuntimeEnvironment.getApplication(), 9, new ArrayList<String>(),
                Arrays.asList(file.getPath()), 1, new EntityCallbackHandler() {
                    @Override
                    public void onSuccess(int requestCode, String result) {
                        reply[0] = result;
                    }

                    @Override
                    public void onFail(int requestCode, String msg) {
                        // An upload error is raised as AssertionError carrying the server's
                        // message.
                        throw new AssertionError(msg);
                    }
                });
        Backend.waitFor(() -> reply[0] != null);
        // The reply is a JSON array of strings, and its first element is taken as the uploaded
        // file's URL.
        return new Gson().fromJson(reply[0], String[].class)[0];
    }

    @Test
    public void webUrlIsShownThroughTheImageLoader() throws Exception {
        Backend.start();
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.png");
        // Writes the embedded image bytes to the cache directory so that a real file can be
        // uploaded.
        Files.write(png.toPath(), Base64.getDecoder().decode(PNG_40X30));
        String url = upload(png);

        // as WorkChartDetailActivity opens it: web URLs, no "isLocal"
        Intent intent = new Intent().putStringArrayListExtra("photoList", new ArrayList<>(Arrays.asList(url, url))).putExtra("position", 1);
        // The same URL appears twice and position 1 is requested, so the second page should open.
        PhotoScaleActivity activity = Robolectric.buildActivity(PhotoScaleActivity.class, intent).setup().get();
        final ImageView image = (ImageView) activity.findViewById(R.id.iv_content_vpp);
        Backend.waitFor(() -> image.getDrawable() != null);

        // Width 40 shows the downloaded image reached the ImageView; "2/2" shows position 1
        // displayed as the second of two.
        assertEquals(40, image.getDrawable().getIntrinsicWidth());
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.right_tv)).getText().toString());
    }
}
