/*
 * Screen-measure helper for the photo picker.
 */
package com.dradavia.yj.photoSelector.photoselector.util;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 选择器用到的屏幕工具
 */
public class CommonUtils {

    /**
     * 屏幕宽度（像素）
     */
    public static int getWidthPixels(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        // Reads the default display's metrics, so the width is for the current orientation.
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}
