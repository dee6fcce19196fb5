package com.hyphenate.chat;

import com.hyphenate.exceptions.HyphenateException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the chat service's group manager: the groups the chat store knows. The backend
 * stand-in adds a group when it creates it and removes it when it is dissolved.
 */
public class EMGroupManager {

    private final Map<String, EMGroup> groups = new ConcurrentHashMap<>();

    public EMGroup addGroup(String groupId, String groupName, String owner) {
        EMGroup group = new EMGroup(groupName, owner);
        groups.put(groupId, group);
        return group;
    }

    public void removeGroup(String groupId) {
        groups.remove(groupId);
    }

    /** The group, or null when the chat store does not know it. */
    public EMGroup getGroup(String groupId) {
        return groupId == null ? null : groups.get(groupId);
    }

    public void blockGroupMessage(String groupId) throws HyphenateException {
        known(groupId).blockedBy.add(currentUser());
    }

    public void unblockGroupMessage(String groupId) throws HyphenateException {
        known(groupId).blockedBy.remove(currentUser());
    }

    private EMGroup known(String groupId) throws HyphenateException {
        EMGroup group = getGroup(groupId);
        if (group == null) {
            throw new HyphenateException("group not found: " + groupId);
        }
        return group;
    }

    private static String currentUser() throws HyphenateException {
        String user = EMClient.getInstance().getCurrentUser();
        if (user == null) {
            throw new HyphenateException("not logged in");
        }
        return user;
    }
}
