/*
 * Holds a response with a string result and message and a list of area plan entries, each with an
 * audit flag, a rejection note, WorkRecordData details and titled plans.
 */
package com.lanronex.workchart.entity;

import java.util.List;

public class AreaWorkPlanEntity {

    public String result;
    public String msg;
    public List<AreaWorkPlanData> data;

    public class AreaWorkPlanData {
        public String isaudit;
        public String rejectdesc;
        public List<WorkRecordData> detaillist;
        public List<AreaPlanData> planlist;
    }

    /**
     * This is a different type from AreaWorkPlanDetailEntity.AreaPlanData; it has an id and a
     * creation time but no column list.
     */
    public class AreaPlanData {
        public String rid;
        public String title;
        public String workplan;
        public String createdt;
        public String worksummary ;
    }
}
