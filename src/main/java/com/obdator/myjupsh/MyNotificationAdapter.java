/*
 * Binds pages of stored notifications to list rows. Each row shows the title, the message, a
 * formatted send time, an icon chosen from the JSON extras, and a red mark while the item is
 * unread. Paging and change detection come from PagedListAdapter and the diff callback passed to
 * the constructor. Taps and long presses go to two listeners that the hosting screen sets. A long
 * press does nothing while no operation listener is set; otherwise it passes the row id, with a
 * null msg_id, to del.
 */
package com.obdator.myjupsh;

import android.arch.paging.PagedListAdapter;
import android.support.annotation.NonNull;
import android.support.v7.util.DiffUtil;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.obdator.R;
import com.obdator.common.adapter.AadpterUtils;
import com.obdator.common.adapter.MyCommonItemOnClickListenser;
import com.obdator.common.utils.DateUtil;
import com.obdator.myjupsh.bean.ExtraBean;
import com.obdator.myjupsh.bean.NotificationBean;

import java.util.Map;

public class MyNotificationAdapter extends PagedListAdapter<NotificationBean, MyNotificationAdapter.MyViewHolder> {

    private MyCommonItemOnClickListenser mItemClickListener;
    private MyNotificationOperationListener myNotificationOperationListener;

    public void setmItemClickListener(MyCommonItemOnClickListenser mItemClickListener) {
        this.mItemClickListener = mItemClickListener;
    }

    public void setMyNotificationOperationListener(MyNotificationOperationListener myNotificationOperationListener) {
        this.myNotificationOperationListener = myNotificationOperationListener;
    }

    /**
     * The callback decides which rows count as the same item, and when a row must be rebound after
     * submitList.
     */
    public MyNotificationAdapter(@NonNull DiffUtil.ItemCallback<NotificationBean> diffCallback) {
        super(diffCallback);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_notification, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // A paged list may hold null placeholders for rows not yet loaded; such a row is left
        // unbound and keeps whatever a recycled holder last showed.
        if (getItem(position) == null) {
            return;
        }
        // The long-press listener below reads the id back from this tag when the press happens.
        holder.itemView.setTag(R.id.tag_long, getItem(position).getId());
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (myNotificationOperationListener != null) {
                    long id = (long) view.getTag(R.id.tag_long);
                    myNotificationOperationListener.del(id, null);
                }
                // The long press is consumed, so lifting the finger does not also open the row.
                return true;
            }
        });
        // Tap handling is handed to AadpterUtils with the row id, a null data string and -1 in
        // place of a position.
        AadpterUtils.setItemClick(holder.itemView, getItem(position).getId(), null, -1, mItemClickListener);
        NotificationBean bean = getItem(position);
        holder.tile_tv.setText(bean.getTitle());
        holder.msg_tv.setText(bean.getMessage());
        // The send time is epoch milliseconds (save stores System.currentTimeMillis()) and is
        // shown with a year-month-day pattern plus 24-hour time.
        holder.time_tv.setText(DateUtil.longToStringTime2(bean.getSendTime(), "yyyy年MM月dd日 HH:mm"));

        // Extras hold a JSON object whose "extra" key carries a second JSON object encoded as a
        // string; only that inner object decides the icon.
        String extra = bean.getExtras();
        if (TextUtils.isEmpty(extra)) {
            holder.iv.setImageResource(R.mipmap.ic_launcher);
        } else {
            Map<String, String> map = JSON.parseObject(extra, Map.class);
            String ex = map.get("extra");
            ExtraBean e = null;
            // If the inner string is missing or empty, parsing is skipped; if parsing fails, the
            // exception is caught. In both cases e stays null and the image view keeps its
            // previous drawable.
            if (!TextUtils.isEmpty(ex)) {
                try {
                    e = JSON.parseObject(ex, ExtraBean.class);
                } catch (Exception ee) {
                    // unparsable extra: no icon change
                }
            }
            if (e != null) {
                // Action 1001 gets the find-car task icon. Every other parsed action, including
                // 1002 to 1004 and unknown codes, gets the subscription icon.
                if (e.getAction() == MyNotificationBusinessUtlis.XCRWXQ) {
                    holder.iv.setImageResource(R.drawable.ic_find_car_tast);
                } else {
                    holder.iv.setImageResource(R.drawable.ic_subscription);
                }
            }
        }
        // State 1 means unread, as written by MyNotificationDBUtils.save, and read sets it to 0.
        // GONE rather than INVISIBLE also removes the space the mark takes.
        if (bean.getState() == 1) {
            holder.red_note_tv.setVisibility(View.VISIBLE);
        } else {
            holder.red_note_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Looks up the child views once at creation, so each bind only sets values.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView iv;
        public TextView tile_tv;
        public TextView msg_tv;
        public TextView red_note_tv;
        public TextView time_tv;

        public MyViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
            tile_tv = itemView.findViewById(R.id.tile_tv);
            msg_tv = itemView.findViewById(R.id.msg_tv);
            red_note_tv = itemView.findViewById(R.id.red_note_tv);
            time_tv = itemView.findViewById(R.id.time_tv);
        }

    }
}
