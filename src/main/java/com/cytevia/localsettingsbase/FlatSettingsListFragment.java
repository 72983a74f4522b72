package com.cytevia.localsettingsbase;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

/**
 * One tab of settings: shows its items as rows of a FlatListSettingsView. The items are kept on
 * the instance, which TabbedSettingsFragmentPageAdapter retains across configuration changes.
 */
public class FlatSettingsListFragment extends Fragment {

    private ArrayList<SettingsItem> settingsItems = new ArrayList<>();

    public static FlatSettingsListFragment newInstance(ArrayList<SettingsItem> settingsItems) {
        FlatSettingsListFragment fragment = new FlatSettingsListFragment();
        fragment.settingsItems = settingsItems;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FlatListSettingsView listView = new FlatListSettingsView(inflater.getContext());
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        listView.setAdapter(new SettingsListRecyclerAdapter(settingsItems));
        return listView;
    }
}
