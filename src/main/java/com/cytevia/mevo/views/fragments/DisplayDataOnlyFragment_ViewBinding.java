/*
 * Fills the fragment's widget, grid and container fields from its layout by id, checking each
 * against its expected type, and nulls them on unbind. A missing id or a view of the wrong type
 * throws, with a message naming the field.
 */
package com.cytevia.mevo.views.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.galrinix.views.widget.MevoGalriNixWidget;
import com.cytevia.mevo.R;
import com.cytevia.mevo.views.widgets.GridView;

public class DisplayDataOnlyFragment_ViewBinding implements Unbinder {
  private DisplayDataOnlyFragment target;

  @UiThread
  public DisplayDataOnlyFragment_ViewBinding(DisplayDataOnlyFragment target, View source) {
    this.target = target;

    target.galriNixView = Utils.findRequiredViewAsType(source, R.id.fragment_display_data_only_focus_band, "field 'galriNixView'", MevoGalriNixWidget.class);
    target.gridView = Utils.findRequiredViewAsType(source, R.id.fragment_display_data_only_grid, "field 'gridView'", GridView.class);
    target.container = Utils.findRequiredViewAsType(source, R.id.fragment_display_data_container, "field 'container'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DisplayDataOnlyFragment target = this.target;
    // Only one unbind is allowed; the next call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields releases the views from the fragment after unbind.
    target.galriNixView = null;
    target.gridView = null;
    target.container = null;
  }
}
