/*
 * Snackbar retry action that runs the activity's initData() again, reloading configuration history
 * after a failed request.
 */
package com.obdator.findcar;

import android.view.View;

class RetryInitDataListener implements View.OnClickListener {
    final FindCarOfferPriceActivity activity;

    RetryInitDataListener(FindCarOfferPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.initData();
    }
}
