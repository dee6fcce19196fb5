/*
 * Holds one store row in a ranking: its name, its code and its sales amount as a String. The
 * getters and setters use a "stores" prefix but read and write sname, scode and money.
 */
package com.lanronex.salesrank.entity;

public class StoreListEntity {
    private String sname; //门店名称
    private String scode; //门店统一标识
    private String money; //销售金额

    public String getStoresname() {
        return sname;
    }

    public void setStoresname(String storesname) {
        this.sname = storesname;
    }

    public String getStorescode() {
        return scode;
    }

    public void setStorescode(String storescode) {
        this.scode = storescode;
    }

    public String getStoresmoney() {
        return money;
    }

    public void setStoresmoney(String storesmoney) {
        this.money = storesmoney;
    }


}
