/*
 * Keeps the logged-in user's data in one lazily created instance shared by the whole process.
 * setLoginEntity caches a LoginReciveEntity, copies its lists into fields and saves it as JSON
 * under "login_data" in shared preferences. The private getLoginEntity reads that JSON back
 * whenever the cached entity is null, and most getters call it first. setApplication has to come
 * before any call that reads preferences or resources, because the stored Context is what those
 * calls use. clearData drops the cached entity, account name and current factory code, so the next
 * read goes back to preferences.
 */
package com.lanronex.base.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.lanronex.base.loginBaseEntity.AreaDataEntity;
import com.lanronex.base.loginBaseEntity.FactoryList;
import com.lanronex.base.loginBaseEntity.GroupEntity;
import com.lanronex.base.loginBaseEntity.LoginReciveEntity;
import com.lanronex.base.loginBaseEntity.RootDataEntity;
import com.lanronex.base.loginBaseEntity.StoreDataEntity;
import com.lanronex.base.loginBaseEntity.StudyDataEntity;
import com.dradavia.yj.R;
import com.dradavia.yj.Util.GsonUtils;
import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.Util.SharedPreferencesUtil;

import java.util.List;

public class AppUtils {

    /**
     * These list fields are refilled only by setLoginEntity or by a reload that parses a non-null
     * entity; clearData does not reset them.
     */
    private List<StoreDataEntity> storeDataEntityList;
    /**
     * Created on the first getInstance call and then reused.
     */
    private static AppUtils appUtils;
    private LoginReciveEntity loginEntity;
    private List<GroupEntity> grouplist ;
    private List<FactoryList> factoryListList ;
    /**
     * application 全局
     */
    private Context application;

    /**
     * 用户代码
     */
    private String uname;
    private String uimgurl;
    private String urealname;
    /**
     * Factory code chosen at runtime; while null or empty, the two getCurrentFactory methods fill
     * it from getFactotyCode.
     */
    private String mCurrentFactoryCode;
    private List<AreaDataEntity> areadata;
    private List<StudyDataEntity> studydata;
    private List<RootDataEntity> rootdata;

    /**
     * loginEntity is used without a null check, so an entity must already be cached or be readable
     * from "login_data".
     */
    public String getTransferMoneyUser(){
        getLoginEntity();
        return loginEntity.getEmchatreceiveuser();
    }

    /**
     * Returns the field that setLoginEntity or getLoginEntity last filled; this can be null if
     * neither has run.
     */
    public List<AreaDataEntity> getAreadata() {
        getLoginEntity();
        return areadata;
    }

    public List<StudyDataEntity> getStudydata() {
        getLoginEntity();
        return studydata;
    }

    public List<RootDataEntity> getRootdata() {
        getLoginEntity();
        return rootdata;
    }

    public List<GroupEntity> getGrouplist() {
        getLoginEntity();
        return loginEntity.getGrouplist();
    }

    /**
     * Changes only the in-memory entity and does not reload it first, so loginEntity must be
     * non-null; the saved JSON is not updated.
     */
    public void setGrouplist(List<GroupEntity> grouplist) {
        loginEntity.setGrouplist(grouplist);
    }

    public static AppUtils getInstance() {
        if (appUtils == null)
            appUtils = new AppUtils();
        return appUtils;
    }

    /**
     * The "account" preference is read once and cached; clearData sets it back to null so the next
     * call reads it again.
     */
    public String getUname() {
        if (uname == null)
            uname = SharedPreferencesUtil.getString(application, "account");
        return uname;
    }

    /**
     * 清除缓存的用户数据
     */
    public void clearData() {
        // Nulling loginEntity makes the next getter parse the "login_data" preference again, which
        // this method leaves in place.
        uname = null;
        loginEntity = null;
        mCurrentFactoryCode = null;
    }

    public List<FactoryList> getFactoryListList(){
        getLoginEntity();
        return factoryListList;
    }

    /**
     * Returns the same value as getTransferMoneyUser.
     */
    public String getAccount() {
        getLoginEntity();
        return loginEntity.getEmchatreceiveuser();
    }

    /**
     * Changes only the in-memory entity; it is not written back to preferences.
     */
    public void setUimgurl(String url){
        loginEntity.setUimgurl(url);
    }
    public String getUimgurl() {
        if(loginEntity == null)
            getLoginEntity();
        return loginEntity.getUimgurl();
    }

    public String getUrealname() {
        getLoginEntity();
        return loginEntity.getUrealname();
    }

    /**
     * Updates the cached entity only, so the change is lost if clearData is called and the entity
     * is reloaded.
     */
    public void setUrealname(String urealname) {
        getLoginEntity();
        loginEntity.setUrealname(urealname);
    }

    public void setApplication(Context context) {
        application = context;
    }

    public Context getApplication() {
        return application;
    }

    public void setApplicationNull() {
        application = null;
    }

    public List<StoreDataEntity> getStoreDataEntityList(){
        getLoginEntity();
        return storeDataEntityList;
    }

    /**
     * Picks the list by user type and returns the fcode of its first element. Type "1" uses the
     * store list, "2" the area list, and "3" or "4" the factory list. For example, itype "2" with
     * areadata [A] gives A's fcode. Any other type, or an empty list, gives "".
     */
    public String getFactotyCode() {
        getLoginEntity();
        String fcode = "";
        if("1".equals(getItype())){//门店
            if(PublicUtil.isNotEmpty(storeDataEntityList)){
                fcode = storeDataEntityList.get(0).getFcode();
            }
        }else if("2".equals(getItype())){//区域
            if(PublicUtil.isNotEmpty(areadata)){
                fcode = areadata.get(0).getFcode();
            }
        }else if("3".equals(getItype())){
            if(PublicUtil.isNotEmpty(factoryListList)){
                fcode = factoryListList.get(0).getFcode();
            }
        }else if("4".equals(getItype())){
            if(PublicUtil.isNotEmpty(factoryListList)){
                fcode = factoryListList.get(0).getFcode();
            }
        }
        return fcode;
    }

    /**
     * 获取大区code
     * @return -
     */
    public String getDcode() {
        getLoginEntity();
        String d = "";
        if (PublicUtil.isNotEmpty(storeDataEntityList)) {
            StoreDataEntity entity = storeDataEntityList.get(0);
            d = entity.getDcode();
        }
        return d;
    }
    
    /**
     * 获取门店code
     */
    public String getScode() {
        getLoginEntity();
        String s = "";
        if (PublicUtil.isNotEmpty(storeDataEntityList)) {
            StoreDataEntity entity = storeDataEntityList.get(0);
            s = entity.getScode();
        }
        return s;
    }
    
    /**
     * 获取门店名字
     */
    public String getSname() {
        getLoginEntity();
        String s = "";
        if (PublicUtil.isNotEmpty(storeDataEntityList)) {
            StoreDataEntity entity = storeDataEntityList.get(0);
            s = entity.getUname();
        }
        return s;
    }

    public String getItype() {
        getLoginEntity();
        return loginEntity.getItype();
    }
    
    /**
     * Maps "1", "2" and "3" to the first three entries of R.array.position_array and anything else
     * to "". It needs application to be set.
     */
    public String getPosition( String position){
        String[] mPositionArray = application.getResources().getStringArray(R.array.position_array);
        return "1".equals(position) ? mPositionArray[0] : "2".equals(position) ? mPositionArray[1]
                : "3".equals(position) ? mPositionArray[2] : "";
        
    }

    /**
     * The entity is dereferenced at once, so it must not be null. The save step also needs
     * application to be set.
     */
    public void setLoginEntity(LoginReciveEntity entity) {
        loginEntity = entity;
        grouplist = loginEntity.getGrouplist();
        factoryListList = loginEntity.getFactorylist();
        storeDataEntityList = loginEntity.getStoredata();
        areadata = loginEntity.getAreadata();
        studydata = loginEntity.getStudydata();
        rootdata = loginEntity.getRootdata();
        // Saving the JSON lets getLoginEntity rebuild the state after clearData or a process
        // restart.
        SharedPreferencesUtil.putString(application, "login_data", GsonUtils.parseObjToString(loginEntity));
    }

    /**
     * Only runs when nothing is cached. If parsing yields null, the list fields keep their old
     * values. The anonymous TypeToken subclass keeps the generic type for Gson.
     */
    private void getLoginEntity() {
        if (loginEntity == null) {
            String loginEntityString = SharedPreferencesUtil.getString(application, "login_data");
            loginEntity = (LoginReciveEntity) GsonUtils.parseTObject(loginEntityString, null, new TypeToken<LoginReciveEntity>() {
            }.getType());
            if(loginEntity != null) {
                grouplist = loginEntity.getGrouplist();
                factoryListList = loginEntity.getFactorylist();
                storeDataEntityList = loginEntity.getStoredata();
                areadata = loginEntity.getAreadata();
                studydata = loginEntity.getStudydata();
                rootdata = loginEntity.getRootdata();
            }
        }
    }
    
    /**
     * 获取职位
     */
    public String getPosition() {
        // Returns the first store entry's ipostion, or "" when the store list is null or empty.
        getLoginEntity();
        String position = "";
        if (storeDataEntityList != null && storeDataEntityList.size() > 0) {
            StoreDataEntity entity = storeDataEntityList.get(0);
            position = storeDataEntityList.get(0).getIpostion();
        }
        return position;
    }

    /**
     * 设置当前的工厂的编号
     */
    public void setCurrentFactoryCode(String factoryCode) {
        mCurrentFactoryCode = factoryCode;
    }

    /**
     * 获取当前的工厂的编号
     */
    public String getCurrentFactoryCode() {
        // Fills the code lazily on first use and keeps it until clearData or setCurrentFactoryCode
        // replaces it.
        if (TextUtils.isEmpty(mCurrentFactoryCode)) {//未初始化
            mCurrentFactoryCode = getFactotyCode();
        }
        return mCurrentFactoryCode;
    }

    /**
     * 获取当前的工厂
     */
    public String getCurrentFactory() {
        String factory = "";
        if (TextUtils.isEmpty(mCurrentFactoryCode)) {//未初始化
            mCurrentFactoryCode = getFactotyCode();
        }

        // getFactotyCode never returns null, so mCurrentFactoryCode is non-null here. The loop
        // checks every entry and keeps the short name of the last match, and returns "" when
        // nothing matches.
        if (PublicUtil.isNotEmpty(factoryListList)){
            FactoryList factoryList;
            for (int i = 0; i < factoryListList.size(); i++) {
                factoryList = factoryListList.get(i);
                if (mCurrentFactoryCode.equals(factoryList.getFcode())){
                    factory = factoryList.getFnameshort();
                }
            }
        }

        return factory;
    }
}
