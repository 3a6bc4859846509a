package app.notify4;

import android.app.Notification;

/**
 * A notification that {@link NotificationHelper#notify} hands to the side channel instead of
 * posting it.
 */
public final class SideChannelTask {
    public final String packageName;
    public final int id;
    public final String tag;
    public final Notification notification;

    public SideChannelTask(String packageName, int id, String tag, Notification notification) {
        this.packageName = packageName;
        this.id = id;
        this.tag = tag;
        this.notification = notification;
    }

    @Override
    public String toString() {
        return "SideChannelTask[packageName:" + this.packageName + ", id:" + this.id + ", tag:" + this.tag + "]";
    }
}
