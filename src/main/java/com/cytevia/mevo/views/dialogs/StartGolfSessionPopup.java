/*
 * Shows a dialog that asks for a session name and reports it to the hosting activity. The name
 * field is prefilled with the current time in the session-name format, or with the saved text when
 * the fragment is recreated. On start, a non-empty name is passed to the listener. An empty name
 * instead opens an information dialog, and this dialog stays open. Views are bound with Butter
 * Knife in onCreateView and released in onDestroyView.
 */
package com.cytevia.mevo.views.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.utils.DateUtils;
import com.cytevia.mevo.views.widgets.RowEditText;

import java.util.Date;

public class StartGolfSessionPopup extends DialogFragment {

    /**
     * Bundle key under which the typed name survives configuration changes.
     */
    public static final String KEY_SESSION_NAME = "SESSION_NAME";

    @BindView(R.id.dialog_start_golf_session_name)
    RowEditText sessionNameRow;

    /**
     * Stays null unless the host context implements the interface, and in that case start clicks
     * with a valid name do nothing.
     */
    private StartGolfSessionPopup.StartGolfSessionPopupInterface mListener;

    private Unbinder unbinder;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof StartGolfSessionPopup.StartGolfSessionPopupInterface) {
            mListener = (StartGolfSessionPopup.StartGolfSessionPopupInterface) context;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog can be null when the fragment is not shown as a dialog. When it exists, its
        // window is stretched to full width here, once the window has been created.
        Dialog dialog = getDialog();
        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.dialog_start_golf_session, container, false);

        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // onActivityCreated runs after onCreateView, so sessionNameRow is already bound here.
        sessionNameRow.setTitle(getString(R.string.session_name));

        // A saved bundle without the name key falls back to the same current-time default as a
        // first launch.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(KEY_SESSION_NAME)) {
                sessionNameRow.setValue(savedInstanceState.getString(KEY_SESSION_NAME));
            } else {
                sessionNameRow.setValue(DateUtils.sessionNameDateFormat.format(new Date(System.currentTimeMillis())));
            }
        } else {
            sessionNameRow.setValue(DateUtils.sessionNameDateFormat.format(new Date(System.currentTimeMillis())));
        }

        // Runs every time the activity is created, including after recreation.
        App.openWearApplication();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putString(KEY_SESSION_NAME, sessionNameRow.getValue());
    }

    @OnClick(R.id.dialog_start_golf_session_start)
    public void onSessionStartClick() {
        // The listener is only notified when the name has at least one character, and the dialog
        // itself is not dismissed here.
        if (sessionNameRow.getValue().length() > 0) {
            if (mListener != null) {
                mListener.onStartGolfSession(sessionNameRow.getValue());
            }
        } else {
            // Shown through the child fragment manager so it is tied to this dialog fragment.
            InfoDialog infoDialog = InfoDialog.newInstance(getString(R.string.information), getString(R.string.empty_session_name));

            infoDialog.show(getChildFragmentManager(), null);
        }
    }

    @OnClick(R.id.dialog_start_golf_session_cancel)
    public void onCancelClick() {
        dismiss();
    }

    /**
     * Interface for getting results from dialog.
     */
    public interface StartGolfSessionPopupInterface {
        void onStartGolfSession(String sessionName);
    }
}
