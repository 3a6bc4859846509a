/*
 * Runs one suspend operation, chosen by an integer variant, on a single string argument and
 * returns its result as Any?. Variant 0 creates a map overlay with a failure alert and no retries.
 * Variants 1 to 3 look up flag data or a country, 4 and 5 both store a sync notification, and any
 * other value prefetches an image.
 */
package app.mapoverlay

import app.context.AppContextHolder
import app.context.ResourceUtils
import app.countries.CountryRepository
import app.countries2.CountryFlags
import dagger.hilt.EntryPoints as AppHelpers
import app.graphics.IconBuilder
import app.icons.IconStyle
import app.icons.IconUtils
import app.imagecache.ImageLoader
import notifications.AppNotification as Message2
import notifications.NotificationAction
import notifications.NotificationSource as NotificationCategory
import notifications.NotificationPriority
import notifications.NotificationState
import notifications.NotificationType
import app.notifications.NotificationEntryPoint
import weltatra.android.locus.R
import java.util.Date

class ContentFactory(private val variant: Int, private val arg: String) {
    /**
     * Variants 0, 4 and 5 produce Unit, because their calls return nothing.
     */
    suspend fun invoke(): Any? = when (variant) {
        0 -> MapOverlayManager.createOverlay(arg, true, false)
        1 -> CountryFlags.flagUrl(arg)
        2 -> CountryFlags.flagAssetPath(arg)
        3 -> AppHelpers.get(
            AppContextHolder.app,
            CountryRepository::class.java
        ).countryFinder().findCountry(arg)
        4 -> sendSyncNotification()
        5 -> sendSyncNotification()
        else -> ImageLoader.getInstance().prefetchSuspend(arg)
    }

    /**
     * Builds an unread high-priority notification whose text is arg and inserts it through the DAO
     * obtained from the Hilt entry point.
     */
    private suspend fun sendSyncNotification() {
        val dao = AppHelpers.get(
            AppContextHolder.app,
            NotificationEntryPoint::class.java
        ).notificationDao()
        val title = ResourceUtils.getStringRes(R.string.db_sync_action)
        val resId: Int? = R.drawable.ic_sync_cloud
        val icon = IconBuilder().apply {
            // falls back to an empty drawable when no icon is given
            iconRes = resId ?: R.drawable.var_empty
            style = IconStyle.NOTIFICATION
        }
        val notification =
            Message2(
                0,
                title,
                arg,
                IconUtils.getBitmapAsPngBytes(icon.build()),
                Date(),
                "channel_info",
                NotificationPriority.HIGH,
                NotificationCategory.MAP,
                NotificationType.WARNING,
                NotificationAction.NONE,
                null,
                null,
                NotificationAction.NONE,
                null,
                null,
                NotificationAction.NONE,
                null,
                NotificationState.UNREAD
            )

        // The insert is the only effect, and nothing is returned to the caller.
        dao.insert(notification)
    }
}
