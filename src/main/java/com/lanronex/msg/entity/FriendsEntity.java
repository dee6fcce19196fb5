/*
 * Carries one contact's uname, urealname and uimgurl, plus the section key that
 * FriendsContainerEntity.processData copies in; equality depends only on uname.
 */
package com.lanronex.msg.entity;

public class FriendsEntity {

    private String oderkey;

    private String uname;

    private String urealname;

    private String uimgurl;

    public String getUname() {
        return uname;
    }

    public String getUrealname() {
        return urealname;
    }

    public String getUimgurl() {
        return uimgurl;
    }

    public String getOderkey() {
        return oderkey;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public void setUrealname(String urealname) {
        this.urealname = urealname;
    }

    public void setUimgurl(String uimgurl) {
        this.uimgurl = uimgurl;
    }

    public void setOderkey(String oderkey) {
        this.oderkey = oderkey;
    }

    @Override
    public boolean equals(Object o) {

        if (o instanceof FriendsEntity) {

            FriendsEntity entity = (FriendsEntity) o;

            // Only uname decides equality, so two entries from different sections with the same
            // uname count as equal in List.contains, indexOf or remove.
            if (entity.getUname().equals(uname)) {

                return true;

            } else {
                return false;
            }

        } else {
            return false;
        }
    }
}
