/*
 * Shows one row per vehicle series with its name, and opens the next screen when a row is tapped.
 * The values given to the constructor, along with ruleName from its setter, are passed through to
 * that screen. When isPublish is true, a tap opens CarModelActivity with the series id as text,
 * the rule id and name, the flags, the series name and the brand. Otherwise a tap opens
 * FilterAndListActivity with the car type, a fixed 0, the series name and the brand.
 */
package com.obdator.filter;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.filter.bean.SeriesBean;
import com.obdator.publish.CarModelActivity;

import java.util.List;

public class CarSystemsAdapter extends RecyclerView.Adapter<CarSystemsAdapter.ViewHolder>{
    private Activity context;
    private int carType;
    private List<SeriesBean> data;
    private String ruleName;
    /**
     * ruleName is not a constructor argument, so it stays null until this setter is called, and
     * the publish branch passes it on as it is.
     */
    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }
    private int isFindCar;
    private int isCarrier;
    private String brand;
    private String ruleId;
    private boolean isPublish;

    public CarSystemsAdapter(Activity context, List<SeriesBean> data, int carType, String brand, String ruleId,
                             boolean isPublish, int isFindCar, int isCarrier) {
        this.context = context;
        // The list is kept by reference, so changes made to it elsewhere only appear after the
        // adapter is notified.
        this.data = data;
        this.carType = carType;
        this.brand = brand;
        this.ruleId = ruleId;
        this.isPublish = isPublish;
        this.isFindCar =isFindCar;
        this.isCarrier = isCarrier;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.list_item_car_systems, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.name.setText(data.get(position).getSeriesName());
        // The listener captures the position from bind time and reads the series from data again
        // when the row is clicked.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isPublish){
                    CarModelActivity.show(context, carType,""+data.get(position).getId(),ruleId,ruleName,isFindCar,
                            data.get(position).getSeriesName(),brand,isCarrier);
                }else {
                    FilterAndListActivity.show(context, carType,0,
                            data.get(position).getSeriesName(),brand);
                }

            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list would throw here, so the constructor must be given a non-null list.
        return data.size();
    }
    public class ViewHolder extends  RecyclerView.ViewHolder{
        private TextView name;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);//车系
        }
    }
}
