package com.hyphenate.chat;

/**
 * Stand-in for an image message's body: the local file, which is also its own thumbnail.
 */
public class EMImageMessageBody extends EMMessageBody {

    private final String localUrl;

    public EMImageMessageBody(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String thumbnailLocalPath() {
        return localUrl;
    }
}
