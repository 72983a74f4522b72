/*
 * Connects a golf settings screen's views to fields of a MainGolfSettingsFragment and sends clicks
 * on ten of those views to the fragment's handler methods. The constructor searches the given
 * source view for each resource id, checks the found view against the field's type, and stores it
 * on the target. For each view with a handler it installs a DebouncingOnClickListener and keeps
 * the view in a private field of this class. unbind reverses all of this: it nulls every field it
 * set on the target, detaches every listener it installed and drops its own view references. Call
 * it once, after construction, when the fragment's views are torn down.
 */
package com.cytevia.mevo.views.activities.settings.fragments.golf;

import android.view.View;
import android.widget.Button;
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

public class MainGolfSettingsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in. It stays set until unbind runs, and its null value
   * afterwards is how unbind detects a second call.
   */
  private MainGolfSettingsFragment target;

  /**
   * This field and the nine View fields after it hold only the views that got click listeners, so
   * that unbind can remove those listeners later. Three of them (logout, debug and manual) have no
   * matching field on the fragment.
   */
  private View dataDisplayTextRowView;

  private View unitsTextRowView;

  private View editMyProfileTextRowView;

  private View feedbackRowView;

  private View indoorBtnView;

  private View outdoorBtnView;

  private View chippingBtnView;

  /**
   * Kept only so its listener can be removed. The fragment never receives a reference to this
   * view.
   */
  private View logoutBtnView;

  private View debugTvView;

  private View manualRowView;

  /**
   * Must run on the UI thread. The fragment's fields are assigned directly from this class, so
   * they cannot be private in the fragment. ButterKnife's findRequiredView and
   * findRequiredViewAsType throw an IllegalStateException naming the described field or method
   * when an id is missing from the source layout, so a layout without any one of these ids fails
   * here rather than later.
   */
  @UiThread
  public MainGolfSettingsFragment_ViewBinding(MainGolfSettingsFragment target, View source) {
    this.target = target;

    // Scratch variable, reused for each view that needs both a field and a click listener.
    View view;
    target.captureModeSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_capture_mode_switch, "field 'captureModeSwitch'", RowSwitchView.class);
    // The view is first found untyped and only then cast, because the same untyped reference is
    // also needed to attach the listener and to store for unbind. The description names both the
    // field and the method so that an error points at this binding.
    view = Utils.findRequiredView(source, R.id.fragment_main_settings_data_display_text_row, "field 'dataDisplayTextRow' and method 'onDataDisplayClick'");
    target.dataDisplayTextRow = Utils.castView(view, R.id.fragment_main_settings_data_display_text_row, "field 'dataDisplayTextRow'", RowTextView.class);
    // Kept untyped so unbind can clear the listener without knowing the row type.
    dataDisplayTextRowView = view;
    // The debouncing listener drops a second click that arrives before the first has been handled
    // on the main thread, so a fast double tap runs the handler once. The clicked view passed in
    // is ignored, and the handler takes no arguments.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDataDisplayClick();
      }
    });
    // The views from here through the two unit-row lines are bound without handlers. Each cast is
    // checked, so a layout using a different widget class for one of these ids throws instead of
    // assigning a wrong type.
    target.dataPlacementLeftRightSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_data_placement_left_right_switch, "field 'dataPlacementLeftRightSwitch'", SwitchMevo.class);
    target.dataPlacementBottomTopSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_data_placement_top_bottom_switch, "field 'dataPlacementBottomTopSwitch'", SwitchMevo.class);
    view = Utils.findRequiredView(source, R.id.fragment_main_settings_units_text_row, "field 'unitsTextRow' and method 'onMeasurementUnitsClick'");
    target.unitsTextRow = Utils.castView(view, R.id.fragment_main_settings_units_text_row, "field 'unitsTextRow'", RowTextView.class);
    unitsTextRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMeasurementUnitsClick();
      }
    });
    target.automaticReplaySwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_automatic_replay_switch, "field 'automaticReplaySwitch'", RowSwitchView.class);
    target.automaticBackFromReplaySwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_automatic_back_from_replay_switch, "field 'automaticBackFromReplaySwitch'", RowSwitchView.class);
    target.cameraSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_camera_switch, "field 'cameraSwitch'", RowSwitchView.class);
    target.framesPerSecoundSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_frames_per_secound_switch, "field 'framesPerSecoundSwitch'", RowSwitchView.class);
    // Binding goes strictly by resource id. The field name in the description string only affects
    // error messages, which is why this field and its id can carry different names.
    target.galriNixAutoConnectSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_focus_band_auto_connect_switch, "field 'galriNixAutoConnectSwitch'", RowSwitchView.class);
    target.autoUploadSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_auto_upload_switch, "field 'autoUploadSwitch'", RowSwitchView.class);
    view = Utils.findRequiredView(source, R.id.fragment_main_settings_edit_my_profile_text_row, "field 'editMyProfileTextRow' and method 'onEditProfileClick'");
    target.editMyProfileTextRow = Utils.castView(view, R.id.fragment_main_settings_edit_my_profile_text_row, "field 'editMyProfileTextRow'", RowTextView.class);
    editMyProfileTextRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onEditProfileClick();
      }
    });
    target.facebookTextRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_facebook_text_row, "field 'facebookTextRow'", RowTextView.class);
    target.twitterTextRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_twitter_text_row, "field 'twitterTextRow'", RowTextView.class);
    // These rows are SeekBarRow widgets, while the baseline and tones bars a few lines below are
    // plain SeekBar views paired with a separate TextView. The two kinds must not be swapped in
    // the layout, or the checked cast fails.
    target.replayPostDelaySeekBar = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_replay_delay_seek_bar, "field 'replayPostDelaySeekBar'", SeekBarRow.class);
    target.preTriggerSeekBar = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_pre_trigger_seek_bar, "field 'preTriggerSeekBar'", SeekBarRow.class);
    target.postTriggerSeekBar = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_post_trigger_seek_bar, "field 'postTriggerSeekBar'", SeekBarRow.class);
    target.baselineSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_baseline_switch, "field 'baselineSwitch'", SwitchMevo.class);
    target.baselineSeekBar = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_baseline_seek_bar, "field 'baselineSeekBar'", SeekBar.class);
    target.baselineTv = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_baseline_tv, "field 'baselineTv'", TextView.class);
    target.tonesSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_tones_switch, "field 'tonesSwitch'", SwitchMevo.class);
    target.tonesSeekBar = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_tones_seek_bar, "field 'tonesSeekBar'", SeekBar.class);
    target.tonesTv = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_tones_tv, "field 'tonesTv'", TextView.class);
    target.textToSpeechSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_text_to_speech_switch, "field 'textToSpeechSwitch'", RowSwitchView.class);
    target.textToSpeechSpinner = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_text_to_speech_spinner, "field 'textToSpeechSpinner'", SpinnerView.class);
    target.readyRadarStateSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_radar_ready_text_to_speech_switch, "field 'readyRadarStateSwitch'", RowSwitchView.class);
    target.errorRadarStateSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_radar_error_text_to_speech_switch, "field 'errorRadarStateSwitch'", RowSwitchView.class);
    target.pingSoundStateSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_radar_ping_switch, "field 'pingSoundStateSwitch'", RowSwitchView.class);
    target.radarNotificationSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_radar_notification_switch, "field 'radarNotificationSwitch'", RowSwitchView.class);
    target.appVersion = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_app_version_text_row, "field 'appVersion'", RowTextView.class);
    target.backupRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_backup_button_row, "field 'backupRow'", RowButtonView.class);
    target.restoreBackupRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_restore_backup_button_row, "field 'restoreBackupRow'", RowButtonView.class);
    target.restoreSettingsRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_restore_settings_button_row, "field 'restoreSettingsRow'", RowButtonView.class);
    view = Utils.findRequiredView(source, R.id.fragment_main_settings_feedback_text_row, "field 'feedbackRow' and method 'onFeedbackClick'");
    target.feedbackRow = Utils.castView(view, R.id.fragment_main_settings_feedback_text_row, "field 'feedbackRow'", RowTextView.class);
    feedbackRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onFeedbackClick();
      }
    });
    target.licencesRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_licences_button_row, "field 'licencesRow'", RowButtonView.class);
    // The indoor, outdoor and chipping buttons are each bound to a field and to their own handler.
    // Any exclusivity among the three is left to the fragment.
    view = Utils.findRequiredView(source, R.id.fragment_main_settings_indoor_btn, "field 'indoorBtn' and method 'onIndoorClick'");
    target.indoorBtn = Utils.castView(view, R.id.fragment_main_settings_indoor_btn, "field 'indoorBtn'", Button.class);
    indoorBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onIndoorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_main_settings_outdoor_btn, "field 'outdoorBtn' and method 'onOutdoorClick'");
    target.outdoorBtn = Utils.castView(view, R.id.fragment_main_settings_outdoor_btn, "field 'outdoorBtn'", Button.class);
    outdoorBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOutdoorClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.fragment_main_settings_chipping_btn, "field 'chippingBtn' and method 'onChippingClick'");
    target.chippingBtn = Utils.castView(view, R.id.fragment_main_settings_chipping_btn, "field 'chippingBtn'", Button.class);
    chippingBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onChippingClick();
      }
    });
    target.distanceToTeeSeekBarRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_distance_to_tee_seek_bar, "field 'distanceToTeeSeekBarRow'", SeekBarRow.class);
    target.altitudeEditTextRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_altitude_et, "field 'altitudeEditTextRow'", EditTextRow.class);
    target.selectDeviceRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_select_device, "field 'selectDeviceRow'", RowButtonView.class);
    target.avrVersionRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_avr_version_text_row, "field 'avrVersionRow'", RowTextView.class);
    target.dspVersionRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_dsp_version_text_row, "field 'dspVersionRow'", RowTextView.class);
    target.downloadedDspVersionRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_downloaded_dsp_version_text_row, "field 'downloadedDspVersionRow'", RowTextView.class);
    // No click handler is attached to this view here. Any reaction to taps on it comes from its
    // own widget class.
    target.hiddenMenu = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_hidden_btn, "field 'hiddenMenu'", SuperSilentHidden10ClickButton.class);
    target.galrinixConnectRow = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_focus_band_connect, "field 'galrinixConnectRow'", RowButtonView.class);
    target.syncDeletedShots = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_sync_deleted_shots_to_myfs, "field 'syncDeletedShots'", RowSwitchView.class);
    target.syncDeletedSessions = Utils.findRequiredViewAsType(source, R.id.fragment_main_settings_sync_deleted_sessions_to_myfs, "field 'syncDeletedSessions'", RowSwitchView.class);
    // Bound by method only: the description names just onLogout, and no field on the fragment is
    // assigned.
    view = Utils.findRequiredView(source, R.id.fragment_main_settings_logout_btn, "method 'onLogout'");
    logoutBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onLogout();
      }
    });
    // The handler is chosen by the binding, not by the id's name. Clicks on this profile-settings
    // view call onDebugClick.
    view = Utils.findRequiredView(source, R.id.fragment_main_settings_profile_settings_tv, "method 'onDebugClick'");
    debugTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDebugClick();
      }
    });
    // Last binding. Every listener created in this constructor captures the target parameter, so
    // each listened view holds the fragment until unbind removes its listener.
    view = Utils.findRequiredView(source, R.id.fragment_main_settings_tutorial_button_row, "method 'onManualClick'");
    manualRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onManualClick();
      }
    });
  }

  /**
   * Subclasses that override this must call it, as the CallSuper annotation requires. It must run
   * after the constructor, because it assumes every view field below is non-null.
   */
  @Override
  @CallSuper
  public void unbind() {
    MainGolfSettingsFragment target = this.target;
    // A second call fails loudly instead of silently running on an already cleared binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked as cleared before any field is touched.
    this.target = null;

    // Nulling the fragment's fields lets the old views be released while the fragment itself lives
    // on. Fragment code that reads these fields after unbind gets null.
    target.captureModeSwitch = null;
    target.dataDisplayTextRow = null;
    target.dataPlacementLeftRightSwitch = null;
    target.dataPlacementBottomTopSwitch = null;
    target.unitsTextRow = null;
    target.automaticReplaySwitch = null;
    target.automaticBackFromReplaySwitch = null;
    target.cameraSwitch = null;
    target.framesPerSecoundSwitch = null;
    target.galriNixAutoConnectSwitch = null;
    target.autoUploadSwitch = null;
    target.editMyProfileTextRow = null;
    target.facebookTextRow = null;
    target.twitterTextRow = null;
    target.replayPostDelaySeekBar = null;
    target.preTriggerSeekBar = null;
    target.postTriggerSeekBar = null;
    target.baselineSwitch = null;
    target.baselineSeekBar = null;
    target.baselineTv = null;
    target.tonesSwitch = null;
    target.tonesSeekBar = null;
    target.tonesTv = null;
    target.textToSpeechSwitch = null;
    target.textToSpeechSpinner = null;
    target.readyRadarStateSwitch = null;
    target.errorRadarStateSwitch = null;
    target.pingSoundStateSwitch = null;
    target.radarNotificationSwitch = null;
    target.appVersion = null;
    target.backupRow = null;
    target.restoreBackupRow = null;
    target.restoreSettingsRow = null;
    target.feedbackRow = null;
    target.licencesRow = null;
    target.indoorBtn = null;
    target.outdoorBtn = null;
    target.chippingBtn = null;
    target.distanceToTeeSeekBarRow = null;
    target.altitudeEditTextRow = null;
    target.selectDeviceRow = null;
    target.avrVersionRow = null;
    target.dspVersionRow = null;
    target.downloadedDspVersionRow = null;
    target.hiddenMenu = null;
    target.galrinixConnectRow = null;
    target.syncDeletedShots = null;
    target.syncDeletedSessions = null;

    // Removing the listeners breaks the reference each one holds to the fragment, so the views no
    // longer keep it reachable. Each listener is removed before its reference is dropped, because
    // after that the view cannot be reached from here.
    dataDisplayTextRowView.setOnClickListener(null);
    dataDisplayTextRowView = null;
    unitsTextRowView.setOnClickListener(null);
    unitsTextRowView = null;
    editMyProfileTextRowView.setOnClickListener(null);
    editMyProfileTextRowView = null;
    feedbackRowView.setOnClickListener(null);
    feedbackRowView = null;
    indoorBtnView.setOnClickListener(null);
    indoorBtnView = null;
    outdoorBtnView.setOnClickListener(null);
    outdoorBtnView = null;
    chippingBtnView.setOnClickListener(null);
    chippingBtnView = null;
    logoutBtnView.setOnClickListener(null);
    logoutBtnView = null;
    debugTvView.setOnClickListener(null);
    debugTvView = null;
    // Last listened view. Once it is cleared, this binding holds no references at all and cannot
    // be reused.
    manualRowView.setOnClickListener(null);
    manualRowView = null;
  }
}
