package com.obdator.car;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.obdator.R;
import com.obdator.common.recyclerview.CommonAdapter;
import com.obdator.common.recyclerview.ViewHolder;

import java.util.List;

/**
 * The detail pages' pictures, one full-width image per URL of the list the caller keeps filling.
 */
public class CarDetailImageAdapter extends CommonAdapter<String> {

    public CarDetailImageAdapter(Context context, List<String> urls) {
        super(context, R.layout.list_item_car_detail_image, urls);
    }

    @Override
    public void convert(ViewHolder holder, String url) {
        Glide.with(context).load(url).into((ImageView) holder.getConvertView());
    }
}
