/*
 * Shows the transport cars the caller has added as rows. Each row has brand plus model, a line
 * with specification, colour and count, and a delete icon. The adapter keeps a reference to the
 * caller's list, so a delete removes the car from that same list and redraws every row.
 */
package com.obdator.carrier.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.carrier.bean.CarBean;

import java.util.List;

/**
 * describe: 添加托运车辆的adapter
 */
public class AddCarTransportAapter extends RecyclerView.Adapter<AddCarTransportAapter.ViewHolder> {
    private Activity context;
    private List<CarBean> data;

    public AddCarTransportAapter(Activity context, List<CarBean> data) {
        this.context = context;
        this.data = data;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.list_item_add_car, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, final int position) {
        // For example brand "A" and model "B" show "AB", and the info line reads "中规 white/black
        // 数量2".
        final CarBean carBean = data.get(position);
        viewHolder.name.setText(carBean.getBrand() + carBean.getModel());

        viewHolder.info_tv.setText(carBean.getSpecification() + " " + carBean.getColor() + " 数量" + carBean.getCarCount());

        // The row index is stored on the delete icon at bind time and read back on click. After
        // each removal notifyDataSetChanged rebinds all rows, which refreshes these index tags.
        viewHolder.del_iv.setTag(R.id.tag_int, position);
        viewHolder.del_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int postion = (int) v.getTag(R.id.tag_int);
                AddCarTransportAapter.this.data.remove(postion);
                AddCarTransportAapter.this.notifyDataSetChanged();

            }
        });

        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private TextView info_tv;
        private View del_iv;

        public ViewHolder(View itemView) {
            super(itemView);
            info_tv = itemView.findViewById(R.id.info_tv);
            name = itemView.findViewById(R.id.name_tv);
            del_iv = itemView.findViewById(R.id.del_iv);


        }
    }
}
