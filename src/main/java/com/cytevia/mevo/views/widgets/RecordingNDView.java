/*
 * Fills one RecyclerView from the session type and the listener. setSessionType and updateTableUI
 * rebuild the rows and mark the selected one. A row click, wired in the constructor, moves the
 * mark, may store the choice and reports the row to the listener. The clubs and types lists are
 * shared with the two adapters and read by position on click, so rows and positions stay in step.
 * Filter mode is decided by the listener's type each time, so a listener set after setSessionType
 * changes the rows only at the next updateTableUI.
 */
package com.cytevia.mevo.views.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cytevia.loggerfs.logger.LoggerFS;
import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.settings.enums.PitchingTypeAppEnum;
import com.cytevia.mevo.utils.ClubHelper;
import com.cytevia.mevo.utils.CurrentSessionManager;
import com.cytevia.mevo.views.activities.history.interfaces.TableReadyInterface;
import com.cytevia.mevo.views.lists.adapters.BaseballTypeAdapter;
import com.cytevia.mevo.views.lists.adapters.ClubListAdapter;
import com.cytevia.mevobusinesslogiclayer.managers.ClubManager;
import com.cytevia.mevobusinesslogiclayer.models.Club;
import com.cytevia.mevobusinesslogiclayer.models.enums.SessionType;
import com.cytevia.mevobusinesslogiclayer.models.enums.HitTypeEnum;
import com.squareup.otto.Bus;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * The right-hand drawer of the recorder and the shot table: a list of clubs (golf) or of pitch or
 * hit types (baseball), chosen by setSessionType. In the recorder a tap selects the club or pitch
 * type used for the next shots (stored in AccountSettings); a golf recorder also offers club
 * management. Under a table (a listener that is a TableReadyInterface) the list is a filter: it
 * starts with an "all" row and lists only the clubs the session's shots use.
 */
public class RecordingNDView extends LinearLayout {

    /**
     * Callbacks for a tapped row; in filter mode the position counts the "all" row at 0.
     */
    public interface RecordingNDViewInterface {
        void currentSelectedClub(Club club, int position);

        void selectedBaseballType(SessionType sessionType, String selectedType, int position);

        void showClubManagement();
    }

    /**
     * Row data given to the adapters at construction and read by position in onRowClick and the
     * selection search.
     */
    private final List<Club> clubs = new ArrayList<>();
    private final List<String> types = new ArrayList<>();
    private final ClubListAdapter clubAdapter;
    private final BaseballTypeAdapter typeAdapter;
    private RecyclerView list;
    private Button manageClubsBtn;
    private RecordingNDViewInterface listener;
    private Bus bus;
    private SessionType sessionType;
    /**
     * Row picked in filter mode, kept across reloads; 0 is the "all" row.
     */
    private int selectedFilterRow = 0;

    public RecordingNDView(Context context) {
        this(context, null);
    }

    public RecordingNDView(Context context, AttributeSet attrs) {
        super(context, attrs);
        clubAdapter = new ClubListAdapter(clubs, context);
        typeAdapter = new BaseballTypeAdapter(types, context);
        LayoutInflater.from(context).inflate(R.layout.view_recording_nd, this);
        list = findViewById(R.id.view_recording_nd_list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // The position is read at click time, so a recycled row view reports the row it
                // now shows; detaching clears the listener.
                view.setOnClickListener(row -> onRowClick(list.getChildAdapterPosition(row)));
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });
        manageClubsBtn = findViewById(R.id.view_recording_nd_manage_clubs_btn);
        // The button is visible only for a golf recorder, so only that mode reaches
        // showClubManagement.
        manageClubsBtn.setOnClickListener(view -> listener.showClubManagement());
    }

    /**
     * The recorder's club choice is posted here as a ClearGridValuesMessage, as a club chosen on the
     * watch is.
     */
    public void setBus(Bus bus) {
        this.bus = bus;
    }

    public void setListener(RecordingNDViewInterface listener) {
        this.listener = listener;
    }

    public void setSessionType(SessionType sessionType) {
        this.sessionType = sessionType;
        updateTableUI();
    }

    private boolean isTableFilter() {
        // A listener that implements TableReadyInterface makes the view a filter; with any other
        // listener or none it acts as the recorder's list.
        return listener instanceof TableReadyInterface;
    }

    /**
     * Reloads the rows, e.g. after shots were edited or deleted, which changes the table's clubs.
     * The recorder highlights the stored club or pitch type; a filter keeps its row while it exists.
     */
    public void updateTableUI() {
        if (sessionType == null) {
            // Nothing is shown until a session type is set.
            return;
        }
        boolean filter = isTableFilter();
        // The filter starts from its remembered row; the recorder starts at 0 and looks up its
        // stored choice below.
        int selected = filter ? selectedFilterRow : 0;
        manageClubsBtn.setVisibility(sessionType == SessionType.Golf && !filter ? VISIBLE : GONE);
        if (sessionType == SessionType.Golf) {
            List<Club> rows = new ArrayList<>();
            try {
                if (filter) {
                    Club allClubs = new Club();
                    allClubs.setName(getContext().getString(R.string.all_clubs));
                    rows.add(allClubs);
                    // The "all" row is a bare club with only a name, so it sits at position 0 and
                    // the session's clubs follow from 1.
                    rows.addAll(ClubManager.getAllUsedClubsFromSession(CurrentSessionManager.getCurrentSession()));
                } else {
                    rows.addAll(ClubManager.getOrderClubsForUser(CurrentSessionManager.getCurrentLoggedUser()));
                }
            } catch (SQLException e) {
                // On a database error the rows gathered so far are shown, for example just the
                // "all" row.
                LoggerFS.mainLogger().exception(RecordingNDView.class.getSimpleName(), e);
            }
            clubAdapter.updateData(rows);
            // Only the recorder searches, because !filter stops the loop at once in a filter. A
            // stored id not in the list leaves row 0, and with repeated ids the last match wins.
            for (int i = 0; i < clubs.size() && !filter; i++) {
                if (clubs.get(i).getId() == AccountSettings.getCurrentSelectedClub()) {
                    selected = i;
                }
            }
            list.setAdapter(clubAdapter);
            // Clamped to the rows: a remembered filter row 5 with three used clubs left (four
            // rows) becomes 3, and an empty list gives 0.
            clubAdapter.setIdOfSelectedClub(Math.max(0, Math.min(selected, clubs.size() - 1)));
        } else {
            types.clear();
            if (filter) {
                types.add(getContext().getString(sessionType == SessionType.Pitching ? R.string.all_pitch_types : R.string.all_hit_types));
            }
            if (sessionType == SessionType.Pitching) {
                for (PitchingTypeAppEnum type : PitchingTypeAppEnum.values()) {
                    types.add(type.name());
                }
                if (!filter) {
                    // The recorder's pitch rows are exactly the enum values in order, so the
                    // ordinal is the row; hit types start at row 0.
                    selected = AccountSettings.getCurrentSelectedPitchingType().ordinal();
                }
            } else {
                for (HitTypeEnum type : HitTypeEnum.values()) {
                    types.add(getContext().getString(type.getStringRes()));
                }
            }
            list.setAdapter(typeAdapter);
            // Capped at the last row in case a remembered filter row is past the end.
            typeAdapter.setIdOfSelectedElement(Math.min(selected, types.size() - 1));
        }
    }

    private void onRowClick(int position) {
        // NO_POSITION comes from a row that is being removed or not yet laid out. Without a
        // listener the click is dropped, stored choice included.
        if (position == RecyclerView.NO_POSITION || listener == null) {
            return;
        }
        if (isTableFilter()) {
            // Remembered so a reload keeps the filter on this row.
            selectedFilterRow = position;
        }
        if (sessionType == SessionType.Golf) {
            Club club = clubs.get(position);
            clubAdapter.setIdOfSelectedClub(position);
            if (!isTableFilter()) {
                // The recorder stores the club and its extended type, then posts
                // ClearGridValuesMessage when a bus is set.
                AccountSettings.setCurrentSelectedClub(club.getId());
                AccountSettings.setCurrentExtendedClubType(ClubHelper.translateExtendedClubType(club.getExtendedClubTypeEnum()));
                if (bus != null) {
                    bus.post(new GridView.ClearGridValuesMessage());
                }
            }
            // In the filter the "all" row reaches the listener as the bare club at position 0.
            listener.currentSelectedClub(club, position);
        } else {
            typeAdapter.setIdOfSelectedElement(position);
            if (!isTableFilter() && sessionType == SessionType.Pitching) {
                // Indexing the enum by position holds because recorder pitch rows follow the enum
                // order; hit types are not stored.
                AccountSettings.setCurrentSelectedPitchingType(PitchingTypeAppEnum.values()[position]);
            }
            // The listener gets the row's label: the enum name for pitches, the localized text for
            // hits, or the "all" text at row 0 in the filter.
            listener.selectedBaseballType(sessionType, types.get(position), position);
        }
    }
}
