package com.dradavia.yj.http;

import com.dradavia.yj.R;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import testsupport.Backend;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ALYHttpConnTest {

    /** What the handler was told: the reply, the failure message and each progress step. */
    public static class Recorder extends EntityCallbackHandler {
        public String result, fail;
        public final List<Integer> progress = new ArrayList<>();

        @Override
        public void onSuccess(int requestCode, String result) {
            this.result = result;
        }

        @Override
        public void onFail(int requestCode, String msg) {
            fail = msg;
        }

        @Override
        public void onProgress(int requestCode, int progress) {
            this.progress.add(progress);
        }
    }

    @Before
    public void setUp() {
        Backend.start();
    }

    public static File file(String name, byte[] bytes) throws IOException {
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Files.write(file.toPath(), bytes);
        return file;
    }

    /** Uploads the paths and waits for the answer. */
    public static Recorder upload(String... paths) {
        final Recorder recorder = new Recorder();
        ALYHttpConn.getInstance().upLoad(RuntimeEnvironment.getApplication(), 9, new ArrayList<String>(), Arrays.asList(paths), 1, recorder);
        Backend.waitFor(() -> recorder.result != null || recorder.fail != null);
        return recorder;
    }

    private static byte[] get(String url) throws IOException {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void twoFilesComeBackAsTheirUrlsAndAreServed() throws IOException {
        byte[] image = "jpeg bytes".getBytes();
        byte[] video = new byte[300000];
        video[299999] = 7;
        Recorder recorder = upload(file("thumb.jpg", image).getPath(), file("video.mp4", video).getPath());

        String[] urls = new Gson().fromJson(recorder.result, String[].class);
        assertEquals(2, urls.length);
        assertTrue(urls[0].startsWith("http") && urls[0].endsWith("thumb.jpg"));
        assertArrayEquals(image, get(urls[0]));
        assertArrayEquals(video, get(urls[1]));
        // each file counts from 0 to 100 again
        assertEquals(Integer.valueOf(0), recorder.progress.get(0));
        assertEquals(2, recorder.progress.stream().filter(p -> p == 100).count());
        assertEquals(recorder.progress.lastIndexOf(0), recorder.progress.indexOf(100) + 1);
    }

    @Test
    public void missingFileFailsTheUpload() throws IOException {
        Recorder recorder = upload(file("ok.jpg", new byte[]{1}).getPath(), "/no/such/file.jpg");

        assertNull(recorder.result);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.upload_file_failed), recorder.fail);
    }
}
