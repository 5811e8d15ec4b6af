/*
 * Paged list of the user's carrier orders, with route cities, car count, a car summary and a
 * status label. Each row also has a pay button that is shown only for orders with status 5. Rows
 * come from a PagedList and are compared with the DiffUtil callback the owner passes in. A pay tap
 * is passed to MyCarSourceOperationListener.eidit with the order code and price. A row tap goes
 * through AadpterUtils.setItemClick with the order code.
 */
package com.obdator.carrier.adapter;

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
import com.obdator.carrier.BusinessUtils;
import com.obdator.carrier.bean.CarBean;
import com.obdator.carrier.bean.MyCarrierBean;
import com.obdator.common.adapter.AadpterUtils;
import com.obdator.common.adapter.MyCommonItemOnClickListenser;
import com.obdator.publish.adapter.MyCarSourceOperationListener;

import java.util.List;

/**
 * Describe： 我的承运车辆的adapter
 */
public class MyCarrierAdapter extends PagedListAdapter<MyCarrierBean, MyCarrierAdapter.MyViewHolder> {
    private MyCarSourceOperationListener myCarSourceOperationListener;
    /**
     * state and sellState are only stored and returned here; binding a row does not read either
     * value.
     */
    private int state;

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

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

    public void setmItemClickListener(MyCommonItemOnClickListenser mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    private MyCommonItemOnClickListenser mItemClickListener;


    public MyCarrierAdapter(@NonNull DiffUtil.ItemCallback<MyCarrierBean> diffCallback) {
        super(diffCallback);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.list_item_my_carrier, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder viewHolder, final int i) {
        // getItem returns null for a placeholder that has not loaded yet; the row is then left as
        // it was last bound.
        if (getItem(i) == null) {
            return;
        }
        MyCarrierBean carrierBean = getItem(i);
        viewHolder.start_tv.setText(carrierBean.getSrcCity());
        viewHolder.end_tv.setText(carrierBean.getDestCity());
        viewHolder.count_tv.setText(carrierBean.getCarCount() + "");
        // The order code and price are kept on the button as tags, so the click handler reads the
        // values from the row's latest binding.
        viewHolder.go_pay_tv.setTag(R.id.tag_str, getItem(i).getOrderCode());
        viewHolder.go_pay_tv.setTag(R.id.tag_str2, getItem(i).getPrice());

        // One car shows series plus model. Several cars show brand plus series for each car,
        // joined by commas; for example two cars give "AB,CD". An empty list gives an empty label.
        List<CarBean> consignCars = carrierBean.getConsignCars();
        if (consignCars.size() == 1) {
            String info = consignCars.get(0).getSeriesName() + consignCars.get(0).getModel();
            viewHolder.info.setText(info);
        }else {
            String carsInfo="";
            for (CarBean carBean:consignCars) {
                carsInfo = TextUtils.isEmpty(carsInfo) ? carBean.getBrand() + carBean.getSeriesName() :
                        carsInfo + "," + carBean.getBrand() + carBean.getSeriesName();
            }
            viewHolder.info.setText(carsInfo);
        }

        //        orderStatus 4：待报价 5：待支付 8：运输中 11：已完成 12：已取消
        if (carrierBean.getOrderStatus() == 5) {
            viewHolder.pay_ll.setVisibility(View.VISIBLE);
            viewHolder.line.setVisibility(View.VISIBLE);
            viewHolder.go_pay_tv.setText("去支付");
            viewHolder.state_tv.setText("待支付 ");
        } else {
            // The label comes from BusinessUtils first; statuses 4, 8, 11 and 12 then get fixed
            // text, and any other code keeps BusinessUtils' text.
            viewHolder.state_tv.setText(BusinessUtils.getOrderStatus(carrierBean.getOrderStatus()));
            if (carrierBean.getOrderStatus() == 4) {
                viewHolder.state_tv.setText("待报价");
            }
            if (carrierBean.getOrderStatus() == 8) {
                viewHolder.state_tv.setText("运输中");
            }
            if (carrierBean.getOrderStatus() == 11) {
                viewHolder.state_tv.setText("已完成");
            }
            if (carrierBean.getOrderStatus() == 12) {
                viewHolder.state_tv.setText("已取消");
            }
            viewHolder.pay_ll.setVisibility(View.GONE);
            viewHolder.line.setVisibility(View.GONE);
        }
        viewHolder.go_pay_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String orderCode = (String) v.getTag(R.id.tag_str);
                String price = (String) v.getTag(R.id.tag_str2);
                // The tap is ignored until a listener has been set.
                if (myCarSourceOperationListener != null) {
                    myCarSourceOperationListener.eidit(orderCode, price);
                }
            }
        });
        // Row taps report this row's order code; 0L and -1 are passed to the shared click helper
        // as given.
        AadpterUtils.setItemClick(viewHolder.itemView, 0L, getItem(i).getOrderCode(), -1, mItemClickListener);

    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView start_tv;
        public TextView name;
        public TextView end_tv;
        public TextView count_tv;
        public TextView state_tv;
        public TextView go_pay_tv;
        public TextView info;
        public View pay_ll;
        public View line;

        public MyViewHolder(View view) {
            super(view);
            start_tv = view.findViewById(R.id.start_tv);
            name = view.findViewById(R.id.name);
            count_tv = view.findViewById(R.id.count_tv);
            go_pay_tv = view.findViewById(R.id.go_pay_tv);
            info = view.findViewById(R.id.info);
            end_tv = view.findViewById(R.id.end_tv);
            state_tv = view.findViewById(R.id.state_tv);
            pay_ll = view.findViewById(R.id.pay_ll);
            line = view.findViewById(R.id.line);
        }
    }
}
