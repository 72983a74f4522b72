/*
 * Shows a full-screen dialog with three hit-type buttons (ground ball, fly ball, line drive) and a
 * fourth button whose role depends on a flag set at creation. Each click first dismisses the
 * dialog, then reports the choice to the optional HitTypeDialogListener, and finally tells the
 * optional close listener whether the fourth button was the one pressed. Instances come from
 * newInstance, which keeps the listener and flag in plain fields rather than in the fragment's
 * arguments Bundle.
 */
package com.cytevia.mevo.views.activities.movieRecording;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.mevo.R;

public class HitTypeDialog extends DialogFragment {
    private HitTypeDialogListener listener;
    private boolean showCancel;
    private HitTypeDialogCloseListener onCloseListener;

    @BindView(R.id.dialog_select_hit_type_don_t_show)
    Button donTShowBtn;

    /**
     * Passes showCancel false, so the fourth button keeps its layout label and records the "don't
     * show" preference when clicked.
     */
    public static HitTypeDialog newInstance(HitTypeDialogListener listener) {
        return newInstance(listener, false);
    }

    /**
     * The listener may be null, because every click handler checks it before calling it.
     */
    public static HitTypeDialog newInstance(HitTypeDialogListener listener, boolean showCancel) {
        HitTypeDialog dialog = new HitTypeDialog();
        dialog.listener = listener;
        dialog.showCancel = showCancel;
        return dialog;
    }

    /**
     * This is optional, and when it is unset a click only dismisses the dialog and notifies the
     * hit listener.
     */
    public void setOnCloseListener(HitTypeDialogCloseListener onCloseListener) {
        this.onCloseListener = onCloseListener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_select_hit_type, container, false);
        // Binds donTShowBtn and the four click handlers through HitTypeDialog_ViewBinding, and
        // must happen before onViewCreated reads donTShowBtn.
        ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // In cancel mode the fourth button is relabelled, and its click then skips
        // turnOnDonTShowHitTypeDialog (see onDonTShowClick).
        if (showCancel) {
            donTShowBtn.setText(R.string.cancel);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // Stretches the window to fill the screen each time the fragment starts, and is skipped
        // when the fragment has no dialog.
        if (dialog != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Window window = getDialog().getWindow();
        window.getAttributes();
        // The white background combined with MATCH_PARENT on both axes makes the dialog cover the
        // whole screen instead of showing a framed popup.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @OnClick(R.id.dialog_select_hit_type_ground_ball_btn)
    public void onGroundBallClick() {
        // Dismissal is requested before any callback, so listeners always run with the dialog
        // already closing.
        dismiss();
        if (listener != null) {
            listener.tagAsGroundBall();
        }

        if (onCloseListener != null) {
            // False tells the close listener that a hit type was chosen rather than the fourth
            // button.
            onCloseListener.onCloseHitTypeDialog(false);
        }
    }

    @OnClick(R.id.dialog_select_hit_type_fly_ball_btn)
    public void onFlyBallClick() {
        dismiss();
        if (listener != null) {
            listener.tagAsFlyBall();
        }

        if (onCloseListener != null) {
            onCloseListener.onCloseHitTypeDialog(false);
        }
    }

    @OnClick(R.id.dialog_select_hit_type_line_drive_btn)
    public void onLineDriveClick() {
        dismiss();
        if (listener != null) {
            listener.tagAsLineDrive();
        }

        if (onCloseListener != null) {
            onCloseListener.onCloseHitTypeDialog(false);
        }
    }

    @OnClick(R.id.dialog_select_hit_type_don_t_show)
    public void onDonTShowClick() {
        dismiss();
        if (listener != null) {
            // The "don't show" preference is recorded only when the button is not acting as
            // Cancel, and as Cancel it just closes the dialog.
            if (!showCancel)
                listener.turnOnDonTShowHitTypeDialog();
        }

        if (onCloseListener != null) {
            // True is reported whether the button read "don't show" or Cancel.
            onCloseListener.onCloseHitTypeDialog(true);
        }
    }

    /**
     * Gets the chosen hit type, and gets turnOnDonTShowHitTypeDialog only from the fourth button
     * in non-cancel mode.
     */
    public interface HitTypeDialogListener {
        void tagAsGroundBall();
        void tagAsFlyBall();
        void tagAsLineDrive();
        void turnOnDonTShowHitTypeDialog();
    }

    /**
     * dontShowAgain is true only when the fourth button closed the dialog.
     */
    public interface HitTypeDialogCloseListener {
        void onCloseHitTypeDialog(boolean dontShowAgain);
    }
}
