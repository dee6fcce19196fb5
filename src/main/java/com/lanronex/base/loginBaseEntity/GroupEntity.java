/*
 * Mutable holder for one group's id, name, description and the current user's nickname in it;
 * gdesc has a setter but no getter.
 */
package com.lanronex.base.loginBaseEntity;

/**
 * 群组信息
 */
public class GroupEntity {
	private String gid;
	private String gname;
	private String gdesc;
	/**
	 * 我在群里的昵称
	 */
	private String nickname;

	public GroupEntity() {
	}

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public String getGname() {
		return gname;
	}

	public void setGname(String gname) {
		this.gname = gname;
	}

	public void setGdesc(String gdesc) {
		this.gdesc = gdesc;
	}

	/**
	 * ChatActivity.getGroupNick reads this and matches entries by gid.
	 */
	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}
}
