/*
 * Holds one salesperson row in a ranking: store name and code, sales amount, avatar url, user name
 * and real name. getUdesc and setUdesc read and write the real-name field urealname. getStoresname
 * and getStoresmoney access sname and money. The amount is kept as a String and is shown as it is.
 */
package com.lanronex.salesrank.entity;

public class ShoppEntity {


    private String sname; // ： 所属门店的名称
    private String money; // ： 销售额
    private String uimgurl; // ： 头像
    private String uname;
    private String urealname; // ： 销售员姓名
    private String scode; // ： 所属门店code

    public String getUdesc() {
        return urealname;
    }

    public void setUdesc(String udesc) {
        this.urealname = udesc;
    }

    public String getStoresname() {
        return sname;
    }

    public void setStoresname(String storesname) {
        this.sname = storesname;
    }

    public String getStoresmoney() {
        return money;
    }

    public void setStoresmoney(String storesmoney) {
        this.money = storesmoney;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public String getUimgurl() {
        return uimgurl;
    }

    public void setUimgurl(String uimgurl) {
        this.uimgurl = uimgurl;
    }
}
