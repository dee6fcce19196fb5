/*
 * Groups unrelated static helpers: null and empty checks, network and storage state, device id and
 * screen size, hiding the keyboard, opening the dialer, streaming a file's MD5, half text width
 * and height for centering drawn text, stripping a chat id suffix and checking a mobile number
 * pattern. The class keeps no state beyond one constant.
 */
package com.dradavia.yj.Util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.Collection;
import java.util.regex.Pattern;

/**
 * 公共工具类
 */
public class PublicUtil {

    /**
     * 环信用户名的后缀
     */
    public static final String CHAT_ID_SUFFIX = "_by_project";

    /**
     * Collection overload: null and empty both count as empty.
     */
    public static boolean isNotEmpty(Collection<?> collection) {
        return collection != null && !collection.isEmpty();
    }

    /**
     * Only a null check, so an empty string or array counts as not empty. Any argument with a
     * Collection static type picks the other overload.
     */
    public static boolean isNotEmpty(Object object) {
        return object != null;
    }

    /**
     * 网络是否连接
     */
    public static boolean isNetworkConnected(Context context) {
        if (context == null) {
            return false;
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return false;
        }
        NetworkInfo info = manager.getActiveNetworkInfo();
        // With no active network the info is null, which is reported as not connected.
        return info != null && info.isConnected();
    }

    /**
     * 设备标识
     */
    public static String getIMEI(Context context) {
        // Returns the Settings.Secure ANDROID_ID value, with null mapped to "".
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }

    public static int getWindowWidth(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Width in pixels from the current resources, so it follows the current orientation.
        return metrics.widthPixels;
    }

    public static int getWindowHeight(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return metrics.heightPixels;
    }

    /**
     * 隐藏软键盘
     */
    public static void hidenSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null && view != null) {
            // Uses the view's window token, so the view must be attached to a window for anything
            // to be hidden.
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 打电话（打开拨号界面）
     */
    public static void callphone(Context context, String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in. NEW_TASK lets a
        // non-Activity context start it.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 文件的MD5值，文件不存在时返回null
     */
    public static String getFileMD5(String path) {
        File file = new File(path);
        // Missing paths and directories both return null before any stream is opened.
        if (!file.isFile()) {
            return null;
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                int len;
                // Reads 8 KB chunks, so a large file is hashed without loading it whole.
                while ((len = in.read(buffer)) != -1) {
                    digest.update(buffer, 0, len);
                }
            } finally {
                in.close();
            }
            // Uses the same 32-character lowercase hex as MD5Utils.md5. Any read error returns
            // null.
            return MD5Utils.toHex(digest.digest());
        } catch (Exception e) {
            return null;
        }
    }

    public static float getHalfTextWidth(Paint paint, String text) {
        // Half the measured advance width, used to center text horizontally on an x coordinate.
        return paint.measureText(text) / 2;
    }

    public static float getHalfTextHeigth(Paint paint, String text) {
        Rect rect = new Rect();
        // Uses the tight glyph bounds of this exact text, so the result depends on which letters
        // it contains, such as descenders.
        paint.getTextBounds(text, 0, text.length(), rect);
        return rect.height() / 2f;
    }

    /**
     * 环信用户名转为用户账号
     */
    public static String getProcessMsg(Context context, String chatId) {
        if (chatId != null && chatId.endsWith(CHAT_ID_SUFFIX)) {
            // Strips the suffix, so "abc_by_project" becomes "abc". Ids without the suffix, and
            // null, are returned unchanged.
            return chatId.substring(0, chatId.length() - CHAT_ID_SUFFIX.length());
        }
        return chatId;
    }

    public static boolean isExitsSdcard() {
        // True only when external storage is mounted read-write; a read-only mount counts as
        // absent.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * 是否是手机号
     */
    public static boolean isMobileNO(String mobiles) {
        // Accepts eleven digits that start with 1 followed by a digit from 3 to 9. For example,
        // 13912345678 passes, while 12912345678 and 1391234567 fail.
        return !TextUtils.isEmpty(mobiles) && Pattern.matches("^1[3-9]\\d{9}$", mobiles);
    }
}
