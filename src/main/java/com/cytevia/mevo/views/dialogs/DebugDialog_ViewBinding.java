/*
 * Binds DebugDialog for ButterKnife. The constructor finds four required views in the inflated
 * layout, assigns the source button to the dialog's field, and gives each view a debouncing click
 * listener that calls the matching handler. It keeps every view so that unbind can detach the
 * listeners and drop all references, leaving the dialog's button field null.
 */
package com.cytevia.mevo.views.dialogs;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class DebugDialog_ViewBinding implements Unbinder {
    /**
     * Dialog that receives the bindings; set to null by unbind, which marks the bindings as
     * cleared.
     */
    private DebugDialog target;

    private View view7f0a0097;

    private View view7f0a0095;

    private View view7f0a0096;

    private View view7f0a0207;

    @UiThread
    public DebugDialog_ViewBinding(final DebugDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout, and the description string
        // appears in that error message.
        view = Utils.findRequiredView(source, R.id.dialog_debug_focus_band_mode, "field 'galriNixSource' and method 'onGalriNixSourceClick'");
        target.galriNixSource = Utils.castView(view, R.id.dialog_debug_focus_band_mode, "field 'galriNixSource'", Button.class);
        view7f0a0097 = view;
        // The debouncing listener ignores further clicks until the previous one has been handled
        // on the main thread, so a quick double tap runs the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onGalriNixSourceClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_debug_copy_database, "method 'copyDatabase'");
        view7f0a0095 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.copyDatabase();
            }
        });
        view = Utils.findRequiredView(source, R.id.dialog_debug_feedback_developer, "method 'onDeveloperFeedbackClick'");
        view7f0a0096 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDeveloperFeedbackClick();
            }
        });
        view = Utils.findRequiredView(source, R.id.generate_sessions, "method 'generateTestSessions'");
        view7f0a0207 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.generateTestSessions();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DebugDialog target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.galriNixSource = null;

        // Removing the listeners stops the views from holding the dialog through the anonymous
        // listeners, which capture the target.
        view7f0a0097.setOnClickListener(null);
        view7f0a0097 = null;
        view7f0a0095.setOnClickListener(null);
        view7f0a0095 = null;
        view7f0a0096.setOnClickListener(null);
        view7f0a0096 = null;
        view7f0a0207.setOnClickListener(null);
        view7f0a0207 = null;
    }
}
