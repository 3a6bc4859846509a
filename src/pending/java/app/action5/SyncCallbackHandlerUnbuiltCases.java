package app.action5;

import analytics.AnalyticsTracker;

import app.events.EventHandle;
import app.geo.BoundingBox3;
import app.geo.BoxListener;

/**
 * Members of the first commit's SyncCallbackHandler for interfaces that nothing in this program
 * declares or calls through (EventHandle, analytics.AnalyticsTracker as a type, BoxListener) and
 * callbacks of no declared interface. SyncCallbackHandler is built as an okhttp Callback
 * (PoiRepository), a posted event (ConfirmUserCoroutine) and a TrackCallback; these stay out of
 * the build, lines unchanged.
 */
final class SyncCallbackHandlerUnbuiltCases
        implements EventHandle, AnalyticsTracker, BoxListener {

    @Override
    public void dispose() {}

    @Override
    public void clear(BoundingBox3 summary) {
        summary.a = null;
    }

    @Override
    public void onTrackSelected(long id, String name) {}

    @Override
    public void onResult(int roomId, Object password) {}

    /**
     * Returns no tag.
     */
    @Override
    public String getTag() { return null; }

}
