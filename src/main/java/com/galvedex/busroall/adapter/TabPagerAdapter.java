/*
 * Feeds a tabbed pager from a fragment list built by the caller, returning the fragment at each
 * position and a fixed title for each tab. The page count is fixed, so the list must hold at least
 * as many fragments as there are pages.
 */
package com.galvedex.busroall.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> fragments;

    public TabPagerAdapter(Context context, FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);

        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the caller's own fragment instance for each position.
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        // The count is fixed at 4, so only positions 0 to 3 are requested.
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        // Tab titles are fixed strings chosen by position; any other position gets an empty title.
        switch (position) {
            case 0:
                return "즐겨찾기";
            case 1:
                return "정류소";
            case 2:
                return "버스";
            case 3:
                return "주변검색";
            case 4:
                return "경로";
            default:
                return "";
        }

    }
}
