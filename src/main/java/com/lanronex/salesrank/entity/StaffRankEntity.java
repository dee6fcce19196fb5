/*
 * Holds a store's star rating and its salesperson rows. MyStoreFragment reads getUserlist from the
 * first entry of a parsed response to fill its ranking list.
 */
package com.lanronex.salesrank.entity;

import java.util.List;

public class StaffRankEntity {

    private String userstar; // ： 店铺星级
    private List<ShoppEntity> userlist; // ： 门店销售员列表

    public String getUserstar() {
        return userstar;
    }

    public void setUserstar(String userstar) {
        this.userstar = userstar;
    }

    public List<ShoppEntity> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<ShoppEntity> userlist) {
        this.userlist = userlist;
    }
}
