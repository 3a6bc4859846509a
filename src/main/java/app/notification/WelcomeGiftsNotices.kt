package app.notification

import androidx.lifecycle.viewModelScope
import app.base2.MainActivityBase
import app.context.ResourceUtils
import app.enums2.WelcomeGiftsMode
import app.graphics.BitmapHelper
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import app.locus.background.PaidStorage
import builders.NotificationFactory
import kotlinx.coroutines.launch
import notifications.AppNotification
import notifications.NotificationPriority
import notifications.NotificationSource
import notifications.NotificationType
import weltatra.android.locus.R

/**
 * The start's notices in the notification center: the welcome gifts offer and the note after an
 * application update (the first commit's NotificationTemplates.welcomeGifts, appUpdated and
 * notifyIfDue, whose class name stands in this program for another class,
 * app.errors.NotificationTemplates). Each notification is built the way InAppUpdateNotifier
 * builds its own, and is added through the main activity's NotificationViewModel, whose
 * repository stores it unless its channel is blocked.
 */
object WelcomeGiftsNotices {

    /** Days between two welcome gifts notices of the same kind. */
    private const val NOTIFY_INTERVAL_DAYS = 60L

    /** The shared welcome gifts notice: it opens the store's gifts (action 1) when tapped. */
    @JvmStatic
    fun welcomeGifts(): AppNotification {
        val title = ResourceUtils.getStringRes(R.string.notify_store_welcome_gifts_title)
        val text = ResourceUtils.getStringRes(R.string.notify_store_welcome_gifts_desc)
        return NotificationFactory.create(
            title, text, icon(R.drawable.ic_lomaps), "channel_info",
            NotificationPriority.HIGHEST, NotificationSource.MAP, NotificationType.IDEA,
            "locus-actions://1", null, null
        )
    }

    /** The note that the application was updated, with the version it now runs. */
    @JvmStatic
    fun appUpdated(): AppNotification {
        val title = ResourceUtils.getStringFormat(app.coroutine.AppUtils.getVersionName(), R.string.updated_to_X)
        return NotificationFactory.create(
            title, "", icon(R.drawable.ic_update), "channel_info",
            NotificationPriority.NORMAL, NotificationSource.SYSTEM, NotificationType.INFO,
            null, null, null
        )
    }

    /**
     * Adds [notification] to the notification center of [activity] unless one was added under
     * [key] within the last [NOTIFY_INTERVAL_DAYS] days, then stores the time under [key]. The
     * gifts [mode] and the [origin] ("pre_login", "post_login") only name the caller's path.
     */
    @JvmStatic
    fun notifyIfDue(
        activity: MainActivityBase,
        notification: AppNotification,
        key: String,
        @Suppress("UNUSED_PARAMETER") mode: WelcomeGiftsMode,
        @Suppress("UNUSED_PARAMETER") origin: String,
    ) {
        val now = System.currentTimeMillis()
        val last = (PaidStorage.sec.getValue(0L, key) as Number).toLong()
        if (now - last < NOTIFY_INTERVAL_DAYS * 86_400_000L) return
        add(activity, notification)
        PaidStorage.sec.putPref(now, key)
    }

    /** Adds [notification] through the activity's NotificationViewModel, in its scope. */
    @JvmStatic
    fun add(activity: MainActivityBase, notification: AppNotification) {
        val model = activity.notificationViewModel
        model.viewModelScope.launch { model.repository.runSuspend(notification) }
    }

    /** PNG bytes of the drawable [iconRes] in the notification icon size. */
    private fun icon(iconRes: Int): ByteArray {
        val builder = IconBuilder()
        builder.iconRes = iconRes
        builder.options = DefaultOptions.NOTIFICATION
        return BitmapHelper.getBitmapAsPngBytes(builder.build())
    }
}
