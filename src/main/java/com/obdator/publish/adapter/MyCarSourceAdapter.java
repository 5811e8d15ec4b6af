/*
 * Binds a paged list of the user's own car-source listings, where a null item is a placeholder
 * that is still loading. carType, set through setCarType, picks the view type and so the layout.
 * carType 2 gives view type 3 with the china_rule layout, and any other value gives view type 2
 * with the parallel layout. sellState decides whether a row offers the down action or the up
 * action. Each action button carries the item's sourceId in a view tag and hands it to the
 * MyCarSourceOperationListener, while a tap on the whole row goes through AadpterUtils to the item
 * click listener. The setters do not rebind rows already shown, so call them before rows are
 * bound.
 */
package com.obdator.publish.adapter;

import android.arch.paging.PagedListAdapter;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.adapter.AadpterUtils;
import com.obdator.common.adapter.MyCommonItemOnClickListenser;
import com.obdator.publish.bean.MyCarSoureBean;

public class MyCarSourceAdapter extends PagedListAdapter<MyCarSoureBean, MyCarSourceAdapter.MyViewHolder> {
    /**
     * The default 0 falls to the default branch of getItemViewType, which gives view type 2.
     */
    private int carType = 0;

    private MyCommonItemOnClickListenser mItemClickListener;
    private MyCarSourceOperationListener myCarSourceOperationListener;

    /**
     * The diff callback decides which rows change when a new paged list is submitted.
     */
    public MyCarSourceAdapter(@NonNull DiffUtil.ItemCallback<MyCarSoureBean> diffCallback) {
        super(diffCallback);
    }

    public void setMyCarSourceOperationListener(MyCarSourceOperationListener listener) {
        this.myCarSourceOperationListener = listener;
    }

    public int getSellState() {
        return sellState;
    }

    public void setSellState(int sellState) {
        this.sellState = sellState;
    }

    /**
     * A value of 1 shows only the down action and 2 shows only the up action. Any other value sets
     * the visibility of neither button.
     */
    private int sellState;


    public void setmItemClickListener(MyCommonItemOnClickListenser listener) {
        mItemClickListener = listener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView;
        // Only view type 3 gets the second layout. MyViewHolder looks up every field in either
        // layout, and findViewById returns null for any id the chosen layout lacks.
        if (viewType != 3) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_car_source_parallel, parent, false);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_car_sourse_china_rule, parent, false);
        }
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        MyCarSoureBean item = getItem(position);
        if (item == null) {
            return; // null marks a placeholder item that is not loaded yet
        }

        if (sellState == 1) {
            holder.down_tv.setVisibility(View.VISIBLE);
            holder.up_tv.setVisibility(View.GONE);
        }
        if (sellState == 2) {
            holder.down_tv.setVisibility(View.GONE);
            holder.up_tv.setVisibility(View.VISIBLE);
        }

        // The sourceId is stored on the button and read back at click time, so a click reports the
        // item this holder was last bound to, even after recycling.
        holder.down_tv.setTag(R.id.tag_str, getItem(position).getSourceId());
        holder.down_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sourceId = (String) v.getTag(R.id.tag_str);
                // With no listener set, the tap does nothing. The same holds for the up, delete
                // and edit buttons.
                if (myCarSourceOperationListener != null) {
                    myCarSourceOperationListener.down(sourceId);
                }
            }
        });

        holder.up_tv.setTag(R.id.tag_str, getItem(position).getSourceId());
        holder.up_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sourceId = (String) v.getTag(R.id.tag_str);
                if (myCarSourceOperationListener != null) {
                    myCarSourceOperationListener.up(sourceId);
                }
            }
        });

        holder.del.setTag(R.id.tag_str, getItem(position).getSourceId());
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sourceId = (String) v.getTag(R.id.tag_str);
                if (myCarSourceOperationListener != null) {
                    myCarSourceOperationListener.del(sourceId);
                }
            }
        });

        holder.edit_tv.setTag(R.id.tag_str, getItem(position).getSourceId());
        // Always written, so a recycled row never keeps the previous row's rule; eidit gets null for no rule.
        holder.edit_tv.setTag(R.id.tag_str2, getItem(position).getRules());
        holder.edit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String sourceId = (String) v.getTag(R.id.tag_str);
                String rule = null;
                // The rule tag is null when the item has no rules, so eidit then receives null.
                if (v.getTag(R.id.tag_str2) != null) {
                    rule = (String) v.getTag(R.id.tag_str2);
                }

                if (myCarSourceOperationListener != null) {
                    myCarSourceOperationListener.eidit(sourceId, rule);
                }
            }
        });


        // A tap on the whole row goes through AadpterUtils with the item id, the sourceId, -1 and
        // the current click listener.
        AadpterUtils.setItemClick(holder.itemView, getItem(position).getId(), getItem(position).getSourceId(), -1, mItemClickListener);

        holder.name.setText(item.getName());
        // The view type decides which fields are filled. Type 3 fills the guide price and the
        // difference instead of the rules.
        switch (getItemViewType(position)) {
            case 2:
                // house is hidden for type 2 and shown and filled in case 5, so its visibility is
                // set on every bind of these types.
                holder.house.setVisibility(View.GONE);
                holder.time.setText(item.getDate());
                holder.info.setText(item.getInfo());
                holder.price.setText(item.getPrice());
                holder.rules.setText(item.getRules());
                break;
            case 3:
                holder.price.setText(item.getPrice());
                holder.time.setText(item.getDate());
                holder.info.setText(item.getInfo());
                // For example, a guide price of 30 reads as the fixed label followed by "30|".
                holder.price_guide.setText("指导价：" + item.getPriceGuide() + "|");
                // priceType 1 shows the difference in green and 2 shows it in red, while 0 clears
                // the text. Other values set nothing.
                if (item.getPriceType() == 1) {
                    // Concatenating with an empty string turns the difference into its string
                    // form, whatever its type.
                    holder.price_difference.setText("" + item.getPriceDifference());
                    holder.price_difference.setTextColor(Color.parseColor("#51bf90"));
                }
                if (item.getPriceType() == 2) {
                    holder.price_difference.setText("" + item.getPriceDifference());
                    holder.price_difference.setTextColor(Color.parseColor("#ff0000"));
                }
                if (item.getPriceType() == 0) {
                    holder.price_difference.setText("");
                }
                break;
            case 5:
                holder.time.setText(item.getDate());
                holder.info.setText(item.getInfo());
                holder.price.setText(item.getPrice());
                holder.rules.setText(item.getRules());
                holder.house.setVisibility(View.VISIBLE);
                holder.house.setText(item.getStoreHouse());


                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // carType 2 maps to view type 3, while 1, 3 and any other value map to 2. position is
        // ignored, so all rows share one type.
        switch (carType) {
            case 1:
                return 2;
            case 3:
                return 2;
            case 2:
                return 3;
            default:
                return 2;
        }
    }

    /**
     * The new value takes effect only for rows bound after the call.
     */
    public void setCarType(int carType) {
        this.carType = carType;
    }

    /**
     * The fields are public so onBindViewHolder reads them directly. Being static, the holder
     * keeps no reference to the adapter.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView headicon;
        public TextView name, price, price_guide, time, info, rules,
                house, price_difference;

        public View down_tv, up_tv, del, edit_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            headicon = itemView.findViewById(R.id.iv);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            rules = itemView.findViewById(R.id.rules);
            info = itemView.findViewById(R.id.info);
            time = itemView.findViewById(R.id.time);
            price_guide = itemView.findViewById(R.id.price_guide);
            price_difference = itemView.findViewById(R.id.price_difference);
            house = itemView.findViewById(R.id.house);

            del = itemView.findViewById(R.id.del);
            edit_tv = itemView.findViewById(R.id.edit_tv);
            down_tv = itemView.findViewById(R.id.down_tv);
            up_tv = itemView.findViewById(R.id.up_tv);
        }
    }
}
