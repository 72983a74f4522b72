/*
 * Helpers for the club management tests. recorder() and clubManagement() take the same screens a
 * user does, from a logged-in Home through a new golf session to the recorder and then the club
 * manager. The other helpers read state back, either from views (column, names, row,
 * selectedInList, shownDialog) or from storage (user, stored). The view readers idle the main
 * looper first so pending layout and dialog work has run. names sees only rows laid out as
 * children, and the tall screen set by the qualifier gives them room.
 */
package com.cytevia.mevo.views.activities.clubManagement;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.views.activities.home.HomeActivity;
import com.cytevia.mevo.views.activities.home.HomeFixture;
import com.cytevia.mevo.views.activities.movieRecording.RecorderActivity;
import com.cytevia.mevo.views.lists.adapters.ClubListAdapter;
import com.cytevia.mevo.views.widgets.RowEditText;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.User;
import com.cytevia.mevobusinesslogiclayer.models.enums.ClubTypeEnum;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Club management as the app opens it: logged in, a golf session started from Home, "Manage clubs"
 * in the recorder's club drawer; the user's 22 default clubs.
 */
@Config(qualifiers = "w900dp-h1400dp")
public abstract class ClubsFixture extends HomeFixture {

    /** Logs in, starts a golf session from Home and returns the recorder. */
    static RecorderActivity recorder() throws Exception {
        HomeActivity home = home();
        // Set before tapping start; the steps below expect the start popup and then the recorder.
        AccountSettings.setDontShowTutorial(true);
        home.findViewById(R.id.fragment_main_home_start_btn).performClick();
        // Lets the popup show before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog popup = ShadowDialog.getLatestDialog();
        ((RowEditText) popup.findViewById(R.id.dialog_start_golf_session_name)).setValue("Practice");
        popup.findViewById(R.id.dialog_start_golf_session_start).performClick();
        // The cast throws ClassCastException if the activity returned is not a RecorderActivity.
        return (RecorderActivity) next(home);
    }

    /**
     * Builds on recorder(), so each call repeats the whole path from Home.
     */
    static ClubManagementActivity clubManagement() throws Exception {
        RecorderActivity recorder = recorder();
        recorder.findViewById(R.id.view_recording_nd_manage_clubs_btn).performClick();
        return (ClubManagementActivity) next(recorder);
    }

    /**
     * Idles first so the list reflects the latest data. The inner list id is looked up inside the
     * column, because an activity-wide lookup would match whichever column comes first.
     */
    static RecyclerView column(Activity activity, int columnId) {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.findViewById(columnId).findViewById(R.id.item_edit_club_column_list);
    }

    /**
     * Collects the name text of each attached row in display order; rows not attached as children
     * are left out.
     */
    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.item_edit_club_name_tv)).getText().toString());
        }
        return names;
    }

    /**
     * If the name is absent, indexOf gives -1 and getChildAt(-1) returns null, so the caller's
     * next findViewById throws.
     */
    static View row(RecyclerView list, String name) {
        return list.getChildAt(names(list).indexOf(name));
    }

    /**
     * Idles so a dialog opened by a click is shown, then returns the most recent dialog
     * Robolectric recorded.
     */
    static Dialog shownDialog() {
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog();
    }

    static Club selectedInList(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.club_management_activity_club_list);
        return ((ClubListAdapter) list.getAdapter()).getSelectedClub();
    }

    static User user() throws Exception {
        return UserManager.getUserById(AccountSettings.getLoggedPlayerId());
    }

    /**
     * Scans the stored clubs of one type for an exact name match and returns the first match, or
     * null if there is none.
     */
    static Club stored(ClubTypeEnum type, String name) throws Exception {
        for (Club club : ClubManager.getAllClubsByTypeForUser(user(), type)) {
            if (club.getName().equals(name)) {
                return club;
            }
        }
        return null;
    }
}
