/*
 * Answers contact-directory questions from data cached as JSON in shared preferences.
 * getDapartData parses the department list stored under "depart", and getUserData parses the user
 * list stored under "contactData". Each query calls one of these afresh, with no caching between
 * calls, then scans the list in stored order and skips null departments. Members are matched by
 * comparing uname with a phone string, and role tests are delegated to ContactDataEntity
 * (getStaffPermission, isJingli, isDianzhang, isLaoban). Results are the first match, a collected
 * list, a boolean or a maximum permission.
 */
package com.dradavia.yj.Util;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.dradavia.yj.entity.ContactDataEntity;
import com.dradavia.yj.entity.StaffDepartPosition;
import com.dradavia.yj.entity.UserData;

import java.util.ArrayList;
import java.util.List;

public class UsertUtil {
    public static List<UserData> getUserData(Context context) {
        List<UserData> customerlist = null;
        // Raw JSON of the flat user list; getUserName and getUserInfor guard the parsed result
        // with PublicUtil.isNotEmpty before iterating.
        String managers = SharedPreferencesUtil.getString(context,
                "contactData");
        // The anonymous TypeToken subclass captures the generic type List<UserData> so Gson can
        // build UserData elements; the cast is unchecked.
        customerlist = (List<UserData>) GsonUtils.parseTObject(managers, null,
                new TypeToken<List<UserData>>() {
                }
                        .getType());
        return customerlist;
    }

    /**
     * 通过用户号码获取该用户权限为1的部门列表
     */
    public static List<ContactDataEntity> getUserDataByPersonPhone(
            Context context, String personPhone) {
        // Keeps departments where getStaffPermission returns exactly 1 for the phone; a department
        // giving 2 or 3 is left out. A new list is returned even when no department data exists,
        // so callers get an empty list rather than null.
        List<ContactDataEntity> contactDataEntityList = new ArrayList<ContactDataEntity>();
        List<ContactDataEntity> departList = getDapartData(context);
        if (!PublicUtil.isNotEmpty(departList))
            return contactDataEntityList;
        int size = departList.size();
        for (int i = 0; i < size; i++) {
            ContactDataEntity dataEntity = departList.get(i);
            if (dataEntity == null)
                continue;
            int per = dataEntity.getStaffPermission(personPhone);
            if (per == 1) {
                contactDataEntityList.add(dataEntity);
            }
        }
        return contactDataEntityList;

    }

    /**
     * 通过用户号码获取该用户担任经理的部门
     */
    public static List<ContactDataEntity> getDepartByPersonPhone(
            Context context, String personPhone) {
        // Same scan as the permission-1 lookup, but keeps departments whose isJingli accepts the
        // phone; the result is non-null and possibly empty.
        List<ContactDataEntity> contactDataEntityList = new ArrayList<ContactDataEntity>();
        List<ContactDataEntity> departList = getDapartData(context);
        if (!PublicUtil.isNotEmpty(departList))
            return contactDataEntityList;
        int size = departList.size();
        for (int i = 0; i < size; i++) {
            ContactDataEntity dataEntity = departList.get(i);
            if (dataEntity == null)
                continue;
            boolean isjingli = dataEntity.isJingli(personPhone);
            if (isjingli) {
                contactDataEntityList.add(dataEntity);
            }
        }
        return contactDataEntityList;

    }

    /**
     * 是不是我的店长
     */
    public static boolean isMyDianzhang(Context context, String myPhone, String personPhone) {
        // True only when one and the same department contains a member whose uname equals myPhone
        // and also passes isDianzhang for personPhone. For example, myPhone in department X and
        // personPhone passing isDianzhang only in department Y gives false.
        List<ContactDataEntity> departList = getDapartData(context);
        if (!PublicUtil.isNotEmpty(departList)) {
            return false;
        }

        int size = departList.size();
        for (int i = 0; i < size; i++) {
            ContactDataEntity dataEntity = departList.get(i);
            if (dataEntity == null) {
                continue;
            }

            List<UserData> userDataList = dataEntity.getUserlist();
            if (PublicUtil.isNotEmpty(userDataList)) {
                int childSize = userDataList.size();
                for (int j = 0; j < childSize; j++) {
                    UserData userData = userDataList.get(j);

                    // The isDianzhang test is tied to the department being scanned, so the first
                    // department meeting both conditions returns immediately.
                    if (userData.getUname().equals(myPhone)) {
                        if (dataEntity.isDianzhang(personPhone)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * 通过用户号码和职位获取所在部门
     */
    public static ContactDataEntity getDepartByPersonPhone(
            Context context, String personPhone, String position) {
        // Returns the first department, in stored order, that holds a member whose uname equals
        // personPhone and whose sposition equals position exactly (case-sensitive); it returns
        // null when nothing matches or there is no data.
        List<ContactDataEntity> departList = getDapartData(context);
        if (!PublicUtil.isNotEmpty(departList)) {
            return null;
        }
        int size = departList.size();
        for (int i = 0; i < size; i++) {
            ContactDataEntity dataEntity = departList.get(i);
            if (dataEntity == null)
                continue;


            List<UserData> userDataList = dataEntity.getUserlist();
            if (PublicUtil.isNotEmpty(userDataList)) {
                int childSize = userDataList.size();
                for (int j = 0; j < childSize; j++) {
                    UserData userData = userDataList.get(j);

                    if (userData.getUname().equals(personPhone)) {

                        if (userData.getSposition().equals(position)) {
                            return dataEntity;
                        }
                    }
                }
            }
        }
        return null;

    }

    /**
     * 过用户号码获取所在所以部门和职位
     */
    public static List<StaffDepartPosition> getUserDepartList(Context context, String userPhone) {
        // Builds one StaffDepartPosition per department containing the phone, pairing that
        // department's scode and sname with the matching member's sposition.
        List<StaffDepartPosition> contactDataEntityList = new ArrayList<StaffDepartPosition>();
        List<ContactDataEntity> departList = getDapartData(context);
        if (!PublicUtil.isNotEmpty(departList)) {
            return contactDataEntityList;
        }
        int size = departList.size();
        for (int i = 0; i < size; i++) {
            ContactDataEntity dataEntity = departList.get(i);
            if (dataEntity == null) {
                continue;
            }
            if (PublicUtil.isNotEmpty(dataEntity.getUserlist())) {
                List<UserData> userDataList = dataEntity.getUserlist();
                int uSize = userDataList.size();
                for (int j = 0; j < uSize; j++) {
                    UserData data = userDataList.get(j);
                    if (data.getUname().equals(userPhone)){
                        // 满足条件的添加部门和职位列表中
                        StaffDepartPosition depart = new StaffDepartPosition(dataEntity.getScode()
                        , dataEntity.getSname(), data.getSposition());
                        contactDataEntityList.add(depart);
                        // The break keeps at most one entry per department, even if the same uname
                        // appears twice in its userlist.
                        break;
                    }
                }
            }
        }
        return contactDataEntityList;
    }

    /**
     * 过用户号码获取所在所以部门
     */
    public static List<ContactDataEntity> getDepartList(Context context,
                                                        String userPhone) {
        // Same membership scan as getUserDepartList, but collects the department objects
        // themselves.
        List<ContactDataEntity> contactDataEntityList = new ArrayList<ContactDataEntity>();
        List<ContactDataEntity> departList = getDapartData(context);
        if (!PublicUtil.isNotEmpty(departList)) {
            return contactDataEntityList;
        }
        int size = departList.size();
        for (int i = 0; i < size; i++) {
            ContactDataEntity dataEntity = departList.get(i);
            if (dataEntity == null) {
                continue;
            }
            if (PublicUtil.isNotEmpty(dataEntity.getUserlist())) {
                List<UserData> userDataList = dataEntity.getUserlist();
                int uSize = userDataList.size();
                for (int j = 0; j < uSize; j++) {
                    UserData data = userDataList.get(j);
                    if (data.getUname().equals(userPhone)){
                        contactDataEntityList.add(dataEntity);
                        // The break stops a department from being added twice when its userlist
                        // repeats the uname.
                        break;
                    }
                }
            }
        }
        return contactDataEntityList;
    }


    /**
     * 判断某人是不是店长
     */
    public static boolean isThisManDianzhang(Context context, String userPhone) {

        // Returns true at the first non-null department whose isDianzhang accepts the phone; it
        // returns false when there is no data or no match.
        List<ContactDataEntity> departList = getDapartData(context);
        if (!PublicUtil.isNotEmpty(departList))
            return false;
        int size = departList.size();
        for (int i = 0; i < size; i++) {
            ContactDataEntity dataEntity = departList.get(i);
            if (dataEntity == null)
                continue;
            boolean isDianzhang = dataEntity.isDianzhang(userPhone);
            if (isDianzhang) {
                return true;
            }

        }
        return false;

    }

    // 获取所有门店或者总部
    public static List<ContactDataEntity> getDepartByDepart(Context context,
                                                            boolean isStore) {
        // Sorts departments by the type codes in stype: isStore=true selects code "1" and
        // isStore=false selects code "2".
        List<ContactDataEntity> contactDataEntityList = new ArrayList<ContactDataEntity>();
        List<ContactDataEntity> departList = getDapartData(context);
        if (!PublicUtil.isNotEmpty(departList))
            return contactDataEntityList;
        int size = departList.size();
        for (int i = 0; i < size; i++) {
            ContactDataEntity dataEntity = departList.get(i);
            if (dataEntity == null)
                continue;
            // stype may hold several codes. ";" is checked before ",", so "1;2,3" splits only on
            // ";" into "1" and "2,3", and "2,3" matches neither code.
            String stype = dataEntity.getStype();
            if(TextUtils.isEmpty(stype)){
                continue;
            }
            try {
                String[] typeList;
                if(stype.contains(";")){
                    typeList = stype.split(";");
                }else if(stype.contains(",")){
                    typeList = stype.split(",");
                }else{
                    typeList = new String[]{stype};
                }
                if (typeList != null) {
                    int childSize = typeList.length;
                    for (int j = 0; j < childSize; j++) {
                        String type = typeList[j];
                        // Codes are compared without trimming, so " 1" does not match. Other codes
                        // are ignored. A department listing the same code twice, as in "1,1", is
                        // added once per occurrence.
                        if (type.equals("1")){
                            if (isStore){
                                contactDataEntityList.add(dataEntity);
                            }
                        }else if (type.equals("2")){
                            if (!isStore){
                                contactDataEntityList.add(dataEntity);
                            }
                        }
                    }
                }
            } catch (Exception e) {}
        }
        return contactDataEntityList;

    }

    // 通过群的ID 获取通的信息
    public static ContactDataEntity getContactDataEntityByGroudid(
            Context context, String groudid) {
        // groudid is compared with getEmchatgroupid, but only for departments whose userlist
        // passes PublicUtil.isNotEmpty, so a department without members is never returned. groudid
        // must be non-null because equals is called on it.
        List<ContactDataEntity> customerlist = getDapartData(context);
        if (PublicUtil.isNotEmpty(customerlist)) {
            int size = customerlist.size();
            for (int i = 0; i < size; i++) {
                ContactDataEntity customer = customerlist.get(i);
                if (customer != null
                        && PublicUtil.isNotEmpty(customer.getUserlist())) {
                    if (groudid.equals(customer.getEmchatgroupid())) {
                        return customer;
                    }
                }
            }
        }
        return null;
    }

    // 通过部门编码获取部门
    public static ContactDataEntity getDepartByScode(Context context,
                                                     String scode) {
        // Linear lookup by scode. Calling equals on the argument means a null scode throws, while
        // a department with a null scode simply does not match.
        List<ContactDataEntity> departList = getDapartData(context);
        if (!PublicUtil.isNotEmpty(departList))
            return null;
        int size = departList.size();
        for (int i = 0; i < size; i++) {
            ContactDataEntity dataEntity = departList.get(i);
            if (dataEntity == null)
                continue;
            if (scode.equals(dataEntity.getScode())) {
                return dataEntity;
            }
        }
        return null;

    }

    // 获取本地存储的通讯录
    public static List<ContactDataEntity> getDapartData(Context context) {
        // The JSON under "depart" is the single source for every department query here, and it is
        // parsed into ContactDataEntity objects on each call.
        List<ContactDataEntity> departList = null;
        String depart = SharedPreferencesUtil.getString(context,
                "depart");
        departList = (List<ContactDataEntity>) GsonUtils.parseTObject(depart,
                null, new TypeToken<List<ContactDataEntity>>() {
                }.getType());
        return departList;
    }

    public static String getUserName(Context context, String phone) {
        // Starts with the phone so that a non-empty user list with no match returns the phone
        // itself.
        String username = phone;
        List<UserData> userDataList = getUserData(context);
        if (PublicUtil.isNotEmpty(userDataList)) {
            int size = userDataList.size();
            for (int i = 0; i < size; i++) {
                UserData data = userDataList.get(i);

                // Users without a uname are skipped rather than compared.
                if (data.getUname() == null)
                    continue;
                if (data.getUname().equals(phone)) {
                    return data.getUrealname();

                }
            }
        } else {
            // An empty or missing user list yields "" instead of the phone, unlike the no-match
            // case.
            username = "";
        }
        return username;
    }

    public static UserData getUserInfor(Context context, String phone) {
        List<UserData> userDataList = getUserData(context);
        // Only the text before the first "_" is compared, so "abc_2" looks up uname "abc", and a
        // value with no "_" is used whole. phone must be non-null.
        String searUser = phone.split("_")[0];
        if (PublicUtil.isNotEmpty(userDataList)) {
            int size = userDataList.size();
            for (int i = 0; i < size; i++) {
                UserData data = userDataList.get(i);

                if (data.getUname() == null)
                    continue;
                if (data.getUname().equals(searUser)) {
                    return data;
                }
            }
        } else {
            return null;
        }
        return null;
    }

    public static String getScode(Context context, String phone) {
        // Returns the scode of the first department, in stored order, that lists this uname, so
        // for a person in several departments only the earliest one counts. "" rather than null
        // signals no match or no data.
        List<ContactDataEntity> departList = getDapartData(context);
        if (!PublicUtil.isNotEmpty(departList))
            return "";
        int size = departList.size();
        for (int i = 0; i < size; i++) {
            ContactDataEntity dataEntity = departList.get(i);
            if (dataEntity == null) {
                continue;
            }
            if (PublicUtil.isNotEmpty(dataEntity.getUserlist())) {
                List<UserData> userDataList = dataEntity.getUserlist();
                int childSize = userDataList.size();
                for (int j = 0; j < childSize; j++) {
                    UserData data = userDataList.get(j);
                    if (data.getUname() == null)
                        continue;
                    if (data.getUname().equals(phone)) {
                        return dataEntity.getScode();
                    }
                }
            }

        }
        return "";
    }

    /**
     * 是不是这个门店的店长
     */
    public static boolean isThisDianzhang(Context context, String scode,
                                          String dianzhangName) {
        boolean isDianzhang = false;
        List<ContactDataEntity> departList = getDapartData(context);
        if (PublicUtil.isNotEmpty(departList)) {
            int size = departList.size();
            for (int i = 0; i < size; i++) {
                ContactDataEntity dataEntity = departList.get(i);
                if (dataEntity == null)
                    continue;
                // getScode() is dereferenced for every non-null department scanned, so each one
                // needs a non-null scode until a match returns. Only departments whose scode
                // equals the argument are tested with isDianzhang.
                if (dataEntity.getScode().equals(scode)) {
                    if (dataEntity.isDianzhang(dianzhangName)) {
                        isDianzhang = true;
                        return true;
                    }
                }
            }
        }
        return isDianzhang;
    }

    /**
     * 是不是XX老板
     */
    public static boolean isThisLaoban(Context context, String laobanName) {
        boolean isLaoban = false;
        List<ContactDataEntity> departList = getDapartData(context);
        if (PublicUtil.isNotEmpty(departList)) {
            int size = departList.size();
            for (int i = 0; i < size; i++) {
                ContactDataEntity dataEntity = departList.get(i);
                if (dataEntity == null)
                    continue;
                // 只判断第一个非空部门
                if (dataEntity.isLaoban(laobanName)) {
                    isLaoban = true;
                }
                // Returning inside the loop makes the result depend on list order: if the first
                // entry is null, the second department decides.
                return isLaoban;
            }
        }
        return isLaoban;
    }

    /**
     * 是不是这个门店的经理
     */
    public static boolean isThisJingLi(Context context, String scode,
                                       String jingliName) {
        boolean isJingli = false;
        List<ContactDataEntity> departList = getDapartData(context);
        if (PublicUtil.isNotEmpty(departList)) {
            int size = departList.size();
            for (int i = 0; i < size; i++) {
                ContactDataEntity dataEntity = departList.get(i);
                if (dataEntity == null)
                    continue;
                // Mirrors isThisDianzhang using isJingli. A department with a matching scode that
                // fails the test does not stop the scan, so later departments with the same scode
                // are also tried.
                if (dataEntity.getScode().equals(scode)) {
                    if (dataEntity.isJingli(jingliName)) {
                        isJingli = true;
                        return true;
                    }
                }
            }
        }
        return isJingli;
    }

    /**
     * 是否是部门的负责人物
     */
    public static boolean isThisDepartLeader(Context context, String scode,
                                             String phone) {
        boolean isDepartLeader = false;
        List<ContactDataEntity> departList = getDapartData(context);
        if (PublicUtil.isNotEmpty(departList)) {
            int size = departList.size();
            for (int i = 0; i < size; i++) {
                ContactDataEntity dataEntity = departList.get(i);
                if (dataEntity == null)
                    continue;
                if (dataEntity.getScode().equals(scode)) {
                    // The tests short-circuit in the order isJingli, isDianzhang, isLaoban, all
                    // applied to the department with this scode; any one passing makes the result
                    // true.
                    if (dataEntity.isJingli(phone)
                            || dataEntity.isDianzhang(phone)
                            || dataEntity.isLaoban(phone)) {
                        isDepartLeader = true;
                        return true;
                    }

                }
            }
        }
        return isDepartLeader;
    }

    public static String findOtherDepartScode(Context context) {
        List<ContactDataEntity> departList = getDapartData(context);
        if (PublicUtil.isNotEmpty(departList)) {
            int size = departList.size();
            for (int i = 0; i < size; i++) {
                ContactDataEntity dataEntity = departList.get(i);
                if (dataEntity == null)
                    continue;
                // Matches sname exactly against "其他" and returns that department's scode; it
                // returns "" when there is no such department or no data.
                if ("其他".equals(dataEntity.getSname())) {
                    return dataEntity.getScode();
                }
            }
            return "";
        } else {
            return "";
        }

    }

    /**
     * 获取用户在所有部门中的最高权限，达到3时直接返回
     */
    public static int getCurrentPersonPer(Context context, String personPhone) {
        int permision = 0;
        List<ContactDataEntity> departList = getDapartData(context);
        if (!PublicUtil.isNotEmpty(departList))
            return permision;
        int size = departList.size();
        for (int i = 0; i < size; i++) {
            ContactDataEntity dataEntity = departList.get(i);
            if (dataEntity == null)
                continue;
            // Example: permissions 1, 2, 3, 0 across four departments raise permision to 1, then
            // 2, then 3, and the method returns at the third department without reading the
            // fourth. A person with no positive permission anywhere gets 0.
            int currentper = dataEntity.getStaffPermission(personPhone);
            if (currentper > permision) {
                permision = currentper;
            }
            if (permision == 3) {
                return permision;
            }
        }
        return permision;
    }
}
