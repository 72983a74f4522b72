/*
 * Shows the fourth static help page: onCreateView inflates its layout with attachToRoot false,
 * because the fragment machinery adds the returned view to the container itself.
 */
package com.cytevia.galrinix.views.fragments.helpFragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cytevia.galrinix.R;

public class GalriNixHelpView4 extends Fragment {

    public GalriNixHelpView4() {
        // Required empty public constructor
    }

    /**
     * Returns a new instance with no arguments bundle. The platform rebuilds fragments through the
     * empty public constructor, so no state may be passed through this factory.
     */
    public static GalriNixHelpView4 getInstance() {
        return new GalriNixHelpView4();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_focus_band_help_4, container, false);
    }

}
