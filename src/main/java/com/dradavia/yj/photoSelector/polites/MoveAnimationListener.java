/*
 * A single callback that takes an x, y pair for move animation steps.
 */
package com.dradavia.yj.photoSelector.polites;

public interface MoveAnimationListener {	
	public void onMove(float x, float y);	
}
