package com.hyphenate.chat;

import android.content.Context;

import java.util.UUID;

/**
 * Stand-in for the chat service's client (EMClient), which can't be had: an in-memory chat store in
 * this process. It keeps the logged-in user, the groups (registered by the backend stand-in when it
 * creates them) and every message sent, so that getMessage(id) finds it.
 */
public class EMClient {

    private static final EMClient INSTANCE = new EMClient();

    private final EMGroupManager groupManager = new EMGroupManager();
    private final EMChatManager chatManager = new EMChatManager();
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager();
    private final EMOptions chatConfig = new EMOptions();
    private Context context;
    private String currentUser;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    /** Logs in as the chat user (a sign-in stand-in: the password is not checked) with a new access token. */
    public synchronized void login(String username, String password) {
        currentUser = username;
        chatConfig.accessToken = UUID.randomUUID().toString();
    }

    public synchronized void logout() {
        currentUser = null;
        chatConfig.accessToken = null;
    }

    public synchronized String getCurrentUser() {
        return currentUser;
    }

    public EMGroupManager groupManager() {
        return groupManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    public EMOptions getChatConfig() {
        return chatConfig;
    }
}
