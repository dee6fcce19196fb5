/*
 * Base for RecyclerView adapters that place an optional header view at position 0 and an optional
 * footer view at the end of a data list; subclasses fill normal rows through bindViewData.
 * Positions shift by one when a header is set, and getRealPosition maps a holder back to its data
 * index. A scroll listener keeps isScrolling current and rebinds every row when scrolling stops,
 * so subclasses can skip heavy work while the flag is true. Header and footer take a full row in
 * grid and staggered layouts.
 */
package com.dradavia.yj.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	private final int TYPE_NORMAL = 0;
	private final int TYPE_HEADER = 1;
	private final int TYPE_FOOTER = 2;

    private View headerView;
    private View footerView;

	private OnRecyclerItemClickListener mListener;
	
	/**
	 * True while the RecyclerView passed to the constructor is dragging or settling; handed to
	 * bindViewData.
	 */
	protected boolean isScrolling;
	
	/**
	 * Adapter-owned list; setDataList copies into it rather than keeping the caller's list.
	 */
	protected List<T> datas = new ArrayList<T>();
	
	protected final int mLayoutItemId;
	protected Context mContext;

	public BaseRecyclerAdapter(Context context, RecyclerView rv, int layoutItemId){
		mContext = context;
		mLayoutItemId = layoutItemId;
		
		// When scrolling reaches idle, notifyDataSetChanged rebinds all rows with isScrolling
		// false, so rows bound during the scroll get a full bind.
		rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				isScrolling = newState != RecyclerView.SCROLL_STATE_IDLE;
				if(!isScrolling){
					notifyDataSetChanged();
				}
			}
		});
	}

    public void setHeaderView(View headerView) {
        this.headerView = headerView;
        // Must be called before data arrives or while datas is non-empty; getItemCount counts the
        // header only when datas is non-empty.
        notifyItemInserted(0);
    }
    public void setFooterView(View footerView){
        this.footerView = footerView;
        notifyItemInserted(getItemCount() -1);
    }
    public void removedFooterView() {
        if(footerView != null){
            // footerView is cleared before notifying, so getItemCount no longer counts it.
            int footerPosition = getItemCount() - 1;
            footerView = null;
            notifyItemRemoved(footerPosition);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Example with 5 data items, a header and a footer: count is 7, position 0 is the header,
        // 6 is the footer, and 1 to 5 are normal rows.
        return headerView != null && position == 0 ? TYPE_HEADER : (footerView != null && position + 1 == getItemCount()) ? TYPE_FOOTER : TYPE_NORMAL;
    }
	
	@Override
	public int getItemCount() {
		// An empty list shows nothing, not even the footer. Example: 5 items plus footer give 6;
		// a header adds one more.
		return (datas.size() == 0) ? 0 : datas.size() + (headerView != null ? 1 : 0) + (footerView != null ? 1 : 0);
	}

    /**
     * A null list is ignored and the current data stays; otherwise the contents are replaced and
     * all rows rebound.
     */
    public void setDataList(List<T> datas){
        if(datas != null){
            this.datas.clear();
            this.datas.addAll(datas);
            notifyDataSetChanged();
        }
    }

    public void setItemListener(OnRecyclerItemClickListener mListener) {
        this.mListener = mListener;
    }

    /**
     * The position is fixed when the row is bound, so a click reports the data item and index from
     * that bind.
     */
    private View.OnClickListener getOnClickListener(final int position){
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (v != null & mListener != null) {
					mListener.onRecyclerItemClick(v,datas.get(position),position);
				}
			}
		};
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		LayoutInflater inflater = LayoutInflater.from(mContext);

        RecyclerView.ViewHolder holder;
        // Header and footer holders wrap the single view passed to the setters instead of
        // inflating; normal rows inflate mLayoutItemId without attaching it to the parent.
        if(viewType == TYPE_FOOTER && footerView != null){
            holder = new FooterOrHeaderViewHolder(footerView);
        }else if(viewType == TYPE_HEADER && headerView != null ){
            holder = new FooterOrHeaderViewHolder(headerView);
        }else {
            View view = inflater.inflate(mLayoutItemId, parent,false);
            holder =  new RecyclerHolder(view);
        }
		holder.setIsRecyclable(true);
		return holder;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer hold caller-supplied views and are not bound.
        if(this.getItemViewType(position) == TYPE_FOOTER || this.getItemViewType(position) == TYPE_HEADER ) return;
		int realPosition = getRealPosition(holder);

		bindViewData((RecyclerHolder)holder,datas.get(realPosition),realPosition,isScrolling);
		holder.itemView.setOnClickListener(getOnClickListener(realPosition));
	}

    /**
     * Subtracts one from the layout position when a header exists; for example, layout position 3
     * maps to datas index 2.
     */
    private int getRealPosition(RecyclerView.ViewHolder viewHolder){
        int position = viewHolder.getLayoutPosition();
        return headerView == null ? position : position - 1;
    }

	public abstract void bindViewData(RecyclerHolder holder,T data,int position,boolean isScrolling);

    private class FooterOrHeaderViewHolder extends RecyclerView.ViewHolder{
        public FooterOrHeaderViewHolder(View view) {
            super(view);
        }
    }

	public interface OnRecyclerItemClickListener{
		void onRecyclerItemClick(View v, Object data, int position);
	}

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

        // With a GridLayoutManager of span count 3, header and footer take all 3 spans and other
        // rows take 1; only a manager already set when the adapter is attached gets this lookup.
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if(manager instanceof GridLayoutManager){
            final GridLayoutManager gridManager = (GridLayoutManager)manager;
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return (getItemViewType(position) == TYPE_FOOTER || getItemViewType(position) == TYPE_HEADER) ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }

	@Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

		ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
        // In staggered grids only the header and footer are full-span; other rows are reset.
        if(lp != null && lp instanceof StaggeredGridLayoutManager.LayoutParams){
            int viewType = holder.getItemViewType();
            ((StaggeredGridLayoutManager.LayoutParams)lp).setFullSpan(viewType == TYPE_HEADER || viewType == TYPE_FOOTER);
        }
    }
}
