/*
 * Receives FlingAnimation's per-step offsets (dx and dy in onMove) and its end.
 */
package com.dradavia.yj.photoSelector.polites;

public interface FlingAnimationListener {

	void onMove(float angle, float distance);

	void onComplete();

}
