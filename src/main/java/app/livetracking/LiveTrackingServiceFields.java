package app.livetracking;

import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService;

/**
 * Reads fields of {@link LiveTrackingDradeniaService} that Kotlin code may not read directly: the
 * service's {@code dispatcher} field shares its name with the private property of the lifecycle
 * service it extends, and Kotlin refuses such field reads (KT-56386).
 */
public final class LiveTrackingServiceFields {

    private LiveTrackingServiceFields() {
    }

    /** The service's tracking manager (its {@code dispatcher} field). */
    public static LiveTrackingManager trackingManager(LiveTrackingDradeniaService service) {
        return service.dispatcher;
    }
}
