package app.settings.guide;

import androidx.core.app.NotificationCompat;

import kotlin.jvm.functions.Function1;

/**
 * What a running guide keeps beside the guidance itself: the service worker that holds the global
 * service (and its notification) while a guide is on, and the handler that a connected car session
 * puts in place to extend that notification for the car screen.
 */
public class GuideSettings {

    /** Added to the worker registry when a guide starts and removed when it stops (GuidanceManager). */
    public static final NavigationWorker NAVIGATION_WORKER = new NavigationWorker();

    /**
     * Set by the car session while it shows the guide, cleared when the session ends. After a change
     * the worker is flagged cancelled, so the global service builds its notification anew.
     */
    public static volatile Function1<NotificationCompat.Builder, ?> carHandler;

    protected GuideSettings() {
    }
}
