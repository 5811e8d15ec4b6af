/*
 * Shows paged carrier records as rows that read start→end. The DiffUtil callback given to the
 * constructor decides which rows changed between list updates. onBindViewHolder hands each loaded
 * row's start and end names to the click listener set through setmItemClickListener.
 */
package com.obdator.carrier;

import android.arch.paging.PagedListAdapter;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.carrier.bean.CarrierRecorderBean;
import com.obdator.common.adapter.AadpterUtils;
import com.obdator.common.adapter.MyCommonItemOnClickListenser2;
import com.obdator.myjupsh.MyNotificationOperationListener;

public class CarrierRecordAdapter extends PagedListAdapter<CarrierRecorderBean, CarrierRecordAdapter.MyViewHolder> {

    private MyCommonItemOnClickListenser2 mItemClickListener;
    private MyNotificationOperationListener myNotificationOperationListener;

    /**
     * The listener is passed on when a row binds. Rows bound before this call keep whatever
     * listener was current at that time, until they bind again.
     */
    public void setmItemClickListener(MyCommonItemOnClickListenser2 mItemClickListener) {
        this.mItemClickListener = mItemClickListener;

    }

    public CarrierRecordAdapter(@NonNull DiffUtil.ItemCallback<CarrierRecorderBean> diffCallback) {
        super(diffCallback);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        final View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_carrier_recorder, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder myViewHolder, int position) {
        // getItem returns null for a position that is not loaded yet. A recycled row then drops
        // the route it showed before.
        if (getItem(position) == null) {
            myViewHolder.tile_tv.setText("");
            myViewHolder.itemView.setOnClickListener(null);
            return;
        }
        CarrierRecorderBean carrierRecorderBean = getItem(position);
        // -1L and -1 are passed for the numeric arguments. Only the start and end names carry data
        // from the bean into the click.
        AadpterUtils.setItemClick(myViewHolder.itemView, -1L, carrierRecorderBean.getStartName(), carrierRecorderBean.getEndName(),-1, mItemClickListener);
        myViewHolder.tile_tv.setText(carrierRecorderBean.getStartName()+"→"+carrierRecorderBean.getEndName());
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tile_tv;

        public MyViewHolder(View view) {
            super(view);
            tile_tv = view.findViewById(R.id.tile_tv);
        }

    }
}
