package com.hyphenate.chat;

import java.io.File;

/**
 * Stand-in for a video message's body: the local video and thumbnail files.
 */
public class EMVideoMessageBody extends EMMessageBody {

    private final String localUrl;
    private final String localThumb;
    public EMVideoMessageBody(String localUrl, String localThumb) {
        this.localUrl = localUrl;
        this.localThumb = localThumb;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getLocalThumb() {
        return localThumb;
    }

    /** The size of the local video file in bytes. */
    public long getVideoFileLength() {
        return localUrl == null ? 0 : new File(localUrl).length();
    }
}
