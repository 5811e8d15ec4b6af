/*
 * Callback for a tapped row, given its view, id, string and position.
 */
package com.obdator.common.adapter;

import android.view.View;

public interface MyCommonItemOnClickListenser {
    void onItemClick(View view, long id, String data, int position);
}
