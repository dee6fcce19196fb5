/*
 * Holds a response whose items pair a description, an id and a summary flag with a
 * ColumnListEntity list and a work plan string.
 */
package com.lanronex.workchart.entity;

import com.dradavia.yj.entity.ColumnListEntity;

import java.util.List;

public class MainWorkDataEntity {

    public String result;
    public String msg;
    public List<MainWorkDataItem> data;

    public class MainWorkDataItem {
        public String hassummary;
        public String sdesc;
        public String rid;
        public List<ColumnListEntity> collist;
        public String workPlan;
    }
}
