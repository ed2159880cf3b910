/*
 * Pages over a fixed list of fragments and relays tab selection, resume and pause to them. The
 * dispatch methods loop over the tab configurations and index the fragment list with the same
 * index, so that list needs at least as many entries as there are tabs.
 */
package com.eldanex.commerce.adapter;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.eldanex.commerce.ui.home.MineFragment;
import com.eldanex.commerce.ui.page.TabConfig;

import java.util.List;

public class FragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    final int globalId;
    final Activity activity;
    final TabConfig[] tabarray;

    /**
     * fragments and tabarray are matched by index; globalId and activity are only stored.
     */
    public FragmentAdapter(FragmentManager fm, List<Fragment> fragments, int globalId, Activity activity, TabConfig[] tabarray) {
        super(fm);
        this.mFragments = fragments;
        this.globalId = globalId;
        this.activity = activity;
        this.tabarray = tabarray;
    }


    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }


    public void dispatchSelect(int current) {
        for (int index = 0, length = tabarray.length; index < length; index++) {
            TabConfig tabConfig = tabarray[index];
            // At most one tab's page menu is marked selected; with current 2 of four tabs, index 2
            // gets true and 0, 1 and 3 get false, and an out-of-range current leaves all
            // unselected.
            tabConfig.getPageMenu().setSelected(current == index);
        }
    }

    public void dispatchCreate() {
        for (int index = 0, length = tabarray.length; index < length; index++) {
            TabConfig tabConfig = tabarray[index];
        }
    }

    public void dispatchResume(int current) {
        for (int index = 0, length = tabarray.length; index < length; index++) {
            Fragment fragment = mFragments.get(index);
            // Only a MineFragment at the current index is refreshed; other fragments get nothing.
            if (index == current) {
                if (fragment instanceof MineFragment) {
                    ((MineFragment) fragment).onRefresh();
                }

            }
        }
    }

    public void dispatchPause(int current) {
        for (int index = 0, length = tabarray.length; index < length; index++) {
            Fragment fragment = mFragments.get(index);
            // Same match as dispatchResume, but calls onPauseFragment.
            if (index == current) {
                if (fragment instanceof MineFragment) {
                    ((MineFragment) fragment).onPauseFragment();
                }

            }
        }
    }

    public void dispatchDestroy() {
        for (int index = 0, length = tabarray.length; index < length; index++) {
            TabConfig tabConfig = tabarray[index];
        }
    }

    public void dispatchRefresh() {
        for (int index = 0, length = tabarray.length; index < length; index++) {
            if (tabarray != null && index < tabarray.length) {
                TabConfig tabConfig = tabarray[index];
            }

        }
    }
}
