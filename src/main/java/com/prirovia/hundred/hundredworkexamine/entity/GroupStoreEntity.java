/*
 * Holds a result, a message and a list of records, each with score items and groups; each group
 * carries money totals and a list of stores. Every value except isOpen and the score items is kept
 * as a string.
 */
package com.prirovia.hundred.hundredworkexamine.entity;

import java.util.List;

public class GroupStoreEntity {

    public String result;
    public String msg;
    public List<GroupStoreData> data;

    public class GroupStoreData {
        public String bid;
        public String rcode;
        public String rname;
        public String isaudit;
        public List<ScoreListData> scorelist;
        public List<GroupListItem> grouplist;
    }

    public class GroupListItem {
        public String gid;
        public String gname;
        public String issuccess;
        public String averagemoney;
        public String totalmoney;
        public List<StoreListItem> storelist;
        /**
         * Unlike its sibling fields this is a boolean, and it is false in every new instance until
         * set.
         */
        public boolean isOpen;
    }

    public class StoreListItem {
        public String scode;
        public String sname;
        public String dcode;
        public String fcode;
        public String uname;
        public String urealname;
        public String smoney;
    }
}
