/*
 * Pages settings tabs through a FragmentPagerAdapter that keeps each tab's fragment and title in
 * two parallel lists at the same index. A tab comes either from a Category, which becomes a
 * FlatSettingsListFragment of its sub-items titled from the category, or from a caller-supplied
 * fragment with a string resource id for its title.
 */
package com.cytevia.localsettingsbase;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class TabbedSettingsFragmentPageAdapter extends FragmentPagerAdapter {
    private ArrayList<Fragment> tabFragments = new ArrayList<Fragment>();
    private ArrayList<String> tabTitles = new ArrayList<String>();
    private Context ctx;

    public TabbedSettingsFragmentPageAdapter(FragmentManager fragmentManager, Context ctx) {
        super(fragmentManager);
        this.ctx = ctx;
    }

    @Override
    public Fragment getItem(int tabIndex) {
        return tabFragments.get(tabIndex);
    }

    @Override
    public int getCount() {
        return tabFragments.size();
    }

    public void addTab(Category category){
        addTab(inflateSingleTab(category), category.getTitle());
    }

    private Fragment inflateSingleTab(Category category){
        return FlatSettingsListFragment.newInstance(category.getSubItems());
    }

    public void addTab(Fragment fragment, int tabNameResourceId) {
        // Retaining the instance keeps the fragment object alive across configuration changes
        // instead of recreating it.
        fragment.setRetainInstance(true);
        this.tabFragments.add(fragment);
        this.tabTitles.add(ctx.getString(tabNameResourceId));
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles.get(position);
    }
}
