/*
 * Runs the club management screen, where the logged-in player's clubs are listed, added, edited
 * and removed, with a top bar that switches to the other screens. The activity fills a list it
 * shares with a ClubListAdapter from ClubManager, and hosts a ClubManagementFragment that reports
 * club actions back through ClubManagementInterface. Each change is written through ClubManager,
 * then findAndSetCurrentClubList reloads the list from storage and the fragment is notified if it
 * is showing. Every top bar destination except settings finishes this activity.
 */
package com.cytevia.mevo.views.activities.clubManagement;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;
import com.cytevia.mevo.base.BaseActivity;
import com.cytevia.mevo.radar.busObjectsSendTo.radarController.DSPVersion;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.activities.history.HistoryActivity;
import com.cytevia.mevo.views.activities.moviePlayback.PlaybackActivity;
import com.cytevia.mevo.views.activities.movieRecording.RecorderActivity;
import com.cytevia.mevo.views.activities.settings.SettingsActivity;
import com.cytevia.mevo.views.activities.trajectory.TrajectoryActivity;
import com.cytevia.mevo.views.dialogs.AddEditClubDialog;
import com.cytevia.mevo.views.dialogs.InfoDialog;
import com.cytevia.mevo.views.fragments.ClubManagementFragment;
import com.cytevia.mevo.views.lists.adapters.ClubListAdapter;
import com.cytevia.mevo.views.widgets.TopBarView;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.enums.ClubTypeEnum;
import com.cytevia.mevobusinesslogiclayer.models.enums.ExtendedClubTypeEnum;
import com.squareup.otto.Subscribe;

import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.List;

public class ClubManagementActivity extends BaseActivity implements TopBarView.TopBarInterface, ClubManagementFragment.ClubManagementInterface {

    @BindView(R.id.club_management_activity_top_bar)
    protected TopBarView topBarView;
    private ClubManagementFragment clubManagementFragment;

    /**
     * Created once in onCreate and handed to the adapter; later reloads clear and refill this same
     * list so the adapter keeps seeing it.
     */
    private List<Club> userClubs;
    private ClubListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_club_management);
        ButterKnife.bind(this);

        // The list and adapter must exist before findAndSetCurrentClubList runs, since that method
        // fills userClubs and notifies the adapter.
        userClubs = new ArrayList<>();
        adapter = new ClubListAdapter(userClubs, this);
        RecyclerView clubList = findViewById(R.id.club_management_activity_club_list);
        clubList.setLayoutManager(new LinearLayoutManager(this));
        clubList.setAdapter(adapter);
        findAndSetCurrentClubList();

        topBarView.setCurrentSelectedView(TopBarView.CurrentSelectedView.Recording);
        topBarView.setVisibilityOptions(TopBarView.OptionVisibility.InSession);
        topBarView.setListener(this);
        topBarView.getShotSwitchView().setVisibility(View.GONE);

        // The class name serves as the fragment tag so that after a recreation the fragment the
        // manager restored can be found again instead of building a second one.
        String tag = ClubManagementFragment.class.getName();
        FragmentManager fragmentManager = getFragmentManager();
        if (savedInstanceState == null) {
            clubManagementFragment = ClubManagementFragment.newInstance(this);
        }
        else {
            clubManagementFragment = (ClubManagementFragment) fragmentManager.findFragmentByTag(tag);
        }

        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.club_management_activity_fragment_frame, clubManagementFragment, tag);
        fragmentTransaction.commit();
        // Runs the replace at once, so the fragment is attached before onCreate returns rather
        // than at some later point.
        fragmentManager.executePendingTransactions();
    }

    @Override
    public void onBackPressed() {
        // Back does the same as Done: it opens the recorder and finishes this screen.
        onDoneClick();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onPlaybackClick() {
        Intent intent = new Intent(this, PlaybackActivity.class);
        intent.putExtra(PlaybackActivity.REPLAY_MODE_PARAM, false);
        startActivity(intent);
        // Finishing keeps this screen off the back stack, so it is not left under the playback
        // screen.
        finish();
    }

    @Override
    public void onTrajectoryClick() {
        startActivity(new Intent(this, TrajectoryActivity.class));
        finish();
    }

    @Override
    public void onTableClick() {
        startActivity(new Intent(this, HistoryActivity.class));
        finish();
    }

    @Override
    public void onDoneClick() {
        jumpToRecorderActivity();
    }

    @Override
    public void onLiveClick() {
        jumpToRecorderActivity();
    }

    private void jumpToRecorderActivity(){
        Intent intent = new Intent(this, RecorderActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onHelpClick() {
    }

    @Override
    public void onSettingsClick() {
        // Unlike the other destinations this does not call finish, so returning from settings
        // lands back here.
        startActivity(new Intent(this, SettingsActivity.class));
    }

    @Override
    public void onEditClub(Club club) {
        // An edit does not change the club row in place: the original is stored as removed and a
        // new club is created with the entered name and extended type.
        AddEditClubDialog
                .newInstance(club, new AddEditClubDialog.AddEditClubDialogInterface() {
                    @Override
                    public void onPositive(String clubName, ExtendedClubTypeEnum extendedClubType) {
                        club.setRemoved(true);
                        Club createdClub = new Club();
                        createdClub.setRemoved(false);

                        // The new club keeps the original's club type, user and timestamp; for
                        // example, if the original had timestamp T0, the new club gets T0 and the
                        // original is restamped with the current time when it is marked removed.
                        createdClub.setClubTypeEnum(club.getClubTypeEnum());
                        createdClub.setExtendedClubTypeEnum(extendedClubType);
                        createdClub.setName(clubName);
                        createdClub.setTimestamp(club.getTimestamp());
                        createdClub.setUser(club.getUser());
                        club.setTimestamp(new Timestamp(System.currentTimeMillis()));


                        try {
                            // If the update throws, the original club is restored in memory, the
                            // replacement club is never created and nothing is refreshed.
                            ClubManager.updateClub(club);
                        } catch (SQLException e) {
                            e.printStackTrace();
                            club.setRemoved(false);
                            club.setTimestamp(createdClub.getTimestamp());
                            return;
                        }

                        // If creating the replacement throws, the stack trace is printed and the
                        // screen is still refreshed, with the original already stored as removed.
                        try {
                            ClubManager.createClub(createdClub);

                        } catch (SQLException e) {
                            e.printStackTrace();
                        }

                        if (clubManagementFragment.isAdded() && clubManagementFragment.isVisible()) {
                            clubManagementFragment.notifyClubsChanged();
                        }

                        findAndSetCurrentClubList();

                    }

                    @Override
                    public void onNegative() {

                    }
                })
                .show(getFragmentManager(), null);
    }

    @Override
    public void onRemoveClub(Club club) {
        // Removing is a soft delete: the club stays stored with the removed flag and a timestamp
        // of when it was removed.
        club.setRemoved(true);
        club.setTimestamp(new Timestamp(System.currentTimeMillis()));
        try {
            ClubManager.updateClub(club);
        } catch (SQLException e) {
            e.printStackTrace();
            // On a failed update the list is reloaded to show what storage holds, and the selected
            // club is left as it was.
            findAndSetCurrentClubList();
            return;
        }

        // If the removed club was the selected one, the selection moves to the first club of the
        // logged-in player that is not removed.
        if (club.getId() == AccountSettings.getCurrentSelectedClub()) {
            try {
                AccountSettings.setCurrentSelectedClub(ClubManager.getFirstNotRemovedUserClub(UserManager.getUserById(AccountSettings.getLoggedPlayerId())).getId());
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }

        findAndSetCurrentClubList();

        if (clubManagementFragment.isAdded() && clubManagementFragment.isVisible()) {
            clubManagementFragment.notifyClubsChanged();
        }
    }

    @Override
    public void onAddNewClub(ClubTypeEnum clubTypeEnum, ExtendedClubTypeEnum extendedClubType) {
        AddEditClubDialog
                .newInstance(clubTypeEnum, extendedClubType, new AddEditClubDialog.AddEditClubDialogInterface() {
                    @Override
                    public void onPositive(String clubName, ExtendedClubTypeEnum newExtendedClubType) {
                        // The new club gets the type from the fragment's request, the extended
                        // type chosen in the dialog, and the logged-in player as its user.
                        Club club = new Club();
                        club.setClubTypeEnum(clubTypeEnum);
                        club.setName(clubName);
                        club.getClubTypeEnum();
                        club.setExtendedClubTypeEnum(newExtendedClubType);

                        club.setRemoved(false);
                        club.setTimestamp(new Timestamp(System.currentTimeMillis()));

                        try {
                            club.setUser(UserManager.getUserById(AccountSettings.getLoggedPlayerId()));
                            ClubManager.createClub(club);
                        } catch (SQLException e) {
                            // A failed lookup or insert is only logged; the list is still
                            // reloaded, so nothing new appears.
                            e.printStackTrace();
                        }

                        if (clubManagementFragment.isAdded() && clubManagementFragment.isVisible()) {
                            clubManagementFragment.notifyClubsChanged();
                        }

                        findAndSetCurrentClubList();
                    }

                    @Override
                    public void onNegative() {

                    }
                })
                .show(getFragmentManager(), null);
    }

    /**
     * Reloads every club of the logged-in player into the shared list and marks the selected one
     * in the adapter.
     */
    private void findAndSetCurrentClubList() {
        try {
            List<Club> clubs = ClubManager.getAllClubsForUser(UserManager.getUserById(AccountSettings.getLoggedPlayerId()));
            userClubs.clear();
            userClubs.addAll(clubs);
            adapter.notifyDataSetChanged();
        } catch (SQLException e) {
            // On a failed query the list keeps its earlier contents and the selection search below
            // runs over those.
            e.printStackTrace();
        }

        // The adapter receives the position of the club whose id matches the stored selection; if
        // no club matches, the adapter's selection is not changed.
        for (int i = 0; i < userClubs.size(); i++) {
            if (AccountSettings.getCurrentSelectedClub() == userClubs.get(i).getId()) {
                adapter.setIdOfSelectedClub(i);
                break;
            }
        }
    }

    @Override
    public void onRemoveClubError(final String description) {
        // Posted to the UI thread so the dialog can be shown even when the error is reported from
        // another thread.
        runOnUiThread(() -> {
            InfoDialog.newInstance(getString(R.string.information), description).show(getSupportFragmentManager(), null);
        });

    }


    @Subscribe
    @Override
    public void onPostDspVersion(DSPVersion dspVersion) {
        super.onPostDspVersion(dspVersion);
    }
}
