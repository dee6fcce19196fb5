package com.hyphenate.chat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Stand-in for a chat message: id, sender (the current user at creation), receiver, chat type,
 * body and string/boolean attributes.
 */
public class EMMessage {

    public enum Type { TXT, IMAGE, VIDEO, VOICE }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    private final String msgId = UUID.randomUUID().toString();
    private final Type type;
    private final EMMessageBody body;
    private final String from;
    private final String to;
    private ChatType chatType = ChatType.Chat;
    private final Map<String, Object> attributes = new HashMap<>();

    private EMMessage(Type type, EMMessageBody body, String to) {
        this.type = type;
        this.body = body;
        this.to = to;
        this.from = EMClient.getInstance().getCurrentUser();
    }

    public static EMMessage createTxtSendMessage(String content, String to) {
        return new EMMessage(Type.TXT, new EMTextMessageBody(content), to);
    }

    /**
     * This stub ignores sendOriginal and keeps the given file as the body, unlike the chat SDK,
     * where false has the image compressed before it is sent.
     */
    public static EMMessage createImageSendMessage(String path, boolean sendOriginal, String to) {
        return new EMMessage(Type.IMAGE, new EMImageMessageBody(path), to);
    }

    public static EMMessage createVideoSendMessage(String videoPath, String thumbPath, int lengthSec, String to) {
        return new EMMessage(Type.VIDEO, new EMVideoMessageBody(videoPath, thumbPath, lengthSec), to);
    }

    public static EMMessage createVoiceSendMessage(String path, int lengthSec, String to) {
        return new EMMessage(Type.VOICE, new EMVoiceMessageBody(path, lengthSec), to);
    }

    public String getMsgId() {
        return msgId;
    }

    public Type getType() {
        return type;
    }

    public EMMessageBody getBody() {
        return body;
    }

    public String getFrom() {
        return from;
    }

    public String getTo() {
        return to;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public synchronized void setAttribute(String key, String value) {
        attributes.put(key, value);
    }

    public synchronized void setAttribute(String key, boolean value) {
        attributes.put(key, value);
    }

    public synchronized String getStringAttribute(String key, String defaultValue) {
        Object value = attributes.get(key);
        return value instanceof String ? (String) value : defaultValue;
    }

    public synchronized boolean getBooleanAttribute(String key, boolean defaultValue) {
        Object value = attributes.get(key);
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }
}
