/*
 * Process-wide holder for in-app update state and for the notification saying a downloaded update
 * is ready. Preferences keep the last check and dismiss times and whether an immediate update is
 * underway. In-memory fields keep the current dialog, a job, the result launcher and a lazily
 * created coroutine context. The notification method finds its dispatcher through Hilt, builds the
 * text and an icon, and posts one notification.
 */
package app.update

import access.NotifierEntryPoint
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.graphics.BitmapHelper
import app.graphics.DefaultOptions
import app.graphics.IconBuilder
import builders.NotificationFactory
import center.NotificationCenter
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefLong
import dagger.hilt.EntryPoints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import weltatra.android.locus.R
import notifications.NotificationSource as NotificationCategory
import notifications.NotificationPriority
import notifications.NotificationType
import kotlinx.coroutines.Job
import androidx.activity.result.ActivityResultLauncher
import text.TextHelpers
import androidx.appcompat.app.AlertDialog

internal object InAppUpdateNotifier {

    /**
     * Kept in preferences so it outlives the process; reads 0 until a time is first saved.
     */
    val lastCheckTime = PrefLong("KEY_L_IN_APP_UPDATE_LAST_CHECK", 0L)

    val lastDismissTime = PrefLong("KEY_L_IN_APP_UPDATE_LAST_DISMISS", 0L)

    val immediateInProgress = PrefBoolean(
        "KEY_B_IN_APP_UPDATE_IMMEDIATE_IN_PROGRESS",
        false
    )

    var updateDialog: AlertDialog? = null

    var notificationManager: Job? = null

    /**
     * Launcher of the update flow's intent-sender (IntentSenderRequest), registered by the main
     * activity in its onCreate (the Activity Result API needs it before STARTED); null while no
     * main activity exists.
     */
    var resultLauncher: ActivityResultLauncher<*>? = null

    /**
     * This is a Lazy, so callers read value; SupervisorJob stops one failed child from cancelling
     * its siblings, and work runs on Dispatchers.Default.
     */
    val coroutineContext = lazy {
        SupervisorJob() + Dispatchers.Default
    }

    suspend fun showUpdateDownloadedNotification() {
        // An entry-point lookup lets this non-injected object reach Hilt bindings; it needs
        // AppContextHolder.app to be set first.
        val dispatcher = EntryPoints.get(AppContextHolder.app, NotifierEntryPoint::class.java)
            .notificationDispatcher()
        val title = ResourceUtils.getString(R.string.in_app_update_notification_title)
        val text = TextHelpers.resolve(title, R.string.in_app_update_downloaded)

        // render notification icon
        val iconBuilder = IconBuilder()
        iconBuilder.iconRes = -1
        val iconRes: Int? = R.drawable.ic_update
        iconBuilder.iconRes = iconRes ?: R.drawable.var_empty
        iconBuilder.options = DefaultOptions.NOTIFICATION
        // The built drawable is turned into PNG bytes, which NotificationFactory takes as the
        // icon.
        val icon = BitmapHelper.getBitmapAsPngBytes(iconBuilder.build())

        NotificationCenter.getInstance()
        val notification = NotificationFactory.create(
            title,
            text,
            icon,
            "channel_info",
            NotificationPriority.HIGH,
            NotificationCategory.MAP,
            NotificationType.INFO,
            "locus-map://in-app-update",
            null,
            null
        )
        dispatcher.post(notification)
    }

}
