package app.settings.guide;

import androidx.core.app.NotificationCompat;

import app.context.ResourceUtils;
import app.guide.GuidanceManager;
import app.location.guidance.TrackNavigator;
import app.locus.util2.LocusUtils;

import globalservice.worker.Worker;

import kotlin.jvm.functions.Function1;

import notifications.NotificationPriority;

import weltatra.android.locus.R;

/**
 * The service worker of an active guide: keeps the global service in the foreground while a guide
 * runs and shows what is guided to. The guidance itself runs in [GuidanceManager].
 */
public final class NavigationWorker extends Worker {

    /** Follows the ids of the other service workers (R.integer.service_worker_*, 1001-1004). */
    public static final int WORK_ID = 1005;

    @Override
    public CharSequence getTitle() {
        // A track navigation is "navigation guidance", any other guide is "guiding".
        boolean navigation = LocusUtils.getCache().getCurrentNavigation() != null;
        return ResourceUtils.getStringRes(navigation ? R.string.navigation_guidance : R.string.guiding);
    }

    @Override
    public String getSubText() {
        // The name of the guided track or point; empty before the guide has one.
        String name = LocusUtils.getCache().guideName;
        return name == null ? "" : name;
    }

    @Override
    public void onStart() {
        // A new guide gets a new notification, not the one of a guide before it.
        cancelled = true;
        progress = 0;
    }

    @Override
    public void onFinish() {
        // The notification goes with the worker; nothing of this guide is kept for the next one.
        progress = 0;
        cancelled = true;
    }

    @Override
    public int getWorkId() {
        return WORK_ID;
    }

    @Override
    public int getIconRes() {
        return R.drawable.ic_guide_on;
    }

    @Override
    public NotificationPriority getPriority() {
        // A running guide is what the service is about, above the other (low) workers.
        return NotificationPriority.HIGH;
    }

    @Override
    public void fillNotification(NotificationCompat.Builder builder) {
        super.fillNotification(builder);
        TrackNavigator navigator = LocusUtils.getCache().getCurrentNavigation();
        if (navigator != null && navigator.selectedPointText != null) {
            builder.setContentText(navigator.selectedPointText);
        }
        // A connected car session shows the same notification on the car screen.
        Function1<NotificationCompat.Builder, ?> carHandler = GuideSettings.carHandler;
        if (carHandler != null) {
            carHandler.invoke(builder);
        }
    }
}
