/*
 * Serves a fixed fragment list to a ViewPager; the page count follows the fragments, not the
 * titles.
 */
package com.obdator.common;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment pages with their tab titles; a page beyond the titles has an empty one.
 */
public class PagerAdapterWithTabs extends FragmentPagerAdapter {
    private final List<Fragment> fragments;
    private String[] titles;

    public PagerAdapterWithTabs(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    /**
     * The new titles are used when the tabs next ask for them; the adapter notifies no one.
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // With three fragments and titles {"A","B"}, position 2 gets "" instead of an index error.
        return position < titles.length ? titles[position] : "";
    }
}
