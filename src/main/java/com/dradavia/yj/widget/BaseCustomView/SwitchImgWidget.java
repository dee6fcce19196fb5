/*
 * Turns a list into an auto-rotating image carousel on a ViewPager with dot indicators. setData
 * asks the listener for each image string, builds one ImageView per page, and installs an adapter
 * whose count is very large. Pages wrap by taking the position modulo the view list, starting near
 * the middle. A repeating task on a Handler advances one page every mIntervalTime ms. Touch,
 * attach and detach pause or resume that task, and taps report the data index back through the
 * same listener, which must be set before setData.
 */
package com.dradavia.yj.widget.BaseCustomView;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dradavia.yj.R;
import com.dradavia.yj.Util.DimenUtils;
import com.dradavia.yj.Util.ImageUtil;
import com.dradavia.yj.widget.RelativeLayout.RectangleRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class SwitchImgWidget<T> extends RelativeLayout
	{
		private android.content.Context mContext;

		/**
		 * 布局
		 */
		private View mRootView;
		/**
		 * 轮播图的图片
		 */
		private List<ImageView> mDatas = new ArrayList<ImageView>();
		private ViewPager mViewPager;
		/**
		 * 底部的点
		 */
		private LinearLayout mPointContainer;
		private Handler mHandler;
		/**
		 * 轮播图的页数
		 */
		private int mDataSize;
		private TurnToPlayAdAapter mTurnToPlayAdAapter;
		/**
		 * 轮播时间
		 */
		private int mIntervalTime = 4000;
		/**
		 * Null before data is set, after setData clears it, and whenever there is only one image;
		 * the touch and attach handlers test it before posting.
		 */
		private TurnToPlayTask mTask;
		/**
		 * Page count for more than one image. Starting near half of it lets the user swipe many
		 * pages either way before reaching an end.
		 */
		private int mMaxValue = 50000;
		private RectangleRelativeLayout rootLayouts;

		public SwitchImgWidget(Context context, AttributeSet attrs)
			{
				super(context, attrs);
				mContext = context;
				mRootView = View.inflate(context, R.layout.widget_turn_to_play, this);
				rootLayouts= (RectangleRelativeLayout) findViewById(R.id.rootLayouts);
				mViewPager = (ViewPager) mRootView.findViewById(R.id.widget_turnToPlay_vp);
				mPointContainer = (LinearLayout) mRootView.findViewById(R.id.widget_turnToPlay_ll);

				// 当Viewpager获得焦点的事件
				mViewPager.setOnTouchListener(new View.OnTouchListener()
					{

						@Override
						public boolean onTouch(View v, MotionEvent event)
							{
								// Asks parents not to intercept, so horizontal swipes reach the
								// pager inside scrolling containers; returning false below still
								// lets the pager handle the event.
								v.getParent().requestDisallowInterceptTouchEvent(true);

								// 单张图片时没有轮播任务,要做非空判断
								if (mTask != null)
									{
										// 松开或者移除了
										if (event.getAction() != MotionEvent.ACTION_DOWN && event.getAction() != MotionEvent.ACTION_MOVE)
											{
												// 重新开启
												mHandler.postDelayed(mTask, mIntervalTime);
											} else
											{
												// Down and move cancel the pending step so the pager
												// does not move under the finger. Any other action,
												// such as up or cancel, reposts it, so each gesture
												// restarts the full interval.
												mHandler.removeCallbacks(mTask);
											}
									}
								return false;
							}
					});
			}

		public SwitchImgWidget(Context context)
			{
				this(context, null);
			}

		@Override
		protected void onAttachedToWindow()
			{
				super.onAttachedToWindow();
				// Removes before posting so reattaching leaves exactly one pending copy of the
				// task.
				if (mHandler != null && mTask != null)
					{
						mHandler.removeCallbacks(mTask);
						mHandler.postDelayed(mTask, mIntervalTime);
					}
			}

		@Override
		protected void onDetachedFromWindow()
			{
				if (mHandler != null)
					{
						// Clears every pending callback, including the one-off first advance
						// posted by setData.
						mHandler.removeCallbacksAndMessages(null);
					}
				super.onDetachedFromWindow();
			}

		public void setImageHeight(float xy){
			rootLayouts.setmRatio(xy);
		}
		/**
		 * 设置数据
		 */
		public void setData(List<T> data)
			{
				// Returns without doing anything when no listener is set, since image strings and
				// taps both go through it.
				if (mListener == null)
					return;

				// Stops timers left from any earlier data before building again.
				if (mHandler != null)
					{
						mHandler.removeCallbacksAndMessages(null);
					}
				// Clearing the task stops the touch listener and onAttachedToWindow from
				// restarting rotation for old data when the new data has fewer than two items.
				mTask = null;

				if (data == null || data.size() == 0)
					{
						mRootView.setVisibility(GONE);
					} else
					{
						mRootView.setVisibility(VISIBLE);
						mDatas.clear();
						mPointContainer.removeAllViews();
						mDataSize = data.size();

						// One image gives a single view, no dots and no rotation.
						if (mDataSize == 1)
							{
								ImageView iv = new ImageView(mContext);
								iv.setImageResource(R.drawable.loading);
								ImageUtil.setImageToUrlCatouseFigure(mContext, iv, mListener.onImageSwitch(0));
								mDatas.add(iv);
							}
						// 如果只有两个图片，需要再添加一份前两张图片
						else if (mDataSize == 2)
							{
								// Builds views for items 0, 1, 0, 1. The pager keeps the current
								// page and both neighbours, and with only two views both
								// neighbours would need the same ImageView.
								for (int i = 0; i < mDataSize + 2; i++)
									{
										ImageView iv = new ImageView(mContext);
										iv.setImageResource(R.drawable.loading);
										// 添加第三个图片
										if (i == mDataSize)
											{
												ImageUtil.setImageToUrlCatouseFigure(mContext, iv, mListener.onImageSwitch(0));
											}
										else if (i == (mDataSize + 1))
											{
												ImageUtil.setImageToUrlCatouseFigure(mContext, iv, mListener.onImageSwitch(1));
											}
										else
											{
												ImageUtil.setImageToUrlCatouseFigure(mContext, iv, mListener.onImageSwitch(i));
											}
										mDatas.add(iv);
									}
							}
						else
							{
								for (int i = 0; i < mDataSize; i++)
									{
										ImageView iv = new ImageView(mContext);
										iv.setImageResource(R.drawable.loading);
										ImageUtil.setImageToUrlCatouseFigure(mContext, iv, mListener.onImageSwitch(i));
										mDatas.add(iv);
									}
							}

						// 只有一个图片时不需要添加点
						if (data.size() > 1)
							{
								// One dot per data item, so two items still show two dots; the
								// first dot starts selected.
								for (int i = 0; i < data.size(); i++)
									{
										View point = new View(mContext);
										point.setBackgroundResource(R.drawable.point_normal);

										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DimenUtils.dip2px(mContext, 6), DimenUtils.dip2px(mContext, 6));
										if (i != 0)
											{
												// 左边距5dp
												params.leftMargin = DimenUtils.dip2px(mContext, 5);
											} else
											{
												point.setBackgroundResource(R.drawable.point_selected);
											}
										mPointContainer.addView(point, params);
									}
							}
						mTurnToPlayAdAapter = new TurnToPlayAdAapter();

						mViewPager.setAdapter(mTurnToPlayAdAapter);
						mViewPager.setOnPageChangeListener(new TurnToPlayPagerListener());
						// 多于1张图片时才轮播
						if (mDataSize != 1)
							{
								// With 50000 pages and 5 views: 25000 - 0 - 1 = 24999, which maps
								// to view 4, so the first advance lands on 25000, view 0. With 4
								// views this also ends on the last view.
								int current = (mMaxValue / 2) - ((mMaxValue / 2) % (mDatas.size())) - 1;
								mViewPager.setCurrentItem(current);

								// 轮播
								mHandler = new Handler();
								mTask = new TurnToPlayTask();

								// A one-off advance after 1 s shows the first image soon; the
								// repeating task then starts at mIntervalTime.
								mHandler.postDelayed(new Runnable()
									{

										@Override
										public void run()
											{
												int count = mTurnToPlayAdAapter.getCount();
												if (count > 1)
													{
														int index = mViewPager.getCurrentItem();
														// Wraps modulo the page count; with 50000 pages this
														// only happens at the far end.
														index = (index + 1) % count;
														mViewPager.setCurrentItem(index, true);
													}
											}
									}, 1000);

								mHandler.postDelayed(mTask, mIntervalTime);
							}
					}
			}

		private class TurnToPlayPagerListener implements ViewPager.OnPageChangeListener
			{

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
					{
					}

				@Override
				public void onPageSelected(int position)
					{
						// 选中position对应的数据在集合中的索引，记住要跟条目对应
						int index ;
						if(mDataSize == 2){
							// For two items the four views repeat 0, 1, 0, 1, so position modulo 2
							// gives the dot; otherwise the view index equals the data index.
							index = position % 2;
						}else {
							index = position % mDatas.size();
						}

						int count = mPointContainer.getChildCount();
						for (int j = 0; j < count; j++)
							{
								View view = mPointContainer.getChildAt(j);
								if (j == index)
									{
										view.setBackgroundResource(R.drawable.point_selected);
									} else
									{
										view.setBackgroundResource(R.drawable.point_normal);
									}
							}
					}

				@Override
				public void onPageScrollStateChanged(int state)
					{
					}

			}

		private class TurnToPlayTask implements Runnable
			{
				@Override
				public void run()
					{
						int count = mTurnToPlayAdAapter.getCount();
						if (count > 1)
							{
								int index = mViewPager.getCurrentItem();
								index = (index + 1) % count;
								mViewPager.setCurrentItem(index, true);
							}
						// Reposts itself each time, so the chain ends only through removeCallbacks
						// or removeCallbacksAndMessages.
						mHandler.postDelayed(this, mIntervalTime);
					}
			}

		private class TurnToPlayAdAapter extends PagerAdapter
			{

				@Override
				public int getCount()
					{
						int count = 0;

						if (mDatas != null)
							{
								// A single image gets one page so it cannot be swiped; mDatas is
								// created with the field, so the null test never fails.
								if (mDataSize == 1)
									{
										count = 1;
									} else
									{
										count = mMaxValue;
									}
							}
						return count;
					}

				@Override
				public boolean isViewFromObject(View view, Object object)
					{
						return view == object;
					}

				@Override
				public Object instantiateItem(ViewGroup container, int position)
					{
						// Maps the virtual position to a view and detaches it from any earlier
						// parent, because a view can have only one parent and the pager may still
						// hold it under another position.
						position = position % mDatas.size();
						ImageView iv = mDatas.get(position);
						ViewParent parent = iv.getParent();
						if (parent != null)
							{
								ViewGroup vg = (ViewGroup) parent;
								vg.removeView(iv);
							}
						// 给iv设置监听
						iv.setOnClickListener(new OnClickListener()
							{

								@Override
								public void onClick(View v)
									{
										if (mListener != null)
											{
												// 选中position对应的数据在集合中的索引，记住要跟条目对应
												int pos = mViewPager.getCurrentItem();
												if (mDataSize == 2)
													{
														pos = pos % 2;
													}
												else
													{
														pos = pos % mDatas.size();
													}
												mListener.onTrueToPlay(pos);
											}
									}
							});

						iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
						container.addView(iv);
						return iv;
					}

				@Override
				public void destroyItem(ViewGroup container, int position, Object object)
					{
					}

			}

		private OnTrueToPlayListener mListener;

		public void setOnTrueToPlayListener(OnTrueToPlayListener listener)
			{
				mListener = listener;
			}

		public interface OnTrueToPlayListener
			{
				void onTrueToPlay(int position);

				/**
				 * Returns the string passed to ImageUtil to load the image for data index
				 * position; setData calls it once per view.
				 */
				String onImageSwitch(int position);
			}
	}
