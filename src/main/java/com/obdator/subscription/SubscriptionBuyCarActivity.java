/*
 * Hosts the purchase-order list. It reads an int "state" extra that is passed to every list
 * fragment and switches the title when it equals 2. Role 0 users get a ViewPager of two
 * SubsciptionBuyCarFragment tabs, created with second arguments 1 and 2, under a
 * PagerSlidingTabStrip. Other roles get a single fragment, created with 1, in the fl container.
 * Each branch sets the visibility of fl, padding, tabs and viewpager explicitly, so the layout it
 * does not use stays hidden.
 */
package com.obdator.subscription;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;

import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.CommonConfig;
import com.obdator.common.MyApplication;
import com.obdator.common.PagerAdapterWithTabs;
import com.obdator.common.view.PagerSlidingTabStrip;
import com.obdator.subscription.fragment.SubsciptionBuyCarFragment;

import java.util.ArrayList;
import java.util.List;

public class SubscriptionBuyCarActivity extends BaseActivity {
    private int state;
    private ViewPager viewpager;
    private PagerSlidingTabStrip tabs;
    /**
     * These titles line up with the order the fragments are added: index 0 goes with the fragment
     * created with 1, and index 1 with 2.
     */
    private String[] tabsTitle = {"平行进口", "中规"};
    private List<Fragment> fragments = new ArrayList<>();
    private PagerAdapterWithTabs pagerAdapterWithTabs;
    private DisplayMetrics dm;
    private View fl;
    private View padding;
    private SubsciptionBuyCarFragment subsciptionBuyCarFragment;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subscription_buy_car);

        setTite("购车订单");
        // The value is -1 when the extra is missing, and it is forwarded unchanged to the
        // fragments.
        state = getIntent().getIntExtra("state", -1);
        if(state == 2){
            setTite("退款");
        }

        viewpager =  findViewById(R.id.viewpager);
        tabs = findViewById(R.id.tabs);
        fl = findViewById(R.id.fl);
        padding = findViewById(R.id.padding);
        // Role 0 gets one tab per car type, other roles a single list
        if (MyApplication.role == 0) {
            fragments.add(SubsciptionBuyCarFragment.newInstance(state,1));
            fragments.add(SubsciptionBuyCarFragment.newInstance(state,2));
            pagerAdapterWithTabs = new PagerAdapterWithTabs(getSupportFragmentManager(), fragments, tabsTitle);
            viewpager.setAdapter(pagerAdapterWithTabs);

            tabs.setViewPager(viewpager);
            dm = getResources().getDisplayMetrics();
            CommonConfig.setTabsValue2(tabs, dm);
            tabs.setUnderlineHeight(1);
            tabs.setTextColor(Color.parseColor("#333333"));
            fl.setVisibility(View.GONE);
            padding.setVisibility(View.VISIBLE);
            tabs.setVisibility(View.VISIBLE);
            viewpager.setVisibility(View.VISIBLE);
        }else{

            fl.setVisibility(View.VISIBLE);
            padding.setVisibility(View.GONE);
            tabs.setVisibility(View.GONE);
            viewpager.setVisibility(View.GONE);

            subsciptionBuyCarFragment = SubsciptionBuyCarFragment.newInstance(state,1);

            // replace puts the single fragment into fl. commit runs the transaction
            // asynchronously, after onCreate returns.
            getSupportFragmentManager().beginTransaction().replace(R.id.fl, subsciptionBuyCarFragment).commit();
        }
    }

}
