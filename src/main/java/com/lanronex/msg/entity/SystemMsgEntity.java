/*
 * Holds one system message list row: its id and its title.
 */
package com.lanronex.msg.entity;

/**
 * 系统消息列表项
 */
public class SystemMsgEntity {

    private String rid;

    private String title;

    public String getRid() {
        return rid;
    }

    public String getTitle() {
        return title;
    }
}
