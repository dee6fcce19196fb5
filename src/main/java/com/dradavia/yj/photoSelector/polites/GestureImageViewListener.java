/*
 * Callback set for touch coordinates, position coordinates and scale values.
 */
package com.dradavia.yj.photoSelector.polites;

public interface GestureImageViewListener {

	void onTouch(float x, float y);

	void onPosition(float x, float y);

	void onScale(float scale);

}
