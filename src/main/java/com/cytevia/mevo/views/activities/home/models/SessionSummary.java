package com.cytevia.mevo.views.activities.home.models;

import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;

import java.util.Date;

/**
 * One session row of the home lists: the session as shown and the day (start and end) it was
 * listed under. A row made from a bare DisplaySession(date) serves as a day header.
 */
public class SessionSummary implements ListItem {
    private final SessionManager.DisplaySession session;
    private final Date startDate;
    private final Date endDate;

    public SessionSummary(SessionManager.DisplaySession session, Date startDate, Date endDate) {
        this.session = session;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public SessionManager.DisplaySession getSession() {
        return session;
    }

    public Date getStartDate() {
        return startDate;
    }
}
