/*
 * Tells the user that a restore has finished, using the shared info layout with a single OK
 * button. Clicking OK dismisses the dialog and then calls onRestoreCompleteDialogOk on the
 * listener set through the setter, if one was set. Unlike the backup-complete dialog, it does not
 * touch screen orientation. Only the OK button reports back; closing the dialog any other way
 * calls nothing.
 */
package com.cytevia.mevo.views.dialogs.backup;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.cytevia.mevo.R;

public class RestoreCompleteDialogFragment extends DialogFragment {
    public interface RestoreCompleteDialog {
        void onRestoreCompleteDialogOk();
    }

    /**
     * The listener is read when OK is clicked, so it may be set any time before then; if it is
     * null, OK only closes the dialog.
     */
    private RestoreCompleteDialog restoreCompleteDialogListener;

    public void setRestoreCompleteDialogListener(
            RestoreCompleteDialog restoreCompleteDialogListener) {
        this.restoreCompleteDialogListener = restoreCompleteDialogListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_info_dialog, null);
        builder.setView(view);

        TextView titleTv = (TextView)view.findViewById(R.id.dialog_info_title_tv);
        titleTv.setText(getString(R.string.information));

        TextView messageTv = (TextView)view.findViewById(R.id.dialog_info_message_tv);
        messageTv.setText(getString(R.string.restore_complete));

        Button okBtn = (Button)view.findViewById(R.id.dialog_info_ok_btn);
        okBtn.setText(getString(R.string.ok));
        okBtn.setOnClickListener((v)->{
            dismiss();
            if (restoreCompleteDialogListener != null)
                restoreCompleteDialogListener.onRestoreCompleteDialogOk();
        });

        return builder.create();
    }
}
