/*
 * Mutable holder for one cached user's account name, avatar address and nickname, with a
 * no-argument constructor plus getters and setters.
 */
package com.lanronex.base.customEntity;

/**
 * 本地缓存的用户昵称和头像（表 UserNickEntity）
 */
public class UserNickEntity {
	private String uname;
	private String uimgurl;
	private String nickname;

	public UserNickEntity() {
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUimgurl() {
		return uimgurl;
	}

	public void setUimgurl(String uimgurl) {
		this.uimgurl = uimgurl;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
