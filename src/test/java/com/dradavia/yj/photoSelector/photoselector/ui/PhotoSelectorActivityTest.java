/*
 * Drives the photo picker over images put into a fake media store. Each test opens the picker with
 * a limit and an optional preselection, taps grid cells by path, confirms, and compares the
 * returned paths in order.
 */
package com.dradavia.yj.photoSelector.photoselector.ui;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;

import com.dradavia.yj.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

import testsupport.FakeMediaStore;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoSelectorActivityTest {

    private String first, second;

    @Before
    public void setUp() {
        // Both images go into the external images collection; the returned strings are the paths
        // matched against grid cells and results.
        FakeMediaStore.install();
        first = FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "a.jpg", new byte[]{1}, 0);
        second = FakeMediaStore.add(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "b.jpg", new byte[]{2}, 0);
    }

    private static PhotoSelectorActivity open(Intent intent) {
        PhotoSelectorActivity activity = Robolectric.buildActivity(PhotoSelectorActivity.class, intent).setup().get();
        // Idling the main looper lets the picker finish loading the store before any cell is
        // looked up.
        shadowOf(activity.getMainLooper()).idle();
        return activity;
    }

    /** Taps the grid cell showing path. */
    private static void tap(Activity activity, String path) {
        GridView grid = (GridView) activity.findViewById(R.id.gv_photos);
        // Only laid-out children are scanned, so a path without a visible cell is silently not
        // tapped.
        for (int i = 0; i < grid.getChildCount(); i++) {
            PhotoItem item = (PhotoItem) grid.getChildAt(i);
            if (item.getPhoto().getOriginalPath().equals(path)) {
                item.findViewById(R.id.rootView).performClick();
            }
        }
    }

    private static ArrayList<?> confirm(Activity activity) {
        activity.findViewById(R.id.right_tv).performClick();
        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // The result intent carries the chosen paths as a serializable list under "photos".
        return (ArrayList<?>) shadow.getResultIntent().getExtras().getSerializable("photos");
    }

    @Test
    public void pickingTwoPhotosReturnsBothPaths() {
        PhotoSelectorActivity activity = open(new Intent().putExtra("key_max", 8));
        tap(activity, first);
        tap(activity, second);

        // Both taps fit within a limit of 8, and both paths come back as first then second.
        assertEquals(Arrays.asList(first, second), confirm(activity));
    }

    @Test
    public void preselectedPhotoCountsToTheLimitAndCanBeDropped() {
        ArrayList<String> images = new ArrayList<>(Arrays.asList(first));
        PhotoSelectorActivity activity = open(new Intent().putExtra("key_max", 1).putStringArrayListExtra("images", images));
        // With one preselected image and a limit of 1, the extra tap is refused with the limit
        // toast formatted with 1.
        tap(activity, second);
        assertEquals(String.format(activity.getString(R.string.max_img_limit_reached), 1), ShadowToast.getTextOfLatestToast());

        // Tapping the preselected image unselects it, freeing the slot that the next tap fills, so
        // only the second path is returned.
        tap(activity, first);
        tap(activity, second);
        assertEquals(Arrays.asList(second), confirm(activity));
    }
}
