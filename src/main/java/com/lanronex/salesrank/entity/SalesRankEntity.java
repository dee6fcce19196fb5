/*
 * Holds one sales-ranking result: an avatar url, store and personal star ratings, a list of
 * salesperson rows and a list of store rows. The accessor names differ from the fields.
 * getStoresstar reads storestar, getSalesstar reads userstar, getShoppinglist reads userlist and
 * getStoreslist reads storelist.
 */
package com.lanronex.salesrank.entity;

import java.util.List;

public class SalesRankEntity {

    private String uimgurl; //头像
    private String storestar; //店铺评级
    private String userstar; //个人评价
    private List<ShoppEntity> userlist;
    private List<StoreListEntity> storelist;

    public String getUimgurl() {
        return uimgurl;
    }

    public void setUimgurl(String uimgurl) {
        this.uimgurl = uimgurl;
    }

    public String getStoresstar() {
        return storestar;
    }

    public void setStoresstar(String storesstar) {
        this.storestar = storesstar;
    }

    public List<ShoppEntity> getShoppinglist() {
        return userlist;
    }

    public void setShoppinglist(List<ShoppEntity> shoppinglist) {
        this.userlist = shoppinglist;
    }

    public List<StoreListEntity> getStoreslist() {
        return storelist;
    }

    public void setStoreslist(List<StoreListEntity> storeslist) {
        this.storelist = storeslist;
    }

    public String getSalesstar() {
        return userstar;
    }

    public void setSalesstar(String salesstar) {
        this.userstar = salesstar;
    }
}
