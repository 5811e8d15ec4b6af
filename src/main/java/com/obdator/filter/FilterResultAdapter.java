/*
 * Binds paged FirstPage items to a shared view holder, choosing the row layout from the car type
 * set on the adapter rather than from each item. Each bind wires the click listener with the
 * item's ids, toggles the quality badge and then fills the fields for the row's layout.
 */
package com.obdator.filter;

import android.arch.paging.PagedListAdapter;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdator.R;
import com.obdator.common.adapter.AadpterUtils;
import com.obdator.common.adapter.MyCommonItemOnClickListenser;
import com.obdator.firstpage.MyViewHolder;
import com.obdator.firstpage.bean.FirstPage;

public class FilterResultAdapter extends PagedListAdapter<FirstPage, MyViewHolder> {

    /**
     * Defaults to 0, which maps to view type 2 until setCarType is called.
     */
    private int carType=0;

    /**
     * Passed through to AadpterUtils.setItemClick on every bind. It may still be null if
     * setmItemClickListener has not been called.
     */
    private MyCommonItemOnClickListenser mItemClickListener;

    protected FilterResultAdapter(@NonNull DiffUtil.ItemCallback<FirstPage> diffCallback) {
        super(diffCallback);
    }

    public void setmItemClickListener(MyCommonItemOnClickListenser mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    /**
     * View type 3 inflates the type 3 layout. Type 2 and any other value inflate the type 2
     * layout.
     */
    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {

            case 3:
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_item_fist_page_3, parent, false);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_item_fist_page_2, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.list_item_fist_page_2, parent, false);
                break;
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {

        // A null item returns before anything is bound, so the holder keeps the text from its last
        // bind.
        if (getItem(position) == null) { //有的会为空
            return;
        }

        // The item's id and sourceId are passed along with a fixed -1 for every row.
        AadpterUtils.setItemClick(holder.itemView, getItem(position).getId(),getItem(position).getSourceId(), -1, mItemClickListener);

        FirstPage firstPage = getItem(position);
        holder.name.setText(firstPage.getName());
        //质检认证
        if (firstPage.getIsQuality() == 1) {
            // Checked for null because not every inflated layout is guaranteed to contain the
            // quality view.
            if (holder.isQualityView != null){

                holder.isQualityView.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.isQualityView != null){

                holder.isQualityView.setVisibility(View.GONE);
            }
        }
        // The view type decides which holder fields are filled. The fields of the other layout are
        // left untouched.
        switch (getItemViewType(position)) {

            case 3:
                holder.price.setText(firstPage.getPrice());
                holder.time.setText(firstPage.getDate());
                holder.info.setText(firstPage.getInfo());
                // The guide price is first written with a trailing "|" separator before the
                // difference. For example, priceGuide 30 gives "指导价：30|".
                holder.price_guide.setText("指导价：" + firstPage.getPriceGuide() + "|");
                if (firstPage.getPriceType() == 1) {
                    holder.price_difference.setText(firstPage.getPriceDifference() + "");
                    holder.price_difference.setTextColor(Color.parseColor("#51bf90"));

                }
                if (firstPage.getPriceType() == 2) {
                    holder.price_difference.setText(firstPage.getPriceDifference() + "");
                    holder.price_difference.setTextColor(Color.RED);
                }
                // Price type 0 rewrites the guide text without the separator, so the row shows
                // "指导价：30", and blanks the difference. Types 1 and 2 show the difference in
                // different colors.
                if (firstPage.getPriceType() == 0) {
                    holder.price_guide.setText("指导价：" + firstPage.getPriceGuide());
                    holder.price_difference.setText("");
                }

                break;
            case 2:
                // The store-house field is hidden for type 2 rows.
                holder.house.setVisibility(View.GONE);
                holder.time.setText(firstPage.getDate());
                holder.info.setText(firstPage.getInfo());
                holder.price.setText(firstPage.getPrice());

                holder.rules.setText(firstPage.getRules());
                break;

            case 5: //原装车
                holder.time.setText(firstPage.getDate());
                holder.info.setText(firstPage.getInfo());
                holder.price.setText(firstPage.getPrice());
                holder.rules.setText(firstPage.getRules());
                holder.house.setVisibility(View.VISIBLE);
               holder.house.setText(firstPage.getStoreHouse());
                break;


        }

    }

    /**
     * The result depends only on carType, never on position, so all rows share one type. carType 2
     * gives 3, and 1, 3 or any other value gives 2.
     */
    @Override
    public int getItemViewType(int position) {

        if (carType==1){
            return 2;
        }else if (carType==3){
            return 2;
        }else if (carType==2){
            return 3;
        }else {
            return 2;
        }



    }

    /**
     * Only stores the value and does not notify the adapter, so rows already bound keep their type
     * until they are rebound.
     */
    public void setCarType(int carType){
        this.carType = carType;
    }

}
