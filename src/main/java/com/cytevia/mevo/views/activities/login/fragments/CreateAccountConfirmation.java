/*
 * A fragment that shows the account-created confirmation screen. Its start button reaches
 * onStartClick through ButterKnife's click binding, and the click is forwarded to the host
 * activity. The listener is set only when the host implements the nested interface.
 */
package com.cytevia.mevo.views.activities.login.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;

public class CreateAccountConfirmation extends Fragment {
    private CreateAccountConfirmationInterface mListener;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface is not rejected here; mListener simply
        // stays unassigned.
        if (context instanceof CreateAccountConfirmationInterface)
            mListener = (CreateAccountConfirmationInterface) context;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_account_create_confirmation, container, false);
        // Binds the fragment to the inflated view, which attaches the @OnClick handler below to
        // the start button.
        ButterKnife.bind(this, view);
        return view;
    }

    @OnClick(R.id.fragment_create_account_confirmation_start_btn)
    public void onStartClick() {
        mListener.onStartClick();
    }

    /**
     * Implemented by the host activity to learn that the user pressed start on the confirmation
     * screen.
     */
    public interface CreateAccountConfirmationInterface {
        void onStartClick();
    }
}
