/*
 * Holds one department's code, name, type string, group id and member list, and answers role
 * questions about a member found by account in userlist. Every check goes through getPositionOf,
 * which returns the first member whose uname equals the account, so a duplicate account resolves
 * to its earliest entry. Position codes are compared as strings. The head-office test looks only
 * for the characters 2 and 1 in stype.
 */
package com.dradavia.yj.entity;

import android.content.Context;
import android.text.TextUtils;

import com.dradavia.yj.R;

import java.util.List;

/**
 * 通讯录中的一个部门（门店或总部）及其人员；职位 1 老板，2 店长/经理，3 店员
 */
public class ContactDataEntity {
    private String scode;
    private String sname;
    /**
     * 1 门店，2 总部，可用 ";" 或 "," 分隔多个
     */
    private String stype;
    private String emchatgroupid;
    private List<UserData> userlist;

    public String getScode() {
        return scode;
    }

    public String getSname() {
        return sname;
    }

    public String getStype() {
        return stype;
    }

    public String getEmchatgroupid() {
        return emchatgroupid;
    }

    public List<UserData> getUserlist() {
        return userlist;
    }

    private String getPositionOf(String phone) {
        if (userlist == null || phone == null) {
            return null;
        }
        for (UserData user : userlist) {
            if (phone.equals(user.getUname())) {
                return user.getSposition();
            }
        }
        return null;
    }

    private boolean isHeadOffice() {
        // Head office only when stype contains a 2 and no 1, so "2" is head office but "1;2" is
        // not.
        return !TextUtils.isEmpty(stype) && stype.contains("2") && !stype.contains("1");
    }

    /**
     * 在本部门的权限：老板 3，店长/经理 2，其他成员 1，不在本部门 0
     */
    public int getStaffPermission(String phone) {
        String position = getPositionOf(phone);
        if (position == null) {
            return 0;
        }
        // Position "3", or any other code not listed, gives 1.
        return "1".equals(position) ? 3 : "2".equals(position) ? 2 : 1;
    }

    public boolean isJingli(String phone) {
        // A position-2 member is a manager in a head office and a store head elsewhere; this check
        // and isDianzhang split on isHeadOffice.
        return isHeadOffice() && "2".equals(getPositionOf(phone));
    }

    public boolean isDianzhang(String phone) {
        return !isHeadOffice() && "2".equals(getPositionOf(phone));
    }

    public boolean isLaoban(String phone) {
        return "1".equals(getPositionOf(phone));
    }

    /**
     * 该人员在本部门的职位名称，不在本部门时为 ""
     */
    public String getLevel(Context context, String uname) {
        String[] positions = context.getResources().getStringArray(R.array.position_array);
        String position = getPositionOf(uname);
        // Reads indexes 0 to 2 of the resource array, so the array needs at least three entries.
        return "1".equals(position) ? positions[0] : "2".equals(position) ? positions[1]
                : "3".equals(position) ? positions[2] : "";
    }

    /**
     * 店长的账号，没有店长时取老板，都没有时为 ""
     */
    public String getDianZhangUname() {
        String uname = "";
        if (userlist == null) {
            return uname;
        }
        for (UserData user : userlist) {
            // The first position-2 member is returned at once. A position-1 account is kept only
            // if it is the first one seen, so the list [1:a, 1:b, 3:c] gives a.
            if ("2".equals(user.getSposition())) {
                return user.getUname();
            }
            if ("1".equals(user.getSposition()) && TextUtils.isEmpty(uname)) {
                uname = user.getUname();
            }
        }
        return uname;
    }
}
