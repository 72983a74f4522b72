/*
 * Golf settings screen. It labels the bound rows once when the view is created, fills them from
 * stored settings every time the fragment starts, and on resume attaches listeners that write each
 * user change straight back to GeneralSettings, RadarSettings, VideoRecordingSettings or the
 * GalriNix preferences and configuration. Values load in onStart and listeners are set in
 * onResume, so the first load runs before any handler exists. Firmware version rows also update
 * from Otto bus events, which arrive only between onResume and onPause. Navigation goes to the
 * host through MainGolfSettingsInterface, and backup and restore run through
 * BackupOperationsWrapper after a storage permission check.
 */
package com.cytevia.mevo.views.activities.settings.fragments.golf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.camera2.CameraAccessException;
import android.os.Bundle;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.cytevia.galrinix.interfaces.GalriNixConfigurationListener;
import com.cytevia.galrinix.model.GalriNixConfiguration;
import com.cytevia.galrinix.utils.GalriNixSharedPrefsManager;
import com.cytevia.localsettingsbase.Enums.SettingEnum;
import com.cytevia.localsettingsbase.LocalSettingsFactory;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.backup.BackupModule;
import com.cytevia.mevo.backup.BackupOperationsWrapper;
import com.cytevia.mevo.backup.modules.Database;
import com.cytevia.mevo.backup.modules.GalriNix;
import com.cytevia.mevo.backup.modules.NewSettings;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.radar.RadarManager;
import com.cytevia.mevo.radar.busObjectsSendTo.radarController.AVRVersion;
import com.cytevia.mevo.radar.busObjectsSendTo.radarController.DSPVersion;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.FwDownloadFinished;
import com.cytevia.mevo.radar.firmware.RadarFirmwareManager;
import com.cytevia.mevo.settings.AccountSettingsEnum;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.GeneralSettingsEnum;
import com.cytevia.mevo.settings.RadarSettings;
import com.cytevia.mevo.settings.RadarSettingsEnum;
import com.cytevia.mevo.settings.VideoRecordingSettings;
import com.cytevia.mevo.settings.VideoRecordingSettingsEnum;
import com.cytevia.mevo.settings.enums.AutomaticBackFromReplayEnum;
import com.cytevia.mevo.settings.enums.AutomaticReplayEnum;
import com.cytevia.mevo.settings.enums.BlocksTemplateEnum;
import com.cytevia.mevo.settings.enums.CameraEnum;
import com.cytevia.mevo.settings.enums.CaptureModeEnum;
import com.cytevia.mevo.settings.enums.DataPlacementHorizontalEnum;
import com.cytevia.mevo.settings.enums.DataPlacementVerticalEnum;
import com.cytevia.mevo.settings.enums.DetectionMode;
import com.cytevia.mevo.settings.enums.RecordingTypeEnum;
import com.cytevia.mevo.settings.enums.UploadToMyFS;
import com.cytevia.mevo.utils.CameraUtils;
import com.cytevia.mevo.utils.DialogGenerator;
import com.cytevia.mevo.utils.FileUtils;
import com.cytevia.mevo.utils.NetworkUtils;
import com.cytevia.mevo.utils.TextToSpeechUtils;
import com.cytevia.mevo.views.activities.settings.SettingsActivity;
import com.cytevia.mevo.views.activities.settings.ValueValidator;
import com.cytevia.mevo.views.activities.settings.enums.GolfTemplateEnum;
import com.cytevia.mevo.views.activities.settings.enums.TemplateEnum;
import com.cytevia.mevo.views.activities.starter.StarterActivity;
import com.cytevia.mevo.views.dialogs.DecisionDialog;
import com.cytevia.mevo.views.dialogs.ErrorDialog;
import com.cytevia.mevo.views.widgets.EditTextRow;
import com.cytevia.mevo.views.widgets.RowButtonView;
import com.cytevia.mevo.views.widgets.RowSwitchView;
import com.cytevia.mevo.views.widgets.RowTextView;
import com.cytevia.mevo.views.widgets.SeekBarRow;
import com.cytevia.mevo.views.widgets.SpinnerView;
import com.cytevia.mevo.views.widgets.SuperSilentHidden10ClickButton;
import com.cytevia.mevo.views.widgets.SwitchMevo;
import com.cytevia.mevo.views.widgets.SwitchMevo.SwitchMevoEnum;
import com.cytevia.mevo.views.widgets.listeners.watchers.AltitudeTextWatcher;
import com.cytevia.mevobusinesslogiclayer.DatabaseHelper;
import com.cytevia.sharedmodules.ZipUtils.ZipUtils;
import com.cytevia.unitsconverter.AvailableParam;
import com.cytevia.unitsconverter.Unit;
import com.cytevia.unitsconverter.UnitConverterFactory;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;

/**
 * Runtime permissions are handled by PermissionsDispatcher. makeBackup and makeRestore are reached
 * through the helper class named after this fragment, and the permission results must be forwarded
 * to that helper. The fragment also receives GalriNix configuration changes and the end of a
 * backup import, through the two interfaces it implements.
 */
@RuntimePermissions
public class MainGolfSettingsFragment extends Fragment implements GalriNixConfigurationListener, BackupOperationsWrapper.OnRestoreComplete {

    /**
     * Host callbacks. This is set by newInstance, or by onAttach when the host activity implements
     * the interface; onAttach runs later and wins. A fragment the system re-creates comes back
     * through the no-argument constructor, and then only onAttach can set this. Every click
     * handler calls it directly, so it must be set before any click.
     */
    MainGolfSettingsInterface listener;
    @BindView(R.id.fragment_main_settings_select_device)
    RowButtonView selectDeviceRow;
    @BindView(R.id.fragment_main_settings_baseline_switch)
    SwitchMevo baselineSwitch;
    @BindView(R.id.fragment_main_settings_baseline_seek_bar)
    SeekBar baselineSeekBar;
    @BindView(R.id.fragment_main_settings_baseline_tv)
    TextView baselineTv;
    @BindView(R.id.fragment_main_settings_tones_switch)
    SwitchMevo tonesSwitch;
    @BindView(R.id.fragment_main_settings_tones_tv)
    TextView tonesTv;
    @BindView(R.id.fragment_main_settings_tones_seek_bar)
    SeekBar tonesSeekBar;
    @BindView(R.id.fragment_main_settings_text_to_speech_switch)
    RowSwitchView textToSpeechSwitch;
    @BindView(R.id.fragment_main_settings_radar_ready_text_to_speech_switch)
    RowSwitchView readyRadarStateSwitch;
    @BindView(R.id.fragment_main_settings_radar_ping_switch)
    RowSwitchView pingSoundStateSwitch;
    @BindView(R.id.fragment_main_settings_radar_error_text_to_speech_switch)
    RowSwitchView errorRadarStateSwitch;
    @BindView(R.id.fragment_main_settings_radar_notification_switch)
    RowSwitchView radarNotificationSwitch;
    @BindView(R.id.fragment_main_settings_sync_deleted_shots_to_myfs)
    RowSwitchView syncDeletedShots;
    @BindView(R.id.fragment_main_settings_sync_deleted_sessions_to_myfs)
    RowSwitchView syncDeletedSessions;
    @BindView(R.id.fragment_main_settings_text_to_speech_spinner)
    SpinnerView textToSpeechSpinner;
    @BindView(R.id.fragment_main_settings_outdoor_btn)
    Button outdoorBtn;
    @BindView(R.id.fragment_main_settings_chipping_btn)
    Button chippingBtn;
    @BindView(R.id.fragment_main_settings_indoor_btn)
    Button indoorBtn;
    @BindView(R.id.fragment_main_settings_automatic_replay_switch)
    RowSwitchView automaticReplaySwitch;
    @BindView(R.id.fragment_main_settings_automatic_back_from_replay_switch)
    RowSwitchView automaticBackFromReplaySwitch;
    @BindView(R.id.fragment_main_settings_replay_delay_seek_bar)
    SeekBarRow replayPostDelaySeekBar;
    @BindView(R.id.fragment_main_settings_pre_trigger_seek_bar)
    SeekBarRow preTriggerSeekBar;
    @BindView(R.id.fragment_main_settings_capture_mode_switch)
    RowSwitchView captureModeSwitch;
    @BindView(R.id.fragment_main_settings_data_placement_left_right_switch)
    SwitchMevo dataPlacementLeftRightSwitch;
    @BindView(R.id.fragment_main_settings_data_placement_top_bottom_switch)
    SwitchMevo dataPlacementBottomTopSwitch;
    @BindView(R.id.fragment_main_settings_post_trigger_seek_bar)
    SeekBarRow postTriggerSeekBar;
    @BindView(R.id.fragment_main_settings_camera_switch)
    RowSwitchView cameraSwitch;
    @BindView(R.id.fragment_main_settings_frames_per_secound_switch)
    RowSwitchView framesPerSecoundSwitch;
    @BindView(R.id.fragment_main_settings_altitude_et)
    EditTextRow altitudeEditTextRow;
    @BindView(R.id.fragment_main_settings_distance_to_tee_seek_bar)
    SeekBarRow distanceToTeeSeekBarRow;
    @BindView(R.id.fragment_main_settings_focus_band_auto_connect_switch)
    RowSwitchView galriNixAutoConnectSwitch;
    @BindView(R.id.fragment_main_settings_auto_upload_switch)
    RowSwitchView autoUploadSwitch;
    @BindView(R.id.fragment_main_settings_app_version_text_row)
    RowTextView appVersion;
    @BindView(R.id.fragment_main_settings_facebook_text_row)
    RowTextView facebookTextRow;
    @BindView(R.id.fragment_main_settings_twitter_text_row)
    RowTextView twitterTextRow;
    @BindView(R.id.fragment_main_settings_edit_my_profile_text_row)
    RowTextView editMyProfileTextRow;
    @BindView(R.id.fragment_main_settings_backup_button_row)
    RowButtonView backupRow;
    @BindView(R.id.fragment_main_settings_restore_backup_button_row)
    RowButtonView restoreBackupRow;
    @BindView(R.id.fragment_main_settings_restore_settings_button_row)
    RowButtonView restoreSettingsRow;
    @BindView(R.id.fragment_main_settings_feedback_text_row)
    RowTextView feedbackRow;
    @BindView(R.id.fragment_main_settings_licences_button_row)
    RowButtonView licencesRow;
    @BindView(R.id.fragment_main_settings_focus_band_connect)
    RowButtonView galrinixConnectRow;
    @BindView(R.id.fragment_main_settings_data_display_text_row)
    RowTextView dataDisplayTextRow;
    @BindView(R.id.fragment_main_settings_units_text_row)
    RowTextView unitsTextRow;
    @BindView(R.id.fragment_main_settings_avr_version_text_row)
    RowTextView avrVersionRow;
    @BindView(R.id.fragment_main_settings_dsp_version_text_row)
    RowTextView dspVersionRow;
    @BindView(R.id.fragment_main_settings_downloaded_dsp_version_text_row)
    RowTextView downloadedDspVersionRow;

    @BindView(R.id.fragment_main_settings_hidden_btn)
    SuperSilentHidden10ClickButton hiddenMenu;

    /**
     * Taps on the debug row since the debug dialog was last shown. onDebugClick resets it to 0 on
     * the tenth tap. It lives only as long as this fragment instance.
     */
    private int showDebugDialogCounter = 0;

    /**
     * The watcher currently attached to the altitude field. loadData keeps this reference so that
     * its next run can detach the watcher before rewriting the text, and then attach a fresh one.
     */
    private AltitudeTextWatcher altitudeTextWatcher;


    /**
     * Pattern handed to BackupOperationsWrapper by both makeBackup and makeRestore, so export and
     * import use the same one.
     */
    public static final String BACKUP_LIST_REGEX = "/.*Android_Mevo_[0-9]+\\.[0-9]+\\.[0-9]+.*/";

    /**
     * Upper bounds for the post- and pre-trigger seek bars, applied as SeekBar maximums in
     * setupUI. Their progress is stored as whole seconds in VideoRecordingSettings.
     */
    public static final int MAX_POST_RECORD_TIME = 10;
    public static final int MAX_PRE_RECORD_TIME = 10;
    /**
     * Maximum of the replay-delay seek bar. SeekBar progress starts at 0, so the bar offers 0 to
     * 5, and its listener lifts 0 to MIN_AFTER_REPLAY_DELAY.
     */
    public static final int MAX_REPLAY_POST_DELAY = 5;
    /**
     * Floor enforced by the replay-delay listener: any progress below it is snapped up to it and
     * stored.
     */
    public static final int MIN_AFTER_REPLAY_DELAY = 1;
    /**
     * Floors applied by the pre- and post-trigger listeners. A pre-trigger of 0 becomes 1 second,
     * and a post-trigger of 0 or 1 becomes 2 seconds.
     */
    public static final int MIN_PRE_RECORD_TIME = 1;
    public static final int MIN_POST_RECORD_TIME = 2;
    public static final int MIN_REPLAY_POST_DELAY = 1;
    /**
     * Maximum of the baseline seek bar. MIN_BASE_LINE is the floor its listener enforces, so the
     * usable range is 5 to 100.
     */
    public static final int MAX_BASE_LINE_FB = 100;
    public static final int MIN_BASE_LINE = 5;


    /**
     * Factory for callers that supply the listener directly. The listener is kept only in a field,
     * not in the fragment arguments, so it does not survive the system re-creating the fragment.
     */
    public static MainGolfSettingsFragment newInstance(MainGolfSettingsInterface listener) {
        MainGolfSettingsFragment fragment = new MainGolfSettingsFragment();
        fragment.listener = listener;
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before setupUI touches them. The GalriNix listener added here is
        // removed in onDetach.
        View view = inflater.inflate(R.layout.fragment_main_golf_settings, container, false);
        ButterKnife.bind(this, view);
        setupUI();
        App.getGalriNixManager().addGalriNixConfigurationListeners(this);
        return view;
    }

    /**
     * Runs before onCreateView. If the host activity implements MainGolfSettingsInterface, it
     * replaces any listener passed to newInstance; otherwise the earlier listener is kept.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if(context instanceof MainGolfSettingsInterface) {
            listener = (MainGolfSettingsInterface)context;
        }
    }

    /**
     * Results must reach the PermissionsDispatcher helper, which calls makeBackup or makeRestore
     * once WRITE_EXTERNAL_STORAGE is granted. Without this forwarding, answering the permission
     * prompt would never lead to the backup or restore.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainGolfSettingsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Removes the GalriNix configuration listener before detaching, so the configuration callback,
     * which calls getActivity, is no longer registered once the fragment has no activity.
     */
    @Override
    public void onDetach() {
        App.getGalriNixManager().removeGalriNixConfigurationListeners(this);
        super.onDetach();
    }

    /**
     * Sets labels, button texts and seek bar ranges that do not depend on stored values. It runs
     * once per created view, while loadData refreshes the values on every start. For each
     * SwitchMevo, setButtonsText takes the left label first, and the listeners and loadData treat
     * LEFT_CHECKED as that first option: manual, off, video, front, normal, left or bottom.
     */
    private void setupUI() {

        // The distance and altitude titles include the unit that is current in the converter when
        // the view is created. A unit change shows in these titles only after the view is created
        // again.
        distanceToTeeSeekBarRow.getTitleTv().setText(getString(R.string.distance_to_tee)
                + " (" + UnitConverterFactory.getConverterInstance().getParamUnit(ValueValidator.getParamDistanceToTee()) + ")");
        altitudeEditTextRow.setTitle(getString(R.string.altitude) + " (" + UnitConverterFactory.getConverterInstance().getParamUnit(ValueValidator.getParamAltitude()) + ")");
        altitudeEditTextRow.setInputType(InputType.TYPE_CLASS_TEXT);
        selectDeviceRow.getLeftText().setText(R.string.settings_device);
        selectDeviceRow.getButton().setText(R.string.settings_device_btn);
        galrinixConnectRow.getLeftText().setText(R.string.pair_focus_band);
        galrinixConnectRow.getButton().setText(R.string.pair);

        avrVersionRow.getLeftText().setText(R.string.settings_avr_version);
        dspVersionRow.getLeftText().setText(R.string.settings_dsp_version);
        downloadedDspVersionRow.getLeftText().setText(R.string.settings_downloaded_dsp_version);

        baselineSwitch.setButtonsText(getString(R.string.manual), getString(R.string.auto));
        // Sets the 0 to 100 range. Values below MIN_BASE_LINE are lifted by the seek bar listener,
        // not by the bar itself.
        baselineSeekBar.setMax(MAX_BASE_LINE_FB);

        tonesSwitch.setButtonsText(getString(R.string.off), getString(R.string.on));

        captureModeSwitch.setTitle(getString(R.string.capture_mode));
        captureModeSwitch.getSwitchMevo().setButtonsText(getString(R.string.video), getString(R.string.data));
        captureModeSwitch.getSwitchMevo().getRootRg().setEnabled(true);

        dataDisplayTextRow.getLeftText().setText(R.string.data_display);
        dataDisplayTextRow.getRightImageView().setImageResource(R.drawable.ic_arrow_right_black);
        dataDisplayTextRow.getRightText().setTypeface(Typeface.DEFAULT_BOLD);


        dataPlacementLeftRightSwitch.setButtonsText(getString(R.string.left), getString(R.string.right));
        dataPlacementBottomTopSwitch.setButtonsText(getString(R.string.bottom), getString(R.string.top));

        unitsTextRow.getLeftText().setText(R.string.measurement_nits);
        unitsTextRow.getRightText().setTypeface(Typeface.DEFAULT_BOLD);
        unitsTextRow.getRightImageView().setImageResource(R.drawable.ic_arrow_right_black);
        automaticReplaySwitch.setTitle(getString(R.string.automatic_replay));
        automaticReplaySwitch.getSwitchMevo().setButtonsText(getString(R.string.off), getString(R.string.on));


        automaticBackFromReplaySwitch.setTitle(getString(R.string.automatic_back_from_replay));
        automaticBackFromReplaySwitch.getSwitchMevo().setButtonsText(getString(R.string.off), getString(R.string.on));

        replayPostDelaySeekBar.getTitleTv().setText(R.string.replay_delay);
        replayPostDelaySeekBar.getSeekBar().setMax(MAX_REPLAY_POST_DELAY);


        cameraSwitch.setTitle(getString(R.string.camera));
        cameraSwitch.getSwitchMevo().setButtonsText(getString(R.string.front), getString(R.string.rear));

        framesPerSecoundSwitch.setTitle(getString(R.string.frames_per_secound));
        framesPerSecoundSwitch.getSwitchMevo().setButtonsText(getString(R.string.normal),getString(R.string.slo_mo));
        preTriggerSeekBar.getTitleTv().setText((R.string.pre_trigger_duration));
        preTriggerSeekBar.getSeekBar().setMax(MAX_PRE_RECORD_TIME);

        postTriggerSeekBar.getTitleTv().setText(R.string.post_trigger_duration);
        postTriggerSeekBar.getSeekBar().setMax(MAX_POST_RECORD_TIME);

        galriNixAutoConnectSwitch.setTitle(getString(R.string.auto_connection_state));
        galriNixAutoConnectSwitch.getSwitchMevo().setButtonsText(getString(R.string.off), getString(R.string.on));

        autoUploadSwitch.setTitle((getString(R.string.upload_to_myfs)));
        autoUploadSwitch.getSwitchMevo().setButtonsText((getString(R.string.manual)), getString(R.string.auto));

        editMyProfileTextRow.getLeftText().setText(R.string.edit_my_profile);
        editMyProfileTextRow.getRightImageView().setImageResource(R.drawable.ic_arrow_right_black);

        facebookTextRow.getLeftText().setText(getString(R.string.facebook));
        facebookTextRow.getRightImageView().setImageResource(R.drawable.ic_arrow_right_black);

        twitterTextRow.getLeftText().setText(R.string.twitter);
        twitterTextRow.getRightImageView().setImageResource(R.drawable.ic_arrow_right_black);



        textToSpeechSwitch.setTitle(getString(R.string.text_to_speech));
        textToSpeechSwitch.getSwitchMevo().setButtonsText(getString(R.string.off), getString(R.string.on));

        textToSpeechSpinner.setTitle(getString(R.string.selected_parameter));

        readyRadarStateSwitch.setTitle(getString(R.string.ready_status));
        readyRadarStateSwitch.getSwitchMevo().setButtonsText((getString(R.string.off)), getString(R.string.on));
        errorRadarStateSwitch.setTitle(getString(R.string.error_status));
        errorRadarStateSwitch.getSwitchMevo().setButtonsText((getString(R.string.off)), getString(R.string.on));
        pingSoundStateSwitch.setTitle(getString(R.string.ping_sound));
        pingSoundStateSwitch.getSwitchMevo().setButtonsText((getString(R.string.off)), getString(R.string.on));
        radarNotificationSwitch.setTitle(getString(R.string.radar_notifications));
        radarNotificationSwitch.getSwitchMevo().setButtonsText((getString(R.string.off)), getString(R.string.on));

        // Spinner entries follow GolfTemplateEnum.values() order, so each spinner position equals
        // the constant's ordinal. loadData selects an entry by
        // getTextToSpeechParameter().getIndex(), and the spinner listener maps the chosen text
        // back with stringToEnum.
        List<String> list = new ArrayList<>();
        for (GolfTemplateEnum item : GolfTemplateEnum.values()){
            list.add(getString(item.getStringResource()));
        }
        textToSpeechSpinner.setSpinnerData(list);

        appVersion.getLeftText().setText(R.string.application_version);
        appVersion.getRightText().setTypeface(null, Typeface.BOLD);


        backupRow.getLeftText().setText(R.string.backup_to_mfs);
        backupRow.getLeftText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
        backupRow.getButton().setText(R.string.backup_now);
        restoreBackupRow.getLeftText().setText(R.string.restore_from_backup);
        restoreBackupRow.getButton().setText(R.string.restore);
        restoreSettingsRow.getLeftText().setText(R.string.restore_settings);
        restoreSettingsRow.getButton().setText(R.string.restore);
        feedbackRow.getLeftText().setText(R.string.send_feedback);
        feedbackRow.getRightImageView().setImageResource(R.drawable.ic_arrow_right_black);
        licencesRow.getLeftText().setText(R.string.settings_licences_left_text);
        licencesRow.getButton().setText(R.string.settings_licences_button);

        syncDeletedShots.setTitle(getString(R.string.sync_deleted_shots_to_myfs));
        syncDeletedShots.getSwitchMevo().setButtonsText((getString(R.string.off)), getString(R.string.on));
        syncDeletedSessions.setTitle(getString(R.string.sync_deleted_sessions_to_myfs));
        syncDeletedSessions.getSwitchMevo().setButtonsText((getString(R.string.off)), getString(R.string.on));
    }

    /**
     * Otto delivers these version events only while the fragment is registered on MainBus, between
     * onResume and onPause.
     */
    @Subscribe
    public void onAvrVersionReceive(AVRVersion avr) {
        avrVersionRow.getRightText().setText(avr.getValue());
    }

    /**
     * The DSP value is passed through RadarFirmwareManager.formatDSPVersion, as it is in loadData,
     * so both paths print the same format.
     */
    @Subscribe
    public void onDspVersionReceive(DSPVersion dsp) {
        dspVersionRow.getRightText().setText(RadarFirmwareManager.formatDSPVersion(dsp.getValue()));
    }

    /**
     * Only a successful download updates the downloaded-DSP row; a failed one leaves the row as it
     * was. loadData does not fill this row, so it stays empty until such an event arrives while
     * the fragment is resumed.
     */
    @Subscribe
    public void onFwDownloadFinished(FwDownloadFinished msg) {
        if (msg.isSuccessful()) {
            downloadedDspVersionRow.getRightText().setText(RadarFirmwareManager.formatDSPVersion(msg.getVersion()));
        }
    }

    /**
     * Copies every stored setting into the views and decides which controls can be used; it is
     * called from onStart. Some steps also write settings: text-to-speech flags are reset to false
     * on a device without TTS support, and automatic back-from-replay is forced Off when automatic
     * replay is Off. Several blocks override what earlier blocks did to the same controls, so
     * their order matters.
     */
    private void loadData() {
        setDetectionModeOnUI();

        // The version rows are filled from RadarManager on each start, so they show values before
        // any bus event arrives.
        avrVersionRow.getRightText().setText(RadarManager.getInstance().getAvrVersion());
        dspVersionRow.getRightText().setText(RadarFirmwareManager.formatDSPVersion(RadarManager.getInstance().getDspVersion()));

        // The maximum is set before the progress below because SeekBar clamps progress to its
        // current maximum. The float maximum is truncated to int.
        distanceToTeeSeekBarRow.getSeekBar().setMax((int) ValueValidator.getMaxSeekBarValueForDistanceToTee());

        // The stored distance is metric. It is converted to the display unit, divided by 10 unless
        // that unit is inches, then reduced by the minimum so that the bar starts at 0. For
        // example, a converted value of 250 with a minimum of 5 gives 250 / 10 - 5 = 20; in
        // inches, 60 with the same minimum gives 55. The int cast drops any fraction.
        float distanceToTee = RadarSettings.getDistanceToTee();
        float convertedDistanceToTee = UnitConverterFactory.getConverterInstance().convertFromMetric(AvailableParam.SENSOR_TO_TEE, distanceToTee);

        if (UnitConverterFactory.getConverterInstance().getParamUnit(AvailableParam.SENSOR_TO_TEE) != Unit.in) {
            convertedDistanceToTee = convertedDistanceToTee / 10;
        }

        float distanceToTeeProgress = convertedDistanceToTee - ValueValidator.getMinDistanceToTee();

        distanceToTeeSeekBarRow.getSeekBar().setProgress((int) distanceToTeeProgress);
        // The label is built from the unscaled metric value, formatted with 0 decimals, not from
        // the bar position. It can therefore show a finer value than the bar does.
        distanceToTeeSeekBarRow.getProgressTv().setText(UnitConverterFactory.getConverterInstance().convertFromMetricFormatted(AvailableParam.SENSOR_TO_TEE, distanceToTee, 0));

        // The stored altitude is truncated to int before conversion, and the converted value is
        // rounded. For example, a stored 1234.9 is converted as 1234.
        int altituade = (int) RadarSettings.getAltitude();
        int convetedAltituade = Math.round(UnitConverterFactory.getConverterInstance().convertFromMetric(AvailableParam.ALTITUDE, altituade));
        // The old watcher is detached before setText, so filling the field does not run it and
        // write the altitude back. A new watcher is attached afterwards and kept in
        // altitudeTextWatcher for the next call.
        altitudeEditTextRow.getEditText().removeTextChangedListener(altitudeTextWatcher);
        altitudeEditTextRow.getEditText().setText(String.valueOf(convetedAltituade));
        // An in-range value goes to ValueValidator.calculateAltitude. An out-of-range value shows
        // an error dialog, stores the maximum altitude instead, and rewrites the field with that
        // stored maximum converted to the display unit. The rewrite happens while this watcher is
        // attached, so the watcher is called again with the new text.
        altitudeEditTextRow.getEditText().addTextChangedListener(altitudeTextWatcher = new AltitudeTextWatcher((isInRange, value) -> {
            if (isInRange) {
                ValueValidator.calculateAltitude(value);
            } else {
                DialogGenerator.getMessageDialog(getActivity(), getString(R.string.error), ValueValidator.getAltitudeOutOfRangeMessage(getContext())).show();
                value = (int) ValueValidator.getMaxAltitude();
                ValueValidator.calculateAltitude(value);
                int cAltitude = (int) RadarSettings.getAltitude();
                int cConvetedAltituade = Math.round(UnitConverterFactory.getConverterInstance().convertFromMetric(AvailableParam.ALTITUDE, cAltitude));
                altitudeEditTextRow.getEditText().setText(String.valueOf(cConvetedAltituade));
            }
        }));


        // Shows the description and icon of the stored block template. A value other than the six
        // listed constants leaves the row as setupUI left it.
        if (GeneralSettings.getBlocktemplate() == BlocksTemplateEnum.ONE_BLOCK){
            dataDisplayTextRow.getRightText().setText(getString(BlocksTemplateEnum.ONE_BLOCK.getDescriptionId()));
            dataDisplayTextRow.getCenterImageView().setImageResource(BlocksTemplateEnum.ONE_BLOCK.getIconResources());
        } else if (GeneralSettings.getBlocktemplate() == BlocksTemplateEnum.TWO_BLOCKS) {
            dataDisplayTextRow.getRightText().setText(getString(BlocksTemplateEnum.TWO_BLOCKS.getDescriptionId()));
            dataDisplayTextRow.getCenterImageView().setImageResource(BlocksTemplateEnum.TWO_BLOCKS.getIconResources());
        } else if (GeneralSettings.getBlocktemplate() == BlocksTemplateEnum.THREE_BLOCKS) {
            dataDisplayTextRow.getRightText().setText(getString(BlocksTemplateEnum.THREE_BLOCKS.getDescriptionId()));
            dataDisplayTextRow.getCenterImageView().setImageResource(BlocksTemplateEnum.THREE_BLOCKS.getIconResources());
        } else if (GeneralSettings.getBlocktemplate() == BlocksTemplateEnum.FOUR_BLOCKS) {
            dataDisplayTextRow.getRightText().setText(getString(BlocksTemplateEnum.FOUR_BLOCKS.getDescriptionId()));
            dataDisplayTextRow.getCenterImageView().setImageResource(BlocksTemplateEnum.FOUR_BLOCKS.getIconResources());
        } else if (GeneralSettings.getBlocktemplate() == BlocksTemplateEnum.FIVE_BLOCKS) {
            dataDisplayTextRow.getRightText().setText(getString(BlocksTemplateEnum.FIVE_BLOCKS.getDescriptionId()));
            dataDisplayTextRow.getCenterImageView().setImageResource(BlocksTemplateEnum.FIVE_BLOCKS.getIconResources());
        } else if (GeneralSettings.getBlocktemplate() == BlocksTemplateEnum.SIX_BLOCKS) {
            dataDisplayTextRow.getRightText().setText(getString(BlocksTemplateEnum.SIX_BLOCKS.getDescriptionId()));
            dataDisplayTextRow.getCenterImageView().setImageResource(BlocksTemplateEnum.SIX_BLOCKS.getIconResources());
        }

        // The horizontal switch shows Left as LEFT_CHECKED and any other value as right. The
        // vertical switch maps Bottom to the left side, matching the bottom/top label order set in
        // setupUI.
        if(GeneralSettings.getDataPlacementHorizontal() == DataPlacementHorizontalEnum.Left){
            dataPlacementLeftRightSwitch.setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
        } else {
            dataPlacementLeftRightSwitch.setSelectedSide(SwitchMevoEnum.RIGHT_CHECKED);
        }

        if(GeneralSettings.getDataPlacementVertical() == DataPlacementVerticalEnum.Bottom){
            dataPlacementBottomTopSwitch.setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
        } else {
            dataPlacementBottomTopSwitch.setSelectedSide(SwitchMevoEnum.RIGHT_CHECKED);
        }

        // Only the unit description is refreshed here; the distance and altitude titles keep the
        // unit read in setupUI.
        unitsTextRow.getRightText().setText((getString(GeneralSettings.getUnitSystem().getDescriptionId())));

        // With no front camera, the switch is forced to rear and locked, whatever setting is
        // stored. If the camera query throws CameraAccessException, the trace is printed and the
        // switch keeps its previous state.
        try {
            if(CameraUtils.isFrontFacingCameraPresent(getContext())) {
                if (VideoRecordingSettings.getCamera() == CameraEnum.Front) {
                    cameraSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
                } else {
                    cameraSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.RIGHT_CHECKED);
                }
            } else {
                cameraSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.RIGHT_CHECKED);
                cameraSwitch.getSwitchMevo().clickable(false);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        // Pre- and post-trigger times are read as floats and truncated to whole seconds for both
        // the bar and its label.
        preTriggerSeekBar.getSeekBar().setProgress((int )VideoRecordingSettings.getPreTime());
        preTriggerSeekBar.getProgressTv().setText((int) VideoRecordingSettings.getPreTime() + " " + getString(R.string.sec));


        postTriggerSeekBar.getSeekBar().setProgress((int)VideoRecordingSettings.getPostTime());
        postTriggerSeekBar.getProgressTv().setText((int)VideoRecordingSettings.getPostTime() +" " + getString(R.string.sec));


        // Data capture disables every video control. Video enables them, then locks the
        // frames-per-second switch when the front camera is stored. A mode that is neither leaves
        // the controls unchanged. The slow-motion and replay blocks below run afterwards and can
        // change the same controls again.
        if (GeneralSettings.getCaptureMode() == CaptureModeEnum.Data){
            captureModeSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.RIGHT_CHECKED);
            automaticBackFromReplaySwitch.getSwitchMevo().setClickable(false);
            automaticReplaySwitch.getSwitchMevo().setClickable(false);
            cameraSwitch.getSwitchMevo().setClickable(false);
            framesPerSecoundSwitch.getSwitchMevo().setClickable(false);
            preTriggerSeekBar.getSeekBar().setEnabled(false);
            postTriggerSeekBar.getSeekBar().setEnabled(false);
            replayPostDelaySeekBar.getSeekBar().setEnabled(false);


        } else if (GeneralSettings.getCaptureMode() == CaptureModeEnum.Video) {
            captureModeSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
            automaticBackFromReplaySwitch.getSwitchMevo().setClickable(true);
            automaticReplaySwitch.getSwitchMevo().setClickable(true);
            cameraSwitch.getSwitchMevo().setClickable(true);
            framesPerSecoundSwitch.getSwitchMevo().setClickable(true);
            preTriggerSeekBar.getSeekBar().setEnabled(true);
            postTriggerSeekBar.getSeekBar().setEnabled(true);
            replayPostDelaySeekBar.getSeekBar().setEnabled(true);
            if (VideoRecordingSettings.getCamera() == CameraEnum.Front) {
                framesPerSecoundSwitch.getSwitchMevo().setClickable(false);
            } else {
                framesPerSecoundSwitch.getSwitchMevo().setClickable(true);
            }
        }

        // This runs after the capture-mode block. When slow motion is not available for the
        // selected lens, it forces Normal and locks the switch, even in Video mode with the rear
        // camera.
        if(CameraUtils.isSlowMotionRecoringAvailable(getContext(),VideoRecordingSettings.getIsFrontLens())) {
            if (VideoRecordingSettings.getRecordingType() == RecordingTypeEnum.Normal) {
                framesPerSecoundSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
            } else {
                framesPerSecoundSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.RIGHT_CHECKED);
            }
        } else {
            framesPerSecoundSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
            framesPerSecoundSwitch.getSwitchMevo().clickable(false);
        }



        // When automatic replay is Off, back-from-replay is written Off here before the next block
        // reads it. That block then takes its Off branch and disables the delay bar. For example,
        // stored replay Off with back-from-replay On ends with both Off and the delay bar
        // disabled.
        if (GeneralSettings.getAutomaticReplay() == AutomaticReplayEnum.Off){
            automaticReplaySwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
            automaticBackFromReplaySwitch.getSwitchMevo().setClickable(false);
            GeneralSettings.setAutomaticBackFromReplay(AutomaticBackFromReplayEnum.Off);
        } else {
            automaticReplaySwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.RIGHT_CHECKED);
            automaticBackFromReplaySwitch.getSwitchMevo().clickable(true);
        }

        if (GeneralSettings.getAutomaticBackFromReplay() == AutomaticBackFromReplayEnum.Off){
            automaticBackFromReplaySwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
            replayPostDelaySeekBar.getSeekBar().setEnabled(false);
        } else {
            automaticBackFromReplaySwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.RIGHT_CHECKED);
            replayPostDelaySeekBar.getSeekBar().setEnabled(true);
        }

        // SeekBar clamps the stored delay to the 0 to 5 range set in setupUI. The label shows the
        // stored number unclamped.
        replayPostDelaySeekBar.getSeekBar().setProgress(GeneralSettings.getReplayPostDelay());
        replayPostDelaySeekBar.getProgressTv().setText(GeneralSettings.getReplayPostDelay() + " " + getString(R.string.sec));

        // Auto-connect is read from the GalriNix preferences, not from GeneralSettings; its
        // listener writes both the preferences and the live configuration.
        if (GalriNixSharedPrefsManager.isAutoConnectOn(getActivity())){
            galriNixAutoConnectSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.RIGHT_CHECKED);
        } else {
            galriNixAutoConnectSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
        }

        // The baseline switch always shows manual and is locked. Only the bar changes the
        // baseline, and it starts at the value saved in the GalriNix preferences.
        baselineSwitch.setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
        baselineSwitch.clickable(false);
        baselineSeekBar.setProgress(GalriNixSharedPrefsManager.getBaseLine(getActivity()));
        baselineTv.setText(String.valueOf(GalriNixSharedPrefsManager.getBaseLine(getActivity())));

        // The tones switch follows the saved tones flag, and the volume bar is enabled only while
        // tones are on.
        if (!GalriNixSharedPrefsManager.isTonesOn(getActivity())){
            tonesSwitch.setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
            tonesSeekBar.setEnabled(false);
        } else {
            tonesSwitch.setSelectedSide(SwitchMevoEnum.RIGHT_CHECKED);
            tonesSeekBar.setEnabled(true);
        }

        // Any upload mode other than Manual is shown on the right (auto) side.
        if(GeneralSettings.getUUploadToMyFS() == UploadToMyFS.Manual){
            autoUploadSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
        } else {
            autoUploadSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.RIGHT_CHECKED);
        }

        // The maximum is set before the progress so that the current volume is not clipped by the
        // bar's previous maximum. The percentage label comes from the sound player, not from the
        // bar.
        tonesSeekBar.setMax(App.getGalriNixManager().getGalriNixSoundPlayer().getStreamMaxVolume());
        tonesSeekBar.setProgress(App.getGalriNixManager().getGalriNixSoundPlayer().getCurrentVolume());
        tonesTv.setText(App.getGalriNixManager().getGalriNixSoundPlayer().getVolumePercentage());


        //Text to Speach
        if(GeneralSettings.getTextToSpeechState() && !TextToSpeechUtils.isTTSSupported(getContext())){
            // A stored TTS flag is cleared when the device lacks support. After this, the switch
            // below cannot show TTS as on for an unsupported device.
            GeneralSettings.setTextToSpeechState(false);
        }

        if (GeneralSettings.getTextToSpeechState()){
            textToSpeechSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.RIGHT_CHECKED);
        } else {
            textToSpeechSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
        }

        // Selects the entry by index. This relies on getIndex matching the
        // GolfTemplateEnum.values() order that setupUI used to fill the spinner.
        textToSpeechSpinner.getSpinner().setSelection(GeneralSettings.getTextToSpeechParameter().getIndex());

        appVersion.getRightText().setText("1.4.60");

        // The radar-ready and radar-error TTS flags get the same support check and reset as the
        // general TTS flag above.
        if(GeneralSettings.getTextToSpeechRadarState() && !TextToSpeechUtils.isTTSSupported(getContext())){
            GeneralSettings.setTextToSpeechRadarState(false);
        }

        if (GeneralSettings.getTextToSpeechRadarState()){
            readyRadarStateSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.RIGHT_CHECKED);
        } else {
            readyRadarStateSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
        }

        if(GeneralSettings.getTextToSpeechRadarErrorState() && !TextToSpeechUtils.isTTSSupported(getContext())){
            GeneralSettings.setTextToSpeechRadarErrorState(false);
        }

        if (GeneralSettings.getTextToSpeechRadarErrorState()){
            errorRadarStateSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.RIGHT_CHECKED);
        } else {
            errorRadarStateSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
        }

        // The radar notification, ping sound and both sync switches show stored booleans directly:
        // true on the right (on) side, false on the left (off) side.
        if (GeneralSettings.getRadarNotification()){
            radarNotificationSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.RIGHT_CHECKED);
        } else {
            radarNotificationSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
        }

        if (GeneralSettings.getPingSoundState()){
            pingSoundStateSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.RIGHT_CHECKED);
        } else {
            pingSoundStateSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
        }

        if (GeneralSettings.getSyncDeletedShotsToMyFS()){
            syncDeletedShots.getSwitchMevo().setSelectedSide(SwitchMevoEnum.RIGHT_CHECKED);
        } else {
            syncDeletedShots.getSwitchMevo().setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
        }

        //Sync deleted sessions
        if (GeneralSettings.getSyncDeletedSessionsToMyFS()){
            syncDeletedSessions.getSwitchMevo().setSelectedSide(SwitchMevoEnum.RIGHT_CHECKED);
        } else {
            syncDeletedSessions.getSwitchMevo().setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
        }
    }

    /**
     * Highlights the button for the stored detection mode and shows the other two as unselected.
     * Only Indoor and Outdoor are tested explicitly; any other mode, Chipping included, highlights
     * the chipping button.
     */
    private void setDetectionModeOnUI() {

        if(RadarSettings.getDetectionMode() == DetectionMode.Indoor){
            indoorBtn.setTextColor(getResources().getColor(android.R.color.white));
            indoorBtn.setBackgroundResource(R.drawable.background_positive_btn);
            outdoorBtn.setTextColor(getResources().getColor(android.R.color.black));
            outdoorBtn.setBackgroundResource(R.drawable.background_negative_btn);
            chippingBtn.setTextColor(getResources().getColor(android.R.color.black));
            chippingBtn.setBackgroundResource(R.drawable.background_negative_btn);
        } else if (RadarSettings.getDetectionMode() == DetectionMode.Outdoor) {
            outdoorBtn.setTextColor(getResources().getColor(android.R.color.white));
            outdoorBtn.setBackgroundResource(R.drawable.background_positive_btn);
            indoorBtn.setTextColor(getResources().getColor(android.R.color.black));
            indoorBtn.setBackgroundResource(R.drawable.background_negative_btn);
            chippingBtn.setTextColor(getResources().getColor(android.R.color.black));
            chippingBtn.setBackgroundResource(R.drawable.background_negative_btn);

        } else {
            chippingBtn.setTextColor(getResources().getColor(android.R.color.white));
            chippingBtn.setBackgroundResource(R.drawable.background_positive_btn);
            indoorBtn.setTextColor(getResources().getColor(android.R.color.black));
            indoorBtn.setBackgroundResource(R.drawable.background_negative_btn);
            outdoorBtn.setTextColor(getResources().getColor(android.R.color.black));
            outdoorBtn.setBackgroundResource(R.drawable.background_negative_btn);

        }
    }

    /**
     * Attaches all change listeners and is called from onResume. Each handler writes its setting
     * as soon as its control changes; there is no separate save step. The SeekBar and click
     * listeners replace the previous ones on each resume, because those setters hold a single
     * listener.
     */
    private void setListeners() {

        // The label text comes from ValueValidator.calculateDistanceToTee for the current bar
        // position.
        distanceToTeeSeekBarRow.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                distanceToTeeSeekBarRow.getProgressTv().setText(ValueValidator.calculateDistanceToTee(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Device selection goes to the host listener, and GalriNix pairing goes to the GalriNix
        // manager's openConnection.
        selectDeviceRow.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelectDeviceClick();
            }
        });

        galrinixConnectRow.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getGalriNixManager().getInstance().openConnection();
            }
        });

        replayPostDelaySeekBar.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress below MIN_AFTER_REPLAY_DELAY is pushed back up to it. Calling
                // setProgress inside the callback re-enters it once with the new value, which
                // takes the else branch. For example, dragging to 0 stores 1 and shows 1 sec,
                // while values from 1 to 5 are stored as chosen.
                if (progress < MIN_AFTER_REPLAY_DELAY){
                    seekBar.setProgress(MIN_AFTER_REPLAY_DELAY);
                    replayPostDelaySeekBar.getProgressTv().setText(MIN_AFTER_REPLAY_DELAY + " " + getString(R.string.sec));
                    GeneralSettings.setReplayPostDelay(MIN_AFTER_REPLAY_DELAY);
                } else {
                    seekBar.setProgress(progress);
                    replayPostDelaySeekBar.getProgressTv().setText(progress + " " + getString(R.string.sec));
                    GeneralSettings.setReplayPostDelay(progress);

                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        preTriggerSeekBar.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Uses the same clamping as the replay delay, with a floor of MIN_PRE_RECORD_TIME:
                // 0 becomes 1 second, and 1 to 10 are stored as chosen.
                if (progress < MIN_PRE_RECORD_TIME){
                    seekBar.setProgress(MIN_PRE_RECORD_TIME);
                    preTriggerSeekBar.getProgressTv().setText(MIN_PRE_RECORD_TIME + " " + getString(R.string.sec));
                    VideoRecordingSettings.setPreTime(MIN_PRE_RECORD_TIME);
                } else {
                    seekBar.setProgress(progress);
                    preTriggerSeekBar.getProgressTv().setText(progress + " " + getString(R.string.sec));
                    VideoRecordingSettings.setPreTime(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        postTriggerSeekBar.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // The floor here is MIN_POST_RECORD_TIME, so 0 and 1 both become 2 seconds; 2 to
                // 10 are stored as chosen.
                if (progress < MIN_POST_RECORD_TIME){
                    seekBar.setProgress(MIN_POST_RECORD_TIME);
                    postTriggerSeekBar.getProgressTv().setText(MIN_POST_RECORD_TIME + " " + getString(R.string.sec));
                    VideoRecordingSettings.setPostTime(MIN_POST_RECORD_TIME);
                } else {
                    seekBar.setProgress(progress);
                    postTriggerSeekBar.getProgressTv().setText(progress + " " + getString(R.string.sec));
                    VideoRecordingSettings.setPostTime(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        captureModeSwitch.getSwitchMevo().setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevoEnum sme) {
                // Returns early when the chosen side already matches the stored capture mode, so
                // selecting the current mode changes nothing.
                if (sme == SwitchMevoEnum.LEFT_CHECKED) {
                    if(GeneralSettings.getCaptureMode() == CaptureModeEnum.Video){
                        return;
                    }
                } else if (sme == SwitchMevoEnum.RIGHT_CHECKED) {
                    if(GeneralSettings.getCaptureMode() == CaptureModeEnum.Data){
                        return;
                    }
                }
                // Switching to Video re-enables the video controls, locks frames per second for
                // the front camera, and then forces Normal when slow motion is not available for
                // the lens. This follows the same order as loadData.
                if (sme == SwitchMevoEnum.LEFT_CHECKED){ //Video
                    GeneralSettings.setCaptureMode(CaptureModeEnum.Video);
                    automaticBackFromReplaySwitch.getSwitchMevo().setClickable(true);
                    automaticReplaySwitch.getSwitchMevo().setClickable(true);
                    cameraSwitch.getSwitchMevo().setClickable(true);
                    framesPerSecoundSwitch.getSwitchMevo().setClickable(true);
                    preTriggerSeekBar.getSeekBar().setEnabled(true);
                    postTriggerSeekBar.getSeekBar().setEnabled(true);
                    replayPostDelaySeekBar.getSeekBar().setEnabled(true);
                    if (VideoRecordingSettings.getCamera() == CameraEnum.Front) {
                        framesPerSecoundSwitch.getSwitchMevo().setClickable(false);
                    } else {
                        framesPerSecoundSwitch.getSwitchMevo().setClickable(true);
                    }
                    if(!CameraUtils.isSlowMotionRecoringAvailable(getContext(),VideoRecordingSettings.getIsFrontLens())) {
                        framesPerSecoundSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
                        framesPerSecoundSwitch.getSwitchMevo().clickable(false);
                    }
                }else { //Data
                    // Switching to Data disables the video controls but keeps the stored video
                    // settings. The slow-motion check still runs, so the frames-per-second switch
                    // shows Normal when slow motion is not available.
                    GeneralSettings.setCaptureMode(CaptureModeEnum.Data);
                    automaticBackFromReplaySwitch.getSwitchMevo().setClickable(false);
                    automaticReplaySwitch.getSwitchMevo().setClickable(false);
                    cameraSwitch.getSwitchMevo().setClickable(false);
                    framesPerSecoundSwitch.getSwitchMevo().setClickable(false);
                    preTriggerSeekBar.getSeekBar().setEnabled(false);
                    postTriggerSeekBar.getSeekBar().setEnabled(false);
                    replayPostDelaySeekBar.getSeekBar().setEnabled(false);
                    if (!CameraUtils.isSlowMotionRecoringAvailable(getContext(), VideoRecordingSettings.getIsFrontLens())) {
                        framesPerSecoundSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
                        framesPerSecoundSwitch.getSwitchMevo().clickable(false);
                    }
                }
            }
        });

        // Each data placement side is stored as soon as it changes, with left and bottom as the
        // LEFT_CHECKED sides.
        dataPlacementLeftRightSwitch.setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevoEnum sme) {
                if (sme == SwitchMevoEnum.LEFT_CHECKED){ //left
                    GeneralSettings.setDataPlacementHorizontal(DataPlacementHorizontalEnum.Left);
                }else {
                    GeneralSettings.setDataPlacementHorizontal(DataPlacementHorizontalEnum.Right);
                }
            }
        });

        dataPlacementBottomTopSwitch.setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevoEnum sme) {
                if (sme == SwitchMevoEnum.LEFT_CHECKED){ //bottom
                    GeneralSettings.setDataPlacementVertical(DataPlacementVerticalEnum.Bottom);
                }else { //top
                    GeneralSettings.setDataPlacementVertical(DataPlacementVerticalEnum.Top);
                }
            }
        });

        // Back-from-replay also controls the replay delay bar: Off disables it and On enables it.
        // The stored delay is kept either way.
        automaticBackFromReplaySwitch.getSwitchMevo().setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevoEnum sme) {
                if (sme == SwitchMevoEnum.LEFT_CHECKED){
                    GeneralSettings.setAutomaticBackFromReplay(AutomaticBackFromReplayEnum.Off);
                    replayPostDelaySeekBar.getSeekBar().setEnabled(false);
                }else {
                    GeneralSettings.setAutomaticBackFromReplay(AutomaticBackFromReplayEnum.On);
                    replayPostDelaySeekBar.getSeekBar().setEnabled(true);
                }
            }
        });

        // Turning automatic replay off also stores back-from-replay Off, and shows and locks that
        // switch on Off, matching what loadData enforces. Turning replay on only unlocks that
        // switch and leaves its stored value unchanged.
        automaticReplaySwitch.getSwitchMevo().setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevoEnum senum) {
                if (senum == SwitchMevoEnum.LEFT_CHECKED){
                    GeneralSettings.setAutomaticReplay(AutomaticReplayEnum.Off);
                    GeneralSettings.setAutomaticBackFromReplay(AutomaticBackFromReplayEnum.Off);
                    automaticBackFromReplaySwitch.getSwitchMevo().clickable(false);
                    automaticBackFromReplaySwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
                }else {
                    GeneralSettings.setAutomaticReplay(AutomaticReplayEnum.On);
                    automaticBackFromReplaySwitch.getSwitchMevo().clickable(true);
                }
            }
        });

        // The front camera forces Normal recording, both in storage and on the switch, and locks
        // that switch; the rear camera unlocks it. The slow-motion check afterwards uses
        // getIsFrontLens and can lock the switch on Normal again for the rear camera.
        cameraSwitch.getSwitchMevo().setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevoEnum sme) {
                if (sme == SwitchMevoEnum.LEFT_CHECKED) {
                    VideoRecordingSettings.setCamera(CameraEnum.Front);
                    VideoRecordingSettings.setRecordigType(RecordingTypeEnum.Normal);
                    framesPerSecoundSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
                    framesPerSecoundSwitch.getSwitchMevo().clickable(false);
                } else {
                    VideoRecordingSettings.setCamera(CameraEnum.Rear);
                    framesPerSecoundSwitch.getSwitchMevo().clickable(true);
                }

                if(!CameraUtils.isSlowMotionRecoringAvailable(getContext(),VideoRecordingSettings.getIsFrontLens())) {
                    framesPerSecoundSwitch.getSwitchMevo().setSelectedSide(SwitchMevoEnum.LEFT_CHECKED);
                    framesPerSecoundSwitch.getSwitchMevo().clickable(false);
                }
            }
        });

        // Left stores Normal and right stores SlowMotion. The camera and slow-motion checks lock
        // this switch on Normal when slow motion cannot be used.
        framesPerSecoundSwitch.getSwitchMevo().setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevoEnum sme) {
                if (sme == SwitchMevoEnum.LEFT_CHECKED){
                    VideoRecordingSettings.setRecordigType(RecordingTypeEnum.Normal);
                }
                else {
                    VideoRecordingSettings.setRecordigType(RecordingTypeEnum.SlowMotion);

                }
            }
        });

        // Left stores Manual upload and right stores Auto, matching the manual/auto labels set in
        // setupUI.
        autoUploadSwitch.getSwitchMevo().setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevoEnum senum) {
                if (senum == SwitchMevoEnum.LEFT_CHECKED){
                    GeneralSettings.setUploadToMyFS(UploadToMyFS.Manual);
                } else {
                    GeneralSettings.setUploadToMyFS(UploadToMyFS.Auto);
                }

            }
        });

        baselineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // A baseline below MIN_BASE_LINE is snapped to 5 and stored as both the GalriNix
                // gain and the saved baseline. The range is 5 to MAX_BASE_LINE_FB.
                if (progress < MIN_BASE_LINE){
                    // setProgress re-enters this callback with MIN_BASE_LINE, which takes the else
                    // branch and stores the same value again. This handler does not update
                    // baselineTv; that label is set in loadData and in
                    // onGalriNixConfigurationDidChange.
                    seekBar.setProgress(MIN_BASE_LINE);
                    App.getGalriNixManager().getInstance().getConfiguration().setGain(MIN_BASE_LINE);
                    GalriNixSharedPrefsManager.saveBaseLine(MIN_BASE_LINE, getActivity());
                } else {
                    App.getGalriNixManager().getInstance().getConfiguration().setGain(seekBar.getProgress());
                    GalriNixSharedPrefsManager.saveBaseLine(progress, getActivity());
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        tonesSwitch.setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevoEnum sme) {
                // Left (off) disables the volume bar and shows it at 0 and 0%. Right (on) enables
                // the bar and restores both bar and label from the sound player's current volume.
                // setProgress(0) also runs the volume listener below, which passes 0 to setVolume.
                if (sme == SwitchMevoEnum.LEFT_CHECKED){
                    App.getGalriNixManager().getGalriNixSoundPlayer().mute(false);
                    tonesSeekBar.setEnabled(false);
                    tonesSeekBar.setProgress(0);
                    tonesTv.setText("0%");
                } else {
                    App.getGalriNixManager().getGalriNixSoundPlayer().mute(true);
                    tonesSeekBar.setEnabled(true);
                    tonesSeekBar.setProgress(App.getGalriNixManager().getGalriNixSoundPlayer().getCurrentVolume());
                    tonesTv.setText(App.getGalriNixManager().getGalriNixSoundPlayer().getVolumePercentage());
                }
            }
        });

        tonesSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Every progress change, whether from the user or from setProgress calls such as
                // the tones switch's, is passed to setVolume. The label is then refreshed from the
                // sound player's percentage.
                App.getGalriNixManager().getGalriNixSoundPlayer().setVolume(progress);
                tonesTv.setText(App.getGalriNixManager().getGalriNixSoundPlayer().getVolumePercentage());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Stores the auto-connect choice both in the preferences and in the live GalriNix
        // configuration. Only turning it on also tries to open a connection right away.
        galriNixAutoConnectSwitch.getSwitchMevo().setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevoEnum sme) {
                if (sme == SwitchMevoEnum.LEFT_CHECKED) {
                    GalriNixSharedPrefsManager.saveAutoConnectState(false, getActivity());
                    App.getGalriNixManager().getInstance().getConfiguration().setCanAutoConnect(false);
                } else {
                    GalriNixSharedPrefsManager.saveAutoConnectState(true, getActivity());
                    App.getGalriNixManager().getInstance().getConfiguration().setCanAutoConnect(true);
                    App.getGalriNixManager().tryOpenConnection();
                }
            }
        });

        // Turning TTS on is refused with an error dialog when the device lacks support, and the
        // stored state stays as it was. Turning it off always stores false.
        textToSpeechSwitch.getSwitchMevo().setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevoEnum sme) {
                if (sme == SwitchMevoEnum.LEFT_CHECKED) {
                    GeneralSettings.setTextToSpeechState(false);
                } else {
                    if(!TextToSpeechUtils.isTTSSupported(getContext())) {
                        ErrorDialog.newInstance(getString(R.string.tts_not_supported_dialog), true)
                                .show(getActivity().getFragmentManager(), ErrorDialog.class.getSimpleName());
                    }else {
                        GeneralSettings.setTextToSpeechState(true);
                    }
                }
            }
        });

        // Master switch for radar feedback. Off clears the notification, ping and both TTS radar
        // flags. On sets notification and ping, and sets the TTS flags only when TTS is supported.
        // The individual ping, ready and error switches are not redrawn here; they show these
        // values the next time loadData runs.
        radarNotificationSwitch.getSwitchMevo().setSwitchListener(sme -> {
            if (sme == SwitchMevoEnum.LEFT_CHECKED) {
                GeneralSettings.setRadarNotification(false);
                GeneralSettings.setPingSoundState(false);
                GeneralSettings.setTextToSpeechRadarState(false);
                GeneralSettings.setTextToSpeechRadarErrorState(false);
            } else {
                GeneralSettings.setRadarNotification(true);
                GeneralSettings.setPingSoundState(true);
                if(TextToSpeechUtils.isTTSSupported(getContext())) {
                    GeneralSettings.setTextToSpeechRadarState(true);
                    GeneralSettings.setTextToSpeechRadarErrorState(true);
                }
            }
        });

        // Each sync switch stores its boolean directly, with the right side meaning true.
        syncDeletedShots.getSwitchMevo().setSwitchListener(sme -> {
            if (sme == SwitchMevoEnum.LEFT_CHECKED) {
                GeneralSettings.setSyncDeletedShotsToMyFS(false);
            } else {
                GeneralSettings.setSyncDeletedShotsToMyFS(true);
            }
        });

        syncDeletedSessions.getSwitchMevo().setSwitchListener(sme -> {
            if (sme == SwitchMevoEnum.LEFT_CHECKED) {
                GeneralSettings.setSyncDeletedSessionsToMyFS(false);
            } else {
                GeneralSettings.setSyncDeletedSessionsToMyFS(true);
            }
        });

        // Only confirmed selections are stored. The display text is mapped back to a
        // GolfTemplateEnum by stringToEnum.
        textToSpeechSpinner.setListener(new SpinnerView.SpinnerViewInterface() {
            @Override
            public void onValueSelected(boolean isSelected, String value) {
                if (isSelected)
                    GeneralSettings.setTextToSpeechParameter(GolfTemplateEnum.stringToEnum(value));
            }
        });

        // Backup and restore first check the network. When offline, an error dialog is shown and
        // no permission is requested. When online, the PermissionsDispatcher helper requests
        // WRITE_EXTERNAL_STORAGE if needed, and calls makeBackup or makeRestore once it is
        // granted.
        backupRow.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtils.isNetworkOnline(getContext())) {
                    MainGolfSettingsFragmentPermissionsDispatcher.makeBackupWithPermissionCheck(MainGolfSettingsFragment.this);
                } else {
                    ErrorDialog.newInstance(getString(R.string.backup_no_network))
                            .show(getActivity().getFragmentManager(), ErrorDialog.class.getSimpleName());
                }
            }
        });

        restoreBackupRow.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(NetworkUtils.isNetworkOnline(getContext())) {
                    MainGolfSettingsFragmentPermissionsDispatcher.makeRestoreWithPermissionCheck(MainGolfSettingsFragment.this);
                } else {
                    ErrorDialog.newInstance(getString(R.string.restore_no_network))
                            .show(getActivity().getFragmentManager(), ErrorDialog.class.getSimpleName());
                }
            }
        });


        // Asks for confirmation first. Only the positive answer resets settings; the negative
        // answer does nothing.
        restoreSettingsRow.getButton().setOnClickListener((View view) -> {
            DecisionDialog.newInstance(getString(R.string.information), getString(R.string.restore_settings_question),
                    getString(R.string.yes), getString(R.string.no), new DecisionDialog.DecisionDialogInterface() {
                        @Override
                        public void onPositiveClick() {
                            // keep the selected session across the reset
                            long sessionId = GeneralSettings.getCurrentSelectedSessionId();
                            // The session id read above is written back through GeneralSettings
                            // right after the general reset, so the reset cannot overwrite it. The
                            // radar and video resets follow, and only then is the host told
                            // through onRestoreSettings.
                            LocalSettingsFactory.getInstance().restoreDefaults(GeneralSettingsEnum.class);
                            LocalSettingsFactory.getInstance().restoreDefaults(RadarSettingsEnum.class);
                            GeneralSettings.setCurrentSelectedSessionId(sessionId);
                            LocalSettingsFactory.getInstance().restoreDefaults(VideoRecordingSettingsEnum.class);
                            listener.onRestoreSettings();
                        }

                        @Override
                        public void onNegativeClick() {

                        }
                    }).show(getActivity().getFragmentManager(), null);


        });

        // The licences button and the hidden button both forward to host callbacks.
        licencesRow.getButton().setOnClickListener((View view) -> {
            listener.onLicencesShowClick();
        });

        hiddenMenu.setClick10Listener(() -> {
            listener.showHiddenMenu();
        });
    }

    /**
     * Reached only through the PermissionsDispatcher helper once WRITE_EXTERNAL_STORAGE is
     * granted. It locks the orientation when hosted by SettingsActivity, then imports from the
     * backup folder under the external cache directory. When the wrapper reports completion,
     * onRestoreComplete restarts from StarterActivity.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void makeRestore(){
        if(getActivity() instanceof SettingsActivity){
            ((SettingsActivity)getActivity()).lockScreenOrientation(true);
        }
        // Both paths end with a separator so names can be appended. makeBackup builds the same
        // backup folder path from the same cache path.
        String cachePath = ZipUtils.getExternalCacheDir(getContext()) + File.separator;
        String backupFolderPath = cachePath + "backup" + File.separator;
        BackupOperationsWrapper myBackupOperationsWrapper = new BackupOperationsWrapper(getActivity(), getBackupModulesList(backupFolderPath),
                cachePath, BACKUP_LIST_REGEX);
        myBackupOperationsWrapper.setOnRestoreCompleteListener(this);
        myBackupOperationsWrapper.importBackup(backupFolderPath);
    }

    /**
     * Same setup as makeRestore, but it exports. The zip is named from the app name with version
     * and placed in the cache directory, and no restore listener is registered.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void makeBackup(){
        if(getActivity() instanceof SettingsActivity){
            ((SettingsActivity)getActivity()).lockScreenOrientation(true);
        }
        String cachePath = ZipUtils.getExternalCacheDir(getContext()) + File.separator;
        String appWithVer = ZipUtils.getAppNameWithVersion(getContext());
        String zipFileAbsPath = cachePath + appWithVer + ".zip";
        String backupFolderPath = cachePath + "backup" + File.separator;
        BackupOperationsWrapper myBackupOperationsWrapper = new BackupOperationsWrapper(getActivity(), getBackupModulesList(backupFolderPath),
                cachePath, BACKUP_LIST_REGEX);
        myBackupOperationsWrapper.exportBackup(zipFileAbsPath, backupFolderPath);
    }

    /**
     * Builds the module list for both export and import, so both treat the same data: the
     * database, the GalriNix directory, and the settings tree minus the account keys listed
     * below.
     */
    private ArrayList<BackupModule> getBackupModulesList(String backupDir) {
        ArrayList<BackupModule> modules = new ArrayList<>();
        modules.add(new Database(DatabaseHelper.getInstance(), backupDir));
        modules.add((new GalriNix(backupDir, FileUtils.getGalriNixDirectory().getAbsolutePath())));
        // account settings excluded from the settings backup
        HashSet<SettingEnum> excludedSettings = new HashSet<>();
        excludedSettings.add(AccountSettingsEnum.LoggedPlayerId);
        excludedSettings.add(AccountSettingsEnum.LoggedPlayerPassword);
        excludedSettings.add(AccountSettingsEnum.IsLogged);
        excludedSettings.add(AccountSettingsEnum.TokenError);
        // The settings module takes the whole LocalSettingsFactory settings tree, minus the
        // excluded account keys.
        modules.add(new NewSettings(LocalSettingsFactory.getInstance().getSettingsTree(), excludedSettings, backupDir));
        return modules;
    }

    /**
     * Profile, logout, data display and measurement units are forwarded to the host. Data display
     * is opened with TemplateEnum.Golf for this golf screen.
     */
    @OnClick(R.id.fragment_main_settings_edit_my_profile_button)
    protected void onEditProfileClick() {
        listener.onEditProfileClick();
    }

    @OnClick(R.id.fragment_main_settings_log_out)
    protected void onLogout(){
        listener.onLogoutClick();
    }

    @OnClick(R.id.fragment_main_settings_data_display_button)
    protected void onDataDisplayClick() {
        listener.onDataDisplayClick(TemplateEnum.Golf);
    }

    @OnClick(R.id.fragment_main_settings_measurements_button)
    protected void onMeasurementUnitsClick(){
        listener.onMeasurementUnitsClick();
    }

    @OnClick(R.id.fragment_replay_main_settings_debug)
    protected void onDebugClick(){
        // Taps 1 to 9 do nothing. Tap 10 shows the debug dialog and resets the count to 0, so
        // every tenth tap shows it.
        showDebugDialogCounter++;
        if(showDebugDialogCounter == 10){
            listener.showDebugDialog();
            showDebugDialogCounter = 0;
        }
    }

    /**
     * The manual and feedback buttons go to the host's tutorial and feedback handlers.
     */
    @OnClick(R.id.fragment_main_settings_manual_btn)
    protected void onManualClick() {
        listener.onTutorialClick();
    }

    @OnClick(R.id.fragment_main_settings_feedback_button)
    protected void onFeedbackClick() {
        listener.onFeedbackSendClick();
    }

    /**
     * Each detection mode button stores its mode in RadarSettings, then repaints all three buttons
     * from the stored value.
     */
    @OnClick(R.id.fragment_main_settings_indoor_btn)
    protected void onIndoorClick() {
        RadarSettings.setDetectionMode(DetectionMode.Indoor);
        setDetectionModeOnUI();
    }

    @OnClick(R.id.fragment_main_settings_outdoor_btn)
    protected void onOutdoorClick() {
        RadarSettings.setDetectionMode(DetectionMode.Outdoor);
        setDetectionModeOnUI();
    }

    @OnClick(R.id.fragment_main_settings_chipping_btn)
    protected void onChippingClick() {
        RadarSettings.setDetectionMode(DetectionMode.Chipping);
        setDetectionModeOnUI();
    }

    @Override
    public void onGalriNixConfigurationDidChange(GalriNixConfiguration configuration, boolean shouldReconnect) {
        // The label is changed through runOnUiThread, which runs the update at once on the UI
        // thread or queues it there from any other thread. It shows the configuration's gain as
        // the baseline value.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                baselineTv.setText(String.format("%d", configuration.getGain()));
            }
        });
    }

    /**
     * Called by BackupOperationsWrapper after an import. The current activity is finished and
     * StarterActivity is started, so the app begins again with the restored data.
     */
    @Override
    public void onRestoreComplete() {
        Intent intent = new Intent(getContext(), StarterActivity.class);
        getActivity().finish();
        startActivity(intent);
    }


    /**
     * Actions this fragment hands to its host. The host is supplied by newInstance, or by an
     * implementing activity in onAttach.
     */
    public interface MainGolfSettingsInterface {
        void onSelectDeviceClick();
        void onFeedbackSendClick();
        void onDataDisplayClick(TemplateEnum templateEnum);
        void onMeasurementUnitsClick();
        void onRestoreSettings();
        void onLicencesShowClick();
        void onEditProfileClick();
        void onLogoutClick();
        void onFirmwareUpdateClick();
        void onTutorialClick();
        void showDebugDialog();
        void showHiddenMenu();
        void onForceFirmwareWriteClick();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads every value on each start, so changes made on other screens, such as units or
        // data display, show up when the user returns.
        loadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listeners are attached after loadData has run in onStart, so the first load does not
        // trigger the handlers. Bus registration here pairs with the unregister in onPause.
        setListeners();
        MainBus.getBus().register(this);
    }

    @Override
    public void onPause() {
        // Unregisters before super.onPause, so no version events reach the views once the fragment
        // is no longer resumed.
        MainBus.getBus().unregister(this);
        super.onPause();
    }
}
