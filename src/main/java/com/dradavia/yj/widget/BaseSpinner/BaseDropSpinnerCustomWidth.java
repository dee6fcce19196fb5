/*
 * Shows a narrower, 60dp popup list of text rows next to an anchor view and reports row taps,
 * working step for step like BaseDropSpinner. Construction inflates the layout, initData appends
 * one row per string and stores the anchor, the show methods place the popup, and taps reach the
 * listener set through setListener along with that anchor. clearSpinner removes the rows so the
 * list can be refilled.
 */
package com.dradavia.yj.widget.BaseSpinner;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.DimenUtils;
import com.dradavia.yj.Util.PublicUtil;

import java.util.List;

public class BaseDropSpinnerCustomWidth extends PopupWindow implements View.OnClickListener{
	private Context mContext;
	private LinearLayout mContaner;
	private View linkView;

	@Override
	public void onClick(View view) {
		// Rows register this popup as their click listener, so the view is a BaseDropSpinnerItem
		// whose id equals its data index.
		listener.spinnerItemClick((BaseDropSpinnerItem)view,linkView);
	}
	
	public BaseDropSpinnerCustomWidth(Context context) {
		mContext = context;
		initView();
	}

	private void initView(){
		View view = View.inflate(mContext,R.layout.store_spinner, null);
		setContentView(view);
		setFocusable(true);
		setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.store_spinner_selector));
		// The 60dp width is also subtracted in both show methods to right-align the popup with its
		// anchor.
		setWidth(DimenUtils.dip2px(mContext,60));
		setHeight(LayoutParams.WRAP_CONTENT);
		mContaner = (LinearLayout) view.findViewById(R.id.contaner);
	}

	public void initData(View link,String[] dataList){
		this.linkView = link;
        // Rows are appended to existing ones and ids start again at 0, so call clearSpinner before
        // loading a replacement list.
        for(int i = 0 ,length = dataList.length; i< length;i++){
			BaseDropSpinnerItem item = new BaseDropSpinnerItem(mContext);
			item.setTextValue(dataList[i]);
			item.setId(i);
			item.setOnClickListener(this);
			// Only the first row gets the top divider.
			if(i == 0){
				item.setTopLine(true);
			}
			mContaner.addView(item);
		}
	}

	public void initData(View link,List<String> dataList){
		this.linkView = link;
		for(int i = 0 ,size = dataList.size(); i< size;i++){
			BaseDropSpinnerItem item = new BaseDropSpinnerItem(mContext);
			item.setTextValue(dataList.get(i));
			item.setId(i);
			item.setOnClickListener(this);
			if(i == 0){
				item.setTopLine(true);
			}
			mContaner.addView(item);
		}
	}

	public void showAsDrop(View parent){
		// The x offset of anchor width minus popup width makes the right edges meet; for example,
		// a 200px anchor and a 150px popup give 50.
		showAsDropDown(parent,parent.getMeasuredWidth()-getWidth(),0);
	}

	public void showAtLocation(View parent) {
		// A measure with 0 specs (UNSPECIFIED) yields the list's natural height even though the
		// popup is not shown yet.
		mContaner.measure(0,0);
		int totalHeight = mContaner.getMeasuredHeight();
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		int Scrrenheight =  PublicUtil.getWindowHeight(mContext);
		int temp = Scrrenheight - location[1] - parent.getMeasuredHeight();
		// If the list is taller than the room under the anchor, it is placed above. For example, a
		// screen height of 1280, an anchor top of 1100 and an anchor height of 80 leave 100 below,
		// so a 240px list gets y = 860.
		if(temp< totalHeight) {
			showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + parent.getMeasuredWidth() - getWidth(), location[1]-totalHeight);
		}else {
			showAtLocation(parent, Gravity.NO_GRAVITY, location[0] + parent.getMeasuredWidth() - getWidth(), location[1] + parent.getMeasuredHeight());
		}
	}

	public void clearSpinner(){
		if(mContaner !=null && mContaner.getChildCount() != 0){
			mContaner.removeAllViews();
		}
	}
	
	public void setListener(SpinnerItemClickListener listener){
		this.listener = listener;
	}
	private SpinnerItemClickListener listener;
	/**
	 * This nested interface is a separate type from BaseDropSpinner.SpinnerItemClickListener, so a
	 * listener written for one class cannot be passed to the other.
	 */
	public interface SpinnerItemClickListener{
		void spinnerItemClick(BaseDropSpinnerItem item,View view);
	}
	
}
