/*
 * Holds a response whose data is the column list itself rather than a list of wrapper items.
 */
package com.lanronex.workchart.entity;

import com.dradavia.yj.entity.ColumnListEntity;

import java.util.List;

public class WorkSummaryFileEntity {

    public String msg;
    public int result;
    public List<ColumnListEntity> data;

}
