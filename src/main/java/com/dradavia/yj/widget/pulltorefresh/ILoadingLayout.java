/*
 * Setters for a pull-to-refresh loading view: labels for its pull, release and refreshing states,
 * a last-updated label, the text typeface and the loading drawable.
 */
package com.dradavia.yj.widget.pulltorefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

public interface ILoadingLayout {
	
	public void setLastUpdatedLabel(CharSequence label);
	
	public void setTextTypeface(Typeface tf);
	
	public void setLoadingDrawable(Drawable drawable);
	
	public void setPullLabel(CharSequence pullLabel);
	
	public void setRefreshingLabel(CharSequence refreshingLabel);
	
	public void setReleaseLabel(CharSequence releaseLabel);

}
