/*
 * One store row inside a group: code, name, leader flag, leader name, score, money and member
 * count. All are Strings. The class implements Parcelable so it can travel inside a
 * StroeGroupEntity's parcelled list: writeToParcel writes the seven strings in one fixed order,
 * and the Parcel constructor reads them back in the same order through CREATOR.
 */
package com.lanronex.activities.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreListEntity implements Parcelable {
    
  private String scode;//	店号
  private String sname;//	店名
  /**
   * The leader check treats only the exact string "1" as a leader; anything else, null included,
   * means an ordinary store.
   */
  private String isleader;//店长:1 普通店:其他
  private String uname;//	店长名字
  private String score;//	积分
  private String money;//  	   金额
  private String number;//  	   会员数
      
  /**
   * Because the comparison is "1".equals(isleader), it returns true only for "1"; for example "0"
   * or null gives false.
   */
  public boolean getIslearder() {
    return "1".equals(isleader);
  }
  public StoreListEntity() {
  } 

  /**
   * Reads must follow writeToParcel's order exactly, scode through number; swapping two lines
   * would silently put each value into the wrong field.
   */
  protected StoreListEntity(Parcel in) {
    scode=in.readString();
    sname=in.readString();
    isleader=in.readString();
    uname=in.readString();
    score=in.readString();
    money=in.readString();
    number=in.readString();
  }

  /**
   * Android rebuilds Parcelable objects through this public static field, which must be named
   * CREATOR; newArray only allocates an empty typed array.
   */
  public static final Creator<StoreListEntity> CREATOR = new Creator<StoreListEntity>() {
    @Override
    public StoreListEntity createFromParcel(Parcel in) {
      return new StoreListEntity(in);
    }

    @Override
    public StoreListEntity[] newArray(int size) {
      return new StoreListEntity[size];
    }
  };

  public String getMoney() {
    return money;
  }
  public void setMoney(String money) {
    this.money = money;
  }
  public String getNumber() {
    return number;
  }
  public void setNumber(String number) {
    this.number = number;
  }
  public void setScode(String scode) {
    this.scode = scode;
  }
  public void setSname(String sname) {
    this.sname = sname;
  }
  public void setIsleader(String isleader) {
    this.isleader = isleader;
  }
  public void setUname(String uname) {
    this.uname = uname;
  }
  public void setScore(String score) {
    this.score = score;
  }
  
  public String getScode() {
    return scode;
  }
  public String getSname() {
    return sname;
  }
  public String getIsleader() {
    return isleader;
  }
  public String getUname() {
    return uname;
  }
  public String getScore() {
    return score;
  }
  
  /**
   * Zero tells Android the parcel holds no file descriptors, since only strings are written.
   */
  @Override
  public int describeContents() {
    return 0;
  }
   
  /**
   * The write order here sets the read order in the Parcel constructor; adding a field means
   * adding it at the same position in both.
   */
  @Override
  public void writeToParcel(Parcel parcel, int i) {

    parcel.writeString(scode);
    parcel.writeString(sname);
    parcel.writeString(isleader);
    parcel.writeString(uname);
    parcel.writeString(score);
    parcel.writeString(money);
    parcel.writeString(number);
  }
  
  
}
