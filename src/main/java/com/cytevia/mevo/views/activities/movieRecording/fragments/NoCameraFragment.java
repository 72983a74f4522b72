/*
 * Fragment that only inflates the no-camera layout, with no camera or recording code. newInstance
 * just calls the public no-argument constructor, and onCreateView returns the inflated view
 * without attaching it to the container.
 */
package com.cytevia.mevo.views.activities.movieRecording.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytevia.mevo.R;

public class NoCameraFragment extends Fragment {
    public NoCameraFragment() {
        super();
    }

    public static NoCameraFragment newInstance() {
        return new NoCameraFragment();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_no_camera, container, false);
    }
}
