/*
 * Shows a one-button information dialog saying a backup has finished. It uses the shared info
 * layout, and its OK button only dismisses the dialog. When the fragment detaches from its
 * activity, it resets the activity's requested orientation to unspecified, so the screen follows
 * the device's rotation again.
 */
package com.cytevia.mevo.views.dialogs.backup;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cytevia.mevo.R;

public class BackupCompleteDialogFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // The view is inflated with a null parent because the AlertDialog supplies its own
        // container through setView.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_info_dialog, null);
        builder.setView(view);

        TextView titleTv = (TextView)view.findViewById(R.id.dialog_info_title_tv);
        titleTv.setText(getString(R.string.backup_complete_dialog_title));

        TextView messageTv = (TextView)view.findViewById(R.id.dialog_info_message_tv);
        messageTv.setText(getString(R.string.backup_complete_dialog_message));

        Button okBtn = (Button)view.findViewById(R.id.dialog_info_ok_btn);
        okBtn.setText(getString(R.string.ok));
        okBtn.setOnClickListener((v)->{
            dismiss();
        });

        return builder.create();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
