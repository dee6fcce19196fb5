package com.hyphenate.chat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chat service's message manager: every message sent is kept in order, found by
 * its id, and listed per conversation.
 */
public class EMChatManager {

    private final Map<String, EMMessage> messages = new LinkedHashMap<>();

    public synchronized void sendMessage(EMMessage message) {
        messages.put(message.getMsgId(), message);
    }

    /** A kept message, or null. */
    public synchronized EMMessage getMessage(String msgId) {
        return messages.get(msgId);
    }

    /**
     * The messages of one conversation of the current user, oldest first: a group's messages, or
     * those between the current user and another user.
     */
    public synchronized List<EMMessage> getAllMessages(String conversationId) {
        String me = EMClient.getInstance().getCurrentUser();
        List<EMMessage> list = new ArrayList<>();
        for (EMMessage message : messages.values()) {
            boolean group = message.getChatType() != EMMessage.ChatType.Chat;
            if (group ? conversationId.equals(message.getTo())
                    : (conversationId.equals(message.getTo()) && me != null && me.equals(message.getFrom()))
                    || (conversationId.equals(message.getFrom()) && me != null && me.equals(message.getTo()))) {
                list.add(message);
            }
        }
        return list;
    }
}
