/*
 * A ListView adapter for popup selection lists in which subclasses supply each row's text through
 * getMItem. It also tracks one selected index whose row is drawn in the selected color.
 */
package com.obdator.filter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.obdator.R;

import java.util.List;

public abstract class PopListViewAdapter<T> extends BaseAdapter {
    private List<T> list;
    private Context context;
    /**
     * Compared with the row position in getView. With the two-argument constructor it starts at 0,
     * so the first row is drawn as selected.
     */
    public int selectIndex;//当前选中项

    public PopListViewAdapter(Context context, List<T> list) {
        this.list = list;
        this.context = context;
    }
    public PopListViewAdapter(Context context, List<T> list,int selectIndex) {
        this.list = list;
        this.context = context;
        this.selectIndex = selectIndex;
    }

    @Override
    public int getCount() {
        // Row count comes from the list passed in, which is stored by reference.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the display string from getMItem, not the underlying element of type T.
        return getMItem(position);
    }

    public abstract String getMItem(int position);

    @Override
    public long getItemId(int position) {
        // The id is simply the position.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DrawerViewHolder drawerViewHolder;
        // A view holder is created and stored as a tag only for newly inflated rows. Recycled rows
        // reuse the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(getListItemLayout(), parent, false);
            drawerViewHolder = new DrawerViewHolder(convertView);
            convertView.setTag(drawerViewHolder);
        }
        drawerViewHolder = (DrawerViewHolder) convertView.getTag();
        drawerViewHolder.tv.setText(getMItem(position));
        // Every bind sets one of the two colors, so a recycled row never keeps an earlier
        // highlight.
        if (selectIndex == position) {
            drawerViewHolder.tv.setTextColor(context.getResources().getColor(R.color.filter_select));} else {
            drawerViewHolder.tv.setTextColor(context.getResources().getColor(R.color.filter_nomal));
        }


        return convertView;
    }

    /**
     * Subclasses can override this to use another row layout. The holder still needs one of the
     * two text ids in it.
     */
    public int getListItemLayout() {

        return  R.layout.list_item_filter_selects;
    }


    class DrawerViewHolder {
        public TextView tv;
        public TextView year_title;

        public DrawerViewHolder(View convertView) {
            this.tv = convertView.findViewById(R.id.adapter_drawer_tv);
            // If the layout has no adapter_drawer_tv, it falls back to a view with id name so that
            // other layouts can reuse this holder.
            if (this.tv == null){

                this.tv = convertView.findViewById(R.id.name);
            }
            this.year_title =  convertView.findViewById(R.id.year_title);
        }

    }


}
