/*
 * Inflates the user medals layout and adds no behaviour of its own.
 */
package com.cytevia.mevo.views.activities.home.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.cytevia.mevo.R;

/**
 * Implements user medal fragment.
 */
public class UserMedalsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The false argument leaves attaching the view to the fragment manager rather than the
        // container.
        return inflater.inflate(R.layout.fragment_user_medals, container, false);
    }

}
