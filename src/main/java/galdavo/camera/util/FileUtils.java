/*
 * Tells whether a File is non-null, exists and can be read; null gives false.
 */
package galdavo.camera.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtils {

    /**
     * 文件或目录存在且可读
     */
    public static boolean checkFile(File f) {
        return f != null && f.exists() && f.canRead();
    }
}
