/*
 * Holds a showcase detail whose single field, content, carries an HTML body.
 */
package com.lanronex.storestyle.entity;

/**
 * 门店风采详情，content 为 html
 */
public class StoreDetailsEntity {
    private String content;

    public String getContent() {
        return content;
    }
}
