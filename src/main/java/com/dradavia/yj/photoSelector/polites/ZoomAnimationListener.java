/*
 * Callbacks for a zoom step, with a scale delta and x, y coordinates, and for its end.
 */
package com.dradavia.yj.photoSelector.polites;

public interface ZoomAnimationListener {
	
	void onZoom(float deltaScale, float x, float y);	
	void onComplete();
	
}
