/*
 * Shows one recorded shot, either after capture or when opened from history. The selected record's
 * result type decides what appears: a video playback fragment with a grid overlay, saved drawings
 * and GalriNix playback that follows the video time, or a data-only fragment. Event-bus
 * subscriptions react to record changes, recalculated radar results, hit-type dialog requests and
 * radar status. Option-bar, top-bar, dialog and wearable callbacks drive navigation, editing, soft
 * deletion, sharing and drawing. Many handlers read the shared currentRecord, and isRunning is
 * true only between onResume and onPause, so several bus handlers ignore events while the screen
 * is in the background.
 */
package com.cytevia.mevo.views.activities.moviePlayback;

import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.galrinix.enums.ConnectionStateEnum;
import com.cytevia.galrinix.enums.FocusBanModeEnum;
import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.base.BaseActivity;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.galrinix.GalriNix;
import com.cytevia.mevo.radar.RadarManager;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.RecalculateRequest;
import com.cytevia.mevo.radar.busObjectsSendTo.radarController.DSPVersion;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarStatus;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RecalculatedRadarHitResult;
import com.cytevia.mevo.settings.GeneralSettings;
import com.cytevia.mevo.settings.enums.AutomaticBackFromReplayEnum;
import com.cytevia.mevo.settings.enums.AutomaticReplayEnum;
import com.cytevia.mevo.settings.enums.CaptureModeEnum;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.utils.DrawingUtils;
import com.cytevia.mevo.utils.RecordDataSaver;
import com.cytevia.mevo.utils.RequestOpenHitTypeDialog;
import com.cytevia.mevo.utils.notifications.ShareVideoHelper;
import com.cytevia.mevo.utils.video.playback.PlaybackVideoUtils;
import com.cytevia.mevo.utils.video.playback.Size;
import com.cytevia.mevo.utils.video.playback.SynchronizableInput;
import com.cytevia.mevo.utils.video.watermark.models.GridPosition;
import com.cytevia.mevo.views.activities.history.HistoryActivity;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.moviePlayback.fragments.VideoPlaybackFragment;
import com.cytevia.mevo.views.activities.movieRecording.HitTypeDialog;
import com.cytevia.mevo.views.activities.movieRecording.RecorderActivity;
import com.cytevia.mevo.views.activities.settings.SettingsActivity;
import com.cytevia.mevo.views.activities.trajectory.TrajectoryActivity;
import com.cytevia.mevo.views.dialogs.DeleteRecordDialog;
import com.cytevia.mevo.views.dialogs.EditBaseballRecordDialog;
import com.cytevia.mevo.views.dialogs.EditRecordDialog;
import com.cytevia.mevo.views.dialogs.ErrorDialog;
import com.cytevia.mevo.views.dialogs.interfaces.EditRecordDialogInterface;
import com.cytevia.mevo.views.fragments.ClubManagementFragment;
import com.cytevia.mevo.views.fragments.DisplayDataOnlyFragment;
import com.cytevia.mevo.views.widgets.GridOverlayLayout;
import com.cytevia.mevo.views.widgets.GridView;
import com.cytevia.mevo.views.widgets.OptionBarView;
import com.cytevia.mevo.views.widgets.PaintView;
import com.cytevia.mevo.views.widgets.TopBarView;
import com.cytevia.mevo.wearableshared.messages.WearNewClubSelected;
import com.cytevia.mevo.wearableshared.mobile.MobileToWearSpiker;
import com.cytevia.mevo.wearableshared.mobile.WearActionsListener;
import com.cytevia.mevobusinesslogiclayer.managers.DrawingManager;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.ResultManager;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.Drawing;
import com.cytevia.mevobusinesslogiclayer.models.Media;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.enums.ClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ExtendedClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.GalriNixDataEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ResultTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.cytevia.mevobusinesslogiclayer.models.enums.ShapeEnum;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import org.jetbrains.annotations.NotNull;

/**
 * Implements every bar, fragment, dialog and wearable listener interface itself, so one object
 * receives all callbacks and they all share the same currentRecord and flags.
 */
public class PlaybackActivity extends BaseActivity implements OptionBarView.RightBarInterface, ClubManagementFragment.ClubManagementInterface, TopBarView.TopBarInterface, PaintView.OnShapeListChange, EditRecordDialogInterface, DeleteRecordDialog.DeleteRecordDialogInterface, VideoPlaybackFragment.OnPlaybackFinished, VideoPlaybackFragment.OnVideoTap, HitTypeDialog.HitTypeDialogListener, WearActionsListener
{
    /**
     * Log tag; Class.toString returns the fully qualified name prefixed with "class ".
     */
    private static final String TAG = PlaybackActivity.class.toString();
    /**
     * Intent extra key read by getReplayModeFromExtras; a true value makes the video autoplay only
     * if the automatic replay setting is also On.
     */
    public static final String REPLAY_MODE_PARAM = "replay_mode";

    /**
     * Stays null until insertProperFragment inserts a video fragment; the drawing and shape
     * methods below call into it.
     */
    private VideoPlaybackFragment videoPlaybackFragment;
    /**
     * Taken from the current selection in onCreate, then replaced by bus record changes and after
     * an edit.
     */
    private Record currentRecord;
    @BindView(R.id.playback_activity_grid_overlay) protected GridOverlayLayout gridOverlayLayout;
    /**
     * True only between onResume and onPause; bus handlers check it so events are ignored while
     * paused.
     */
    private boolean isRunning;
    @BindView(R.id.playback_activity_top_bar) protected TopBarView topBarView;
    @BindView(R.id.playback_activity_right_bar) protected OptionBarView optionBarView;
    @BindView(R.id.playback_activity_no_result_tv) protected View noResult;
    /**
     * Schedules the delayed return to the recorder after playback ends; onPause cancels it.
     */
    private Timer backToRecorderTimer;
    private GalriNix galriNix;
    /**
     * Set by any touch on the touch catcher and cleared in onResume; a touch stops the automatic
     * return to the recorder, even while the timer is pending.
     */
    private boolean isScreenTouched;
    /**
     * Defaults to false when the intent has no extras.
     */
    private boolean replayMode;
    /**
     * Flipped on each video surface tap to toggle the bars and the grid.
     */
    private boolean toolbarsHidden;
    @BindView(R.id.playback_activity_root_container) protected RelativeLayout rootContainer;
    @BindView(R.id.playback_activity_touch_catcher) protected View touchCatcher;
    /**
     * Created on the first onResume, then reconnected to the bus on later resumes and disconnected
     * in onPause.
     */
    private ShareVideoHelper shareVideoHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be inflated before ButterKnife.bind, which looks up the @BindView fields
        // in it; before binding those fields are null.
        super.onCreate(savedInstanceState);
        galriNix = App.getGalriNixManager().getInstance();
        setContentView(R.layout.activity_playback);
        ButterKnife.bind(this);

        //setup top bar
        topBarView.setVisibilityOptions(TopBarView.OptionVisibility.InSession);
        topBarView.setCurrentSelectedView(TopBarView.CurrentSelectedView.Playback);
        topBarView.setListener(this);

        // setup option bar
        optionBarView.setListener(this);
        optionBarView.setMode(OptionBarView.RightBarMode.Playback);

        gridOverlayLayout.setGridOverlayInstanceMode(GridView.GridViewInstanceType.Playback);

        // Returns false so the touch is not consumed and still reaches the views beneath; the
        // listener only records that the user interacted.
        touchCatcher.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent)
            {
                isScreenTouched = true;
                return false;
            }
        });

        // Must run before insertProperFragment, which reads replayMode through shouldAutoplay.
        getReplayModeFromExtras();
        currentRecord = CurrentSessionManager.getCurrentSelectedRecord();

        // With no selected record, video capture mode shows the "no result" view, and any other
        // capture mode shows the data-only fragment.
        if(currentRecord != null) {
            boolean videoFragmentShown = insertProperFragment();
            setGridVisibility(videoFragmentShown);
            if(currentRecord.getMedia() != null) {
                // Gives the overlay the media width, height and orientation so it can lay out the
                // grid against the video.
                gridOverlayLayout.setMediaParameters(currentRecord.getMedia().getWidth(), currentRecord.getMedia().getHeight(), currentRecord.getMedia().getVideoOrientation());
            }
        } else {
            if(GeneralSettings.getCaptureMode() == CaptureModeEnum.Video) {
                noResult.setVisibility(View.VISIBLE);
                gridOverlayLayout.setGridVisibility(View.GONE);
                // With no record, the GalriNix widget follows the live connection state instead of
                // record data.
                if(galriNix.getConnectionState().getConnectionState() == ConnectionStateEnum.CONNECTED) {
                    gridOverlayLayout.setGalrinixWidgetVisible(true);
                } else {
                    gridOverlayLayout.setGalrinixWidgetVisible(false);
                }
            } else {
                openDataOnlyFragment();
            }
        }

        initWearable();
    }

    private void initWearable()
    {
        // Added without a check; the first onResume sees the listener already present and does not
        // add it twice.
        MobileToWearSpiker.getListeners().add(this);
        // The wearable opens review only while the record's session is still open, meaning not
        // sealed.
        if (currentRecord != null && currentRecord.getSession() != null && !currentRecord.getSession().isSealed())
            App.getMobileToWearSpiker().openReviewOnWear();
    }

    private void getReplayModeFromExtras()
    {
        Bundle extras = getIntent().getExtras();
        if (extras != null)
        {
            replayMode = extras.getBoolean(REPLAY_MODE_PARAM);
        }
    }

    /**
     * Hides the grid for Text and NoData results, and for Video results whose video fragment could
     * not be shown. For example, a Video result whose media has a null local path makes
     * insertProperFragment return false, so the grid is set to GONE.
     */
    private void setGridVisibility(boolean videoFragmentShown)
    {
        if ((currentRecord.getResult().getResultTypeEnum() == ResultTypeEnum.Text) ||
                (currentRecord.getResult().getResultTypeEnum() == ResultTypeEnum.Video && !videoFragmentShown) ||
                (currentRecord.getResult().getResultTypeEnum() == ResultTypeEnum.NoData))
        {
            gridOverlayLayout.setVisibility(View.GONE);
            // The GalriNix widget is shown whenever the record has GalriNix data, whether or not
            // the grid is visible.
            gridOverlayLayout.setGalrinixWidgetVisible(currentRecord.getGalriNixData() == GalriNixDataEnum.GalriNixDataExist || currentRecord.getGalriNixData() == GalriNixDataEnum.GalriNixDataSent);
        } else {
            // Calls setVisibility only when the overlay is not already visible.
            if(gridOverlayLayout.getVisibility() != View.VISIBLE) {
                gridOverlayLayout.setVisibility(View.VISIBLE);
            }
            gridOverlayLayout.setGalrinixWidgetVisible(currentRecord.getGalriNixData() == GalriNixDataEnum.GalriNixDataExist || currentRecord.getGalriNixData() == GalriNixDataEnum.GalriNixDataSent);
        }
    }

    @Override
    public void onBackPressed() {
        // Back handling order: close club management if it is on top, then go to the BACK_CLASS
        // screen if one was passed, then return to the recorder while the session is open,
        // otherwise go home.
        FragmentManager.BackStackEntry topBackStackEntry = null;
        int topFragmentIndex = getFragmentManager().getBackStackEntryCount() - 1;

        // An empty back stack gives index -1, so topBackStackEntry stays null and the other
        // branches run.
        if( topFragmentIndex >= 0)
            topBackStackEntry = getFragmentManager().getBackStackEntryAt(topFragmentIndex);
        if (topBackStackEntry != null && topBackStackEntry.getName().equals(ClubManagementFragment.class.getName()) ) {
            // close club management screen
            optionBarView.setVisibility(View.VISIBLE);
            super.onBackPressed();
        } else {
            // A BACK_CLASS extra set by the opening screen takes priority over the session state.
            if (getIntent().getStringExtra("BACK_CLASS") != null) {
                startBackClassIntent();
                finish();
            } else {
                if (CurrentSessionManager.getCurrentSession() != null && !CurrentSessionManager.getCurrentSession().isSealed()) {
                    // Unlike the other two branches, this one does not call finish here.
                    startRecorderIntent();
                } else {
                    Intent i = new Intent(this, HomeActivity.class);
                    startActivity(i);
                    finish();
                }
            }
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Puts the GalriNix into review mode whenever this screen is in the foreground.
        App.getGalriNixManager().getInstance().getConfiguration().setMode(FocusBanModeEnum.REVIEW);

        // The touch flag resets so that a new playback can trigger the automatic return again.
        isScreenTouched = false;
        isRunning = true;

        // Receives wear actions again after a pause. The listener is added only if absent.
        if (!MobileToWearSpiker.getListeners().contains(this)) MobileToWearSpiker.getListeners().add(this);

        // Re-posts the current result on the bus so that subscribers showing it are brought up to
        // date after a resume.
        if (currentRecord != null) bus.post(currentRecord.getResult());

        if(shareVideoHelper == null) {
            shareVideoHelper = new ShareVideoHelper(this, bus);
        } else {
            shareVideoHelper.connectWithEventBus(bus);
        }
    }

    @Override
    protected void onPause()
    {
        // Cleared first so that bus events arriving during the rest of the pause are ignored.
        isRunning = false;

        if (backToRecorderTimer != null)
        {
            // Cancelling stops a pending automatic return from firing after the user leaves; purge
            // drops the cancelled task from the timer queue.
            backToRecorderTimer.cancel();
            backToRecorderTimer.purge();
        }

        if (shareVideoHelper != null) shareVideoHelper.destroyConnectionWithBus();
        super.onPause();

        // Stops receiving wear actions while paused. onResume adds the listener back.
        MobileToWearSpiker.getListeners().remove(this);
    }

    /**
     * Chooses and inserts the fragment for currentRecord and returns true only when a video
     * fragment was inserted. Video and NoData results try video playback. A null local path, or a
     * file that getVideoInfo rejects with IllegalArgumentException, falls back to the data-only
     * fragment with sharing hidden. All other result types also get the data-only fragment.
     * Afterwards the option bar values are refreshed and the result is posted.
     */
    private boolean insertProperFragment()
    {
        // GalriNix data is loaded only when it exists or has already been sent.
        if (currentRecord.getGalriNixData() == GalriNixDataEnum.GalriNixDataExist || currentRecord.getGalriNixData() == GalriNixDataEnum.GalriNixDataSent)
        {
            // Loads data only for records that have GalriNix data, either existing or already
            // sent.
            galriNix.loadGalriNixData(currentRecord.getGalriNixDataPath());
        }
        boolean videoFragmentInserted = false;
        // NoData is handled like Video here, but setGridVisibility still hides the grid for
        // NoData.
        if (currentRecord.getResult().getResultTypeEnum() == ResultTypeEnum.Video || currentRecord.getResult().getResultTypeEnum() == ResultTypeEnum.NoData)
        {
            optionBarView.setVisibilityDrawingBtn(View.VISIBLE);
            optionBarView.setVisibilityShareBtn(View.VISIBLE);
            Media media = currentRecord.getMedia();
            String localPath = media.getLocalPath();
            if(localPath != null)
            {
                File f = new File(localPath);
                try
                {
                    // Used as a check that the file is a readable video; its return value is
                    // ignored, and an IllegalArgumentException leads to the data-only fallback.
                    PlaybackVideoUtils.getVideoInfo(f);
                    // Impact time is truncated to a long; autoplay depends on the replay extra and
                    // the automatic replay setting.
                    videoPlaybackFragment = VideoPlaybackFragment.newInstance(f, shouldAutoplay(replayMode), media.getRecordingFPS(), (long)currentRecord.getMedia().getImpactTime());
                    // On start the option bar tools reset to defaults. On resume the saved
                    // drawings are added back, because addShapesToOverlay needs the fragment's
                    // painting size and shape list.
                    videoPlaybackFragment.setOnResumeListener(new VideoPlaybackFragment.OnResumeListener()
                    {
                        @Override
                        public void onStartAction()
                        {
                            optionBarView.setDefaultTools();
                        }

                        @Override
                        public void onResumeAction()
                        {
                            addShapesToOverlay();
                        }
                    });

                    // replace keeps one fragment in the holder, whether a video or a data-only
                    // fragment was there before.
                    getFragmentManager().beginTransaction().replace(R.id.playback_activity_fragment_holder, videoPlaybackFragment).commit();

                    // Restores the widget placement that was saved with the result.
                    gridOverlayLayout.checkAndSetLocation(currentRecord.getResult().getWidgetPlacement());

                    // Registers the GalriNix as a follower of video time, so its playback seeks
                    // to the same time as the video.
                    videoPlaybackFragment.getMainSynchronizer().addInput(new SynchronizableInput()
                    {
                        @Override
                        public int getPriority()
                        {
                            // All timing values of this input are zero; it only follows the video
                            // time through executeRefresh.
                            return 0;
                        }

                        @Override
                        public int getRecordSpeed()
                        {
                            return 0;
                        }

                        @Override
                        public long getPreTime()
                        {
                            return 0;
                        }

                        @Override
                        public long getPostTime()
                        {
                            return 0;
                        }

                        @Override
                        public void executeRefresh(long time)
                        {
                            // Each time the synchronizer refreshes, the GalriNix playback seeks to
                            // the same time as the video.
                            galriNix.seekPlayback(time);
                        }
                    });

                    // Shape changes, the end of playback and taps on the video all come back to
                    // this activity.
                    videoPlaybackFragment.setOnShapeListChange(this);
                    videoPlaybackFragment.setOnPlaybackFinishedListener(this);
                    videoPlaybackFragment.setVideoTapListener(this);
                    videoFragmentInserted = true;
                    // INVISIBLE hides the "no result" view but keeps its layout space.
                    noResult.setVisibility(View.INVISIBLE);
                }
                catch (IllegalArgumentException iax)
                {
                    openDataOnlyFragment();
                    optionBarView.setVisibilityShareBtn(View.INVISIBLE);
                }

            }
            else
            {
                openDataOnlyFragment();
                optionBarView.setVisibilityShareBtn(View.INVISIBLE);
            }
        }
        else
        {
            openDataOnlyFragment();
            optionBarView.setVisibilityShareBtn(View.INVISIBLE);
        }

        // Commits run asynchronously, so the pending transaction is executed now; the new fragment
        // is then in place before the result is posted below.
        getFragmentManager().executePendingTransactions();
        setTopBarAndRightValues();

        bus.post(currentRecord.getResult());

        return videoFragmentInserted;
    }

    /**
     * Shows the data-only fragment and hides the drawing button and the grid. The GalriNix widget
     * here follows the live connection state; in onCreate and onCurrentRecordChange,
     * setGridVisibility runs afterwards and sets the widget by record data instead.
     */
    private void openDataOnlyFragment()
    {
        getFragmentManager().beginTransaction().replace(R.id.playback_activity_fragment_holder,
                DisplayDataOnlyFragment.newInstance(GridView.GridViewInstanceType.Playback)).commit();
        optionBarView.setVisibilityDrawingBtn(View.INVISIBLE);
        gridOverlayLayout.setVisibility(View.GONE);
        if(galriNix.getConnectionState().getConnectionState() == ConnectionStateEnum.CONNECTED) {
            gridOverlayLayout.setGalrinixWidgetVisible(true);
        } else {
            gridOverlayLayout.setGalrinixWidgetVisible(false);
        }
    }

    private void setTopBarAndRightValues()
    {
        // Without a current session the option bar keeps its previous values.
        if (CurrentSessionManager.getCurrentSession() == null)
            return;

        switch (CurrentSessionManager.getCurrentSession().getSessionType())
        {
            case Golf:
                optionBarView.setClubName(currentRecord.getClub());
                break;
            case Hitting:
                optionBarView.setBaseballType(SessionType.Hitting);
                break;
            case Pitching:
                optionBarView.setBaseballType(SessionType.Pitching);
                // The pitch type is passed as its enum constant name.
                optionBarView.setPitchingType(currentRecord.getResult().getPitchType().name());
                break;
            default:
                break;
        }
    }

    /**
     * Adds the record's stored drawings only when the fragment has no shapes yet, so resuming
     * again does not duplicate them. Drawings marked as removed are skipped, and any shape that is
     * not a Circle is drawn as a Line.
     */
    private void addShapesToOverlay()
    {
        if(videoPlaybackFragment.isShapeListEmpty())
        {
            Collection<Drawing> drawings = currentRecord.getDrawings();
            if(drawings != null)
            {
                for(Drawing drawing: drawings)
                {
                    if(!drawing.isRemoved())
                    {
                        PaintView.Shape.Type shapeType;
                        if(drawing.getShape() == ShapeEnum.Circle)
                        {
                            shapeType = PaintView.Shape.Type.Circle;
                        }
                        else
                        {
                            shapeType = PaintView.Shape.Type.Line;
                        }

                        // Stored coordinates are fractions of the painting size. For example, a
                        // startX of 0.25 on a painting 800 wide becomes 200 pixels.
                        PaintView.Shape shape = denormalizeShapeSize(new PaintView.Shape(shapeType, new RectF(drawing.getStartX(), drawing.getStartY(), drawing.getEndX(), drawing.getEndY()), videoPlaybackFragment.getToolColor(drawing.getLineColor())));
                        // The database id is kept so that removeShape can find the matching
                        // Drawing later.
                        shape.setDbDrawingId(drawing.getId());
                        videoPlaybackFragment.addShape(shape);
                    }
                }
            }
        }
    }

    /**
     * Autoplays only when both conditions hold. For example, replay extra true with automatic
     * replay On gives true, and replay extra true with the setting Off gives false.
     */
    private boolean shouldAutoplay(boolean replayModeParamValue)
    {
        return replayModeParamValue && GeneralSettings.getAutomaticReplay() == AutomaticReplayEnum.On;
    }

    @Override
    public void onRecordingClick()
    {
        // not needed in play back activity
    }

    @Override
    public void onHelpClick()
    {
        // not needed now in play back activity
    }

    @Override
    public void onTrajectoryClick()
    {
        // BACK_CLASS lets the trajectory screen return here; this activity finishes because the
        // target starts a fresh one.
        Intent i = new Intent(this, TrajectoryActivity.class);
        i.putExtra("BACK_CLASS", getClass().getName());
        startActivity(i);
        finish();
    }

    @Override
    public void onClubClick()
    {
        // not needed now in play back activity
    }

    @Override
    public void onTableClick()
    {
        Intent i = new Intent(this, HistoryActivity.class);
        i.putExtra("BACK_CLASS", getClass().getName());
        startActivity(i);
        finish();
    }

    @Override
    public void onPlaybackClick()
    {
        // not needed now in play back activity
    }

    /**
     * Returns false only when there is no record, which rejects the switch to drawing. Drawing
     * mode pauses the video, hides its controls, enables drawing and hides the grid so that it
     * cannot cover the drawings. Removing mode selects the removal tool. Any other mode does
     * nothing and returns true.
     */
    @Override
    public boolean onDrawingModeChange(DrawingUtils.DrawingMode rightBarMode)
    {
        if (rightBarMode == DrawingUtils.DrawingMode.Drawing)
        {
            if (currentRecord == null)
            {
                ErrorDialog.newInstance(getString(R.string.no_video_to_draw_on), true).show(getFragmentManager(), ErrorDialog.class.getSimpleName());
                return false;
            }

            videoPlaybackFragment.pause();
            videoPlaybackFragment.showControls(false);
            videoPlaybackFragment.setDrawingActive(true);
            gridOverlayLayout.setVisibility(View.GONE);
        }
        else if (rightBarMode == DrawingUtils.DrawingMode.Removing)
        {
            videoPlaybackFragment.setShapeRemovingTool();
        }

        return true;
    }

    @Override
    public void onShareClick()
    {
        // Checks the manager's selection rather than the currentRecord field.
        if (CurrentSessionManager.getCurrentSelectedRecord() == null)
        {
            ErrorDialog.newInstance(getString(R.string.opion_bar_nothing_to_share), true).show(getFragmentManager(), ErrorDialog.class.getSimpleName());
            return;
        }

        // The helper gets a record only if it has none; onCurrentRecordChange keeps it updated
        // after that.
        if(shareVideoHelper.getCurrentRecord() == null) {
            shareVideoHelper.setRecord(currentRecord);
        }

        if (App.getAppType() == AppType.GOLF)
        {
            // For golf, the data grid is rendered to an image and passed together with its
            // position relative to the media, so the share flow can place it on the video.
            String imagePath = gridOverlayLayout.saveDataGridToImage();
            GridPosition gridPosition = new GridPosition(imagePath, gridOverlayLayout.getGridInfo(currentRecord.getMedia()));
            shareVideoHelper.showGolfDecisionPopUp(gridPosition);
        }
        else
        {
            shareVideoHelper.showBaseballDecisionPopUp();
        }
    }

    @Override
    public void onEditClick()
    {
        if (CurrentSessionManager.getCurrentSelectedRecord() == null)
        {
            ErrorDialog.newInstance(getString(R.string.option_bar_nothing_to_edit), true).show(getFragmentManager(), ErrorDialog.class.getSimpleName());
            return;
        }

        // App types other than GOLF and BASEBALL open no dialog.
        if (App.getAppType() == AppType.GOLF)
        {
            EditRecordDialog.newInstance(CurrentSessionManager.getCurrentSelectedRecord(), this).show(getSupportFragmentManager(), null);
        }
        else if (App.getAppType() == AppType.BASEBALL)
        {
            EditBaseballRecordDialog.newInstance(CurrentSessionManager.getCurrentSelectedRecord(), this).show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onDeleteClick()
    {
        if (CurrentSessionManager.getCurrentSelectedRecord() == null)
        {
            ErrorDialog.newInstance(getString(R.string.option_bar_nothing_to_delete), true).show(getFragmentManager(), ErrorDialog.class.getSimpleName());
            return;
        }
        // Confirming the dialog calls onPositive, and closing it calls onNegative or onCancel.
        DeleteRecordDialog.newInstance(CurrentSessionManager.getCurrentSelectedRecord(), this).show(getSupportFragmentManager(), null);
    }

    @Override
    public void onDrawingDone()
    {
        videoPlaybackFragment.showControls(true);
        videoPlaybackFragment.setDrawingActive(false);
        // The grid comes back only for valid results; invalid ones leave it hidden after drawing.
        if (!currentRecord.getResult().isInvalid())
            gridOverlayLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onDrawingShape(DrawingUtils.DrawingShape drawingShape)
    {
        videoPlaybackFragment.setDrawingShape(drawingShape);
    }

    @Override
    public void onDrawingColorChange(DrawingUtils.DrawingColor color)
    {
        videoPlaybackFragment.setDrawingColor(color);
    }

    @Override
    public void onLiveClick()
    {
        startRecorderIntent();
    }

    @Override
    public void onDoneClick()
    {
        onBackPressed();
    }

    @Override
    public void onSettingsClick()
    {
        Intent i = new Intent(this, SettingsActivity.class);
        i.putExtra("BACK_CLASS", getClass().getName());
        startActivity(i);
    }

    /**
     * Divides the shape bounds by the painting size so that stored drawings do not depend on
     * screen size. For example, right 400 on a width of 800 becomes 0.5. denormalizeShapeSize
     * reverses this.
     */
    private PaintView.Shape normalizeShapeSize(PaintView.Shape shape)
    {
        Size paintingSize = videoPlaybackFragment.getPaintingSize();
        PaintView.Shape resultShape = new PaintView.Shape(shape);
        resultShape.setBounds(new RectF(shape.getBounds().left / paintingSize.getWidth(), shape.getBounds().top / paintingSize.getHeight(), shape.getBounds().right / paintingSize.getWidth(), shape.getBounds().bottom / paintingSize.getHeight()));
        return resultShape;
    }

    private PaintView.Shape denormalizeShapeSize(PaintView.Shape shape)
    {
        Size paintingSize = videoPlaybackFragment.getPaintingSize();
        PaintView.Shape resultShape = new PaintView.Shape(shape);
        resultShape.setBounds(new RectF(shape.getBounds().left * paintingSize.getWidth(), shape.getBounds().top * paintingSize.getHeight(), shape.getBounds().right * paintingSize.getWidth(), shape.getBounds().bottom * paintingSize.getHeight()));
        return resultShape;
    }

    /**
     * Saves a newly drawn shape as a Drawing marked TO_SEND, with normalized bounds, the creation
     * time and the color as a string. The id assigned by createDrawing is written back to the
     * shape. On SQLException the error is only logged, and the shape stays on screen without a
     * database id.
     */
    @Override
    public void addShape(PaintView.Shape shape)
    {
        try
        {
            Drawing drawing = new Drawing();

            // Shape types other than Circle and Line leave the drawing's shape unset.
            if (shape.getType() == PaintView.Shape.Type.Circle)
                drawing.setShape(ShapeEnum.Circle);
            else if (shape.getType() == PaintView.Shape.Type.Line)
                drawing.setShape(ShapeEnum.Line);

            PaintView.Shape normalizedShape = normalizeShapeSize(shape);

            drawing.setStartX(normalizedShape.getBounds().left);
            drawing.setStartY(normalizedShape.getBounds().top);
            drawing.setEndX(normalizedShape.getBounds().right);
            drawing.setEndY(normalizedShape.getBounds().bottom);
            drawing.setServerState(ServerStateEnum.TO_SEND);
            drawing.setCreateDate(new Date(System.currentTimeMillis()));
            drawing.setLineColor(videoPlaybackFragment.getColorString(normalizedShape.getColor()));

            drawing.setRecord(currentRecord);

            DrawingManager.createDrawing(drawing);
            shape.setDbDrawingId(drawing.getId());
        }
        catch (SQLException sx)
        {
            LoggerFS.mainLogger().exception(TAG, sx);
        }
    }

    /**
     * Removal is soft: the matching Drawing is flagged as removed and updated, and
     * addShapesToOverlay later skips it. Only the first drawing with a matching id is changed.
     */
    @Override
    public void removeShape(PaintView.Shape shape)
    {
        for(Drawing drawing: currentRecord.getDrawings())
        {
            if(drawing.getId() == shape.getDbDrawingId())
            {
                try
                {
                    drawing.setRemoved(true);
                    DrawingManager.update(drawing);
                }
                catch (SQLException sx)
                {
                    LoggerFS.mainLogger().exception(TAG, sx);
                }

                break;
            }
        }
    }

    /**
     * Ignored while paused. Any active drawing mode is ended first. The fragment is rebuilt only
     * when the new record is a different object; for the same record, only the share helper and
     * the media parameters are refreshed.
     */
    @Subscribe
    public void onCurrentRecordChange(Record record)
    {
        if (!isRunning) return;
        Record oldRecord =  currentRecord;

        if (optionBarView.getDisplayMode() == OptionBarView.RightBarMode.Drawing) optionBarView.onDrawingDone();
        if (oldRecord != record)
        {
            currentRecord = record;
            boolean videoFragmentShown = insertProperFragment();
            setGridVisibility(videoFragmentShown);
        }

        if(shareVideoHelper != null) {
            shareVideoHelper.setRecord(record);
        }

        // Runs for both a new and an unchanged record, so the overlay always matches the current
        // media.
        if(currentRecord.getMedia() != null) {
            gridOverlayLayout.setMediaParameters(currentRecord.getMedia().getWidth(), currentRecord.getMedia().getHeight(), currentRecord.getMedia().getVideoOrientation());
        }
    }

    @Override
    public void onAddNewClub(ClubTypeEnum clubTypeEnum, ExtendedClubTypeEnum extendedClubTypeEnum)
    {

    }

    @Override
    public void onEditClub(Club club)
    {

    }

    @Override
    public void onRemoveClub(Club club)
    {

    }

    @Override
    public void onRemoveClubError(String message)
    {

    }

    /**
     * Stamps the modification time and moves SYNCHRONIZED records to TO_UPDATE so the change gets
     * synced; other server states are kept. After a successful save, a result with an exit speed
     * triggers a recalculation. For ground balls the angle is negated, so a base launch angle of
     * 12 is sent as -12.
     */
    @Override
    public void onEdit(Record record)
    {
        record.setModificationTime(new Date(System.currentTimeMillis()));
        if (record.getServerState() == ServerStateEnum.SYNCHRONIZED)
        {
            record.setServerState(ServerStateEnum.TO_UPDATE);
        }

        try
        {
            RecordManager.updateRecord(record);
            currentRecord = record;

            if (record.getResult() != null && record.getResult().getExitSpeed() != null)
            {
                Double myLaunchAngle = record.getResult().getLaunchAngleBase();
                if (record.getResult().getHitType() == HitTypeEnum.GroundBall) myLaunchAngle = myLaunchAngle * -1d;
                MainBus.getBus().post(new RecalculateRequest(record.getResult().getExitSpeed(), myLaunchAngle, record.getResult().getId()));
            }

            setTopBarAndRightValues();
        }
        catch (SQLException sx)
        {
            LoggerFS.mainLogger().exception(TAG, sx);
        }

        // Runs even when saving failed, so the wearable gets the session data either way.
        sendSessionDataToWear();

        // When started for a result by HistoryActivity, sets PLAYBACK_RESULT to true so that
        // history learns the record changed.
        if(getCallingActivity() != null) {
            if (getCallingActivity().getClassName().equals(HistoryActivity.class.getCanonicalName())) {
                Intent data = new Intent();
                data.putExtra(HistoryActivity.PLAYBACK_RESULT, true);
                setResult(RESULT_OK, data);
            }
        }
    }

    @Override
    public void onEdit(ArrayList<Record> records)
    {
        // nothing do to here
    }

    /**
     * Handles a confirmed delete on currentRecord; the record argument is not used. The record and
     * its result are soft-deleted, and a synchronized record is marked TO_UPDATE. A
     * HistoryActivity caller gets a result and this screen finishes. Otherwise, with no shots
     * left, a sealed session goes home and an open one returns to the recorder with an empty
     * selection; if shots remain, the selection moves to the previous record.
     */
    @Override
    public void onPositive(Record record)
    {
        currentRecord.setRemoved(true);
        if (currentRecord.getResult() != null) currentRecord.getResult().setRemoved(true);

        currentRecord.setModificationTime(new Date(System.currentTimeMillis()));
        if (currentRecord.getServerState() == ServerStateEnum.SYNCHRONIZED)
        {
            currentRecord.setServerState(ServerStateEnum.TO_UPDATE);
        }

        try
        {
            RecordManager.updateRecord(currentRecord);
        }
        catch (SQLException sx)
        {
            LoggerFS.mainLogger().exception(TAG, sx);
        }

        if(getCallingActivity() != null && getCallingActivity().getClassName().equals(HistoryActivity.class.getCanonicalName())) {
            Intent data = new Intent();
            data.putExtra(HistoryActivity.PLAYBACK_RESULT, true);
            setResult(RESULT_OK, data);
            finish();
        } else {
            if (CurrentSessionManager.getNumberOfShotsFromSession() == 0)
            {
                Session session = CurrentSessionManager.getCurrentSession();
                if (session != null && session.isSealed()) {
                    openHomeActivity();
                } else {
                    // The recorder is started before the empty record is set as current.
                    startRecorderIntent();
                    CurrentSessionManager.setEmptyAsCurrent();
                }
            }
            else
            {
                CurrentSessionManager.jumpToPreviousRecord();
                sendSessionDataToWear();
            }
        }
    }

    @Override
    public void onPositive(ArrayList<Record> records)
    {
    }

    @Override
    public void onNegative()
    {

    }

    @Override
    public void onCancel()
    {
    }

    /**
     * Returns to the recorder after playback only if automatic back is On and the screen was not
     * touched since resume. A delay of 0 switches at once. Otherwise a timer fires after the delay
     * in seconds times 1000; for example, a delay of 3 gives 3000 ms. The recorder is asked to
     * show the pitch countdown.
     */
    @Override
    public void onPlaybackFinishedAction()
    {
        if (GeneralSettings.getAutomaticBackFromReplay() == AutomaticBackFromReplayEnum.On && !isScreenTouched)
        {
            int postDelay = GeneralSettings.getReplayPostDelay();
            final Intent i = new Intent(this, RecorderActivity.class);
            i.putExtra("show_pitch_countdown_parameter", true);

            if (postDelay == 0)
            {
                startActivity(i);
                finish();
            }
            else
            {
                backToRecorderTimer = new Timer();
                backToRecorderTimer.schedule(new TimerTask()
                {
                    @Override
                    public void run()
                    {
                        // Checks again at fire time, because the user may touch the screen during
                        // the delay.
                        if (isScreenTouched) return;
                        startActivity(i);
                        finish();
                    }
                }, GeneralSettings.getReplayPostDelay() * 1000);
            }
        }
    }

    /**
     * Toggles the bars and the grid. When shown again, the grid returns only for Video results.
     * Hiding uses INVISIBLE, so the layout does not shift.
     */
    @Override
    public void onVideoSurfaceTapped()
    {
        if(toolbarsHidden)
        {
            topBarView.setVisibility(View.VISIBLE);
            optionBarView.setVisibility(View.VISIBLE);
            if(isGridVisible())
            {
                gridOverlayLayout.setVisibility(View.VISIBLE);
            } else
            {
                gridOverlayLayout.setVisibility(View.GONE);
            }
        }
        else
        {
            topBarView.setVisibility(View.INVISIBLE);
            optionBarView.setVisibility(View.INVISIBLE);
            gridOverlayLayout.setVisibility(View.INVISIBLE);
        }

        toolbarsHidden = !toolbarsHidden;
    }

    /**
     * True for Video results whether or not the video fragment was actually inserted.
     */
    private boolean isGridVisible()
    {
        return currentRecord.getResult().getResultTypeEnum() == ResultTypeEnum.Video;
    }

    @Override @Subscribe
    public void onPostDspVersion(DSPVersion version)
    {
        super.onPostDspVersion(version);
    }

    @Subscribe
    public void onRequestOpenHitTypeDialog(RequestOpenHitTypeDialog requestOpenHitTypeDialog)
    {
        // The dialog opens only while this screen is in the foreground.
        if (isRunning)
            HitTypeDialog.newInstance(this, true).show(getFragmentManager(), HitTypeDialog.class.getSimpleName());
    }

    /**
     * Stores the recalculated values through RecordDataSaver. The event is flagged as
     * hit-type-chosen for any hit type other than Undefined, and as a ground ball only for
     * GroundBall. The saved result is then set on the selected record and posted. Unlike other
     * handlers, this one does not check isRunning.
     */
    @Subscribe
    public void onRecalculatedHitResult(RecalculatedRadarHitResult recalculatedRadarHitResult)
    {
        Result result = RecordDataSaver.updateRecalculatedResult(recalculatedRadarHitResult);

        recalculatedRadarHitResult.setHitTypeChosen((result.getHitType() != HitTypeEnum.Undefined));
        recalculatedRadarHitResult.setGroundBall(result.getHitType() == HitTypeEnum.GroundBall);

        CurrentSessionManager.getCurrentSelectedRecord().setResult(result);
        MainBus.getBus().post(result);
    }

    /**
     * Saves the hit type and, if there is an exit speed, requests a recalculation with the launch
     * angle negated; for example, a base angle of 15 is sent as -15. The fly ball and line drive
     * taggers below send the angle unchanged.
     */
    @Override
    public void tagAsGroundBall()
    {
        try
        {
            Result resultToSave = CurrentSessionManager.getCurrentSelectedRecord().getResult();
            resultToSave.setHitType(HitTypeEnum.GroundBall);
            ResultManager.updateResult(resultToSave);
            if (resultToSave.getExitSpeed() != null)
                MainBus.getBus().post(new RecalculateRequest(resultToSave.getExitSpeed(), -resultToSave.getLaunchAngleBase(), resultToSave.getId()));
        }
        catch (SQLException sx)
        {
            LoggerFS.radarLogger().exception(TAG, sx);
        }
    }

    @Override
    public void tagAsFlyBall()
    {
        try
        {
            Result resultToSave = CurrentSessionManager.getCurrentSelectedRecord().getResult();
            resultToSave.setHitType(HitTypeEnum.FlyBall);
            ResultManager.updateResult(resultToSave);
            if (resultToSave.getExitSpeed() != null)
                MainBus.getBus().post(new RecalculateRequest(resultToSave.getExitSpeed(), resultToSave.getLaunchAngleBase(), resultToSave.getId()));
        }
        catch (SQLException sx)
        {
            LoggerFS.radarLogger().exception(TAG, sx);
        }
    }

    @Override
    public void tagAsLineDrive()
    {
        try
        {
            Result resultToSave = CurrentSessionManager.getCurrentSelectedRecord().getResult();
            resultToSave.setHitType(HitTypeEnum.LineDrive);
            ResultManager.updateResult(resultToSave);
            if (resultToSave.getExitSpeed() != null)
                MainBus.getBus().post(new RecalculateRequest(resultToSave.getExitSpeed(), resultToSave.getLaunchAngleBase(), resultToSave.getId()));
        }
        catch (SQLException sx)
        {
            LoggerFS.radarLogger().exception(TAG, sx);
        }
    }

    @Override
    public void turnOnDonTShowHitTypeDialog()
    {

    }

    @Override
    public void selectedClubOnWatch(@NotNull WearNewClubSelected newClubSelected)
    {

    }

    @Override
    public void wearAskForSessionData()
    {
        sendSessionDataToWear();
    }

    @Override
    public void wearAskForRunLive()
    {
        openLiveAfterWearRequest();
    }

    @Override
    public void wearAskForNextShotInReview()
    {
        // Only moves the selection; the screen changes through the record-change handling.
        CurrentSessionManager.jumpToNextRecord();
    }

    @Override
    public void wearAskForPreviousShotInReview()
    {
        CurrentSessionManager.jumpToPreviousRecord();
    }

    @Override
    public void wearAskForRunReview()
    {

    }

    /**
     * Whenever the radar reports Ready while this screen is running, it is disarmed so that it
     * does not stay armed during review.
     */
    @Subscribe
    public void onRadarStateUpdate(RadarStatus status)
    {
        if(status == RadarStatus.Ready && isRunning) {
            RadarManager.getInstance().disarm();
        }
    }
}
