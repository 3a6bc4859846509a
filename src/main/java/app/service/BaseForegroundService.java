/*
 * Gives app services a shared lifecycle: onCreate and each onStartCommand run initialize, which
 * may create a wake-lock holder and promotes the service to foreground with a notification built
 * by the subclass. Subclasses supply the service ID, used as the notification ID too, plus the
 * enabled check, start handling and cleanup. Start and stop are announced on the default EventBus
 * with the service ID. A failed foreground promotion is recorded and, unless the system refused
 * it, retried with a minimal placeholder notification; a system foreground timeout stops the
 * service.
 */
package app.service;

import app.ads.AppHelpers;

import android.app.Notification;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import androidx.lifecycle.LifecycleService;

import com.dradenia.kmp.logger.ILogger;
import com.dradenia.kmp.logger.LogCategory;
import com.dradenia.kmp.logger.Logger;
import com.dradenia.kmp.logger.LoggerDefault;
import com.dradenia.locus.basic.geocaching.offlinizer.GcOfflinizerService;
import app.report.CrashReporter;

import app.adapters.ServiceErrorUtils;

import app.camera4.CameraUtils;

import org.greenrobot.eventbus.EventBus;

import app.events3.IntHolder;
import app.events3.RequestCode;

import app.feedback.NotificationHelper;

import app.geocaching2.GeocachingUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;




import sh.AndroidVersion;

import v1.HashUtils;


/**
 * Base class for services that run in foreground with a notification.
 *
 */
public abstract class BaseForegroundService extends LifecycleService {

    public static final int DEFAULT_VALUE;

    static {
        DEFAULT_VALUE = 0;
    }

    /**
     * Returned from onBind so local clients reach this service instance through the binder's
     * field.
     */
    public final LocalBinder binder = new LocalBinder(this);
    /**
     * Builder kept across calls: created once in initialize for foreground services and built
     * again by refreshNotification and every promotion.
     */
    public NotificationCompat.Builder notification;
    /**
     * Set only in onCreate after initialization succeeds and the service is enabled;
     * onStartCommand stops the service while it is false.
     */
    public boolean started;
    /**
     * Created lazily by initialize for services that need a wake lock and used again in onDestroy;
     * stays null otherwise.
     */
    public WakeLockHolder customService;

    // abstract methods

    /**
     * Get ID of this service.
     * @return ID of this service.
     */
    public abstract int getServiceId();

    /**
     * Check whether this service can start, considering current states.
     * @return {@code true} if this service can start, {@code false} otherwise.
     */
    public abstract boolean isServiceEnabled();

    /**
     * Handle command to start service. This method is called after we're sure
     * service can start.
     *
     * @param intent intent.
     * @return Returns service start command.
     */
    public abstract int handleStartIntent(Intent intent);

    /**
     * Release all instances and services that can be released.
     */
    public abstract void releaseResources();

    /**
     * Check whether this service should run in foreground.
     */
    public abstract boolean requiresForeground();

    // instance methods

    public void applyNotificationSettings(NotificationCompat.Builder notification) {
        // do nothing here
    }

    public NotificationCompat.Builder createNotification() {
        int serviceId = getServiceId();
        return NotificationHelper.createNotification(NotificationHelper.INSTANCE, this, serviceId, "channel_services", null, null, null, 0, 504);
    }

    /**
     * Reapplies subclass settings and reposts under the service ID, replacing the shown
     * notification; does nothing before a builder exists or when notifications are disabled for
     * the app.
     */
    public final void refreshNotification() {
        NotificationCompat.Builder notification = this.notification;
        if (notification != null) {
            this.applyNotificationSettings(notification);
            NotificationManagerCompat notifier = NotificationManagerCompat.from(this);
            if (notifier.areNotificationsEnabled()) {
                notifier.notify(null, this.getServiceId(), notification.build());
            }
        }
    }

    // stops the service when the system reports a foreground service timeout
    public final void handleForegroundTimeout(int startId, int fgsType) {
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 5) {
            ILogger logger = Logger.customLogger;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .logW(Logger.createTag(category, null),
                            HashUtils.concatInt(this.getServiceId(), ", stopping",
                                    HashUtils.formatIntPair(startId, fgsType, "handleForegroundTimeout(startId: ", ", fgsType: ", "), serviceId: ")),
                            null);
        }
        // The service is stopped before reporting, and reporter errors are swallowed, so a failing
        // crash reporter cannot keep it running.
        this.stopSelf();
        try {
            CrashReporter.get()
                    .log("handleForegroundTimeout(), serviceId: " + this.getServiceId()
                            + ", fgsType: " + fgsType);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns false only when foreground promotion throws. It runs on every create and start
     * command, so the holder and builder are created only when missing.
     */
    public final boolean initialize() {
        ILogger defaultLogger = LoggerDefault.INSTANCE;
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 5) {
            ILogger logger = Logger.customLogger;
            (logger == null ? defaultLogger : logger)
                    .logW(Logger.createTag(category, null),
                            CameraUtils.joinInts(this.hashCode(), this.getServiceId(), "initialize(), id: ", ", serviceId: "),
                            null);
        }

        AppHelpers.checkInitialization(this);

        // With no builder yet, any notification left under this service ID is cancelled before a
        // new one is posted.
        if (this.notification == null) {
            NotificationHelper.cancelNotification(this, this.getServiceId());
        }

        if (this.needsWakeLock() && this.customService == null) {
            this.customService = new WakeLockHolder("CustomService");
            WakeLockHolder customService = this.customService;
            customService.R();
        }

        try {
            // Services not needing foreground skip promotion and still report success.
            if (this.requiresForeground()) {
                NotificationCompat.Builder notification = this.notification;
                if (notification == null) {
                    notification = this.createNotification();
                    this.notification = notification;
                }

                // Subclass settings are applied on each promotion, so a repeated start command
                // shows current content.
                this.applyNotificationSettings(notification);
                Notification androidNotification = notification.build();
                this.startForeground(this.getServiceId(), androidNotification);
            }

            return true;
        } catch (Exception e) {
            LogCategory failureCategory = LogCategory.CORE;
            if (failureCategory.minLevel.priority <= 5) {
                ILogger logger = Logger.customLogger;
                (logger != null ? logger : defaultLogger)
                        .logW(Logger.createTag(failureCategory, null),
                                "handleForegroundStartFailure(), foreground promotion failed, serviceId: " + this.getServiceId(), e);
            }

            // A refusal by the system, on versions that report the reason, is only counted as an
            // analytics event with no retry; the method still returns false, so the caller stops
            // the service.
            if (AndroidVersion.supportsFgsReason && ServiceErrorUtils.isForegroundStartRefused(e)) {
                try {
                    int serviceId = this.getServiceId();

                    Bundle bundle = new Bundle();
                    bundle.putString("item_id", String.valueOf(serviceId));
                    bundle.putString("value", "foregroundStartRefused");
                    GeocachingUtils.logAnalyticsEvent("lco_service", bundle);
                } catch (Throwable ignored) {
                }
            } else {
                try {
                    CrashReporter.get().report(e, () -> "foreground start failed, serviceId: " + this.getServiceId());
                } catch (Throwable ignored) {
                }

                try {
                    // Retries with a bare ongoing notification so startForeground is still called
                    // for this ID; failures here are swallowed and the method still returns false.
                    NotificationCompat.Builder notif = new NotificationCompat.Builder(this, "channel_services");
                    notif.setSmallIcon(android.R.drawable.stat_notify_sync);
                    notif.setContentText("");
                    notif.setOngoing(true);
                    Notification androidNotification = notif.build();
                    this.startForeground(this.getServiceId(), androidNotification);
                } catch (Throwable ignored) {
                }
            }

            return false;
        }
    }

    public boolean needsWakeLock() {
        // Only GcOfflinizerService instances report true here; subclasses may override it.
        return this instanceof GcOfflinizerService;
    }

    // public methods

    @Override
    public IBinder onBind(Intent intent) {
        super.onBind(intent);
        // The same binder is returned for every intent.
        return this.binder;
    }

    @Override
    public void onCreate() {
        LogCategory category = LogCategory.CORE;
        if (category.minLevel.priority <= 5) {
            ILogger logger = Logger.customLogger;
            (logger == null ? LoggerDefault.INSTANCE : logger)
                    .logW(Logger.createTag(category, null),
                            CameraUtils.joinInts(this.hashCode(), this.getServiceId(), "onCreate(), id: ", ", serviceId: "),
                            null);
        }
        super.onCreate();

        // A failed initialize or a disabled service stops without setting started, which makes
        // later start commands stop it too.
        if (!initialize()) {
            this.stopSelf();
        } else if (!this.isServiceEnabled()) {
            this.stopSelf();
        } else {
            this.started = true;
            EventBus.getDefault().post(new IntHolder(this.getServiceId()));
        }
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        if (!this.initialize()) {
            this.stopSelf();
            // 2 is Service.START_NOT_STICKY, so the system does not recreate a service stopped
            // here.
            return 2;
        } else if (!this.started) {
            this.stopSelf();
            return 2;
        } else
            return this.handleStartIntent(intent);
    }

    @Override
    public final void onDestroy() {
        // first release all possible resources
        this.releaseResources();

        // stop foreground
        this.stopForeground(STOP_FOREGROUND_REMOVE);
        // Cancels any notification still posted under the service ID.
        NotificationHelper.cancelNotification(this, this.getServiceId());

        // send event about end of the service
        super.onDestroy();
        // The stop event is posted even when the service never reached the started state.
        EventBus.getDefault().post(new RequestCode(this.getServiceId()));

        // wake unlock if needed
        if (this.needsWakeLock()) {
            WakeLockHolder customService = this.customService;
            // Calls W on the holder created in initialize; skipped when no holder was made.
            if (customService != null) customService.W();
        }
    }

    @Override
    public final void onTimeout(int startId, int fgsType) {
        handleForegroundTimeout(startId, fgsType);
    }

    @Override
    public final void onTimeout(int startId) {
        // The overload without a type passes -1 as fgsType to the shared handler.
        handleForegroundTimeout(startId, -1);
    }
}
