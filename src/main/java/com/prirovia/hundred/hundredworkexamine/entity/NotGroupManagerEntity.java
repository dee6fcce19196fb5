/*
 * Holds a result code, a message and manager records; both levels are Serializable, so a record
 * can travel as an intent extra, as the list fragments send it.
 */
package com.prirovia.hundred.hundredworkexamine.entity;

import java.io.Serializable;
import java.util.List;

public class NotGroupManagerEntity implements Serializable {
    public int result;
    public String msg;
    public List<NotGroupManagerData> data;

    public class NotGroupManagerData implements Serializable {
        public String rid;
        public String uname;
        public String urealname;
        public String rdate;
        public String fcode;
    }
}
