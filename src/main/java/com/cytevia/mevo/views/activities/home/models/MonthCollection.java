/*
 * Loads one month of the logged-in user's sessions as a home list entry. A constructor turns a
 * year-month string into month bounds, asks RecordManager which days inside them have records, and
 * for each day fetches display sessions from SessionManager and wraps each in a SessionSummary. A
 * non-null sentence switches both the day lookup and the per-day lookup to their filtered forms.
 * All loading happens in the constructor; afterwards the object only hands out the summaries and a
 * formatted title.
 */
package com.cytevia.mevo.views.activities.home.models;

import com.cytevia.mevo.settings.AccountSettings;
import com.cytevia.mevo.utils.DateUtils;
import com.cytevia.mevobusinesslogiclayer.managers.RecordManager;
import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;
import com.cytevia.mevobusinesslogiclayer.managers.UserManager;
import com.cytevia.mevobusinesslogiclayer.models.User;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class MonthCollection implements ListItem {
    /**
     * Ordered by the day list, then by SessionManager's order within each day; the getter returns
     * this same list object.
     */
    private ArrayList<SessionSummary> sessionSummaries;

    private String inputMonth;
    private Date startDate;
    private Date endDate;
    /**
     * Null means unfiltered; getSessionSummariesFromDay chooses its query by this test.
     */
    private String sentence;

    /**
     * Both lookups that can raise SQLException run before any summary is added, so a
     * printed-and-swallowed error leaves the list empty.
     */
    public MonthCollection(String month) {
        inputMonth = month;
        setupStartAndEndOfMonth(month);
        sessionSummaries = new ArrayList<>();

        try {
            User currentUser = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
            List<Integer> days = RecordManager.getDaysWithRecordsBetweenDates(currentUser, startDate, endDate);

            for (Integer day : days) {
                sessionSummaries.addAll(getSessionSummariesFromDay(day, currentUser));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as above, but days and sessions are filtered by sentence. The field is set before the
     * loop because getSessionSummariesFromDay reads it. An SQLException goes to the caller.
     */
    public MonthCollection(String month, String sentence) throws SQLException {
        inputMonth = month;
        this.sentence = sentence;
        setupStartAndEndOfMonth(month);
        sessionSummaries = new ArrayList<>();

        User currentUser = UserManager.getUserById(AccountSettings.getLoggedPlayerId());
        List<Integer> days = RecordManager.getDaysWithRecordsBetweenDatesWithSentence(currentUser, startDate, endDate, sentence);

        for (Integer day : days) {
            sessionSummaries.addAll(getSessionSummariesFromDay(day, currentUser));
        }
    }

    /**
     * Return collection of sessions from selected day in month.
     *
     * @param day  selected day in time
     * @param user owner of the session
     * @return collection of sessions
     */
    private List<SessionSummary> getSessionSummariesFromDay(Integer day, User user) {
        // Moves startDate's month to the given day, e.g. startDate in March and day 14 lands on 14
        // March; DateUtils then gives that day's two bounds.
        Calendar cal = Calendar.getInstance();
        cal.setTime(startDate);
        cal.set(Calendar.DAY_OF_MONTH, day);

        Date dayStart = DateUtils.getStartEndOfDay(cal.getTime()).first;
        Date dayEnd = DateUtils.getStartEndOfDay(cal.getTime()).second;

        ArrayList<SessionManager.DisplaySession> sessionsFromDaysForDisplay = new ArrayList<>();

        // The unfiltered constructor never assigns sentence, so it stays null and takes this
        // branch.
        if (sentence == null) {
            sessionsFromDaysForDisplay.addAll(SessionManager.getSessionsFromDaysForDisplay(user, dayStart, dayEnd));
        } else {
            sessionsFromDaysForDisplay.addAll(SessionManager.getSessionsFromDaysForDisplayWithSentence(user, dayStart, dayEnd, sentence));
        }

        ArrayList<SessionSummary> summaries = new ArrayList<>();
        for (SessionManager.DisplaySession session : sessionsFromDaysForDisplay) {
            summaries.add(new SessionSummary(session, dayStart, dayEnd));
        }

        return summaries;
    }

    /**
     * Create start and end date in time for current month.
     *
     * @param month year and month in string to parse
     */
    private void setupStartAndEndOfMonth(String month) {
        // Year before the first hyphen, month after it, so "…-07" gives MONTH index 6 because
        // Calendar months start at 0; text without a hyphen or with non-digits throws an uncaught
        // runtime exception.
        String[] split = month.split("-");

        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, Integer.parseInt(split[0]));
        cal.set(Calendar.MONTH, Integer.parseInt(split[1]) - 1);
        // Day 1 keeps today's day of month from rolling the lenient calendar into the next month,
        // e.g. day 31 set in a 30-day month.
        cal.set(Calendar.DAY_OF_MONTH, 1);

        startDate = DateUtils.getStartEndOfMonth(cal.getTime()).first;
        endDate = DateUtils.getStartEndOfMonth(cal.getTime()).second;
    }

    public ArrayList<SessionSummary> getSessionSummaries() {
        return sessionSummaries;
    }

    public String getMonthTitle() {
        return DateUtils.homeDateFormat.format(startDate);
    }

    @Override
    public String toString() {
        return "MonthCollection{" +
                "inputMonth='" + inputMonth + '\'' +
                ", startDate=" + getMonthTitle() +
                ", endDate=" + getMonthTitle() +
                ", records=" + sessionSummaries.size() +
                '}';
    }
}
