/*
 * Two-button confirmation built on the framework DialogFragment. newInstance stores the title,
 * message and button labels in the arguments bundle and keeps the callback in a field, and
 * onCreateDialog reads those values into a custom layout. Either button reports to the callback,
 * when one is set, and then dismisses. Screen orientation is locked from creation and on every
 * resume, and released on pause.
 */
package com.cytevia.mevo.views.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytevia.mevo.R;

/**
 * Dialog with positive and negative buttons
 */
public class DecisionDialog extends DialogFragment implements View.OnClickListener {

    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_POSITIVE_TEXT = "positive";
    public static final String KEY_NEGATIVE_TEXT = "negative";
    /**
     * The callback is kept only in this field, not in the bundle, so a dialog the system recreates
     * after a configuration or process change has it null, and its buttons just dismiss.
     */
    private DecisionDialogInterface mListener;

    /**
     * Null strings are stored as they are, and TextView shows them as empty text.
     */
    public static DecisionDialog newInstance(String title, String message, String positiveText,
                                             String negativeText, DecisionDialogInterface listener) {
        DecisionDialog dialog = new DecisionDialog();

        Bundle bundle = new Bundle();
        bundle.putString(KEY_TITLE, title);
        bundle.putString(KEY_MESSAGE, message);
        bundle.putString(KEY_POSITIVE_TEXT, positiveText);
        bundle.putString(KEY_NEGATIVE_TEXT, negativeText);

        dialog.setArguments(bundle);
        dialog.mListener = listener;
        return dialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        lockScreenOrientation(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity activity = getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated without a parent because the AlertDialog wraps the view in its own container.
        View view = inflater.inflate(R.layout.dialog_decision, null);
        builder.setView(view);

        TextView title = (TextView) view.findViewById(R.id.dialog_decision_title_tv);
        title.setText(getArguments().getString(KEY_TITLE));

        TextView message = (TextView) view.findViewById(R.id.dialog_decision_message_tv);
        message.setText(getArguments().getString(KEY_MESSAGE));

        Button positiveBtn = (Button) view.findViewById(R.id.dialog_decision_positive_btn);
        positiveBtn.setText(getArguments().getString(KEY_POSITIVE_TEXT));
        positiveBtn.setOnClickListener(this);

        Button negativeBtn = (Button) view.findViewById(R.id.dialog_decision_negative_btn);
        negativeBtn.setText(getArguments().getString(KEY_NEGATIVE_TEXT));
        negativeBtn.setOnClickListener(this);

        return builder.create();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Locks the orientation again when the dialog comes back after a pause.
        lockScreenOrientation(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Releasing the lock on pause lets the activity rotate while the dialog is not in the
        // foreground.
        lockScreenOrientation(false);
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by view id, and any other id is ignored; the callback runs before
        // dismiss.
        switch (v.getId()) {
            case R.id.dialog_decision_positive_btn:
                if (mListener != null) mListener.onPositiveClick();
                dismiss();
                break;
            case R.id.dialog_decision_negative_btn:
                if (mListener != null) mListener.onNegativeClick();
                dismiss();
                break;
        }
    }

    /**
     * LOCKED keeps the current orientation, and UNSPECIFIED replaces whatever the activity had
     * requested before. The fragment must be attached, since getActivity is dereferenced.
     */
    private void lockScreenOrientation(boolean lock) {
        if (lock) {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LOCKED);
        } else {
            getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Callback for the two buttons, called from onClick on the UI thread once per click, just
     * before the dialog dismisses.
     */
    public interface DecisionDialogInterface {
        void onPositiveClick();
        void onNegativeClick();
    }
}
