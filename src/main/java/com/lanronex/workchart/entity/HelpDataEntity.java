/*
 * Holds a response whose data list carries items that each have a single content string.
 */
package com.lanronex.workchart.entity;

import java.util.List;

public class HelpDataEntity {

    public String result;
    public String msg;
    public List<HelpDataItem> data;

    public class HelpDataItem {
        public String content;
    }
}
