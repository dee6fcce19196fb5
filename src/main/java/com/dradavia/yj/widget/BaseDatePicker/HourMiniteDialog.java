/*
 * Shows a dialog with two wheels for picking an hour (00 to 23) and a minute (00 to 59), and
 * reports the choice as one string. Callers set it up through the chained setters before it is
 * shown, because onCreateDialog reads those fields once when it builds the views. onCreateDialog
 * inflates the layout, fills the shared label arrays, wires the buttons and positions the wheels
 * from the stored time. The confirm button passes "hour:minute" to its listener, and the clear
 * button passes an empty string to its listener and closes the dialog.
 */
package com.dradavia.yj.widget.BaseDatePicker;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.DateUtil;

import java.util.Date;

public class HourMiniteDialog  extends DialogFragment {
	/**
	 * Static, so every instance shares them; initContent rebuilds both on each onCreateDialog, and
	 * the wheel adapters are built from them.
	 */
	public static String[] hourContent = null;
	public static String[] minuteContent = null;

	private WheelView minuteWheel;
	private WheelView hourWheel;
	
	private Button btn_positive;
	private Button btn_cancle;
	
	private LayoutInflater inflater;
	private View view;
	
	private String s_positive;
	
	/**
	 * Dialog width in pixels; initView sets it, and onCreateDialog uses it when attaching the
	 * content view.
	 */
	private int width;
	/**
	 * Time text given to setTime; initView and setHourMin both parse it to place the wheels.
	 */
	private String sTime;
	
	private OnCustomListener onPositiveListener = null;
	private OnCustomListener onClearListener = null;
	
	private TextView textHourDivider;
	private TextView textHourwheel;
	private TextView textMinuteWheel;
	private TextView tvTitle;
	private TextView textHourMinuteDivider;
	
	private String clearBtncontent = null;
	private boolean showClearBtn = false;

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		inflater = LayoutInflater.from(getActivity());
		view = inflater.inflate(R.layout.hour_minite_dialog, null);
		tvTitle=(TextView) view.findViewById(R.id.tvTitle);
		hourWheel = (WheelView) view.findViewById(R.id.hourwheel);
		minuteWheel = (WheelView) view.findViewById(R.id.minutewheel);
		
		textHourDivider = (TextView) view.findViewById(R.id.textHourDivider);
		textHourwheel = (TextView) view.findViewById(R.id.textHourwheel);
		textHourMinuteDivider = (TextView) view.findViewById(R.id.textHourMinuteDivider);
		textMinuteWheel = (TextView) view.findViewById(R.id.textMinuteWheel);
		
		// Touches on the labels beside each wheel are forwarded to that wheel, so dragging a label
		// scrolls it.
		setTextTouchEvent(textHourDivider,hourWheel);
		setTextTouchEvent(textHourwheel,hourWheel);
		setTextTouchEvent(textHourMinuteDivider,minuteWheel);
		setTextTouchEvent(textMinuteWheel,minuteWheel);
		
		btn_positive = (Button) view.findViewById(R.id.btn_positive);
		btn_cancle = (Button) view.findViewById(R.id.btn_cancle);
		
		// initContent must run before initView because the adapters take the label arrays, and
		// initView must run before setContentView because it computes width. setHourMin then
		// places both wheels again by parsing sTime with the HH:mm pattern.
		initContent();
		initView();
		setHourMin();
		
		Dialog dialog = new Dialog(getActivity(), R.style.baseDialog);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setCancelable(true);
		dialog.setContentView(view, new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return dialog;
	}
	
	public HourMiniteDialog showClearButton(boolean show, String resid) {
		this.showClearBtn = show;
		this.clearBtncontent = resid;
		return this;
	}
	
	public void setTextTouchEvent(TextView textdivdier, final WheelView wheel)
	{
		textdivdier.setOnTouchListener(new View.OnTouchListener() 
		{
                    @Override
                    public boolean onTouch(View v, MotionEvent event)
                    {
                        wheel.onTouchEvent(event);
                        // Returning true consumes the down event, so the label keeps getting the
                        // move and up events the wheel needs to finish a scroll.
                        return true;
                    }
		});
	}
	
	private void initView(){
		
		Date date = DateUtil.timeFormatDate1(sTime);
		if(!TextUtils.isEmpty(s_positive)) {
			btn_positive.setText(s_positive);
		}
		
		// Shown only when enabled and given non-empty text; otherwise the button keeps the
		// visibility set in the layout.
		if(showClearBtn && !TextUtils.isEmpty(clearBtncontent)) {
			btn_cancle.setVisibility(View.VISIBLE);
			btn_cancle.setText(clearBtncontent);
		}
		
		btn_positive.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// With a listener set, the dialog is not dismissed here; without one, the button
				// only closes it.
				if(onPositiveListener != null) {
                    StringBuffer sb = new StringBuffer();
                    sb.append(hourWheel.getCurrentItemValue()).append(":").append(minuteWheel.getCurrentItemValue());
					onPositiveListener.onClick(sb.toString());
				} else {
					dismiss();
				}
			}
		});
		
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onClearListener != null) {
					onClearListener.onClick("");//这里传递将值设置为空
					dismiss();
				} else {
					dismiss();
				}
			}
		});
		
		// Example: a screen 1080 pixels wide gives 1080*4/5 = 864.
		width = getActivity().getResources().getDisplayMetrics().widthPixels*4 / 5;
		
		hourWheel.setAdapter(new StrericWheelAdapter(hourContent));
		hourWheel.setCurrentValue(DateUtil.getHours(date));
		
		minuteWheel.setAdapter(new StrericWheelAdapter(minuteContent));
		minuteWheel.setCurrentValue(DateUtil.getMinutes(date));
	}

	private void initContent(){

		hourContent = new String[24];
		for (int i = 0; i < hourContent.length; i++) {
			hourContent[i] = String.valueOf(i);
			// Pads single digits, so 7 becomes "07" while 45 stays "45".
			if(hourContent[i].length() < 2) {
				hourContent[i] = "0" + hourContent[i];
			}
		}
		minuteContent = new String[60];
		for (int i = 0; i < minuteContent.length; i++) {
			minuteContent[i] = String.valueOf(i);
			
			if(minuteContent[i].length() < 2) {
				minuteContent[i] = "0" + minuteContent[i];
			}
		}
	}

	public interface OnCustomListener {
		public void onClick(String content);//这里是将选择后的值返回
	}
	
	public void setHourMin(){
		Date date = DateUtil.timeFormatDate("HH:mm", sTime);
		hourWheel.setCurrentValue(DateUtil.getHours(date));
		minuteWheel.setCurrentValue(DateUtil.getMinutes(date));
	}
	
	public HourMiniteDialog setPositiveText(String s_positive) {
		this.s_positive = s_positive;
		return this;
	}
	
	public HourMiniteDialog setTime(String sTime){
		this.sTime = sTime;
		return this;
	}
	
	public HourMiniteDialog onPositiveListener(OnCustomListener lsnr) {
		onPositiveListener = lsnr;
		return this;
	}

	public HourMiniteDialog onClearListener(OnCustomListener lsnr) {
		onClearListener = lsnr;
		return this;
	}
	
	/**
	 * tvTitle is assigned only in onCreateDialog, so this must be called after the dialog has been
	 * created.
	 */
	public void setTtile(String title){
		tvTitle.setText(title);
	}
}
