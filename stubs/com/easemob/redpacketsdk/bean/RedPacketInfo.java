package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the red-packet SDK's RedPacketInfo, which can't be had: the sender's nickname and avatar that the
 * wallet screen (RPChangeActivity) is opened with.
 */
public class RedPacketInfo implements Parcelable {

    public String fromNickName;
    public String fromAvatarUrl;

    public RedPacketInfo() {
    }

    protected RedPacketInfo(Parcel in) {
        fromNickName = in.readString();
        fromAvatarUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fromNickName);
        dest.writeString(fromAvatarUrl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<RedPacketInfo> CREATOR = new Creator<RedPacketInfo>() {
        @Override
        public RedPacketInfo createFromParcel(Parcel in) {
            return new RedPacketInfo(in);
        }

        @Override
        public RedPacketInfo[] newArray(int size) {
            return new RedPacketInfo[size];
        }
    };
}
