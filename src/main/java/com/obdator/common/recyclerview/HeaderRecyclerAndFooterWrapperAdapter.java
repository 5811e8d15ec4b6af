package com.obdator.common.recyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Puts header rows before another adapter's rows. A header is a layout with a data object; its
 * layout id is its view type, and onBindHeaderHolder fills it.
 */
public abstract class HeaderRecyclerAndFooterWrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter inner;
    private final List<Integer> headerLayouts = new ArrayList<>();
    private final List<Object> headerDatas = new ArrayList<>();

    public HeaderRecyclerAndFooterWrapperAdapter(RecyclerView.Adapter inner) {
        this.inner = inner;
    }

    /**
     * Sets the header at pos, or adds it when pos is past the last one.
     */
    public void setHeaderView(int pos, int layoutId, Object data) {
        if (pos < headerLayouts.size()) {
            headerLayouts.set(pos, layoutId);
            headerDatas.set(pos, data);
        } else {
            headerLayouts.add(layoutId);
            headerDatas.add(data);
        }
    }

    public int getHeaderViewCount() {
        return headerLayouts.size();
    }

    protected abstract void onBindHeaderHolder(ViewHolder holder, int headerPos, int layoutId, Object o);

    @Override
    public int getItemViewType(int position) {
        return position < headerLayouts.size() ? headerLayouts.get(position) : inner.getItemViewType(position - headerLayouts.size());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return headerLayouts.contains(viewType) ? ViewHolder.get(parent, viewType) : inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (position < headerLayouts.size())
            onBindHeaderHolder((ViewHolder) holder, position, headerLayouts.get(position), headerDatas.get(position));
        else
            inner.onBindViewHolder(holder, position - headerLayouts.size());
    }

    @Override
    public int getItemCount() {
        return headerLayouts.size() + inner.getItemCount();
    }
}
