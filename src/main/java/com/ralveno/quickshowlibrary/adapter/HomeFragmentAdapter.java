/*
 * Supplies one ClassifyInfoFragment page per template type in the list. The tab title is the
 * type's name, and the type id is passed to the fragment as a string argument under
 * "templateType". The page count follows the list size, so the list must not change without the
 * adapter being notified.
 */
package com.ralveno.quickshowlibrary.adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralveno.common.entity.TempPlateTypeInfo;
import com.ralveno.quickshowlibrary.ui.fragment.ClassifyInfoFragment;

import java.util.List;

public class HomeFragmentAdapter extends FragmentPagerAdapter {

    private List<TempPlateTypeInfo> list;
    private List<String> titles;

    public HomeFragmentAdapter(FragmentManager fm, List<TempPlateTypeInfo> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is built on each call; FragmentPagerAdapter calls this only for positions
        // whose fragment the FragmentManager doesn't already hold.
        ClassifyInfoFragment recommendFragment = new ClassifyInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("templateType", "" + list.get(position).getTypeId());
        recommendFragment.setArguments(bundle);
        return recommendFragment;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return list.get(position).getTypeName();
    }
}
