/*
 * Connects a settings fragment to its inflated layout through ButterKnife's Unbinder contract. The
 * constructor looks up each required child of the source view, stores it in a field of the
 * fragment, and gives seven clickable views debounced listeners that call the matching fragment
 * handler. It keeps the raw clickable views in its own fields so that unbind can later detach
 * those listeners. unbind must run at most once: it nulls every fragment field it filled in,
 * clears each listener, and then refuses any further call.
 */
package com.cytevia.mevo.views.activities.settings.fragments.baseball;

import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.cytevia.mevo.R;
import com.cytevia.mevo.views.widgets.EditTextRow;
import com.cytevia.mevo.views.widgets.RowButtonView;
import com.cytevia.mevo.views.widgets.RowSwitchView;
import com.cytevia.mevo.views.widgets.RowTextView;
import com.cytevia.mevo.views.widgets.SeekBarRow;
import com.cytevia.mevo.views.widgets.SpinnerView;
import com.cytevia.mevo.views.widgets.SuperSilentHidden10ClickButton;
import com.cytevia.mevo.views.widgets.SwitchMevo;

/**
 * Holds only the state needed to undo the binding. That is the fragment reference and the seven
 * views that received click listeners.
 */
public class MainBaseballSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind, which sets it to null. That null is how a
   * second unbind is detected.
   */
  private MainBaseballSettingsFragment target;

  /**
   * Raw views kept solely so unbind can call setOnClickListener(null) on them. The fragment fields
   * would not serve, because logout and the profile-settings view are never stored in the
   * fragment.
   */
  private View pitchingDataView;
  private View hittingDataView;
  private View unitsTextView;
  private View editMyProfileTextView;
  private View feedbackView;
  private View logoutView;
  private View profileSettingsView;

  /**
   * Must run on the UI thread, since it touches views and installs listeners. Any required id that
   * is missing from source, or that has an incompatible type, makes the ButterKnife lookup throw.
   * In that case the constructor stops partway, leaving the fragment with only the fields set
   * before the failure.
   */
  @UiThread
  public MainBaseballSettingsFragment_ViewBinding(MainBaseballSettingsFragment target, View source) {
    this.target = target;

    // Reused scratch variable for each clickable view in turn. Each value is copied into its own
    // field before the next lookup overwrites it.
    View view;
    // findRequiredViewAsType finds the view by id and casts it in one step. The quoted description
    // names the field only so that a failed lookup produces a readable error.
    target.sensorModeSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_sensor_mode_switch, "field 'sensorModeSwitch'", RowSwitchView.class);
    target.sensorToTeeDistanceRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_sensor_to_tee_distance, "field 'sensorToTeeDistanceRow'", SeekBarRow.class);
    target.teeHeightRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_tee_height, "field 'teeHeightRow'", SeekBarRow.class);
    target.sensorToGroundDistanceRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_sensor_to_ground_distance, "field 'sensorToGroundDistanceRow'", SeekBarRow.class);
    target.altitudeEditTextRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_altitude, "field 'altitudeEditTextRow'", EditTextRow.class);
    target.selectDeviceRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_select_device, "field 'selectDeviceRow'", RowButtonView.class);
    target.automaticHitTypePopup = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_automatic_hit_type_popup, "field 'automaticHitTypePopup'", RowSwitchView.class);
    target.captureModeSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_capture_mode_switch, "field 'captureModeSwitch'", RowSwitchView.class);
    target.pitchCountDownRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_pitch_countdown, "field 'pitchCountDownRow'", SeekBarRow.class);
    // Clickable rows use a separate findRequiredView then castView. This keeps the uncast View for
    // listener removal, and the description names both the field and the handler because either
    // depends on this id.
    view = Utils.findRequiredView(source, R.id.fragment_main_baseball_settings_pitching_data, "field 'pitchingDataRow' and method 'onPitchingDataClick'");
    // The cast reuses the same id and a field-only description, so a type mismatch is reported
    // against the field rather than the click method.
    target.pitchingDataRow = Utils.castView(view, R.id.fragment_main_baseball_settings_pitching_data, "field 'pitchingDataRow'", RowTextView.class);
    pitchingDataView = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks, so a quick double tap triggers the
    // handler once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls through the constructor parameter captured by the listener, not this.target. The
        // callback would therefore still reach the fragment after unbind, if unbind did not also
        // remove the listener.
        target.onPitchingDataClick();
      }
    });
    // Same find, cast, store and listen sequence as the pitching row, forwarding to
    // onHittingDataClick.
    view = Utils.findRequiredView(source, R.id.fragment_main_baseball_settings_hitting_data, "field 'hittingDataRow' and method 'onHittingDataClick'");
    target.hittingDataRow = Utils.castView(view, R.id.fragment_main_baseball_settings_hitting_data, "field 'hittingDataRow'", RowTextView.class);
    hittingDataView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onHittingDataClick();
      }
    });
    target.automaticReplaySwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_automatic_replay_switch, "field 'automaticReplaySwitch'", RowSwitchView.class);
    target.automaticBackFromReplaySwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_automatic_back_from_replay_switch, "field 'automaticBackFromReplaySwitch'", RowSwitchView.class);
    target.replayPostDelaySeekBar = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_replay_delay_seek_bar, "field 'replayPostDelaySeekBar'", SeekBarRow.class);
    target.cameraSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_camera_switch, "field 'cameraSwitch'", RowSwitchView.class);
    // The units row follows the same pattern. Its retained view field is named unitsTextView while
    // the fragment field is unitsTextRow.
    view = Utils.findRequiredView(source, R.id.fragment_main_baseball_settings_units_text_row, "field 'unitsTextRow' and method 'onMeasurementUnitsClick'");
    target.unitsTextRow = Utils.castView(view, R.id.fragment_main_baseball_settings_units_text_row, "field 'unitsTextRow'", RowTextView.class);
    unitsTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeasurementUnitsClick();
      }
    });
    target.framesPerSecoundSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_frames_per_secound_switch, "field 'framesPerSecoundSwitch'", RowSwitchView.class);
    target.preTriggerSeekBar = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_pre_trigger_seek_bar, "field 'preTriggerSeekBar'", SeekBarRow.class);
    target.postTriggerSeekBar = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_post_trigger_seek_bar, "field 'postTriggerSeekBar'", SeekBarRow.class);
    target.textToSpeechSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_text_to_speech_switch, "field 'textToSpeechSwitch'", RowSwitchView.class);
    target.pitchingTextToSpeechSpinner = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_text_to_speech_pitching_spinner, "field 'pitchingTextToSpeechSpinner'", SpinnerView.class);
    target.hittingTextToSpeechSpinner = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_text_to_speech_hitting_spinner, "field 'hittingTextToSpeechSpinner'", SpinnerView.class);
    target.radarNotificationSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_radar_notification_switch, "field 'radarNotificationSwitch'", RowSwitchView.class);
    target.galriNixAutoConnectSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_focus_band_auto_connect_switch, "field 'galriNixAutoConnectSwitch'", RowSwitchView.class);
    // These three lookups cast to a plain SwitchMevo, SeekBar and TextView rather than row
    // widgets. The layout must declare compatible types or the cast throws.
    target.baselineSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_baseline_switch, "field 'baselineSwitch'", SwitchMevo.class);
    target.baselineSeekBar = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_baseline_seek_bar, "field 'baselineSeekBar'", SeekBar.class);
    target.baselineTv = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_baseline_tv, "field 'baselineTv'", TextView.class);
    target.tonesSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_tones_switch, "field 'tonesSwitch'", SwitchMevo.class);
    target.tonesSeekBar = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_tones_seek_bar, "field 'tonesSeekBar'", SeekBar.class);
    target.tonesTv = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_tones_tv, "field 'tonesTv'", TextView.class);
    // The profile-editing row is bound both as a fragment field and as a click source forwarding
    // to onEditProfileClick.
    view = Utils.findRequiredView(source, R.id.fragment_main_baseball_settings_edit_my_profile_text_row, "field 'editMyProfileTextRow' and method 'onEditProfileClick'");
    target.editMyProfileTextRow = Utils.castView(view, R.id.fragment_main_baseball_settings_edit_my_profile_text_row, "field 'editMyProfileTextRow'", RowTextView.class);
    editMyProfileTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileClick();
      }
    });
    // These rows are only stored in the fragment with no listener attached here. Any click
    // behaviour for them has to be set up by the fragment itself.
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_app_version_text_row, "field 'appVersion'", RowTextView.class);
    target.backupRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_backup_button_row, "field 'backupRow'", RowButtonView.class);
    target.restoreBackupRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_restore_backup_button_row, "field 'restoreBackupRow'", RowButtonView.class);
    target.restoreSettingsRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_restore_settings_button_row, "field 'restoreSettingsRow'", RowButtonView.class);
    // The feedback row uses the same pattern, forwarding to onFeedbackClick.
    view = Utils.findRequiredView(source, R.id.fragment_main_baseball_settings_feedback_text_row, "field 'feedbackRow' and method 'onFeedbackClick'");
    target.feedbackRow = Utils.castView(view, R.id.fragment_main_baseball_settings_feedback_text_row, "field 'feedbackRow'", RowTextView.class);
    feedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClick();
      }
    });
    target.licencesRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_licences_button_row, "field 'licencesRow'", RowButtonView.class);
    target.avrVersionRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_avr_version_text_row, "field 'avrVersionRow'", RowTextView.class);
    target.dspVersionRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_dsp_version_text_row, "field 'dspVersionRow'", RowTextView.class);
    target.downloadedDspVersionRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_downloaded_dsp_version_text_row, "field 'downloadedDspVersionRow'", RowTextView.class);
    target.hiddenMenu = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_hidden_btn, "field 'hiddenMenu'", SuperSilentHidden10ClickButton.class);
    target.galrinixConnectRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_baseball_settings_focus_band_connect, "field 'galrinixConnectRow'", RowButtonView.class);
    // Bound for clicks only, with no fragment field assigned. The description therefore mentions
    // just the method, and the view is reachable afterwards only through logoutView.
    view = Utils.findRequiredView(source, R.id.fragment_main_baseball_settings_logout_btn, "method 'onLogout'");
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout();
      }
    });
    // Also click-only. The view looked up under the profile_settings id forwards its clicks to
    // onDebugClick.
    view = Utils.findRequiredView(source, R.id.fragment_main_baseball_settings_profile_settings_tv, "method 'onDebugClick'");
    profileSettingsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDebugClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainBaseballSettingsFragment target = this.target;
    // Guards against a double unbind. The second call finds target already null and throws instead
    // of silently repeating the teardown.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field teardown, so this binder is marked as spent even if a later step
    // throws.
    this.target = null;

    // Nulls all 42 view fields that the constructor set, matching its 42 assignments one for one.
    // Fragment code that reads these fields after unbind gets null.
    target.sensorModeSwitch = null;
    target.sensorToTeeDistanceRow = null;
    target.teeHeightRow = null;
    target.sensorToGroundDistanceRow = null;
    target.altitudeEditTextRow = null;
    target.selectDeviceRow = null;
    target.automaticHitTypePopup = null;
    target.captureModeSwitch = null;
    target.pitchCountDownRow = null;
    target.pitchingDataRow = null;
    target.hittingDataRow = null;
    target.automaticReplaySwitch = null;
    target.automaticBackFromReplaySwitch = null;
    target.replayPostDelaySeekBar = null;
    target.cameraSwitch = null;
    target.unitsTextRow = null;
    target.framesPerSecoundSwitch = null;
    target.preTriggerSeekBar = null;
    target.postTriggerSeekBar = null;
    target.textToSpeechSwitch = null;
    target.pitchingTextToSpeechSpinner = null;
    target.hittingTextToSpeechSpinner = null;
    target.radarNotificationSwitch = null;
    target.galriNixAutoConnectSwitch = null;
    target.baselineSwitch = null;
    target.baselineSeekBar = null;
    target.baselineTv = null;
    target.tonesSwitch = null;
    target.tonesSeekBar = null;
    target.tonesTv = null;
    target.editMyProfileTextRow = null;
    target.appVersion = null;
    target.backupRow = null;
    target.restoreBackupRow = null;
    target.restoreSettingsRow = null;
    target.feedbackRow = null;
    target.licencesRow = null;
    target.avrVersionRow = null;
    target.dspVersionRow = null;
    target.downloadedDspVersionRow = null;
    target.hiddenMenu = null;
    target.galrinixConnectRow = null;

    // Each of the seven listeners captured the fragment. Removing them stops the views from
    // calling into it, and nulling the retained views drops this binder's own references to the
    // layout.
    pitchingDataView.setOnClickListener(null);
    pitchingDataView = null;
    hittingDataView.setOnClickListener(null);
    hittingDataView = null;
    unitsTextView.setOnClickListener(null);
    unitsTextView = null;
    editMyProfileTextView.setOnClickListener(null);
    editMyProfileTextView = null;
    feedbackView.setOnClickListener(null);
    feedbackView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    profileSettingsView.setOnClickListener(null);
    profileSettingsView = null;
  }
}
