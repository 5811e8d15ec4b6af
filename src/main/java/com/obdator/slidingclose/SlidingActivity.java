package com.obdator.slidingclose;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Puts the content view inside a SlidingCloseLayout, so a swipe from the left edge can close the
 * screen. rootView exists once onCreate has run; rootView.setSlidingEnabled(false) turns it off.
 */
public class SlidingActivity extends AppCompatActivity {
    protected SlidingCloseLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = new SlidingCloseLayout(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        rootView.removeAllViews();
        getLayoutInflater().inflate(layoutResID, rootView);
        super.setContentView(rootView);
    }
}
