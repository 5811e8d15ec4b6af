/*
 * Snackbar retry action that calls the activity's offer() again, which reads the form again and
 * resends the offer.
 */
package com.obdator.findcar;

import android.view.View;

class RetryOfferListener implements View.OnClickListener {
    final FindCarOfferPriceActivity activity;

    RetryOfferListener(FindCarOfferPriceActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.offer();
    }
}
