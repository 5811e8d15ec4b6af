/*
 * Binds a mixed home-page list held in a paged adapter, where each item's getType value is also
 * its view type. onCreateViewHolder inflates one layout per type, and onBindViewHolder fills the
 * MyViewHolder fields that layout uses; some rows depend on their position or on the row after
 * them. Two flags set from outside, hasMoreImport and hasMoreChina, decide whether dealer title
 * rows show their more link. A listener set through setmItemClickListener receives item clicks.
 */
package com.obdator.firstpage;

import android.arch.paging.PagedListAdapter;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.obdator.R;
import com.obdator.common.adapter.AadpterUtils;
import com.obdator.common.adapter.MyCommonItemOnClickListenser;
import com.obdator.firstpage.bean.FirstPage;

public class FirstPageAdapter extends PagedListAdapter<FirstPage, MyViewHolder> {

    public final static int FIRSR_COUNT = 0;
    /**
     * These values are compared directly with FirstPage.getType(), so they must match the type
     * numbers the data carries.
     */
    public final static int TYPE_TITLE = 4;
    public final static int TYPE_BIN_PAI = 1;
    public final static int TYPE_RECOMMENDED_ParallelImport = 2;
    public final static int TYPE_RECOMMENDED_Chinese_RULE = 3;
    public final static int TYPE_RECOMMENDED_InWarehouse = 5;
    public final static int TYPE_RECOMMENDED_Title_Hot = 6;
    public final static int TYPE_TITLE_Dealer = 7;

    private MyCommonItemOnClickListenser mItemClickListener;

    public void setmItemClickListener(MyCommonItemOnClickListenser mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public FirstPageAdapter(@NonNull DiffUtil.ItemCallback<FirstPage> diffCallback) {
        super(diffCallback);
    }

    /**
     * Types 2 and 5, and any type not listed, fall to the default layout, so that layout must hold
     * every view that types 2 and 5 bind below.
     */
    @Override
    @NonNull
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = null;
        switch (viewType) {
            case TYPE_BIN_PAI:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_fist_page_1, parent, false);
                break;
            case TYPE_TITLE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_first_page_title, parent, false);
                break;
            case TYPE_RECOMMENDED_Chinese_RULE:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_fist_page_3, parent, false);
                break;
            case TYPE_RECOMMENDED_Title_Hot:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_first_page_title_hot, parent, false);
                break;
            case TYPE_TITLE_Dealer:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_deader_title, parent, false);
                break;
            default:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.list_item_fist_page_2, parent, false);
                break;
        }
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // A null item, such as one not yet loaded, is left unbound.
        if (getItem(position) == null) {
            return;
        }
        // The click handler is reattached on every bind, so a recycled view reports the source id
        // and id of the item it now shows.
        AadpterUtils.setItemClick(holder.itemView, -1L, getItem(position).getSourceId(), getItem(position).getId(), mItemClickListener);
        FirstPage data = getItem(position);
        holder.name.setText(data.getName());
        // The null checks let this run for every item type, including holders built from layouts
        // without a quality view.
        if (data.getIsQuality() == 1) {
            if (holder.isQualityView != null) {
                holder.isQualityView.setVisibility(View.VISIBLE);
            }
        } else {
            if (holder.isQualityView != null) {
                holder.isQualityView.setVisibility(View.GONE);
            }
        }
        switch (data.getType()) {
            case TYPE_BIN_PAI:
                // Type 1 rows take their icon from position alone: rows 0 and 2 show a heading
                // text, while rows 1 and 3 keep the heading's space but hide it with INVISIBLE.
                if (position == 0) {
                    holder.headicon.setImageResource(R.drawable.ic_import);
                    holder.title_tv.setVisibility(View.VISIBLE);
                    holder.title_tv.setText("车源");
                }
                if (position == 1) {
                    holder.title_tv.setVisibility(View.INVISIBLE);
                    holder.headicon.setImageResource(R.drawable.ic_china_rule);
                }
                if (position == 2) {
                    holder.headicon.setImageResource(R.drawable.ic_find_car_import);
                    holder.title_tv.setVisibility(View.VISIBLE);
                    holder.title_tv.setText("寻车");
                }
                if (position == 3) {
                    holder.title_tv.setVisibility(View.INVISIBLE);
                    holder.headicon.setImageResource(R.drawable.ic_find_car_china_rule);
                }
                break;
            case TYPE_RECOMMENDED_ParallelImport:
                holder.house.setVisibility(View.GONE);
                holder.time.setText(data.getDate());
                holder.info.setText(data.getInfo());
                holder.price.setText(data.getPrice());
                holder.rules.setText(data.getRules());
                data.getIsQuality();
                // The bottom padding view hides when the next row is a section title; for example,
                // a row at 5 followed by a TYPE_TITLE at 6 loses it, while the last row keeps it
                // because position + 1 equals getItemCount().
                if (position + 1 < getItemCount() && getItem(position + 1).getType() == TYPE_TITLE) {
                    holder.pad_tv.setVisibility(View.GONE);
                } else {
                    holder.pad_tv.setVisibility(View.VISIBLE);
                }
                break;
            case TYPE_RECOMMENDED_Chinese_RULE:
                holder.price.setText(data.getPrice());
                holder.time.setText(data.getDate());
                holder.info.setText(data.getInfo());
                // The guide price starts with a trailing separator, kept only while a difference
                // follows it; the branches below rewrite it without the separator when no
                // difference is shown.
                holder.price_guide.setText("指导价：" + data.getPriceGuide() + "|");
                // priceType 1 shows the difference in green, 2 in red, and 0 shows only the guide
                // price with the difference cleared, as 1 and 2 do when there is no difference.
                if (data.getPriceType() == 1) {
                    if (TextUtils.isEmpty(data.getPriceDifference())) {//为空显示指导价
                        holder.price_guide.setText("指导价：" + data.getPriceGuide());
                        holder.price_difference.setText("");
                    } else {//不为空显示比指导价低多少
                        holder.price_difference.setText(data.getPriceDifference());
                        holder.price_difference.setTextColor(Color.parseColor("#51bf90"));
                    }
                }
                if (data.getPriceType() == 2) {
                    if (TextUtils.isEmpty(data.getPriceDifference())) {//为空显示指导价
                        holder.price_guide.setText("指导价：" + data.getPriceGuide());
                        holder.price_difference.setText("");
                    } else {//不为空显示与指导价的差价
                        holder.price_difference.setText(data.getPriceDifference());
                        holder.price_difference.setTextColor(Color.RED);
                    }
                }
                if (data.getPriceType() == 0) {
                    holder.price_guide.setText("指导价：" + data.getPriceGuide());
                    holder.price_difference.setText("");
                }
                break;
            case TYPE_TITLE:
                break;
            case TYPE_TITLE_Dealer:
                // The first row gets no spacer above it; every later dealer title shows one to
                // separate it from the rows before.
                if (position == 0) {
                    holder.spanView.setVisibility(View.GONE);
                } else {
                    holder.spanView.setVisibility(View.VISIBLE);
                }
                // A title named exactly 平行进口车 uses hasMoreImport, and every other dealer title
                // uses hasMoreChina; both are read only here, so after a setter call the rows must
                // be rebound to show the change.
                if ("平行进口车".equals(data.getName())) {
                    if (hasMoreImport) {
                        holder.more.setVisibility(View.VISIBLE);
                    } else {
                        holder.more.setVisibility(View.GONE);
                    }
                } else {
                    if (hasMoreChina) {
                        holder.more.setVisibility(View.VISIBLE);
                    } else {
                        holder.more.setVisibility(View.GONE);
                    }
                }
                break;
            // Type 5 uses the same default layout as type 2, but shows the storehouse text that
            // type 2 hides.
            case TYPE_RECOMMENDED_InWarehouse:
                holder.time.setText(data.getDate());
                holder.info.setText(data.getInfo());
                holder.price.setText(data.getPrice());
                holder.rules.setText(data.getRules());
                holder.house.setVisibility(View.VISIBLE);
                holder.house.setText(data.getStoreHouse());
                break;
            case TYPE_RECOMMENDED_Title_Hot:
                break;

        }
    }

    @Override
    public int getItemViewType(int position) {
        // Null items report type 1 so a holder can still be created; onBindViewHolder then skips
        // them.
        if (getItem(position) == null) {
            return TYPE_BIN_PAI;
        }
        return getItem(position).getType();
    }

    public boolean isDealer;
    /**
     * Both flags start false, so the more link stays hidden until the setters below are called.
     */
    private boolean hasMoreImport;
    private boolean hasMoreChina;


    public void setHasMoreImport(boolean hasMoreImport) {
        this.hasMoreImport = hasMoreImport;
    }

    public void setHasMoreChina(boolean hasMoreChina) {
        this.hasMoreChina = hasMoreChina;
    }
}
