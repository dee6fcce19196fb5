/*
 * Each step moves by the current velocity, then shrinks the velocity by a factor and reports the
 * step's offset to the listener. It stops once either velocity component falls to the threshold or
 * below.
 */
package com.dradavia.yj.photoSelector.polites;

public class FlingAnimation implements Animation {

	private float velocityX, velocityY;
	private float factor = 0.95f;
	private float threshold = 10.0f;

	@Override
	public boolean update(GestureImageView view, long duration) {
		// Example: a velocity of 1000 units per second over a 16 ms step gives a 16-unit offset,
		// and the velocity then drops to 950.
		float secs = (float)duration / 1000.0f;
		float dx = velocityX * secs;
		float dy = velocityY * secs;

		velocityX *= factor;
		velocityY *= factor;

		// Both components must stay above the threshold for the animation to continue. When this
		// is false, onComplete follows the last onMove.
		boolean updated = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;

		if (null != listener) {
			listener.onMove(dx, dy);

			if (!updated) {
				listener.onComplete();
			}
		}

		return updated;
	}

	public void setVelocityX(float velocityX) {
		this.velocityX = velocityX;
	}

	public void setVelocityY(float velocityY) {
		this.velocityY = velocityY;
	}

	public void setFactor(float factor) {
		this.factor = factor;
	}

	private FlingAnimationListener listener;

	public void setListener(FlingAnimationListener listener) {
		this.listener = listener;
	}

}
