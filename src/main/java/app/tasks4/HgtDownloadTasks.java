/*
 * Creates the queue task for the Hgt download and the notification that reports its completion;
 * both use the notify_center_task_hgt_download title. The task hands the list to
 * ActionDownloadHgt. The notification is an unread info record whose icon is stored as PNG bytes.
 */
package app.tasks4;

import com.dradenia.locus.features.tasksQueue.actions.ActionDownloadHgt;
import com.dradenia.locus.features.tasksQueue.tasks.TaskAction;

import app.context.ResourceUtils;
import app.graphics.BitmapHelper;
import app.graphics.DefaultOptions;
import app.graphics.IconBuilder;
import notifications.AppNotification;
import notifications.NotificationAction;
import notifications.NotificationSource;
import notifications.NotificationPriority;
import notifications.NotificationState;
import notifications.NotificationType;
import app.strings.StringResHelper;

import java.util.Date;
import java.util.List;

import weltatra.android.locus.R;

public final class HgtDownloadTasks {

    public static TaskAction createHgtDownloadTask(String info, List listDF) {
        TaskAction action = new TaskAction();
        action.setTitle(ResourceUtils.getStringRes(R.string.notify_center_task_hgt_download));
        action.setInfo(info);
        action.setIconRes(R.drawable.ic_download);
        action.setAction(new ActionDownloadHgt(listDF));
        return action;
    }

    public static AppNotification buildHgtNotification() {
        String title = ResourceUtils.getStringRes(R.string.notify_center_task_hgt_download);
        String description = StringResHelper.appendRes(title, R.string.download_complete);

        // icon of the notification
        IconBuilder iconBuilder = new IconBuilder();
        iconBuilder.iconRes = -1;
        Integer iconRes = R.drawable.ic_download;
        // Resolves to ic_download; var_empty would only be used for a null id.
        iconBuilder.iconRes = iconRes != null ? iconRes.intValue() : R.drawable.var_empty;
        iconBuilder.options = DefaultOptions.STANDARD;
        // The icon is built with standard options and converted to PNG bytes, so the notification
        // carries the image itself rather than a resource id.
        byte[] iconRaw = BitmapHelper.getBitmapAsPngBytes(iconBuilder.build());

        Date date = new Date();
        NotificationAction noAction = NotificationAction.NONE;
        // Uses id 0, the current time, the "channel_services" channel, low priority, map source
        // and info type; all three action slots are NONE with null companions, and the state
        // starts UNREAD.
        return new AppNotification(0, title, description, iconRaw, date, "channel_services",
                NotificationPriority.LOW, NotificationSource.MAP, NotificationType.INFO, noAction,
                null, null, noAction, null, null, noAction, null, NotificationState.UNREAD);
    }
}
