/*
 * Minimal RecyclerView holder that keeps only the item view, with no view lookups of its own.
 */
package com.dradavia.yj.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerHolder extends RecyclerView.ViewHolder {

    public RecyclerHolder(View itemView) {
        super(itemView);
    }
}
