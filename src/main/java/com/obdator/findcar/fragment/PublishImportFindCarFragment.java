/*
 * Reuses the inherited price-entry fragment and changes only the offer title once the view exists.
 */
package com.obdator.findcar.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.obdator.publish.fragment.PublishImportFragment;

/**
 * Direct price entry of an offer on a find-car request.
 */
public class PublishImportFindCarFragment extends PublishImportFragment {

    /**
     * Puts both strings into the arguments bundle under the parent's ARG_PARAM1 and ARG_PARAM2
     * keys. Arguments survive fragment recreation, unlike constructor parameters, and either value
     * may be null.
     */
    public static PublishImportFindCarFragment newInstance(String param1, String param2) {
        PublishImportFindCarFragment fragment = new PublishImportFindCarFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated, so this title replaces whatever the parent set.
        // offer_title_tv must already be bound by the parent at that point.
        offer_title_tv.setText("我的报价");
    }
}
