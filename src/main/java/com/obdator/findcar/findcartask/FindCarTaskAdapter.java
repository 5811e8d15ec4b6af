/*
 * Binds paged FindCarBean rows into list_item_find_car_task views. Rows arrive through submitList
 * from the paging library and are diffed with the callback given to the constructor. Each bound
 * row reports clicks, with its sourceId, to the listener set by setmItemClickListener.
 */
package com.obdator.findcar.findcartask;

import android.arch.paging.PagedListAdapter;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.adapter.AadpterUtils;
import com.obdator.common.adapter.MyCommonItemOnClickListenser;
import com.obdator.findcar.bean.FindCarBean;

public class FindCarTaskAdapter extends PagedListAdapter<FindCarBean, FindCarTaskAdapter.MyViewHolder> {
    /**
     * Set this before rows are submitted; onBindViewHolder hands the current value to the click
     * helper for each row it binds.
     */
    private MyCommonItemOnClickListenser mItemClickListener;

    public void setmItemClickListener(MyCommonItemOnClickListenser mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    private int state;

    /**
     * diffCallback goes to PagedListAdapter, which uses it to compare the old and new lists
     * whenever submitList is called.
     */
    protected FindCarTaskAdapter(@NonNull DiffUtil.ItemCallback<FindCarBean> diffCallback, int state) {
        super(diffCallback);
        this.state = state;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_find_car_task, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Click data for the row is item id 0, the row's sourceId and position -1. getItem must
        // return a loaded row here, since PagedListAdapter returns null for placeholder rows.
        AadpterUtils.setItemClick(holder.itemView, 0, getItem(position).getSourceId(), -1, mItemClickListener);
        FindCarBean item = getItem(position);
        holder.name.setText(item.getName());
        holder.sell_address.setText(item.getArea());
        holder.info.setText(item.getInfo());
        holder.time.setText(item.getDate());
        // A null or empty rules value shows the fixed default label instead.
        if (TextUtils.isEmpty(item.getRules())) {
            holder.rules.setText("中规");
        } else {
            holder.rules.setText(item.getRules());
        }
        // Counts below 1 show "0", so a count of -2 reads 0 while 3 shows "3".
        if (item.getOfferNum() < 1) {
            holder.count.setText("0");
        } else {
            holder.count.setText(item.getOfferNum() + "");
        }

    }


    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView name, rules, sell_address, info, time, count, second, minute;
        public View offer_ll;

        /**
         * Looks up the row's child views once per inflated item, so binding does no findViewById
         * calls.
         */
        public MyViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            rules = itemView.findViewById(R.id.rules);
            sell_address = itemView.findViewById(R.id.sell_address);
            info = itemView.findViewById(R.id.info);
            time = itemView.findViewById(R.id.time);
            count = itemView.findViewById(R.id.count);
            minute = itemView.findViewById(R.id.minute);
            offer_ll = itemView.findViewById(R.id.offer_ll);
        }
    }
}
