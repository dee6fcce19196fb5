/*
 * Read-only dealer permission entry with a name, short name and code; only isfacuser also has a
 * setter.
 */
package com.lanronex.base.loginBaseEntity;

public class RootDataEntity {
	
	/**
	 * 经销商名称
	 */
	private String fname;
	
	private String isfacuser;
	/**
	 * 经销商缩写
	 */
	private String fnameshort;
	/**
	 * 经销商代码
	 */
	private String fcode;
	public String getFname() {
		return fname;
	}
	public String getFnameshort() {
		return fnameshort;
	}
	
	public String getIsfacuser() {
		return isfacuser;
	}
	public void setIsfacuser(String isfacuser) {
		this.isfacuser = isfacuser;
	}
	public String getFcode() {
		return fcode;
	}
	
	
}
