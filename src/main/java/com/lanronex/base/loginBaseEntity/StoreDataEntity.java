/*
 * Read-only store assignment linking a person to an outlet, a dealer and an area, with a position.
 */
package com.lanronex.base.loginBaseEntity;

public class StoreDataEntity {
	/**
	 * 人员代码
	 */
	private String uname;
	/**
	 * 网点代码
	 */
	private String scode;
	/**
	 * 经销商代码
	 */
	private String dcode;
	/**
	 * 管辖区域
	 */
	private String fcode;
	
	private String position;
	
	public String getUname() {
		return uname;
	}
	public String getScode() {
		return scode;
	}
	public String getDcode() {
		return dcode;
	}
	public String getFcode() {
		return fcode;
	}
	/**
	 * Returns the position field, despite the getter's spelling.
	 */
	public String getIpostion() {
		return position;
	}

	
}
