/*
 * RecyclerView holder that looks up the six text views shared by order rows once, at construction.
 * If the row layout lacks one of those ids, findViewById returns null and that field stays null.
 */
package com.obdator.common.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.obdator.R;

/**
 * The views every order row has.
 */
public class BaseOrderViewHolder extends RecyclerView.ViewHolder {
    /**
     * The fields are public so adapters set their text directly.
     */
    public TextView name, rules, info, sell_address, time, state;

    public BaseOrderViewHolder(View itemView) {
        super(itemView);
        name = itemView.findViewById(R.id.name);
        rules = itemView.findViewById(R.id.rules);
        info = itemView.findViewById(R.id.info);
        sell_address = itemView.findViewById(R.id.sell_address);
        time = itemView.findViewById(R.id.time);
        state = itemView.findViewById(R.id.state);
    }
}
