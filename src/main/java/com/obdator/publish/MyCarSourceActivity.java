/*
 * Shows the user's car listings in two tabs, on sale and taken down, for the carType given to
 * show. Each tab holds a CarSourceListFragment. The activity-scoped MyCarShareViewModel connects
 * them: the two total LiveData values rewrite the tab titles with counts, and the refresh icon
 * writes to refrshAllLiveData. The icon is visible only while the on-sale tab is selected and the
 * on-sale count is nonzero. Both the count observer and the page listener enforce this through
 * isNoSell and positionVP.
 */
package com.obdator.publish;

import android.arch.lifecycle.Observer;
import android.arch.lifecycle.ViewModelProviders;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.obdator.R;
import com.obdator.common.BaseActivity;
import com.obdator.common.CommonConfig;
import com.obdator.common.PagerAdapterWithTabs;
import com.obdator.common.view.PagerSlidingTabStrip;
import com.obdator.publish.fragment.CarSourceListFragment;
import com.obdator.publish.viewmodel.MyCarShareViewModel;

import java.util.ArrayList;
import java.util.List;

public class MyCarSourceActivity extends BaseActivity {

    /**
     * Titles are changed in place to append counts, and index 0 and 1 pair with the fragments
     * added at the same positions.
     */
    private String[] tabsTitle = {"在售车辆", "下架车辆"};
    /**
     * 选项卡
     */
    private PagerSlidingTabStrip tabs;
    /**
     * 辅助
     */
    private DisplayMetrics dm;

    private List<Fragment> fragments = new ArrayList<>();
    private PagerAdapterWithTabs pagerAdapterWithTabs;
    private ViewPager viewpager;
    private ImageView refresh_iv;
    private MyCarShareViewModel myCarShareViewModel;
    /**
     * Starts true so the refresh icon stays hidden until a nonzero on-sale count arrives.
     */
    private boolean isNoSell = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_car_source);
        refresh_iv = findViewById(R.id.refresh_iv);
        // Scoped to this activity, so every lookup with this activity returns the same instance.
        myCarShareViewModel = ViewModelProviders.of(this).get(MyCarShareViewModel.class);
        refresh_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The value 0 only signals a refresh request, and observers of refrshAllLiveData
                // decide what to reload.
                myCarShareViewModel.refrshAllLiveData.setValue(0);
            }
        });
        // LiveData calls this observer only once the activity is at least started, after onCreate
        // has assigned tabs and pagerAdapterWithTabs further down.
        myCarShareViewModel.totalSellLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                if (integer==0){
                    isNoSell=true;
                    refresh_iv.setVisibility(View.GONE);
                }else{
                    isNoSell=false;
                    // If a count of 3 arrives while tab 1 is showing, isNoSell turns false but the
                    // icon stays hidden until onPageSelected(0) shows it.
                    if (positionVP==0){
                        refresh_iv.setVisibility(View.VISIBLE);
                    }
                }
                // A count of 3 gives "在售车辆3辆"; setTitles plus notifyDataSetChanged make the strip
                // redraw the label.
                tabsTitle[0] = "在售车辆" + integer + "辆";
                pagerAdapterWithTabs.setTitles(tabsTitle);
                tabs.notifyDataSetChanged();
            }
        });
        myCarShareViewModel.totalNoSellLiveData.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                tabsTitle[1] = "下架车辆" + integer + "辆";
                pagerAdapterWithTabs.setTitles(tabsTitle);
                tabs.notifyDataSetChanged();
            }
        });
        tabs = findViewById(R.id.tabs);

        carType = getIntent().getIntExtra("carType", 0);
        viewpager = findViewById(R.id.viewpager);
        // Only 1 and 2 set a title; any other carType, including the default 0, is still passed to
        // both fragments.
        if (carType == 1)
            setTite("我的车源(平行进口)");
        if (carType == 2)
            setTite("我的车源(中规)");

        // The second argument equals the tab index, so each fragment lines up with the title at
        // the same position.
        fragments.add(CarSourceListFragment.newInstance(carType, 0));
        fragments.add(CarSourceListFragment.newInstance(carType, 1));
        pagerAdapterWithTabs = new PagerAdapterWithTabs(getSupportFragmentManager(), fragments, tabsTitle);
        viewpager.setAdapter(pagerAdapterWithTabs);
        tabs.setViewPager(viewpager);
        dm = getResources().getDisplayMetrics();
        CommonConfig.setTabsValue2(tabs, dm);
        tabs.setTextColor(Color.parseColor("#333333"));
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Remembered so the count observer knows whether the on-sale tab is the one on
                // screen.
                positionVP = position;
                if (position ==0) {
                    if (isNoSell){
                        refresh_iv.setVisibility(View.GONE);
                    }else{
                        refresh_iv.setVisibility(View.VISIBLE);
                    }
                }else{
                    refresh_iv.setVisibility(View.GONE);
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private int carType;
    private int positionVP;

    public static void show(Context context, int carType) {
        Intent intent = new Intent(context, MyCarSourceActivity.class);
        intent.putExtra("carType", carType);
        context.startActivity(intent);
    }
}
