/*
 * Bundles the user name, avatar address and real name of one user into a value object set only
 * through its constructor.
 */
package com.lanronex.base.customEntity;

/**
 * 环信消息扩展属性 userinfos 中的一个用户
 */
public class HuanxinUserInfo {
    private String uname;
    private String uimgurl;
    private String urealname;

    /**
     * ChatActivity builds two of these, the chat partner and then the current user, and stores
     * them under the userinfos message attribute.
     */
    public HuanxinUserInfo(String uname, String uimgurl, String urealname) {
        this.uname = uname;
        this.uimgurl = uimgurl;
        this.urealname = urealname;
    }
}
