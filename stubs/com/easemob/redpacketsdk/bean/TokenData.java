package com.easemob.redpacketsdk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the red-packet SDK's TokenData (the chat session data its payment server signs in with), which
 * can't be had: a Parcelable holder of the fields the app and RequestUtil set.
 */
public class TokenData implements Parcelable {

    public String timestamp;
    public String imToken;
    public String userName;
    public String appId;
    public String authMethod;
    public String imUserId;
    public String appUserId;

    public TokenData() {
    }

    protected TokenData(Parcel in) {
        timestamp = in.readString();
        imToken = in.readString();
        userName = in.readString();
        appId = in.readString();
        authMethod = in.readString();
        imUserId = in.readString();
        appUserId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(timestamp);
        dest.writeString(imToken);
        dest.writeString(userName);
        dest.writeString(appId);
        dest.writeString(authMethod);
        dest.writeString(imUserId);
        dest.writeString(appUserId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TokenData> CREATOR = new Creator<TokenData>() {
        @Override
        public TokenData createFromParcel(Parcel in) {
            return new TokenData(in);
        }

        @Override
        public TokenData[] newArray(int size) {
            return new TokenData[size];
        }
    };
}
