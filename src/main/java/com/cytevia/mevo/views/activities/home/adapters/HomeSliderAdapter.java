/*
 * Supplies the home screen's pager with a single page whose fragment depends on the app type:
 * UserInformationFragment for golf and BaseballUserInformationFragment for any other type.
 */
package com.cytevia.mevo.views.activities.home.adapters;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.cytevia.mevo.App;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.views.activities.home.fragments.baseball.BaseballUserInformationFragment;
import com.cytevia.mevo.views.activities.home.fragments.golf.UserInformationFragment;

public class HomeSliderAdapter extends FragmentPagerAdapter {

    private static int FRAGMENT_NUMBERS = 1;

    public HomeSliderAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return FRAGMENT_NUMBERS;
    }

    /**
     * FragmentPagerAdapter calls this only when the manager has no fragment for the position yet,
     * and getCount limits positions to 0.
     */
    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 0:
                if (App.getAppType() == AppType.GOLF) {
                    return new UserInformationFragment();
                } else {
                    return new BaseballUserInformationFragment();
                }
            default:
                return null;
        }
    }
}
