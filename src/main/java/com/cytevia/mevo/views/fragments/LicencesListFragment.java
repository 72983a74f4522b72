/*
 * Shows a dialog that lists software names; tapping one opens a LicenseViewFragment with that
 * entry's raw resource id. The list is built in the constructor, where the BASEBALL app type adds
 * one entry that the other types lack. The adapter shows each entry through toString, which
 * returns its name, and a close button dismisses the dialog.
 */
package com.cytevia.mevo.views.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.ArrayAdapter;

import androidx.appcompat.app.AlertDialog;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;

import java.util.ArrayList;

public class LicencesListFragment extends DialogFragment {

    /**
     * Holds the names from licences in the same order, one per entry.
     */
    String[] names;
    ArrayList<Licence> licences = new ArrayList<>();

    public LicencesListFragment() {
        super();


        licences.add(new Licence("Acra (Application Crash Reports for Android)", R.raw.licence_acra));
        licences.add(new Licence("Butter Knife", R.raw.licence_butter_knife));
        licences.add(new Licence("CircleIndicator", R.raw.licence_circle_indicator));
        licences.add(new Licence("CompactCalendarView", R.raw.licence_compact_calendar_view));
        // The list order is fixed here, and the index a tap reports maps straight back to this
        // list.
        if (App.getAppType() == AppType.BASEBALL) {
            licences.add(new Licence("CountDownAnimation", R.raw.licence_count_down_animation));
        }
        licences.add(new Licence("ksoap2-android", R.raw.licence_ksoap2_android));
        licences.add(new Licence("Mockito", R.raw.licence_mockito));
        licences.add(new Licence("OrmLite", R.raw.licence_ormlite));
        licences.add(new Licence("Otto", R.raw.licence_otto));
        licences.add(new Licence("PermissionsDispatcher", R.raw.licence_permissions_dispatcher));
        licences.add(new Licence("Picasso", R.raw.licence_picasso));
        licences.add(new Licence("Zip4j", R.raw.licence_zip4j));


        // Sized after all entries are added, so it holds 12 names for BASEBALL and 11 otherwise.
        names = new String[licences.size()];
        for (int i = 0; i < licences.size(); i++) {
            names[i] = licences.get(i).softName;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // The adapter renders each Licence with toString, so the rows show softName; which, in the
        // click listener, is the row's index into licences.
        builder.setAdapter(new ArrayAdapter<Licence>(getActivity(), R.layout.dialog_licence_tv, licences), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                showLicence(which);
            }

            private void showLicence(int which) {
                // The resource id goes into the arguments bundle under LICENCE_RES_ID, where
                // LicenseViewFragment reads it to build its text.
                LicenseViewFragment licenseViewFragment = new LicenseViewFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(LicenseViewFragment.LICENCE_RES_ID, licences.get(which).resId);
                licenseViewFragment.setArguments(bundle);
                // Shown on the same fragment manager as this list; when the viewer is closed, it
                // opens a new list instance.
                licenseViewFragment.show(getFragmentManager(), LicenseViewFragment.class.getSimpleName());
            }
        });
        builder.setPositiveButton(R.string.close, (dialog, which) -> dismiss());

        // Create the AlertDialog object and return it
        return builder.create();
    }

    private class Licence {
        public String softName;
        public int resId;

        public Licence(String softName, int resId) {
            this.softName = softName;
            this.resId = resId;
        }

        /**
         * The adapter uses this result as the row text.
         */
        @Override
        public String toString() {
            return softName;
        }
    }
}
