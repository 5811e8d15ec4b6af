/*
 * Shows order lists on two tabs, each backed by a MyCarrierFragment that is created with state 1
 * or 2, paged by a ViewPager with a PagerSlidingTabStrip above it.
 */
package com.obdator.carrier;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;

import com.obdator.R;
import com.obdator.carrier.fragment.MyCarrierFragment;
import com.obdator.common.BaseActivity;
import com.obdator.common.CommonConfig;
import com.obdator.common.PagerAdapterWithTabs;
import com.obdator.common.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class MyCarrierActivity extends BaseActivity {

    /**
     * Titles line up by index with the fragments added in onCreate: the first tab is the state-1
     * fragment, the second the state-2 fragment.
     */
    private String[] tabsTitle = {"进行中", "已完成"};

    private ViewPager viewpager;
    private PagerSlidingTabStrip tabs;
    private PagerAdapterWithTabs pagerAdapterWithTabs;
    private DisplayMetrics dm;
    private List<Fragment> fragments = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_carrier);

        setTite("物流运车");

        viewpager = findViewById(R.id.viewpager);
        tabs = findViewById(R.id.tabs);
        fragments.add(MyCarrierFragment.newInstance(1, ""));
        fragments.add(MyCarrierFragment.newInstance(2, ""));
        // The adapter is set before the strip is bound on the next line, because the strip builds
        // its tabs from the pager's adapter.
        viewpager.setAdapter(pagerAdapterWithTabs = new PagerAdapterWithTabs(getSupportFragmentManager(), fragments, tabsTitle));
        tabs.setViewPager(viewpager);
        dm = getResources().getDisplayMetrics();
        CommonConfig.setTabsValue2(tabs, dm);
        // Applied after the shared tab styling so this text color takes precedence.
        tabs.setTextColor(Color.parseColor("#333333"));
    }
}
