/*
 * Has the same shape as the manager entity but holds store records. The record class is a
 * non-static inner class, so serializing one record also writes its enclosing entity, whole data
 * list included.
 */
package com.prirovia.hundred.hundredworkexamine.entity;

import java.io.Serializable;
import java.util.List;

public class NotGroupStoreEntity implements Serializable {
    public int result;
    public String msg;
    public List<NotGroupStoreData> data;

    public class NotGroupStoreData implements Serializable {
        public String rid;
        public String scode;
        public String sname;
        public String rdate;
        public String dcode;
        public String fcode;
        public String uname;
    }
}
