/*
 * A single row of the drop-down popups: a text label with top and bottom divider lines whose
 * visibility the popup or caller switches on and off.
 */
package com.dradavia.yj.widget.BaseSpinner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradavia.yj.R;

public class BaseDropSpinnerItem extends RelativeLayout{
	private TextView textValue;
	private View bottomLine;
	private Context mContext;
	private View topLine;

	public BaseDropSpinnerItem(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	public BaseDropSpinnerItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	private void initView(){
		// Inflating with this view as root attaches the layout's children to the row itself, so
		// the lookups below find them.
		View view = View.inflate(mContext, R.layout.store_spinner_item,this);
		textValue = (TextView) view.findViewById(R.id.text_value);
		bottomLine = view.findViewById(R.id.bottomLine);
		topLine = view.findViewById(R.id.top_line);
	}
	
	public void setTextValue(String value){
		textValue.setText(value);
	}

	public String getTextValue(){
		// Returns the label's current text, so a click listener can read the chosen value straight
		// from the tapped row.
		return textValue.getText().toString();
	}

	/**
	 * This controls only the bottom divider; GONE also removes its space.
	 */
	public void setVisible(boolean isShow){
		if(isShow){
			bottomLine.setVisibility(VISIBLE);
		}else{
			bottomLine.setVisibility(GONE);
		}
	}

	public void setTopLine(boolean isShow){
		if(isShow) {
			topLine.setVisibility(VISIBLE);
		}else{
			topLine.setVisibility(GONE);
		}
	}
}
