/*
 * Holds a result, a message and entries that each have an integer itype and stype, an id string
 * and a title.
 */
package com.prirovia.hundred.hundredworkexamine.entity;

import java.util.List;

public class WorkExamMainEntity {

    public String result;
    public String msg;
    public List<MainActiveData> data;

    public class MainActiveData {
        public int itype;
        public String sid;
        public int stype;
        public String title;
    }
}
