/*
 * Binds the user's own FindCarBean rows of a paged list into one of two row layouts, picked by the
 * adapter-wide carType: 2 gives view type 3 and the china-rule layout, anything else view type 2
 * and the parallel layout. Each bind writes the row's source id and rules into view tags, and the
 * delete and edit click listeners read those tags at click time and pass them to the operation
 * listener. The whole row's click goes through AadpterUtils with position -1. The offer count
 * shows or hides the offer container. Rows keep whatever appears as the diff callback supplied by
 * the activity decides.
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

public class MyFindCarAdapter extends PagedListAdapter<FindCarBean, MyFindCarAdapter.MyViewHolder> {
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
     * The supplied callback decides when submitList treats rows as the same item or as changed
     * content.
     */
    public MyFindCarAdapter(@NonNull DiffUtil.ItemCallback<FindCarBean> diffCallback) {
        super(diffCallback);
    }

    public void setmItemClickListener(MyCommonItemOnClickListenser mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        // viewType 3 arrives only when carType is 2; every other value gets the parallel layout.
        if (viewType == 3) {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_find_car_china_rule, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_my_find_car_parallel, parent, false);
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // A null item is a not-yet-loaded placeholder in the PagedList, and its holder is left
        // unbound.
        if (getItem(position) == null)
            return;
        // Storing the id as a tag lets one listener per bind read the current row's id when
        // clicked.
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
        } else {
            holder.edit_tv.setTag(R.id.tag_str2, null);
        }
        holder.edit_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String id = (String) v.getTag(R.id.tag_str);
                // eidit receives null rules when the bound row has none.
                String rules = v.getTag(R.id.tag_str2) != null ? (String) v.getTag(R.id.tag_str2) : null;
                if (myCarSourceOperationListener != null) {
                    myCarSourceOperationListener.eidit(id, rules);
                }
            }
        });


        // The row click always reports position -1, so a listener that needs the position gets no
        // usable value here.
        AadpterUtils.setItemClick(holder.itemView, 0, getItem(position).getSourceId(), -1, mItemClickListener);
        final FindCarBean bean = getItem(position);

        holder.name.setText(bean.getName());

        holder.area_tv.setText(bean.getArea());
        // A count below 1 hides the offer container; both branches set visibility because a
        // recycled holder may carry the other state.
        if (bean.getOfferNum() < 1) {
            holder.offer_num_ll.setVisibility(View.GONE);
        } else {
            holder.offer_num_ll.setVisibility(View.VISIBLE);
            holder.offer_num_tv.setText("" + bean.getOfferNum());
        }


        // Type 2 fills date, info and rules, type 3 fills date, info and the labelled guide price;
        // getItemViewType returns only these two.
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
     * Defaults to 0, which selects the parallel layout, until setCarType is called; the activity
     * sets it before attaching the adapter.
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
     * Each field is looked up once; an id missing from the chosen layout leaves that field null,
     * so only the fields used by the bound view type's case may be touched.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public ImageView headicon;
        public TextView name;
        public TextView price;
        public TextView rules;
        public TextView info;
        public TextView time;
        public TextView price_guide;
        public View del;
        public View edit_tv;
        public TextView area_tv;
        public View offer_num_ll;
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
            del = itemView.findViewById(R.id.del);
            edit_tv = itemView.findViewById(R.id.edit_tv);
            area_tv = itemView.findViewById(R.id.area_tv);
            offer_num_ll = itemView.findViewById(R.id.offer_num_ll);
            offer_num_tv = itemView.findViewById(R.id.offer_num_tv);
        }
    }

}
