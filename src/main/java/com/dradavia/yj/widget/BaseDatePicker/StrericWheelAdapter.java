/*
 * Serves a string array to a wheel. A null array counts as empty, an out-of-range index gives
 * null, and null entries are ignored when finding the longest item.
 */
package com.dradavia.yj.widget.BaseDatePicker;

/**
 * 字符串数组的滚轮适配器
 */
public class StrericWheelAdapter implements WheelAdapter {

    private String[] strContents;

    public StrericWheelAdapter(String[] strContents) {
        this.strContents = strContents;
    }

    @Override
    public int getItemsCount() {
        return strContents == null ? 0 : strContents.length;
    }

    @Override
    public String getItem(int index) {
        // Returning null instead of throwing lets WheelView ask for rows past either end and
        // simply skip them.
        if (index >= 0 && index < getItemsCount()) {
            return strContents[index];
        }
        return null;
    }

    @Override
    public int getMaximumLength() {
        int maxLength = 0;
        for (int i = 0; i < getItemsCount(); i++) {
            if (strContents[i] != null && strContents[i].length() > maxLength) {
                maxLength = strContents[i].length();
            }
        }
        return maxLength;
    }
}
