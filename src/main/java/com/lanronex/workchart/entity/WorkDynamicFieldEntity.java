/*
 * Holds a response with an int result whose items give a column list, an int flag for whether a
 * plan was submitted, and a list of penalty options, each with an id, a title and an image URL.
 */
package com.lanronex.workchart.entity;

import com.dradavia.yj.entity.ColumnListEntity;

import java.util.List;

public class WorkDynamicFieldEntity {

    public int result;
    public String msg;
    public List<WorkDynamicInfoData> data;

    public class WorkDynamicInfoData {
        public int issubmitplan;
        public List<ColumnListEntity> columnlist;
        public List<PunishmentData> punishment ;
    }

    public class PunishmentData {
        public int pid ;
        public String title ;
        public String imgurl ;
    }
}
