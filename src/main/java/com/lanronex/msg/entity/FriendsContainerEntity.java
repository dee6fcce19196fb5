/*
 * Holds one section of the contact list: a shared key plus its friends. processData copies that
 * key into each FriendsEntity in the list, and does nothing when the list is null or empty.
 */
package com.lanronex.msg.entity;

import com.dradavia.yj.Util.PublicUtil;

import java.util.List;

/**
 * 通讯录 entity
 */
public class FriendsContainerEntity {

    private String orderkey;

    private List<FriendsEntity> orderlist;

    public String getOderkey() {
        return orderkey;
    }

    public List<FriendsEntity> getOrderlist() {
        return orderlist;
    }

    public void processData() {

        if (PublicUtil.isNotEmpty(orderlist)) {

            for (FriendsEntity entity : orderlist) {

                entity.setOderkey(orderkey);
            }
        }
    }
}
