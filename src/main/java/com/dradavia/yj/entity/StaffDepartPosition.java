/*
 * Immutable-by-convention pairing of a department's code and name with the person's position in
 * that department.
 */
package com.dradavia.yj.entity;

/**
 * 人员所在的一个部门及其在该部门的职位
 */
public class StaffDepartPosition {
    public String scode;
    public String sname;
    public String position;

    public StaffDepartPosition(String scode, String sname, String position) {
        this.scode = scode;
        this.sname = sname;
        this.position = position;
    }
}
