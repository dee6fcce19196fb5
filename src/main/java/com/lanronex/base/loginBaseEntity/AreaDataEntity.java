/*
 * Read-only holder for one entry of the login response's area list.
 */
package com.lanronex.base.loginBaseEntity;

public class AreaDataEntity {
	/**
	 * 任务区域
	 */
	private String areadivide;
	/**
	 * 管辖区域
	 */
	private String fcode ;
	
	
	
	
	public String getFcode() {
		return fcode;
	}

	public String getAreadivide() {
		return areadivide;
	}

	
	
}
