package com.obdator.publish.adapter;

import android.app.Activity;
import android.view.View;

import com.obdator.R;
import com.obdator.common.recyclerview.CommonAdapter;
import com.obdator.common.recyclerview.ViewHolder;
import com.obdator.filter.BrandActivity;
import com.obdator.publish.bean.Rule;

import java.util.List;

/**
 * Rule versions; a tap opens the publish-mode brand list of that rule for result (request 3).
 */
public class CarRulesAdapter extends CommonAdapter<Rule> {
    private int isFindCar;
    private int isCarrier;

    public CarRulesAdapter(Activity activity, List<Rule> list, int isFindCar, int isCarrier) {
        super(activity, R.layout.list_item_car_rule, list);
        this.isFindCar = isFindCar;
        this.isCarrier = isCarrier;
    }

    @Override
    public void convert(ViewHolder holder, final Rule rule) {
        holder.setText(R.id.name, rule.getName());
        holder.getConvertView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The carrier's 中规 lists the China-rule brands without a rule; CarModelsAdapter then reports "中规"
                boolean china = "中规".equals(rule.getName());
                BrandActivity.showFroActivtyResult((Activity) context, china ? 2 : 1, china ? null : rule.getId(), china ? null : rule.getName(), true, isFindCar, isCarrier);
            }
        });
    }
}
