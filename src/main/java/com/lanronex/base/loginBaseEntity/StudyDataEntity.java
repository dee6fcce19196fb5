/*
 * Read-only entry naming one studied store by its code.
 */
package com.lanronex.base.loginBaseEntity;

public class StudyDataEntity {
	/**
	 * 学习的店
	 */
	private String scode;
	
	
	public String getScode() {
		return scode;
	}
	
}
