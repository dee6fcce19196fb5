/*
 * Checks that a video picker opened with one preselected video and a limit of one lets the user
 * unselect that video and pick the other, and that it then returns only the new one.
 */
package com.dradavia.yj.videoSelector.ui;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.GridView;

import com.dradavia.yj.R;
import com.dradavia.yj.videoSelector.model.VideoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

import testsupport.FakeMediaStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoSelectorActivityTest {

    /**
     * Reads the adapter's entity at a position, which carries the checked state and the path.
     */
    private static VideoEntity cell(GridView grid, int i) {
        return (VideoEntity) grid.getAdapter().getItem(i);
    }

    @Test
    public void preselectedVideoCanBeDroppedForAnother() {
        FakeMediaStore.install();
        String old = FakeMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "old.mp4", new byte[10], 4000);
        String fresh = FakeMediaStore.add(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "new.mp4", new byte[20], 9000);
        // as WorkChartAddActivity reopens the picker: the chosen video (a copy) and a limit of 1
        ArrayList<VideoEntity> chosen = new ArrayList<>();
        // Although it is a separate object, it is expected to mark the grid entry with the same
        // path as checked.
        chosen.add(new VideoEntity(0, "old", old, 10, 4000));
        Intent intent = new Intent().putExtra("maxVideoSize", 1).putParcelableArrayListExtra("selectedVideoList", chosen);
        VideoSelectorActivity activity = Robolectric.buildActivity(VideoSelectorActivity.class, intent).setup().get();
        shadowOf(activity.getMainLooper()).idle();
        GridView grid = (GridView) activity.findViewById(R.id.gv_video);
        // The test does not fix the grid order, so the old video's position is found by path and
        // the other sits at 1 - oldAt.
        int oldAt = old.equals(cell(grid, 0).getPath()) ? 0 : 1;
        assertTrue(cell(grid, oldAt).isChecked());

        // Unchecking the old video first frees the single slot for the second tap; using child
        // indexes as positions assumes both cells are laid out from position 0.
        grid.getChildAt(oldAt).findViewById(R.id.rootView).performClick();
        grid.getChildAt(1 - oldAt).findViewById(R.id.rootView).performClick();
        assertFalse(cell(grid, oldAt).isChecked());
        activity.findViewById(R.id.right_tv).performClick();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        List<VideoEntity> result = shadow.getResultIntent().getParcelableArrayListExtra("selectedVideoList");
        assertEquals(1, result.size());
        assertEquals(fresh, result.get(0).getPath());
        // The entry added with 9000 is expected to report "9" as its second duration.
        assertEquals("9", result.get(0).getSecondDuration());
    }
}
