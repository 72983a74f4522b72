/*
 * Lets the user choose which parts of a backup to restore through a multi-choice list, then hands
 * the matching modules to a listener. The caller supplies the available modules with
 * setBackupModulesList. onCreateDialog resets every checkbox to checked, and each tap updates the
 * boolean array. On OK, the dialog dismisses and filters the modules by type: the first checkbox
 * keeps Database and GalriNix modules, and the second keeps NewSettings modules. Cancel only
 * dismisses.
 */
package com.cytevia.mevo.views.dialogs.backup;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.cytevia.mevo.R;
import com.cytevia.mevo.backup.BackupModule;
import com.cytevia.mevo.backup.modules.Database;
import com.cytevia.mevo.backup.modules.GalriNix;
import com.cytevia.mevo.backup.modules.NewSettings;

import java.util.ArrayList;

public class RestoreSelectElementsDialogFragment extends DialogFragment {

    public interface RestoreSelectElementsListener {
        void OnOkClickModulesSelected(ArrayList<BackupModule> backupModules);
    }

    private RestoreSelectElementsListener listener;
    private ArrayList<BackupModule> backupModules;
    /**
     * There is one flag per entry of the backup_modules_list array, indexed the same way as the
     * checkboxes shown.
     */
    private boolean[] checkedModules;

    /**
     * Sizes the array from the string array so each list entry has a flag, and sets every flag
     * true so all entries start selected. It runs on every onCreateDialog call.
     */
    private void initializeCheckedArray() {
        int size = getResources().getStringArray(R.array.backup_modules_list).length;
        checkedModules = new boolean[size];
        for (int i = 0; i < size; i++) {
            checkedModules[i] = true;
        }
    }

    public void setListener(RestoreSelectElementsListener listener) {
        this.listener = listener;
    }

    public void setBackupModulesList(ArrayList<BackupModule> backupModules) {
        this.backupModules = backupModules;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        initializeCheckedArray();
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.restore_select_elements_dialog_title)
                .setMultiChoiceItems(R.array.backup_modules_list, checkedModules, new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                        checkedModules[which] = isChecked;
                    }
                });

        View buttonsView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_decision_buttons, null);
        builder.setView(buttonsView);

        Button positiveButton = (Button)buttonsView.findViewById(R.id.dialog_decision_buttons_positive_btn);
        positiveButton.setText(getString(R.string.ok));
        positiveButton.setOnClickListener((v) -> {
            dismiss();

            // With no module list, the listener is not called at all, not even with an empty list.
            if (this.backupModules == null)
                return;
            // For example, flags {true, false} with modules [NewSettings, Database, GalriNix] give
            // [Database, GalriNix], in input order. With both flags false, the listener gets an
            // empty list. Index 1 is read, so the string array needs at least two entries.
            ArrayList<BackupModule> module = new ArrayList<>();
            for (BackupModule backupModule : this.backupModules) {
                if (checkedModules[0]) {
                    if (backupModule instanceof Database)
                        module.add(backupModule);
                    else if (backupModule instanceof GalriNix)
                        module.add(backupModule);
                }
                if (checkedModules[1]) {
                    if (backupModule instanceof NewSettings)
                        module.add(backupModule);
                }
            }
            if (listener != null) {
                listener.OnOkClickModulesSelected(module);
            }
        });

        Button negativeButton = (Button)buttonsView.findViewById(R.id.dialog_decision_buttons_negative_btn);
        negativeButton.setText(getString(R.string.cancel));
        negativeButton.setOnClickListener((v)->{
            dismiss();
        });

        return builder.create();
    }
}
