/*
 * Holds a response made of a string result, a message and a list of area plan details. Each detail
 * has its own plan entries, with titles and column lists, plus detail items.
 */
package com.lanronex.workchart.entity;

import com.dradavia.yj.entity.ColumnListEntity;

import java.util.List;

public class AreaWorkPlanDetailEntity {

    public String result;
    public String msg;
    public List<AreaWorkPlanDetailData> data;

    public class AreaWorkPlanDetailData {
        public String fcode;
        public String rdate;
        public String itype;
        public String uname;
        public String rejectdesc;
        public List<AreaPlanData> planlist;
        /**
         * The detail items reuse WorkChartDetailEntity's record type, so they carry its image list
         * and the getImgUrlList helper.
         */
        public List<WorkChartDetailEntity.WorkRecordDetailItem> detaillist;
    }

    public class AreaPlanData {
        public String workplan;
        public String worksummary ;
        public String title ;
        public List<ColumnListEntity> collist;
    }
}
