/*
 * Callbacks a session list uses to report a picked session id or a delete request.
 */
package com.cytevia.mevo.views.activities.home.listeners;

import com.cytevia.mevobusinesslogiclayer.managers.SessionManager;

public interface OnSessionSelected {
    void onSessionSelected(long sessionId);

    void onSessionDelete(SessionManager.DisplaySession session);
}
