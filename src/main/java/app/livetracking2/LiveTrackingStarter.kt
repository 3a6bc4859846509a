package app.livetracking2

import app.locus.background.PaidStorage
import android.content.Context
import com.dradenia.android.library.logger.Logger
import com.dradenia.locus.basic.features.liveTracking.dradenia.LiveTrackingDradeniaService
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import com.dradenia.locus.basic.features.liveTracking.custom.LiveTrackingCustomService
import app.ui4.DialogType
import app.ui4.DialogBuilder as UiDialogBuilder
import app.context.ResourceUtils
import altitude.GnssSourceManager
import app.util11.MultiRoleHelper
import app.dispatch20.MultiActionListener
import weltatra.android.locus.R
import app.toast.Toaster
import app.ranking.SettingsDefaults
import app.auth4.LocusWorldUser
import app.base.BaseApplication
import app.layout.compose.ErrorReporter
import app.dialog.AppDialog
import app.livetrack2.LiveTrackApi
import app.util15.CustomTrackingHelper
import app.net2.HtmlUtils

/**
 * Application level starter for live tracking.
 */
object LiveTrackingStarter {

    /**
     * Used to lock 'startPrivate' implementation.
     */
    val LOCK = Any()

    /**
     * Start new Live tracking system.
     *
     * @param skipGpsCheck 'true' to start without checking that GPS is enabled
     */
    fun startTracking(activity: Context, item: LiveTrackingItem?, skipGpsCheck: Boolean) {
        // do some initial checks
        if (item == null || !item.validate()) {
            // A null item or one that fails validate() is only logged, and nothing is started.
            Logger.logError("start($activity, $item), invalid item")
            return
        }

        // check if there is still some 'old' live tracking running
        if (item.type == 0) {
            // do we try restart already running service
            val runningItem = LiveTrackingCustomService.currentItem
            // Type 0: re-requesting the same item reloads it instead of starting a second service.
            if (LiveTrackingCustomService.isSameItem(item)) {
                CustomTrackingHelper.reloadTrackingItem(activity, item)
                return
            } else {
                // check if custom tracking really running
                if (app.util15.AppHelpers.isTrackingServiceRunning()) {
                    // A different custom tracking is already running. Only one may run at a time,
                    // so this request is refused.
                    Toaster.show(R.string.live_tracking_custom_already_running)
                    return
                }
            }
        } else {
            // For other types, the same item is resumed rather than restarted.
            if (LiveTrackingDradeniaService.isSameItem(item)) {
                LiveTrackingDradeniaService.resumeTracking(activity, item)
                return
            }

            // check if locus tracking currently running
            if (LiveTrackingDradeniaService.isTracking()) {
                Toaster.show(R.string.live_tracking_locus_already_running)
                return
            }
        }

        // start directly without GPS check
        if (skipGpsCheck) {
            // The GPS-needed check still runs even when the enabled-GPS check is skipped.
            GnssSourceManager.checkGpsNeeded()
            startPrivateTracking(activity, item)
            return
        }

        // we are going to check GPS settings
        val dialogHelper = MultiRoleHelper(activity, item)
        // Without a GNSS source, only a question is shown and the method returns. Any start is
        // then left to the dialog's positive action, which holds the activity and item through
        // MultiRoleHelper.
        if (!GnssSourceManager.isGnssSource) {
            // show warning
            val dialog = UiDialogBuilder(activity, DialogType.QUESTION, null)
            // The text is parsed as HTML, where plain newlines collapse, so they are turned into
            // line breaks first.
            dialog.message = HtmlUtils.toSpannedDefault(
                ResourceUtils.getStringRes(R.string.gps_not_enabled_enable).replace("\n", "<br />")
            )
            dialog.positiveListener = MultiActionListener(dialogHelper, 14)
            dialog.negativeListener = AppDialog.CLOSE
            // The checkbox state is stored under this preference key.
            dialog.inputValue = "KEY_B_DONT_ASK_ENABLE_GPS_LIVE_TRACKING"
            UiDialogBuilder.show(dialog)
            return
        }

        // try to start Live tracking
        startPrivateTracking(activity, item)
    }

    /**
     * Start personal tracking using user details.
     */
    fun startPersonalTracking(activity: BaseApplication, user: LocusWorldUser): Boolean {
        // check state
        if (LiveTrackingDradeniaService.isTracking()) {
            // Returns false without touching GPS state when another tracking of this kind is
            // running.
            Logger.logError("startPersonal($activity, $user), another tracking already running")
            return false
        }

        // enable GPS info if needed
        GnssSourceManager.checkGpsNeeded()

        // prepare base item
        val item = LiveTrackingItem(1, "Locus")

        // update item properties
        item.iconPath = "z-favorites.png"
        item.baseUrl = "https://live-track.example/api/v2/track"
        item.sendFlags = 1
        item.updateInterval = 15
        item.name = ResourceUtils.getStringRes(R.string.live_tracking_personal).orEmpty()
        item.nickname = user.displayName.orEmpty()
        item.message = PaidStorage.sec.getPref("", "KEY_S_LIVE_TRACKING_PERSONAL_MESSAGE") as String
        item.addRoomId(-1000L)
        // The user's photo, when present, replaces the default icon set above.
        item.iconPath = user.photoUri?.toString() ?: item.iconPath

        // start private tracking
        return startPrivateTracking(activity, item)
    }

    /**
     * Start [item] tracking for internal needs of application.
     * At the moment only custom trackings and official Locus trackings are allowed.
     */
    fun startPrivateTracking(activity: Context, item: LiveTrackingItem): Boolean {
        // Serializes concurrent start requests so the type check and service start happen
        // together.
        synchronized(LOCK) {
            // make some integrity test
            if (!(item.type == 1 || SettingsDefaults.transit.isAvailable)) {
                // Type 1 always passes this check. Other types pass only while transit is
                // available.
                Logger.logError("startPrivate($activity, $item), item cannot be used:$item")
                return false
            }

            // start tracking based on type
            when (item.type) {
                0 -> LiveTrackingCustomService.start(item)
                // The auth token is cleared before every type 1 start.
                1 -> {
                    // go directly to live update
                    LiveTrackApi.authToken = ""
                    LiveTrackingDradeniaService.startTracking(item)
                }
            }
            return true
        }
    }
}
