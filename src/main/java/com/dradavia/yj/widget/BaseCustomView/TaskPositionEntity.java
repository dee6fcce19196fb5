/*
 * Plain holder for a task's number and status, both fixed at construction, plus a selected flag
 * that starts false.
 */
package com.dradavia.yj.widget.BaseCustomView;

/**
 * 任务选择中的一个任务：序号、状态（0 已结束，1 普通，2 未完成）和是否选中
 */
public class TaskPositionEntity {
    private int number;
    private int status;
    /**
     * Only setSelected changes it.
     */
    private boolean selected;

    public TaskPositionEntity(int number, int status) {
        this.number = number;
        this.status = status;
    }

    public int getNumber() {
        return number;
    }

    public int getStatus() {
        return status;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
