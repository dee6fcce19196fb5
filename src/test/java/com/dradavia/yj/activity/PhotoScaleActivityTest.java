package com.dradavia.yj.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradavia.yj.R;
import com.dradavia.yj.http.ALYHttpConnTest;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;

import testsupport.Backend;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PhotoScaleActivityTest {

    private static final String PNG_40X30 = "iVBORw0KGgoAAAANSUhEUgAAACgAAAAeCAYAAABe3VzdAAAAMklEQVR42u3OMQEAAAQAMIkU0k1VEvgdO/Yvsms+C0FBQUFBQUFBQUFBQUFBQUFBwcsCf00St5ffefAAAAAASUVORK5CYII=";

    @Test
    public void webUrlIsShownThroughTheImageLoader() throws Exception {
        Backend.start();
        byte[] png = Base64.getDecoder().decode(PNG_40X30);
        String url = new Gson().fromJson(ALYHttpConnTest.upload(ALYHttpConnTest.file("shop.png", png).getPath()).result, String[].class)[0];

        // as WorkChartDetailActivity opens it: web URLs, no "isLocal"
        Intent intent = new Intent().putStringArrayListExtra("photoList", new ArrayList<>(Arrays.asList(url, url))).putExtra("position", 1);
        PhotoScaleActivity activity = Robolectric.buildActivity(PhotoScaleActivity.class, intent).setup().get();
        final ImageView image = (ImageView) activity.findViewById(R.id.iv_content_vpp);
        Backend.waitFor(() -> image.getDrawable() != null);

        assertEquals(40, image.getDrawable().getIntrinsicWidth());
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.right_tv)).getText().toString());
    }
}
