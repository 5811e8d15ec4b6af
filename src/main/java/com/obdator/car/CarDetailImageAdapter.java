package com.obdator.car;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obdator.R;

import java.util.List;

/**
 * The detail pages' pictures, one full-width image per URL of the list the caller keeps filling.
 */
public class CarDetailImageAdapter extends RecyclerView.Adapter<CarDetailImageAdapter.ViewHolder> {
    private Context context;
    private List<String> urls;

    public CarDetailImageAdapter(Context context, List<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.list_item_car_detail_image, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Glide.with(context).load(urls.get(position)).into(holder.iv);
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        ViewHolder(View itemView) {
            super(itemView);
            iv = (ImageView) itemView;
        }
    }
}
