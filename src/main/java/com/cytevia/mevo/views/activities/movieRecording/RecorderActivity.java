/*
 * Runs the live capture screen: it keeps the radar connection open through RadarManager, puts a
 * camera (or data-only) fragment in the frame to match the capture mode and radar state, and pairs
 * that fragment with a VideoController. Control goes onResume, then the permission-checked
 * insertCameraFragment, then startVideoController; a BeginTrackingMessage from the bus makes the
 * controller take video, and radar results and finished video info each go into the shared
 * RecordDataSaver and then trySaveData. Once a record is saved, continueVideoRecordingFlow either
 * opens replay playback or puts in a new camera fragment and re-arms the radar. The flags
 * isConnected, isArmed, shouldBeArmed and the static isProcessingData are shared by the bus
 * handlers and decide when the radar may be armed. The same screen also answers a paired watch
 * through WearActionsListener.
 */
package com.cytevia.mevo.views.activities.movieRecording;

import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.cytevia.galrinix.enums.ConnectionStateEnum;
import com.cytevia.galrinix.enums.FocusBanModeEnum;
import com.cytevia.galrinix.model.GalriNixData;
import com.cytevia.galrinix.utils.GalriNixSharedPrefsManager;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.base.BaseActivity;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.radar.RadarManager;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.RecalculateRequest;
import com.cytevia.mevo.radar.busObjectsSendTo.radarController.DSPVersion;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.BeginTrackingMessage;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.NewPRCFileEvent;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarHitResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarPitchResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarStatus;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RecalculatedRadarHitResult;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.SampleAvailableForDownloadEvent;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.RadarSettings;
import com.cytevia.mevo.settings.VideoRecordingSettings;
import com.cytevia.mevo.settings.enums.AutomaticReplayEnum;
import com.cytevia.mevo.settings.enums.CaptureModeEnum;
import com.cytevia.mevo.settings.enums.PitchingTypeAppEnum;
import com.cytevia.mevo.utils.AnimationsUtils;
import com.cytevia.mevo.utils.CameraUtils;
import com.cytevia.mevo.utils.ClubHelper;
import com.cytevia.mevo.utils.CountDownAnimation;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.utils.DrawingUtils;
import com.cytevia.mevo.utils.FileUtils;
import com.cytevia.mevo.utils.PingSoundUtil;
import com.cytevia.mevo.utils.RecordDataSaver;
import com.cytevia.mevo.utils.RequestOpenHitTypeDialog;
import com.cytevia.mevo.utils.TextToSpeechUtils;
import com.cytevia.mevo.utils.WearableUtilsKt;
import com.cytevia.mevo.utils.video.playback.PlaybackVideoUtils;
import com.cytevia.mevo.utils.video.recording.ContinuousCaptureVideoController;
import com.cytevia.mevo.utils.video.recording.ManualVideoController;
import com.cytevia.mevo.utils.video.recording.NoVideoVideoController;
import com.cytevia.mevo.utils.video.recording.OnVideoRecordingStartedListener;
import com.cytevia.mevo.utils.video.recording.SlowMotionVideoController;
import com.cytevia.mevo.utils.video.recording.VideoController;
import com.cytevia.mevo.utils.video.recording.VideoInfo;
import com.cytevia.mevo.views.activities.clubManagement.ClubManagementActivity;
import com.cytevia.mevo.views.activities.history.HistoryActivity;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.moviePlayback.PlaybackActivity;
import com.cytevia.mevo.views.activities.movieRecording.fragments.CameraFragmentListener;
import com.cytevia.mevo.views.activities.movieRecording.fragments.ContinuousCaptureFragment;
import com.cytevia.mevo.views.activities.movieRecording.fragments.NoCameraFragment;
import com.cytevia.mevo.views.activities.movieRecording.fragments.NormalCameraFragment;
import com.cytevia.mevo.views.activities.movieRecording.fragments.SlowMotionCameraFragment;
import com.cytevia.mevo.views.activities.movieRecording.other.OnDataProcessingStart;
import com.cytevia.mevo.views.activities.settings.SettingsActivity;
import com.cytevia.mevo.views.activities.trajectory.TrajectoryActivity;
import com.cytevia.mevo.views.dialogs.ErrorDialog;
import com.cytevia.mevo.views.dialogs.HitTypeTurnOffDialog;
import com.cytevia.mevo.views.fragments.DisplayDataOnlyFragment;
import com.cytevia.mevo.views.widgets.GridOverlayLayout;
import com.cytevia.mevo.views.widgets.GridView;
import com.cytevia.mevo.views.widgets.OptionBarView;
import com.cytevia.mevo.views.widgets.RadarStateView;
import com.cytevia.mevo.views.widgets.RecordingNDView;
import com.cytevia.mevo.views.widgets.TopBarView;
import com.cytevia.mevo.wear.WearUserDataProvider;
import com.cytevia.mevo.wearableshared.messages.SessionData;
import com.cytevia.mevo.wearableshared.messages.WearNewClubSelected;
import com.cytevia.mevo.wearableshared.mobile.MobileToWearSpiker;
import com.cytevia.mevo.wearableshared.mobile.WearActionsListener;
import com.cytevia.mevo.webservices.models.WebserviceSyncModel;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.ResultManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.enums.GalriNixDataEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class RecorderActivity extends BaseActivity implements OptionBarView.RightBarInterface, TopBarView.TopBarInterface, OnVideoRecordingStartedListener, TextToSpeechUtils.OnSpeakComplete, OnDataProcessingStart, RecordingNDView.RecordingNDViewInterface, HitTypeDialog.HitTypeDialogListener, CountDownAnimation.CountDownListener, WearActionsListener {
    /**
     * Threshold for isEnoughFreeSpace, compared strictly against FileUtils.getFreeSpaceForVideos;
     * at or below it insertCameraFragment shows the low-space dialog instead of starting the
     * controller.
     */
    private static final long MINIMAL_FREE_SPACE = 262144000L;
    /**
     * Key written by onSaveInstanceState and read back from the intent extras by checkLastRecord.
     */
    private static final String RECORD_ID = "record_id";
    public static final String SHOW_PITCH_COUNTDOWN = "show_pitch_countdown_parameter";
    /**
     * Container view that every fragment setup method, and the permission-denied handler,
     * replaces.
     */
    public static final int TARGET_FRAGMENT = R.id.recorder_fragment_frame;
    /**
     * Static flag, true from handleTrackingBeginMessage until trySaveData stores a record or
     * reinializeDataOnlyMode resets it; while true, onConnectionStateChanged will not arm the
     * radar and does not speak the Ready state.
     */
    private static boolean isProcessingData = false;
    /**
     * Static so it outlives the activity: the drawer listener keeps it in step with the drawer,
     * onResume reopens the drawer when it is set, and onDoneClick or resetDrawerStateVariable
     * clear it.
     */
    private static boolean shouldClubDrawerBeOpened;
    public static final String TAG = (RecorderActivity.class.getSimpleName() + "TAG");
    private AlertDialog.Builder builder;
    private Fragment cameraFragment;
    private Timer cameraOpenTimeoutTimer;
    /**
     * False from each Video-mode resume until a camera fragment's ready listener fires or the
     * 10000 ms timer gives up; the timer reads it to decide whether to unlock.
     */
    boolean cameraPrepared;
    @BindView(R.id.recorder_activity_connect_switch)
    protected Switch connectedSwitch;
    private Context context;
    private CountDownAnimation countDownAnimation;
    /**
     * Name of the next video file; each getVideoFilePathWithName call returns the path with this
     * name and then replaces it with a freshly generated one, so two recordings never get the same
     * path from the listener.
     */
    private String currentFileName;
    private Record currentRecord;
    /**
     * Folder for finished videos; used by manual recording and as the base of the filePath passed
     * to insertCameraFragment.
     */
    private String dcimFolderPath;
    /**
     * Temporary folder used by the radar-connected fragments' file listener.
     */
    private String externalFolderPath;
    @BindView(R.id.recorder_activity_grid_overlay)
    protected GridOverlayLayout gridOverlay;
    /**
     * True only between onResume and onPause; gates fragment re-insertion on radar state changes,
     * the speak-complete handler and hit-type dialog requests.
     */
    private boolean isActivityRunning;
    /**
     * Set true only when the radar reports Ready and reset on every other handled state, so
     * onConnectionStateChanged does not arm a radar that is already armed.
     */
    private boolean isArmed;
    /**
     * Mirrors the radar connection; insertCameraFragment uses it to choose between radar-triggered
     * and manual recording, and flips of it re-insert the fragment.
     */
    private boolean isConnected;
    private ErrorDialog lowFreeSpaceDialog;
    @BindView(R.id.activity_recorder_drawer_layout)
    protected DrawerLayout navigationDrawer;
    @BindView(R.id.recorder_activity_right_bar)
    protected OptionBarView optionBarView;
    @BindView(R.id.recorder_activity_pitch_count_down_rl)
    protected RelativeLayout pitchCountdownRL;
    @BindView(R.id.recorder_activity_pitch_count_down_text)
    protected TextView pitchCountdownTv;
    /**
     * Gathers the pieces of one shot (radar result, video info, guid, PRC path, GalriNix data);
     * replaced with a new instance on resume and after each saved or failed shot so pieces never
     * mix between shots.
     */
    private RecordDataSaver recordDataSaver;
    @BindView(R.id.recorder_activity_nd)
    protected RecordingNDView recorderND;
    /**
     * Permission for onConnectionStateChanged to re-arm; cleared while a result is being handled,
     * while the countdown runs, while the hit-type dialog is up, and on pause.
     */
    private boolean shouldBeArmed;
    /**
     * Slow-motion first-record warning; set back to null by the video-finished listener.
     */
    private AlertDialog slowMotionAlertDialog;
    private boolean slowMotionMode;
    private Timer slowMotionWarningAlertTimer;
    private TextToSpeechUtils textToSpeechUtils;
    @BindView(R.id.recorder_activity_top_bar)
    protected TopBarView topBarView;
    private VideoController videoController;
    /**
     * insertCameraFragment sets this only after startVideoController has run, so
     * shouldShowCountdown is false during the very first insertion and no pitch countdown appears
     * on the first resume.
     */
    private boolean firstCameraFragmentInsertDone = false;

    /**
     * Posts Connected or Disconnected on the main bus, the same status type
     * onConnectionStateChanged subscribes to, so the switch acts like a radar report.
     */
    @OnCheckedChanged({2131362465})
    protected void onConnectedSwitchChanged(boolean checked) {
        MainBus.getBus().post(checked ? RadarStatus.Connected : RadarStatus.Disconnected);
    }

    /**
     * The layout is rebuilt rather than kept: createView calls setContentView again, rebinds all
     * views and replaces the text-to-speech helper.
     */
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        createView();
    }

    /**
     * Sends the user's clubs, as built by WearUserDataProvider, to the watch.
     */
    private void sendClubs() {
        App.getMobileToWearSpiker().sendUserClubs(new WearUserDataProvider().provideUserClubs());
    }

    /**
     * Registered here from onResume and removed in onPause, so watch requests reach this activity
     * only while it is in the foreground.
     */
    private void initWearable() {
        MobileToWearSpiker.getListeners().add(this);
        App.getMobileToWearSpiker().closeReviewOnWear();
        sendClubs();
    }

    /**
     * Builds grid data from a blank RadarResult so the watch starts with empty values.
     */
    private void sendEmptyGridToWearable() {
        App.getMobileToWearSpiker().sendGridData(WearableUtilsKt.mapGolfResultToGridData(new RadarResult(), this));
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        createView();
        sendEmptyGridToWearable();
    }

    /**
     * Because it is run both from onCreate and on every configuration change, it must tolerate an
     * existing text-to-speech helper and bound views; the drawer is locked closed so it can only
     * be opened through onClubClick.
     */
    private void createView() {
        // onPause has already released the engine of a paused activity.
        if (this.textToSpeechUtils != null && this.isActivityRunning) {
            this.textToSpeechUtils.setOnSpeakCompleteListener(null);
            this.textToSpeechUtils.onPause();
        }
        // The new helper is set up with onCreateActivity before the listener is attached, so
        // OnSpeakCompleted can only come from this instance.
        this.textToSpeechUtils = new TextToSpeechUtils(this, this.bus);
        this.textToSpeechUtils.onCreateActivity();
        this.textToSpeechUtils.setOnSpeakCompleteListener(this);
        this.context = this;
        // Temp and final paths both end with a slash so a file name can be appended directly.
        this.externalFolderPath = FileUtils.getExternalStoragePath() + "/video_recorder_temp/";
        this.currentFileName = CameraUtils.generateNewVideoFilename();
        this.dcimFolderPath = FileUtils.getVideoDirecotory().getAbsolutePath() + "/";
        FileUtils.getPRCPointsDirectory();
        setContentView(R.layout.activity_recorder);
        ButterKnife.bind(this);
        this.topBarView.setCurrentSelectedView(TopBarView.CurrentSelectedView.Recording);
        this.topBarView.setVisibilityOptions(TopBarView.OptionVisibility.InSession);
        this.topBarView.setListener(this);
        this.topBarView.getShotSwitchView().setVisibility(View.GONE);
        this.optionBarView.setListener(this);
        this.optionBarView.setShotSwitchViewVisibility(View.GONE);
        // LOCK_MODE_LOCKED_CLOSED stops swipe gestures while openDrawer still works, which is how
        // onClubClick opens it.
        this.navigationDrawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        this.navigationDrawer.setDrawerListener(new DrawerLayout.DrawerListener() {
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            public void onDrawerOpened(View drawerView) {
                RecorderActivity.shouldClubDrawerBeOpened = true;
            }

            public void onDrawerClosed(View drawerView) {
                RecorderActivity.shouldClubDrawerBeOpened = false;
            }

            public void onDrawerStateChanged(int newState) {
            }
        });
        // isConnected is false on first creation, so the radar is opened; after a rotation while
        // connected it is not reopened.
        if (!this.isConnected) {
            RadarManager.getInstance().open();
        }
        this.recorderND.setBus(this.bus);
        this.recorderND.setListener(this);
        Session currentSession = CurrentSessionManager.getCurrentSession();
        // With no current session, golf builds still get the Golf session type; other builds leave
        // the ND view unset.
        if (currentSession == null) {
            if (App.getAppType() == AppType.GOLF) {
                this.recorderND.setSessionType(SessionType.Golf);
            }
        } else {
            this.recorderND.setSessionType(currentSession.getSessionType());
        }
        // Baseball builds show the session type on the option bar and, for pitching, the stored
        // pitching type converted for display.
        if (App.getAppType() == AppType.BASEBALL) {
            this.optionBarView.setBaseballType(CurrentSessionManager.getCurrentSession().getSessionType());
            if (CurrentSessionManager.getCurrentSession().getSessionType() == SessionType.Pitching) {
                this.optionBarView.setPitchingType(PitchingTypeAppEnum.convertTypes(AccountSettings.getCurrentSelectedPitchingType()).name());
            }
        }
        // Tells the overlay it is showing live recording rather than playback.
        this.gridOverlay.setGridOverlayInstanceMode(GridView.GridViewInstanceType.Recording);
    }

    public static boolean isProcessingData() {
        return isProcessingData;
    }

    /**
     * The request and result codes go to the text-to-speech helper before the base class handles
     * the result.
     */
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        this.textToSpeechUtils.onActivityResult(requestCode, resultCode);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Forwarding to the generated dispatcher is what runs insertCameraFragment or one of its
     * rationale/denied handlers once the user answers the permission prompt.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        RecorderActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * Back first closes the right-hand club drawer; only with it closed does it leave like the
     * Done button.
     */
    public void onBackPressed() {
        if (this.navigationDrawer.isDrawerOpen(Gravity.RIGHT)) {
            this.navigationDrawer.closeDrawer(Gravity.RIGHT);
        } else {
            onDoneClick();
        }
    }

    /**
     * On denial only the NoCameraFragment is shown; the controller and its listeners stay as they
     * were because insertCameraFragment never runs.
     */
    @OnPermissionDenied({"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION"})
    protected void onDeniedForCamera() {
        FragmentTransaction fTrans = getFragmentManager().beginTransaction();
        fTrans.replace(TARGET_FRAGMENT, NoCameraFragment.newInstance());
        fTrans.commit();
    }

    /**
     * Called with the current file path on resume, on radar connect/disconnect, after a shot and
     * after a slow-motion timeout; each call stops the old controller's timers, replaces the
     * fragment and creates a new controller, and only in Video mode runs startVideoController.
     */
    @NeedsPermission({"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION"})
    protected void insertCameraFragment(String filePath, boolean shouldCheckPitchCountdown) {
        if (this.videoController != null) {
            this.videoController.stopTimers();
        }
        createFoldersIfTheyNotExists();
        FragmentManager fgManager = getFragmentManager();
        FragmentTransaction fTrans = fgManager.beginTransaction();
        // Data mode uses a data-only fragment with a NoVideoVideoController; the grid overlay and
        // record button are hidden and the controller is not started here.
        if (GeneralSettings.getCaptureMode() == CaptureModeEnum.Data) {
            setupFragmentDataOnly(filePath, fTrans, TARGET_FRAGMENT);
            fTrans.commit();
            this.gridOverlay.setVisibility(View.GONE);
            this.optionBarView.setVisibilityRecordBtn(View.INVISIBLE);
        } else {
            // With the radar connected the radar triggers recording, so the manual record button
            // is hidden.
            if (this.isConnected) {
                this.optionBarView.setVisibilityRecordBtn(View.INVISIBLE);
                setupFragmentRadarConnected(filePath, fTrans, TARGET_FRAGMENT, shouldCheckPitchCountdown);
                this.gridOverlay.setVisibility(View.VISIBLE);
                // Dispatches a synthetic ACTION_DOWN at coordinates 0,0 to the grid overlay each
                // time it is shown for a connected radar.
                this.gridOverlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0.5f, 5.0f, 0, 1.0f, 1.0f, 0, 0));
            } else {
                // Without a radar the user starts recording with the record button.
                this.optionBarView.setVisibilityRecordBtn(View.VISIBLE);
                setupFragmentManualRecording(filePath, fTrans, TARGET_FRAGMENT);
            }
            fTrans.commit();
            // Runs when a video is finished: the video info goes to the saver (which then tries to
            // save on the UI thread), the icon change is posted with runOnUiThread so the callback
            // may arrive on any thread, and the media scanner is told about the new file.
            this.videoController.setOnVideoProcessingFinishedListener(videoInfo -> {
                RecorderActivity.this.saveVideoInfo(videoInfo);
                RecorderActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                        RecorderActivity.this.optionBarView.setRecordingBtnIcon(OptionBarView.RecordBtnIcon.Record);
                    }
                });
                FileUtils.notifyAboutNewVideo(RecorderActivity.this.context, new File(videoInfo.getFileName()));
                RecorderActivity.this.slowMotionAlertDialog = null;
                LoggerFS.cameraLogger().d(RecorderActivity.TAG, videoInfo.toString());
            });
            // Executing the transaction now attaches the new fragment before startVideoController
            // may start the controller that drives it.
            fgManager.executePendingTransactions();
            // The low-space dialog is created once and reused; its callback starts the controller,
            // and it is not shown again while already added.
            if (isEnoughFreeSpace()) {
                startVideoController(shouldCheckPitchCountdown);
            } else if (this.lowFreeSpaceDialog == null) {
                this.lowFreeSpaceDialog = ErrorDialog.newInstance(getString(R.string.recording_low_space_warning), true,
                        () -> RecorderActivity.this.startVideoController(shouldCheckPitchCountdown));
                this.lowFreeSpaceDialog.show(getFragmentManager(), ErrorDialog.class.getSimpleName());
            } else if (!this.lowFreeSpaceDialog.isAdded()) {
                this.lowFreeSpaceDialog.show(getFragmentManager(), ErrorDialog.class.getSimpleName());
            }
        }
        // These listeners are attached in every branch, including Data mode, to whichever
        // controller was just created.
        this.videoController.setOnVideoRecordingStarted(this);
        this.videoController.setOnDataProcessingStartListener(this);
        this.firstCameraFragmentInsertDone = true;
    }

    /**
     * Only acts while connected. Outside slow motion it starts at once unless a countdown applies
     * (then onCountDownEnd starts it). In slow motion, a session with 0 records gets the warning
     * dialog; otherwise only the countdown is shown here, because the slow-motion ready listener
     * starts the controller itself. Example: countdown time 0 and not slow motion gives
     * videoController.start() directly.
     */
    private void startVideoController(boolean shouldCheckPitchCountdown) {
        if (this.isConnected) {
            if (!this.slowMotionMode) {
                if (GeneralSettings.getPitchCountdownTime() == 0 || !shouldShowCountdown(shouldCheckPitchCountdown)) {
                    this.videoController.start();
                } else {
                    showPitchCountDown();
                }
            } else if (CurrentSessionManager.getCurrentSession().getRecords().size() == 0) {
                showSlowMotionWarning();
            } else if (GeneralSettings.getPitchCountdownTime() != 0 && shouldShowCountdown(shouldCheckPitchCountdown)) {
                showPitchCountDown();
            }
        }
    }

    /**
     * Data mode needs no camera, so slow motion is off and the no-video controller still gets the
     * pre and post times and file path.
     */
    private void setupFragmentDataOnly(String filePath, FragmentTransaction fTrans, int target) {
        this.slowMotionMode = false;
        this.cameraFragment = DisplayDataOnlyFragment.newInstance(GridView.GridViewInstanceType.Recording);
        fTrans.replace(target, this.cameraFragment);
        this.videoController = new NoVideoVideoController(VideoRecordingSettings.getPreTime(), VideoRecordingSettings.getPostTime(), filePath, this);
    }

    /**
     * Disarms and blocks re-arming first, so no new shot is triggered while this one's record is
     * being built.
     */
    @Subscribe
    public void handleRadarResult(RadarResult newResult) {
        RadarManager.getInstance().disarm();
        this.shouldBeArmed = false;
        this.recordDataSaver.addRadarResultData(newResult);
        this.textToSpeechUtils.setRadarResult(newResult);
        trySaveData();
    }

    @Subscribe
    public void handleRadarHitResult(RadarHitResult newResult) {
        // Otto also delivers subclass events to this handler, so recalculated results are skipped
        // here and left to onRecalculatedHitResult; otherwise a recalculation would be saved as a
        // new shot.
        if (!(newResult instanceof RecalculatedRadarHitResult)) {
            RadarManager.getInstance().disarm();
            this.shouldBeArmed = false;
            this.recordDataSaver.addHitResult(newResult);
            this.textToSpeechUtils.setRadarResult(newResult);
            trySaveData();
        }
    }

    @Subscribe
    public void handleRadarPitchResult(RadarPitchResult newResult) {
        RadarManager.getInstance().disarm();
        this.shouldBeArmed = false;
        this.recordDataSaver.addPitchResult(newResult);
        this.textToSpeechUtils.setRadarResult(newResult);
        trySaveData();
    }

    /**
     * Stores the PRC file path so it is saved with the shot's record.
     */
    @Subscribe
    public void onNewPRCFileCreatedEvent(NewPRCFileEvent event) {
        this.recordDataSaver.setPRCFilePath(event);
    }

    /**
     * Called from the video-finished listener; the save attempt is posted to the UI thread because
     * trySaveData touches views.
     */
    private void saveVideoInfo(final VideoInfo videoInfo) {
        this.recordDataSaver.addVideoInfoData(videoInfo);
        runOnUiThread(new Runnable() {
            public void run() {
                RecorderActivity.this.trySaveData();
            }
        });
    }

    /**
     * Runs after each piece of a shot arrives, so it can run several times per shot; the flow goes
     * on only when requestSaveData returns a record. In Data mode an error result yields no
     * record, and the saver is reset and the radar re-armed below.
     */
    private void trySaveData() {
        this.recordDataSaver.setCaptureMode(GeneralSettings.getCaptureMode());
        // The pitching type is recorded only when a session exists and is a Pitching session.
        if (!(CurrentSessionManager.getCurrentSession() == null || CurrentSessionManager.getCurrentSession().getSessionType() != SessionType.Pitching)) {
            this.recordDataSaver.setPitchingType(this.optionBarView.getPitchingType());
        }
        this.recordDataSaver.setIsConnected(this.isConnected);
        if (GeneralSettings.getCaptureMode() == CaptureModeEnum.Data) {
            if (!this.recordDataSaver.isResultError()) {
                this.currentRecord = this.recordDataSaver.requestSaveData();
            } else {
                this.currentRecord = null;
            }
        } else {
            // Video mode saves with the grid widget placement so it is stored with the record.
            this.currentRecord = this.recordDataSaver.requestSaveData(this.gridOverlay.getWidgetPlacement());
        }
        LoggerFS.cameraLogger().d(TAG, "Try save /n " + this.recordDataSaver.toString());
        if (this.currentRecord != null) {
            // The calling thread pauses for 100 ms before the record becomes current; an interrupt
            // is only logged.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LoggerFS.mainLogger().exception(TAG, e);
            }
            CurrentSessionManager.setCurrentSelectedRecord(this.currentRecord, false);
            isProcessingData = false;
            // A sync request is posted only when the GalriNix device is disconnected.
            if (App.getGalriNixManager().getInstance().getConnectionState().getConnectionState() == ConnectionStateEnum.DISCONNECTED) {
                this.bus.post(new WebserviceSyncModel(true));
            }
            this.topBarView.setClickable(true);
            lockScreenOrientation(false);
            this.textToSpeechUtils.speak();
            runOnUiThread(new Runnable() {
                public void run() {
                    MainBus.getBus().post(new RadarStateView.RefreshStatusMsg(RadarManager.getInstance().getLastRadarState()));
                }
            });
            LoggerFS.mainLogger().d(TAG, "TRY save");
            // With the automatic hit-type popup on, a Hitting session and a valid result, the
            // radar is disarmed and orientation locked until the dialog closes. In single-shot
            // mode neither the dialog nor continueVideoRecordingFlow runs from here;
            // baseballSampleDownloadCompleted shows hand buttons instead.
            if (RadarSettings.getAutomaticHitTypePopup() && CurrentSessionManager.getCurrentSession().getSessionType() == SessionType.Hitting && !this.currentRecord.getResult().isInvalid()) {
                HitTypeDialog hitTypeDialog = HitTypeDialog.newInstance(this);
                // Either close path unlocks orientation and continues the flow; when
                // canShowTurnOffDialog is true that happens only after the turn-off dialog closes.
                hitTypeDialog.setOnCloseListener(canShowTurnOffDialog -> {
                    if (canShowTurnOffDialog) {
                        final HitTypeTurnOffDialog turnOffDialog = HitTypeTurnOffDialog.newInstance();
                        turnOffDialog.setCloseListener(() -> {
                            RecorderActivity.this.lockScreenOrientation(false);
                            RecorderActivity.this.continueVideoRecordingFlow();
                        });
                        turnOffDialog.show(RecorderActivity.this.getSupportFragmentManager(), HitTypeTurnOffDialog.class.getSimpleName());
                        return;
                    }
                    RecorderActivity.this.lockScreenOrientation(false);
                    RecorderActivity.this.continueVideoRecordingFlow();
                });
                this.shouldBeArmed = false;
                RadarManager.getInstance().disarm();
                lockScreenOrientation(true);
                if (!RadarSettings.getSingleShotMode()) {
                    hitTypeDialog.show(getFragmentManager(), HitTypeDialog.class.getSimpleName());
                    return;
                }
                return;
            }
            continueVideoRecordingFlow();
            return;
        }
        // A failed data-only shot resets the saver and re-arms, then shows the pitch countdown if
        // it applies.
        if (this.recordDataSaver.isResultError() && GeneralSettings.getCaptureMode() == CaptureModeEnum.Data) {
            reinializeDataOnlyMode();
            if (GeneralSettings.getPitchCountdownTime() != 0 && shouldShowCountdown(true)) {
                showPitchCountDown();
            }
        }
    }

    /**
     * Starts the next shot. Replay playback opens only when automatic replay is On, the capture
     * mode is not Data, the saved video opens without error, and speech has finished; otherwise
     * the camera path runs and, if speech was still going, OnSpeakCompleted may open playback
     * later. Example: Video mode, replay On, valid file, speech idle gives runPlaybackActivity.
     */
    private void continueVideoRecordingFlow() {
        this.recordDataSaver = new RecordDataSaver(this.context);
        this.shouldBeArmed = true;
        final RecorderActivity activity = this;
        // A record with no media counts as not corrupted, so Video-mode replay is still allowed
        // for it.
        if (!canRunAutoReplayPlayback((this.currentRecord.getMedia() != null ? isVideoCorrupted(new File(this.currentRecord.getMedia().getLocalPath())) : false) || GeneralSettings.getCaptureMode() == CaptureModeEnum.Data) || this.textToSpeechUtils.isSpeaking()) {
            runOnUiThread(new Runnable() {
                public void run() {
                    // Arms only when the radar is not already Ready and either automatic replay is
                    // Off, or Data mode is on and shouldWaitForPitchingCounting is false.
                    if ((RadarManager.getInstance().getLastRadarState() != RadarStatus.Ready && GeneralSettings.getAutomaticReplay() == AutomaticReplayEnum.Off) || (RadarManager.getInstance().getLastRadarState() != RadarStatus.Ready && GeneralSettings.getCaptureMode() == CaptureModeEnum.Data && !activity.shouldWaitForPitchingCounting())) {
                        RadarManager.getInstance().arm();
                        Log.d(RecorderActivity.TAG, "continueVideoRecordingFlow: arm");
                    }
                    if (GeneralSettings.getCaptureMode() != CaptureModeEnum.Data) {
                        // A new fragment is inserted with the countdown check enabled, using the
                        // path built from the current file name.
                        RecorderActivityPermissionsDispatcher.insertCameraFragmentWithPermissionCheck(activity, activity.dcimFolderPath + activity.currentFileName, true);
                    } else if (GeneralSettings.getPitchCountdownTime() != 0 && activity.shouldShowCountdown(true)) {
                        activity.showPitchCountDown();
                    }
                    activity.lockUi(false);
                }
            });
        } else {
            runPlaybackActivity();
        }
    }

    /**
     * Clears the failed shot's data and unlocks the top bar and orientation, re-arming unless the
     * radar already reports Ready.
     */
    private void reinializeDataOnlyMode() {
        this.recordDataSaver = new RecordDataSaver(this.context);
        if (CurrentSessionManager.getCurrentSession().getSessionType() == SessionType.Pitching) {
            this.recordDataSaver.setPitchingType(this.optionBarView.getPitchingType());
        }
        this.shouldBeArmed = true;
        isProcessingData = false;
        this.topBarView.setClickable(true);
        lockScreenOrientation(false);
        if (RadarManager.getInstance().getLastRadarState() != RadarStatus.Ready) {
            RadarManager.getInstance().arm();
        }
    }

    /**
     * Replay only with automatic replay On; the caller passes true for a corrupted video or Data
     * mode to block it.
     */
    private boolean canRunAutoReplayPlayback(boolean isVideoCorrupted) {
        return GeneralSettings.getAutomaticReplay() == AutomaticReplayEnum.On && !isVideoCorrupted;
    }

    /**
     * A file counts as corrupted only when reading its video info throws IllegalArgumentException;
     * other exceptions are not caught.
     */
    private boolean isVideoCorrupted(File f) {
        boolean isVideoCorrupted = true;
        try {
            PlaybackVideoUtils.getVideoInfo(f);
            isVideoCorrupted = false;
        } catch (IllegalArgumentException e) {
        }
        return isVideoCorrupted;
    }

    /**
     * Used in Video mode without a radar; videos go straight to the final folder. Both branches
     * wrap their fragment in a ManualVideoController, and each ready listener unlocks the UI and
     * marks the camera prepared.
     */
    private void setupFragmentManualRecording(String filePath, FragmentTransaction fTrans, int target) {
        CameraFragmentListener listener = new CameraFragmentListener() {
            public String getVideoFilePathWithName() {
                String path = RecorderActivity.this.dcimFolderPath + RecorderActivity.this.currentFileName;
                RecorderActivity.this.currentFileName = CameraUtils.generateNewVideoFilename();
                LoggerFS.cameraLogger().d(RecorderActivity.TAG, "new file: " + RecorderActivity.this.currentFileName);
                return path;
            }

            public void onCameraError(Exception e) {
                LoggerFS.cameraLogger().e(RecorderActivity.TAG, "Camera error: /n" + e.toString());
            }
        };
        // Slow motion needs API level 23 or later, the setting on, and support from the chosen
        // lens.
        if (isSlowMotionAvailable(VideoRecordingSettings.getIsSlowMotionActive(), VideoRecordingSettings.getIsFrontLens())) {
            this.slowMotionMode = true;
            SlowMotionCameraFragment cameraSlomoFragment = getCameraSlomoFragment(listener);
            cameraSlomoFragment.setOnCameraReadyListener(() -> {
                RecorderActivity.this.lockUi(false);
                RecorderActivity.this.cameraPrepared = true;
            });
            this.cameraFragment = cameraSlomoFragment;
            this.videoController = new ManualVideoController(cameraSlomoFragment, filePath);
            fTrans.replace(target, cameraSlomoFragment);
        } else {
            this.slowMotionMode = false;
            NormalCameraFragment normalCameraFragment = NormalCameraFragment.newInstance(listener);
            this.cameraFragment = normalCameraFragment;
            normalCameraFragment.setOnCameraReadyListener(() -> {
                RecorderActivity.this.lockUi(false);
                RecorderActivity.this.cameraPrepared = true;
            });
            this.videoController = new ManualVideoController(normalCameraFragment, filePath);
            fTrans.replace(target, normalCameraFragment);
        }
        // Only manual recording links the record button's clickability to the controller's lock
        // state, posted to the UI thread.
        this.videoController.setOnControlsLockChangedListener(canBeClicked -> RecorderActivity.this.runOnUiThread(new Runnable() {
            public void run() {
                RecorderActivity.this.optionBarView.setRecordingBtnClickable(canBeClicked);
            }
        }));
    }

    /**
     * Used when the radar is connected; files go to the temporary folder. In slow motion the ready
     * listener starts the controller only when the session already has records, since the first
     * record goes through the warning in startVideoController.
     */
    private void setupFragmentRadarConnected(String filePath, FragmentTransaction fTrans, int target, boolean shouldCheckPitchCountdown) {
        CameraFragmentListener listener = new CameraFragmentListener() {
            public String getVideoFilePathWithName() {
                String path = RecorderActivity.this.externalFolderPath + RecorderActivity.this.currentFileName;
                RecorderActivity.this.currentFileName = CameraUtils.generateNewVideoFilename();
                LoggerFS.cameraLogger().d(RecorderActivity.TAG, "new temp file: " + RecorderActivity.this.currentFileName);
                return path;
            }

            public void onCameraError(Exception e) {
            }
        };
        if (isSlowMotionAvailable(VideoRecordingSettings.getIsSlowMotionActive(), VideoRecordingSettings.getIsFrontLens())) {
            this.slowMotionMode = true;
            SlowMotionCameraFragment cameraSlomoFragment = getCameraSlomoFragment(listener);
            cameraSlomoFragment.setOnCameraReadyListener(() -> {
                RecorderActivity.this.lockUi(false);
                RecorderActivity.this.cameraPrepared = true;
                if (CurrentSessionManager.getCurrentSession().getRecords().size() != 0) {
                    RecorderActivity.this.videoController.start();
                }
            });
            this.cameraFragment = cameraSlomoFragment;
            this.videoController = new SlowMotionVideoController(VideoRecordingSettings.getPreTime(), VideoRecordingSettings.getPostTime(), cameraSlomoFragment, filePath, this);
            ((SlowMotionVideoController) this.videoController).setOnTimeoutSlomoRecordingListener(() -> RecorderActivity.this.showSlowMotionTimeoutInfo());
            fTrans.replace(target, cameraSlomoFragment);
            return;
        }
        this.slowMotionMode = false;
        // Without slow motion the continuous-capture fragment and controller are used with the
        // same pre and post times.
        ContinuousCaptureFragment continuousCaptureFragment = ContinuousCaptureFragment.newInstance(listener);
        continuousCaptureFragment.setOnCameraReadyListener(() -> {
            RecorderActivity.this.lockUi(false);
            RecorderActivity.this.cameraPrepared = true;
        });
        this.cameraFragment = continuousCaptureFragment;
        this.videoController = new ContinuousCaptureVideoController(VideoRecordingSettings.getPreTime(), VideoRecordingSettings.getPostTime(), continuousCaptureFragment, filePath, this);
        fTrans.replace(target, continuousCaptureFragment);
    }

    /**
     * Allow calls proceed, which asks the system again; Deny calls cancel, which
     * PermissionsDispatcher routes to onDeniedForCamera.
     */
    @OnShowRationale({"android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.ACCESS_COARSE_LOCATION"})
    protected void showRationaleForCamera(final PermissionRequest request) {
        new AlertDialog.Builder(this).setMessage(R.string.permission_request).setPositiveButton(R.string.allow, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int button) {
                request.proceed();
            }
        }).setNegativeButton(R.string.deny, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int button) {
                request.cancel();
            }
        }).show();
    }

    /**
     * Creates the final and temporary folders when missing; mkdirs results are not checked.
     */
    private void createFoldersIfTheyNotExists() {
        File dcimDir = new File(this.dcimFolderPath);
        if (!dcimDir.exists()) {
            dcimDir.mkdirs();
        }
        File externalDir = new File(this.externalFolderPath);
        if (!externalDir.exists()) {
            externalDir.mkdirs();
        }
        FileUtils.getPRCPointsDirectory();
    }

    private SlowMotionCameraFragment getCameraSlomoFragment(CameraFragmentListener listener) {
        return SlowMotionCameraFragment.newInstance(listener);
    }

    private boolean isSlowMotionAvailable(boolean isSlomo, boolean isFront) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isSlomo && CameraUtils.isSlowMotionRecoringAvailable(this, isFront);
    }

    /**
     * Each resume inserts a new camera fragment, starts GalriNix sampling in LIVE mode, gives the
     * saver a fresh start, replays the last radar state through onConnectionStateChanged so the
     * flags match the radar, reloads the last record, arms the radar and registers for watch
     * requests.
     */
    protected void onResume() {
        super.onResume();
        // In Video mode the UI stays locked until the camera fragment reports ready. The timer
        // unlocks it after 10000 ms if no report comes.
        if (GeneralSettings.getCaptureMode() == CaptureModeEnum.Video) {
            this.cameraPrepared = false;
            lockUi(true);
            // onPause cancels and nulls the timer, so each resume gets a new one.
            if (this.cameraOpenTimeoutTimer == null) {
                this.cameraOpenTimeoutTimer = new Timer();
                // Unlocks the UI if the camera has not reported being ready in time
                this.cameraOpenTimeoutTimer.schedule(new TimerTask() {
                    public void run() {
                        if (!RecorderActivity.this.cameraPrepared) {
                            RecorderActivity.this.runOnUiThread(new Runnable() {
                                public void run() {
                                    RecorderActivity.this.lockUi(false);
                                    RecorderActivity.this.cameraPrepared = true;
                                }
                            });
                        }
                    }
                }, 10000);
            }
        }
        RecorderActivityPermissionsDispatcher.insertCameraFragmentWithPermissionCheck(this, this.dcimFolderPath + this.currentFileName, false);
        App.getGalriNixManager().getInstance().getConfiguration().setMode(FocusBanModeEnum.LIVE);
        App.getGalriNixManager().getInstance().startSampling();
        this.isActivityRunning = true;
        if (this.isConnected || GeneralSettings.getCaptureMode() == CaptureModeEnum.Data) {
            this.optionBarView.setVisibilityRecordBtn(View.INVISIBLE);
        } else {
            this.optionBarView.setVisibilityRecordBtn(View.VISIBLE);
            this.optionBarView.setRecordingBtnIcon(OptionBarView.RecordBtnIcon.Record);
        }
        this.recordDataSaver = new RecordDataSaver(this.context);
        this.shouldBeArmed = true;
        // Called directly with the last known state; if that state changes isConnected, it inserts
        // the fragment a second time for the new mode.
        onConnectionStateChanged(RadarManager.getInstance().getLastRadarState());
        MainBus.getBus().post(new RadarStateView.RefreshStatusMsg(RadarManager.getInstance().getLastRadarState()));
        this.gridOverlay.onGalriNixConnectionStateDidChange(App.getGalriNixManager().getInstance().getConnectionState());
        // Restores a club drawer that was open when the activity was left.
        if (shouldClubDrawerBeOpened) {
            onClubClick();
        }
        checkLastRecord();
        // Arms on every resume regardless of the flags checked in onConnectionStateChanged.
        RadarManager.getInstance().arm();
        initWearable();
    }

    /**
     * Locking disables the top bar, record button and club button and fixes orientation; unlocking
     * reverses all four.
     */
    final void lockUi(boolean shouldBeLocked) {
        boolean canBeClicked = !shouldBeLocked;
        this.topBarView.setClickable(canBeClicked);
        this.optionBarView.setRecordingBtnClickable(canBeClicked);
        this.optionBarView.setRecordingClubClickable(canBeClicked);
        lockScreenOrientation(shouldBeLocked);
    }

    /**
     * Dismisses dialogs, cancels timers and the controller's timers, disarms a connected radar,
     * and removes the camera fragment with its transaction executed at once, all before
     * super.onPause.
     */
    protected void onPause() {
        this.isActivityRunning = false;
        if (this.slowMotionAlertDialog != null) {
            this.slowMotionAlertDialog.dismiss();
        }
        if (this.slowMotionWarningAlertTimer != null) {
            this.slowMotionWarningAlertTimer.cancel();
            this.slowMotionWarningAlertTimer.purge();
            this.slowMotionWarningAlertTimer = null;
        }
        if (this.lowFreeSpaceDialog != null) {
            this.lowFreeSpaceDialog.dismiss();
        }
        if (this.cameraOpenTimeoutTimer != null) {
            this.cameraOpenTimeoutTimer.cancel();
            this.cameraOpenTimeoutTimer = null;
        }
        if (this.videoController != null) {
            this.videoController.stopTimers();
        }
        if (this.isConnected) {
            this.shouldBeArmed = false;
            LoggerFS.radarLogger().d(TAG, "Disarm 649");
            RadarManager.getInstance().disarm();
        }
        if (this.cameraFragment != null) {
            FragmentManager fgManager = getFragmentManager();
            FragmentTransaction fTrans = fgManager.beginTransaction();
            fTrans.remove(this.cameraFragment);
            fTrans.commit();
            fgManager.executePendingTransactions();
        }
        MobileToWearSpiker.getListeners().remove(this);
        super.onPause();
    }

    /**
     * The speech engine is released and the club list is sent to the watch again.
     */
    protected void onDestroy() {
        this.textToSpeechUtils.setOnSpeakCompleteListener(null);
        this.textToSpeechUtils.onPause();
        sendClubs();
        super.onDestroy();
    }

    /**
     * Extras in the intent take priority; Bundle.getLong returns 0 when RECORD_ID is absent.
     * Without extras the logged player's last record is loaded. SQL errors are logged and leave
     * currentRecord unchanged.
     */
    private void checkLastRecord() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            try {
                this.currentRecord = RecordManager.getRecordById(bundle.getLong(RECORD_ID));
            } catch (SQLException e) {
                LoggerFS.mainLogger().exception(TAG, e);
            }
        } else {
            try {
                this.currentRecord = RecordManager.getLastRecordForUser(UserManager.getUserById(AccountSettings.getLoggedPlayerId()));
            } catch (SQLException e2) {
                LoggerFS.mainLogger().exception(TAG, e2);
            }
        }
    }

    /**
     * States fall into three groups: Connected, Busy, LowPower, Sleeping and Tracking mean
     * connected but not armed; Disconnected and Detecting mean lost; Ready means armed. Other
     * states are ignored. A change of isConnected while running re-inserts the fragment, since
     * fragment choice depends on it.
     */
    @Subscribe
    public void onConnectionStateChanged(RadarStatus state) {
        if (this.textToSpeechUtils != null) {
            this.textToSpeechUtils.setRadarState(state);
        }
        if (state == RadarStatus.Connected || state == RadarStatus.Busy || state == RadarStatus.LowPower || state == RadarStatus.Sleeping || state == RadarStatus.Tracking) {
            if (!this.isConnected) {
                this.isConnected = true;
                if (this.isActivityRunning) {
                    RecorderActivityPermissionsDispatcher.insertCameraFragmentWithPermissionCheck(this, this.dcimFolderPath + this.currentFileName, false);
                }
            }
            // Arms only when the radar is idle (not Tracking or Busy), no shot is being processed,
            // the activity runs, re-arming is allowed and it is not already armed. Example:
            // Connected after a saved shot with shouldBeArmed true arms the radar.
            if (!(state == RadarStatus.Tracking || state == RadarStatus.Busy || isProcessingData || !this.isActivityRunning || !this.shouldBeArmed || this.isArmed)) {
                LoggerFS.radarLogger().d(TAG, "Arm 708");
                RadarManager.getInstance().arm();
            }
            this.isArmed = false;
            if (this.optionBarView != null) {
                this.optionBarView.setVisibilityRecordBtn(View.INVISIBLE);
            }
            if (this.gridOverlay != null) {
                if (GeneralSettings.getCaptureMode() == CaptureModeEnum.Data) {
                    this.gridOverlay.setVisibility(View.GONE);
                } else {
                    this.gridOverlay.setVisibility(View.VISIBLE);
                }
                this.gridOverlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0.5f, 5.0f, 0, 1.0f, 1.0f, 0, 0));
            }
        } else if (state == RadarStatus.Disconnected || state == RadarStatus.Detecting) {
            if (this.isConnected) {
                this.isConnected = false;
                if (this.isActivityRunning) {
                    RecorderActivityPermissionsDispatcher.insertCameraFragmentWithPermissionCheck(this, this.dcimFolderPath + this.currentFileName, false);
                    // After losing the radar it is reopened so it can reconnect.
                    RadarManager.getInstance().open();
                }
            }
            this.isArmed = false;
            if (GeneralSettings.getCaptureMode() == CaptureModeEnum.Video && this.optionBarView != null) {
                this.optionBarView.setVisibilityRecordBtn(View.VISIBLE);
            }
            if (this.gridOverlay != null) {
                this.gridOverlay.setVisibility(View.GONE);
            }
        } else if (state == RadarStatus.Ready) {
            // Ready sets isConnected directly without re-inserting the fragment, and the Ready
            // state is spoken only when no shot is being processed.
            this.isConnected = true;
            this.isArmed = true;
            if (this.textToSpeechUtils != null && !isProcessingData) {
                this.textToSpeechUtils.readRadarState(getString(RadarStatus.Ready.getDescriptionId()));
            }
            if (this.gridOverlay != null) {
                if (GeneralSettings.getCaptureMode() == CaptureModeEnum.Data) {
                    this.gridOverlay.setVisibility(View.GONE);
                } else {
                    this.gridOverlay.setVisibility(View.VISIBLE);
                }
                this.gridOverlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0.0f, 0.0f, 0.5f, 5.0f, 0, 1.0f, 1.0f, 0, 0));
            }
        }
    }

    /**
     * The radar started tracking a shot: recording is triggered with the message, the UI is locked
     * until the save, the grid is cleared and the guid goes to the saver.
     */
    @Subscribe
    public void handleTrackingBeginMessage(BeginTrackingMessage beginTrackingMessage) {
        isProcessingData = true;
        this.videoController.takeVideo(beginTrackingMessage);
        PingSoundUtil.playPing();
        LoggerFS.cameraLogger().d(TAG, "handle tracking begin message");
        lockUi(true);
        clearParametersGrid();
        this.recordDataSaver.setGuidData(beginTrackingMessage.guid);
    }

    /**
     * Feeds a fixed begin-tracking message and a blank radar result through the same two handlers
     * a real shot uses.
     */
    @OnClick({2131362472})
    public void onDebugTriggerButton() {
        handleTrackingBeginMessage(new BeginTrackingMessage(0, "QWERTYUIOPASDFGHJKLZXCVBNM"));
        handleRadarResult(new RadarResult());
    }

    private void clearParametersGrid() {
        MainBus.getBus().post(new GridView.ClearGridValuesMessage());
    }

    /**
     * The controller starts either when OK is tapped or after 3500 ms; the timer checks isShowing,
     * and OK dismisses first, so start is not called twice.
     */
    private void showSlowMotionWarning() {
        this.builder = new AlertDialog.Builder(this);
        this.slowMotionAlertDialog = this.builder.setMessage(R.string.recording_time_warning).setTitle(R.string.recording_time_warning_title).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                RecorderActivity.this.slowMotionAlertDialog.dismiss();
                RecorderActivity.this.videoController.start();
            }
        }).create();
        this.slowMotionAlertDialog.show();
        this.slowMotionWarningAlertTimer = new Timer();
        this.slowMotionWarningAlertTimer.schedule(new TimerTask() {
            public void run() {
                LoggerFS.cameraLogger().d(RecorderActivity.TAG, "alert timer");
                if (RecorderActivity.this.slowMotionAlertDialog.isShowing()) {
                    RecorderActivity.this.slowMotionAlertDialog.dismiss();
                    RecorderActivity.this.videoController.start();
                }
            }
        }, 3500);
    }

    /**
     * Disarms at once, then shows a dialog on the UI thread whose OK inserts a fresh fragment and
     * arms again.
     */
    private void showSlowMotionTimeoutInfo() {
        LoggerFS.cameraLogger().d(TAG, "Disarm 785");
        RadarManager.getInstance().disarm();
        final RecorderActivity activity = this;
        runOnUiThread(new Runnable() {
            public void run() {
                new AlertDialog.Builder(activity).setMessage(R.string.recording_timeout_info).setTitle(R.string.recording_timeout_info_title).setCancelable(false).setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        RecorderActivityPermissionsDispatcher.insertCameraFragmentWithPermissionCheck(activity, activity.dcimFolderPath + activity.currentFileName, false);
                        LoggerFS.cameraLogger().d(RecorderActivity.TAG, "Arm 801");
                        RadarManager.getInstance().arm();
                    }
                }).create().show();
            }
        });
    }

    /**
     * The club drawer opens only for an existing session that is not a Hitting session.
     */
    public void onClubClick() {
        if (!(CurrentSessionManager.getCurrentSession() == null || CurrentSessionManager.getCurrentSession().getSessionType() == SessionType.Hitting)) {
            this.navigationDrawer.openDrawer(Gravity.RIGHT);
        }
    }

    /**
     * Manual recording from the button: the icon becomes Stop, the top bar and orientation are
     * locked, and video is taken with id 0 and no guid; the video-finished listener sets the icon
     * back.
     */
    public void onRecordingClick() {
        this.optionBarView.setRecordingBtnIcon(OptionBarView.RecordBtnIcon.Stop);
        this.topBarView.setClickable(false);
        lockScreenOrientation(true);
        this.videoController.takeVideo(new BeginTrackingMessage(0, null));
        PingSoundUtil.playPing();
    }

    /**
     * Opens playback with replay_mode false and closes this screen.
     */
    public void onPlaybackClick() {
        Intent intent = new Intent(this.context, PlaybackActivity.class);
        intent.putExtra("replay_mode", false);
        startActivity(intent);
        finish();
    }

    public void onTrajectoryClick() {
        startActivity(new Intent(this, TrajectoryActivity.class));
        finish();
    }

    public void onTableClick() {
        startActivity(new Intent(this, HistoryActivity.class));
        finish();
    }

    /**
     * Clears the drawer flag so the club drawer is not reopened on the next visit.
     */
    public void onDoneClick() {
        shouldClubDrawerBeOpened = false;
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    public void onSettingsClick() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    public void onShareClick() {
    }

    public void onEditClick() {
    }

    public void onDeleteClick() {
    }

    public void onHelpClick() {
    }

    /**
     * Stores the current record's id under the key checkLastRecord reads.
     */
    protected void onSaveInstanceState(Bundle outState) {
        if (this.currentRecord != null) {
            outState.putLong(RECORD_ID, this.currentRecord.getId());
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the GalriNix data path from the video's file name: ".../abc.mp4" becomes "<GalriNix
     * dir>/abc.fb". With the radar Disconnected, the trigger gets the negated post-record time and
     * the saved data also posts a sync request; otherwise it gets the negated offset in seconds,
     * e.g. 3000 ms gives -3. Either branch needs a connected, untriggered device and a true
     * fireTrigger.
     */
    public void onVideoRecordingStarted(long offsetMilis, long durationMilis, String videoFilePath) {
        LoggerFS.cameraLogger().d(TAG, "on video recording started, offset = " + offsetMilis + ", postTime = " + durationMilis);
        final String galriNixDataPath = FileUtils.getGalriNixDirectory() + "/" + videoFilePath.split("/")[videoFilePath.split("/").length - 1].split(".mp4")[0] + ".fb";
        if (RadarManager.getInstance().getLastRadarState() == RadarStatus.Disconnected && App.getGalriNixManager().getInstance().getConnectionState().getConnectionState() == ConnectionStateEnum.CONNECTED && !App.getGalriNixManager().getInstance().getGalriNixDataLive().getTrigger().isTriggered() && App.getGalriNixManager().getInstance().getGalriNixDataLive().fireTrigger(0 - GalriNixSharedPrefsManager.getPostRecordTime(this.context)) && App.getGalriNixManager().getInstance().getGalriNixDataLive() != null) {
            this.recordDataSaver.addGalriNixData(GalriNixDataEnum.GalriNixDataExist, galriNixDataPath);
            final RecorderActivity recorderActivity = this;
            App.getGalriNixManager().getInstance().getGalriNixDataLive().addPostTriggerListener((GalriNixData galriNixData) -> {
                App.getGalriNixManager().getInstance().saveGalriNixData(galriNixData, galriNixDataPath);
                recorderActivity.bus.post(new WebserviceSyncModel(true));
            });
        }
        if (RadarManager.getInstance().getLastRadarState() != RadarStatus.Disconnected && App.getGalriNixManager().getInstance().getConnectionState().getConnectionState() == ConnectionStateEnum.CONNECTED && !App.getGalriNixManager().getInstance().getGalriNixDataLive().getTrigger().isTriggered() && App.getGalriNixManager().getInstance().getGalriNixDataLive().fireTrigger((offsetMilis * -1) / 1000)) {
            this.recordDataSaver.addGalriNixData(GalriNixDataEnum.GalriNixDataExist, galriNixDataPath);
            LoggerFS.mainLogger().d(RecorderActivity.class.getSimpleName(), "galriNixDataPath = " + galriNixDataPath);
            App.getGalriNixManager().getInstance().getGalriNixDataLive().addPostTriggerListener((GalriNixData galriNixData) ->
                    App.getGalriNixManager().getInstance().saveGalriNixData(galriNixData, galriNixDataPath));
        }
        // Capture mode and connection state are recorded on the saver for every started recording.
        this.recordDataSaver.setCaptureMode(GeneralSettings.getCaptureMode());
        this.recordDataSaver.setIsConnected(this.isConnected);
    }

    /**
     * Only while running: Video mode with replay On opens playback; replay Off with
     * shouldWaitForPitchingCounting true arms the radar.
     */
    public void OnSpeakCompleted() {
        if (this.isActivityRunning) {
            if (GeneralSettings.getCaptureMode() != CaptureModeEnum.Data && GeneralSettings.getAutomaticReplay() == AutomaticReplayEnum.On) {
                runPlaybackActivity();
            } else if (GeneralSettings.getAutomaticReplay() == AutomaticReplayEnum.Off && shouldWaitForPitchingCounting()) {
                RadarManager.getInstance().arm();
            }
        }
    }

    /**
     * True for a Pitching session whose countdown time is 0.
     */
    private boolean shouldWaitForPitchingCounting() {
        return CurrentSessionManager.getCurrentSession().getSessionType() == SessionType.Pitching && GeneralSettings.getPitchCountdownTime() == 0;
    }

    /**
     * Replay playback is started without history and told which class to return to; the radar is
     * disarmed first, and this activity is not finished.
     */
    private void runPlaybackActivity() {
        Intent intent = new Intent(this.context, PlaybackActivity.class);
        intent.setFlags(intent.getFlags() | Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.putExtra("replay_mode", true);
        intent.putExtra("BACK_CLASS", getClass().getName());
        LoggerFS.radarLogger().d(TAG, "Disarm 335");
        RadarManager.getInstance().disarm();
        startActivity(intent);
    }

    /**
     * Lets other screens clear the drawer flag without an instance.
     */
    public static void resetDrawerStateVariable() {
        shouldClubDrawerBeOpened = false;
    }

    public void onDataProcessingStarted() {
        LoggerFS.mainLogger().d(TAG, "onDataProcessingStarted");
    }

    /**
     * Closes the drawer, then leaves for club management and closes this screen.
     */
    public void showClubManagement() {
        this.navigationDrawer.closeDrawer(Gravity.RIGHT);
        startActivity(new Intent(this, ClubManagementActivity.class));
        finish();
    }

    /**
     * Shows the picked club on the option bar and resends the club list to the watch.
     */
    public void currentSelectedClub(Club club, int position) {
        this.navigationDrawer.closeDrawer(Gravity.RIGHT);
        this.optionBarView.setClubName(club);
        sendClubs();
    }

    @Override
    public boolean onDrawingModeChange(DrawingUtils.DrawingMode drawingMode) {
        return false;
    }

    @Override
    public void onDrawingColorChange(DrawingUtils.DrawingColor drawingColor) {
    }

    @Override
    public void onDrawingShape(DrawingUtils.DrawingShape drawingShape) {
    }

    @Override
    public void onDrawingDone() {
    }

    public void onLiveClick() {
    }

    /**
     * Drawer and option bar updates are posted to the UI thread.
     */
    public void selectedBaseballType(final SessionType type, final String pitchingType, int position) {
        runOnUiThread(new Runnable() {
            public void run() {
                RecorderActivity.this.navigationDrawer.closeDrawer(Gravity.RIGHT);
                RecorderActivity.this.optionBarView.setBaseballType(type);
                RecorderActivity.this.optionBarView.setPitchingType(pitchingType);
            }
        });
    }

    /**
     * Passes DSPVersion events from the bus to the base class handler.
     */
    @Subscribe
    public void onPostDspVersion(DSPVersion version) {
        super.onPostDspVersion(version);
    }

    private boolean isEnoughFreeSpace() {
        return FileUtils.getFreeSpaceForVideos() > MINIMAL_FREE_SPACE;
    }

    /**
     * Ground balls send the negated base launch angle for recalculation, e.g. 12 becomes -12; fly
     * ball and line drive send it unchanged. The result comes back as a RecalculatedRadarHitResult
     * to onRecalculatedHitResult. SQL errors are logged and no request is posted.
     */
    public void tagAsGroundBall() {
        if (recordIsReadyToSetHitType()) {
            try {
                this.currentRecord.getResult().setHitType(HitTypeEnum.GroundBall);
                ResultManager.updateResult(this.currentRecord.getResult());
                MainBus.getBus().post(new RecalculateRequest(this.currentRecord.getResult().getExitSpeed(), -this.currentRecord.getResult().getLaunchAngleBase(), this.currentRecord.getResult().getId()));
            } catch (SQLException e) {
                LoggerFS.radarLogger().exception(TAG, e);
            }
        }
    }

    /**
     * Same as tagAsGroundBall but stores FlyBall and keeps the angle's sign.
     */
    public void tagAsFlyBall() {
        if (recordIsReadyToSetHitType()) {
            try {
                this.currentRecord.getResult().setHitType(HitTypeEnum.FlyBall);
                ResultManager.updateResult(this.currentRecord.getResult());
                MainBus.getBus().post(new RecalculateRequest(this.currentRecord.getResult().getExitSpeed(), this.currentRecord.getResult().getLaunchAngleBase(), this.currentRecord.getResult().getId()));
            } catch (SQLException e) {
                LoggerFS.radarLogger().exception(TAG, e);
            }
        }
    }

    /**
     * Same as tagAsFlyBall with LineDrive stored.
     */
    public void tagAsLineDrive() {
        if (recordIsReadyToSetHitType()) {
            try {
                this.currentRecord.getResult().setHitType(HitTypeEnum.LineDrive);
                ResultManager.updateResult(this.currentRecord.getResult());
                MainBus.getBus().post(new RecalculateRequest(this.currentRecord.getResult().getExitSpeed(), this.currentRecord.getResult().getLaunchAngleBase(), this.currentRecord.getResult().getId()));
            } catch (SQLException e) {
                LoggerFS.radarLogger().exception(TAG, e);
            }
        }
    }

    /**
     * Hit types apply only to a valid result in a Hitting session; a missing record or result
     * gives false.
     */
    private boolean recordIsReadyToSetHitType() {
        return CurrentSessionManager.getCurrentSession().getSessionType() == SessionType.Hitting && this.currentRecord != null && this.currentRecord.getResult() != null && !this.currentRecord.getResult().isInvalid();
    }

    /**
     * Turns off the automatic popup, re-arms at once and shows the hit-type hand buttons on the
     * grid instead.
     */
    public void turnOnDonTShowHitTypeDialog() {
        RadarSettings.setAutomaticHitTypePopup(false);
        this.shouldBeArmed = true;
        RadarManager.getInstance().arm();
        MainBus.getBus().post(new GridView.ShowHitTypeHandButtons());
    }

    /**
     * In single-shot mode trySaveData shows no hit-type dialog, so the hand buttons are shown here
     * once the sample download completes, for a valid Hitting result.
     */
    @Subscribe
    public void baseballSampleDownloadCompleted(SampleAvailableForDownloadEvent.RefreshBaseballGrid result) {
        if (RadarSettings.getSingleShotMode() && CurrentSessionManager.getCurrentSession().getSessionType() == SessionType.Hitting && !this.currentRecord.getResult().isInvalid()) {
            MainBus.getBus().post(new GridView.ShowHitTypeHandButtons());
        }
    }

    /**
     * Stores the recalculated result, marks on the event whether a hit type is chosen and whether
     * it is a ground ball, swaps it into the selected record and refreshes the grid; re-arming is
     * allowed but not done here.
     */
    @Subscribe
    public void onRecalculatedHitResult(RecalculatedRadarHitResult result) {
        LoggerFS.mainLogger().d(TAG, "onRecalculatedHitResult");
        Result newResult = RecordDataSaver.updateRecalculatedResult(result);
        result.setHitTypeChosen(newResult.getHitType() != HitTypeEnum.Undefined);
        result.setGroundBall(newResult.getHitType() == HitTypeEnum.GroundBall);
        CurrentSessionManager.getCurrentSelectedRecord().setResult(newResult);
        MainBus.getBus().post(new GridView.RefreshFromRecalculatedView(result));
        this.shouldBeArmed = true;
    }

    /**
     * Unlike the dialog from trySaveData, closing this one does not continue the recording flow or
     * change orientation.
     */
    @Subscribe
    public void onRequestOpenHitTypeDialog(RequestOpenHitTypeDialog event) {
        if (this.isActivityRunning) {
            LoggerFS.mainLogger().d(TAG, "onRequestOpenHitTypeDialog");
            HitTypeDialog hitTypeDialog = HitTypeDialog.newInstance(this);
            hitTypeDialog.setOnCloseListener(canShowTurnOffDialog -> {
                if (canShowTurnOffDialog) {
                    HitTypeTurnOffDialog.newInstance().show(RecorderActivity.this.getSupportFragmentManager(), HitTypeTurnOffDialog.class.getSimpleName());
                }
            });
            hitTypeDialog.show(getFragmentManager(), HitTypeDialog.class.getSimpleName());
        }
    }

    /**
     * Disarms and blocks re-arming for the countdown; onCountDownEnd or a tap on the overlay ends
     * it.
     */
    private void showPitchCountDown() {
        this.pitchCountdownRL.setVisibility(View.VISIBLE);
        this.countDownAnimation = new CountDownAnimation(this.pitchCountdownTv, GeneralSettings.getPitchCountdownTime());
        this.countDownAnimation.setCountDownListener(this);
        this.shouldBeArmed = false;
        RadarManager.getInstance().disarm();
        this.countDownAnimation.start();
    }

    /**
     * When the countdown ends, the radar is re-armed unless single-shot mode is on. The controller
     * is started here only while connected outside slow-motion mode, as in startVideoController.
     */
    public void onCountDownEnd(CountDownAnimation animation) {
        this.shouldBeArmed = true;
        if (!RadarSettings.getSingleShotMode()) {
            RadarManager.getInstance().arm();
        }
        if (this.isConnected && !this.slowMotionMode) {
            this.videoController.start();
        }
        AnimationsUtils.fadeOut(this, this.pitchCountdownRL, new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                RecorderActivity.this.pitchCountdownRL.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
    }

    /**
     * All must hold: automatic replay Off or Data mode, the first fragment insertion done, a
     * Pitching session, and the caller asking. Example: Video mode with replay On gives false,
     * since playback follows each shot.
     */
    public boolean shouldShowCountdown(boolean shouldCheckPitchCountdown) {
        return (GeneralSettings.getAutomaticReplay() == AutomaticReplayEnum.Off || GeneralSettings.getCaptureMode() == CaptureModeEnum.Data) && this.firstCameraFragmentInsertDone && CurrentSessionManager.getCurrentSession().getSessionType() == SessionType.Pitching && shouldCheckPitchCountdown;
    }

    /**
     * A tap skips the countdown: re-arms, fades the overlay, starts the controller without
     * checking connection or slow-motion mode, and cancels the animation.
     */
    @OnClick({2131362468})
    public void onPitchCountDownRl() {
        this.shouldBeArmed = true;
        RadarManager.getInstance().arm();
        AnimationsUtils.fadeOut(this, this.pitchCountdownRL, new Animation.AnimationListener() {
            public void onAnimationStart(Animation animation) {
                RecorderActivity.this.pitchCountdownRL.setVisibility(View.GONE);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationEnd(Animation animation) {
            }
        });
        this.videoController.start();
        cancelCountdownAnimation();
    }

    private void cancelCountdownAnimation() {
        if (this.countDownAnimation != null) {
            this.countDownAnimation.cancel();
        }
    }

    /**
     * The dialog is built on the UI thread; Yes posts a true response and No a false one, each
     * carrying this activity.
     */
    @Subscribe
    public void onSampleReadyToDownload(SampleAvailableForDownloadEvent.SampleAvailableForDownloadRequest event) {
        final RecorderActivity activity = this;
        runOnUiThread(new Runnable() {
            public void run() {
                androidx.appcompat.app.AlertDialog.Builder sampleDownloadDialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(activity);
                sampleDownloadDialogBuilder.setTitle(R.string.sample_download).setMessage(R.string.samepl_are_ready).setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.bus.post(new SampleAvailableForDownloadEvent.SampleAvailableForDownloadResponse(activity, true));
                    }
                }).setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        activity.bus.post(new SampleAvailableForDownloadEvent.SampleAvailableForDownloadResponse(activity, false));
                    }
                });
                // The cancel listener runs when the dialog is closed without a button, and then
                // posts a false response.
                sampleDownloadDialogBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    public void onCancel(DialogInterface dialog) {
                        activity.bus.post(new SampleAvailableForDownloadEvent.SampleAvailableForDownloadResponse(activity, false));
                    }
                });
                sampleDownloadDialogBuilder.show();
            }
        });
    }

    /**
     * Loads the watch's club by id and stores it as the selected club and extended type; an SQL
     * error is only printed, but the grid is cleared and clubs resent either way.
     */
    public void selectedClubOnWatch(@NotNull WearNewClubSelected clubSelected) {
        long clubId = clubSelected.getClubId();
        try {
            Club club = ClubManager.getClub(clubId);
            AccountSettings.setCurrentSelectedClub(club.getId());
            AccountSettings.setCurrentExtendedClubType(ClubHelper.translateExtendedClubType(club.getExtendedClubTypeEnum()));
            this.optionBarView.setClubName(club);
            this.recorderND.setSessionType(SessionType.Golf);
        } catch (SQLException throwable) {
            throwable.printStackTrace();
        }
        MainBus.getBus().post(new GridView.ClearGridValuesMessage());
        sendClubs();
    }

    /**
     * Only an unsealed session is sent, and nothing is sent when mapping returns null.
     */
    public void wearAskForSessionData() {
        Session currentSession = CurrentSessionManager.getCurrentSession();
        if (currentSession != null && !currentSession.isSealed()) {
            SessionData sessionData = WearableUtilsKt.mapSessionToSessionData(currentSession, this);
            if (sessionData != null) {
                App.getMobileToWearSpiker().sendSessionData(sessionData);
            }
        }
    }

    @Override
    public void wearAskForRunLive() {
    }

    /**
     * A review request from the watch opens the same replay playback as automatic replay.
     */
    public void wearAskForRunReview() {
        runPlaybackActivity();
    }

    /**
     * Moves the selected record forward in the current session.
     */
    @Override
    public void wearAskForNextShotInReview() {
        CurrentSessionManager.jumpToNextRecord();
    }

    /**
     * Moves the selected record back in the current session.
     */
    @Override
    public void wearAskForPreviousShotInReview() {
        CurrentSessionManager.jumpToPreviousRecord();
    }
}
