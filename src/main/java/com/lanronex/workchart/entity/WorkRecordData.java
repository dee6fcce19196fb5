/*
 * Holds one work record's two ids, creation time and description, all as strings.
 */
package com.lanronex.workchart.entity;

public class WorkRecordData {
    public String rid ;  // rid 日报表的id，rdid 单条summary的id
    public String rdid;
    public String createdt ;
    public String sdesc ;
}
