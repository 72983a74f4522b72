/*
 * Binds a PitchingResultsFragment to its inflated layout. The constructor finds the required
 * pitching header checkbox, two unit labels, the record list and the summary footer, stores them
 * in the fragment's fields, and sends checkbox changes to onSelectAll. unbind nulls those fields
 * and removes the checkbox listener, and throws IllegalStateException if it is called again.
 */
package com.cytevia.mevo.views.activities.history.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.widgets.TableSummaryFooter;

public class PitchingResultsFragment_ViewBinding implements Unbinder {
  private PitchingResultsFragment target;

  /**
   * Keeps the checkbox so unbind can remove its listener after the fragment's selectAllCb field
   * has been cleared.
   */
  private View view7f0a03c3;

  @UiThread
  public PitchingResultsFragment_ViewBinding(final PitchingResultsFragment target, View source) {
    this.target = target;

    View view;
    // Fails with an error naming this description when the layout has no such id, so a missing
    // checkbox shows up at bind time.
    view = Utils.findRequiredView(source, R.id.view_table_pitching_header_select_all_cb, "field 'selectAllCb' and method 'onSelectAll'");
    target.selectAllCb = Utils.castView(view, R.id.view_table_pitching_header_select_all_cb, "field 'selectAllCb'", CheckBox.class);
    view7f0a03c3 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only the new checked state reaches the fragment; onSelectAll then marks every row to
        // match.
        target.onSelectAll(checked);
      }
    });
    target.pitchUnitTv = Utils.findRequiredViewAsType(source, R.id.view_table_pitching_header_pitch_unit_tv, "field 'pitchUnitTv'", TextView.class);
    target.spinUnitTv = Utils.findRequiredViewAsType(source, R.id.view_table_pitching_header_spin_unit_tv, "field 'spinUnitTv'", TextView.class);
    target.recordList = Utils.findRequiredViewAsType(source, R.id.fragment_pitching_results_records_list, "field 'recordList'", RecyclerView.class);
    target.tableSummaryFooter = Utils.findRequiredViewAsType(source, R.id.fragment_pitching_results_records_footer, "field 'tableSummaryFooter'", TableSummaryFooter.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PitchingResultsFragment target = this.target;
    // A null target means this binding was already unbound.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectAllCb = null;
    target.pitchUnitTv = null;
    target.spinUnitTv = null;
    target.recordList = null;
    target.tableSummaryFooter = null;

    ((CompoundButton) view7f0a03c3).setOnCheckedChangeListener(null);
    view7f0a03c3 = null;
  }
}
