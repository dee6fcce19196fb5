/*
 * Plain holder for one group: gid, uname, gname, gdesc, gset, a list of GroupUserEntity members,
 * and the member count and own nickname, all kept as strings; every field has a getter and setter,
 * and nothing is derived from another field.
 */
package com.lanronex.msg.entity;

import java.util.List;

public class GroupInfoEntity {

    private String gid;

    private String uname;

    private String gname;

    private String gdesc;

    private String gset;

    /**
     * Not kept in step with membercount: setting one leaves the other unchanged, and the list
     * stays null until setUserlist is called.
     */
    private List<GroupUserEntity> userlist;

    /**
     * Held as text, so callers must parse it before doing any arithmetic on it.
     */
    private String membercount; // 群聊人数

    private String mynickname; // 我在群内的昵称

    public String getMynickname() {
        return mynickname;
    }

    public void setMynickname(String mynickname) {
        this.mynickname = mynickname;
    }

    public String getMembercount() {
        return membercount;
    }

    public void setMembercount(String membercount) {
        this.membercount = membercount;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public String getGdesc() {
        return gdesc;
    }

    public void setGdesc(String gdesc) {
        this.gdesc = gdesc;
    }

    public String getGset() {
        return gset;
    }

    public void setGset(String gset) {
        this.gset = gset;
    }

    public List<GroupUserEntity> getUserlist() {
        return userlist;
    }

    public void setUserlist(List<GroupUserEntity> userlist) {
        this.userlist = userlist;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }
}
