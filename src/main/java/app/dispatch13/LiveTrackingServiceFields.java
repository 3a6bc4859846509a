package app.dispatch13;

import app.livetracking.LiveTrackingManager;
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService;

/**
 * Reads LiveTrackingDradeniaService's {@code dispatcher} field for Kotlin callers: the Java field
 * clashes with the {@code dispatcher} property that the service inherits, so Kotlin can't name it.
 */
final class LiveTrackingServiceFields {

    private LiveTrackingServiceFields() {
    }

    /** The service's live-tracking manager (its chat and payload dispatcher). */
    static LiveTrackingManager manager(LiveTrackingDradeniaService service) {
        return service.dispatcher;
    }
}
