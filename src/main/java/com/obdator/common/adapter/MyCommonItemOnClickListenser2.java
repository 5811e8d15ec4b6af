/*
 * Row-tap callback like the single-string one, passing two strings and an int.
 */
package com.obdator.common.adapter;

import android.view.View;

public interface MyCommonItemOnClickListenser2 {
    void onItemClick(View view, long id, String s1, String s2, int i);
}
