/*
 * Review screen for the selected shot of the current session, drawn on a trajectory plot, with
 * option bar actions for playback, history, live recording and settings, and for editing, deleting
 * or sharing the shot. The selected Record is read from CurrentSessionManager in onCreate and
 * replaced whenever a Record is posted on the Otto bus; each change posts the record's result on
 * the bus again. Horizontal flings faster than three display widths per second, and wearable
 * requests, step through the session's records. onResume and onPause pair up to connect and
 * release the share helper and the wear listener, and isRunning limits radar disarming to while
 * the screen is resumed.
 */
package com.cytevia.mevo.views.activities.trajectory;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.base.BaseActivity;
import com.cytevia.mevo.radar.RadarManager;
import com.cytevia.mevo.radar.busObjectsSendTo.radarController.DSPVersion;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarStatus;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.utils.DrawingUtils;
import com.cytevia.mevo.utils.notifications.ShareVideoHelper;
import com.cytevia.mevo.views.activities.history.HistoryActivity;
import com.cytevia.mevo.views.activities.moviePlayback.PlaybackActivity;
import com.cytevia.mevo.views.activities.movieRecording.RecorderActivity;
import com.cytevia.mevo.views.activities.settings.SettingsActivity;
import com.cytevia.mevo.views.dialogs.DeleteRecordDialog;
import com.cytevia.mevo.views.dialogs.EditBaseballRecordDialog;
import com.cytevia.mevo.views.dialogs.EditRecordDialog;
import com.cytevia.mevo.views.dialogs.ErrorDialog;
import com.cytevia.mevo.views.dialogs.interfaces.EditRecordDialogInterface;
import com.cytevia.mevo.views.fragments.ClubManagementFragment;
import com.cytevia.mevo.views.widgets.OptionBarView;
import com.cytevia.mevo.views.widgets.TopBarView;
import com.cytevia.mevo.views.widgets.TrajectoryGridView;
import com.cytevia.mevo.views.widgets.TrajectoryPlot;
import com.cytevia.mevo.wearableshared.messages.WearNewClubSelected;
import com.cytevia.mevo.wearableshared.mobile.MobileToWearSpiker;
import com.cytevia.mevo.wearableshared.mobile.WearActionsListener;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.models.DisplayResultData;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.enums.ClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ExtendedClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ResultTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TrajectoryActivity extends BaseActivity implements
        OptionBarView.RightBarInterface,
        ClubManagementFragment.ClubManagementInterface,
        TopBarView.TopBarInterface,
        EditRecordDialogInterface,
        DeleteRecordDialog.DeleteRecordDialogInterface,
        TrajectoryPlot.ExternalFlingSource,
        WearActionsListener {
    //region private static final Strings
    private static final String TAG = TrajectoryActivity.class.toString();
    //endregion

    //region protected Views
    @BindView(R.id.trajectory_activity_plot)
    TrajectoryPlot plot;

    @BindView(R.id.trajectory_activity_right_bar)
    protected OptionBarView optionBarView;

    @BindView(R.id.trajectory_activity_top_bar)
    protected TopBarView topBarView;

    @BindView(R.id.trajectory_activity_grid_overlay)
    protected TrajectoryGridView gridOverlayLayout;
    //endregion

    //region private class fields
    private Record currentRecord;
    /**
     * Read once in onCreate and not refreshed afterwards; onExternalFling ignores every fling
     * while it is zero.
     */
    private int numberOfShotsFromDay;
    /**
     * True only between onResume and onPause.
     */
    private boolean isRunning;
    private ShareVideoHelper shareVideoHelper;
    /**
     * Three times the display width in pixels, used as a px/s threshold.
     */
    private int minimalflingVelocity;
    //endregion

    //region Overrides
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_trajectory);
        // Must run before any bound view is used below; it fills plot, optionBarView, topBarView
        // and gridOverlayLayout through the generated binding.
        ButterKnife.bind(this);

        topBarView.setVisibilityOptions(TopBarView.OptionVisibility.InSession);
        topBarView.setCurrentSelectedView(TopBarView.CurrentSelectedView.Trajectory);
        topBarView.setListener(this);
        optionBarView.setListener(this);
        optionBarView.setMode(OptionBarView.RightBarMode.TRAJECTORY);
        optionBarView.setVisibilityShareBtn(View.INVISIBLE);
        // May leave currentRecord null when nothing is selected, in which case no plot data is
        // loaded and no club name is set.
        getRecordFromManager();

        if(currentRecord!= null){
            numberOfShotsFromDay =  CurrentSessionManager.getNumberOfShotsFromSession();
            loadPlotData();
            optionBarView.setClubName(currentRecord.getClub());
        }

        Point point = new Point();
        this.getWindowManager().getDefaultDisplay().getSize(point);
        // Example: a display 1080 px wide gives a threshold of 3240 px/s for a fling to change
        // shots.
        minimalflingVelocity = (point.x * 3);
    }

    @Override
    public void onBackPressed() {
        FragmentManager.BackStackEntry be =null;
        // Equals -1 when the back stack is empty, so be stays null and the fragment branch is
        // skipped.
        int lastIndex = getFragmentManager().getBackStackEntryCount() - 1;
        if(lastIndex>=0) {
             be = getFragmentManager().getBackStackEntryAt(lastIndex);
        }
        // Checked in order: an open club management fragment is popped first, then a BACK_CLASS
        // extra returns to the caller and finishes, then an unsealed session calls
        // startRecorderIntent without finishing, and only otherwise the default back handling
        // runs.
        if(be!=null && be.getName().equals(ClubManagementFragment.class.getName())){
            optionBarView.setVisibility(View.VISIBLE);
            super.onBackPressed();
        }else if (getIntent().getStringExtra("BACK_CLASS")!=null){
            startBackClassIntent();
            finish();
        } else if(CurrentSessionManager.getCurrentSession()!=null && !CurrentSessionManager.getCurrentSession().isSealed()){
            startRecorderIntent();
        }else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        if (currentRecord != null) {
            // Each resume posts the current result on the bus again.
            bus.post(currentRecord.getResult());
        }
        // The helper is built once with the bus; later resumes only reconnect it, matching the
        // destroyConnectionWithBus call in onPause.
        if (shareVideoHelper == null) {
            shareVideoHelper = new ShareVideoHelper(this, bus);
        } else
            shareVideoHelper.connectWithEventBus(bus);
        super.onResume();
        isRunning = true;
        initWearable();
    }

    @Override
    protected void onPause() {
        isRunning = false;

        if (shareVideoHelper != null) {
            shareVideoHelper.destroyConnectionWithBus();
        }
        // Pairs with the add in initWearable, so wear callbacks reach this screen only while it is
        // resumed.
        MobileToWearSpiker.getListeners().remove(this);
        super.onPause();
    }


    //endregion

    //region Private Methods

    /**
     * Inits the wearable object.
     */
    private void initWearable() {
        MobileToWearSpiker.getListeners().add(this);
        // The wear side is asked to open review only when the record belongs to a session that is
        // not sealed.
        if (currentRecord != null && currentRecord.getSession() != null && !currentRecord.getSession().isSealed())
            App.getMobileToWearSpiker().openReviewOnWear();
    }

    /**
     * Load data to plot and set proper point.
     */
    private void loadPlotData() {
        plot.setExternalFlingSource(this);

        ArrayList allResults = new ArrayList<>();
        List<Record> allRecordsFromDay = CurrentSessionManager.getAllRecordsFromSession();
        if (allRecordsFromDay != null) {
            for (Record record : allRecordsFromDay) {
                if (record.getResult() != null)
                    allResults.add(record.getResult());
            }
        }
        List<DisplayResultData> displayDataResults = CurrentSessionManager.getAllDisplayResultData();
        // An empty list replaces a null result so the plot always gets a list.
        if (displayDataResults == null)
            displayDataResults = new ArrayList<>();
        plot.setDisplayDataResults(displayDataResults);
        // Selects on the plot the result of the session record whose id matches currentRecord; if
        // none matches, no selection is made here.
        for (Record record : allRecordsFromDay) {
            if (record.getId() == currentRecord.getId()) {
                plot.setSelectedResult(record.getResult());
            }
        }
        setGridVisibility();
    }

    /**
     * Gets the current record information from the CurrentSessionManager.
     */
    private void getRecordFromManager() {
        currentRecord = CurrentSessionManager.getCurrentSelectedRecord();
        if (currentRecord != null) {
            setTopBarAndRightValues();
            postResultData();
        }
    }

    /**
     * This is an EventBus method. Selects the posted record on the plot.
     *
     * @param record - the record posted on the bus.
     */
    @Subscribe
    public void setCurrentRecord(final Record record) {
        // Replaces the selection with whatever Record is posted on the bus, then posts its result
        // and updates the grid.
        currentRecord = record;
        // plot is only set once ButterKnife.bind has run in onCreate.
        if (plot != null) {
            plot.setSelectedResult(currentRecord.getResult());
        }
        postResultData();
        setGridVisibility();
    }

    /**
     * Sets the grid overlay layout visible.
     */
    private void setGridVisibility() {
        // Every branch ends with the overlay VISIBLE; for Text results the call is made even if it
        // is already visible.
        if (currentRecord.getResult().getResultTypeEnum() == ResultTypeEnum.Text)
            gridOverlayLayout.setVisibility(View.VISIBLE);
        else if (gridOverlayLayout.getVisibility() != View.VISIBLE)
            gridOverlayLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Posts current result to the event bus.
     */
    private void postResultData() {
        // Callers make sure currentRecord is set first, because its result is read without a null
        // check.
        bus.post(currentRecord.getResult());
    }

    /**
     * Set values into top and right bars.
     */
    private void setTopBarAndRightValues() {
        optionBarView.setClubName(currentRecord.getClub());
    }
    //endregion

    //region Implements methods
    //region >>>RightBarInterface

    @Override
    public void onPlaybackClick() {
        // finish takes this screen off the back stack, so back from playback does not return here;
        // onTableClick and onLiveClick do the same.
        Intent i = new Intent(this, PlaybackActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onRecordingClick() {
        //DO nothing
    }

    @Override
    public void onTableClick() {
        Intent i = new Intent(this, HistoryActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    public void onTrajectoryClick() {
        //DO nothing
    }

    @Override
    public void onHelpClick() {
        //DO nothing
    }

    @Override
    public void onShareClick() {
        // The null check uses currentRecord, but the helper is given the record
        // CurrentSessionManager holds as selected.
        if (currentRecord == null) {
            ErrorDialog.newInstance(getString(R.string.opion_bar_nothing_to_share), true).show(getFragmentManager(), ErrorDialog.class.getSimpleName());
        } else {
            shareVideoHelper.setRecord(CurrentSessionManager.getCurrentSelectedRecord());
        }
    }

    @Override
    public void onClubClick() {

    }

    @Override
    public void onEditClick() {
        if (currentRecord == null) {
            ErrorDialog.newInstance(getString(R.string.option_bar_nothing_to_edit), true).show(getFragmentManager(), ErrorDialog.class.getSimpleName());
        } else {
            // The dialog is chosen by app type and any other type opens nothing; a confirmed edit
            // comes back through onEdit(Record).
            if (App.getAppType() == AppType.GOLF) {
                EditRecordDialog dialog = EditRecordDialog.newInstance(currentRecord, this);
                dialog.show(getSupportFragmentManager(), null);
            } else if (App.getAppType() == AppType.BASEBALL) {
                EditBaseballRecordDialog dialog = EditBaseballRecordDialog.newInstance(currentRecord, this);
                dialog.show(getSupportFragmentManager(), null);
            }
        }
    }

    @Override
    public void onDeleteClick() {
        if (currentRecord == null) {
            ErrorDialog.newInstance(getString(R.string.option_bar_nothing_to_delete), true).show(getFragmentManager(), ErrorDialog.class.getSimpleName());
        } else {
            // The user's answer comes back through onPositive(Record) or onNegative.
            DeleteRecordDialog dialog = DeleteRecordDialog.newInstance(currentRecord, this);
            dialog.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onDoneClick() {
        // Done follows the same order of checks as the back button.
        onBackPressed();
    }

    @Override
    public void onLiveClick() {
        Intent i = new Intent(this, RecorderActivity.class);
        // Uses the same BACK_CLASS key that onBackPressed here reads.
        i.putExtra("BACK_CLASS",this.getClass().getName());
        startActivity(i);
        finish();
    }

    @Override
    public void onSettingsClick() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    //endregion

    //region >>>ClubManagementInterface
    @Override
    public void onEditClub(Club editedClub) {
    }

    @Override
    public void onRemoveClub(Club removedClub) {
    }

    @Override
    public void onAddNewClub(ClubTypeEnum clubType, ExtendedClubTypeEnum extended) {
    }

    @Override
    public void onRemoveClubError(final String message) {
    }
    //endregion

    //region >>>EditRecordDialogInterface
    @Override
    public void onEdit(Record editedRecord) {
        // A SYNCHRONIZED record is moved to TO_UPDATE; any other server state is kept as it is.
        editedRecord.setModificationTime(new Date(System.currentTimeMillis()));
        if (editedRecord.getServerState() == ServerStateEnum.SYNCHRONIZED)
            editedRecord.setServerState(ServerStateEnum.TO_UPDATE);
        try {
            RecordManager.updateRecord(editedRecord);
            // The selection and option bar are updated only if the database write succeeds. The
            // wearable is sent session data only after a successful write.
            CurrentSessionManager.setCurrentSelectedRecord(editedRecord);
            setTopBarAndRightValues();
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        //send result to wear
        sendSessionDataToWear();
        // getCallingActivity is non-null only when this screen was started for a result; a
        // HistoryActivity caller receives RESULT_OK with PLAYBACK_RESULT true, but this screen
        // stays open.
        if (getCallingActivity() != null && getCallingActivity().getClassName().equals(HistoryActivity.class.getCanonicalName())) {
            Intent result = new Intent();
            result.putExtra("PLAYBACK_RESULT", true);
            setResult(Activity.RESULT_OK, result);
        }
    }

    //endregion

    //region >>>DeleteRecordDialogInterface
    @Override
    public void onPositive(Record recordToDelete) {
        // The record is soft-deleted by setting removed flags on currentRecord and its result; the
        // recordToDelete parameter is not read.
        currentRecord.setRemoved(true);
        if (currentRecord.getResult() != null)
            currentRecord.getResult().setRemoved(true);
        currentRecord.setModificationTime(new Date(System.currentTimeMillis()));
        if (currentRecord.getServerState() == ServerStateEnum.SYNCHRONIZED)
            currentRecord.setServerState(ServerStateEnum.TO_UPDATE);
        try {
            RecordManager.updateRecord(currentRecord);
        } catch (SQLException e) {
            e.printStackTrace();
            return;
        }
        // A HistoryActivity caller gets RESULT_OK and this screen closes, skipping the session
        // navigation below.
        if (getCallingActivity() != null && getCallingActivity().getClassName().equals(HistoryActivity.class.getCanonicalName())) {
            Intent result = new Intent();
            result.putExtra("PLAYBACK_RESULT", true);
            setResult(Activity.RESULT_OK, result);
            finish();
        } else {
            // After the deletion, an empty session sends the user home if it is sealed and to the
            // recorder otherwise; a session that still has shots moves the selection back one and
            // updates the wear side.
            if(CurrentSessionManager.getNumberOfShotsFromSession()==0){
                Session current = CurrentSessionManager.getCurrentSession();
                if(current!=null&& current.isSealed())
                    openHomeActivity();
                else {
                    startActivity(new Intent(this, RecorderActivity.class));
                    finish();
                    // startActivity and finish only schedule work, so the empty session is set as
                    // current before this method returns.
                    CurrentSessionManager.setEmptyAsCurrent();
                }
            }else {
                CurrentSessionManager.jumpToPreviousRecord();
                sendSessionDataToWear();
            }
        }
    }

    @Override
    public void onNegative() {

    }
    //endregion

    //endregion

    //region Bus methods
    @Subscribe
    public void onRadarStateUpdate(RadarStatus radarStatus) {
        // Disarms the radar when it reports Ready, but only while this screen is resumed.
        if (radarStatus == RadarStatus.Ready && isRunning) {
            RadarManager.getInstance().disarm();
        }
    }

    @Subscribe
    @Override
    public void onPostDspVersion(DSPVersion dspVersion) {
        // Otto only finds @Subscribe methods declared on the registered object's own class, so the
        // override declares it here and passes the event to the base class.
        super.onPostDspVersion(dspVersion);
    }
    //endregion

    //region Fling gesture
    @Override
    public boolean onExternalFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Positive velocityX above the threshold steps to the previous record and negative below
        // minus the threshold steps to the next; with a 3240 px/s threshold, 4000 selects the
        // previous record and -2000 returns false as not handled.
        if (numberOfShotsFromDay > 0) {
            if (velocityX > minimalflingVelocity) {
                CurrentSessionManager.jumpToPreviousRecord();
                // The wear side is sent the new ordinal number after each step.
                App.getMobileToWearSpiker().changeShotNumberOnWear(CurrentSessionManager.getCurrentSelectedRecordOrdinalNumber());
            } else if (velocityX < -minimalflingVelocity) {
                CurrentSessionManager.jumpToNextRecord();
                App.getMobileToWearSpiker().changeShotNumberOnWear(CurrentSessionManager.getCurrentSelectedRecordOrdinalNumber());
            } else {
                return false;
            }
            return true;
        } else
            return false;
    }
    //endregion

    //region Interface implementation
    @Override
    public void onDrawingShape(DrawingUtils.DrawingShape drawingShape) {

    }

    @Override
    public void onDrawingColorChange(DrawingUtils.DrawingColor drawingColor) {

    }

    @Override
    public boolean onDrawingModeChange(DrawingUtils.DrawingMode drawingMode) {
        // Drawing is not used on this screen, so mode changes are reported as not handled.
        return false;
    }

    @Override
    public void onDrawingDone() {

    }

    @Override
    public void onEdit(ArrayList<Record> records) {

    }

    @Override
    public void onPositive(ArrayList<Record> records) {

    }

    @Override
    public void onCancel() {

    }

    @Override
    public void selectedClubOnWatch(@NotNull WearNewClubSelected club) {
        //do nothing
    }

    @Override
    public void wearAskForSessionData() {
        // Wear requests for session data, live mode and shot steps are answered here; unlike a
        // fling, the wear-driven steps below do not send the ordinal number back.
        sendSessionDataToWear();
    }

    @Override
    public void wearAskForRunLive() {
        openLiveAfterWearRequest();
    }

    @Override
    public void wearAskForRunReview() {
        //do nothing
    }

    @Override
    public void wearAskForNextShotInReview() {
        CurrentSessionManager.jumpToNextRecord();
    }

    @Override
    public void wearAskForPreviousShotInReview() {
        CurrentSessionManager.jumpToPreviousRecord();

    }
    //endregion

}
