package services;

import android.content.Intent;

import androidx.core.app.NotificationCompat;

import app.service.BaseForegroundService;

import notification.NotificationBuilder;

/**
 * A foreground service written against the service hooks by name: it is created
 * ({@link #onServiceCreated}), handles its start commands ({@link #handleCommand}), keeps one
 * notification ({@link #createNotification}, {@link #onUpdateNotification},
 * {@link #notifyNotificationChanged}) and is destroyed ({@link #onServiceDestroyed}). The life
 * cycle itself (start in foreground, wake lock, the events about start and end) is that of
 * {@link BaseForegroundService}; this class maps its hooks onto it.
 */
public abstract class BaseService extends BaseForegroundService {

    /**
     * Builder of the shown notification, set once the notification is created.
     */
    public NotificationBuilder notificationBuilder;

    /**
     * The service's notification; its id is {@link #getNotificationId()}.
     */
    @Override
    public abstract NotificationBuilder createNotification();

    /**
     * Called once the service is created and in foreground; false stops the service at once.
     */
    public abstract boolean onServiceCreated();

    /**
     * Called when the service is being destroyed, before its notification is removed.
     */
    public abstract void onServiceDestroyed();

    /**
     * Id of the service's notification, also the id of the service.
     */
    public abstract int getNotificationId();

    /**
     * Whether the service runs in foreground.
     */
    public abstract boolean isForegroundService();

    /**
     * Handles a start command; returns the start mode (for example Service.START_NOT_STICKY).
     */
    public abstract int handleCommand(Intent intent);

    /**
     * Whether the notification stays while the service runs (it can't be swiped away).
     */
    public abstract boolean isNotificationPersistent();

    /**
     * Brings the notification's content up to date before it is shown again.
     */
    public abstract void onUpdateNotification(NotificationBuilder builder);

    /**
     * Shows the notification again with its current content.
     */
    public final void notifyNotificationChanged() {
        refreshNotification();
    }

    @Override
    public final int getServiceId() {
        return getNotificationId();
    }

    @Override
    public final boolean isServiceEnabled() {
        return onServiceCreated();
    }

    @Override
    public final int handleStartIntent(Intent intent) {
        return handleCommand(intent);
    }

    @Override
    public final void releaseResources() {
        onServiceDestroyed();
    }

    @Override
    public final boolean requiresForeground() {
        return isForegroundService();
    }

    /**
     * Runs each time the notification is shown, the first time included.
     */
    @Override
    public final void applyNotificationSettings(NotificationCompat.Builder notification) {
        if (notification instanceof NotificationBuilder) {
            NotificationBuilder builder = (NotificationBuilder) notification;
            this.notificationBuilder = builder;
            builder.setOngoing(isNotificationPersistent());
            onUpdateNotification(builder);
        }
    }
}
