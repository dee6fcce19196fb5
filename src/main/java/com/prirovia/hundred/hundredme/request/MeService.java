/*
 * Static entry points for the module's server calls. Every method makes the same single call,
 * HttpPostConn.getBaseHttpPost. It passes on the caller's context, int url, listener and args,
 * together with an endpoint string and a field-name array read from MeServiceUrl. Nothing is
 * built, checked or cached here. The reply reaches the caller only through the
 * StringCallbackListener it supplied. The endpoint fields in MeServiceUrl are plain static Strings
 * read at each call, so reassigning one changes where later calls go.
 */
package com.prirovia.hundred.hundredme.request;

import android.content.Context;

import com.dradavia.yj.http.HttpPostConn;
import com.dradavia.yj.http.StringCallbackListener;

public class MeService {

  /**
   * The int parameter named url is forwarded untouched in every method here; the endpoint comes
   * from MeServiceUrl. This one's name array lists only dcode.
   */
  public static void getAddressBookList(Context context,int url, StringCallbackListener mStringCallbackListener, Object... args){

    HttpPostConn.getBaseHttpPost(context,url,MeServiceUrl.GET_ADDRESS_BOOK_LIST,MeServiceUrl.GET_ADDRESS_BOOK_LIST_PARM,mStringCallbackListener,args);
  }

    /**
     * The name array holds just targetuname.
     */
    public static void getUserInfo(Context context,int url, StringCallbackListener mStringCallbackListener, Object... args){

        HttpPostConn.getBaseHttpPost(context,url, MeServiceUrl.GET_USER_INFO, MeServiceUrl.GET_USER_INFO_PARM,mStringCallbackListener,args);
    }

    /**
     * The name array lists five fields in this order: targetuname, urealname, usex, uweixin,
     * uimgurl.
     */
    public static void setUserInfo(Context context,int url, StringCallbackListener mStringCallbackListener, Object... args){

        HttpPostConn.getBaseHttpPost(context,url, MeServiceUrl.SET_USER_INFO, MeServiceUrl.SET_USER_INFO_PARM,mStringCallbackListener,args);
    }

    /**
     * The name array is fcode, then dcode.
     */
    public static void getCompanyStore(Context context,int url, StringCallbackListener mStringCallbackListener, Object... args){

        HttpPostConn.getBaseHttpPost(context,url, MeServiceUrl.GET_COMPANY_STORE, MeServiceUrl.GET_COMPANY_STORE_PARM,mStringCallbackListener,args);
    }

    /**
     * Same single-name dcode array shape as getAddressBookList, but posts to listStoreInfo.
     */
    public static void getStoreList(Context context,int url, StringCallbackListener mStringCallbackListener, Object... args){

        HttpPostConn.getBaseHttpPost(context,url, MeServiceUrl.GET_STORE_LIST, MeServiceUrl.GET_STORE_LIST_PARM,mStringCallbackListener,args);
    }

    /**
     * ADD_STORE_INFO_PARM names dcode, sname, address and uname.
     */
    public static void addStoreInfo(Context context,int url, StringCallbackListener mStringCallbackListener, Object... args){

        HttpPostConn.getBaseHttpPost(context,url, MeServiceUrl.ADD_STORE_INFO, MeServiceUrl.ADD_STORE_INFO_PARM,mStringCallbackListener,args);
    }

    /**
     * Editing and deleting a store both key on scode; only this method also names sname.
     */
    public static void setStoreInfo(Context context,int url, StringCallbackListener mStringCallbackListener, Object... args){

        HttpPostConn.getBaseHttpPost(context,url, MeServiceUrl.SET_STORE_INFO, MeServiceUrl.SET_STORE_INFO_PARM,mStringCallbackListener,args);
    }

    public static void deleteStoreInfo(Context context,int url, StringCallbackListener mStringCallbackListener, Object... args){

        HttpPostConn.getBaseHttpPost(context,url, MeServiceUrl.DELETE_STORE_INFO, MeServiceUrl.DELETE_STORE_INFO_PARM,mStringCallbackListener,args);
    }

    /**
     * Six names, including both targetuname and uname.
     */
    public static void addEmployee(Context context,int url, StringCallbackListener mStringCallbackListener, Object... args){

        HttpPostConn.getBaseHttpPost(context,url, MeServiceUrl.ADD_EMPLOYEE, MeServiceUrl.ADD_EMPLOYEE_PARM,mStringCallbackListener,args);
    }

    /**
     * Four names; unlike addEmployee, there is no usex or uname.
     */
    public static void setEmployee(Context context,int url, StringCallbackListener mStringCallbackListener, Object... args){

        HttpPostConn.getBaseHttpPost(context,url, MeServiceUrl.SET_EMPLOYEE, MeServiceUrl.SET_EMPLOYEE_PARM,mStringCallbackListener,args);
    }

    /**
     * Only targetuname is named.
     */
    public static void disableEmployee(Context context,int url, StringCallbackListener mStringCallbackListener, Object... args){

        HttpPostConn.getBaseHttpPost(context,url, MeServiceUrl.DISABLE_EMPLOYEE, MeServiceUrl.DISABLE_EMPLOYEE_PARM,mStringCallbackListener,args);
    }

    /**
     * Names uname, upasswordold and upasswordnew, in that order.
     */
    public static void setPassword(Context context,int url, StringCallbackListener mStringCallbackListener, Object... args){

        HttpPostConn.getBaseHttpPost(context,url, MeServiceUrl.SET_PASSWORD, MeServiceUrl.SET_PASSWORD_PARM,mStringCallbackListener,args);
    }

    /**
     * Paged query with uname, pageid and pagesize. getGroupList uses the same three names against
     * the message/ endpoint.
     */
    public static void getMyCommentList(Context context,int url, StringCallbackListener mStringCallbackListener, Object... args){

        HttpPostConn.getBaseHttpPost(context,url, MeServiceUrl.GET_COMMENT_LIST, MeServiceUrl.GET_COMMENT_LIST_PARM,mStringCallbackListener,args);
    }

    /**
     * Names uname and content.
     */
    public static void submitFeedBack(Context context,int url, StringCallbackListener mStringCallbackListener, Object... args){

        HttpPostConn.getBaseHttpPost(context,url, MeServiceUrl.SUBMIT_FEED_BACK, MeServiceUrl.SUBMIT_FEED_BACK_PARM,mStringCallbackListener,args);
    }

    public static void getGroupList(Context context,int url, StringCallbackListener mStringCallbackListener, Object... args){

        HttpPostConn.getBaseHttpPost(context,url, MeServiceUrl.CONTACT_GROUP_LIST, MeServiceUrl.CONTACT_GROUP_LIST_PARM,mStringCallbackListener,args);
    }

    /**
     * 检查软件更新
     * @param context
     * @param url
     * @param mStringCallbackListener
     * @param args
     */
    public static void checkUpdate(Context context,int url, StringCallbackListener mStringCallbackListener, Object... args){

        // CHECK_IPDATA_PARAMS is empty, so no field names go with this call.
        HttpPostConn.getBaseHttpPost(context,url, MeServiceUrl.CHECK_IPDATA, MeServiceUrl.CHECK_IPDATA_PARAMS,mStringCallbackListener,args);
    }
 }
