/*
 * Holds one column's name, code, value and unit, all as strings.
 */
package com.lanronex.workchart.entity;

public class WorkPlanItem {
    public String colname ;
    public String colcode ;
    public String colvalue;
    public String colunit ;
}
