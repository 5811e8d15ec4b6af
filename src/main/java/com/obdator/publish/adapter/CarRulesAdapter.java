package com.obdator.publish.adapter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.filter.BrandActivity;
import com.obdator.publish.bean.Rule;

import java.util.List;

/**
 * Rule versions; a tap opens the publish-mode brand list of that rule for result (request 3).
 */
public class CarRulesAdapter extends RecyclerView.Adapter<CarRulesAdapter.ViewHolder> {
    private Activity activity;
    private List<Rule> list;
    private int isFindCar;
    private int isCarrier;

    public CarRulesAdapter(Activity activity, List<Rule> list, int isFindCar, int isCarrier) {
        this.activity = activity;
        this.list = list;
        this.isFindCar = isFindCar;
        this.isCarrier = isCarrier;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_car_rule, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final Rule rule = list.get(position);
        holder.name.setText(rule.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The carrier's 中规 lists the China-rule brands without a rule; CarModelsAdapter then reports "中规"
                boolean china = "中规".equals(rule.getName());
                BrandActivity.showFroActivtyResult(activity, china ? 2 : 1, china ? null : rule.getId(), china ? null : rule.getName(), true, isFindCar, isCarrier);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
        }
    }
}
