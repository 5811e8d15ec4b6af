/*
 * Binds brand rows for the indexed list in BrandActivity. Ordinary rows show a name, a logo and a
 * divider, while rows flagged as top use the search layout and open the filter list for the car
 * type. Tapping a brand saves a recent-visit record, then opens series selection with the rule and
 * publish settings the adapter was built with. setDatas swaps the list without notifying, so
 * callers refresh the adapter themselves.
 */
package com.obdator.filter;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.MyApplication;
import com.obdator.common.record.RecordUtils;
import com.obdator.filter.bean.BrandBean;
import com.obdator.filter.bean.RecordBrandBean;
import com.bumptech.glide.Glide;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<BrandAdapter.ViewHolder> {
    protected Activity mContext;
    protected List<BrandBean> mDatas;
    private int carType;
    private String ruleId;
    private String ruleName;
    private boolean isPublish;
    private int isFindCar;
    /**
     * Launch settings copied from BrandActivity; ruleId and ruleName come from the guigeId and
     * guigeName extras.
     */
    private int isCarrier;

    protected LayoutInflater mInflater;

    public BrandAdapter(Activity context, List<BrandBean> datas, int carType, String ruleId, String ruleName, boolean isPublish, int isFindCar, int isCarrier) {
        this.mContext = context;
        this.mDatas = datas;
        this.carType = carType;
        this.ruleId = ruleId;
        this.ruleName = ruleName;
        this.isPublish = isPublish;
        this.isFindCar = isFindCar;
        this.isCarrier = isCarrier;
        mInflater = LayoutInflater.from(mContext);
    }


    public List<BrandBean> getDatas() {
        return mDatas;
    }

    public BrandAdapter setDatas(List<BrandBean> mDatas) {
        this.mDatas = mDatas;
        return this;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        // viewType 2 comes from getItemViewType for top rows; every other row uses item_brand.
        if (viewType == 2) {
            view = mInflater.inflate(R.layout.list_item_search, parent, false);
        } else {
            view = mInflater.inflate(R.layout.item_brand, parent, false);
        }

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final BrandBean brandBean = mDatas.get(position);

        if (!brandBean.isTop()) {
            // The divider shows only when the next row has the same index tag, so the last brand
            // of each letter group and the last row have none. Example: tags A, A, B give visible,
            // hidden, hidden.
            if (position < mDatas.size() - 1) {
                String curIndex = brandBean.getBaseIndexTag();
                final String nextIndex = mDatas.get(position + 1).getBaseIndexTag();
                if (curIndex.equals(nextIndex)) {
                    holder.line.setVisibility(View.VISIBLE);
                } else {
                    holder.line.setVisibility(View.GONE);
                }
            } else {
                holder.line.setVisibility(View.GONE);
            }
            holder.tvCity.setText(brandBean.getBrandName());
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RecordBrandBean recordBrandBean = new RecordBrandBean();
                    recordBrandBean.setBrandBean(mDatas.get(position));
                    recordBrandBean.setUserId(MyApplication.userId);
                    recordBrandBean.setName(mDatas.get(position).getBrandName());
                    // Same formula BrandActivity uses to query recent records. Example: carType 1
                    // in publish mode with isFindCar 0 gives 12; browsing mode stores just
                    // carType.
                    if (isPublish) {
                        recordBrandBean.setType(carType * 10 + 2 + isFindCar * 100);
                    } else {
                        recordBrandBean.setType(carType);
                    }
                    recordBrandBean.setGuigeId(ruleId);
                    // The time stamp is taken at click time, after the record is filled from the
                    // row at the bound position.
                    recordBrandBean.setTime(System.currentTimeMillis());
                    RecordUtils.saveBrand(recordBrandBean);
                    SelectCarSystemActivity.show(mContext, carType, mDatas.get(position).getId() + "", mDatas.get(position).getBrandName(), ruleId, ruleName, isPublish, isFindCar, isCarrier);


                }
            });
            Glide.with(mContext).load(mDatas.get(position).getBrandUrl()).into(holder.avatar);
        } else {
            holder.content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Top rows ignore the brand and open the filter list with only the car type.
                    FilterAndListActivity.show(mContext, carType, 0, null, null);
                }
            });
        }


    }

    @Override
    public int getItemCount() {
        return mDatas != null ? mDatas.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        // Top rows get type 2, all others type 1.
        return mDatas.get(position).isTop() ? 2 : 1;
    }


    /**
     * Looks up all four views once per holder. Top rows use only content.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        TextView tvCity;
        ImageView avatar;
        View line;
        View content;

        public ViewHolder(View itemView) {
            super(itemView);
            tvCity = itemView.findViewById(R.id.tvCity);
            avatar = itemView.findViewById(R.id.ivAvatar);
            content = itemView.findViewById(R.id.content);
            line = itemView.findViewById(R.id.line);

        }
    }
}
