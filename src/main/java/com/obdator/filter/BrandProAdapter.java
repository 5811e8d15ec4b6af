/*
 * Paged version of the brand list adapter. Items come from the PagedList submitted to the
 * PagedListAdapter base and are compared with the given DiffUtil callback, such as
 * BrandActivity.mDiffCallback. Top rows open the filter list for the car type. Other rows show a
 * name and logo and open series selection with only the type, id and name, saving no recent-visit
 * record. Binding reads from getItem, not from mDatas.
 */
package com.obdator.filter;

import android.app.Activity;
import android.arch.paging.PagedListAdapter;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.filter.bean.BrandBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class BrandProAdapter extends PagedListAdapter<BrandBean, BrandProAdapter.ViewHolder> {
    protected Activity mContext;
    protected List<BrandBean> mDatas;
    private int carType;

    protected LayoutInflater mInflater;

    public BrandProAdapter(Activity context, int carType, @NonNull DiffUtil.ItemCallback<BrandBean> diffCallback) {
        // The base class uses the callback to work out changes between submitted lists.
        super(diffCallback);
        this.mContext = context;
        this.carType = carType;
    }


    public List<BrandBean> getDatas() {
        return mDatas;
    }

    public BrandProAdapter setDatas(List<BrandBean> mDatas) {
        this.mDatas = mDatas;
        return this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == 2) {
            // Inflates with the parent's context; the search layout is for top rows, item_brand
            // for all others.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_search, parent, false);
        } else {
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brand, parent, false);
        }
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Reads the item from the current paged list at this position.
        final BrandBean cityBean = getItem(position);
        if (!cityBean.isTop()) {
            holder.tvCity.setText(cityBean.getBrandName());
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Uses the four-argument show, so no rule, publish or carrier settings are
                    // passed on.
                    SelectCarSystemActivity.show(mContext, carType, cityBean.getId() + "", cityBean.getBrandName());
                }
            });
            Glide.with(mContext).load(cityBean.getBrandUrl()).into(holder.avatar);
        } else {
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FilterAndListActivity.show(mContext, carType, 0, null, null);
                }
            });
        }


    }

    @Override
    public int getItemViewType(int position) {
        // A null item, which a paged list can return for a position not yet loaded, is treated as
        // an ordinary row of type 1.
        return getItem(position) == null ? 1 : (getItem(position).isTop()) ? 2 : 1;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvCity;
        ImageView avatar;
        View content;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCity = itemView.findViewById(R.id.tvCity);
            avatar = itemView.findViewById(R.id.ivAvatar);
            content = itemView.findViewById(R.id.content);

        }
    }
}
