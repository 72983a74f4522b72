/*
 * Binds a GolfDataTemplateFragment's view fields to views found in an inflated layout, and routes
 * clicks on six selection views to the fragment's onGridSelectedFromUI, then undoes all of it on
 * unbind. The constructor looks up each view by resource id in source and assigns it to a field of
 * the fragment: the grids, the statistic text views, the stats list and the template place
 * containers. It also installs a debouncing click listener on each of the six selection views and
 * keeps a reference to each of those views. unbind() may succeed only once per construction: it
 * nulls the fragment's fields, detaches the listeners and drops the stored views.
 */
package com.cytevia.mevo.views.activities.settings.fragments.golf;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class GolfDataTemplateFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind(), which treats an already-null value as proof of
   * a second call.
   */
  private GolfDataTemplateFragment target;

  /**
   * Held only so unbind() can detach this view's click listener; the other five toSelect fields do
   * the same for their own views.
   */
  private View toSelect1View;

  private View toSelect2View;

  private View toSelect3View;

  private View toSelect4View;

  private View toSelect5View;

  private View toSelect6View;

  /**
   * Must run on the UI thread because it reads and changes views. Each lookup that fails makes
   * Utils throw at once, naming the quoted field or method in the message, instead of leaving a
   * null field to fail later.
   */
  @UiThread
  public GolfDataTemplateFragment_ViewBinding(final GolfDataTemplateFragment target, View source) {
    this.target = target;

    // The grid fields are bound as plain View with no type check, unlike the TextView and
    // LinearLayout fields below.
    target.grid1 = Utils.findRequiredView(source, R.id.fragment_data_template_grid_1, "field 'grid1'");
    target.grid2 = Utils.findRequiredView(source, R.id.fragment_data_template_grid_2, "field 'grid2'");
    target.grid3 = Utils.findRequiredView(source, R.id.fragment_data_template_grid_3, "field 'grid3'");
    target.grid4 = Utils.findRequiredView(source, R.id.fragment_data_template_grid_4, "field 'grid4'");
    target.grid5 = Utils.findRequiredView(source, R.id.fragment_data_template_grid_5, "field 'grid5'");
    target.grid6 = Utils.findRequiredView(source, R.id.fragment_data_template_grid_6, "field 'grid6'");
    // findRequiredViewAsType also checks the found view against the given class, so a layout that
    // changes this id to another widget type fails here rather than at first use.
    target.ballSpeedTv = Utils.findRequiredViewAsType(source, R.id.fragment_data_template_ball_speed_tv, "field 'ballSpeedTv'", TextView.class);
    target.clubSpeedTv = Utils.findRequiredViewAsType(source, R.id.fragment_data_template_club_speed_tv, "field 'clubSpeedTv'", TextView.class);
    target.smashTv = Utils.findRequiredViewAsType(source, R.id.fragment_data_template_smash_tv, "field 'smashTv'", TextView.class);
    target.carryTv = Utils.findRequiredViewAsType(source, R.id.fragment_data_template_carry_tv, "field 'carryTv'", TextView.class);
    target.launchTv = Utils.findRequiredViewAsType(source, R.id.fragment_data_template_launch_tv, "field 'launchTv'", TextView.class);
    target.spinRateTv = Utils.findRequiredViewAsType(source, R.id.fragment_data_template_spin_rate_tv, "field 'spinRateTv'", TextView.class);
    target.heightTv = Utils.findRequiredViewAsType(source, R.id.fragment_data_template_height_tv, "field 'heightTv'", TextView.class);
    target.flightTimeTv = Utils.findRequiredViewAsType(source, R.id.fragment_data_template_flight_time_tv, "field 'flightTimeTv'", TextView.class);
    target.statsList = Utils.findRequiredViewAsType(source, R.id.fragment_data_template_stats_list, "field 'statsList'", LinearLayout.class);
    // The lookups are independent of one another, so their order has no effect; rows 5 and 6 are
    // bound odd positions first, then even.
    target.templatePlace11 = Utils.findRequiredViewAsType(source, R.id.template_place_1_1, "field 'templatePlace11'", LinearLayout.class);
    target.templatePlace21 = Utils.findRequiredViewAsType(source, R.id.template_place_2_1, "field 'templatePlace21'", LinearLayout.class);
    target.templatePlace22 = Utils.findRequiredViewAsType(source, R.id.template_place_2_2, "field 'templatePlace22'", LinearLayout.class);
    target.templatePlace31 = Utils.findRequiredViewAsType(source, R.id.template_place_3_1, "field 'templatePlace31'", LinearLayout.class);
    target.templatePlace32 = Utils.findRequiredViewAsType(source, R.id.template_place_3_2, "field 'templatePlace32'", LinearLayout.class);
    target.templatePlace33 = Utils.findRequiredViewAsType(source, R.id.template_place_3_3, "field 'templatePlace33'", LinearLayout.class);
    target.templatePlace41 = Utils.findRequiredViewAsType(source, R.id.template_place_4_1, "field 'templatePlace41'", LinearLayout.class);
    target.templatePlace42 = Utils.findRequiredViewAsType(source, R.id.template_place_4_2, "field 'templatePlace42'", LinearLayout.class);
    target.templatePlace43 = Utils.findRequiredViewAsType(source, R.id.template_place_4_3, "field 'templatePlace43'", LinearLayout.class);
    target.templatePlace44 = Utils.findRequiredViewAsType(source, R.id.template_place_4_4, "field 'templatePlace44'", LinearLayout.class);
    target.templatePlace51 = Utils.findRequiredViewAsType(source, R.id.template_place_5_1, "field 'templatePlace51'", LinearLayout.class);
    target.templatePlace53 = Utils.findRequiredViewAsType(source, R.id.template_place_5_3, "field 'templatePlace53'", LinearLayout.class);
    target.templatePlace55 = Utils.findRequiredViewAsType(source, R.id.template_place_5_5, "field 'templatePlace55'", LinearLayout.class);
    target.templatePlace52 = Utils.findRequiredViewAsType(source, R.id.template_place_5_2, "field 'templatePlace52'", LinearLayout.class);
    target.templatePlace54 = Utils.findRequiredViewAsType(source, R.id.template_place_5_4, "field 'templatePlace54'", LinearLayout.class);
    target.templatePlace61 = Utils.findRequiredViewAsType(source, R.id.template_place_6_1, "field 'templatePlace61'", LinearLayout.class);
    target.templatePlace63 = Utils.findRequiredViewAsType(source, R.id.template_place_6_3, "field 'templatePlace63'", LinearLayout.class);
    target.templatePlace65 = Utils.findRequiredViewAsType(source, R.id.template_place_6_5, "field 'templatePlace65'", LinearLayout.class);
    target.templatePlace62 = Utils.findRequiredViewAsType(source, R.id.template_place_6_2, "field 'templatePlace62'", LinearLayout.class);
    target.templatePlace64 = Utils.findRequiredViewAsType(source, R.id.template_place_6_4, "field 'templatePlace64'", LinearLayout.class);
    target.templatePlace66 = Utils.findRequiredViewAsType(source, R.id.template_place_6_6, "field 'templatePlace66'", LinearLayout.class);
    // One local is reused for each of the six selection views, and each is stored in its toSelect
    // field before its listener is set.
    View view;
    view = Utils.findRequiredView(source, R.id.fragment_data_template_to_select_1, "method 'onGridSelectedFromUI'");
    toSelect1View = view;
    // The debouncing listener ignores a click that comes too quickly after an earlier handled one,
    // so a fast double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // castParam casts the clicked view to ImageView, so each of the six selection ids must be
        // an ImageView in the layout or the click fails. All six share this handler, and the view
        // passed to it is all that differs between them.
        target.onGridSelectedFromUI(Utils.castParam(p0, "doClick", 0, "onGridSelectedFromUI", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_data_template_to_select_2, "method 'onGridSelectedFromUI'");
    toSelect2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridSelectedFromUI(Utils.castParam(p0, "doClick", 0, "onGridSelectedFromUI", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_data_template_to_select_3, "method 'onGridSelectedFromUI'");
    toSelect3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridSelectedFromUI(Utils.castParam(p0, "doClick", 0, "onGridSelectedFromUI", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_data_template_to_select_4, "method 'onGridSelectedFromUI'");
    toSelect4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridSelectedFromUI(Utils.castParam(p0, "doClick", 0, "onGridSelectedFromUI", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_data_template_to_select_5, "method 'onGridSelectedFromUI'");
    toSelect5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridSelectedFromUI(Utils.castParam(p0, "doClick", 0, "onGridSelectedFromUI", 0, ImageView.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_data_template_to_select_6, "method 'onGridSelectedFromUI'");
    toSelect6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onGridSelectedFromUI(Utils.castParam(p0, "doClick", 0, "onGridSelectedFromUI", 0, ImageView.class));
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GolfDataTemplateFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.grid1 = null;
    target.grid2 = null;
    target.grid3 = null;
    target.grid4 = null;
    target.grid5 = null;
    target.grid6 = null;
    target.ballSpeedTv = null;
    target.clubSpeedTv = null;
    target.smashTv = null;
    target.carryTv = null;
    target.launchTv = null;
    target.spinRateTv = null;
    target.heightTv = null;
    target.flightTimeTv = null;
    target.statsList = null;
    target.templatePlace11 = null;
    target.templatePlace21 = null;
    target.templatePlace22 = null;
    target.templatePlace31 = null;
    target.templatePlace32 = null;
    target.templatePlace33 = null;
    target.templatePlace41 = null;
    target.templatePlace42 = null;
    target.templatePlace43 = null;
    target.templatePlace44 = null;
    target.templatePlace51 = null;
    target.templatePlace53 = null;
    target.templatePlace55 = null;
    target.templatePlace52 = null;
    target.templatePlace54 = null;
    target.templatePlace61 = null;
    target.templatePlace63 = null;
    target.templatePlace65 = null;
    target.templatePlace62 = null;
    target.templatePlace64 = null;
    target.templatePlace66 = null;

    // Each anonymous listener captures target, so detaching it stops a view that outlives the
    // layout from keeping the fragment reachable.
    toSelect1View.setOnClickListener(null);
    toSelect1View = null;
    toSelect2View.setOnClickListener(null);
    toSelect2View = null;
    toSelect3View.setOnClickListener(null);
    toSelect3View = null;
    toSelect4View.setOnClickListener(null);
    toSelect4View = null;
    toSelect5View.setOnClickListener(null);
    toSelect5View = null;
    toSelect6View.setOnClickListener(null);
    toSelect6View = null;
  }
}
