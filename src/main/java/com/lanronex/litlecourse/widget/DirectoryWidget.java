/*
 * Lays out directory entries as a single-row GridView whose columns are sized from the screen
 * width, so up to four entries fit across the screen and a longer list is wider than it.
 * setListData sizes the grid and hands the list to the inner adapter. The adapter and
 * setSelectPosition share selectedPosition, which drives the highlighted cell once
 * showCurrnetItemBG(true) is set. Taps update the selection and are reported to
 * MyHorizonGridViewListener.
 */
package com.lanronex.litlecourse.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanronex.litlecourse.R;
import com.lanronex.litlecourse.entity.DirlistEntity;
import com.dradavia.yj.Util.DimenUtils;

import java.util.List;

/**
 * 一个可选中的横向gridview
 */
public class DirectoryWidget extends FrameLayout {

    private GridView gridView;
    private GridViewAdapter adapter;
    private Context context;
    private View rootView;
    private MyHorizonGridViewListener listener;
    private int itemWidth;
    /**
     * Gap between columns in pixels, used both in the width arithmetic and as the grid's
     * horizontal spacing.
     */
    private static int HORIZON_SPACING = 3;
    /**
     * Columns per screen width. setListData raises it to max_num for short lists and nothing sets
     * it back, so it stays 4 for later calls.
     */
    private float SHOW_NUMBER = 3.5f;//需要显示的item
    private int max_num = 4; // 内容不超过这个数量就不滑动，超过就滑动
    private boolean mShowBG;
    /**
     * Index of the highlighted cell, held by the outer class so setSelectPosition and the adapter
     * read the same value.
     */
    private int selectedPosition = 0;
    /**
     * Width applied to each cell's title text: the screen width less spacing, divided by max_num
     * rather than SHOW_NUMBER.
     */
    private int mItemViewWidth;

    public DirectoryWidget(Context context) {
        this(context, null);
    }

    public DirectoryWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initEvent();
    }

    private void initView() {
        rootView = View.inflate(context, R.layout.widget_directory_view, this);
        gridView = (GridView) findViewById(R.id.widget_directory_horizon_gv);
        adapter = new GridViewAdapter(context);
        gridView.setAdapter(adapter);
    }

    private void initEvent() {
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With highlighting on, tapping the already selected cell does nothing and the
                // listener isn't told; with it off, every tap is reported.
                if (mShowBG && adapter.getSelectedPosition() == position) {
                    return;
                }
                adapter.setSelectedPosition(position);
                adapter.notifyDataSetChanged();

                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @SuppressWarnings("deprecation")
    public void setListData(List<DirlistEntity> items) {

        // A null list leaves the grid and adapter untouched.
        if (items != null) {
            int length = items.size();
            if (length <= max_num) {
                SHOW_NUMBER = max_num;
            }
            DisplayMetrics dm = context.getResources().getDisplayMetrics();
            int screenWidth = dm.widthPixels;
            // With a 1080-pixel screen and 3.5 columns: itemWidth = (1080 - 2.5 * 3) / 3.5 = 306
            // and mItemViewWidth = 1072.5 / 4 = 268; six entries make the grid (306 + 3) * 6 =
            // 1854 pixels wide.
            itemWidth = (int) ((screenWidth - (SHOW_NUMBER - 1) * HORIZON_SPACING) / SHOW_NUMBER);
            mItemViewWidth = (int) ((screenWidth - (SHOW_NUMBER - 1) * HORIZON_SPACING) / max_num);
            int gridviewWidth = (itemWidth + HORIZON_SPACING) * (length);
            // Short lists: with 3 entries on the same screen itemWidth = (1080 - 9) / 4 = 267, so
            // the grid is 270 * 3 = 810 pixels less DimenUtils.dip2px of 2.
            if (SHOW_NUMBER == 4f) {
                gridviewWidth -= DimenUtils.dip2px(getContext(), length - 1);//不超过4个的时候需要修改gridview的宽度
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    gridviewWidth, LayoutParams.MATCH_PARENT);
            gridView.setLayoutParams(params);
            gridView.setColumnWidth(itemWidth);
            gridView.setHorizontalSpacing(HORIZON_SPACING);
            gridView.setStretchMode(GridView.NO_STRETCH);
            // One column per entry keeps every entry on a single row.
            gridView.setNumColumns(length);

            adapter.setList(items);
        }

    }

    private class GridViewAdapter extends BaseAdapter {

        private LayoutInflater inflater;

        public GridViewAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            // Before setList the adapter reports no rows, so getView is not asked for any.
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items == null ? null : items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        private List<DirlistEntity> items;

        public void setSelectedPosition(int postion) {
            selectedPosition = postion;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_directory_gv,
                        parent, false);
                holder = new ViewHolder();
                holder.root_ll = (LinearLayout) convertView.findViewById(R.id.item_root_view);
                holder.tv_des = (TextView) convertView
                        .findViewById(R.id.item_directory_des_tv);
                holder.tv_count = (TextView) convertView.findViewById(R.id.item_directory_count_tv);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The title width is set on every bind, including recycled views, so it follows the
            // latest mItemViewWidth.
            ViewGroup.LayoutParams params = holder.tv_des.getLayoutParams();
            params.width = mItemViewWidth;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            holder.tv_des.setLayoutParams(params);
            DirlistEntity item = items.get(position);
            holder.tv_des.setText(item.title);
            holder.tv_count.setText(item.sdesc);

            // Cells are highlighted only when showCurrnetItemBG(true) was set; the else branch
            // resets recycled cells that were highlighted before.
            if (mShowBG && selectedPosition == position) {
                holder.tv_des.setSelected(true);
                holder.root_ll.setBackgroundResource(R.color.horizon_select_color);
            } else {
                holder.tv_des.setSelected(false);
                holder.root_ll.setBackgroundResource(R.color.white);
            }
            return convertView;
        }

        public void setList(List<DirlistEntity> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        private class ViewHolder {
            LinearLayout root_ll;
            TextView tv_des;
            TextView tv_count;
        }
    }

    public void showCurrnetItemBG(boolean isShow) {
        mShowBG = isShow;
    }

    public void setMyHorizonGridViewListener(MyHorizonGridViewListener listener) {
        this.listener = listener;
    }

    public interface MyHorizonGridViewListener {
        void onItemClick(int postion);
    }

    /**
     * Changes the highlight without calling the listener; nothing visible changes unless
     * highlighting is on.
     */
    public void setSelectPosition(int position) {
        selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
