/*
 * Binds a HittingResultsFragment to its inflated layout. The constructor finds the required header
 * checkbox, three unit labels, the record list and the summary footer in the source view and
 * stores them in the fragment's fields, and sends checkbox changes to the fragment's onSelectAll.
 * unbind clears those fields and removes the checkbox listener; it works once per binding, and a
 * second call throws IllegalStateException.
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

public class HittingResultsFragment_ViewBinding implements Unbinder {
  private HittingResultsFragment target;

  /**
   * Holds the checkbox separately so unbind can still remove its listener after the fragment's
   * selectAllCb field has been nulled.
   */
  private View view7f0a03c0;

  @UiThread
  public HittingResultsFragment_ViewBinding(final HittingResultsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error that names this description if the id is missing, so a
    // layout without the checkbox breaks at bind time.
    view = Utils.findRequiredView(source, R.id.view_table_header_select_all_cb, "field 'selectAllCb' and method 'onSelectAll'");
    target.selectAllCb = Utils.castView(view, R.id.view_table_header_select_all_cb, "field 'selectAllCb'", CheckBox.class);
    view7f0a03c0 = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        // Only the new checked state is passed on; the fragment is not told which button changed.
        target.onSelectAll(checked);
      }
    });
    target.exitUnitTv = Utils.findRequiredViewAsType(source, R.id.view_table_header_exit_unit_tv, "field 'exitUnitTv'", TextView.class);
    target.carryUnitTv = Utils.findRequiredViewAsType(source, R.id.view_table_header_carry_unit_tv, "field 'carryUnitTv'", TextView.class);
    target.angleUnitTv = Utils.findRequiredViewAsType(source, R.id.view_table_header_angle_unit_tv, "field 'angleUnitTv'", TextView.class);
    target.recordList = Utils.findRequiredViewAsType(source, R.id.fragment_hitting_results_records_list, "field 'recordList'", RecyclerView.class);
    target.tableSummaryFooter = Utils.findRequiredViewAsType(source, R.id.fragment_hitting_results_records_footer, "field 'tableSummaryFooter'", TableSummaryFooter.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HittingResultsFragment target = this.target;
    // A null target means unbind already ran for this binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selectAllCb = null;
    target.exitUnitTv = null;
    target.carryUnitTv = null;
    target.angleUnitTv = null;
    target.recordList = null;
    target.tableSummaryFooter = null;

    ((CompoundButton) view7f0a03c0).setOnCheckedChangeListener(null);
    view7f0a03c0 = null;
  }
}
