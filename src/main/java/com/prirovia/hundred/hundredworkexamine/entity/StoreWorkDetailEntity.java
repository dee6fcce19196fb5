/*
 * Holds a result, a message and detail records for a store's work. Each record carries
 * identifiers, punishment video fields, score items and three entry lists: summary, detail and
 * plan. Summary and detail entries can hold text, pager items, images and a video. getImgUrlList
 * flattens an entry's images into URL strings.
 */
package com.prirovia.hundred.hundredworkexamine.entity;

import com.dradavia.yj.Util.PublicUtil;
import com.dradavia.yj.entity.HorizontalPagerItem;
import com.dradavia.yj.entity.ShowWorkDataItem;

import java.util.ArrayList;
import java.util.List;

public class StoreWorkDetailEntity {

    public String result;
    public String msg;
    public List<StoreWorkDetailData> data;

    public class StoreWorkDetailData {
        public String rcode;
        public String rname;
        public String fcode;
        public String dcode;
        public String scode;
        public String itype;
        public String uname;
        public String sname;
        public String bid;
        public String rdate;
        public String rid;
        public String punishmentid;
        public String punishmentvideo;
        public String punishmentvideothumb;
        public String punishmentvideoduration;
        public String punishmentvideodesc;

        public List<ScoreListData> scorelist;

        public List<WorkRecordDetailItem> summarylist;
        public List<WorkRecordDetailItem> detaillist;
        public List<WorkPlanListItem> planlist;

    }

    public class WorkPlanListItem {

        public String sdesc;
        public List<HorizontalPagerItem> collist;
        public String rid;
        public String createdt;

    }

    public class WorkRecordDetailItem {
        public String sdesc;
        public List<ShowWorkDataItem> showData;

        public List<HorizontalPagerItem> collist;
        /**
         * Here rid and rdid are ints, while rid in the plan entries and in the detail records is a
         * string.
         */
        public int rid;
        public int rdid;
        public String createdt;

        public List<WorkImageItem> imglist;

        public String videothumb;
        public String videourl;
        public String videoduration;
        public int isshare;

        /**
         * Always returns a fresh list. It is empty when PublicUtil.isNotEmpty rejects imglist;
         * otherwise it holds one URL per image in order, so two images give two strings. Callers
         * can change it without touching imglist.
         */
        public List<String> getImgUrlList() {
            List<String> urlList;
            if (!PublicUtil.isNotEmpty(imglist)) {
                urlList = new ArrayList<>();
            } else {
                urlList = new ArrayList<>();
                for (WorkImageItem imageItem : imglist) {
                    urlList.add(imageItem.imgurl);
                }
            }
            return urlList;
        }
    }

    public class WorkImageItem {
        public String imgurl;
    }
}
