/*
 * Base class for fragments that shares the host's NetViewModel and calls reTryNet whenever
 * netLiveData becomes 1. Unlike BaseActivity it ignores -1 and 2, so showing the no-network view
 * is left to the host. It manages a loading dialog, an indefinite retry Snackbar, a swipe refresh
 * layout and an empty-result view. The view helpers search the view passed to them, so they need
 * the fragment's inflated root.
 */
package com.obdator.common;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.TextView;

import com.obdator.R;
import com.obdator.common.utils.UIHelper;

public class BaseFragment extends Fragment {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so when the host is a BaseActivity this is the same model and
        // LiveData it observes. getActivity() must be non-null here.
        netViewModel = ViewModelProviders.of(getActivity()).get(NetViewModel.class);
        netViewModel.netLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                // A tap on the host's no-network view posts 1, so the fragment reloads together
                // with the activity.
                if (integer == 1) {
                    BaseFragment.this.reTryNet();
                }
            }
        });
    }

    protected Snackbar snackbar;

    protected void showSnackbar(View view, String msg, View.OnClickListener onClickListener) {
        if (getActivity() == null)
            return;
        snackbar = Snackbar.make(view, msg, Snackbar.LENGTH_INDEFINITE).setAction("重试", onClickListener);
        snackbar.show();
    }

    /**
     * 隐藏Snackbar
     */
    protected void dismissSnackbar() {
        if (getActivity() == null)
            return;
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    protected void reTryNet() {
    }

    protected Dialog progressDialog;

    /**
     * Returns early once detached, when getActivity() is null; otherwise it stops refreshing and
     * closes the dialog if it is showing.
     */
    public void dismiss() {
        if (getActivity() == null)
            return;
        if (swipeRefreshLayout != null)
            swipeRefreshLayout.setRefreshing(false);
        if (progressDialog == null)
            return;
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected void showLoading(String loadingStr) {
        if (getActivity() == null)
            return;
        // Hides any retry Snackbar first, so the earlier retry prompt does not stay up during the
        // new load.
        dismissSnackbar();
        progressDialog = UIHelper.showCommonLoading(getActivity(), "");
    }

    protected void showLoading() {
        showLoading(null);
    }

    protected NetViewModel netViewModel;

    protected View no_view;

    /**
     * no_view is never assigned in this class, so a subclass must set it before calling showNoCar
     * or hideNoCar.
     */
    void showNoCar() {
        no_view.setVisibility(View.VISIBLE);
    }

    void hideNoCar() {
        no_view.setVisibility(View.GONE);
    }

    protected SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Pass the fragment's root view. If the layout has no swipeRefreshLayout, the field stays null
     * and dismiss skips it.
     */
    protected void setSwipeRefreshLayout(View view) {
        swipeRefreshLayout = view.findViewById(R.id.swipeRefreshLayout);
        if (swipeRefreshLayout == null)
            return;
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.colorPrimary), Color.GREEN, Color.RED);
    }

    protected View no_car_view;
    private TextView no_car_tv;

    /**
     * Both views are looked up again on every call, so they come from the view passed, such as a
     * recreated one.
     */
    protected void showNoCar2(View view, String str) {
        no_car_view = view.findViewById(R.id.no_view);
        no_car_tv = view.findViewById(R.id.no_tv);
        if (no_car_view == null)
            return;
        no_car_tv.setText(str);
        no_car_view.setVisibility(View.VISIBLE);
    }

    /**
     * Hides the view that the last showNoCar2 call found; before any such call it does nothing.
     */
    protected void hideNoCar2() {
        if (no_car_view == null)
            return;
        no_car_view.setVisibility(View.GONE);
    }
}
