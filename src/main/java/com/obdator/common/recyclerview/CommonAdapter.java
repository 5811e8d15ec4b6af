/*
 * RecyclerView adapter over a list the caller owns, where every row uses one layout.
 * onCreateViewHolder inflates that layout through ViewHolder.get, and onBindViewHolder passes the
 * holder and the item at that position to the subclass's convert.
 */
package com.obdator.common.recyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter over a list: each row is layoutId, filled by convert.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected final Context context;
    private final List<T> datas;
    private final int layoutId;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        this.context = context;
        this.layoutId = layoutId;
        this.datas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.get(parent, layoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The list is read at bind time, and unlike the ListView adapter, convert gets no
        // position.
        convert(holder, datas.get(position));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public abstract void convert(ViewHolder holder, T t);
}
