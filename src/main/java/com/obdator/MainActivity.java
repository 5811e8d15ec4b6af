/*
 * Builds the main screen: two tab fragments stacked in one container and switched by showing one
 * and hiding the other, plus two buttons that open the car-type chooser. Fragments are looked up
 * by tag first, so after a recreation the restored ones are reused instead of being added a second
 * time.
 */
package com.obdator;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;

import com.obdator.common.BaseActivity;
import com.obdator.firstpage.FirstPageFragment;
import com.obdator.personcenter.PersonFragment;
import com.obdator.personcenter.PersonNet;
import com.obdator.publish.ChooseCarTypeActivity;

/**
 * The start: the home page and the person centre as bottom tabs, and the ways to publishing a car source
 * and a find-car request (平行进口 or 中规, then the model picker's find-car mode).
 */
public class MainActivity extends BaseActivity {
    private Fragment firstPageFragment;
    private Fragment personFragment;
    private View home_tv;
    private View person_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView.setSlidingEnabled(false);
        setContentView(R.layout.activity_main);
        home_tv = findViewById(R.id.home_tv);
        person_tv = findViewById(R.id.person_tv);
        FragmentManager fm = getSupportFragmentManager();
        firstPageFragment = fm.findFragmentByTag("home");
        personFragment = fm.findFragmentByTag("person");
        // Only the home tag is checked; both fragments are added in the same transaction, so
        // either both exist or neither does.
        if (firstPageFragment == null) {
            firstPageFragment = FirstPageFragment.newInstance(null, null);
            personFragment = PersonFragment.newInstance(null, null);
            // commitNow attaches both fragments at once, before showTab below commits its show and
            // hide on them.
            fm.beginTransaction().add(R.id.main_fl, firstPageFragment, "home")
                    .add(R.id.main_fl, personFragment, "person").commitNow();
        }
        home_tv.setOnClickListener(v -> showTab(true));
        person_tv.setOnClickListener(v -> showTab(false));
        findViewById(R.id.publish_tv).setOnClickListener(v -> startActivity(new Intent(this, ChooseCarTypeActivity.class)));
        findViewById(R.id.publish_find_car_tv).setOnClickListener(v -> startActivity(new Intent(this, ChooseCarTypeActivity.class).putExtra("isFindCar", 1)));
        showTab(true);
        PersonNet.tokenIsValid();
    }

    /**
     * Marks the pressed tab selected and the other not; both fragments stay added, so each keeps
     * its state while hidden.
     */
    private void showTab(boolean home) {
        home_tv.setSelected(home);
        person_tv.setSelected(!home);
        getSupportFragmentManager().beginTransaction().show(home ? firstPageFragment : personFragment)
                .hide(home ? personFragment : firstPageFragment).commit();
    }
}
