/*
 * Builds a search bar from a layout: a text field, a delete icon and one text button. The button
 * acts as cancel while the field is empty and as search otherwise. A text watcher switches the
 * button's label, and onClick reads that label to decide which callback to run, clearing the field
 * or passing its text on. After either callback the soft keyboard is hidden through the hosting
 * Activity.
 */
package com.dradavia.yj.widget.BaseCustomView;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.text.method.NumberKeyListener;
import android.util.AttributeSet;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dradavia.yj.R;

public class SearchView extends RelativeLayout implements View.OnClickListener
	{

		/**
		 * 取消自定义接口
		 */
		private OnCancelClickListener cancelClickListener;
		/**
		 * 搜索自定义接口
		 */
		private OnSearchClickListener searchClickListener;
		/**
		 * Activity上下文
		 */
		protected Activity activity;
		/**
		 * 搜索视图
		 */
		private View rootView;
		/**
		 * 取消按钮
		 */
		private TextView tv_cancel;
		/**
		 * 搜索按钮
		 */
		private ImageButton ib_search;
		/**
		 * 删除按钮
		 */
		private ImageButton ib_delete;
		/**
		 * 输入框
		 */
		private EditText et_searchContent;
		/**
		 * 输入法
		 */
		private InputMethodManager inputManager;

		/**
		 * Stored nowhere in the code shown; setSearchInputType passes its own argument straight to
		 * the key listener.
		 */
		private int mType;

		public SearchView(Context context)
			{
				this(context, null);
			}

		public SearchView(Context context, AttributeSet attrs)
			{
				super(context, attrs);
				initView(context);
				initEvent();
			}

		/**
		 * 初始化搜索视图
		 *
		 * @param context
		 */
		private void initView(final Context context)
			{

				// The cast means the view must be created with an Activity context; any other
				// context throws ClassCastException here.
				activity = (Activity) context;

				inputManager = (InputMethodManager) context
					.getSystemService(Context.INPUT_METHOD_SERVICE);

				// Inflates with this view as root, so the children are attached directly and the
				// findViewById calls below can find them.
				rootView = View.inflate(context, R.layout.view_search, this);

				tv_cancel = (TextView) findViewById(R.id.sc_cancle_tv);
				ib_search = (ImageButton) findViewById(R.id.sc_search_iv);

				et_searchContent = (EditText) findViewById(R.id.sc_content_et);
				ib_delete = (ImageButton) findViewById(R.id.sc_delete_iv);
				tv_cancel.setOnClickListener(this);
				ib_delete.setOnClickListener(this);
			}

		/**
		 * 初始化事件
		 */
		private void initEvent()
			{
				et_searchContent.addTextChangedListener(new TextWatcher()
					{

						@Override
						public void onTextChanged(CharSequence s, int start,
						                          int before, int count)
							{
								String content = et_searchContent.getText().toString();
								// Shown on every change, including a change to empty; only the
								// cancel path hides it again.
								ib_delete.setVisibility(View.VISIBLE);
								// A text change turns the button to search mode; clearing the
								// text sets it back to "取消".
								if (content.length() == 0)
									{
										tv_cancel.setText("取消");
									} else
									{
										tv_cancel.setText("搜索");
									}
							}

						@Override
						public void beforeTextChanged(CharSequence s, int start,
						                              int count, int after)
							{
							}

						@Override
						public void afterTextChanged(Editable s)
							{
							}

					});

			}

		/**
		 * 控件被点击事件
		 */
		@Override
		public void onClick(View v)
			{
				// The mode is chosen by comparing the button's current label, so the strings here
				// must match the ones set in the text watcher exactly.
				if (v.getId() == R.id.sc_cancle_tv)
					{
						if (tv_cancel.getText().toString().equals("取消"))
							{
								// Clearing the text fires the watcher, which re-shows the delete
								// icon. The icon is therefore hidden only after setText, or it
								// would stay visible.
								et_searchContent.setText("");
								ib_delete.setVisibility(View.INVISIBLE);

								// The keyboard is hidden only when a listener is set.
								if (cancelClickListener != null)
									{
										cancelClickListener.onCancelMethod();
										hideKeyboard();
									}

							} else
							{
								// The label reads "搜索" only after a change that left text in the
								// field, so this is normally a non-empty string.
								String textSearch = et_searchContent.getText().toString();

								if (searchClickListener != null)
									{
										searchClickListener.onSearchMethod(textSearch);
										hideKeyboard();
									}
							}

					} else if (v.getId() == R.id.sc_delete_iv)
					{
						// Clearing fires the watcher, which sets the button label back to "取消".
						et_searchContent.setText("");
					}

			}

		/**
		 * 设置提示文字
		 *
		 * @param hintText
		 */
		public void setSearchHinttext(String hintText)
			{
				et_searchContent.setHint(hintText);
			}

		/**
		 * 搜索的类型
		 *
		 * @param type
		 */
		public void setSearchInputType(final int type)
			{
				DigitsKeyListener numericOnlyListener = new DigitsKeyListener(false,
				                                                              true);
				et_searchContent.setKeyListener(numericOnlyListener);
				// This listener replaces the one set just above. It accepts only the digits 0 to 9
				// and reports the caller's type as the input type, which the EditText uses to pick
				// the soft keyboard.
				et_searchContent.setKeyListener(new NumberKeyListener()
					{

						@Override
						protected char[] getAcceptedChars()
							{
								char[] numberChars = {'1', '2', '3', '4', '5', '6', '7', '8', '9', '0'};
								return numberChars;
							}

						@Override
						public int getInputType()
							{
								return type;
							}

					});
			}

		public void setOnCancelClickListener(OnCancelClickListener listener)
			{
				cancelClickListener = listener;
			}

		public void setOnSearchClickListener(OnSearchClickListener listener)
			{
				searchClickListener = listener;
			}

		/**
		 * 取消监听
		 */
		public interface OnCancelClickListener
			{
				void onCancelMethod();
			}

		/**
		 * 搜索监听
		 */
		public interface OnSearchClickListener
			{
				void onSearchMethod(String search);
			}

		/**
		 * 取消或者搜索按钮点击后关闭键盘
		 */
		public void hideKeyboard()
			{
				// Skips hiding when the window's soft input mode is SOFT_INPUT_STATE_HIDDEN or no
				// view has focus, since the window token comes from the focused view.
				// HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED open.
				if (activity.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN && activity.getCurrentFocus() != null)
					{
						inputManager.hideSoftInputFromWindow(
							activity.getCurrentFocus().getWindowToken(),
							InputMethodManager.HIDE_NOT_ALWAYS);
					}
			}
	}
