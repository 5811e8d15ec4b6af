/*
 * Binds pages of SearchAutoCompleteBean into rows that show the name and display price.
 * Differences between pages are computed with the DiffUtil.ItemCallback given to the constructor.
 * A row click is wired through AadpterUtils.setItemClick with the bean's model and series and the
 * listener set by setmItemClickListener.
 */
package com.obdator.filter;

import android.arch.paging.PagedListAdapter;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.adapter.AadpterUtils;
import com.obdator.common.adapter.MyCommonItemOnClickListenser2;
import com.obdator.filter.bean.SearchAutoCompleteBean;

public class SearchAutoCompleteResultAdapter extends PagedListAdapter<SearchAutoCompleteBean, SearchAutoCompleteResultAdapter.MyViewHolder> {
    private MyCommonItemOnClickListenser2 mItemClickListener;

    /**
     * Rows bound before this call keep the listener reference they were given at bind time.
     */
    public void setmItemClickListener(MyCommonItemOnClickListenser2 mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    protected SearchAutoCompleteResultAdapter(@NonNull DiffUtil.ItemCallback<SearchAutoCompleteBean> diffCallback) {
        super(diffCallback);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search_auto_complete, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        final SearchAutoCompleteBean autoCompleteBean = getItem(position);
        // getItem may return null for a row not yet loaded, and such a row keeps its previous
        // text.
        if (autoCompleteBean==null)
            return;
        AadpterUtils.setItemClick(holder.itemView, -1L, autoCompleteBean.getModel(), autoCompleteBean.getSeries(), -1, mItemClickListener);
        holder.name.setText(autoCompleteBean.getName());
        holder.price.setText(autoCompleteBean.getShowPrice());

    }


    /**
     * Holds the two text views, looked up once for each inflated row.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        public TextView price;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);


        }
    }
}
