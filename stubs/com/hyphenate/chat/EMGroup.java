package com.hyphenate.chat;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for a chat group: its name and owner's chat id, and the users who blocked its
 * messages.
 */
public class EMGroup {

    private final String owner;
    private volatile String groupName;
    final Set<String> blockedBy = ConcurrentHashMap.newKeySet();

    EMGroup(String groupName, String owner) {
        this.groupName = groupName;
        this.owner = owner;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getOwner() {
        return owner;
    }

    /** Whether the current user blocked this group's messages. */
    public boolean isMsgBlocked() {
        String user = EMClient.getInstance().getCurrentUser();
        return user != null && blockedBy.contains(user);
    }
}
