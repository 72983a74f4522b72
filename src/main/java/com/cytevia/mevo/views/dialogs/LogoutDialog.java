/*
 * Asks the user to confirm logging out and, on confirmation, wipes the stored login state and
 * restarts the app from its launch activity. ButterKnife binds the two buttons when the view is
 * inflated, and onViewCreated then sets their labels. onStart stretches the dialog window to full
 * width. The cancel button only dismisses the dialog, while the confirm button resets
 * AccountSettings, signs out of Facebook, clears the webservice user and restarts its token
 * manager before relaunching.
 */
package com.cytevia.mevo.views.dialogs;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.login.LoginManager;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;

public class LogoutDialog extends DialogFragment {

    @BindView(R.id.view_negative_btn) Button negativeBtn;
    @BindView(R.id.view_positive_btn) Button positiveBtn;

    /**
     * Takes no parameters, so the arguments Bundle stays empty.
     */
    public static LogoutDialog newInstance() {
        Bundle args = new Bundle();
        LogoutDialog logoutDialog = new LogoutDialog();
        logoutDialog.setArguments(args);
        return logoutDialog;
    }

    @Nullable @Override public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_logout, container, false);
        ButterKnife.bind(this, view);

        return view;
    }

    @Override public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        // getDialog() is null when the fragment is shown embedded rather than as a dialog, so the
        // resize is skipped then; the window exists by onStart, which is why the layout is set
        // here.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        negativeBtn.setText(getString(R.string.cancel));
        positiveBtn.setText(getString(R.string.logout));
    }

    @OnClick(R.id.view_negative_btn)
    protected void onNegativeClick() {
        dismiss();
    }

    @OnClick(R.id.view_positive_btn)
    protected void onPositiveClick() {
        // Every reset happens before the relaunch, so the new task starts with the logged-out
        // state: not logged, player id 0, no token error, club 0.
        AccountSettings.setIsLogged(false);
        AccountSettings.setLoggedPlayerId(0L);
        AccountSettings.setTokenError(false);
        AccountSettings.setCurrentSelectedClub(0L);
        disconnectFromFacebook();

        App.getWebserviceMethods().setCurrentLoggedUser(null);
        App.getWebserviceMethods().restartTokenManager();

        // The current activity finishes first, then the launcher intent runs with CLEAR_TOP and
        // CLEAR_TASK so the app restarts in a fresh task with no back stack.
        getActivity().finish();
        Intent launchIntent = getContext().getPackageManager().getLaunchIntentForPackage(getContext().getPackageName());

        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        launchIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(launchIntent);
    }

    private void disconnectFromFacebook() {
        LoginManager.getInstance().logOut();
    }
}
