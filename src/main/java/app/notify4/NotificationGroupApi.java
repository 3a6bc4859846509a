package app.notify4;

import android.app.NotificationChannelGroup;
import android.app.NotificationManager;

/**
 * The API 28 notification channel group calls of {@link NotificationHelper}. Callers check the SDK
 * level before calling.
 */
public final class NotificationGroupApi {
    private NotificationGroupApi() {
    }

    public static void setDescription(NotificationChannelGroup group, String description) {
        group.setDescription(description);
    }

    public static NotificationChannelGroup getNotificationChannelGroup(NotificationManager manager, String groupId) {
        return manager.getNotificationChannelGroup(groupId);
    }

    public static String getDescription(NotificationChannelGroup group) {
        return group.getDescription();
    }
}
