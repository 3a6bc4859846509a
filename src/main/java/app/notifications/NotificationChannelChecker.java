/*
 * Decides from its channel's importance whether an AppNotification is handed to
 * PurchaseSync.insert. On Android O and later it looks up the channel by id through
 * NotificationManagerCompat. A channel that exists with importance 0 stops the notification; a
 * missing channel, or an older platform, lets it through. A notification that passes returns
 * insert's result or the suspension marker, and a stopped one returns null.
 */
package app.notifications;

import android.app.NotificationChannel;
import android.content.Context;
import android.os.Build;

import app.coroutines4.PurchaseSync;
import kotlin.coroutines.Continuation;
import notifications.AppNotification;
import app.notify4.NotificationHelper;
import app.system.AndroidVersion;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import androidx.core.app.NotificationManagerCompat;
import app.helpers.SuspendTask;

public final class NotificationChannelChecker extends SuspendTask {
    public final NotificationHelper context;
    public final PurchaseSync channelSource;

    public NotificationChannelChecker(NotificationHelper context, PurchaseSync channelSource) {
        super();
        this.context = context;
        this.channelSource = channelSource;
    }

    @Override
    public final Object execute(Object params, Continuation continuation) {
        AppNotification message = (AppNotification) params;
        String channelId = message.getChannelId();
        NotificationHelper notificationContext = this.context;
        boolean proceed = true;
        if (AndroidVersion.isAtLeastO) {
            Context appContext = notificationContext.context;
            NotificationManagerCompat notificationManager = NotificationManagerCompat.from(appContext);
            NotificationChannel channel;
            // This second SDK check means getNotificationChannel is only called where channels
            // exist; on other platforms the channel is null, so the notification proceeds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                channel = notificationManager.getNotificationChannel(channelId);
            } else {
                channel = null;
            }
            // Skip when the channel exists but has importance 0 (blocked).
            proceed = !(channel != null && channel.getImportance() == 0);
        }

        if (proceed) {
            Object result = this.channelSource.insert(message, continuation);
            // COROUTINE_SUSPENDED must be returned untouched so the caller suspends too; the
            // insert result then arrives later through the continuation.
            if (result == CoroutineSingletons.COROUTINE_SUSPENDED) {
                return result;
            }
            return (Integer) result;
        } else {
            return null;
        }
    }
}
