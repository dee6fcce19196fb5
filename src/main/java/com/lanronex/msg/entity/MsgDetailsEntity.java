/*
 * Holds one system message's title and HTML content, exposed through getters only.
 */
package com.lanronex.msg.entity;

/**
 * 系统消息详情，content 为 HTML
 */
public class MsgDetailsEntity {

    private String title;

    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
