/*
 * Groups people under a department name, with each person carrying a real name, a position and two
 * count fields kept as strings.
 */
package com.dradavia.yj.entity;

import java.util.List;

/**
 * 部门下的人员及其客户数
 */
public class StaffWithCustomerEntity {

    public static class StaffCustomerData {
        public String sname;
        public List<UserCustomerData> userlist;
    }

    public static class UserCustomerData {
        public String urealname;
        public String sposition;
        public String number1;
        public String number2;
    }
}
