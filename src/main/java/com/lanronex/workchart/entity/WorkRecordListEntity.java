/*
 * Holds a response with an int result. Its items carry an audit state, a rejection note, penalty
 * video fields, and three lists of plans, summaries and records.
 */
package com.lanronex.workchart.entity;

import java.util.List;

public class WorkRecordListEntity {

    public String msg;
    public int result;
    public List<WorkRecordListData> data;

    public class WorkRecordListData {
        public String isaudit;
        public String rejectdesc;
        public String punishmentvideothumb;
        public String punishmentvideo;
        public String punishmentvideodesc;
        public List<WorkPlanData> workplan;
        public List<WorkSummaryData> worksummary;
        /**
         * Records reuse the shared WorkRecordData, which adds rdid alongside rid.
         */
        public List<WorkRecordData> workrecord;
    }

    /**
     * Plans here carry a creation time, while summaries have only an id and a description.
     */
    public class WorkPlanData {
        public String rid;
        public String createdt;
        public String sdesc;
    }

    public class WorkSummaryData {
        public String rid;
        public String sdesc;
    }
}
