/*
 * Binds a list of words to a GridView as single-choice cells built from list_item_publish_select.
 */
package com.obdator.common.utils;

import android.widget.AbsListView;
import android.widget.GridView;

import com.obdator.R;
import com.obdator.common.adapter.CommonAdapter;
import com.obdator.common.adapter.ViewHolder;

import java.util.List;

public class GridViewUtils {

    /**
     * Shows the words as a single-choice grid with the first one chosen.
     */
    public static void setChooseOlyOne(GridView gridView, List<String> list) {
        gridView.setAdapter(new CommonAdapter<String>(gridView.getContext(), list, R.layout.list_item_publish_select) {
            @Override
            public void convert(ViewHolder helper, String item, int position) {
                helper.setText(R.id.tv, item);
            }
        });
        // setItemChecked does nothing while the choice mode is none, so the mode is set before
        // position 0 is checked.
        gridView.setChoiceMode(AbsListView.CHOICE_MODE_SINGLE);
        gridView.setItemChecked(0, true);
    }
}
