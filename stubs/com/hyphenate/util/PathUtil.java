package com.hyphenate.util;

import com.hyphenate.chat.EMClient;

import java.io.File;

/**
 * Stand-in for the chat service's storage paths: the image folder under the app's files folder.
 */
public class PathUtil {

    private static final PathUtil INSTANCE = new PathUtil();

    public static PathUtil getInstance() {
        return INSTANCE;
    }

    public File getImagePath() {
        File dir = new File(EMClient.getInstance().getContext().getFilesDir(), "chat/image");
        dir.mkdirs();
        return dir;
    }
}
