/*
 * Binds FindCarBean rows of a paged list into one of two row layouts chosen by the adapter-wide
 * carType: carType 2 gives view type 3 and the china-rule layout, anything else view type 2 and
 * the parallel layout. Each bind stores the row's source id, and its rules when present, as view
 * tags, so the delete and edit click listeners read them at click time and pass them to the
 * operation listener. The whole row's click is routed through AadpterUtils with the row's
 * position. The offer count decides whether the operation area and its divider show, and the edit
 * and delete views are set GONE on every bind.
 */
package com.obdator.findcar.adapter;

import android.arch.paging.PagedListAdapter;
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
import com.obdator.findcar.bean.FindCarBean;
import com.obdator.publish.adapter.MyCarSourceOperationListener;

public class FindCarAdapter extends PagedListAdapter<FindCarBean, FindCarAdapter.MyViewHolder> {
    private MyCarSourceOperationListener myCarSourceOperationListener;

    public void setMyCarSourceOperationListener(MyCarSourceOperationListener myCarSourceOperationListener) {
        this.myCarSourceOperationListener = myCarSourceOperationListener;
    }

    public int getSellState() {
        return sellState;
    }

    public void setSellState(int sellState) {
        this.sellState = sellState;
    }

    private int sellState;
    private MyCommonItemOnClickListenser mItemClickListener;


    /**
     * The caller's diff callback decides which rows PagedListAdapter treats as the same or
     * changed.
     */
    public FindCarAdapter(@NonNull DiffUtil.ItemCallback<FindCarBean> diffCallback) {
        super(diffCallback);
    }

    public void setmItemClickListener(MyCommonItemOnClickListenser mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // viewType comes from getItemViewType, so it is 3 only when carType is 2.
        if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_find_car_china_rule2, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_find_car_parallel2, parent, false);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // getItem returns null for a PagedList placeholder that is not loaded yet; such a holder
        // is left as last bound.
        if (getItem(position) == null)
            return;
        // The id lives in the view's tag, so the listener always acts on the row most recently
        // bound to this holder, not on a captured position.
        holder.del.setTag(R.id.tag_str, getItem(position).getSourceId());
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = (String) v.getTag(R.id.tag_str);
                if (myCarSourceOperationListener != null) {
                    myCarSourceOperationListener.del(id);
                }
            }
        });

        holder.edit_tv.setTag(R.id.tag_str, getItem(position).getSourceId());
        if (getItem(position).getRules() != null) {
            holder.edit_tv.setTag(R.id.tag_str2, getItem(position).getRules());
        }
        holder.edit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = (String) v.getTag(R.id.tag_str);
                // A missing tag yields null rules for eidit.
                String rules = v.getTag(R.id.tag_str2) != null ? (String) v.getTag(R.id.tag_str2) : null;
                if (myCarSourceOperationListener != null) {
                    myCarSourceOperationListener.eidit(id, rules);
                }
            }
        });


        // Forwards a click on the whole row with id 0, the source id and the adapter position.
        AadpterUtils.setItemClick(holder.itemView, 0, getItem(position).getSourceId(), position, mItemClickListener);
        final FindCarBean bean = getItem(position);

        holder.name.setText(bean.getName());

        holder.area_tv.setText(bean.getArea());
        // Both branches set visibility because holders are recycled; an offer count of 0 or below
        // hides the operation area and the divider.
        if (bean.getOfferNum() < 1) {
            holder.operation_root.setVisibility(View.GONE);
            holder.line.setVisibility(View.GONE);
        } else {
            holder.operation_root.setVisibility(View.VISIBLE);
            holder.line.setVisibility(View.VISIBLE);
            holder.offer_num_tv.setText("" + bean.getOfferNum());
        }
        // Both views are hidden on every bind, whatever the row holds.
        holder.edit_tv.setVisibility(View.GONE);
        holder.del.setVisibility(View.GONE);


        // View type 2 fills date, info and rules; type 3 fills date, info and the guide price
        // after a label; no other type is ever returned.
        switch (getItemViewType(position)) {
            case 2:

                holder.time.setText(bean.getDate());
                holder.info.setText(bean.getInfo());
                holder.rules.setText(bean.getRules());
                break;

            case 3:

                holder.time.setText(bean.getDate());
                holder.info.setText(bean.getInfo());
                holder.price_guide.setText("指导价：" + bean.getPriceGuide());
                break;
            default:
                break;
        }
    }


    /**
     * Read on every getItemViewType call, so a change applies to all rows bound after it; it stays
     * 0 until setCarType is called.
     */
    private int carType = 0;

    @Override
    public int getItemViewType(int position) {
        int type = 2;

        // carType 2 uses the china-rule layout, every other type the parallel one
        if (carType == 2) {
            type = 3;
        }
        return type;
    }

    public void setCarType(int carType) {
        this.carType = carType;
    }

    /**
     * Looks up every child once per holder; a view id absent from the inflated layout leaves its
     * field null, and each view type's case only touches the fields it sets.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView headicon;
        public TextView name;
        public TextView price;
        public TextView rules;
        public TextView info;
        public TextView time;
        public TextView price_guide;
        public View operation_root;
        public View line;
        public View del;
        public View edit_tv;
        public TextView area_tv;
        public TextView offer_num_tv;

        public MyViewHolder(View itemView) {
            super(itemView);

            headicon = itemView.findViewById(R.id.iv);
            name = itemView.findViewById(R.id.name);
            price = itemView.findViewById(R.id.price);
            rules = itemView.findViewById(R.id.rules);
            info = itemView.findViewById(R.id.info);
            time = itemView.findViewById(R.id.time);
            price_guide = itemView.findViewById(R.id.price_guide);
            operation_root = itemView.findViewById(R.id.operation_root);
            line = itemView.findViewById(R.id.line);
            del = itemView.findViewById(R.id.del);
            edit_tv = itemView.findViewById(R.id.edit_tv);
            area_tv = itemView.findViewById(R.id.area_tv);
            offer_num_tv = itemView.findViewById(R.id.offer_num_tv);
        }
    }

}
