/*
 * Connects DeviceSelectFragment's progress bar, refresh button and device list to views by id,
 * sends refresh-button clicks to onRefreshClick, and clears all of it on unbind. The button is the
 * only view with a listener, so it is the only one also kept in view7f0a0132.
 */
package com.cytevia.mevo.views.activities.settings.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class DeviceSelectFragment_ViewBinding implements Unbinder {
  private DeviceSelectFragment target;

  private View view7f0a0132;

  @UiThread
  public DeviceSelectFragment_ViewBinding(final DeviceSelectFragment target, View source) {
    this.target = target;

    View view;
    // Throws when the id is missing or the view is not a ProgressBar; the quoted text names the
    // field in the error.
    target.progressIndicator = Utils.findRequiredViewAsType(source, R.id.fragment_device_select_refresh_indicator, "field 'progressIndicator'", ProgressBar.class);
    // The button view is fetched once, then cast for the field and kept for its click listener.
    view = Utils.findRequiredView(source, R.id.fragment_device_select_refresh_btn, "field 'refreshBtn' and method 'onRefreshClick'");
    target.refreshBtn = Utils.castView(view, R.id.fragment_device_select_refresh_btn, "field 'refreshBtn'", Button.class);
    view7f0a0132 = view;
    // Debouncing keeps a rapid double tap from starting two scans.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRefreshClick();
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.fragment_device_select_device_list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceSelectFragment target = this.target;
    // A second unbind throws because target has already been nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressIndicator = null;
    target.refreshBtn = null;
    target.recyclerView = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    view7f0a0132.setOnClickListener(null);
    view7f0a0132 = null;
  }
}
