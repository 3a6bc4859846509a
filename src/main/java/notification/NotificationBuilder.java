package notification;

import android.app.Notification;
import android.content.Context;

import androidx.core.app.NotificationCompat;

/**
 * Builder of a service's foreground notification. Besides the usual content it keeps a summary, a
 * short line about the service's work as a whole (the tasks service puts the queue's
 * "open / all" count there), which becomes the content text each time the notification is built.
 */
public class NotificationBuilder extends NotificationCompat.Builder {

    /**
     * Short line about the work as a whole; null or empty leaves the content text as it is.
     */
    public CharSequence summary;

    public NotificationBuilder(Context context, String channelId) {
        super(context, channelId);
    }

    /**
     * A builder that starts from the content of an already built notification.
     */
    public NotificationBuilder(Context context, Notification notification) {
        super(context, notification);
    }

    /**
     * Sets the headline of the notification, the line that names what the service is doing.
     */
    public NotificationBuilder setText(CharSequence text) {
        setContentTitle(text);
        return this;
    }

    @Override
    public Notification build() {
        CharSequence summary = this.summary;
        if (summary != null && summary.length() > 0) {
            setContentText(summary);
        }
        return super.build();
    }
}
