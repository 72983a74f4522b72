/*
 * Connects GolfResultsFragment's fields to views in its inflated layout. The constructor finds
 * each required view by id, checks its type, stores it in the matching fragment field and sends
 * check changes of the header box to onSelectAll. unbind nulls those fields and detaches that
 * listener, and it can run only once.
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

public class GolfResultsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a second unbind call then throws.
   */
  private GolfResultsFragment target;

  /**
   * Kept so that unbind can remove the checkbox listener.
   */
  private View selectAllView;

  @UiThread
  public GolfResultsFragment_ViewBinding(final GolfResultsFragment target, View source) {
    this.target = target;

    View view;
    // A missing view, or one of the wrong type, fails with the quoted field description.
    target.ballUnitTv = Utils.findRequiredViewAsType(source, R.id.view_table_header_ball_unit_tv, "field 'ballUnitTv'", TextView.class);
    target.clubUnitTv = Utils.findRequiredViewAsType(source, R.id.view_table_header_club_unit_tv, "field 'clubUnitTv'", TextView.class);
    target.carryUnitTv = Utils.findRequiredViewAsType(source, R.id.view_table_header_carry_unit_tv, "field 'carryUnitTv'", TextView.class);
    target.spinUnitTv = Utils.findRequiredViewAsType(source, R.id.view_table_header_spin_unit_tv, "field 'spinUnitTv'", TextView.class);
    target.flightTimeUnitTv = Utils.findRequiredViewAsType(source, R.id.view_table_header_flight_time_unit_tv, "field 'flightTimeUnitTv'", TextView.class);
    target.heightUnitTv = Utils.findRequiredViewAsType(source, R.id.view_table_header_height_unit_tv, "field 'heightUnitTv'", TextView.class);
    view = Utils.findRequiredView(source, R.id.view_table_header_select_all_cb, "field 'selectAllCb' and method 'onSelectAll'");
    target.selectAllCb = Utils.castView(view, R.id.view_table_header_select_all_cb, "field 'selectAllCb'", CheckBox.class);
    // Every check change on the header box, whether from a tap or from setChecked, goes to
    // onSelectAll.
    selectAllView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton button, boolean checked) {
        target.onSelectAll(checked);
      }
    });
    target.recordList = Utils.findRequiredViewAsType(source, R.id.fragment_golf_results_records_list, "field 'recordList'", RecyclerView.class);
    target.tableSummaryFooter = Utils.findRequiredViewAsType(source, R.id.fragment_golf_results_records_footer, "field 'tableSummaryFooter'", TableSummaryFooter.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GolfResultsFragment target = this.target;
    // The null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ballUnitTv = null;
    target.clubUnitTv = null;
    target.carryUnitTv = null;
    target.spinUnitTv = null;
    target.flightTimeUnitTv = null;
    target.heightUnitTv = null;
    target.selectAllCb = null;
    target.recordList = null;
    // After the fields are nulled, the listener is removed so the checkbox can no longer call into
    // the fragment.
    target.tableSummaryFooter = null;

    ((CompoundButton) selectAllView).setOnCheckedChangeListener(null);
    selectAllView = null;
  }
}
