/*
 * Lets the user pick an instructor and share one recorded video with them. The record is loaded
 * from the long id in the RECORD_ID extra. When the instructor list fragment reports it is ready,
 * the presenter fetches the list, and typed search text filters it after a pause. Choosing an
 * instructor starts the notification service and shows a wait dialog. When the bus delivers the
 * service-ready event, the activity posts a share request with the record and the instructor, then
 * closes.
 */
package com.cytevia.mevo.views.activities.share;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.R;
import com.cytevia.mevo.base.BaseActivity;
import com.cytevia.mevo.radar.busObjectsSendTo.radarController.DSPVersion;
import com.cytevia.mevo.utils.notifications.NotificationsThread;
import com.cytevia.mevo.utils.notifications.models.NotificationServiceEvents;
import com.cytevia.mevo.utils.notifications.models.NotificationServiceState;
import com.cytevia.mevo.views.activities.settings.SettingsActivity;
import com.cytevia.mevo.views.activities.share.fragments.InstructorListFragment;
import com.cytevia.mevo.views.widgets.TopBarView;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.models.Record;
import com.cytevia.model.InstructorModel;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class ShareActivity extends BaseActivity implements InstructorListFragment.CouchListFragmentInterface, SharePresenter.SharePresenterInterface, TopBarView.TopBarInterface, TextWatcher {

    /**
     * Intent extra key; its value is read as a long record id in onCreate.
     */
    public static final String RECORD_ID = "RECORD_ID";

    @BindView(R.id.activity_share_top_bar)
    TopBarView topBar;
    @BindView(R.id.activity_share_search_et)
    EditText searchEt;

    private ProgressDialog progressDialog;
    private InstructorListFragment couchListFragment;
    private SharePresenter presenter;
    private Record selectedRecord;
    private InstructorModel selectedInstructor;
    /**
     * Milliseconds the search text must stay unchanged before filtering runs.
     */
    private final long DELAY_FOR_SENTENCE_TYPING = 500l;
    /**
     * Replaced on every keystroke because a cancelled java.util.Timer cannot schedule new tasks;
     * cancelled again in onDestroy.
     */
    private Timer timer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        ButterKnife.bind(this);
        topBar.setListener(this);
        topBar.setVisibilityOptions(TopBarView.OptionVisibility.OutOfSession);
        presenter = new SharePresenter(this);
        timer = new Timer();
        couchListFragment = InstructorListFragment.newInstance(this);
        getSupportFragmentManager().beginTransaction().replace(R.id.activity_share_root, couchListFragment).commit();
        setupProgressDialog();
        try {
            // If the lookup throws, the stack trace is printed and selectedRecord stays null.
            selectedRecord = RecordManager.getRecordById(getIntent().getExtras().getLong(RECORD_ID));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        searchEt.addTextChangedListener(this);
    }

    private void setupProgressDialog() {
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.loading_instructors_list));
    }

    @Override
    public void onBackPressed() {
        // With one back-stack entry the activity finishes; otherwise the presenter leaves the bus
        // and the top entry is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            finish();
        } else {
            presenter.destroy();
            super.onBackPressed();
        }
    }

    @Override
    public void onFragmentRead() {
        presenter.getCouchList();
    }

    @Override
    public void onInstructorSelected(InstructorModel instructor) {
        // selectedInstructor is read later by onNotificationServiceReady to build the share
        // request, and the wait dialog stays up until that event dismisses it.
        startService(new Intent(this, NotificationsThread.class));
        selectedInstructor = instructor ;
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.show();
    }

    @Override
    public void onListOfCouchReady(ArrayList<InstructorModel> list) {
        couchListFragment.setTrainersList(list);
    }

    @Override
    public void showProgressDialog() {
        progressDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        // Guarded so the call does nothing when the dialog is already hidden.
        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void lockOrientation(boolean lock) {
        super.lockScreenOrientation(lock);
    }

    @Override
    public void onHelpClick() {

    }

    @Override
    public void onTrajectoryClick() {

    }

    @Override
    public void onPlaybackClick() {

    }

    @Override
    public void onLiveClick() {

    }

    @Override
    public void onTableClick() {

    }

    @Override
    public void onSettingsClick() {
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    public void onDoneClick() {
        onBackPressed();
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        // Debounce example: keys typed at 0 ms and 200 ms cancel the first timer, so one filter
        // runs at about 700 ms with the full text. The timer thread hands the work to the UI
        // thread because the presenter's listener updates the fragment.
        timer.cancel();
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        presenter.getCouchListByStringSentence(s.toString());
                    }
                });
            }
        }, DELAY_FOR_SENTENCE_TYPING);
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    /**
     * Otto subscriber for the notification service's ready event. It wraps the single record in a
     * list because the share event takes a list, posts the event with the SHARE_VIDEO code, then
     * dismisses the dialog and finishes.
     */
    @Subscribe
    public void onNotificationServiceReady(NotificationServiceState.NotificationServiceReady notificationServiceReady) {
        LoggerFS.mainLogger().d("NotificationsThread / ShareActivity", "onNotificationServiceReady");

        ArrayList<Record> arrayList = new ArrayList<>();
        arrayList.add(selectedRecord);
        bus.post(new NotificationServiceEvents.ShareVideoResponse(arrayList, selectedInstructor, NotificationsThread.SHARE_VIDEO));
        dismissProgressDialog();
        finish();
    }

    @Subscribe
    @Override
    public void onPostDspVersion(DSPVersion version) {
        super.onPostDspVersion(version);
    }

    @Override
    protected void onDestroy() {
        // Cancels any pending filter so it cannot run on the presenter after the activity is gone.
        timer.cancel();
        super.onDestroy();
    }
}
