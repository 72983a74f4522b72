/*
 * Shows a layout whose logo, when clicked, hands a web address to whichever installed app can view
 * it.
 */
package com.cytevia.mevo.views.activities.home.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;

/**
 * Implements visit my flight scope fragment.
 */
public class VisitMyCyteViaFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_visit_my_cytevia, container, false);
        // Binding connects the logo's click to onLogoClick.
        ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Handle logo clicks.
     */
    @OnClick(R.id.fragment_visit_my_fs_logo)
    protected void onLogoClick() {
        // If no app can handle the view intent, startActivity throws ActivityNotFoundException.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://golf-portal.example/"));
        startActivity(intent);
    }
}
