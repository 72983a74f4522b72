/*
 * Shows a month calendar that marks days having records, plus a list of the selected day's
 * sessions that a search box can filter. onViewCreated wires up the calendar, adapter, list and
 * text watcher. Day clicks and month scrolls come back through CompactCalendarViewListener, and
 * typing comes through TextWatcher, debounced by a Timer. Both list builders replace the contents
 * of items, the list the HomeCalendarAdapter was given, and then notify the adapter on the UI
 * thread. Taps and deletes from the list arrive through OnSessionSelected and are forwarded to the
 * host, which must implement CalendarFragmentInterface.
 */
package com.cytevia.mevo.views.activities.home.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cytevia.mevo.R;
import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.utils.DateUtils;
import com.cytevia.mevo.views.activities.home.adapters.HomeCalendarAdapter;
import com.cytevia.mevo.views.activities.home.listeners.OnSessionSelected;
import com.cytevia.mevo.views.activities.home.models.ListItem;
import com.cytevia.mevo.views.activities.home.models.SessionSummary;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.Session;
import com.github.sundeepk.compactcalendarview.CompactCalendarView;
import com.github.sundeepk.compactcalendarview.domain.Event;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class CalendarFragment extends Fragment implements CompactCalendarView.CompactCalendarViewListener, OnSessionSelected, TextWatcher {

    @BindView(R.id.fragment_home_calendar_month_tv)
    TextView monthTv;

    @BindView(R.id.fragment_home_calendar_view)
    CompactCalendarView calendarView;

    @BindView(R.id.fragment_home_calendar_search_et)
    EditText searchEt;

    @BindView(R.id.fragment_home_calendar_list)
    RecyclerView listRv;

    private HomeCalendarAdapter adapter;
    private ArrayList<ListItem> items;
    private Date selectedDate;
    /**
     * Set in onAttach only when the host implements CalendarFragmentInterface; the list callbacks
     * at the end of the class rely on it.
     */
    private CalendarFragment.CalendarFragmentInterface listener;

    /**
     * Replaced on every keystroke and set to null in onDestroyView, after which text changes
     * schedule nothing.
     */
    private Timer timer;
    private final long DELAY_FOR_SENTENCE_TYPING = 500;

    private int colorOne = Color.argb(0xFF, 0xA9, 0x44, 0x41);

    public interface CalendarFragmentInterface {
        void onSessionDelete(Session session);
        void onSessionSelectedFromCalendarList(long sessionId);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof CalendarFragment.CalendarFragmentInterface) {
            listener = (CalendarFragment.CalendarFragmentInterface) context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_home_calendar, container, false);
        // Binding here, before onViewCreated runs, is what makes the annotated view fields usable
        // there.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //set up first month strings
        calendarView.setCurrentDate(new Date(System.currentTimeMillis()));
        calendarView.setUseThreeLetterAbbreviation(true);
        monthTv.setText(DateUtils.homeDateFormat.format(new Date(System.currentTimeMillis())));

        //set up month change listener
        calendarView.setListener(this);

        // Marks the current month first; later months are marked as the user scrolls to them.
        loadDataOnCalendar(new Date(System.currentTimeMillis()));

        selectedDate = new Date(System.currentTimeMillis());
        items = new ArrayList<>();
        // The adapter keeps this same list object, so setupCurrentDay must run after this line and
        // items must never be reassigned.
        adapter = new HomeCalendarAdapter(getContext(), items, this);

        //show data for current day
        setupCurrentDay();

        //set up the recycler view
        listRv.setLayoutManager(new LinearLayoutManager(getContext()));
        listRv.setItemAnimator(new DefaultItemAnimator());
        listRv.setHasFixedSize(true);
        listRv.setAdapter(adapter);

        searchEt.addTextChangedListener(this);
        timer = new Timer();
    }

    /**
     * Adds one marker per day number returned for the month of date. Each day is placed by copying
     * the month start and setting DAY_OF_MONTH, so day 14 becomes the 14th at the month start's
     * time of day. Any event already at that instant is removed first, so revisiting a month does
     * not stack duplicates. On SQLException, no further markers are added.
     */
    private void loadDataOnCalendar(Date date) {
        final Date monthStart = DateUtils.getStartEndOfMonth(date).first;
        try {
            for (int day : RecordManager.getDaysWithRecordsBetweenDates(UserManager.getUserById(AccountSettings.getLoggedPlayerId()), monthStart, DateUtils.getStartEndOfMonth(date).second)) {
                final Calendar calendar = Calendar.getInstance();
                calendar.setTime(monthStart);
                calendar.set(Calendar.DAY_OF_MONTH, day);
                calendarView.removeEvents(calendar.getTimeInMillis());
                calendarView.addEvent(new Event(colorOne, calendar.getTimeInMillis()));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Rebuilds items for the selected day. The list begins with a summary wrapping a
     * DisplaySession created from the current time, followed by one SessionSummary per session
     * within the day's bounds. If the query fails, only that first entry remains. The list is
     * changed on the calling thread and only the notify is posted, so callers should be on the UI
     * thread.
     */
    private void setupCurrentDay() {
        final ArrayList<SessionSummary> summaries = new ArrayList<>();
        final Date startDate = DateUtils.getStartEndOfDay(selectedDate).first;
        final Date endDate = DateUtils.getStartEndOfDay(selectedDate).second;

        try {
            final List<SessionManager.DisplaySession> sessions = SessionManager.getSessionsFromDaysForDisplay(UserManager.getUserById(AccountSettings.getLoggedPlayerId()), startDate, endDate);
            for (SessionManager.DisplaySession session : sessions) {
                summaries.add(new SessionSummary(session, startDate, endDate));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        items.clear();
        final SessionSummary sessionSummaryForSelectedDay = new SessionSummary(new SessionManager.DisplaySession(new Date(System.currentTimeMillis())), startDate, endDate);
        items.add(sessionSummaryForSelectedDay);
        items.addAll(summaries);

        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> adapter.notifyDataSetChanged());
        }
    }

    /**
     * Same rebuild, restricted to sessions matching sentence. It is called from the Timer thread,
     * so the query runs there, while clearing and refilling items is posted to the UI thread
     * together with the notify. This keeps the adapter from seeing a half-built list.
     */
    private void setupCurrentDayWithSentence(final String sentence) {
        final ArrayList<SessionSummary> summaries = new ArrayList<>();
        final Date startDate = DateUtils.getStartEndOfDay(selectedDate).first;
        final Date endDate = DateUtils.getStartEndOfDay(selectedDate).second;

        try {
            for (SessionManager.DisplaySession session : SessionManager.getSessionsFromDaysForDisplayWithSentence(UserManager.getUserById(AccountSettings.getLoggedPlayerId()), startDate, endDate, sentence)) {
                summaries.add(new SessionSummary(session, startDate, endDate));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        final SessionSummary sessionSummaryForSelectedDay = new SessionSummary(new SessionManager.DisplaySession(new Date(System.currentTimeMillis())), startDate, endDate);

        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().runOnUiThread(() -> {
                items.clear();
                items.add(sessionSummaryForSelectedDay);
                items.addAll(summaries);
                adapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * Compares the start of each day, so clicking 9:00 and then 17:00 on the same date counts as
     * the same day and nothing is reloaded.
     */
    @Override
    public void onDayClick(Date dateClicked) {
        //avoid refresh for the same day
        if (DateUtils.getStartEndOfDay(dateClicked).first.equals(DateUtils.getStartEndOfDay(selectedDate).first)) {
            return;
        }
        selectedDate = dateClicked;
        setupCurrentDay();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onMonthScroll(Date firstDayOfNewMonth) {
        monthTv.setText(DateUtils.homeDateFormat.format(firstDayOfNewMonth));
        loadDataOnCalendar(firstDayOfNewMonth);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Each change cancels the previous Timer, dropping its pending task, and schedules a fresh
     * one. A search for the text therefore runs only once input has paused for
     * DELAY_FOR_SENTENCE_TYPING. A cancelled Timer cannot schedule again, hence the new instance.
     */
    @Override
    public void onTextChanged(final CharSequence s, int start, int before, int count) {
        if (timer != null) {
            timer.cancel();
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Reads s when the task fires, after the pause, and runs the query on this
                    // timer thread.
                    setupCurrentDayWithSentence(s.toString());

                    if (getActivity() != null && !getActivity().isFinishing()) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                adapter.notifyDataSetChanged();
                            }
                        });
                    }
                }
            }, DELAY_FOR_SENTENCE_TYPING);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void onDestroyView() {
        // Stops any pending search so it cannot touch views or the adapter after the view is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSessionSelected(long sessionId) {
        listener.onSessionSelectedFromCalendarList(sessionId);
    }

    @Override
    public void onSessionDelete(SessionManager.DisplaySession session) {
        // The host interface takes a Session, so the full record is loaded by id first. If that
        // lookup fails, the host is not told, but the list is still rebuilt.
        try {
            listener.onSessionDelete(SessionManager.getSessionById(session.getSessionId()));
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Refreshes with the same filter the list is showing; empty search text means all of the
        // day's sessions.
        if (TextUtils.isEmpty(searchEt.getText().toString())) {
            setupCurrentDay();
        } else {
            setupCurrentDayWithSentence(searchEt.getText().toString());
        }
    }
}
