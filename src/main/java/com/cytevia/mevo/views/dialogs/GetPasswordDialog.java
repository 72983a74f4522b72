/*
 * Asks the user for a password under a given title and message, and passes the text to a
 * DialogDecisionInterface once ValidationHelper accepts its length. While the dialog is resumed,
 * the activity's orientation is pinned to its current portrait or landscape state. On pause it is
 * released to full sensor rotation. The title and message travel in arguments, but the callback is
 * a plain field that is not restored, so both click handlers check it for null.
 */
package com.cytevia.mevo.views.dialogs;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;
import com.cytevia.mevo.utils.ValidationHelper;
import com.cytevia.mevo.views.dialogs.interfaces.DialogDecisionInterface;
import com.google.android.material.textfield.TextInputLayout;

public class GetPasswordDialog extends DialogFragment {

	@BindView(R.id.dialogGetPassword_title_tv)
	TextView titleTv;

	@BindView(R.id.dialogGetPassword_message_tv)
	TextView messageTv;

	@BindView(R.id.dialogGetPassword_et)
	EditText passwordEt;

	@BindView(R.id.dialogGetPassword_til)
	TextInputLayout passwordTIL;

	private DialogDecisionInterface decisionInterface;

	/**
	 * Argument keys shared by newInstance and onCreateView.
	 */
	private static String TITLE = "title";
	private static String MESSAGE = "message";

	public GetPasswordDialog() {
	}

	public static GetPasswordDialog newInstance(String title, String message, DialogDecisionInterface decisionInterface) {
		GetPasswordDialog dialog = new GetPasswordDialog();

		Bundle args = new Bundle();
		args.putString(TITLE, title);
		args.putString(MESSAGE, message);
		dialog.setArguments(args);

		dialog.decisionInterface = decisionInterface;
		return dialog;
	}

	@Override
	public void onResume() {

		super.onResume();

		// Lock the current orientation while the dialog is shown
		new Handler(Looper.myLooper()).post(() -> {
			// Runs on a later pass of the message loop. Any orientation other than portrait,
			// undefined included, is locked as landscape.
			if (getActivity().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Releases the lock taken in onResume, so the screen can rotate again after the dialog
		// pauses or closes.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
	}

	@Nullable
	@Override
	public View onCreateView(final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.dialog_get_password, container, false);
		ButterKnife.bind(this, view);

		// Relies on newInstance having set the arguments. A fragment built with the bare
		// constructor has none.
		String title = getArguments().getString(TITLE);
		String message = getArguments().getString(MESSAGE);

		titleTv.setText(title);
		messageTv.setText(message);

		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		Dialog dialog = getDialog();
		int width = ViewGroup.LayoutParams.MATCH_PARENT;
		int height = ViewGroup.LayoutParams.WRAP_CONTENT;
		// Stretches the dialog window to full width when a dialog exists.
		if (dialog != null) {
			dialog.getWindow().setLayout(width, height);
		}
	}

	@OnClick(R.id.dialogGetPassword_btn2)
	protected void onPositiveClick() {
		// A password that fails the length check shows the error on the input layout and keeps the
		// dialog open.
		if (ValidationHelper.isPasswordLength(passwordEt.getText().toString())) {
			if (decisionInterface != null) {
				decisionInterface.onYes(passwordEt.getText().toString());
			}
			// The dialog closes on a valid password even when no callback is set.
			dismiss();
		} else {
			passwordTIL.setError(getString(R.string.password_to_short));
		}
	}

	@OnClick(R.id.dialogGetPassword_btn1)
	protected void onNegativeClick() {
		// The cancel callback, when one is set, fires before dismissal.
		if (decisionInterface != null) {
			decisionInterface.onNo();
		}
		dismiss();
	}

}
