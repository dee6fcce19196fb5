package com.lanronex.salesrank.constants;

public class SalesConstants {

    /**
     * These keys name fragment argument entries. MyStoreFragment reads its type through
     * MY_STORE_FRAGMENT_TYPE.
     */
    public static final String MY_STORE_FRAGMENT_TYPE = "my_store_frag_type";
    public static final String SALES_STAFF_RANK_TYPE = "sales_staff_rank_type";
    public static final String STORE_RANK_FRAGMENT_TYPE = "store_rank_frag_type";

    public static final int MY_STORE_TODAY = 0; //我的店铺 今日
    public static final int MY_STORE_WEEK = 1; //我的店铺店铺 本周
    public static final int MY_STORE_MOUNTH = 2; //我的店铺 本月

    public static final int SALES_STAFF_RANK_TODAY = 5; //门店销售员排名 今日
    public static final int SALES_STAFF_RANK_WEEK = 6; //门店销售员排名 本周
    public static final int SALES_STAFF_RANK_MOUTH = 7; //门店销售员排名 本月

    /**
     * The values are not ordered by period: store week is 10 while month is 4. Compare against the
     * named constants, never by range.
     */
    public static final int STORE_RANK_TODAY = 3; //门店排名 今日
    public static final int STORE_RANK_MOUTH = 4; //门店排名 本月
    public static final int STORE_RANK_WEEK = 10; //门店排名 本周

}
