/*
 * Shows the current session's shots in a results table fragment, chosen by app type and session
 * type, and routes top-bar, option-bar, drawer, dialog, radar and wearable callbacks to it.
 * onCreate binds the views, wires listeners, configures the bars and only then installs the
 * fragment. The fragment's TableFragmentInterface is the shared state that most handlers read:
 * selected rows, visible user records and the adapter. Edits and deletes stamp records, write them
 * through RecordManager, refresh the table and call sendSessionDataToWear. Edited hitting records
 * also post RecalculateRequest on the main bus, and the answers return through
 * onRecalculatedHitResult. Wearable listener registration lasts from onResume to onPause.
 */
package com.cytevia.mevo.views.activities.history;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.App;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.AppType;
import com.cytevia.mevo.base.BaseActivity;
import com.cytevia.mevo.base.MainBus;
import com.cytevia.mevo.radar.RadarManager;
import com.cytevia.mevo.radar.busObjectsSendTo.comms.RecalculateRequest;
import com.cytevia.mevo.radar.busObjectsSendTo.radarController.DSPVersion;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RadarStatus;
import com.cytevia.mevo.radar.busObjectsSendTo.ui.RecalculatedRadarHitResult;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.utils.DrawingUtils;
import com.cytevia.mevo.utils.RecordDataSaver;
import com.cytevia.mevo.views.activities.history.adapters.models.TableDataModel;
import com.cytevia.mevo.views.activities.history.fragments.GolfResultsFragment;
import com.cytevia.mevo.views.activities.history.fragments.HittingResultsFragment;
import com.cytevia.mevo.views.activities.history.fragments.PitchingResultsFragment;
import com.cytevia.mevo.views.activities.history.interfaces.TableFragmentInterface;
import com.cytevia.mevo.views.activities.history.interfaces.TableReadyInterface;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.moviePlayback.PlaybackActivity;
import com.cytevia.mevo.views.activities.movieRecording.RecorderActivity;
import com.cytevia.mevo.views.activities.settings.SettingsActivity;
import com.cytevia.mevo.views.activities.trajectory.TrajectoryActivity;
import com.cytevia.mevo.views.dialogs.DeleteRecordDialog;
import com.cytevia.mevo.views.dialogs.EditBaseballRecordDialog;
import com.cytevia.mevo.views.dialogs.EditRecordDialog;
import com.cytevia.mevo.views.dialogs.interfaces.EditRecordDialogInterface;
import com.cytevia.mevo.views.widgets.OptionBarView;
import com.cytevia.mevo.views.widgets.RecordingNDView;
import com.cytevia.mevo.views.widgets.TopBarView;
import com.cytevia.mevo.wearableshared.messages.WearNewClubSelected;
import com.cytevia.mevo.wearableshared.mobile.MobileToWearSpiker;
import com.cytevia.mevo.wearableshared.mobile.WearActionsListener;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.mevobusinesslogiclayer.models.Result;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.PitchingTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ServerStateEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;

import org.jetbrains.annotations.NotNull;

public class HistoryActivity extends BaseActivity implements TopBarView.TopBarInterface,
        OptionBarView.RightBarInterface, DeleteRecordDialog.DeleteRecordDialogInterface,
        EditRecordDialogInterface, RecordingNDView.RecordingNDViewInterface, TableReadyInterface,
        WearActionsListener {

    public static final String PLAYBACK_RESULT = "PLAYBACK_RESULT";

    @BindView(R.id.activity_history_top_bar) TopBarView topBar;
    @BindView(R.id.activity_history_option_bar) OptionBarView optionBar;
    @BindView(R.id.activity_history_nd) RecordingNDView historyND;
    @BindView(R.id.activity_history_drawer_layout) DrawerLayout drawerLayout;
    /**
     * Set only by initTable. It stays null when the app is not golf and there is no current
     * session or session type.
     */
    private TableFragmentInterface fragmentInterface;
    /**
     * True only between onResume and onPause. onRadarStateUpdate checks it so that a Ready status
     * arriving while paused does not disarm the radar.
     */
    private boolean isRunning;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // Must run before setListener and setupViews, because both dereference the bound fields.
        ButterKnife.bind(this);

        setListener();
        setupViews();
        // Runs last. commitNow attaches the fragment synchronously, so the fragment exists before
        // its listener is set inside initTable.
        initTable();
    }

    @Override
    protected void onResume() {
        super.onResume();
        isRunning = true;
        // Registration is repeated on every resume and undone in onPause, so the listener list
        // holds this activity only while it is in the foreground.
        initWearable();
    }

    @Override
    protected void onPause() {
        //remove wearable hooks
        isRunning = false;
        // Removes the listener so that wearable requests never reach a paused activity. It pairs
        // with the add in initWearable.
        MobileToWearSpiker.getListeners().remove(this);
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // super runs first, and the navigation below is chosen afterwards.
        super.onBackPressed();
        // A BACK_CLASS extra from the launching activity wins. Otherwise an open, unsealed session
        // returns to recording, and a sealed or absent session goes to HomeActivity and finishes
        // this activity.
        if (getIntent().getStringExtra("BACK_CLASS") != null) {
            startBackClassIntent(true);
        } else {
            if (CurrentSessionManager.getCurrentSession() != null
                    && !CurrentSessionManager.getCurrentSession().isSealed()) {
                startRecorderIntent();
            } else {
                startActivity(new Intent(HistoryActivity.this, HomeActivity.class));
                HistoryActivity.this.finish();
            }
        }
    }

    // region Wearable
    private void initWearable() {
        MobileToWearSpiker.getListeners().add(this);
        Record mCurrentRecord = CurrentSessionManager.getCurrentSelectedRecord();
        // Review mode is opened on the wearable only when the selected record belongs to a session
        // that is not sealed. A null record or a null session skips it.
        if (mCurrentRecord != null
                && mCurrentRecord.getSession() != null
                && !mCurrentRecord.getSession().isSealed()) {
            App.getMobileToWearSpiker().openReviewOnWear();
        }
    }
    //endregion

    private void initTable() {
        // Golf always gets the golf table, whatever the session is. For other app types, a Hitting
        // session gets the hitting table and any other non-null session type gets the pitching
        // table.
        if (App.getAppType() == AppType.GOLF) {
            fragmentInterface = GolfResultsFragment.newInstance();
            replaceFragment((Fragment) fragmentInterface);
        } else if (CurrentSessionManager.getCurrentSession() != null
                && CurrentSessionManager.getCurrentSession().getSessionType() != null) {
            if (CurrentSessionManager.getCurrentSession().getSessionType() == SessionType.Hitting) {
                fragmentInterface = HittingResultsFragment.newInstance();
                replaceFragment((Fragment) fragmentInterface);
            } else {
                fragmentInterface = PitchingResultsFragment.newInstance();
                replaceFragment((Fragment) fragmentInterface);
            }
        } else {
            // Leaves without setting a listener, so fragmentInterface keeps its previous value.
            return;
        }

        // Gives the fragment this activity as its TableReadyInterface; onFragmentReady is the
        // callback that comes back.
        fragmentInterface.setListener(this);
    }

    private void replaceFragment(Fragment fragment) {
        // The class name serves as the fragment tag. replace removes any fragment already in the
        // container, and the transaction is not added to the back stack.
        String backStateName = fragment.getClass().getName();
        FragmentManager fragmentManager = getSupportFragmentManager();

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.activity_history_fragment_container, fragment, backStateName);
        // commitNow executes immediately instead of being queued, so the fragment is attached when
        // this method returns.
        transaction.commitNow();

    }

    private void setListener() {
        topBar.setListener(this);
        optionBar.setListener(this);
        historyND.setListener(this);
        // The navigation view shares the activity's bus. onFragmentReady sets the same listener
        // and bus again.
        historyND.setBus(bus);

    }

    private void setupViews() {
        topBar.setCurrentSelectedView(TopBarView.CurrentSelectedView.Table);
        topBar.setVisibilityOptions(TopBarView.OptionVisibility.InSession);
        topBar.getShotSwitchView().setVisibility(View.GONE);
        // Locked closed so the user cannot swipe the drawer open. onClubClick still opens it in
        // code, which the lock allows.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);

        optionBar.setPlaybackClubClickActive(true);
        // Drawing and sharing are hidden here, which is why the drawing callbacks below do
        // nothing.
        optionBar.setVisibilityDrawingBtn(View.INVISIBLE);
        optionBar.setVisibilityShareBtn(View.INVISIBLE);
        optionBar.setShotSwitchViewVisibility(View.GONE);
    }

    /**
     * True only when the session has zero shots and a current session exists and is sealed. For
     * example, a count of 0 with an unsealed session gives false, and a count of 1 with a sealed
     * session also gives false.
     */
    private boolean isSessionEmptyAndSealed() {
        int count = CurrentSessionManager.getNumberOfShotsFromSession();

        if (count == 0) {
            Session session = CurrentSessionManager.getCurrentSession();
            if (session != null && session.isSealed()) {
                return true;
            }
        }
        return false;
    }

    // region TopBarView
    @Override
    public void onLiveClick() {
        startActivity(new Intent(HistoryActivity.this, RecorderActivity.class));
        // Finishes this activity, unlike onSettingsClick, so back from the live view does not
        // return here.
        HistoryActivity.this.finish();
    }

    @Override
    public void onTableClick() {
    }

    @Override
    public void onRecordingClick() {
    }

    @Override
    public void onSettingsClick() {
        Intent intent = new Intent(this, SettingsActivity.class);
        // Passes this class name so that settings can navigate back. This activity stays alive
        // underneath.
        intent.putExtra("BACK_CLASS", getClass().getName());
        startActivity(intent);
    }

    @Override
    public void onHelpClick() {
    }

    @Override
    public void onDoneClick() {
        // Done follows exactly the same routing as the back button.
        HistoryActivity.this.onBackPressed();
    }
    // endregion

    // region OptionBarView
    @Override
    public void onClubClick() {
        drawerLayout.openDrawer(Gravity.RIGHT);
    }

    @Override
    public void onEditClick() {
        // Looks up each selected row's record by id. A lookup that throws SQLException is printed
        // and skipped, so records can be shorter than models.
        ArrayList<TableDataModel> models = fragmentInterface.getSelectedRecords();
        ArrayList<Record> records = new ArrayList<>();
        for (TableDataModel model : models) {
            try {
                records.add(RecordManager.getRecordById(model.getRecordId()));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // With one record the single-record dialog opens, with several the list dialog opens, and
        // with zero nothing opens. App types other than GOLF and BASEBALL get no dialog.
        if (App.getAppType() == AppType.GOLF) {
            if (records.size() == 1) {
                EditRecordDialog dialog = EditRecordDialog.newInstance(records.get(0), this);
                dialog.show(getSupportFragmentManager(), null);
            } else if (records.size() > 1) {
                EditRecordDialog dialog = EditRecordDialog.newInstance(records, this);
                dialog.show(getSupportFragmentManager(), null);
            }
        } else if (App.getAppType() == AppType.BASEBALL) {
            if (records.size() == 1) {
                EditBaseballRecordDialog dialog = EditBaseballRecordDialog.newInstance(records.get(0), this);
                dialog.show(getSupportFragmentManager(), null);
            } else if (records.size() > 1) {
                EditBaseballRecordDialog dialog = EditBaseballRecordDialog.newInstance(records, this);
                dialog.show(getSupportFragmentManager(), null);
            }
        }
    }

    @Override
    public void onShareClick() {
    }

    @Override
    public void onDeleteClick() {
        ArrayList<TableDataModel> models = fragmentInterface.getSelectedRecords();
        ArrayList<Record> records = new ArrayList<>();
        for (TableDataModel model : models) {
            try {
                records.add(RecordManager.getRecordById(model.getRecordId()));
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        // The single-record dialog gets an extra true flag that the list form does not take. An
        // empty list shows no dialog.
        if (records.size() == 1) {
            DeleteRecordDialog dialog = DeleteRecordDialog.newInstance(records.get(0), this, true);
            dialog.show(getSupportFragmentManager(), null);
        } else if (records.size() > 1) {
            DeleteRecordDialog dialog = DeleteRecordDialog.newInstance(records, this);
            dialog.show(getSupportFragmentManager(), null);
        }
    }

    @Override
    public void onPlaybackClick() {
        Intent intent = new Intent(this, PlaybackActivity.class);
        intent.putExtra("BACK_CLASS", getClass().getName());
        startActivity(intent);
        // Finishes after launching, so the return trip depends on the BACK_CLASS extra.
        finish();
    }

    @Override
    public void onTrajectoryClick() {
        Intent intent = new Intent(this, TrajectoryActivity.class);
        intent.putExtra("BACK_CLASS", getClass().getName());
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onDrawingModeChange(DrawingUtils.DrawingMode drawingMode) {
        // Drawing is hidden in setupViews. This reports false and the other drawing callbacks are
        // empty.
        return false;
    }

    @Override
    public void onDrawingDone() {
    }

    @Override
    public void onDrawingShape(DrawingUtils.DrawingShape drawingShape) {
    }

    @Override
    public void onDrawingColorChange(DrawingUtils.DrawingColor drawingColor) {
    }

    // endregion

    // region DeleteRecordDialogInterface
    @Override
    public void onNegative() {
    }

    @Override
    public void onPositive(Record record) {
        // The row leaves the table before the database write. The emptiness check comes after the
        // write, so it reads the shot count without the deleted record.
        fragmentInterface.removeRecord(record);
        setDeleteRecordInDB(record);

        if (isSessionEmptyAndSealed()) {
            openHomeActivity();
        } else {
            fragmentInterface.uncheckAndClearSelectedRecords();
        }
        // Runs on both branches, including when the home screen has just been opened.
        sendSessionDataToWear();
    }

    @Override
    public void onPositive(ArrayList<Record> records) {
        fragmentInterface.removeRecord(records);
        setDeleteRecordsInDB(records);
        // The list path refreshes the fragment here, because setDeleteRecordsInDB does no UI work
        // of its own.
        fragmentInterface.setupViews();

        if (isSessionEmptyAndSealed()) {
            openHomeActivity();
        } else {
            fragmentInterface.uncheckAndClearSelectedRecords();
            historyND.updateTableUI();
        }
        sendSessionDataToWear();
    }

    /**
     * Unlike the list path, a single delete also switches to an empty current session once the
     * last shot is gone, and it refreshes the bars. Both paths refresh the table.
     */
    private void setDeleteRecordInDB(Record record) {
        ArrayList<Record> recordList = new ArrayList<>();
        recordList.add(record);
        setDeleteRecordsInDB(recordList);
        if (CurrentSessionManager.getNumberOfShotsFromSession() == 0) {
            CurrentSessionManager.setEmptyAsCurrent();
        }
        setupViews();
        fragmentInterface.setupViews();
        historyND.updateTableUI();
    }

    /**
     * A soft delete: the record and any result are only flagged as removed and written back.
     * Records already SYNCHRONIZED become TO_UPDATE, and other server states are kept. A failed
     * write is printed and the loop continues with the next record.
     */
    private void setDeleteRecordsInDB(ArrayList<Record> records) {
        for (Record record : records) {
            record.setRemoved(true);
            if (record.getResult() != null) {
                record.getResult().setRemoved(true);
            }

            record.setModificationTime(new Date(System.currentTimeMillis()));
            if (record.getServerState() == ServerStateEnum.SYNCHRONIZED) {
                record.setServerState(ServerStateEnum.TO_UPDATE);
            }
            try {
                RecordManager.updateRecord(record);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }
    //endregion

    // region EditRecordDialogInterface

    @Override
    public void onEdit(Record record) {
        ArrayList<Record> editedRecords = new ArrayList<>();
        editedRecords.add(record);
        // Wraps the single record in a list so that both edit paths share onEditSelectedRecord.
        onEditSelectedRecord(editedRecords);

        // Clears the selection after editing so that the same rows are not edited again by
        // accident.
        fragmentInterface.uncheckAndClearSelectedRecords();

        historyND.updateTableUI();

        sendSessionDataToWear();
    }

    @Override
    public void onEdit(ArrayList<Record> records) {
        onEditSelectedRecord(records);
        fragmentInterface.uncheckAndClearSelectedRecords();
        historyND.updateTableUI();
        sendSessionDataToWear();
    }

    private void onEditSelectedRecord(ArrayList<Record> records) {
        // The table's rows are read again after the database write, so they show the new names
        // and clubs. Recalculated hitting results arrive later through onRecalculatedHitResult.
        updateRecordsInDB(records);
        fragmentInterface.setupViews();

        // Edited hitting records have their results recalculated
        if (CurrentSessionManager.getCurrentSession().getSessionType() == SessionType.Hitting) {
            recalculateHittingData(records);
        }

        setupViews();
    }

    /**
     * Only records that have a result with a non-null exit speed are sent. Each request carries
     * that result's id, which the reply uses to find the result again.
     */
    private void recalculateHittingData(ArrayList<Record> records) {
        Result result;
        for (Record record : records) {
            result = record.getResult();
            if (result != null && result.getExitSpeed() != null) {
                // For example, a GroundBall with a base angle of 12.5 is sent as -12.5, while any
                // other hit type sends 12.5 unchanged.
                Double launchAngle = result.getLaunchAngleBase();
                if (result.getHitType() == HitTypeEnum.GroundBall) {
                    // ground balls are recalculated with a negative launch angle
                    launchAngle = -launchAngle;
                }
                MainBus.getBus().post(new RecalculateRequest(result.getExitSpeed(), launchAngle, result.getId()));
            }
        }
    }

    /**
     * Does the same stamping and server-state change as the delete path, but without the removed
     * flags. Write failures are printed and skipped.
     */
    private void updateRecordsInDB(ArrayList<Record> records) {
        for (Record record : records) {
            record.setModificationTime(new Date(System.currentTimeMillis()));
            if (record.getServerState() == ServerStateEnum.SYNCHRONIZED) {
                record.setServerState(ServerStateEnum.TO_UPDATE);
            }
            try {
                RecordManager.updateRecord(record);
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
    }

    //endregion

    @Subscribe
    public void onRecalculatedHitResult(RecalculatedRadarHitResult event) {
        // Stores the recalculated values and returns the updated Result.
        Result result = RecordDataSaver.updateRecalculatedResult(event);

        Record currentSelected = CurrentSessionManager.getCurrentSelectedRecord();
        if (currentSelected != null && currentSelected.getResult() != null) {
            // The selected record takes the updated result only when its result id matches, so
            // that a detail view based on it shows the new values. Every table row is then
            // redrawn.
            if (currentSelected.getResult().getId() == result.getId()) {
                currentSelected.setResult(result);
            }
        }

        fragmentInterface.getAdapter().notifyDataSetChanged();
    }

    @Subscribe
    @Override
    public void onPostDspVersion(DSPVersion versionMessage) {
        super.onPostDspVersion(versionMessage);
    }

    // region RightBarInterface
    @Override
    public void currentSelectedClub(Club club, int selectedClubPosition) {
        // Position 0 means all clubs and hides the footer, while a single club fills the table
        // with that club's records and shows it. The selection is cleared first so that rows
        // hidden by the filter cannot stay selected.
        drawerLayout.closeDrawer(Gravity.RIGHT);
        optionBar.setClubName(club);

        fragmentInterface.getSelectedRecords().clear();
        // The fragment's lists are cleared and refilled in place, then the adapter is notified to
        // redraw.
        fragmentInterface.getUserRecords().clear();
        //selectedClubPosition == 0 - All Clubs clicked
        if (selectedClubPosition == 0) {
            fragmentInterface.getUserRecords().addAll(fragmentInterface.getAllUserRecords());
            fragmentInterface.getAdapter().notifyDataSetChanged();
            fragmentInterface.showFooter(false);
        } else {
            fragmentInterface.getUserRecords().addAll(fragmentInterface.getRecordsWithSelectedClub(club));
            fragmentInterface.getAdapter().notifyDataSetChanged();
            fragmentInterface.showFooter(true);
        }
    }

    @Override
    public void selectedBaseballType(SessionType baseballHitType, String selectedType, int selectedPosition) {
        // With no selection list it returns before closing the drawer or changing anything.
        if (fragmentInterface.getSelectedRecords() == null) {
            return;
        }
        drawerLayout.closeDrawer(Gravity.RIGHT);
        optionBar.setBaseballType(baseballHitType);

        fragmentInterface.getSelectedRecords().clear();
        fragmentInterface.getUserRecords().clear();

        // Pitching filters by pitch type and anything else by hit type. In both branches position
        // 0 restores all records and hides the footer. Both branches pass the label to
        // setPitchingType and then convert it with stringToEnum.
        if (baseballHitType == SessionType.Pitching) {
            //selectedPosition == 0 - All Pitch Types clicked
            if (selectedPosition == 0) {
                optionBar.setPitchingType(selectedType);
                fragmentInterface.getUserRecords().addAll(fragmentInterface.getAllUserRecords());
                fragmentInterface.getAdapter().notifyDataSetChanged();
                fragmentInterface.showFooter(false);
            } else {
                optionBar.setPitchingType(selectedType);
                PitchingTypeEnum type = PitchingTypeEnum.stringToEnum(selectedType);
                fragmentInterface.getUserRecords().addAll(fragmentInterface.getRecordsWithSelectedPitchType(type));
                fragmentInterface.getAdapter().notifyDataSetChanged();
                fragmentInterface.showFooter(true);
            }
        } else {
            //selectedPosition == 0 - All Hit Types clicked
            if (selectedPosition == 0) {
                optionBar.setPitchingType(selectedType);
                fragmentInterface.getUserRecords().addAll(fragmentInterface.getAllUserRecords());
                fragmentInterface.getAdapter().notifyDataSetChanged();
                fragmentInterface.showFooter(false);
            } else {
                optionBar.setPitchingType(selectedType);
                HitTypeEnum type = HitTypeEnum.stringToEnum(selectedType);
                fragmentInterface.getUserRecords().addAll(fragmentInterface.getRecordsWithSelectedHitType(type));
                fragmentInterface.getAdapter().notifyDataSetChanged();
                fragmentInterface.showFooter(true);
            }
        }
    }

    //endregion

    // region TableReadyInterface
    @Override
    public void onFragmentReady() {
        // Runs once the table fragment is ready. It gives the navigation view the session type and
        // repeats the listener and bus setup. With no current session it does nothing.
        Session currentSession = CurrentSessionManager.getCurrentSession();
        if (currentSession == null) {
            return;
        }
        historyND.setSessionType(currentSession.getSessionType());
        historyND.setListener(this);
        historyND.setBus(bus);
    }
    // endregion


    @Subscribe
    public void onRadarStateUpdate(RadarStatus radarStatus) {
        // Disarms only when the status is Ready and the activity is between onResume and onPause.
        // Any other status is ignored.
        if (radarStatus == RadarStatus.Ready && isRunning) {
            //the sensor is kept disarmed while the table is shown
            RadarManager.getInstance().disarm();
        }
    }

    @Override
    public void onCancel() {
    }

    // region WearActionsListeners
    @Override
    public void selectedClubOnWatch(
            @NotNull WearNewClubSelected clubName) {
        // not need
    }

    @Override
    public void wearAskForSessionData() {
        // The session data is pushed whenever the wearable asks; edit and delete also push it on
        // their own.
        sendSessionDataToWear();
    }

    @Override
    public void wearAskForRunReview() {
        // do nothing
    }

    @Override
    public void wearAskForRunLive() {
        // Delegates to openLiveAfterWearRequest.
        openLiveAfterWearRequest();
    }

    @Override
    public void wearAskForNextShotInReview() {
        // These only move the current record selection in CurrentSessionManager; this activity
        // makes no UI change here.
        CurrentSessionManager.jumpToNextRecord();
    }

    @Override
    public void wearAskForPreviousShotInReview() {
        CurrentSessionManager.jumpToPreviousRecord();
    }

    @Override
    public void showClubManagement() {
        // do nothing
    }
    //endregion

}
