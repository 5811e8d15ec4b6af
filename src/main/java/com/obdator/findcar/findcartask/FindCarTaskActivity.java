/*
 * Hosts a two-tab pager of task lists: tab 1 and tab 2 each hold a FindCarTaskFragment built with
 * that number. The tab strip is bound to the pager only after the pager's adapter is set. The
 * screen title depends on MyApplication.role, and for role 0 so do both tab titles.
 */
package com.obdator.findcar.findcartask;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;

import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.CommonConfig;
import com.obdator.common.MyApplication;
import com.obdator.common.PagerAdapterWithTabs;
import com.obdator.common.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

//我的寻车任务
public class FindCarTaskActivity extends BaseActivity {
    private DisplayMetrics dm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_car_task);
        if (MyApplication.role==0) {
            setTite("金牌寻车");
        } else {
            setTite("寻车任务");
        }
        // The titles are replaced here, before the adapter is created from this array, so the new
        // titles are the ones the tabs show.
        if (MyApplication.role==0) {
            tabsTitle[0] = "平行进口";
            tabsTitle[1] = "中规";
        }
        viewpager = findViewById(R.id.viewpager);
        tabs = findViewById(R.id.tabs);

        // The first argument becomes each fragment's position, which that fragment also uses as
        // its carType and state when it queries tasks.
        fragments.add(FindCarTaskFragment.newInstance(1, ""));
        fragments.add(FindCarTaskFragment.newInstance(2, ""));

        pagerAdapterWithTabs = new PagerAdapterWithTabs(getSupportFragmentManager(), fragments, tabsTitle);
        viewpager.setAdapter(pagerAdapterWithTabs);
        tabs.setViewPager(viewpager);
        dm = getResources().getDisplayMetrics();
        CommonConfig.setTabsValue2(tabs, dm);
        tabs.setTextColor(Color.parseColor("#333333"));


    }

    private ViewPager viewpager;
    private String[] tabsTitle = {"未报价", "已报价"};
    private List<Fragment> fragments = new ArrayList<>();
    private PagerSlidingTabStrip tabs;
    private PagerAdapterWithTabs pagerAdapterWithTabs;

}
