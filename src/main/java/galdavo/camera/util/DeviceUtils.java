/*
 * Reports whether Build.MANUFACTURER, upper-cased so case is ignored, contains a fixed substring;
 * a null manufacturer yields false.
 */
package galdavo.camera.util;

import android.os.Build;

/**
 * 机型判断
 */
public class DeviceUtils {

    /**
     * 中兴手机（外置存储路径不同）
     */
    public static boolean isZte() {
        return Build.MANUFACTURER != null && Build.MANUFACTURER.toUpperCase().contains("ZTE");
    }
}
