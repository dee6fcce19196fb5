/*
 * Endpoint table. Each entry pairs a URL, made by appending a relative path to
 * BaseConstants.baseUrl, with a final array of POST field names that the matching MeService method
 * passes on. The URLs are computed once, when the class initializes, so they keep the value
 * baseUrl had at that moment. Fourteen paths sit under config/, one under message/ and one under
 * user/.
 */
package com.prirovia.hundred.hundredme.request;

import com.dradavia.yj.constants.BaseConstants;

public class MeServiceUrl {

   /**
    * 获取通讯录列表
    */
    public static String GET_ADDRESS_BOOK_LIST = BaseConstants.baseUrl+"config/listAddressbook";

    /**
     * Single field dcode; GET_STORE_LIST_PARM holds the same one name.
     */
    public static final String[] GET_ADDRESS_BOOK_LIST_PARM={"dcode"};

    /**
     * 获取用户资料
     */
    public static String GET_USER_INFO = BaseConstants.baseUrl+"config/getUserInfo";

    public static final String[] GET_USER_INFO_PARM={"targetuname"};

    /**
     * 设置用户
     */
    public static String SET_USER_INFO = BaseConstants.baseUrl+"config/setUserInfo";

    /**
     * Five names, starting with targetuname; GET_USER_INFO_PARM holds only that first one.
     */
    public static final String[] SET_USER_INFO_PARM={"targetuname","urealname","usex","uweixin","uimgurl"};

    /**
     * 获取公司门店
     */
    public static String GET_COMPANY_STORE = BaseConstants.baseUrl+"config/companyManage";

    /**
     * fcode comes before dcode.
     */
    public static final String[] GET_COMPANY_STORE_PARM={"fcode","dcode"};

    /**
     * 获取门店列表
     */
    public static String GET_STORE_LIST = BaseConstants.baseUrl+"config/listStoreInfo";

    public static final String[] GET_STORE_LIST_PARM={"dcode"};

    /**
     * 新增门店
     */
    public static String ADD_STORE_INFO = BaseConstants.baseUrl+"config/addStoreInfo";

    /**
     * Adding a store takes four names. Editing (scode, sname) and deleting (scode) address the
     * store by scode.
     */
    public static final String[] ADD_STORE_INFO_PARM={"dcode","sname","address","uname"};

    /**
     * 编辑门店
     */
    public static String SET_STORE_INFO = BaseConstants.baseUrl+"config/setStoreInfo";

    public static final String[] SET_STORE_INFO_PARM={"scode","sname"};

    /**
     * 删除门店
     */
    public static String DELETE_STORE_INFO = BaseConstants.baseUrl+"config/deleteStoreInfo";

    public static final String[] DELETE_STORE_INFO_PARM={"scode"};

    /**
     * 新增员工
     */
    public static String ADD_EMPLOYEE = BaseConstants.baseUrl+"config/addEmployee";

    /**
     * Both targetuname and uname appear, six names in all.
     */
    public static final String[] ADD_EMPLOYEE_PARM={"targetuname","urealname","usex","uname","scode","position"};

    /**
     * 编辑员工
     */
    public static String SET_EMPLOYEE = BaseConstants.baseUrl+"config/setEmployee";

    /**
     * Compared with ADD_EMPLOYEE_PARM, usex and uname are dropped, leaving four.
     */
    public static final String[] SET_EMPLOYEE_PARM={"targetuname","urealname","scode","position"};

    /**
     * 停用员工
     */
    public static String DISABLE_EMPLOYEE = BaseConstants.baseUrl+"config/disableEmployee";

    public static final String[] DISABLE_EMPLOYEE_PARM={"targetuname"};

    /**
     * 设置密码
     */
    public static String SET_PASSWORD = BaseConstants.baseUrl+"config/setPassword";

    /**
     * The old-password name comes before the new one.
     */
    public static final String[] SET_PASSWORD_PARM={"uname","upasswordold","upasswordnew"};

    /**
     * 我的评论列表
     */
    public static String GET_COMMENT_LIST = BaseConstants.baseUrl+"config/listMyCommentInfo";

    /**
     * pageid and pagesize make this a paged query; CONTACT_GROUP_LIST_PARM repeats the same three
     * names.
     */
    public static final String[] GET_COMMENT_LIST_PARM={"uname","pageid","pagesize"};

    /**
     * 提交意见反馈
     */
    public static String SUBMIT_FEED_BACK = BaseConstants.baseUrl+"config/addFeedBack";

    public static final String[] SUBMIT_FEED_BACK_PARM={"uname","content"};

    /**
     * 通讯录群组列表
     */
    public static String CONTACT_GROUP_LIST = BaseConstants.baseUrl+"message/listMyGroupInfo";

    public static final String[] CONTACT_GROUP_LIST_PARM={"uname","pageid","pagesize"};

    /**
     * 检查更新
     */
    public static String CHECK_IPDATA = BaseConstants.baseUrl+"user/getVersion";

    /**
     * Empty array: the version check lists no fields.
     */
    public static final String[] CHECK_IPDATA_PARAMS = {};


}
