package galdavo.camera;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the short-video recording SDK's entry point (VCamera), which can't be had: it only
 * keeps the cache directory the recorder writes its parts and videos to.
 */
public class VCamera {

    private static String sVideoCachePath;
    private static boolean sDebug;

    public static void setVideoCachePath(String path) {
        sVideoCachePath = path;
    }

    public static String getVideoCachePath() {
        return sVideoCachePath;
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    public static void initialize(Context context) {
        if (sDebug) {
            Log.d("VCamera", "cache " + sVideoCachePath);
        }
    }
}
