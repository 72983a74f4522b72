/*
 * Shows a popup that cannot be cancelled, with an error title, a message and an OK button, using
 * the framework DialogFragment and an AlertDialog around a custom layout. newInstance puts the
 * message, a dismiss-only flag and the button label into arguments, and onCreateDialog reads them
 * back. By default OK finishes the hosting activity. In dismiss-only mode OK calls the listener,
 * or closes the dialog when there is no listener.
 */
package com.cytevia.mevo.views.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;

public class ErrorDialog extends DialogFragment {
	private static final String ARG_MESSAGE = "message";
	/**
	 * Argument key for the flag that chooses between closing only this dialog and finishing the
	 * activity.
	 */
	private static final String ARG_DISMISS = "dissmiss_only";
	public static final String ARG_BTN_TEXT = "btn_text";

	/**
	 * Not stored in arguments, so after recreation it is null and OK simply dismisses in
	 * dismiss-only mode.
	 */
	private OnErrorDialogDismiss listener;

	public ErrorDialog() {

	}

	public static ErrorDialog newInstance(String message) {
		return newInstance(message, false);
	}

	public static ErrorDialog newInstance(String message, boolean dismissOnly) {
		return newInstance(message, dismissOnly, null);
	}

	public static ErrorDialog newInstance(String message, boolean dismissOnly, OnErrorDialogDismiss listener) {
		ErrorDialog dialog = new ErrorDialog();

		Bundle args = new Bundle();
		args.putString(ARG_MESSAGE, message);
		args.putBoolean(ARG_DISMISS, dismissOnly);
		// The label is read from the application context at creation time.
		args.putString(ARG_BTN_TEXT, App.getCtx().getString(R.string.ok));
		dialog.listener = listener;
		dialog.setArguments(args);
		// Back presses and outside touches do not close it, so the OK button is the only way out.
		dialog.setCancelable(false);

		return dialog;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Use the Builder class for convenient dialog construction
		final Activity activity = getActivity();
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);

		// Get the layout inflater
		LayoutInflater inflater = LayoutInflater.from(activity);

		// Inflated with no parent because the AlertDialog supplies the window.
		View view = inflater.inflate(R.layout.dialog_info_dialog, null);
		builder.setView(view);

		TextView title = (TextView) view.findViewById(R.id.dialog_info_title_tv);
		title.setText(R.string.error);
		TextView message = (TextView) view.findViewById(R.id.dialog_info_message_tv);
		message.setText(getArguments().getString(ARG_MESSAGE));
		Button ok = (Button) view.findViewById(R.id.dialog_info_ok_btn);
		ok.setText(getArguments().getString(ARG_BTN_TEXT));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The flag defaults to false, so the one-argument newInstance makes OK finish the
				// activity.
				if (!getArguments().getBoolean(ARG_DISMISS)) {
					activity.finish();
				} else {
					if (listener != null) {
						// When a listener is set, the dialog does not dismiss itself, and closing
						// it is left to the listener.
						listener.errorDialogDismiss();
					} else {
						dismiss();
					}
				}
			}
		});

		return builder.create();
	}

	/**
	 * Callback used only in dismiss-only mode.
	 */
	public interface OnErrorDialogDismiss {
		void errorDialogDismiss();
	}
}
