package com.dradavia.yj.widget.BaseDatePicker;

/**
 * 滚轮适配器
 * 将纯文本项目用于滚轮
 */
public interface WheelAdapter {

    /**
     * 获取项目的数量
     * @return 项目的数量
     */
    int getItemsCount();
    
    /**
     * 根据指定索引获取项
     * @param index 指定项目的滚轮
     * @return item的字符串值或null
     */
    String getItem(int index);
    
    /**
     * 获取项目最大的长度
     * @return 项目的最大长度
     */
    int getMaximumLength();
}
