/*
 * Starts and stops a location backend behind a permission gate. initProvider first checks fine
 * location. On Android Q and newer, when a forced background listener exists, it also checks
 * background location, asking through the current activity or showing a toast when a permission is
 * missing. It then builds either a Play Services fused backend or a plain GpsProvider and stores
 * it in provider. Lifecycle changes are not run inline: start, stop and reset2 post a
 * GpsActionRunnable carrying an action code to the backend owner's handler. The companion flags
 * are static, so each prompt they guard is shared by all instances for the life of the process.
 */
package location.source

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.provider.Settings
import app.actions.ActionDispatcher
import app.alarmstate.FusedLocationProvider
import app.alarmstate.GpsActionRunnable
import app.store.ui2.StoreFragmentBase
import app.alarmstate.GpsProvider
import app.base.BaseApplication
import app.camera8.requestPermissionsForResult
import app.context.AppContextHolder
import app.context.BrowserRegistry
import app.context.IntentHelper
import app.context.ResourceUtils
import app.dispatch5.DeviceUtils
import app.events3.NameWrapper
import app.locus.util.AppHelpers as LocationUtils
import app.graphics.IconBuilder
import app.logging.LogCategories
import app.playservices.GmsUtils
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.util10.AppHelpers
import app.helpers.isPermissionRequested
import app.system.AndroidVersion
import altitude.GnssSourceManager
import altitude.LocationTracker
import capture.Permission
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.PrefsExpert
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import java.util.Objects
import locus.api.objects.extra.Location
import weltatra.android.locus.R

/**
 * Most overrides do nothing while provider is null, and acceptsLocation then rejects every
 * location.
 */
class GmsLocationProvider : GpsLocationSource() {

    /**
     * Set only at the end of a successful initProvider and cleared by stopProvider, so it is
     * non-null exactly while a backend was started and not yet stopped.
     */
    private var provider: StoreFragmentBase? = null

    /**
     * Both conditions must hold: fine location permission is granted and the device location mode
     * is high accuracy.
     */
    override fun accepts(app: BaseApplication): Boolean {
        return AppHelpers.isPermissionGranted(Permission.ACCESS_FINE_LOCATION, app) &&
                DeviceUtils.isLocationHighAccuracy(app)
    }

    /**
     * Returns false on every permission failure, after calling
     * GnssSourceManager.switchToGps(false). Returns true once a backend has been created and its
     * start posted, even if the GPS-disabled prompts below then run.
     */
    override fun initProvider(app: BaseApplication): Boolean {
        if (!AppHelpers.isPermissionGranted(Permission.ACCESS_FINE_LOCATION, app)) {
            // requireNonNull throws if the string lookup returns null, so this event post can fail
            // before any permission request is made.
            org.greenrobot.eventbus.EventBus.getDefault().post(NameWrapper(Objects.requireNonNull<String>(ResourceUtils.getStringRes(R.string.permission_location_on_phone_when_safe))))
            val act = AppContextHolder.currentActivity
            if (act == null) {
                val category = LogCategories.location
                // Every warn call in this method uses this same priority-at-most-5 check, every
                // debug call uses at most 3, and every error call uses at most 6.
                if (category.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault)
                        .warn(Logger.tag(category, null), "checkPermissionFineLocation($app), no valid activity", null)
                }
            } else {
                // A permission request needs an activity, which is why this branch only runs when
                // currentActivity is non-null; without one, the code above only logs.
                requestPermissionsForResult(act, arrayOf(Permission.ACCESS_FINE_LOCATION), PermissionCallback(act, 0)::invoke)
            }
            // Runs whether or not a request was made, so the source stays off until it is started
            // again.
            GnssSourceManager.switchToGps(false)
            return false
        }

        // check background location permission
        if (GnssSourceManager.hasForceBackgroundListener() && AndroidVersion.isQOrNewer) {
            // check if we have been granted background permission
            if (!Permission.ACCESS_BACKGROUND_LOCATION.isPermissionRequested(app)) {
                // ups, background not requested in Manifest
                val category = LogCategories.location
                // If background location is not declared in the manifest, the code only logs and
                // falls through to create the backend, because it cannot be requested anyway.
                if (category.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault)
                        .warn(Logger.tag(category, null),
                            "checkPermissions($app), ${Permission.ACCESS_BACKGROUND_LOCATION.permission} requested, " +
                                    "but not defined in manifest", null)
                }
            } else if (!AppHelpers.isPermissionGranted(Permission.ACCESS_BACKGROUND_LOCATION, app)) {
                // first we must check currently running activity
                val act = AppContextHolder.currentActivity
                // Without an activity there is nothing to request the permission from, so startup
                // is aborted.
                if (act == null) {
                    val category = LogCategories.location
                    if (category.minLevel.priority <= 5) {
                        (Logger.logger ?: LoggerDefault)
                            .warn(Logger.tag(category, null), "checkPermissionBackgroundLocation($app), no valid activity", null)
                    }
                    GnssSourceManager.switchToGps(false)
                    return false
                }
                // first time ask for permission
                if (!backgroundDialogShown && AppContextHolder.flagState.value) {
                    // Set before the request, so a start that happens while the dialog is open
                    // does not request again.
                    backgroundDialogShown = true
                    requestPermissionsForResult(
                        act, arrayOf(Permission.ACCESS_BACKGROUND_LOCATION),
                        ActionDispatcher(21)::invoke
                    )
                    // Startup is abandoned for now; after the permission result, the source has to
                    // be started again.
                    GnssSourceManager.switchToGps(false)
                    return false
                }

                // second time (and more), display only a toast
                ToastBuilder(
                    MessageType.SPECIAL,
                    ToastDuration.MEDIUM
                ).apply {
                    // The toast carries a tinted settings icon, and ActionDispatcher(20) handles a
                    // tap on it.
                    text = ResourceUtils.getStringRes(R.string.permission_location_background_missing)
                    actionIcon = IconBuilder().apply {
                        resId = R.drawable.ic_settings
                        tintColor = MessageType.SPECIAL.color
                    }.buildDrawable()
                    actionHandler = ActionDispatcher(20)
                }
                    .show(0)

                // As after the first request, a missing background permission aborts startup on
                // every path.
                GnssSourceManager.switchToGps(false)
                return false
            }
        }

        // check if Google Play services is installed and is a valid provider
        val ctx = app.applicationContext
        // Stays null unless the Play Services checks below all pass, which selects the fallback at
        // the null check further down.
        var newProvider: StoreFragmentBase? = null
        // The fused backend is considered only when the user preference allows Google services and
        // Play Services is available.
        if (Prefs.useGoogleLocationServices.get() && GmsUtils.isPlayServicesAvailable(ctx)) {
            val permissionName = Permission.ACCESS_FINE_LOCATION.permission
            var granted = false
            try {
                // getPackageInfo throws NameNotFoundException when the package is missing; the
                // catch below turns that into granted = false.
                val packageInfo = ctx.packageManager
                    .getPackageInfo("com.google.android.gms", PackageManager.GET_PERMISSIONS)
                val requestedPermissions = packageInfo.requestedPermissions
                if (requestedPermissions != null && permissionName in requestedPermissions) {
                    // requestedPermissionsFlags is parallel to requestedPermissions. For example,
                    // with requested [X, FINE, Y] the index is 1, and flags[1] with the GRANTED
                    // bit set gives true.
                    val index = requestedPermissions.indexOf(permissionName)
                    granted = (packageInfo.requestedPermissionsFlags[index] and
                            PackageInfo.REQUESTED_PERMISSION_GRANTED) != 0
                } else {
                    val category = LogCategory.COMMON
                    if (category.minLevel.priority <= 5) {
                        (Logger.logger ?: LoggerDefault)
                            .warn(Logger.tag(category, null),
                                "isPermissionGranted($ctx, com.google.android.gms, $permissionName), " +
                                        "app does not have this permission", null)
                    }
                }
            } catch (e: Exception) {
                val category = LogCategory.COMMON
                if (category.minLevel.priority <= 5) {
                    (Logger.logger ?: LoggerDefault)
                        .warn(Logger.tag(category, null),
                            "isPermissionGranted($ctx, com.google.android.gms, $permissionName)", e)
                }
            }

            if (granted) {
                val category = LogCategories.location
                if (category.minLevel.priority <= 3) {
                    (Logger.logger ?: LoggerDefault)
                        .debug(Logger.tag(category, null), "useGoogleServices(), new Play Services system", null)
                }
                // Both backends receive this as their second argument.
                newProvider = FusedLocationProvider(ctx, this)
            } else {
                val category = LogCategories.location
                if (category.minLevel.priority <= 6) {
                    (Logger.logger ?: LoggerDefault)
                        .error(Logger.tag(category, null),
                            "useGoogleServices(), ${Permission.ACCESS_FINE_LOCATION.permission} permission not granted",
                            null)
                }
            }
        }
        // Reached when the preference is off, Play Services is unavailable, or its fine-location
        // grant was not confirmed.
        if (newProvider == null) {
            val category = LogCategories.location
            if (category.minLevel.priority <= 3) {
                (Logger.logger ?: LoggerDefault)
                    .debug(Logger.tag(category, null), "createInstance(), old system", null)
            }
            newProvider = GpsProvider(ctx, this)
        }
        (newProvider.owner as GmsLocationProvider).handler.post(GpsActionRunnable(newProvider, 2))
        // Starting is posted with code 2 on the owner's handler just above; the cast there throws
        // ClassCastException if owner is not a GmsLocationProvider.
        provider = newProvider

        // check if GPS is disabled
        val act = AppContextHolder.currentActivity ?: app
        // Runs only when the expert preference forces GPS enabling and the location mode is not
        // high accuracy. The prompt is skipped if the last tracked location already counts as a
        // GPS location.
        if (PrefsExpert.USE_FORCE_GPS_ENABLE.value.get() && !DeviceUtils.isLocationHighAccuracy(act)) {
            if (provider != null && !LocationUtils.isGpsLocation(LocationTracker.lastLocation)) {
                // showing notification over the application
                org.greenrobot.eventbus.EventBus.getDefault().post(NameWrapper(Objects.requireNonNull<String>(ResourceUtils.getStringRes(R.string.location_disabled_on_phone_when_safe))))

                // With no activity, the system location settings are opened at most once per
                // process. After hasNoUserAction becomes 1, later starts without an activity match
                // neither branch and only post the event above.
                if (hasNoUserAction == 0 && act !is Activity) {
                    // do not display notification, invoke GPS intent
                    hasNoUserAction = 1
                    IntentHelper.startActivityOptions(
                        act, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    )
                } else if (act is Activity) {
                    // The first start with an activity runs the Play Services settings check;
                    // every later one shows a toast instead.
                    if (!noticeDisplayed) {
                        requestLocationSettings(act)
                        noticeDisplayed = true
                    } else {
                        // fallback, display a message that GPS is not enabled
                        ToastBuilder(MessageType.SPECIAL, ToastDuration.MEDIUM).apply {
                            // If the app name lookup throws, the error is logged and "App" is used
                            // in the message.
                            val appName = try {
                                ResourceUtils.getStringRes(R.string._app_name)
                            } catch (e: Exception) {
                                val category = LogCategory.COMMON
                                if (category.minLevel.priority <= 6) {
                                    (Logger.logger ?: LoggerDefault)
                                        .error(Logger.tag(category, null), "appName", e)
                                }
                                "App"
                            }
                            text = ResourceUtils.getStringFormat(arrayOf<Any>(appName), R.string.getting_location_is_disabled_X)
                            actionIcon = IconBuilder().apply {
                                resId = R.drawable.ic_settings
                                tintColor = MessageType.SPECIAL.color
                            }.buildDrawable()
                            // Unlike the other dispatchers, this one also receives this provider.
                            actionHandler = ActionDispatcher(this@GmsLocationProvider, 19)
                        }
                            .show(0)
                    }
                }
            }
        }
        return true
    }

    /**
     * Removes any pending timeout from the handler before posting stop code 1 for the backend, and
     * then drops the reference.
     */
    override fun stopProvider() {
        pendingTimeout?.let {
            handler.removeCallbacks(it)
            pendingTimeout = null
        }

        provider?.also {
            (it.owner as GmsLocationProvider).handler.post(GpsActionRunnable(it, 1))
        }

        provider = null
    }

    /**
     * Only acts when GPS auto-off is enabled and sleep is active; resume is the mirror case,
     * acting when sleep is not active.
     */
    override fun pause() {
        provider?.also {
            val ps = Prefs.gpsAutoOff
            if (ps.enabled && ps.isSleepActive) {
                it.updateMode()
            }
        }
    }

    override fun resume() {
        provider?.also {
            val ps = Prefs.gpsAutoOff
            if (ps.enabled && !ps.isSleepActive) {
                it.updateMode()
            }
        }
    }

    /**
     * Restarts the source when it is running with a backend on Q or newer with a forced background
     * listener, but background permission is no longer granted.
     */
    override fun reset() {
        // check background permission in case that provider is started
        if (running && provider != null && AndroidVersion.isQOrNewer &&
                GnssSourceManager.hasForceBackgroundListener()) {
            val app = AppContextHolder.app
            if (!AppHelpers.isPermissionGranted(Permission.ACCESS_BACKGROUND_LOCATION, app)) {
                stop()
                start(AppContextHolder.app)
            }
        }
    }

    /**
     * Posts action code 4 to the current backend; it does nothing when no backend is set.
     */
    override fun reset2() {
        provider?.also {
            (it.owner as GmsLocationProvider).handler.post(GpsActionRunnable(it, 4))
        }
    }

    /**
     * In sleep mode, only fixes whose value is at most minAccuracy are counted; a missing value
     * becomes Float.MAX_VALUE. Starting from a count of 0, the first two such fixes return false.
     * The third returns true after setToSleepMode2 is called and the count is reset. Fixes above
     * the limit are accepted without touching the count.
     */
    override fun acceptsLocation(location: Location): Boolean {
        // check valid provider
        provider?.also {
            // check if sleep mode is enabled
            val ps = Prefs.gpsAutoOff
            if (ps.isSleepActive) {
                // check if location accuracy is better than desired for sleep mode
                if ((location.e(13.toByte()) ?: Float.MAX_VALUE) <= ps.minAccuracy) {
                    // increment location count for this test
                    it.itemCount++
                    // check if num of items reach the treshold
                    if (it.itemCount <= 2) {
                        // not reached - just skip location at this state (for better lock)
                        return false
                    }

                    // enable sleep mode and reset location count
                    it.setToSleepMode2()
                    // The reset means the next sleep cycle again skips two qualifying fixes before
                    // one passes.
                    it.itemCount = 0
                }
            }
            // location ok
            return true
        }

        // invalid provider - cannot process location
        return false
    }

    /**
     * These flags are static, so each prompt they guard is shown once per process for all
     * instances, not once per provider.
     */
    companion object {

        /**
         * Flag indicating if we already showed notification dialog.
         */
        private var noticeDisplayed: Boolean = false

        /**
         * Flag indicating if background permission was already requested.
         */
        private var backgroundDialogShown: Boolean = false

        /**
         * Flag indicating if we started settings.
         */
        private var hasNoUserAction: Int = 0

        /**
         * Launch GPS settings dialog.
         *
         * @param activity valid activity under which is location called
         */
        fun requestLocationSettings(activity: Activity) {
            // prepare location request builder
            if (GmsUtils.isPlayServicesAvailable(activity)) {
                // Builds a single request with a 1000 ms interval, used here only to check the
                // device location settings.
                val liRequests = ArrayList<LocationRequest>()
                val interval = 1000L

                // set base parameters for location request
                val locationRequest = LocationRequest.Builder(interval).build()

                // add request to the list
                liRequests.add(locationRequest)

                // create and check settings
                val request = LocationSettingsRequest.Builder()
                    .addAllLocationRequests(liRequests)
                    .build()
                // Only a failure listener is attached; when the settings already satisfy the
                // request, nothing further happens here.
                LocationServices.getSettingsClient(activity)
                    .checkLocationSettings(request)
                    .addOnFailureListener(FailureHandler(activity, 0))

            } else {
                // show old intent
                IntentHelper.startActivityOptions(
                    activity, Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                )
            }
        }

    }
}
