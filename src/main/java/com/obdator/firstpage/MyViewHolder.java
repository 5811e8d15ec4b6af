/*
 * Looks up every view a home-list row might show once, when the holder is built, so binding code
 * reuses the references instead of searching the view tree on each bind.
 */
package com.obdator.firstpage;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdator.R;

/**
 * One home-list row of any type; views its layout lacks stay null.
 */
public class MyViewHolder extends RecyclerView.ViewHolder {
    /**
     * These fields are public and filled only in the constructor. Callers must null-check any view
     * a given row layout does not contain.
     */
    public TextView name, title_tv, time, info, price, rules, house, price_guide, price_difference;
    public ImageView headicon;
    public View isQualityView, pad_tv, spanView, more;

    public MyViewHolder(View itemView) {
        // super stores itemView first. Each findViewById then searches only this row's subtree, so
        // ids shared by several row layouts resolve within the row.
        super(itemView);
        name = itemView.findViewById(R.id.name);
        title_tv = itemView.findViewById(R.id.title_tv);
        time = itemView.findViewById(R.id.time);
        info = itemView.findViewById(R.id.info);
        price = itemView.findViewById(R.id.price);
        rules = itemView.findViewById(R.id.rules);
        house = itemView.findViewById(R.id.house);
        price_guide = itemView.findViewById(R.id.price_guide);
        price_difference = itemView.findViewById(R.id.price_difference);
        headicon = itemView.findViewById(R.id.headicon);
        // isQualityView, pad_tv, spanView and more are typed as plain View, so only visibility,
        // clicks and layout are reachable without a cast.
        isQualityView = itemView.findViewById(R.id.isQualityView);
        pad_tv = itemView.findViewById(R.id.pad_tv);
        spanView = itemView.findViewById(R.id.spanView);
        more = itemView.findViewById(R.id.more);
    }
}
