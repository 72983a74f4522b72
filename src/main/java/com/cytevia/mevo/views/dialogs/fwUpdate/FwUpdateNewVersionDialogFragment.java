/*
 * Shows a prompt that cannot be cancelled, with three buttons; each button closes the dialog and
 * then reports its choice to a listener. The host must call setFwUpdateNewVersionListener before
 * any button is tapped, because every click handler calls the listener directly. onCreateView
 * inflates the layout and binds the clicks, and onStart widens the window to full width.
 */
package com.cytevia.mevo.views.dialogs.fwUpdate;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;

public class FwUpdateNewVersionDialogFragment extends DialogFragment {

    private FwUpdateNewVersionListener fwUpdateNewVersionListener;

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // getDialog() can be null; in that case the window sizing is skipped. Otherwise the width
        // is set to MATCH_PARENT and the height to WRAP_CONTENT, replacing the narrower default
        // dialog width.
        if (dialog != null)
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fw_update_prompt, container, false);
        // Back presses and outside touches will not close the prompt, so the user has to choose
        // one of the three buttons.
        setCancelable(false);
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.dialog_fw_remind_week)
    protected void remindWeekBtn() {
        // The dialog is dismissed before the listener is told, in all three handlers, so the
        // listener's work runs while the prompt is already closing.
        dismiss();
        fwUpdateNewVersionListener.onRemintInWeek();
    }

    @OnClick(R.id.dialog_fw_remind_tomorrow)
    protected void remindTomorrowBtn() {
        dismiss();
        fwUpdateNewVersionListener.onRemindTommorow();
    }

    @OnClick(R.id.dialog_fw_proceed)
    protected void proceedBtn() {
        dismiss();
        fwUpdateNewVersionListener.onProceed();
    }

    public void setFwUpdateNewVersionListener(FwUpdateNewVersionListener fwUpdateNewVersionListener) {
        this.fwUpdateNewVersionListener = fwUpdateNewVersionListener;
    }


    public interface FwUpdateNewVersionListener {
        void onRemintInWeek();

        void onRemindTommorow();

        void onProceed();
    }
}
