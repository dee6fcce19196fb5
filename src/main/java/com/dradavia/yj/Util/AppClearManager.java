/*
 * Sums and deletes the contents of the app's internal cache directory, and of its external cache
 * directory when one exists. Sizes come from a recursive walk that adds file lengths, then are
 * formatted in KB to TB with two decimals. Clearing walks the same trees, emptying each
 * subdirectory before deleting it.
 */
package com.dradavia.yj.Util;

import android.content.Context;

import java.io.File;
import java.math.BigDecimal;

/**
 * 应用缓存：内部与外部缓存目录的大小、清除
 */
public class AppClearManager {

    public static String getTotalCacheSize(Context context) throws Exception {
        long cacheSize = getFolderSize(context.getCacheDir());
        // getExternalCacheDir can return null when external storage is unavailable, so it is only
        // added when present.
        if (context.getExternalCacheDir() != null) {
            cacheSize += getFolderSize(context.getExternalCacheDir());
        }
        return getFormatSize(cacheSize);
    }

    public static void clearAllCache(Context context) {
        deleteDir(context.getCacheDir());
        if (context.getExternalCacheDir() != null) {
            deleteDir(context.getExternalCacheDir());
        }
    }

    /**
     * 删除目录下的内容，目录本身保留
     */
    private static void deleteDir(File dir) {
        File[] children = dir == null ? null : dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            // Recursing first empties the directory, since File.delete fails on a directory that
            // is not empty.
            if (child.isDirectory()) {
                deleteDir(child);
            }
            child.delete();
        }
    }

    private static long getFolderSize(File file) {
        long size = 0;
        File[] children = file == null ? null : file.listFiles();
        // listFiles returns null for a plain file or an unreadable directory, so either one counts
        // as 0 here.
        if (children == null) {
            return 0;
        }
        for (File child : children) {
            size += child.isDirectory() ? getFolderSize(child) : child.length();
        }
        return size;
    }

    /**
     * 不足 1K 显示 0K，其余保留两位小数
     */
    private static String getFormatSize(double size) {
        double kiloByte = size / 1024;
        if (kiloByte < 1) {
            return "0K";
        }
        String[] units = {"KB", "MB", "GB", "TB"};
        int unit = 0;
        double value = kiloByte;
        // The loop stops at TB so the index stays in range. For example, 5242880 bytes is 5120 KB,
        // which becomes 5.00MB.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + units[unit];
    }
}
