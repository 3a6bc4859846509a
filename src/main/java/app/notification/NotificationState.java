package app.notification;

import globalservice.worker.Worker;

/**
 * The guide's notification as the car session observer releases it: [carHandler] (inherited) is
 * the car screen's extender of the notification of [worker].
 */
public final class NotificationState extends app.settings.guide.GuideSettings {

    /** The worker whose notification the car handler extends. */
    public static final Worker worker = app.settings.guide.GuideSettings.NAVIGATION_WORKER;

    private NotificationState() {
    }
}
