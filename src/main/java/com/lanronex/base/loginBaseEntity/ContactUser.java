/*
 * Holds one contact's account name, real name, avatar address and position code, and can be passed
 * between components as a Parcelable.
 */
package com.lanronex.base.loginBaseEntity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 通讯录中的人员
 */
public class ContactUser implements Parcelable {
	private String uname;
	private String urealname;
	private String uimgurl;
	/**
	 * 职位代码
	 */
	private String position;

	public ContactUser() {
	}

	/**
	 * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
	 * field must change both places together.
	 */
	protected ContactUser(Parcel in) {
		uname = in.readString();
		urealname = in.readString();
		uimgurl = in.readString();
		position = in.readString();
	}

	/**
	 * Lets the Android framework rebuild ContactUser objects and arrays from a Parcel.
	 */
	public static final Creator<ContactUser> CREATOR = new Creator<ContactUser>() {
		@Override
		public ContactUser createFromParcel(Parcel in) {
			return new ContactUser(in);
		}

		@Override
		public ContactUser[] newArray(int size) {
			return new ContactUser[size];
		}
	};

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

	public String getPosition() {
		return position;
	}

	@Override
	public int describeContents() {
		// 0 because the object holds only strings and no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(uname);
		dest.writeString(urealname);
		dest.writeString(uimgurl);
		dest.writeString(position);
	}
}
