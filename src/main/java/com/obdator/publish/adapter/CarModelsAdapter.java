/*
 * Lists car models and turns a tap into one of three outcomes: returning a slash-joined carrier
 * string to the calling activity, or opening the find-car screen or the publish screen with the
 * model's name and id. The constructor stores the list and the context values that each tap passes
 * on, and the adapter never changes them. Each row shows a name, an optional price and a year
 * header. The header appears only when the row's info differs from the row above, so the list is
 * expected to arrive grouped by that info.
 */
package com.obdator.publish.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.filter.bean.CarModelBean;
import com.obdator.findcar.PublishFindCarActivity;
import com.obdator.publish.PublishActivity;

import java.util.List;

public class CarModelsAdapter extends RecyclerView.Adapter<CarModelsAdapter.ViewHolder> {
    private List<CarModelBean> data;
    private Activity context;
    private int carType;
    private String ruleName;
    private int isFindCar;
    private String brandName;
    private int isCarrier;
    private String carSystem;

    public CarModelsAdapter(Activity context, List<CarModelBean> data, int carType, String ruleName, int isFindCar, String brandName, int isCarrier, String carSystem) {
        this.context = context;
        this.data = data;
        this.carType = carType;
        this.ruleName = ruleName;
        this.isFindCar = isFindCar;
        this.brandName = brandName;
        this.isCarrier = isCarrier;
        this.carSystem = carSystem;
    }

    @NonNull
    @Override
    public CarModelsAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false applies the parent's layout params but leaves
        // attaching the row to the RecyclerView.
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_car_model, parent, false);
        return new CarModelsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull CarModelsAdapter.ViewHolder holder, final int position) {
        final CarModelBean currentItem = data.get(position);
        holder.name.setText(currentItem.getName());

        // A null price hides the field. Otherwise the price is shown with the fixed suffix, so a
        // price of 12 reads "12" followed by that suffix.
        if (currentItem.getPrice() == null) {
            holder.price_tv.setVisibility(View.GONE);
        } else {
            holder.price_tv.setVisibility(View.VISIBLE);
            holder.price_tv.setText(currentItem.getPrice() + "万");
        }

        // Show the year header only where it differs from the previous item's; a null info has none
        if (position == 0) {
            if (currentItem.getInfo() != null) {
                holder.year_title.setVisibility(View.VISIBLE);
                holder.year_title.setText(currentItem.getInfo());
            } else {
                holder.year_title.setVisibility(View.GONE);
            }
        } else if(currentItem.getInfo() == null || currentItem.getInfo().equals(data.get(position-1).getInfo())){
            holder.year_title.setVisibility(View.GONE);
        }else {
            holder.year_title.setVisibility(View.VISIBLE);
            holder.year_title.setText(currentItem.getInfo());

        }

        holder.year_title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A carrier pick ends the screen here. The result joins five parts with slashes:
                // ruleName (or the fixed prefix when ruleName is null or empty), brand, model
                // name, model id and carSystem, for example R/B/M/42/S. The return skips the
                // navigation below.
                if (isCarrier == 1) {
                    Intent intent = new Intent();
                    if (TextUtils.isEmpty(ruleName)) {
                        intent.putExtra("CarrierInfo", "中规" + "/" + brandName + "/"
                                + data.get(position).getName() + "/"
                                + data.get(position).getId() + "/" + carSystem);
                    } else {
                        intent.putExtra("CarrierInfo", ruleName + "/" + brandName + "/"
                                + data.get(position).getName() + "/"
                                + data.get(position).getId() + "/" + carSystem);
                    }
                    // The intent reaches whoever started this activity for a result only once
                    // finish closes it.
                    context.setResult(Activity.RESULT_OK, intent);
                    context.finish();
                    return;
                }

                // Any positive isFindCar opens the find-car screen, and zero or negative opens the
                // publish screen. Both receive the id as a string and null as the fifth argument.
                if (isFindCar > 0) {
                    PublishFindCarActivity.show(context, carType, data.get(position).getName(), data.get(position).getId() + "", null, ruleName, isFindCar, brandName);
                } else {
                    PublishActivity.show(context, carType, data.get(position).getName(), data.get(position).getId() + "", null, ruleName, isFindCar, brandName);
                }
            }
        });


    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must be non-null, since its size and items are read
        // directly.
        return data.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView year_title,name,price_tv;

        public ViewHolder(View itemView) {
            super(itemView);

            year_title = itemView.findViewById(R.id.year_title);
            name = itemView.findViewById(R.id.adapter_drawer_tv);
            price_tv = itemView.findViewById(R.id.price_tv);
        }
    }
}
