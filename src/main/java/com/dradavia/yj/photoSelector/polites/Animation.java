/*
 * A per-frame animation step on a GestureImageView. FlingAnimation returns true to keep running.
 */
package com.dradavia.yj.photoSelector.polites;

public interface Animation {
    public boolean update(GestureImageView view, long currentTime);
}
