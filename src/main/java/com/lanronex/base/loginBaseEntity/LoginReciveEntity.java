/*
 * Gathers everything login returns: the user's identity and profile strings, plus nested lists of
 * store assignments, per-outlet contacts, areas, studied stores, dealer permissions, factories and
 * groups. The identity fields, contacts and groups have setters. The store, area, study,
 * permission and factory lists expose only getters.
 */
package com.lanronex.base.loginBaseEntity;

import java.util.List;

/**
 * 登录接口返回的对象。
 */
public class LoginReciveEntity {
	/**
	 * 环信接口接收人
	 */
	private String emchatreceiveuser;
	/**
	 * 标识
	 */
	private String uname;
	
	private String urealname;
	/**
	 * 头像地址
	 */
	private String uimgurl;
	/**
	 * 性别
	 */
	private String usex;
	/**
	 * 微信号
	 */
	private String uweixin;

	/**
	 * 登陆类型
	 */
	private String itype;
	
	/**
	 * Each entry ties a uname to outlet, dealer and area codes together with a position.
	 */
	private List<StoreDataEntity> storedata;

	/**
	 * Each ContactsData here holds its user list directly; its userListString is filled only once
	 * covertUserListToString is called.
	 */
	private List<ContactsData> contactsdata;
	/**
	 * 任务区域
	 */
	private List<AreaDataEntity> areadata;

	/**
	 * 学习的店
	 */
	private List<StudyDataEntity> studydata;

	/**
	 * 用户指定的所有经销商权限
	 */
	private List<RootDataEntity> rootdata;
	/**
	 * 工厂列表（权限的子节点）
	 */
	private List<FactoryList> factorylist;
	
	/**
	 * 群组列表
	 */
	private List<GroupEntity> grouplist;
	/**
	 * 环信接收人
	 */
	public String getEmchatreceiveuser() {
		return emchatreceiveuser;
	}

	public List<GroupEntity> getGrouplist() {
		return grouplist;
	}

	public void setGrouplist(List<GroupEntity> grouplist) {
		this.grouplist = grouplist;
	}

	public String getUname() {
		return uname;
	}

	public void setUname(String uname) {
		this.uname = uname;
	}

	public String getUrealname() {
		return urealname;
	}

	public void setUrealname(String urealname) {
		this.urealname = urealname;
	}

	public String getUimgurl() {
		return uimgurl;
	}

	public void setUimgurl(String uimgurl) {
		this.uimgurl = uimgurl;
	}

	public String getUsex() {
		return usex;
	}

	public void setUsex(String usex) {
		this.usex = usex;
	}

	public String getUweixin() {
		return uweixin;
	}

	public void setUweixin(String uweixin) {
		this.uweixin = uweixin;
	}

	public String getItype() {
		return itype;
	}

	public void setItype(String itype) {
		this.itype = itype;
	}

	public List<StoreDataEntity> getStoredata() {
		return storedata;
	}

	public List<ContactsData> getContactsdata() {
		return contactsdata;
	}

	public void setContactsdata(List<ContactsData> contactsdata) {
		this.contactsdata = contactsdata;
	}

	public List<AreaDataEntity> getAreadata() {
		return areadata;
	}

	public List<StudyDataEntity> getStudydata() {
		return studydata;
	}

	public List<RootDataEntity> getRootdata() {
		return rootdata;
	}

	public List<FactoryList> getFactorylist() {
		return factorylist;
	}

}
