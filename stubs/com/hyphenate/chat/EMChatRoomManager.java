package com.hyphenate.chat;

/**
 * Stand-in for the chat service's chat room manager. No chat room is ever joined in this app, so
 * leaving one has nothing to change.
 */
public class EMChatRoomManager {

    /**
     * Does nothing in this stub, unlike the Hyphenate SDK, which leaves the room on the server.
     */
    public void leaveChatRoom(String roomId) {
    }
}
