/*
 * Connects a TopBarView to the views inside its layout. It looks up ten children by id, stores
 * them in the view's fields, and routes taps on eight of them to the matching handler methods on
 * the view. The constructor must run on the UI thread after the layout has been inflated into the
 * source view. unbind() reverses both kinds of binding and may run only once, after which the
 * target holds no view references.
 */
package com.cytevia.mevo.views.widgets;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;

public class TopBarView_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which reads it to detect a second call.
   */
  private TopBarView target;

  /**
   * Each clickable child is also kept in its own field, so unbind() can detach its listener after
   * the target's fields have been cleared.
   */
  private View radarStateClickView;

  private View recordingClickView;

  private View playbackClickView;

  private View trajectoryClickView;

  private View tableClickView;

  private View settingsClickView;

  private View closeClickView;

  private View helpClickView;

  @UiThread
  public TopBarView_ViewBinding(TopBarView target) {
    // Binds against the view itself, for when the layout was inflated into the TopBarView and its
    // children are found under it.
    this(target, target);
  }

  @UiThread
  public TopBarView_ViewBinding(final TopBarView target, View source) {
    this.target = target;

    View view;
    // These lookups throw IllegalStateException, naming the field, if the id is absent from source
    // or the view has the wrong type, so a layout missing any of these ids fails here at
    // construction.
    target.shotSwitchView = Utils.findRequiredViewAsType(source, R.id.view_top_bar_shot_switch_view, "field 'shotSwitchView'", NewShotSwitchView.class);
    // Clickable children are looked up once as plain Views and then cast for the field, so the
    // same instance receives both the field and the listener.
    view = Utils.findRequiredView(source, R.id.view_top_bar_radar_state_view, "field 'radarStateView' and method 'onRadarStateClick'");
    target.radarStateView = Utils.castView(view, R.id.view_top_bar_radar_state_view, "field 'radarStateView'", RadarStateView.class);
    radarStateClickView = view;
    // ButterKnife's debouncing listener drops a click that lands before its posted re-enable runs.
    // The flag is shared by all such listeners, so a second tap on any top bar button in the same
    // frame is ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRadarStateClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_top_bar_recording_iv, "field 'recordingIv' and method 'onRecordingClick'");
    target.recordingIv = Utils.castView(view, R.id.view_top_bar_recording_iv, "field 'recordingIv'", ImageView.class);
    recordingClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onRecordingClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_top_bar_playback_iv, "field 'playbackIv' and method 'onPlaybackClick'");
    target.playbackIv = Utils.castView(view, R.id.view_top_bar_playback_iv, "field 'playbackIv'", ImageView.class);
    playbackClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onPlaybackClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_top_bar_trajectory_iv, "field 'trajectoryIv' and method 'onTrajectoryClick'");
    target.trajectoryIv = Utils.castView(view, R.id.view_top_bar_trajectory_iv, "field 'trajectoryIv'", ImageView.class);
    trajectoryClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTrajectoryClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_top_bar_table_iv, "field 'tableIv' and method 'onTableClick'");
    target.tableIv = Utils.castView(view, R.id.view_top_bar_table_iv, "field 'tableIv'", ImageView.class);
    tableClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTableClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_top_bar_settings_iv, "field 'settingsIv' and method 'onSettingsClick'");
    target.settingsIv = Utils.castView(view, R.id.view_top_bar_settings_iv, "field 'settingsIv'", ImageView.class);
    settingsClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSettingsClick();
      }
    });
    // The close button's field is closeBtn, but its tap goes to onDoneClick.
    view = Utils.findRequiredView(source, R.id.view_top_bar_close_iv, "field 'closeBtn' and method 'onDoneClick'");
    target.closeBtn = Utils.castView(view, R.id.view_top_bar_close_iv, "field 'closeBtn'", ImageView.class);
    closeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.view_top_bar_help_iv, "field 'helpBtn' and method 'onHelpClick'");
    target.helpBtn = Utils.castView(view, R.id.view_top_bar_help_iv, "field 'helpBtn'", ImageView.class);
    helpClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHelpClick();
      }
    });
    // The logo is bound without a click listener, like shotSwitchView above.
    target.logoIv = Utils.findRequiredViewAsType(source, R.id.view_top_bar_logo_iv, "field 'logoIv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopBarView target = this.target;
    // A second unbind() fails fast here instead of dereferencing the already cleared click view
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the work below, so any later call hits the check above.
    this.target = null;

    target.shotSwitchView = null;
    target.radarStateView = null;
    target.recordingIv = null;
    target.playbackIv = null;
    target.trajectoryIv = null;
    target.tableIv = null;
    target.settingsIv = null;
    target.closeBtn = null;
    target.helpBtn = null;
    target.logoIv = null;

    // Removing each listener stops the views from holding the anonymous listeners, which keep a
    // reference to the target.
    radarStateClickView.setOnClickListener(null);
    radarStateClickView = null;
    recordingClickView.setOnClickListener(null);
    recordingClickView = null;
    playbackClickView.setOnClickListener(null);
    playbackClickView = null;
    trajectoryClickView.setOnClickListener(null);
    trajectoryClickView = null;
    tableClickView.setOnClickListener(null);
    tableClickView = null;
    settingsClickView.setOnClickListener(null);
    settingsClickView = null;
    closeClickView.setOnClickListener(null);
    closeClickView = null;
    helpClickView.setOnClickListener(null);
    helpClickView = null;
  }
}
