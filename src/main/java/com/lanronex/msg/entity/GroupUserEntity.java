/*
 * Describes one person as seen from a group: names, avatar, scode and sname, position, dcode, and
 * flags for group membership and friendship, all held as strings. It implements Parcelable so it
 * can be passed between Android components, and writeToParcel and the Parcel constructor must
 * handle the eleven strings in the same order. Helper methods derive a display name, a friend test
 * and a same-department test from these fields.
 */
package com.lanronex.msg.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.lanronex.base.utils.AppUtils;

public class GroupUserEntity implements Parcelable {

    private String uname;

    private String nickname;

    private String urealname;

    private String uimgurl;

    private String scode;

    private String sname;

    private String position;

    private String isingroup; // 是否已经在群里面

    private String ismyfriend; // 是否为我的好友

    private String uweixin;

    private String dcode;

    public GroupUserEntity() {
    }

    /**
     * Rebuilds an instance from a Parcel; each readString must match the write order in
     * writeToParcel, or field values shift into their neighbours.
     */
    protected GroupUserEntity(Parcel in) {
        uname = in.readString();
        nickname = in.readString();
        urealname = in.readString();
        uimgurl = in.readString();
        scode = in.readString();
        sname = in.readString();
        position = in.readString();
        isingroup = in.readString();
        // ismyfriend and dcode are read last, after uweixin, matching writeToParcel.
        uweixin = in.readString();
        ismyfriend = in.readString();
        dcode = in.readString();
    }

    public String getDcode() {
        return dcode;
    }

    // 是否为同一个部门的人
    public boolean isMyDepartperson() {
        // True only when dcode is set and equals the current user's dcode from AppUtils; a null
        // dcode gives false without calling equals on null.
        return (dcode != null) && dcode.equals(AppUtils.getInstance().getDcode());
    }

    public String getUweixin() {
        return uweixin;
    }

    public void setUweixin(String uweixin) {
        this.uweixin = uweixin;
    }

    public String getUserNick(){
        // Prefers the group nickname and falls back to urealname when nickname is null or empty;
        // for example, nickname "" and urealname "A" yields "A".
        return !TextUtils.isEmpty(nickname) ? nickname : urealname;
    }

    public void setIsmyfriend(String ismyfriend) {
        this.ismyfriend = ismyfriend;
    }

    public String getIsmyfriend() {
        return ismyfriend;
    }

    public boolean isMyFriends() {
        // Only the exact string "1" means friend; null, "0" or "true" all give false.
        return (ismyfriend != null) && "1".equals(ismyfriend);
    }

    public String getScode() {
        return scode;
    }

    public void setScode(String scode) {
        this.scode = scode;
    }

    public String getSname() {
        return sname;
    }

    public void setSname(String sname) {
        this.sname = sname;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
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

    public String getIsingroup() {
        return isingroup;
    }

    public void setIsingroup(String isingroup) {
        this.isingroup = isingroup;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the content flags are 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order is the format the Parcel constructor reads back; a new field must be added at
        // the same position in both places.
        parcel.writeString(uname);
        parcel.writeString(nickname);
        parcel.writeString(urealname);
        parcel.writeString(uimgurl);
        parcel.writeString(scode);
        parcel.writeString(sname);
        parcel.writeString(position);
        parcel.writeString(isingroup);
        parcel.writeString(uweixin);
        parcel.writeString(ismyfriend);
        parcel.writeString(dcode);
    }

    @Override
    public boolean equals(Object o) {

        if (o instanceof GroupUserEntity) {

            GroupUserEntity entity = (GroupUserEntity) o;

            // Equality uses uname alone, so the same person with a changed nickname or changed
            // flags still matches in list lookups.
            if (entity.getUname().equals(uname)) {

                return true;

            } else {
                return false;
            }

        } else {
            return false;
        }
    }

    /**
     * Android finds this public static field by the name CREATOR to unparcel single instances and
     * arrays; renaming it breaks unparcelling.
     */
    public static final Creator<GroupUserEntity> CREATOR = new Creator<GroupUserEntity>() {
        @Override
        public GroupUserEntity createFromParcel(Parcel in) {
            return new GroupUserEntity(in);
        }

        @Override
        public GroupUserEntity[] newArray(int size) {
            return new GroupUserEntity[size];
        }
    };
}
