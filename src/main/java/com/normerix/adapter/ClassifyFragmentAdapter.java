/*
 * Supplies one pager page per template type in the list, each a fresh ClassifyInfoFragment told
 * its type through its arguments, with the page count taken from the list size.
 */
package com.normerix.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.ralveno.common.entity.TempPlateTypeInfo;
import com.normerix.ui.fragment.ClassifyInfoFragment;

import java.util.List;

/**
 * 分类对应模块的适配器
 */
public class ClassifyFragmentAdapter extends FragmentPagerAdapter {

    /**
     * Kept as the caller's own list, not a copy; getItem and getCount both read it.
     */
    private List<TempPlateTypeInfo> list;

    public ClassifyFragmentAdapter(FragmentManager fm, List<TempPlateTypeInfo> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Each page gets a new ClassifyInfoFragment whose "templateType" argument is the type id
        // as a string, e.g. id 7 becomes "7".
        ClassifyInfoFragment fragment = new ClassifyInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putString("templateType", "" + list.get(position).getTypeId());
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getCount() {
        // Valid pager positions run from 0 to size minus one, matching getItem's list index.
        return list.size();
    }
}
