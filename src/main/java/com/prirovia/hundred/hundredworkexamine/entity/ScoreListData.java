/*
 * Holds one score item; isselected is 1 when chosen and 0 otherwise, and AuditAdapter toggles it.
 */
package com.prirovia.hundred.hundredworkexamine.entity;

public class ScoreListData {
    public String sid;
    public String ptitle;
    public String pscore;

    public int isselected;
}
