package com.obdator.common.adapter;

import android.view.View;

/**
 * Row clicks that hand the row's values to a listener; a null listener ignores them.
 */
public class AadpterUtils {

    public static void setItemClick(View itemView, final long id, final String data, final int position, final MyCommonItemOnClickListenser listener) {
        itemView.setOnClickListener(v -> {
            if (listener != null)
                listener.onItemClick(v, id, data, position);
        });
    }

    public static void setItemClick(View itemView, final long id, final String s1, final String s2, final int i, final MyCommonItemOnClickListenser2 listener) {
        itemView.setOnClickListener(v -> {
            if (listener != null)
                listener.onItemClick(v, id, s1, s2, i);
        });
    }
}
