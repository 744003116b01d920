/*
 * Serves fragments from a caller-owned list, by position.
 */
package com.normerix.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * One page per fragment of the list, in list order.
 */
public class FragmentAdapter extends FragmentPagerAdapter {

    private List<Fragment> list;

    public FragmentAdapter(FragmentManager fm, List<Fragment> list) {
        // The legacy behaviour: pages learn through setUserVisibleHint when they are shown, which
        // BaseFragment loads its data on.
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the list's own instances. FragmentPagerAdapter asks getItem only for a position
        // that has no fragment yet, so later changes to the list do not replace pages already
        // made.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list.size();
    }
}
