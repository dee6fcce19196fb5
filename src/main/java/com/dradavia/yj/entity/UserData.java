/*
 * One contact-list person. The login name, real name, position and image URL are read through
 * getters. The department code and name are only assigned, through setters that callers use after
 * loading.
 */
package com.dradavia.yj.entity;

/**
 * 通讯录中的一个人员
 */
public class UserData {
    private String uname;
    private String urealname;
    private String sposition;
    private String uimgurl;
    private String scode;
    private String sname;

    public String getUname() {
        return uname;
    }

    public String getUrealname() {
        return urealname;
    }

    public String getSposition() {
        return sposition;
    }

    public String getUimgurl() {
        return uimgurl;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }
}
