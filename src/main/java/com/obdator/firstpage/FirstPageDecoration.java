/*
 * Adds the list_item_first_page dimension, read once in pixels, above and below every RecyclerView
 * item, so adjacent items sit twice that value apart, with no left or right inset.
 */
package com.obdator.firstpage;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.obdator.R;

public class FirstPageDecoration extends RecyclerView.ItemDecoration {
    private int margin;

    public FirstPageDecoration(Context context) {
        margin = context.getResources().getDimensionPixelSize(R.dimen.list_item_first_page);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, margin, 0, margin);
    }
}
