/*
 * Presents a full-screen white dialog with a single OK button. Pressing it dismisses the dialog
 * and then notifies an optional close listener. newInstance attaches an empty argument bundle. The
 * listener lives only in a field set through setCloseListener.
 */
package com.cytevia.mevo.views.dialogs;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;

public class HitTypeTurnOffDialog extends DialogFragment{

    /**
     * Null until setCloseListener is called; onOkClick checks for that before notifying.
     */
    private HitTypeTurnOffDialogCloseListener closeListener;

    public static HitTypeTurnOffDialog newInstance() {
        Bundle bundle = new Bundle();

        HitTypeTurnOffDialog dialog = new HitTypeTurnOffDialog();
        dialog.setArguments(bundle);

        return dialog;
    }

    public void setCloseListener(HitTypeTurnOffDialogCloseListener listener) {
        closeListener = listener;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_turn_off_hit_type, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @OnClick(R.id.dialog_turn_off_hit_type_ok)
    public void onOkClick() {
        // Dismissal is requested first, so the listener runs after the dialog has been asked to
        // close.
        dismiss();

        if (closeListener != null) {
            closeListener.onHitTypeTurnOffDialogClose();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires getDialog() to be non-null, meaning the fragment is shown as a dialog. The
        // window then gets a white background and fills the screen in both directions.
        final Window window = getDialog().getWindow();
        window.getAttributes();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Implemented by whoever wants to react after OK closes the dialog.
     */
    public interface HitTypeTurnOffDialogCloseListener {
        void onHitTypeTurnOffDialogClose();
    }
}
