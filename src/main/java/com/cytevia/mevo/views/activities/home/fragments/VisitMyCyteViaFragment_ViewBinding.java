/*
 * Holds the fragment and its logo view from construction until unbind, which clears the click
 * listener.
 */
package com.cytevia.mevo.views.activities.home.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

/**
 * Connects the logo view's click to VisitMyCyteViaFragment.onLogoClick. Rapid repeat clicks
 * are ignored.
 */
public class VisitMyCyteViaFragment_ViewBinding implements Unbinder {
    /**
     * Null after unbind, so a second unbind throws IllegalStateException.
     */
    private VisitMyCyteViaFragment target;

    private View view7f0a0206;

    @UiThread
    public VisitMyCyteViaFragment_ViewBinding(VisitMyCyteViaFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.fragment_visit_my_fs_logo, "method 'onLogoClick'");
        view7f0a0206 = view;
        // The listener calls the constructor's parameter, not the field, so clearing the field
        // does not stop it; only removing the listener in unbind does.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onLogoClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        // Detaching the listener releases the fragment it holds.
        view7f0a0206.setOnClickListener(null);
        view7f0a0206 = null;
    }
}
