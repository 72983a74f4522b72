/*
 * Wires a TableSummaryFooter's view fields to the child views found by resource id under a source
 * view, and releases them again in unbind. The constructor fills 27 TextViews holding average and
 * deviation values for the golf, hitting and pitching metrics, the selected club name view, and
 * three LinearLayouts that group those rows by mode. Every lookup is required: ButterKnife's
 * Utils.findRequiredViewAsType throws if the id is absent from the source hierarchy or the view is
 * of another type. So the footer's layout must already be inflated before binding. unbind is a
 * one-shot call that nulls every field the constructor set.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class TableSummaryFooter_ViewBinding implements Unbinder {
  /**
   * Footer whose fields this binding fills; it is set to null by unbind, and that null is how a
   * second unbind is detected.
   */
  private TableSummaryFooter target;

  @UiThread
  public TableSummaryFooter_ViewBinding(TableSummaryFooter target) {
    // Uses the footer itself as the root to search, so its layout must already be inflated into
    // it; otherwise the first required lookup throws.
    this(target, target);
  }

  @UiThread
  public TableSummaryFooter_ViewBinding(TableSummaryFooter target, View source) {
    this.target = target;

    // The quoted description only feeds the exception message that names the field when the id is
    // missing or the view has the wrong type.
    target.selectedClubName = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_selected_club_name, "field 'selectedClubName'", TextView.class);
    target.golfBallSpeedAvgTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_golf_ball_speed_avg_tv, "field 'golfBallSpeedAvgTv'", TextView.class);
    target.golfBallSpeedDevTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_golf_ball_speed_dev_tv, "field 'golfBallSpeedDevTv'", TextView.class);
    target.golfClubSpeedAvgTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_golf_club_speed_avg_tv, "field 'golfClubSpeedAvgTv'", TextView.class);
    target.golfClubSpeedDevTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_golf_club_speed_dev_tv, "field 'golfClubSpeedDevTv'", TextView.class);
    target.golfSmashAvgTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_golf_smash_avg_tv, "field 'golfSmashAvgTv'", TextView.class);
    target.golfSmashDevTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_golf_smash_dev_tv, "field 'golfSmashDevTv'", TextView.class);
    target.golfCarryAvgTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_golf_carry_avg_tv, "field 'golfCarryAvgTv'", TextView.class);
    target.golfCarryDevTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_golf_carry_dev_tv, "field 'golfCarryDevTv'", TextView.class);
    target.golfLaunchAvgTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_golf_launch_avg_tv, "field 'golfLaunchAvgTv'", TextView.class);
    target.golfLaunchDevTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_golf_launch_dev_tv, "field 'golfLaunchDevTv'", TextView.class);
    target.golfSpinAvgTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_golf_spin_avg_tv, "field 'golfSpinAvgTv'", TextView.class);
    target.golfSpinDevTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_golf_spin_dev_tv, "field 'golfSpinDevTv'", TextView.class);
    target.golfFlightTimeAvgTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_golf_flight_time_avg_tv, "field 'golfFlightTimeAvgTv'", TextView.class);
    target.golfFlightTimeDevTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_golf_flight_time_dev_tv, "field 'golfFlightTimeDevTv'", TextView.class);
    target.golfHeightAvgTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_golf_height_avg_tv, "field 'golfHeightAvgTv'", TextView.class);
    target.golfHeightDevTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_golf_height_dev_tv, "field 'golfHeightDevTv'", TextView.class);
    // Hitting rows cover only exit speed, carry and launch, each as an average and deviation pair.
    target.hittingExitSpeedAvgTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_hitting_exit_speed_avg_tv, "field 'hittingExitSpeedAvgTv'", TextView.class);
    target.hittingExitSpeedDevTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_hitting_exit_speed_dev_tv, "field 'hittingExitSpeedDevTv'", TextView.class);
    target.hittingCarryAvgTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_hitting_carry_avg_tv, "field 'hittingCarryAvgTv'", TextView.class);
    target.hittingCarryDevTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_hitting_carry_dev_tv, "field 'hittingCarryDevTv'", TextView.class);
    target.hittingLaunchAvgTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_hitting_launch_avg_tv, "field 'hittingLaunchAvgTv'", TextView.class);
    target.hittingLaunchDevTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_hitting_launch_dev_tv, "field 'hittingLaunchDevTv'", TextView.class);
    // Pitching rows cover only pitch and spin, each as an average and deviation pair.
    target.pitchingPitchAvgTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_pitching_pitch_avg_tv, "field 'pitchingPitchAvgTv'", TextView.class);
    target.pitchingPitchDevTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_pitching_pitch_dev_tv, "field 'pitchingPitchDevTv'", TextView.class);
    target.pitchingSpinAvgTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_pitching_spin_avg_tv, "field 'pitchingSpinAvgTv'", TextView.class);
    target.pitchingSpinDevTv = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_pitching_spin_dev_tv, "field 'pitchingSpinDevTv'", TextView.class);
    // Container layouts for the three metric groups, looked up the same way, so the footer code
    // can show or hide a whole group at once.
    target.golfLl = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_golf_ll, "field 'golfLl'", LinearLayout.class);
    target.hittingLl = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_hitting_ll, "field 'hittingLl'", LinearLayout.class);
    target.pitchingLl = Utils.findRequiredViewAsType(source, R.id.view_table_summary_footer_pitching_ll, "field 'pitchingLl'", LinearLayout.class);
  }

  /**
   * Annotated CallSuper, so any subclass that overrides unbind must call this implementation.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Reads the target into a local and nulls the field before clearing anything. A second call
    // then finds null and throws instead of touching a footer that is already released.
    TableSummaryFooter target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the same 30 fields the constructor assigned, in the same order, so the footer keeps no
    // references to its views once unbound.
    target.selectedClubName = null;
    target.golfBallSpeedAvgTv = null;
    target.golfBallSpeedDevTv = null;
    target.golfClubSpeedAvgTv = null;
    target.golfClubSpeedDevTv = null;
    target.golfSmashAvgTv = null;
    target.golfSmashDevTv = null;
    target.golfCarryAvgTv = null;
    target.golfCarryDevTv = null;
    target.golfLaunchAvgTv = null;
    target.golfLaunchDevTv = null;
    target.golfSpinAvgTv = null;
    target.golfSpinDevTv = null;
    target.golfFlightTimeAvgTv = null;
    target.golfFlightTimeDevTv = null;
    target.golfHeightAvgTv = null;
    target.golfHeightDevTv = null;
    target.hittingExitSpeedAvgTv = null;
    target.hittingExitSpeedDevTv = null;
    target.hittingCarryAvgTv = null;
    target.hittingCarryDevTv = null;
    target.hittingLaunchAvgTv = null;
    target.hittingLaunchDevTv = null;
    target.pitchingPitchAvgTv = null;
    target.pitchingPitchDevTv = null;
    target.pitchingSpinAvgTv = null;
    target.pitchingSpinDevTv = null;
    // The group layouts are cleared last, matching their position in the constructor.
    target.golfLl = null;
    target.hittingLl = null;
    target.pitchingLl = null;
  }
}
