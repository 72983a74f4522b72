/*
 * Asks the user to confirm a restore with a yes/no dialog on the shared decision layout. Yes
 * dismisses the dialog and then calls onRestorePromptOkClick on the listener set through the
 * setter, when one exists. No calls lockScreenOrientation(false) on the host if it is a
 * BaseActivity, then dismisses without notifying the listener. The flow matches the backup
 * confirmation dialog; only the message and the callback differ.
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
import com.cytevia.mevo.base.BaseActivity;

public class RestorePromptSureDialogFragment extends DialogFragment {
    public interface RestorePromptOkClick {
        void onRestorePromptOkClick();
    }

    /**
     * This field is optional and is checked for null at click time, so setting it after the dialog
     * is shown but before the click still works.
     */
    private RestorePromptOkClick restorePromptOkClickListener;

    public void setRestorePromptOkClickListener(
            RestorePromptOkClick restorePromptOkClickListener) {
        this.restorePromptOkClickListener = restorePromptOkClickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_decision, null);
        builder.setView(view);

        TextView titleTv = (TextView)view.findViewById(R.id.dialog_decision_title_tv);
        titleTv.setText(getString(R.string.information));

        TextView messageTv = (TextView)view.findViewById(R.id.dialog_decision_message_tv);
        messageTv.setText(getString(R.string.restore_dialog_sure));

        Button positiveBtn= (Button)view.findViewById(R.id.dialog_decision_positive_btn);
        positiveBtn.setText(getString(R.string.yes));
        positiveBtn.setOnClickListener((v)->{
            dismiss();
            if (restorePromptOkClickListener != null) {
                restorePromptOkClickListener.onRestorePromptOkClick();
            }
        });

        Button negativeBtn= (Button)view.findViewById(R.id.dialog_decision_negative_btn);
        negativeBtn.setText(getString(R.string.no));
        negativeBtn.setOnClickListener((v)->{
            // The orientation call comes before dismiss(); a host that is not a BaseActivity only
            // sees the dialog close.
            if (activity instanceof BaseActivity) {
                ((BaseActivity) activity).lockScreenOrientation(false);
            }
            dismiss();
        });

        return builder.create();
    }
}
