/*
 * Builds sample notifications of several kinds and passes each to the send method of the use cases
 * that the owner screen supplies. Each method fetches those use cases from the owner anew, so the
 * class keeps no state beyond the owner reference. The methods are suspend functions, so they must
 * be called from a coroutine. Most send one notification; notifyInfoAndError sends an info
 * notification and then an error notification.
 */
package app.notify

import app.context.ResourceUtils.getStringRes
import app.coroutine.AppUtils
import app.errors.NotificationTemplates
import app.graphics.BitmapHelper
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import app.messages.createMessage2
import app.news.NewsNotifications
import notifications.AppNotification as Message2
import notifications.NotificationAction
import app.notification.NotificationCategory
import notifications.NotificationPriority
import notifications.NotificationState
import notifications.NotificationType
import app.storeupdate.StoreItemHelper
import weltatra.android.locus.R
import java.util.Date

/**
 * Sends sample notifications through the owner's notification use cases.
 */
class NotifyDemoCoroutine(
    private val owner: DebugScreen,
) {

    suspend fun notifyAutoUpdate() {
        owner.requireAddNotificationUseCases().send(AppUtils.createAutoUpdateNotification())
    }

    suspend fun notifyUpdate() {
        // The update notification is built from the fixed argument 5, so every call sends the same
        // sample.
        owner.requireAddNotificationUseCases().send(StoreItemHelper.createUpdateNotification(5))
    }

    suspend fun notifyNews() {
        val useCases = owner.requireAddNotificationUseCases()
        // Named arguments keep the theme, image address and target address from being swapped.
        useCases.send(NewsNotifications.buildNewsNotification(
            theme = "Locus Map for free forever!",
            imageUrl = "https://www.news.example/wp-content/uploads/2025/04/feat_02_.jpg" ,
            url = "https://www.news.example/classic-last-season/",
        ))
    }
    suspend fun notifyTemplate() {
        owner.requireAddNotificationUseCases().send(NotificationTemplates.createTemplateNotification())
    }

    suspend fun notifyTemplateAlt() {
        owner.requireAddNotificationUseCases().send(NotificationTemplates.createAlternativeTemplateNotification())
    }

    suspend fun notifyInfoAndError() {
        // This holds a drawable id, not a string id; both icon builders below use it.
        val stringRes: Int? = R.drawable.ic_map
        owner.requireAddNotificationUseCases().send(
            createMessage2(
                title = "Info notification with action",
                text = getStringRes(R.string.locus_shop_desc) + ", " +
                    getStringRes(R.string.locus_shop_desc) + ", " +
                    getStringRes(R.string.locus_shop_desc),
                bitmap = BitmapHelper.getBitmapAsPngBytes(
                    IconBuilder().apply {
                        icon = -1
                        // The second assignment replaces the -1 set just above, so the icon is
                        // built from stringRes.
                        icon = stringRes ?: R.drawable.var_empty
                        filler = DefaultOptions.STANDARD
                    }.build()
                ),
                expandResPath = "locus-actions://2",
                priority = NotificationPriority.NORMAL,
                category = NotificationCategory.NONE,
                type = NotificationType.INFO,
            )
        )
        // The constructor takes positional arguments, so their order must follow its parameter
        // list. Here the timestamp is the current Date, the expand path is an empty string and the
        // state is UNREAD. The action slots are set to NotificationAction.NONE with null
        // companions, which gives an error notification with no action.
        owner.requireAddNotificationUseCases().send(Message2(
                0,
                "Error notification without action",
                getStringRes(R.string.locus_shop_desc) + ", " +
                    getStringRes(R.string.locus_shop_desc) + ", " +
                    getStringRes(R.string.locus_shop_desc),
                BitmapHelper.getBitmapAsPngBytes(
                    IconBuilder().apply {
                        // Same icon setup as the info notification, so both notifications carry
                        // the same bitmap.
                        icon = -1
                        icon = stringRes ?: R.drawable.var_empty
                        filler = DefaultOptions.STANDARD
                    }.build()
                ),
                Date(),
                "",
                NotificationPriority.NORMAL,
                NotificationCategory.NONE,
                NotificationType.ERROR,
                NotificationAction.NONE,
                null,
                null,
                NotificationAction.NONE,
                null,
                null,
                NotificationAction.NONE,
                null,
                NotificationState.UNREAD
            ))
    }
}
