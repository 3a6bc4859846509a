/*
 * Turns a batch of received items into AnalyticsEvent records and, while holding the buffer's
 * lock, adds them to crashlytics.eventBuffer. A snapshot is taken and a TaskRunnable carrying it
 * is submitted through crashlytics.scope only when addEvents reports a change.
 */
package app.crashreport;

import android.util.Log;

import analytics.AnalyticsConstants;
import analytics.AnalyticsEvent;
import analytics.TaskRunnable;

import app.ads.MapSourceAdapter;
import app.locus.core.AppHelpers;
import app.support2.ObjectWrapper;
import app.ui.bridge.TrackChartHelper;

import wh0.c_2;
import wh0.d_2;
import wh0.e_2;

import java.util.ArrayList;
import java.util.List;

/**
 * Converts received assignments into stored events; when the stored list changes,
 * a task carrying the new list is handed over for processing.
 */
public final class CrashEventRecorder {

    public final TrackChartHelper crashlytics;

    public CrashEventRecorder(TrackChartHelper crashlytics) {
        super();
        this.crashlytics = crashlytics;
    }

    public final void recordEvents(d_2 events) {
        Iterable eventItems = events.a;
        // The initial capacity is the collection size when the items form a collection, and 10
        // otherwise.
        ArrayList cacheItems = new ArrayList<>(AppHelpers.collectionSizeOrDefault(eventItems, 10));
        for (e_2 evItem : (Iterable<e_2>) eventItems) {
            c_2 details = (c_2) evItem;
            // Each item is cast to c_2, and its fields go to the AnalyticsEvent constructor in the
            // order b, d, e, c, f.
            String eventId = details.b;
            String category = details.d;
            String label = details.e;
            String action = details.c;
            long timestamp = details.f;
            ObjectWrapper wrapper = AnalyticsConstants.WRAPPER;
            // Labels are stored with at most 256 characters
            if (label.length() > 256) {
                label = label.substring(0, 256);
            }
            cacheItems.add(new AnalyticsEvent(eventId, category, label, action, timestamp));
        }
        MapSourceAdapter buffer = (MapSourceAdapter) crashlytics.eventBuffer;
        // addEvents, the snapshot and the submission all run while holding the buffer's monitor,
        // so no other block synchronized on it can run between the change and the snapshot.
        synchronized (buffer) {
            if (((MapSourceAdapter) crashlytics.eventBuffer).addEvents(cacheItems)) {
                List items = ((MapSourceAdapter) crashlytics.eventBuffer).snapshot();
                ((qg0.d_2) crashlytics.scope).b.a(new TaskRunnable(
                        0,
                        crashlytics,
                        items
                ));
            }
        }
        Log.isLoggable("FirebaseCrashlytics", 3);
    }

}
