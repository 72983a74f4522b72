/*
 * Lets the user pick one backup to restore from a list, or says that none exist. The caller passes
 * the backups to setAppBackups before the dialog is created, and onCreateDialog then picks one of
 * two layouts. A null or empty list gives an info dialog whose OK button only dismisses. Otherwise
 * a RecyclerView backed by BackupsAdapter shows the list. OK dismisses and passes the adapter's
 * selected backup to the approval listener, while Cancel just dismisses.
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
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.mevo.R;
import com.cytevia.mevo.backup.adapters.BackupsAdapter;
import com.cytevia.model.AppBackup;

import java.util.ArrayList;

public class RestoreSelectBackupDialogFragment extends DialogFragment {

    public interface OnRestoreBackupApproval {
        void onBackupRestoreApproved(AppBackup selectedBackup);
    }

    private OnRestoreBackupApproval onRestoreBackupApprovalListener;
    /**
     * This field is read only in onCreateDialog; assigning a new list after the dialog is built
     * does not change the adapter already in use.
     */
    private ArrayList<AppBackup> appBackups;
    private int selectedBackupItemIndex;

    public void setOnRestoreBackupApprovalListener(
            OnRestoreBackupApproval onRestoreBackupApprovalListener) {
        this.onRestoreBackupApprovalListener = onRestoreBackupApprovalListener;
    }

    public void setAppBackups(ArrayList<AppBackup> appBackups) {
        this.appBackups = appBackups;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        // Both null and a list of size 0 take this branch: the user sees the no-backups message,
        // and the approval listener is never called. A list with even one backup goes to the else
        // branch.
        if (appBackups == null || appBackups != null && appBackups.size() == 0) {
            View infoView = LayoutInflater.from(activity).inflate(R.layout.dialog_info_dialog, null);
            builder.setView(infoView);

            TextView titleTv = (TextView)infoView.findViewById(R.id.dialog_info_title_tv);
            titleTv.setText(getString(R.string.information));

            TextView messageTv = (TextView)infoView.findViewById(R.id.dialog_info_message_tv);
            messageTv.setText(getString(R.string.restore_no_backups_found));

            Button okBtn = (Button)infoView.findViewById(R.id.dialog_info_ok_btn);
            okBtn.setText(getString(R.string.ok));
            okBtn.setOnClickListener((v)->{
                dismiss();
            });
        }
        else {
            View view = LayoutInflater.from(activity).inflate(R.layout.dialog_backup_list, null);
            builder.setView(view);

            RecyclerView rv = (RecyclerView)view.findViewById(R.id.dialog_backup_list_rv);
            rv.setLayoutManager(new LinearLayoutManager(activity));
            // setHasFixedSize lets the RecyclerView skip re-measuring itself when the adapter's
            // contents change.
            rv.setHasFixedSize(true);
            BackupsAdapter adapter = new BackupsAdapter(appBackups);
            rv.setAdapter(adapter);

            Button positiveBtn= (Button)view.findViewById(R.id.dialog_backup_positive_btn);
            positiveBtn.setText(getString(R.string.ok));
            positiveBtn.setOnClickListener((v)->{
                dismiss();
                if (onRestoreBackupApprovalListener != null) {
                    // The selection is read from the adapter when OK is clicked, after dismiss()
                    // has been requested, so the listener receives whatever the adapter reports as
                    // selected at that moment.
                    onRestoreBackupApprovalListener.onBackupRestoreApproved(adapter.getSelectedBackup());
                }
            });

            Button negativebtn= (Button)view.findViewById(R.id.dialog_backup_negative_btn);
            negativebtn.setText(getString(R.string.cancel));
            negativebtn.setOnClickListener((v)->{
                dismiss();
            });
        }
        return builder.create();
    }
}
