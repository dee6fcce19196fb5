package com.hyphenate.chat;

/**
 * Stand-in for the chat service's client settings: the access token of the current login.
 */
public class EMOptions {

    volatile String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
