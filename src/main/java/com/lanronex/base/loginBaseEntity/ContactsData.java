/*
 * Holds the contacts of one outlet: its code and name, the ContactUser list, and that list
 * serialised as JSON in userListString. Only the string form is persisted by the database proxy,
 * so covertUserListToString must run before saving and covertStringToList after loading. The two
 * getDianZhang lookups scan the list by position code to pick one user's name.
 */
package com.lanronex.base.loginBaseEntity;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;

import java.util.List;

public class ContactsData {
	/**
	 * 网点代码
	 */
	private String scode;
	/**
	 * 网点名称
	 */
	private String sname;
	
	private List<ContactUser> userlist;

	/*
	 * 保存到数据库的userlist
	 */
	private String userListString;
	
	public ContactsData(){}
	
	public String getScode() {
		return scode;
	}

	public void setScode(String scode) {
		this.scode = scode;
	}

	public String getDcode() {
		return dcode;
	}

	public String getFcode() {
		return fcode;
	}

	/**
	 * 经销商代码
	 */
	private String dcode;
	/**
	 * 管辖区域
	 */
	private String fcode;

	public String getSname() {
		return sname;
	}

	public void setSname(String sname) {
		this.sname = sname;
	}

	public List<ContactUser> getUserlist() {
		return userlist;
	}

	public void setUserlist(List<ContactUser> userlist) {
		this.userlist = userlist;
	}

	public String getUserListString() {
		return userListString;
	}

	public void setUserListString(String userListString) {
		this.userListString = userListString;
	}
	
	public void covertUserListToString(){
		// If this check fails, userListString keeps whatever value it had before.
		if(PublicUtil.isNotEmpty(userlist)){
			 userListString = GsonUtils.parseObjToString(userlist);
		}
	}
	
	public void covertStringToList(){
		if(!TextUtils.isEmpty(userListString)){
			// The anonymous TypeToken keeps the List<ContactUser> element type, which erasure
			// would otherwise lose.
			userlist = (List<ContactUser>) GsonUtils.parseTObject(userListString, null,
					new TypeToken<List<ContactUser>>() {
					}.getType());
		}
	}
	
	/**
	 * Returns the uname of the last user whose position is "2", falling back to the last user with
	 * position "1", else "". For positions 1, 2, 2 it picks the third user. userlist must be
	 * non-null, so after a database load call covertStringToList first.
	 */
	public String getDianZhangUname() {
		String dianZhangUname = "";
		for (int i = 0; i < userlist.size(); i++) {
			ContactUser contactUser = userlist.get(i);
			if ("2".equals(contactUser.getPosition())) {
				dianZhangUname = contactUser.getUname();
			}
		}
		if (TextUtils.isEmpty(dianZhangUname)) {
			for (int i = 0; i < userlist.size(); i++) {
				ContactUser contactUser = userlist.get(i);
				if ("1".equals(contactUser.getPosition())) {
					dianZhangUname = contactUser.getUname();
				}
			}
		}
		return dianZhangUname;
	}
	
	/**
	 * Same selection as getDianZhangUname but returns the real name; a matching position "2" user
	 * with an empty real name also triggers the position "1" fallback.
	 */
	public String getDianZhangRealName() {
		String dianZhangRealname = "";
		for (int i = 0; i < userlist.size(); i++) {
			ContactUser contactUser = userlist.get(i);
			if ("2".equals(contactUser.getPosition())) {
				dianZhangRealname = contactUser.getUrealname();
			}
		}
		if (TextUtils.isEmpty(dianZhangRealname)) {
			for (int i = 0; i < userlist.size(); i++) {
				ContactUser contactUser = userlist.get(i);
				if ("1".equals(contactUser.getPosition())) {
					dianZhangRealname = contactUser.getUrealname();
				}
			}
		}
		return dianZhangRealname;
	}
}
