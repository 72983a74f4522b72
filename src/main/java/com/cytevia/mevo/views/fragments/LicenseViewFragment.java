/*
 * Shows the text of one raw resource in a dialog. When closed by its button or the back key, the
 * dialog reopens the list of licences. The resource id is read from the arguments under
 * LICENCE_RES_ID, and loadLicenceText reads that resource line by line. A missing argument, an
 * empty resource or a read error leaves the text as a single dash.
 */
package com.cytevia.mevo.views.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class LicenseViewFragment extends DialogFragment {

    public static final String LICENCE_RES_ID = "LICENCE_RES_ID";
    private static final String TAG = LicenseViewFragment.class.getSimpleName();

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // The text is loaded before the view is built, so the dialog opens with its full content.
        String licenseText = loadLicenceText();

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_licence_view, null);
        TextView textView = (TextView) view.findViewById(R.id.licence_dialog_text);
        textView.setText(licenseText);
        builder.setView(view);

        builder.setPositiveButton(R.string.close, (dialog, which) -> {
            dismiss();
            showLicencesList();
        });
        // The back key is handled here so that it also brings back the list; returning true
        // consumes it, and other keys pass through.
        builder.setOnKeyListener((dialog, keyCode, event) -> {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                dismiss();
                showLicencesList();
                return true;
            }

            return false;
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }

    @NonNull
    private String loadLicenceText() {

        String licenseText = "-";
        if (getArguments() != null) {
            // -1 is the default passed to getInt, so it marks a missing id.
            int resId = getArguments().getInt(LICENCE_RES_ID, -1);
            if (resId != -1) {
                InputStream ins = getResources().openRawResource(resId);
                BufferedReader reader = new BufferedReader(new InputStreamReader(ins));
                StringBuilder sb = new StringBuilder();
                String line;

                try {
                    while ((line = reader.readLine()) != null) {
                        // Every line, including the last, gets a trailing newline.
                        sb.append(line).append('\n');
                    }
                    // An empty resource, or one with a single empty line, leaves sb at length 0 or
                    // 1, so "-" is kept; two empty lines give "\n\n", which is used.
                    licenseText = sb.length() > 1 ? sb.toString() : licenseText;
                } catch (IOException e) {
                    // On a read error the dash stays, even if some lines were already read.
                    LoggerFS.mainLogger().exception(TAG, e);
                }
            }
        }
        return licenseText;
    }

    private void showLicencesList() {
        // A new list instance is made each time, and its constructor rebuilds the entries.
        LicencesListFragment licencesListFragment = new LicencesListFragment();
        licencesListFragment.show(getFragmentManager(), LicencesListFragment.class.getSimpleName());
    }
}
