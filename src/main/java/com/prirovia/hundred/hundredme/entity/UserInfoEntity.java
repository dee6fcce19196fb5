/*
 * User-info reply holder that can go through Java serialization. UserInfoData also implements
 * Serializable, which each list element needs for the whole object to be written.
 */
package com.prirovia.hundred.hundredme.entity;

import java.io.Serializable;
import java.util.List;

public class UserInfoEntity implements Serializable{


    public String result;

    public String msg;

    public List<UserInfoData> data;

    public class UserInfoData implements Serializable{
       public String uname;

       public String position;

       public String sname;

       public String usex;

       public String urealname;

       public String uimgurl;

       public String uweixin;

       /**
        * commentcount is held as a String, not a number.
        */
       public String commentcount;

    }
}
