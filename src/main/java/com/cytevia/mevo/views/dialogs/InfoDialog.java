/*
 * Shows a message dialog whose title, message and button label travel in the fragment's argument
 * bundle under the three KEY_ constants, so they survive recreation of the fragment. Every factory
 * goes through createWithArguments. Only the listener overload also stores a callback, which is a
 * plain field outside the bundle. onCreateView binds the views and fills in the text, onStart
 * sizes the window, and onDestroyView releases the bindings made in onCreateView.
 */
package com.cytevia.mevo.views.dialogs;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;

/**
 * The InfoDialog class handles the "info" dialog view that allows the caller to
 * set the title, information, and text of the dismissal button
 */
public class InfoDialog extends DialogFragment {

    /**
     * Bundle keys written by createWithArguments and read back in onCreateView.
     */
    public static final String KEY_TITLE_TEXT = "TITLE";
    public static final String KEY_MESSAGE_TEXT = "MESSAGE";
    public static final String KEY_BUTTON_TEXT = "BUTTON";

    // Listener notified when the dialog's button is clicked
    public interface InfoDialogInterface {
        void onNavigateBtnClick();
    }

    /**
     * Set only by the listener overload of newInstance and null otherwise. It is held in memory,
     * outside the arguments bundle.
     */
    private InfoDialogInterface mListener;

    @BindView(R.id.dialog_info_title_tv) TextView mTitleTv;
    @BindView(R.id.dialog_info_message_tv) TextView mMessageTv;
    @BindView(R.id.dialog_info_ok_btn) Button okBtn;

    /**
     * Holds the Unbinder returned in onCreateView so onDestroyView can release those same
     * bindings.
     */
    Unbinder unbinder;

    public static InfoDialog newInstance(String titleText, String messagetext) {
        // The default label comes from R.string.ok through App.getCtx(), since a static factory
        // has no fragment context of its own.
        return createWithArguments(titleText, messagetext, App.getCtx().getString(R.string.ok));
    }

    public static InfoDialog newInstance(String titleText, String messagetext, String buttonText) {
        return createWithArguments(titleText, messagetext, buttonText);
    }

    public static InfoDialog newInstance(String titleText, String messagetext, InfoDialogInterface listener) {
        InfoDialog fragment = createWithArguments(titleText, messagetext, App.getCtx().getString(R.string.ok));
        fragment.mListener = listener;
        return fragment;
    }

    @NonNull
    private static InfoDialog createWithArguments(String titleText, String messagetext, String buttonText) {
        InfoDialog fragment = new InfoDialog();
        Bundle args = new Bundle();

        args.putString(KEY_TITLE_TEXT, titleText);
        args.putString(KEY_MESSAGE_TEXT, messagetext);
        args.putString(KEY_BUTTON_TEXT, buttonText);

        fragment.setArguments(args);
        return fragment;
    }

    // Inflate the layout and fill in the title, message and button text
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_info_dialog, container, false);
        unbinder = ButterKnife.bind(this, v);

        // getArguments() is non-null because every instance comes from createWithArguments above.
        mTitleTv.setText(getArguments().getString(KEY_TITLE_TEXT));
        mMessageTv.setText(getArguments().getString(KEY_MESSAGE_TEXT));
        okBtn.setText(getArguments().getString(KEY_BUTTON_TEXT));

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }

        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;

        // Fill the width and wrap the height
        dialog.getWindow().setLayout(width, height);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must follow the bind in onCreateView; calling unbind twice on the same Unbinder throws
        // IllegalStateException.
        unbinder.unbind();
    }

    // When the button is clicked
    @OnClick(R.id.dialog_info_ok_btn)
    public void onDismissClick() {
        // Dismissal is requested before the listener runs. With no listener, the click only closes
        // the dialog.
        dismiss();

        if (mListener != null) {
            mListener.onNavigateBtnClick();
        }
    }

}
