/*
 * Describes one work-chart detail response: an int result, a message and a list of infos. Each
 * info holds codes, names, a rejection note, penalty image and video fields, and three lists:
 * plans, summaries and detail records. Summaries and details share WorkRecordDetailItem, whose
 * getImgUrlList turns its nested image items into plain URL strings.
 */
package com.lanronex.workchart.entity;

import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.entity.ColumnListEntity;
import com.dradavia.yj.entity.ShowWorkDataItem;

import java.util.ArrayList;
import java.util.List;

public class WorkChartDetailEntity {

    /**
     * Here result is an int, while several other responses in this package keep it as a String.
     */
    public int result;
    public String msg;
    public List<WorkChartDetailInfo> data;

    public class WorkChartDetailInfo {
        public String fcode;
        public String scode;
        public String itype;
        public String punishmentid;
        public String dcode;
        public String rdate;
        public String uname;
        public String ptitle;
        public String pimgurl;
        public String rejectdesc;
        public String rid;
        public String sname;
        public String punishmentvideo ;
        public String punishmentvideothumb ;
        public String punishmentvideodesc ;
        public String submitdate;
        public List<WorkPlanListItem> planlist;
        public List<WorkRecordDetailItem> summarylist;
        public List<WorkRecordDetailItem> detaillist;
    }

    public class WorkRecordDetailItem {
        public String sdesc;
        /**
         * rid and rdid are ints here, while WorkRecordData keeps them as Strings.
         */
        public int rid;
        public String createdt;
        public int rdid;
        public int isshare;
        public String videourl;
        public String videothumb;
        public String videoduration;
        public String pimgurl;
        public String ptitle;
        public List<ShowWorkDataItem> showData;
        public List<ColumnListEntity> collist;
        public List<WorkImageItem> imglist;

        /**
         * Always returns a new list and never null. For example, two image items with URLs a and b
         * give [a, b] in imglist order, and an imglist that PublicUtil reports empty gives an
         * empty list. An item whose imgurl is null adds a null entry.
         */
        public List<String> getImgUrlList(){
            List<String> urlList ;
            if(PublicUtil.isNotEmpty(imglist)){
                urlList = new ArrayList<>();
                for(WorkImageItem workImage : imglist){
                    urlList.add(workImage.imgurl);
                }
            }else{
                urlList = new ArrayList<>();
            }
            
            return urlList ;
        }
    }

    /**
     * Plan entries keep rid as a String, unlike WorkRecordDetailItem.
     */
    public class WorkPlanListItem {
        public String sdesc;
        public String rid;
        public String createdt;
        public List<ColumnListEntity> collist;
    }

    public class WorkImageItem {
        public String imgurl;
    }
}
