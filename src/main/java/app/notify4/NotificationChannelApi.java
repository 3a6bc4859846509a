package app.notify4;

import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;

import java.util.List;

/**
 * The API 26 notification channel calls of {@link NotificationHelper}. Callers check the SDK level
 * before calling.
 */
public final class NotificationChannelApi {
    private NotificationChannelApi() {
    }

    public static NotificationChannelGroup createNotificationChannelGroup(CharSequence name, String id) {
        return new NotificationChannelGroup(id, name);
    }

    public static void createNotificationChannelGroups(NotificationManager manager, List groups) {
        manager.createNotificationChannelGroups((List<NotificationChannelGroup>) groups);
    }

    public static void createNotificationChannels(NotificationManager manager, List channels) {
        manager.createNotificationChannels((List<NotificationChannel>) channels);
    }

    public static List getNotificationChannelGroups(NotificationManager manager) {
        return manager.getNotificationChannelGroups();
    }

    public static List getNotificationChannels(NotificationManager manager) {
        return manager.getNotificationChannels();
    }

    public static String getGroupId(NotificationChannelGroup group) {
        return group.getId();
    }
}
