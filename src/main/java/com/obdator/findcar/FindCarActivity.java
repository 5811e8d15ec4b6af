/*
 * Hosts a single FindCarFragment for the car type passed in the carType extra, which defaults to
 * 0. The title is chosen from that type, and the fragment receives the same value, so the header
 * and the content agree.
 */
package com.obdator.findcar;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;

import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.PagerAdapterWithTabs;
import com.obdator.common.view.PagerSlidingTabStrip;
import com.obdator.findcar.fragment.FindCarFragment;

public class FindCarActivity extends BaseActivity {

    private PagerSlidingTabStrip tabs;
    private ViewPager viewpager;
    private PagerAdapterWithTabs pagerAdapterWithTabs;
    private DisplayMetrics dm;
    private FragmentManager fragmentManager;
    //0 中规 1 平行进口
    private int carType;
    private String[] tabsTitle = {"平行进口", "中规"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_car);
        fragmentManager = getSupportFragmentManager();
        carType = getIntent().getIntExtra("carType", 0);
        // Any value other than 1, including the default 0 when the extra is missing, gets the 中规
        // title.
        if (carType == 1) {
            setTite("平行进口寻车");
        } else {
            setTite("中规寻车");
        }
        tabs = findViewById(R.id.tabs);
        viewpager = findViewById(R.id.viewpager);
        // replace swaps out any fragment already in the container, so running onCreate again still
        // leaves one fragment there, not a stack of them.
        fragmentManager.beginTransaction().replace(R.id.fl, FindCarFragment.newInstance(carType, "")).commit();
    }
}
