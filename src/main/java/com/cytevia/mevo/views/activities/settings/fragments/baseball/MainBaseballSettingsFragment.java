/*
 * Shows and edits the baseball settings screen: radar geometry, capture and replay behaviour,
 * video recording, text-to-speech, GalriNix connection and tones, plus backup, restore and reset
 * to defaults. On each resume, loadData reads values from RadarSettings, GeneralSettings,
 * VideoRecordingSettings and the GalriNix preferences into the widgets bound in onCreateView.
 * setListeners then attaches handlers that write user changes straight back to those same stores.
 * Navigation-style actions are not handled here; they are forwarded to the host activity through
 * MainBaseballSettingsInterface. Radar version updates arrive as bus events between onResume and
 * onPause, and GalriNix gain changes arrive through the configuration listener. Backup and restore
 * start only after a network check and the storage permission check.
 */
package com.cytevia.mevo.views.activities.settings.fragments.baseball;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.hardware.camera2.CameraAccessException;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.cytevia.mevo.settings.enums.DetectionMode;
import com.cytevia.mevo.settings.enums.RecordingTypeEnum;
import com.cytevia.mevo.utils.CameraUtils;
import com.cytevia.mevo.utils.DialogGenerator;
import com.cytevia.mevo.utils.FileUtils;
import com.cytevia.mevo.utils.NetworkUtils;
import com.cytevia.mevo.utils.TextToSpeechUtils;
import com.cytevia.mevo.views.activities.settings.ValueValidator;
import com.cytevia.mevo.views.activities.settings.enums.BaseballTemplate;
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

@RuntimePermissions
public class MainBaseballSettingsFragment extends Fragment implements GalriNixConfigurationListener, BackupOperationsWrapper.OnRestoreComplete {
    /**
     * Callbacks the host activity implements. onAttach takes them from the context, and the click
     * handlers below call mListener directly, so any activity that shows this fragment must
     * implement this interface.
     */
    public interface MainBaseballSettingsInterface {
        void onEditProfileClick();

        void onDataDisplayClick(TemplateEnum type);

        void onLogoutClick();

        void showDebugDialog();

        void onMeasurementUnitsClick();

        void showHiddenMenu();

        void onFeedbackSendClick();

        void onSelectDeviceClick();

        void onTutorialClick();

        void onRestoreSettings();

        void onForceFirmwareWriteClick();

        void onFirmwareUpdateClick();

        void onLicencesShowClick();
    }

    /**
     * Filter string that makeBackup and makeRestore both pass unchanged to
     * BackupOperationsWrapper; the wrapper decides how it is matched.
     */
    public static final String BACKUP_LIST_REGEX = "/.*Android_Mevo_Baseball.*/";

    /**
     * Bounds for the video and replay seek bars. setupUI sets each MAX as the seek bar maximum,
     * and the listeners in setListeners enforce each MIN by snapping lower progress back up,
     * because a SeekBar starts at 0. Pre-trigger therefore spans 1 to 10 s, post-trigger 2 to 10 s
     * and replay delay 1 to 5 s.
     */
    public static final int MIN_PRE_RECORD_TIME = 1;
    public static final int MAX_PRE_RECORD_TIME = 10;
    public static final int MIN_POST_RECORD_TIME = 2;
    public static final int MAX_POST_RECORD_TIME = 10;
    public static final int MIN_REPLAY_POST_DELAY = 1;
    public static final int MAX_REPLAY_POST_DELAY = 5;

    /**
     * MAX_BASE_LINE_FB is the maximum of the baseline seek bar. MIN_BASE_LINE is the lowest gain
     * the baseline listener lets through, so a drag to 3 is applied and saved as 5.
     */
    public static final int MAX_BASE_LINE_FB = 100;
    public static final int MIN_BASE_LINE = 5;

    /**
     * ButterKnife binds these views in onCreateView. They can be used only after that bind call,
     * which is why setupUI runs straight after it.
     */
    @BindView(R.id.fragment_main_baseball_settings_select_device)
    RowButtonView selectDeviceRow;
    @BindView(R.id.fragment_main_baseball_settings_avr_version_text_row)
    RowTextView avrVersionRow;
    @BindView(R.id.fragment_main_baseball_settings_dsp_version_text_row)
    RowTextView dspVersionRow;
    @BindView(R.id.fragment_main_baseball_settings_downloaded_dsp_version_text_row)
    RowTextView downloadedDspVersionRow;
    @BindView(R.id.fragment_main_settings_automatic_hit_type_popup)
    RowSwitchView automaticHitTypePopup;
    @BindView(R.id.fragment_main_baseball_settings_capture_mode_switch)
    RowSwitchView captureModeSwitch;
    @BindView(R.id.fragment_main_baseball_settings_pitch_countdown)
    SeekBarRow pitchCountDownRow;
    @BindView(R.id.fragment_main_baseball_settings_pitching_data)
    RowTextView pitchingDataRow;
    @BindView(R.id.fragment_main_baseball_settings_hitting_data)
    RowTextView hittingDataRow;
    @BindView(R.id.fragment_main_baseball_settings_units_text_row)
    RowTextView unitsTextRow;
    @BindView(R.id.fragment_main_baseball_settings_automatic_replay_switch)
    RowSwitchView automaticReplaySwitch;
    @BindView(R.id.fragment_main_baseball_settings_automatic_back_from_replay_switch)
    RowSwitchView automaticBackFromReplaySwitch;
    @BindView(R.id.fragment_main_baseball_settings_replay_delay_seek_bar)
    SeekBarRow replayPostDelaySeekBar;
    @BindView(R.id.fragment_main_baseball_settings_camera_switch)
    RowSwitchView cameraSwitch;
    @BindView(R.id.fragment_main_baseball_settings_frames_per_secound_switch)
    RowSwitchView framesPerSecoundSwitch;
    @BindView(R.id.fragment_main_baseball_settings_pre_trigger_seek_bar)
    SeekBarRow preTriggerSeekBar;
    @BindView(R.id.fragment_main_baseball_settings_post_trigger_seek_bar)
    SeekBarRow postTriggerSeekBar;
    @BindView(R.id.fragment_main_baseball_settings_text_to_speech_switch)
    RowSwitchView textToSpeechSwitch;
    @BindView(R.id.fragment_main_baseball_settings_text_to_speech_pitching_spinner)
    SpinnerView pitchingTextToSpeechSpinner;
    @BindView(R.id.fragment_main_baseball_settings_text_to_speech_hitting_spinner)
    SpinnerView hittingTextToSpeechSpinner;
    @BindView(R.id.fragment_main_settings_radar_notification_switch)
    RowSwitchView radarNotificationSwitch;
    @BindView(R.id.fragment_main_baseball_settings_edit_my_profile_text_row)
    RowTextView editMyProfileTextRow;
    @BindView(R.id.fragment_main_baseball_settings_focus_band_connect)
    RowButtonView galrinixConnectRow;
    @BindView(R.id.fragment_main_baseball_settings_app_version_text_row)
    RowTextView appVersion;
    @BindView(R.id.fragment_main_baseball_settings_feedback_text_row)
    RowTextView feedbackRow;
    @BindView(R.id.fragment_main_baseball_settings_backup_button_row)
    RowButtonView backupRow;
    @BindView(R.id.fragment_main_baseball_settings_restore_backup_button_row)
    RowButtonView restoreBackupRow;
    @BindView(R.id.fragment_main_baseball_settings_restore_settings_button_row)
    RowButtonView restoreSettingsRow;
    @BindView(R.id.fragment_main_baseball_settings_licences_button_row)
    RowButtonView licencesRow;
    @BindView(R.id.fragment_main_baseball_settings_altitude)
    EditTextRow altitudeEditTextRow;
    @BindView(R.id.fragment_main_baseball_settings_hidden_btn)
    SuperSilentHidden10ClickButton hiddenMenu;


    /**
     * Radar geometry rows. Their seek bars count steps above a minimum taken from ValueValidator,
     * so progress 0 means the minimum distance or height, not zero.
     */
    @BindView(R.id.fragment_main_baseball_settings_sensor_mode_switch)
    RowSwitchView sensorModeSwitch;
    @BindView(R.id.fragment_main_baseball_settings_sensor_to_tee_distance)
    SeekBarRow sensorToTeeDistanceRow;
    @BindView(R.id.fragment_main_baseball_settings_sensor_to_ground_distance)
    SeekBarRow sensorToGroundDistanceRow;
    @BindView(R.id.fragment_main_baseball_settings_tee_height)
    SeekBarRow teeHeightRow;

    /**
     * GalriNix rows. baselineSwitch, baselineSeekBar, tonesSwitch and tonesSeekBar are plain
     * widgets rather than row views, so their captions, ranges and listeners are set on them
     * directly.
     */
    @BindView(R.id.fragment_main_baseball_settings_focus_band_auto_connect_switch)
    RowSwitchView galriNixAutoConnectSwitch;
    @BindView(R.id.fragment_main_baseball_settings_baseline_switch)
    SwitchMevo baselineSwitch;
    @BindView(R.id.fragment_main_baseball_settings_baseline_seek_bar)
    SeekBar baselineSeekBar;
    @BindView(R.id.fragment_main_baseball_settings_baseline_tv)
    TextView baselineTv;
    @BindView(R.id.fragment_main_baseball_settings_tones_switch)
    SwitchMevo tonesSwitch;
    @BindView(R.id.fragment_main_baseball_settings_tones_seek_bar)
    SeekBar tonesSeekBar;
    @BindView(R.id.fragment_main_baseball_settings_tones_tv)
    TextView tonesTv;


    /**
     * Callback to the host activity. onAttach sets it only when the context implements
     * MainBaseballSettingsInterface.
     */
    private MainBaseballSettingsInterface mListener;

    /**
     * Counts taps on the explanation button. onDebugClick opens the debug dialog on every tenth
     * tap and then resets it. Because it is an instance field, the count carries over across pause
     * and resume of the same fragment.
     */
    private int showDebugDialogCounter = 0;

    /**
     * Holds the watcher currently attached to the altitude field, so loadData can detach it before
     * writing a new value and then attach a fresh one.
     */
    private AltitudeTextWatcher altitudeTextWatcher;

    public MainBaseballSettingsFragment() {
    }

    /**
     * Passes no arguments, so everything the screen shows comes from the settings stores when the
     * view is created and resumed.
     */
    public static MainBaseballSettingsFragment newInstance() {
        return new MainBaseballSettingsFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_main_baseball_settings, container, false);
        ButterKnife.bind(this, v);
        setupUI();
        App.getGalriNixManager().addGalriNixConfigurationListeners(this);

        return v;
    }

    /**
     * The cast happens only when the context implements the interface. Otherwise mListener stays
     * as it was.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof MainBaseballSettingsFragment.MainBaseballSettingsInterface) {
            mListener = (MainBaseballSettingsFragment.MainBaseballSettingsInterface) context;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        MainBaseballSettingsFragmentPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @Override
    public void onResume() {
        super.onResume();

        loadData();
        setListeners();
        MainBus.getBus().register(this);
    }

    @Override
    public void onDetach() {
        App.getGalriNixManager().removeGalriNixConfigurationListeners(this);
        super.onDetach();
    }

    /**
     * Shows the new configuration's gain in baselineTv. The %d format requires getGain to return
     * an integral type. Only the label changes; baselineSeekBar keeps its position.
     */
    @Override
    public void onGalriNixConfigurationDidChange(final GalriNixConfiguration configuration, boolean shouldReconnect) {
        // The configuration callback may arrive off the main thread, so the view update is posted
        // to the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                baselineTv.setText(String.format("%d", configuration.getGain()));
            }
        });
    }

    /**
     * BackupOperationsWrapper calls this after makeRestore finishes importing. The current
     * activity is finished and StarterActivity is started, so the app starts over on the restored
     * database, settings and GalriNix files. The intent is built first, while getContext() still
     * returns the host.
     */
    @Override
    public void onRestoreComplete() {
        Intent intent = new Intent(getContext(), StarterActivity.class);
        getActivity().finish();
        startActivity(intent);
    }

    /**
     * Sets labels, switch captions and seek bar maxima once for each created view. Captions are
     * given as left then right, and loadData and the listeners rely on that order. LEFT_CHECKED
     * means Outdoor, Off, Video, Front, Normal or Manual; RIGHT_CHECKED means Indoor, On, Data,
     * Rear, Slo-mo or Auto.
     */
    private void setupUI() {
        sensorModeSwitch.setTitle(getString(R.string.sensor_mode));
        sensorModeSwitch.getSwitchMevo().setButtonsText(getString(R.string.outdoor_string), getString(R.string.indoor_string));
        // Unit suffixes are read from the converter when the view is built, so these titles show
        // the unit that was active then, while loadData converts the values again on every resume.
        // Tee height takes its unit from DISTANCE_TO_GROUND, the same parameter loadData uses to
        // convert it.
        sensorToTeeDistanceRow.getTitleTv().setText(getString(R.string.sensor_to_tee_distance) + " ("
                + UnitConverterFactory.getConverterInstance().getParamUnitString(ValueValidator.getParamDistanceToTee()) + ")");
        sensorToGroundDistanceRow.getTitleTv().setText(getString(R.string.sensor_to_ground_distance) + " ("
                + UnitConverterFactory.getConverterInstance().getParamUnitString(ValueValidator.getParamDistanceToGround()) + ")");
        teeHeightRow.getTitleTv().setText(getString(R.string.tee_height) + " ("
                + UnitConverterFactory.getConverterInstance().getParamUnitString(ValueValidator.getParamDistanceToGround()) + ")");

        // The altitude field takes text input. AltitudeTextWatcher, attached in loadData, does the
        // range check and reports whether the entered value is in range.
        altitudeEditTextRow.setTitle(getString(R.string.altitude) + " (" + UnitConverterFactory.getConverterInstance().getParamUnit(ValueValidator.getParamAltitude()) + ")");
        altitudeEditTextRow.setInputType(InputType.TYPE_CLASS_TEXT);

        selectDeviceRow.getLeftText().setText(R.string.settings_device);
        selectDeviceRow.getButton().setText(R.string.settings_device_btn);
        galrinixConnectRow.getLeftText().setText(R.string.pair_focus_band);
        galrinixConnectRow.getButton().setText(R.string.pair);
        avrVersionRow.getLeftText().setText(R.string.settings_avr_version);
        dspVersionRow.getLeftText().setText(R.string.settings_dsp_version);
        downloadedDspVersionRow.getLeftText().setText(R.string.settings_downloaded_dsp_version);
        automaticHitTypePopup.setTitle(getString(R.string.settings_automatic_hit_type_popup));
        automaticHitTypePopup.getSwitchMevo().setButtonsText(getString(R.string.off), getString(R.string.on));
        captureModeSwitch.setTitle(getString(R.string.capture_mode));
        captureModeSwitch.getSwitchMevo().setButtonsText(getString(R.string.video), getString(R.string.data));
        captureModeSwitch.getSwitchMevo().getRootRg().setEnabled(true);

        pitchCountDownRow.getTitleTv().setText(R.string.pitch_countdown);

        pitchingDataRow.getLeftText().setText(Html.fromHtml("<b>" + getString(R.string.pitching) + "</b>" + " " + getString(R.string.data)));
        pitchingDataRow.getRightImageView().setImageResource(R.drawable.ic_arrow_right_black);
        pitchingDataRow.getRightText().setTypeface(Typeface.DEFAULT_BOLD);
        hittingDataRow.getLeftText().setText(Html.fromHtml("<b>" + getString(R.string.hitting) + "</b>" + " " + getString(R.string.data)));
        hittingDataRow.getRightImageView().setImageResource(R.drawable.ic_arrow_right_black);
        hittingDataRow.getRightText().setTypeface(Typeface.DEFAULT_BOLD);
        unitsTextRow.getLeftText().setText(R.string.measurement_nits);
        unitsTextRow.getRightText().setTypeface(Typeface.DEFAULT_BOLD);
        unitsTextRow.getRightImageView().setImageResource(R.drawable.ic_arrow_right_black);
        automaticReplaySwitch.setTitle(getString(R.string.automatic_replay));
        automaticReplaySwitch.getSwitchMevo().setButtonsText(getString(R.string.off), getString(R.string.on));
        automaticBackFromReplaySwitch.setTitle(getString(R.string.automatic_back_from_replay));
        automaticBackFromReplaySwitch.getSwitchMevo().setButtonsText(getString(R.string.off), getString(R.string.on));
        replayPostDelaySeekBar.getTitleTv().setText(R.string.replay_delay);
        // Only the maximum is set here. The replay delay listener enforces MIN_REPLAY_POST_DELAY.
        replayPostDelaySeekBar.getSeekBar().setMax(MAX_REPLAY_POST_DELAY);

        cameraSwitch.setTitle(getString(R.string.camera));
        cameraSwitch.getSwitchMevo().setButtonsText(getString(R.string.front), getString(R.string.rear));
        framesPerSecoundSwitch.setTitle(getString(R.string.frames_per_secound));
        framesPerSecoundSwitch.getSwitchMevo().setButtonsText(getString(R.string.normal), getString(R.string.slo_mo));

        preTriggerSeekBar.getTitleTv().setText(R.string.pre_trigger_duration);
        preTriggerSeekBar.getSeekBar().setMax(MAX_PRE_RECORD_TIME);
        postTriggerSeekBar.getTitleTv().setText(R.string.post_trigger_duration);
        postTriggerSeekBar.getSeekBar().setMax(MAX_POST_RECORD_TIME);

        textToSpeechSwitch.setTitle(getString(R.string.text_to_speech));
        textToSpeechSwitch.getSwitchMevo().setButtonsText(getString(R.string.off), getString(R.string.on));

        pitchingTextToSpeechSpinner.setTitle(getString(R.string.pitching_tts_parameter));
        hittingTextToSpeechSpinner.setTitle(getString(R.string.hitting_tts_parameter));

        // Spinner entries are the localized strings of the enum values. The spinner listeners turn
        // a chosen string back into an enum with stringToEnum, and loadData selects entries by
        // getIndex, so list position must match that index. The pitching list holds every Pitching
        // value in declaration order; the hitting list holds only EXIT_SPEED, at position 0.
        List<String> pitchingData = new ArrayList<>();
        List<String> hittingData = new ArrayList<>();

        BaseballTemplate.Pitching[] pitching = BaseballTemplate.Pitching.values();
        for (BaseballTemplate.Pitching item : pitching) {
            pitchingData.add(getString(item.getStringResource()));
        }

        hittingData.add(getString(BaseballTemplate.Hitting.EXIT_SPEED.getStringResource()));

        pitchingTextToSpeechSpinner.setSpinnerData(pitchingData);
        hittingTextToSpeechSpinner.setSpinnerData(hittingData);

        radarNotificationSwitch.setTitle(getString(R.string.radar_notifications));
        radarNotificationSwitch.getSwitchMevo().setButtonsText(getString(R.string.off), getString(R.string.on));

        galriNixAutoConnectSwitch.setTitle(getString(R.string.auto_connection_state));
        galriNixAutoConnectSwitch.getSwitchMevo().setButtonsText(getString(R.string.off), getString(R.string.on));
        baselineSwitch.setButtonsText(getString(R.string.manual), getString(R.string.auto));
        // The bar runs from 0 to MAX_BASE_LINE_FB. Values below MIN_BASE_LINE are lifted by the
        // baseline listener.
        baselineSeekBar.setMax(MAX_BASE_LINE_FB);
        tonesSwitch.setButtonsText(getString(R.string.off), getString(R.string.on));

        editMyProfileTextRow.getLeftText().setText(R.string.edit_my_profile);
        editMyProfileTextRow.getRightImageView().setImageResource(R.drawable.ic_arrow_right_black);


        appVersion.getLeftText().setText(R.string.application_version);
        appVersion.getRightText().setTypeface(null, Typeface.BOLD);

        backupRow.getLeftText().setText(R.string.backup_to_mfs);
        backupRow.getLeftText().setTextSize(TypedValue.COMPLEX_UNIT_SP, 13F);
        backupRow.getButton().setText(R.string.backup_now);

        restoreBackupRow.getLeftText().setText(R.string.restore_from_backup);
        restoreBackupRow.getButton().setText(R.string.restore);

        restoreSettingsRow.getLeftText().setText(R.string.restore_settings);
        restoreSettingsRow.getButton().setText(R.string.restore);

        feedbackRow.getLeftText().setText(R.string.send_feedback);
        feedbackRow.getRightImageView().setImageResource(R.drawable.ic_arrow_right_black);


        licencesRow.getLeftText().setText(R.string.settings_licences_left_text);
        licencesRow.getButton().setText(R.string.settings_licences_button);
    }

    /**
     * Radar bus events, delivered only while the fragment is registered, between onResume and
     * onPause. They overwrite the version loadData read from RadarManager, so the row shows the
     * latest reported value.
     */
    @Subscribe
    public void onAvrVersionReceive(AVRVersion version) {
        avrVersionRow.getRightText().setText(version.getValue());
    }

    @Subscribe
    public void onDspVersionReceive(DSPVersion version) {
        // The DSP version goes through formatDSPVersion before display, the same formatting used
        // for the downloaded firmware row.
        dspVersionRow.getRightText().setText(RadarFirmwareManager.formatDSPVersion(version.getValue()));
    }

    /**
     * A failed download leaves the row showing the version read in loadData.
     */
    @Subscribe
    public void onFwDownloadFinished(FwDownloadFinished obj) {
        if (obj.isSuccessful()) {
            downloadedDspVersionRow.getRightText().setText(RadarFirmwareManager.formatDSPVersion(obj.getVersion()));
        }
    }

    /**
     * Copies stored settings into the widgets and converts metric values to the user's units. It
     * also corrects some stored values as it goes: back-from-replay is forced Off while automatic
     * replay is Off, and text-to-speech flags are cleared when the device lacks TTS support. Some
     * switches are locked, made unclickable, when the device or the current settings rule out a
     * choice.
     */
    private void loadData() {

        avrVersionRow.getRightText().setText(RadarManager.getInstance().getAvrVersion());
        dspVersionRow.getRightText().setText(RadarManager.getInstance().getDspVersion());
        downloadedDspVersionRow.getRightText().setText(RadarFirmwareManager.getDownloadedFirmwareVersion());

        // The tee-distance bar holds an offset from ValueValidator's minimum. Its max therefore
        // comes from ValueValidator, and its progress is the converted value minus that minimum.
        sensorToTeeDistanceRow.getSeekBar().setMax((int) ValueValidator.getMaxSeekBarValueForDistanceToTee());

        float distanceToTeeValue = RadarSettings.getDistanceToTee();
        float convertedValue = UnitConverterFactory.getConverterInstance().convertFromMetric(AvailableParam.SENSOR_TO_TEE, distanceToTeeValue);
        // Outside inches, the converted value is divided by 10 before it becomes progress, so each
        // bar step covers ten display units. For example, a conversion of 30 becomes 3, and if the
        // minimum were 1 the bar would sit at 2. The label shows the full converted value with no
        // decimals.
        if (UnitConverterFactory.getConverterInstance().getParamUnit(AvailableParam.SENSOR_TO_TEE) != Unit.in) {
            convertedValue /= 10;
        }

        sensorToTeeDistanceRow.getSeekBar().setProgress((int) (convertedValue - ValueValidator.getMinDistanceToTee()));
        sensorToTeeDistanceRow.getProgressTv().setText(UnitConverterFactory.getConverterInstance().convertFromMetricFormatted(AvailableParam.SENSOR_TO_TEE, distanceToTeeValue, 0));

        sensorToGroundDistanceRow.getSeekBar().setMax((int) ValueValidator.getMaxSeekBarValueForDistanceToGround());

        float distanceToGroundValue = RadarSettings.getDistanceToGround();
        convertedValue = UnitConverterFactory.getConverterInstance().convertFromMetric(AvailableParam.DISTANCE_TO_GROUND, distanceToGroundValue);

        // Ground distance works the other way round. Outside inches the value is multiplied by 10,
        // so each step is a tenth of a display unit. A converted 1.5 becomes 15, and if the
        // minimum were 5 the progress would be 10. The int cast drops any fraction that remains.
        if (UnitConverterFactory.getConverterInstance().getParamUnit(AvailableParam.DISTANCE_TO_GROUND) != Unit.in) {
            convertedValue *= 10;
        }

        sensorToGroundDistanceRow.getSeekBar().setProgress((int) (convertedValue - ValueValidator.getMinDistanceToGround()));
        // The label matches that step size: one decimal place outside inches, whole numbers in
        // inches.
        if (UnitConverterFactory.getConverterInstance().getParamUnit(AvailableParam.DISTANCE_TO_GROUND) != Unit.in) {
            sensorToGroundDistanceRow.getProgressTv().setText(UnitConverterFactory.getConverterInstance().convertFromMetricFormatted(AvailableParam.DISTANCE_TO_GROUND, distanceToGroundValue, 1));
        } else {
            sensorToGroundDistanceRow.getProgressTv().setText(UnitConverterFactory.getConverterInstance().convertFromMetricFormatted(AvailableParam.DISTANCE_TO_GROUND, distanceToGroundValue, 0));
        }

        // Tee height uses the same scheme as ground distance: the DISTANCE_TO_GROUND unit and
        // tenth-size steps outside inches. The offset, however, is ValueValidator's tee-height
        // minimum.
        teeHeightRow.getSeekBar().setMax((int) ValueValidator.getMaxSeekBarValueForTeeHeight());

        float teeHeightValue = RadarSettings.getTeeHeight();
        convertedValue = UnitConverterFactory.getConverterInstance().convertFromMetric(AvailableParam.DISTANCE_TO_GROUND, teeHeightValue);

        if (UnitConverterFactory.getConverterInstance().getParamUnit(AvailableParam.DISTANCE_TO_GROUND) != Unit.in) {
            convertedValue *= 10;
        }

        teeHeightRow.getSeekBar().setProgress((int) (convertedValue - ValueValidator.getMinTeeHeight()));
        if (UnitConverterFactory.getConverterInstance().getParamUnit(AvailableParam.DISTANCE_TO_GROUND) != Unit.in) {
            teeHeightRow.getProgressTv().setText(UnitConverterFactory.getConverterInstance().convertFromMetricFormatted(AvailableParam.DISTANCE_TO_GROUND, teeHeightValue, 1));
        } else {
            teeHeightRow.getProgressTv().setText(UnitConverterFactory.getConverterInstance().convertFromMetricFormatted(AvailableParam.DISTANCE_TO_GROUND, teeHeightValue, 0));
        }

        // The stored altitude is truncated to an int before conversion, and the converted value is
        // rounded, so the field always shows a whole number.
        int altitudeValue = (int) RadarSettings.getAltitude();
        int convertedAltitude = Math.round(UnitConverterFactory.getConverterInstance().convertFromMetric(AvailableParam.ALTITUDE, altitudeValue));
        // The old watcher is detached before setText, so writing the loaded value triggers no
        // range check and stores nothing. The new watcher is attached only afterwards.
        altitudeEditTextRow.getEditText().removeTextChangedListener(altitudeTextWatcher);
        altitudeEditTextRow.getEditText().setText(String.valueOf(convertedAltitude));


        // AltitudeTextWatcher checks each edit. An in-range value goes to
        // ValueValidator.calculateAltitude. An out-of-range value shows an error dialog, stores
        // the maximum, and rewrites the field with the stored value converted back to display
        // units.
        altitudeEditTextRow.getEditText().addTextChangedListener(altitudeTextWatcher = new AltitudeTextWatcher((isInRange, altitude) -> {
            if (isInRange) {
                // If altitude is in the specified range calculate the new altitude
                ValueValidator.calculateAltitude(altitude);
            } else {
                // If altitude is out of bounds show a dialog and reset the field to the stored value
                DialogGenerator.getMessageDialog(getActivity(), getString(R.string.error), ValueValidator.getAltitudeOutOfRangeMessage(getContext())).show();

                // Store the maximum value
                ValueValidator.calculateAltitude((int) ValueValidator.getMaxAltitude());

                // This setText runs while the watcher is still attached, so the rewritten value is
                // reported to this same callback again.
                int storedAltitudeValue = (int) RadarSettings.getAltitude();
                // Default value is stored in meters although the altitude can be shown with different unit
                storedAltitudeValue = Math.round(UnitConverterFactory.getConverterInstance().convertFromMetric(AvailableParam.ALTITUDE, storedAltitudeValue));
                // Update altitudeEditTextRow with the stored altitude value
                altitudeEditTextRow.getEditText().setText(String.valueOf(storedAltitudeValue));
            }
        }));

        // Any detection mode other than Outdoor shows the right side, Indoor.
        if (RadarSettings.getDetectionMode() == DetectionMode.Outdoor) {
            sensorModeSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
        } else {
            sensorModeSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
        }

        if (RadarSettings.getAutomaticHitTypePopup()) {
            automaticHitTypePopup.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
        } else {
            automaticHitTypePopup.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
        }

        // Only Data and Video are matched. Any other capture mode leaves the switch as it was.
        if (GeneralSettings.getCaptureMode() == CaptureModeEnum.Data) {
            captureModeSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
        } else if (GeneralSettings.getCaptureMode() == CaptureModeEnum.Video) {
            captureModeSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
        }

        // Label, maximum and progress all come from the stored countdown time and ValueValidator.
        // This bar has no enforced minimum.
        pitchCountDownRow.getProgressTv().setText(Integer.toString(GeneralSettings.getPitchCountdownTime()) + " " + getString(R.string.sec));
        pitchCountDownRow.getSeekBar().setMax(ValueValidator.getPitchCountdownMax());
        pitchCountDownRow.getSeekBar().setProgress(GeneralSettings.getPitchCountdownTime());

        // Pitching supports one or two blocks and hitting up to three. A template outside these
        // branches leaves its row unchanged.
        if (GeneralSettings.getPitchingBlockTemplate() == BlocksTemplateEnum.ONE_BLOCK) {
            pitchingDataRow.getRightText().setText(BlocksTemplateEnum.ONE_BLOCK.getDescription());
            pitchingDataRow.getCenterImageView().setImageResource(BlocksTemplateEnum.ONE_BLOCK.getIconResources());
        } else if (GeneralSettings.getPitchingBlockTemplate() == BlocksTemplateEnum.TWO_BLOCKS) {
            pitchingDataRow.getRightText().setText(BlocksTemplateEnum.TWO_BLOCKS.getDescription());
            pitchingDataRow.getCenterImageView().setImageResource(BlocksTemplateEnum.TWO_BLOCKS.getIconResources());
        }
        if (GeneralSettings.getHittingBlockTemplate() == BlocksTemplateEnum.ONE_BLOCK) {
            hittingDataRow.getRightText().setText(BlocksTemplateEnum.ONE_BLOCK.getDescription());
            hittingDataRow.getCenterImageView().setImageResource(BlocksTemplateEnum.ONE_BLOCK.getIconResources());
        } else if (GeneralSettings.getHittingBlockTemplate() == BlocksTemplateEnum.TWO_BLOCKS) {
            hittingDataRow.getRightText().setText(BlocksTemplateEnum.TWO_BLOCKS.getDescription());
            hittingDataRow.getCenterImageView().setImageResource(BlocksTemplateEnum.TWO_BLOCKS.getIconResources());
        } else if (GeneralSettings.getHittingBlockTemplate() == BlocksTemplateEnum.THREE_BLOCKS) {
            hittingDataRow.getRightText().setText(BlocksTemplateEnum.THREE_BLOCKS.getDescription());
            hittingDataRow.getCenterImageView().setImageResource(BlocksTemplateEnum.THREE_BLOCKS.getIconResources());
        }

        unitsTextRow.getRightText().setText(GeneralSettings.getUnitSystem().name());

        // Mirrors the coupling that the automatic replay listener applies. With replay Off,
        // back-from-replay is stored as Off and its switch locked, and the hit-type popup switch
        // is unlocked. With replay On, back-from-replay is unlocked, the popup switch is locked,
        // and it is shown Off when its setting is false.
        if (GeneralSettings.getAutomaticReplay() == AutomaticReplayEnum.Off) {
            automaticReplaySwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
            automaticBackFromReplaySwitch.getSwitchMevo().clickable(false);
            GeneralSettings.setAutomaticBackFromReplay(AutomaticBackFromReplayEnum.Off);
            automaticHitTypePopup.getSwitchMevo().setClickable(true);
            if (RadarSettings.getAutomaticHitTypePopup())
                automaticHitTypePopup.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
        } else {
            automaticReplaySwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
            automaticBackFromReplaySwitch.getSwitchMevo().clickable(true);
            automaticHitTypePopup.getSwitchMevo().setClickable(false);
            if (!RadarSettings.getAutomaticHitTypePopup())
                automaticHitTypePopup.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
        }

        // This reads the value that may just have been forced Off above, so with replay Off the
        // delay bar ends up disabled.
        if (GeneralSettings.getAutomaticBackFromReplay() == AutomaticBackFromReplayEnum.Off) {
            automaticBackFromReplaySwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
            replayPostDelaySeekBar.getSeekBar().setEnabled(false);
        } else {
            automaticBackFromReplaySwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
            replayPostDelaySeekBar.getSeekBar().setEnabled(true);
        }

        replayPostDelaySeekBar.getSeekBar().setProgress(GeneralSettings.getReplayPostDelay());
        replayPostDelaySeekBar.getProgressTv().setText(GeneralSettings.getReplayPostDelay() + " " + getString(R.string.sec));

        // Without a front camera, the switch shows Rear and is locked, but the stored camera
        // setting is left alone. A CameraAccessException is only logged, and the switch keeps its
        // previous state.
        try {
            if (CameraUtils.isFrontFacingCameraPresent(getContext())) {
                if (VideoRecordingSettings.getCamera() == CameraEnum.Front) {
                    cameraSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
                } else {
                    cameraSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
                }

            } else {
                cameraSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
                cameraSwitch.getSwitchMevo().clickable(false);
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }

        // Slow-motion availability is checked for the lens in use. When it is unavailable, the
        // switch shows Normal and is locked, and the stored recording type is not changed.
        if (CameraUtils.isSlowMotionRecoringAvailable(getContext(), VideoRecordingSettings.getIsFrontLens())) {
            if (VideoRecordingSettings.getRecordingType() == RecordingTypeEnum.Normal) {
                framesPerSecoundSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
            } else {
                framesPerSecoundSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
            }
        } else {
            framesPerSecoundSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
            framesPerSecoundSwitch.getSwitchMevo().clickable(false);
        }


        // Pre and post times are truncated to whole seconds for both the bar and the label.
        preTriggerSeekBar.getSeekBar().setProgress((int) VideoRecordingSettings.getPreTime());
        preTriggerSeekBar.getProgressTv().setText(((int) VideoRecordingSettings.getPreTime()) + " " + getString(R.string.sec));

        postTriggerSeekBar.getSeekBar().setProgress((int) VideoRecordingSettings.getPostTime());
        postTriggerSeekBar.getProgressTv().setText(((int) VideoRecordingSettings.getPostTime()) + " " + getString(R.string.sec));

        // A TTS flag saved on a device that cannot speak is cleared here, so the switch below
        // shows On only when support was found.
        if (GeneralSettings.getTextToSpeechState() && !TextToSpeechUtils.isTTSSupported(getContext())) {
            GeneralSettings.setTextToSpeechState(false);
        }


        if (GeneralSettings.getTextToSpeechState()) {
            textToSpeechSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
        } else {
            textToSpeechSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
        }

        // Positions come from the enum index, which must match the entry order built in setupUI.
        pitchingTextToSpeechSpinner.getSpinner().setSelection(GeneralSettings.getPitchingTextToSpeechParameter().getIndex());
        hittingTextToSpeechSpinner.getSpinner().setSelection(GeneralSettings.getHittingTextToSpeechParameter().getIndex());

        appVersion.getRightText().setText("1.4.60");


        // The radar TTS flag gets the same support check. No switch shows it directly; the radar
        // notification listener sets it together with the notification flag.
        if (GeneralSettings.getTextToSpeechRadarState() && !TextToSpeechUtils.isTTSSupported(getContext())) {
            GeneralSettings.setTextToSpeechRadarState(false);
        }
        if (GeneralSettings.getRadarNotification()) {
            radarNotificationSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
        } else {
            radarNotificationSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
        }

        if (GalriNixSharedPrefsManager.isAutoConnectOn(getActivity())) {
            galriNixAutoConnectSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
        } else {
            galriNixAutoConnectSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
        }

        // Baseline mode is always shown as Manual and locked; no stored mode is read.
        baselineSwitch.setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
        baselineSwitch.clickable(false);

        // Bar and label both start from the saved baseline in preferences. Later gain changes
        // update only the label, through onGalriNixConfigurationDidChange.
        baselineSeekBar.setProgress(GalriNixSharedPrefsManager.getBaseLine(getActivity()));
        baselineTv.setText(String.valueOf(GalriNixSharedPrefsManager.getBaseLine(getActivity())));

        // The tones state comes from preferences, and the volume bar is enabled only while tones
        // are on.
        if (GalriNixSharedPrefsManager.isTonesOn(getActivity())) {
            tonesSwitch.setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
            tonesSeekBar.setEnabled(true);
        } else {
            tonesSwitch.setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
            tonesSeekBar.setEnabled(false);
        }
        // The range and position of the volume bar come from the GalriNix sound player, so the bar
        // counts the player's volume steps and the label shows the player's own percentage string.
        tonesSeekBar.setMax(App.getGalriNixManager().getGalriNixSoundPlayer().getStreamMaxVolume());
        tonesSeekBar.setProgress(App.getGalriNixManager().getGalriNixSoundPlayer().getCurrentVolume());
        tonesTv.setText(App.getGalriNixManager().getGalriNixSoundPlayer().getVolumePercentage());
    }

    /**
     * Attaches a handler to each control; most handlers write to the settings stores at once. The
     * Android setters used for seek bars and buttons replace any earlier handler, so calling this
     * on every resume does not stack seek bar or button handlers.
     */
    private void setListeners() {
        // The three geometry bars pass their raw progress to ValueValidator and show the string it
        // returns. The offset and tenth-step scaling set up in loadData are handled inside those
        // ValueValidator calls.
        sensorToTeeDistanceRow.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                sensorToTeeDistanceRow.getProgressTv().setText(ValueValidator.calculateDistanceToTee(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        sensorToGroundDistanceRow.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                sensorToGroundDistanceRow.getProgressTv().setText(ValueValidator.calculateDistanceGround(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        teeHeightRow.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                teeHeightRow.getProgressTv().setText(ValueValidator.calculateTeeHeight(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Left is Outdoor and right is Indoor, matching the captions set in setupUI.
        sensorModeSwitch.getSwitchMevo().setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevo.SwitchMevoEnum sme) {
                if (sme == SwitchMevo.SwitchMevoEnum.LEFT_CHECKED) {
                    RadarSettings.setDetectionMode(DetectionMode.Outdoor);
                } else {
                    RadarSettings.setDetectionMode(DetectionMode.Indoor);
                }
            }
        });
        selectDeviceRow.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onSelectDeviceClick();
            }
        });
        // Pairing opens the GalriNix connection directly rather than going through the host
        // activity.
        galrinixConnectRow.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                App.getGalriNixManager().getInstance().openConnection();
            }
        });
        automaticHitTypePopup.getSwitchMevo().setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevo.SwitchMevoEnum sme) {
                if (sme == SwitchMevo.SwitchMevoEnum.LEFT_CHECKED) {
                    RadarSettings.setAutomaticHitTypePopup(false);
                } else {
                    RadarSettings.setAutomaticHitTypePopup(true);
                }
            }
        });
        // Returns early when the chosen side already matches the stored mode, so setCaptureMode
        // runs only on a real change. Because && binds tighter than ||, the test reads as (left
        // and Video) or (right and Data).
        captureModeSwitch.getSwitchMevo().setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevo.SwitchMevoEnum sme) {
                if (sme == SwitchMevo.SwitchMevoEnum.LEFT_CHECKED && GeneralSettings.getCaptureMode() == CaptureModeEnum.Video || sme == SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED && GeneralSettings.getCaptureMode() == CaptureModeEnum.Data) {
                    return;
                }

                if (sme == SwitchMevo.SwitchMevoEnum.LEFT_CHECKED) {
                    GeneralSettings.setCaptureMode(CaptureModeEnum.Video);
                } else {
                    GeneralSettings.setCaptureMode(CaptureModeEnum.Data);
                }
            }
        });

        // The label follows the drag, but the countdown is saved only when the finger lifts. A
        // drag from 3 to 7 therefore stores 7 once, not once per step.
        pitchCountDownRow.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                pitchCountDownRow.getProgressTv().setText(Integer.toString(i) + " " + getString(R.string.sec));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                GeneralSettings.setPitchCountDownTime(seekBar.getProgress());
            }
        });

        // The delay bar is editable only while back-from-replay is On. This keeps the same rule
        // loadData applies on resume.
        automaticBackFromReplaySwitch.getSwitchMevo().setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevo.SwitchMevoEnum sme) {
                if (sme == SwitchMevo.SwitchMevoEnum.LEFT_CHECKED) {
                    GeneralSettings.setAutomaticBackFromReplay(AutomaticBackFromReplayEnum.Off);
                    replayPostDelaySeekBar.getSeekBar().setEnabled(false);
                } else {
                    GeneralSettings.setAutomaticBackFromReplay(AutomaticBackFromReplayEnum.On);
                    replayPostDelaySeekBar.getSeekBar().setEnabled(true);
                }
            }
        });

        // Keeps automatic replay and the automatic hit-type popup opposite. Turning replay Off
        // clears and locks back-from-replay, then turns the popup on and unlocks it. Turning
        // replay On unlocks back-from-replay, then turns the popup off and locks it. Both the
        // stored settings and the switches change.
        automaticReplaySwitch.getSwitchMevo().setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevo.SwitchMevoEnum sme) {
                if (sme == SwitchMevo.SwitchMevoEnum.LEFT_CHECKED) {
                    GeneralSettings.setAutomaticReplay(AutomaticReplayEnum.Off);
                    GeneralSettings.setAutomaticBackFromReplay(AutomaticBackFromReplayEnum.Off);
                    automaticBackFromReplaySwitch.getSwitchMevo().clickable(false);
                    automaticBackFromReplaySwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
                    automaticHitTypePopup.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.RIGHT_CHECKED);
                    automaticHitTypePopup.getSwitchMevo().setClickable(true);
                    RadarSettings.setAutomaticHitTypePopup(true);
                } else {
                    GeneralSettings.setAutomaticReplay(AutomaticReplayEnum.On);
                    automaticBackFromReplaySwitch.getSwitchMevo().clickable(true);
                    automaticHitTypePopup.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
                    automaticHitTypePopup.getSwitchMevo().setClickable(false);
                    RadarSettings.setAutomaticHitTypePopup(false);
                }
            }
        });

        // Stores the delay on every progress step. A value below MIN_REPLAY_POST_DELAY is snapped
        // up to it: dragging to 0 moves the bar to 1, shows 1 sec and stores 1. The snap-back
        // setProgress runs this callback again with 1, which then takes the else branch.
        replayPostDelaySeekBar.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                replayPostDelaySeekBar.getProgressTv().setText(i + " " + getString(R.string.sec));
                GeneralSettings.setReplayPostDelay(i);
                if (i < MIN_REPLAY_POST_DELAY) {
                    seekBar.setProgress(MIN_REPLAY_POST_DELAY);
                    replayPostDelaySeekBar.getProgressTv().setText(MIN_REPLAY_POST_DELAY + " " + getString(R.string.sec));
                    GeneralSettings.setReplayPostDelay(MIN_REPLAY_POST_DELAY);
                } else {
                    seekBar.setProgress(i);
                    replayPostDelaySeekBar.getProgressTv().setText(i + " " + getString(R.string.sec));
                    GeneralSettings.setReplayPostDelay(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {


            }
        });

        // setCamera runs before the availability check, and that check reads the lens through
        // VideoRecordingSettings. The slow-motion switch is then re-evaluated for the new lens: it
        // is unlocked if slow motion is available; otherwise the recording type is reset to
        // Normal, and the switch shows Normal and is locked.
        cameraSwitch.getSwitchMevo().setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevo.SwitchMevoEnum sme) {
                if (sme == SwitchMevo.SwitchMevoEnum.LEFT_CHECKED) {
                    VideoRecordingSettings.setCamera(CameraEnum.Front);
                } else {
                    VideoRecordingSettings.setCamera(CameraEnum.Rear);

                }

                if (CameraUtils.isSlowMotionRecoringAvailable(getContext(), VideoRecordingSettings.getIsFrontLens())) {
                    framesPerSecoundSwitch.getSwitchMevo().clickable(true);
                } else {
                    // Slow motion not available on the selected lens
                    VideoRecordingSettings.setRecordigType(RecordingTypeEnum.Normal);
                    framesPerSecoundSwitch.getSwitchMevo().setSelectedSide(SwitchMevo.SwitchMevoEnum.LEFT_CHECKED);
                    framesPerSecoundSwitch.getSwitchMevo().clickable(false);
                }
            }
        });

        framesPerSecoundSwitch.getSwitchMevo().setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevo.SwitchMevoEnum sme) {
                if (sme == SwitchMevo.SwitchMevoEnum.LEFT_CHECKED) {
                    VideoRecordingSettings.setRecordigType(RecordingTypeEnum.Normal);
                } else {
                    VideoRecordingSettings.setRecordigType(RecordingTypeEnum.SlowMotion);
                }
            }
        });

        // Pre-trigger time is stored on every step and clamped the same way as the replay delay: a
        // drag to 0 snaps to 1 and stores 1.
        preTriggerSeekBar.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (i < MIN_PRE_RECORD_TIME) {
                    seekBar.setProgress(MIN_PRE_RECORD_TIME);
                    preTriggerSeekBar.getProgressTv().setText(MIN_PRE_RECORD_TIME + " " + getString(R.string.sec));
                    VideoRecordingSettings.setPreTime(MIN_PRE_RECORD_TIME);
                } else {
                    seekBar.setProgress(i);
                    preTriggerSeekBar.getProgressTv().setText(i + " " + getString(R.string.sec));
                    VideoRecordingSettings.setPreTime(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Post-trigger time has MIN_POST_RECORD_TIME as its floor, so a drag to 0 or 1 snaps the
        // bar to 2 and stores 2.
        postTriggerSeekBar.getSeekBar().setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                if (i < MIN_POST_RECORD_TIME) {
                    seekBar.setProgress(MIN_POST_RECORD_TIME);
                    postTriggerSeekBar.getProgressTv().setText(MIN_POST_RECORD_TIME + " " + getString(R.string.sec));
                    VideoRecordingSettings.setPostTime(MIN_POST_RECORD_TIME);
                } else {
                    seekBar.setProgress(i);
                    postTriggerSeekBar.getProgressTv().setText(i + " " + getString(R.string.sec));
                    VideoRecordingSettings.setPostTime(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Turning TTS on checks device support first. If it is unsupported, an error dialog
        // appears and the stored flag is not written, so it keeps its earlier value.
        textToSpeechSwitch.getSwitchMevo().setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevo.SwitchMevoEnum sme) {
                if (sme == SwitchMevo.SwitchMevoEnum.LEFT_CHECKED) {
                    GeneralSettings.setTextToSpeechState(false);
                } else {
                    if (!TextToSpeechUtils.isTTSSupported(getContext())) {
                        ErrorDialog.newInstance(getString(R.string.tts_not_supported_dialog), true).show(getActivity().getFragmentManager(), ErrorDialog.class.getSimpleName());
                    } else {
                        GeneralSettings.setTextToSpeechState(true);
                    }
                }
            }
        });

        // Radar notifications drive four flags together. Off clears the notification, the ping
        // sound, radar TTS and radar error TTS. On sets the notification and the ping sound, and
        // sets the two TTS flags only when the device supports TTS; otherwise they keep their
        // earlier values.
        radarNotificationSwitch.getSwitchMevo().setSwitchListener(sme -> {
            if (sme == SwitchMevo.SwitchMevoEnum.LEFT_CHECKED) {
                GeneralSettings.setRadarNotification(false);
                GeneralSettings.setPingSoundState(false);
                GeneralSettings.setTextToSpeechRadarState(false);
                GeneralSettings.setTextToSpeechRadarErrorState(false);
            } else {
                GeneralSettings.setRadarNotification(true);
                GeneralSettings.setPingSoundState(true);
                if (TextToSpeechUtils.isTTSSupported(getContext())) {
                    GeneralSettings.setTextToSpeechRadarState(true);
                    GeneralSettings.setTextToSpeechRadarErrorState(true);
                }
            }
        });

        // Only actual selections are stored. stringToEnum maps the displayed string back to its
        // enum, so the string must be one of those built in setupUI.
        pitchingTextToSpeechSpinner.setListener(new SpinnerView.SpinnerViewInterface() {
            @Override
            public void onValueSelected(boolean isSelected, String value) {
                if (isSelected) {
                    GeneralSettings.setPitchingTextToSpeechParameter(BaseballTemplate.Pitching.stringToEnum(value));
                }
            }
        });

        hittingTextToSpeechSpinner.setListener(new SpinnerView.SpinnerViewInterface() {
            @Override
            public void onValueSelected(boolean isSelected, String value) {
                if (isSelected) {
                    GeneralSettings.setHittingTextToSpeechParameter(BaseballTemplate.Hitting.stringToEnum(value));
                }
            }
        });

        // Auto-connect is written both to preferences, which loadData reads, and to the live
        // GalriNix configuration. Switching it on also tries to connect at once.
        galriNixAutoConnectSwitch.getSwitchMevo().setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevo.SwitchMevoEnum sme) {
                if (sme == SwitchMevo.SwitchMevoEnum.LEFT_CHECKED) {
                    GalriNixSharedPrefsManager.saveAutoConnectState(false, getActivity());
                    App.getGalriNixManager().getInstance().getConfiguration().setCanAutoConnect(false);
                } else {
                    GalriNixSharedPrefsManager.saveAutoConnectState(true, getActivity());
                    App.getGalriNixManager().getInstance().getConfiguration().setCanAutoConnect(true);
                    App.getGalriNixManager().tryOpenConnection();
                }
            }
        });


        // Every step applies the gain to the live configuration and saves it as the baseline.
        // Progress below MIN_BASE_LINE is replaced by the minimum: a drag to 2 moves the bar to 5,
        // applies gain 5 and saves 5. The else branch reads seekBar.getProgress(), which equals
        // progress at that point.
        baselineSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (progress < MIN_BASE_LINE) {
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

        // Turning tones off disables the bar, moves it to 0 and shows 0%. Because the bar's
        // listener is attached, that setProgress(0) also passes 0 to setVolume. Turning tones on
        // enables the bar again and restores the player's current volume and percentage.
        tonesSwitch.setSwitchListener(new SwitchMevo.SwitchMevoInterface() {
            @Override
            public void onSwitchChange(SwitchMevo.SwitchMevoEnum sme) {
                if (sme == SwitchMevo.SwitchMevoEnum.LEFT_CHECKED) {
                    App.getGalriNixManager().getGalriNixSoundPlayer().setTonesOnOff(false);
                    App.getGalriNixManager().getGalriNixSoundPlayer().mute(false);

                    tonesSeekBar.setEnabled(false);
                    tonesSeekBar.setProgress(0);
                    tonesTv.setText("0%");

                } else {
                    App.getGalriNixManager().getGalriNixSoundPlayer().setTonesOnOff(true);
                    App.getGalriNixManager().getGalriNixSoundPlayer().mute(true);

                    tonesSeekBar.setEnabled(true);
                    tonesSeekBar.setProgress(App.getGalriNixManager().getGalriNixSoundPlayer().getCurrentVolume());
                    tonesTv.setText(App.getGalriNixManager().getGalriNixSoundPlayer().getVolumePercentage());

                }
            }
        });

        // Each progress change, whether from the user or from code, sets the player volume and
        // refreshes the label from the player's percentage.
        tonesSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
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

        // Backup requires a network connection. Only then is the storage permission checked, and
        // makeBackup runs once it is granted. Offline, an error dialog is shown instead.
        backupRow.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkOnline(getContext())) {
                    MainBaseballSettingsFragmentPermissionsDispatcher.makeBackupWithPermissionCheck(MainBaseballSettingsFragment.this);
                } else {
                    ErrorDialog.newInstance(getString(R.string.backup_no_network)).show(getActivity().getFragmentManager(), ErrorDialog.class.getSimpleName());
                }
            }
        });

        // Restore passes through the same network and permission gate before makeRestore runs.
        restoreBackupRow.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NetworkUtils.isNetworkOnline(getContext())) {
                    MainBaseballSettingsFragmentPermissionsDispatcher.makeRestoreWithPermissionCheck(MainBaseballSettingsFragment.this);
                } else {
                    ErrorDialog.newInstance(getString(R.string.restore_no_network)).show(getActivity().getFragmentManager(), ErrorDialog.class.getSimpleName());
                }
            }
        });

        // After confirmation, general, radar and video recording settings are reset to their
        // defaults, and the host is told through onRestoreSettings. Declining changes nothing.
        restoreSettingsRow.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DecisionDialog.newInstance(getString(R.string.information), getString(R.string.restore_settings_question),
                        getString(R.string.yes), getString(R.string.no), new DecisionDialog.DecisionDialogInterface() {
                            @Override
                            public void onPositiveClick() {
                                long selectedSessionId = GeneralSettings.getCurrentSelectedSessionId(); // we want to save current session id
                                // The session id read above must be taken before these resets and
                                // set again right after the general reset; otherwise the reset
                                // value would stay in place.
                                LocalSettingsFactory.getInstance().restoreDefaults(GeneralSettingsEnum.class);
                                LocalSettingsFactory.getInstance().restoreDefaults(RadarSettingsEnum.class);
                                GeneralSettings.setCurrentSelectedSessionId(selectedSessionId); // recover session id that was stored
                                LocalSettingsFactory.getInstance().restoreDefaults(VideoRecordingSettingsEnum.class);
                                mListener.onRestoreSettings();
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        }).show(getActivity().getFragmentManager(), null);
            }
        });

        licencesRow.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onLicencesShowClick();
            }
        });

        // The hidden menu opens when the button reports onFinal10Click; the button does its own
        // click counting.
        hiddenMenu.setClick10Listener(new SuperSilentHidden10ClickButton.Click10Listener() {
            @Override
            public void onFinal10Click() {
                mListener.showHiddenMenu();
            }
        });


    }

    /**
     * Runs only after PermissionsDispatcher confirms WRITE_EXTERNAL_STORAGE. The wrapper works in
     * the app's external cache directory and extracts into its backup subfolder. This fragment is
     * registered for onRestoreComplete before importBackup starts, so the restart follows the
     * import.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void makeRestore() {
        String dirPath = ZipUtils.getExternalCacheDir(getContext()) + File.separator;
        String extractedDir = dirPath + "backup" + File.separator;
        BackupOperationsWrapper backupOperationsWrapper = new BackupOperationsWrapper(getActivity(), getBackupModulesList(extractedDir), dirPath, BACKUP_LIST_REGEX);
        backupOperationsWrapper.setOnRestoreCompleteListener(this);
        backupOperationsWrapper.importBackup(extractedDir);
    }

    /**
     * The archive path is the external cache directory plus the app name with version and .zip.
     * Module files are staged in the backup subfolder before export. Unlike makeRestore, no
     * completion listener is registered, so nothing here reacts when the export ends.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    protected void makeBackup() {
        String toZipPath = ZipUtils.getExternalCacheDir(getContext()) + File.separator;
        String appNameAndVersion = ZipUtils.getAppNameWithVersion(getContext()) + ".zip";
        String filePath = toZipPath + appNameAndVersion;
        String extractedDir = toZipPath + "backup" + File.separator;

        BackupOperationsWrapper backupOperationsWrapper = new BackupOperationsWrapper(getActivity(), getBackupModulesList(extractedDir), toZipPath, BACKUP_LIST_REGEX);
        backupOperationsWrapper.exportBackup(filePath, extractedDir);
    }

    /**
     * Backup and restore share this list, so both see the same modules in the same order:
     * database, GalriNix files, then settings.
     */
    private ArrayList<BackupModule> getBackupModulesList(String extractDir) {
        ArrayList<BackupModule> backupModules = new ArrayList<>();
        // All three modules get the same extractDir, so backup and restore stage their files in
        // one folder.
        BackupModule backupDatabaseModule = new Database(DatabaseHelper.getInstance(), extractDir);
        GalriNix backupGalriNixModule = new GalriNix(extractDir, FileUtils.getGalriNixDirectory().getAbsolutePath());

        // Account settings left out of the backup
        HashSet<SettingEnum> excludedSettings = new HashSet<>();
        excludedSettings.add(AccountSettingsEnum.LoggedPlayerId);
        excludedSettings.add(AccountSettingsEnum.LoggedPlayerPassword);
        excludedSettings.add(AccountSettingsEnum.IsLogged);
        excludedSettings.add(AccountSettingsEnum.TokenError);

        // The settings module covers the whole local settings tree except the four account keys
        // above: player id, password, logged-in flag and token error.
        NewSettings backupSettingsModule = new NewSettings(LocalSettingsFactory.getInstance().getSettingsTree(), excludedSettings, extractDir);
        backupModules.add(backupDatabaseModule);
        backupModules.add(backupGalriNixModule);
        backupModules.add(backupSettingsModule);

        return backupModules;
    }

    /**
     * ButterKnife click bindings that forward straight to the host activity through mListener.
     */
    @OnClick(R.id.fragment_main_baseball_settings_edit_my_profile_text_row)
    protected void onEditProfileClick() {
        mListener.onEditProfileClick();
    }

    @OnClick(R.id.fragment_main_baseball_settings_logout_btn)
    protected void onLogout() {
        mListener.onLogoutClick();
    }

    @OnClick(R.id.fragment_main_baseball_settings_units_text_row)
    protected void onMeasurementUnitsClick() {
        mListener.onMeasurementUnitsClick();
    }


    /**
     * Taps 10, 20 and so on each open the debug dialog, because the count resets to 0 right after
     * it reaches 10.
     */
    @OnClick(R.id.fragment_main_baseball_settings_explanation_btn)
    protected void onDebugClick() {
        ++showDebugDialogCounter;
        if (showDebugDialogCounter == 10) {
            mListener.showDebugDialog();
            showDebugDialogCounter = 0;
        }
    }

    /**
     * Asks the host to show the data display for the pitching or hitting template. loadData
     * summarises these templates in the two rows.
     */
    @OnClick(R.id.fragment_main_baseball_settings_pitching_data)
    public void onPitchingDataClick() {
        mListener.onDataDisplayClick(TemplateEnum.Pitching);
    }

    @OnClick(R.id.fragment_main_baseball_settings_hitting_data)
    public void onHittingDataClick() {
        mListener.onDataDisplayClick(TemplateEnum.Hitting);
    }

    @OnClick(R.id.fragment_main_baseball_settings_feedback_text_row)
    protected void onFeedbackClick() {
        mListener.onFeedbackSendClick();
    }

    /**
     * Unregisters from MainBus to match the registration in onResume, so radar version events stop
     * arriving while the screen is paused.
     */
    @Override
    public void onPause() {
        MainBus.getBus().unregister(this);
        super.onPause();
    }
}
