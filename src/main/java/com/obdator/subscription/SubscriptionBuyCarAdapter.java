/*
 * Binds paged subscription orders into list_item_subscription_buy_car rows, using a diff callback
 * supplied by the owner. Each row shows the order's text fields. Depending on status, buy-car
 * status and MyApplication.role, it also shows an action button whose click reports the order
 * number and position to a SubscriptionOperationListener. Tapping the whole row goes through
 * AadpterUtils.setItemClick to the MyCommonItemOnClickListenser2. Both listeners are fields set
 * after construction, and the action click checks its listener for null.
 */
package com.obdator.subscription;

import android.arch.paging.PagedListAdapter;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.MyApplication;
import com.obdator.common.adapter.AadpterUtils;
import com.obdator.common.adapter.MyCommonItemOnClickListenser2;
import com.obdator.common.order.BaseOrderViewHolder;
import com.obdator.subscription.bean.SubscriptionBuyCarBean;

public class SubscriptionBuyCarAdapter extends PagedListAdapter<SubscriptionBuyCarBean, SubscriptionBuyCarAdapter.MyViewHolder> {

    private SubscriptionOperationListener subscriptionOperationListener;
    private MyCommonItemOnClickListenser2 mItemClickListener;

    public void setmItemClickListener(MyCommonItemOnClickListenser2 mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }
    /**
     * PagedListAdapter uses this callback to match old rows with new ones and to decide which rows
     * to rebind.
     */
    public SubscriptionBuyCarAdapter(@NonNull DiffUtil.ItemCallback<SubscriptionBuyCarBean> diffCallback) {
        super(diffCallback);

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_subscription_buy_car, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {
        // getItem returns null for a placeholder row (the paged list config enables placeholders);
        // it is bound once its page has loaded.
        SubscriptionBuyCarBean subscriptionBuyCarBean = getItem(position);
        if (subscriptionBuyCarBean == null) return;


        holder.name.setText(subscriptionBuyCarBean.getName());
        holder.rules.setText(subscriptionBuyCarBean.getRules());
        holder.info.setText(subscriptionBuyCarBean.getInfo());
        holder.price.setText(subscriptionBuyCarBean.getXcPriceDepositMsg());
        holder.sell_address.setText(subscriptionBuyCarBean.getArea());

        holder.time.setText(subscriptionBuyCarBean.getDate());
        holder.state.setText(subscriptionBuyCarBean.getStatusMsg());

        // The button appears only when status is 3. Role 0 sees it at buy-car status 2; any other
        // role sees it at buy-car status 0 or 1. For example, status 3, role 1 and buy-car status
        // 2 hides it. Every other case sets GONE, which also hides a button left visible by a
        // recycled row.
        int status = subscriptionBuyCarBean.getStatus();
        int buyCarStatus = subscriptionBuyCarBean.getBuyCarStatus();
        if (status == 3) {
            if (MyApplication.role == 0) {
                if (buyCarStatus == 2) {
                    holder.operation_tv.setVisibility(View.VISIBLE);
                    holder.operation_tv.setText("确认验车");

                } else {
                    holder.operation_tv.setVisibility(View.GONE);
                }
            } else {
                if (buyCarStatus == 1 || buyCarStatus == 0) {
                    holder.operation_tv.setVisibility(View.VISIBLE);
                    holder.operation_tv.setText("确认发车");

                } else {
                    holder.operation_tv.setVisibility(View.GONE);
                }
            }

        } else {
            holder.operation_tv.setVisibility(View.GONE);
        }


        // The order number and the bind-time position are stored as view tags and read back in the
        // click handler.
        holder.operation_tv.setTag(R.id.tag_str, subscriptionBuyCarBean.getOrderNo());
        holder.operation_tv.setTag(R.id.tag_int, Integer.valueOf(position));
        holder.operation_tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String orderNo = (String) v.getTag(R.id.tag_str);
                int p = (int) v.getTag(R.id.tag_int);
                // No action is reported until setSubscriptionOperationListener has been called.
                if (subscriptionOperationListener != null)
                    subscriptionOperationListener.operation(orderNo, p);
            }
        });

        // The id is always 0 for this list.
        AadpterUtils.setItemClick(holder.itemView, 0L, subscriptionBuyCarBean.getSourceId(), subscriptionBuyCarBean.getOrderNo(), subscriptionBuyCarBean.getStatus(), mItemClickListener);

    }

    /**
     * Adds price and operation_tv. The name, rules, info, sell_address, time and state views used
     * in binding are inherited from BaseOrderViewHolder.
     */
    public static class MyViewHolder extends BaseOrderViewHolder {
        public TextView price;

        public TextView operation_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            price = itemView.findViewById(R.id.price);
            operation_tv = itemView.findViewById(R.id.operation_tv);
        }
    }

    public void setSubscriptionOperationListener(SubscriptionOperationListener subscriptionOperationListener) {
        this.subscriptionOperationListener = subscriptionOperationListener;
    }

}
