package com.cytevia.galrinix.views.adapters;

import android.app.Fragment;
import android.app.FragmentManager;

import androidx.legacy.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through platform fragments in the order they were added, e.g. the help pages of
 * GalriNixHelp.
 */
public class AdapterFragmentSlider extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();

    public AdapterFragmentSlider(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
