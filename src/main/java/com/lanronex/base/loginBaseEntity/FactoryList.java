/*
 * Read-only factory entry with a name, short name and code.
 */
package com.lanronex.base.loginBaseEntity;

public class FactoryList {
	private String fname;
	private String fnameshort;
	private String fcode;
	
	
	public String getFname() {
		return fname;
	}
	public String getFnameshort() {
		return fnameshort;
	}
	public String getFcode() {
		return fcode;
	}
	
	
}
