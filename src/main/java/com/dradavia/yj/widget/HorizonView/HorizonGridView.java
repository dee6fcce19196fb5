/*
 * Horizontal strip of image-and-label cells. setListData sizes an inner GridView to one column per
 * HorizonScrollItem, with a total width that can exceed the screen. The private adapter fills each
 * cell with a Glide-loaded image and the item name. A click stores the position in the adapter,
 * redraws the cells and forwards the position to MyHorizonGridViewListener. The highlight for that
 * position is drawn only after showCurrnetItemBG(true). On each getView the adapter reads
 * mImgWidth, textSize, textColor and mShowBG from the outer view, so setters take effect on the
 * next redraw.
 */
package com.dradavia.yj.widget.HorizonView;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.dradavia.yj.R;
import com.dradavia.yj.Util.DimenUtils;
import com.dradavia.yj.entity.HorizonScrollItem;

import java.util.List;

/**
 * 横向列表  注意 view_horizon_gridview.xml 布局文件 主要使用gridview的横线滑动特性
 * */
public class HorizonGridView extends FrameLayout {
    private View rootView;
    private ViewGroup.LayoutParams layoutParams;
    private GridView gridView;
    private float SHOW_NUMBER = 4.5f;
    private int textSize;
    private int textColor;
    private boolean isChangeTextSize = false;
    private boolean isChangeTextColor = false;
    private boolean mShowBG;
    public interface MyHorizonGridViewListener{
        void onItemClick(int position);
    }
    /**
     * 内部实体类
     */
    public static class GriItem{
        int drawble;
        String name;
        String id;
    }
    private int mImgWidth;
    private GridViewAdapter adapter;
    private Context context;
    private  int itemWidth;
    /**
     * Static, so every instance shares one spacing value, and nothing in this class changes it.
     */
    private static int HORIZON_SPACING = 10;
    private MyHorizonGridViewListener listener;
    public HorizonGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
        initEvent();
    }
    public HorizonGridView(Context context) {
        this(context,null);
    }

    /**
     * 初始化view
     */
    private void initView(){
        rootView = View.inflate(context, R.layout.view_horizon_gridview, this);
        gridView = (GridView) findViewById(R.id.view_horizon_gv);
        adapter = new GridViewAdapter(context);
        gridView.setAdapter(adapter);
        layoutParams = getLayoutParams();
    }

    /**
     * 初始化事件
     */
    private void initEvent(){
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The selection is stored even while mShowBG is false, and it becomes visible once
                // the highlight is enabled.
                adapter.setSelectedPosition(i);
                adapter.notifyDataSetChanged();
                if(listener != null){
                    listener.onItemClick(i);
                }
            }
        });
    }

    /**
     * 是否显示当前条目的点击效果
     * @param showBG
     */
    public void showCurrnetItemBG(boolean showBG){
        this.mShowBG = showBG;
    }

    /**
     *  设置显示数据
     */
    public void setListData(List<HorizonScrollItem> list){
        // A null list hides the whole view. An empty list keeps it visible with zero columns and a
        // grid width of 0.
        if (list == null) {
            setVisibility(GONE);
        } else {
            setVisibility(VISIBLE);
            int size = list.size();
            // Lists of up to four items fix the visible count at 4. The field keeps that value for
            // later calls.
            if(size <= 4){
                SHOW_NUMBER = 4f;
            }
            int itemWidth = context.getResources().getDisplayMetrics().widthPixels;

            // Here the local itemWidth is the screen width, and the field this.itemWidth becomes
            // the column width. Example: 1080 px at 4.5 gives (1080 - 35) / 4.5 = 232 px.
            this.itemWidth = (int)((itemWidth - (SHOW_NUMBER - 1) * HORIZON_SPACING) / SHOW_NUMBER);
            // The divisor is 5 whatever SHOW_NUMBER is. With the example above, mImgWidth is 1045
            // / 5 = 209 px, which then sizes the images in getView.
            mImgWidth = (int) ((itemWidth - (SHOW_NUMBER - 1) * HORIZON_SPACING) / 5);
            //计算出GridView的宽度
            int gridviewWidth = (this.itemWidth + HORIZON_SPACING) * (size);
            if(SHOW_NUMBER == 4){
                gridviewWidth -= DimenUtils.dip2px(getContext(),size - 1);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(gridviewWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            gridView.setLayoutParams(params);
            //设置每列的宽度
            gridView.setColumnWidth(this.itemWidth);
            //设置间距
            gridView.setHorizontalSpacing(HORIZON_SPACING);
            gridView.setStretchMode(GridView.NO_STRETCH);
            //设置列数  (即总条数)
            gridView.setNumColumns(size);
            // setList also calls notifyDataSetChanged, so the new columns are filled at once.
            adapter.setList(list);
        }
    }

    /**
     * 对外暴露的监听器
     * @param listener
     */
    public void setMyHorizonGridViewListener(MyHorizonGridViewListener listener){
        this.listener = listener;
    }


    /**
     * Once set, the flag stays true, so every later getView applies textSize, which
     * TextView.setTextSize(float) reads as sp.
     */
    public void setTextSize(int size){
        textSize = size;
        if(adapter != null){
            isChangeTextSize = true;
            adapter.notifyDataSetChanged();
        }
    }

    public void setTextColor(int color){
        textColor = color;
        if(adapter != null){
            isChangeTextColor = true;
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Takes effect on the next setListData, which overrides it with 4 for lists of four items or
     * fewer.
     */
    public void setShowNumber(int showNum) {
        SHOW_NUMBER = showNum;
    }

    /**
     * gridview的adpater
     */
    private class GridViewAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<HorizonScrollItem> items;
        /**
         * Starts at 0, so with mShowBG true the first cell is highlighted before any click.
         */
        private int selectedPosition;

        public GridViewAdapter(Context context) {
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int i) {
            return items == null ? null : items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_horizon_gv, viewGroup, false);
                holder = new ViewHolder();
                holder.root_ll = (LinearLayout) view.findViewById(R.id.itemlayout);
                holder.iv_img = (ImageView) view.findViewById(R.id.item_img_iv);
                holder.tv_name = (TextView) view.findViewById(R.id.item_name_tv);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Each image is a square whose side is mImgWidth minus 15 dp. It is recomputed on
            // every call because setListData can change mImgWidth.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mImgWidth-DimenUtils.dip2px(HorizonGridView.this.context,15), mImgWidth-DimenUtils.dip2px(HorizonGridView.this.context,15));
            holder.iv_img.setLayoutParams(params);
            HorizonScrollItem item = items.get(i);
            holder.tv_name.setText(item.name);

            final ViewHolder finalHolder = holder;
            // Shows the loading drawable until the bitmap arrives and loadfailed if it fails. The
            // custom target stretches the result to the square with FIT_XY.
            Glide.with(getContext()).load(item.imageUrl).asBitmap()
                    .placeholder(R.drawable.loading)
                    .error(R.drawable.loadfailed)
                    .into(new BitmapImageViewTarget(holder.iv_img) {
                        @Override
                        protected void setResource(Bitmap resource) {
                            finalHolder.iv_img.setImageBitmap(resource);
                            finalHolder.iv_img.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                    });
            if(isChangeTextSize){
                holder.tv_name.setTextSize(textSize);
            }
            if(isChangeTextColor){
                holder.tv_name.setTextColor(textColor);
            }
            // Every branch sets the background and selected state explicitly, because cell views
            // are recycled and would otherwise keep the highlight of a previous position.
            if(mShowBG){
                if(selectedPosition == i){
                    holder.tv_name.setSelected(true);
                    holder.root_ll.setBackgroundResource(R.color.horizon_select_color);
                }else {
                    holder.tv_name.setSelected(false);
                    holder.root_ll.setBackgroundResource(R.color.white);
                }
            }else {
                holder.tv_name.setSelected(false);
                holder.root_ll.setBackgroundResource(R.color.white);
            }
            return view;
        }

        public void setList(List<HorizonScrollItem> list) {
            items = list;
            notifyDataSetChanged();
        }

        private class ViewHolder {
            private LinearLayout root_ll;
            private ImageView iv_img;
            private TextView tv_name;
        }
    }
}
