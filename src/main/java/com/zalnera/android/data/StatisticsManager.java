/*
 * Front for play statistics. onEvent turns a play event id into an analytics event counted through
 * Account.onEvent, and sendReport passes reports to the shared ReportSender. Event counting is
 * static and uses the running application as its context, so it needs no instance.
 */
package com.zalnera.android.data;

import android.app.ActivityThread;
import android.content.Context;

import com.zalnera.android.data.account.Account;
import com.zalnera.android.data.model.PlaySession;
import com.zalnera.android.data.report.Report;

/**
 * The play statistics: events of a play session, counted with the analytics events
 * ("play_event_ID", labelled "failed" for a failed session), and reports sent to the statistics
 * server.
 */
public class StatisticsManager {
    private static StatisticsManager instance;

    private final Context context;

    private StatisticsManager(Context context) {
        // Keeps the application context, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static synchronized StatisticsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatisticsManager(context);
        }
        return instance;
    }

    /** Counts the session's event, in the running application's event counts. */
    public static void onEvent(int eventId, PlaySession session) {
        // Event 3 of a failed session counts both "play_event_3" and "play_event_3:failed"; a null
        // or successful session counts only "play_event_3".
        Account.onEvent(ActivityThread.currentApplication(), "play_event_" + eventId,
                session != null && session.isFailed() ? "failed" : null);
    }

    public void sendReport(Report report) {
        ReportSender.getInstance(context).send(report);
    }
}
