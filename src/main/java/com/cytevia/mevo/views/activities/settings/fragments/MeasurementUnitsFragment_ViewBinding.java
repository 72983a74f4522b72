/*
 * Wires a MeasurementUnitsFragment to its inflated layout. The constructor looks up ten text views
 * and five clickable rows by resource id and stores them in the fragment's fields. It also gives
 * each row, and a create-custom-unit view, a click listener that forwards to a handler on the
 * fragment. Each clickable view is also kept in a field here so that unbind can later detach its
 * listener. unbind may run only once after construction, and it clears both the fragment's fields
 * and the listeners.
 */
package com.cytevia.mevo.views.activities.settings.fragments;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class MeasurementUnitsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null value to detect a second call.
   */
  private MeasurementUnitsFragment target;

  /**
   * Views whose listeners this object set, held only so unbind can remove those listeners.
   */
  private View view7f0a01da;

  private View view7f0a01dd;

  private View view7f0a01e0;

  private View view7f0a01d7;

  private View view7f0a01d4;

  private View view7f0a01d2;

  /**
   * Each required lookup throws if the id is missing from source, naming the field or method from
   * its description string. A layout lacking any of these ids therefore fails here instead of
   * leaving a null field.
   */
  @UiThread
  public MeasurementUnitsFragment_ViewBinding(final MeasurementUnitsFragment target, View source) {
    this.target = target;

    View view;
    // Text views are only cast and stored; just the rows below also get listeners.
    target.imperialTv = Utils.findRequiredViewAsType(source, R.id.fragment_measurement_units_imperial_tv, "field 'imperialTv'", TextView.class);
    target.imperialDescTv = Utils.findRequiredViewAsType(source, R.id.fragment_measurement_units_imperial_desc_tv, "field 'imperialDescTv'", TextView.class);
    target.metricTv = Utils.findRequiredViewAsType(source, R.id.fragment_measurement_units_metric_tv, "field 'metricTv'", TextView.class);
    target.metricDescTv = Utils.findRequiredViewAsType(source, R.id.fragment_measurement_units_metric_desc_tv, "field 'metricDescTv'", TextView.class);
    target.scientificTv = Utils.findRequiredViewAsType(source, R.id.fragment_measurement_units_scientific_tv, "field 'scientificTv'", TextView.class);
    target.scientificDescTv = Utils.findRequiredViewAsType(source, R.id.fragment_measurement_units_scientific_desc_tv, "field 'scientificDescTv'", TextView.class);
    target.euTv = Utils.findRequiredViewAsType(source, R.id.fragment_measurement_units_eu_tv, "field 'euTv'", TextView.class);
    target.euDescTv = Utils.findRequiredViewAsType(source, R.id.fragment_measurement_units_eu_desc_tv, "field 'euDescTv'", TextView.class);
    target.customTv = Utils.findRequiredViewAsType(source, R.id.fragment_measurement_units_custom_tv, "field 'customTv'", TextView.class);
    target.customDescTv = Utils.findRequiredViewAsType(source, R.id.fragment_measurement_units_custom_desc_tv, "field 'customDescTv'", TextView.class);
    // Rows are found first as a plain View so that the same reference can be cast into the
    // RelativeLayout field and also kept for unbind.
    view = Utils.findRequiredView(source, R.id.fragment_measurement_units_imperial_row, "field 'imperialRow' and method 'onImperialClick'");
    target.imperialRow = Utils.castView(view, R.id.fragment_measurement_units_imperial_row, "field 'imperialRow'", RelativeLayout.class);
    view7f0a01da = view;
    // The debouncing listener drops a click that arrives while a previous one is still being
    // handled, so a quick double tap calls onImperialClick once. The anonymous class captures
    // target, which is why unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onImperialClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_measurement_units_metric_row, "field 'metricRow' and method 'onMetricClick'");
    target.metricRow = Utils.castView(view, R.id.fragment_measurement_units_metric_row, "field 'metricRow'", RelativeLayout.class);
    view7f0a01dd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMetricClick();
      }
    });
    // The field is scientificRow, but its click calls onHybridClick, as the description string
    // states.
    view = Utils.findRequiredView(source, R.id.fragment_measurement_units_scientific_row, "field 'scientificRow' and method 'onHybridClick'");
    target.scientificRow = Utils.castView(view, R.id.fragment_measurement_units_scientific_row, "field 'scientificRow'", RelativeLayout.class);
    view7f0a01e0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHybridClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_measurement_units_eu_row, "field 'euRow' and method 'onEUClick'");
    target.euRow = Utils.castView(view, R.id.fragment_measurement_units_eu_row, "field 'euRow'", RelativeLayout.class);
    view7f0a01d7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEUClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_measurement_units_custom_row, "field 'customRow' and method 'onCustomClick'");
    target.customRow = Utils.castView(view, R.id.fragment_measurement_units_custom_row, "field 'customRow'", RelativeLayout.class);
    view7f0a01d4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCustomClick();
      }
    });
    // This view only gets a listener; the fragment has no field for it, so view7f0a01d2 is the
    // only reference to it here.
    view = Utils.findRequiredView(source, R.id.fragment_measurement_units_create_custom_unit, "method 'onCreateCustomUnitClick'");
    view7f0a01d2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onCreateCustomUnitClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies target into a local before nulling the field, so a second unbind sees null and throws
    // instead of clearing twice.
    MeasurementUnitsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields keeps it from holding views of a layout that is being torn
    // down.
    target.imperialTv = null;
    target.imperialDescTv = null;
    target.metricTv = null;
    target.metricDescTv = null;
    target.scientificTv = null;
    target.scientificDescTv = null;
    target.euTv = null;
    target.euDescTv = null;
    target.customTv = null;
    target.customDescTv = null;
    target.imperialRow = null;
    target.metricRow = null;
    target.scientificRow = null;
    target.euRow = null;
    target.customRow = null;

    // Removing each listener breaks the link from the view back to the fragment through the
    // captured target. Every view field is then nulled, so after unbind this object holds no
    // views.
    view7f0a01da.setOnClickListener(null);
    view7f0a01da = null;
    view7f0a01dd.setOnClickListener(null);
    view7f0a01dd = null;
    view7f0a01e0.setOnClickListener(null);
    view7f0a01e0 = null;
    view7f0a01d7.setOnClickListener(null);
    view7f0a01d7 = null;
    view7f0a01d4.setOnClickListener(null);
    view7f0a01d4 = null;
    view7f0a01d2.setOnClickListener(null);
    view7f0a01d2 = null;
  }
}
