package com.dradavia.yj.widget.BaseDatePicker;

/**
 * Wheel changed listener interface.
 * <p>The onChanged() method is called whenever current wheel positions is changed:
 * <li> New Wheel position is set
 * <li> Wheel view is scrolled
 */
public interface OnWheelChangedListener {

	/**
	 * 这里返回了此滚轮和滚轮值索引
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
