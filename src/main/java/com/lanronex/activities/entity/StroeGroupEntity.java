/*
 * One group of stores with its totals (score, money, store and member counts), its name and id,
 * and its StoreListEntity rows. The group travels as a Parcelable. writeToParcel writes six
 * strings and then the list, and the Parcel constructor reads them in the same order, so each
 * group rebuilds its stores through StoreListEntity's CREATOR.
 */
package com.lanronex.activities.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class StroeGroupEntity implements Parcelable {
  
    /**
     * Reached through setPid and getPid, while gname is reached through setPname and getPname; no
     * accessor uses the names gid or gname.
     */
    private String gid;//  	组别
    private String gscore;//  	   总积分
    private String gmoney;//  	   总金额
    private String gstorenumber;  //	   店铺数
    private String gusernumber;//  	   会员数
    private String gname;//  	组名
    /**
     * Null for objects made with the no-argument constructor until setStorelist is called; never
     * null after unparcelling.
     */
    private List<StoreListEntity> storelist;
    
  public String getGscore() {
      return gscore;
    }

    public void setGscore(String gscore) {
      this.gscore = gscore;
    }

    public String getGmoney() {
      return gmoney;
    }

    public void setGmoney(String gmoney) {
      this.gmoney = gmoney;
    }

    public String getGstorenumber() {
      return gstorenumber;
    }

    public void setGstorenumber(String gstorenumber) {
      this.gstorenumber = gstorenumber;
    }

    public String getGusernumber() {
      return gusernumber;
    }

    public void setGusernumber(String gusernumber) {
      this.gusernumber = gusernumber;
    }

  public void setPid(String pid) {
      this.gid = pid;
    }

    public void setPname(String pname) {
      this.gname = pname;
    }

    public void setStorelist(List<StoreListEntity> storelist) {
      this.storelist = storelist;
    }

    public String getPid() {
      return gid;
    }

    public String getPname() {
      return gname;
    }

    public List<StoreListEntity> getStorelist() {
      return storelist;
    }
   
   
    
  public StroeGroupEntity() {
    super();
  }
  
  /**
   * String reads follow writeToParcel's order gid, gname, gscore, gmoney, gstorenumber,
   * gusernumber; the list is read last because it was written last.
   */
  protected StroeGroupEntity(Parcel in) {
    gid=in.readString();
    gname=in.readString();
    gscore=in.readString();
    gmoney=in.readString();
    gstorenumber=in.readString();
    gusernumber=in.readString();
    // Fields start as null inside a constructor, so this branch always creates the list; it is
    // needed because readList adds into an existing list instead of returning a new one.
    if (storelist == null) {
      storelist = new ArrayList<StoreListEntity>();
    }
    // Passing StoreListEntity's class loader lets the parcel find that class and rebuild each
    // element.
    in.readList(storelist, StoreListEntity.class.getClassLoader());
  
  }
  
  public static final Creator<StroeGroupEntity> CREATOR = new Creator<StroeGroupEntity>() {
    @Override
    public StroeGroupEntity createFromParcel(Parcel in) {
      return new StroeGroupEntity(in);
    }

    @Override
    public StroeGroupEntity[] newArray(int size) {
      return new StroeGroupEntity[size];
    }
  };



  @Override
  public int describeContents() {
    return 0;
  }
  
  /**
   * The six strings come first and the list last; the Parcel constructor depends on this exact
   * order.
   */
  @Override
  public void writeToParcel(Parcel parcel, int i) {
    parcel.writeString(gid);
    parcel.writeString(gname);
    parcel.writeString(gscore);
    parcel.writeString(gmoney);
    parcel.writeString(gstorenumber);
    parcel.writeString(gusernumber);
    // writeList writes each element with writeValue, so every StoreListEntity is flattened through
    // its own writeToParcel.
    parcel.writeList(storelist);
  }
}
