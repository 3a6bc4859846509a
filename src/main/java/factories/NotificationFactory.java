package factories;

import androidx.core.app.NotificationCompat;

import app.feedback.NotificationHelper;
import app.service.BaseForegroundService;

import notification.NotificationBuilder;

/**
 * Creates the foreground notification of a service as a {@link NotificationBuilder}.
 */
public final class NotificationFactory {

    public static final NotificationFactory INSTANCE = new NotificationFactory();

    private NotificationFactory() {
    }

    /**
     * The default service notification: the same content, icon, colour and tap action as every
     * other service notification ({@link NotificationHelper#createNotification}), with the same
     * parameters and the same defaults mask (0x8 ticker, 0x10 title and 0x20 text left empty, 0x40
     * the launcher icon).
     */
    public static NotificationBuilder createDefault(NotificationFactory factory, BaseForegroundService service, int id,
            String channelId, CharSequence ticker, CharSequence title, CharSequence text, int icon, int defaultsMask) {
        NotificationCompat.Builder base = NotificationHelper.createNotification(NotificationHelper.INSTANCE, service, id,
                channelId, ticker, title, text, icon, defaultsMask);
        return new NotificationBuilder(service, base.build());
    }
}
