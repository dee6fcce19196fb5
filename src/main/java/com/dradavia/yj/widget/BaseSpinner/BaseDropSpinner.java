/*
 * Shows a fixed-width popup list of text rows beside an anchor view and reports which row was
 * tapped. The constructor inflates the popup layout and finds the row container. initData then
 * appends one BaseDropSpinnerItem per string and remembers the anchor. showAsDrop or
 * showAtLocation displays the popup, and a tap goes through onClick to the listener given to
 * setListener, together with the remembered anchor.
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

public class BaseDropSpinner extends PopupWindow implements View.OnClickListener{
	private Context mContext;
	private LinearLayout mContaner;
	private View linkView;

	@Override
	public void onClick(View view) {
		// Every row registers this popup as its click listener, so the tapped view is always a
		// BaseDropSpinnerItem whose id is its index in the data.
		listener.spinnerItemClick((BaseDropSpinnerItem)view,linkView);
	}
	
	public BaseDropSpinner(Context context) {
		mContext = context;
		initView();
	}

	private void initView(){
		View view = View.inflate(mContext,R.layout.store_spinner, null);
		setContentView(view);
		setFocusable(true);
		setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.store_spinner_selector));
		// The show methods subtract this 100dp width so the popup's right edge lines up with the
		// anchor's right edge.
		setWidth(DimenUtils.dip2px(mContext,100));
		setHeight(LayoutParams.WRAP_CONTENT);
		mContaner = (LinearLayout) view.findViewById(R.id.contaner);
	}

	public void initData(View link,String[] dataList){
		this.linkView = link;
        // Rows are appended after any rows the container already holds, and ids restart at 0 on
        // each call, so clearSpinner empties the list before new data is loaded.
        for(int i = 0 ,length = dataList.length; i< length;i++){
			BaseDropSpinnerItem item = new BaseDropSpinnerItem(mContext);
			item.setTextValue(dataList[i]);
			item.setId(i);
			item.setOnClickListener(this);
			// Only the first row shows its top divider line.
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
		// An x offset of anchor width minus popup width aligns the right edges; for example, a
		// 400px anchor and a 300px popup give an offset of 100.
		showAsDropDown(parent,parent.getMeasuredWidth()-getWidth(),0);
	}

	public void showAtLocation(View parent) {
		// Measuring with 0 specs (UNSPECIFIED) gives the list's natural height before the popup
		// has been laid out.
		mContaner.measure(0,0);
		int totalHeight = mContaner.getMeasuredHeight();
		int[] location = new int[2];
		parent.getLocationOnScreen(location);
		int Scrrenheight =  PublicUtil.getWindowHeight(mContext);
		int temp = Scrrenheight - location[1] - parent.getMeasuredHeight();
		// If the space below the anchor is too small, the popup opens above it instead. For
		// example, with a screen height of 1920, an anchor top of 1700 and an anchor height of
		// 100, there is 120 below; a 300px list gets y = 1700 - 300 = 1400.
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
	public interface SpinnerItemClickListener{
		void spinnerItemClick(BaseDropSpinnerItem item,View view);
	}
	
}
