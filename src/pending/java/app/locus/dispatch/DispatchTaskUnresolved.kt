package app.locus.dispatch

// Cases of DispatchTask from other versions of the code: no site in the program builds them, and the types
// they work on exist nowhere in this code; kept out of the build.

import app.dialog.BaseDrawerActivity
import android.os.HandlerThread
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.action.LambdaDispatcher
import app.action.profile.ProfileClickCallback
import app.nortarex.DualAdapterSubItem
import addmaps.WmsProviderListFragment
import app.camera.AuthUser
import app.camera.session.ActionHandler
import app.camera.session.CameraTarget
import app.common.CommonAppUtils
import app.compass.calibration.DeviceUtils
import org.greenrobot.eventbus.EventBus as EventDispatcher
import app.events3.LengthHolder
import app.form.FloatValidator
import app.form.FormFieldState
import app.form.IntValidator as IntegerValidator
import app.form.LongValidator
import app.form.StringValidator as TextValidator
import app.locus.background.BackgroundTask
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import animation.AnimationDuration
import app.map.camera.CenteringMode
import app.overlay.RepaintReason
import app.dispatch2.DispatchTask as MapSourceTask
import wms.WmsProvider
import app.maps.wmts.WmtsProvider
import app.navigation.ReturnTarget
import app.navigation.RouteState
import app.notification.CallbackDispatcher
import app.ui8.SettingsHolder
import app.dispatch3.AbstractPreference
import app.receivers.ServiceException
import app.routeplanner.ui.ProfileEditAction
import app.routeplanner.ui.SettingsToggleAction
import app.routeplanner.ui.SetupDirectionsProfileFragment
import app.settings.ui.PopUntilScaffoldState
import app.trackrecord.features.TrackRecordFeatures
import app.actions2.ProfileClickHandler
import app.activity5.RecentActivities
import app.dispatch4.TrackRecordFragment
import app.chart.SelectedLocation
import app.ui6.AnnotatedText
import app.ui6.OptionalItem
import app.ui6.ResourceImage
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.ViewUtils as HandlerUtils
import app.toast.Toaster as ToastUtils
import app.ui.state.StateValue
import app.ui2.SuspendTask
import app.util7.AppUtils as DeviceAppUtils
import com.dradenia.android.library.androidCore.settings.values.PrefColor
import com.dradenia.android.library.androidCore.settings.values.PrefCustom
import com.dradenia.android.library.androidCore.settings.values.PrefEnum
import com.dradenia.android.library.androidCore.settings.values.PrefFloat
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.android.library.androidCore.settings.values.PrefList
import com.dradenia.android.library.androidCore.settings.values.PrefListItem
import com.dradenia.android.library.androidCore.settings.values.PrefListString
import com.dradenia.android.library.androidCore.settings.values.PrefLong
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.android.library.logger.Logger
import com.dradenia.locus.data.directions.sources.ComputeType
import com.dradenia.locus.maps.services.ProviderSimple
import com.dradenia.locus.maps.services.Type
import com.dradenia.locus.maps.sources.manager.MapSourceInfo
import app.launcher.HomeLauncher
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import locus.api.objects.geoData.Track
import weltatra.android.locus.R

/**
 * Modes 1, 25, 26, 28 and the else branch (saving changed settings) of [DispatchTask]: no site of
 * the program builds DispatchTask with these modes. The lines stand here as the first commit wrote
 * them and stay out of the build; see the README.
 */
class DispatchTaskUnbuiltCases(val mode: Int, val arg1: Any?, val arg2: Any?, val arg3: Any?) : () -> Any? {

    override fun invoke(): Any? {
        return when (mode) {
            1 -> {
                val handler = arg1 as ActionHandler
                val user = arg2 as AuthUser
                val target = arg3 as CameraTarget
                // The session config is read only once the session is configured; otherwise config
                // is null and type falls back to 0.
                val config = if (handler.sessionState.value.isConfigured()) handler.sessionConfig.value else null
                val type = if (config != null) {
                    val requested = config.operatingMode
                    // Mode 1 stays 1, 0 stays 0, and any other value passes through unchanged; for
                    // example, requested 3 gives type 3.
                    if (requested == 1) {
                        1
                    } else if (requested != 0) {
                        // standard modes are already handled above, so this never matches
                        if (requested == 0 || requested == 1) {
                            Log.e("CXCP", "Custom operating mode $requested conflicts with standard modes")
                            // This returns null from invoke itself, not just from the when branch,
                            // so buildConfig is skipped.
                            return null
                        }
                        requested
                    } else {
                        0
                    }
                } else {
                    0
                }
                user.buildConfig(
                    type,
                    config,
                    false,
                    target,
                    null,
                    handler.sessionParameters.value,
                    handler.requestParameters.value
                )
            }
            25 -> {
                val value = arg1 as List<*>
                val state = arg2 as RouteState
                val check = arg3 as ReturnTarget
                // This returns the new PopUntilScaffoldState rather than Unit.
                PopUntilScaffoldState(value, state, check)
            }
            26 -> {
                val activity = arg1 as FragmentActivity
                val navigator = arg2 as ProfileClickHandler
                val action = arg3 as (Any?) -> Any?
                val lock = TrackRecordFeatures.profilesLock
                if (lock.isUnlocked()) {
                    // ProfileClickCallback wraps the navigator and the action with flag false and
                    // code 19.
                    RecentActivities.showProfiles(activity, ProfileClickCallback(navigator, action, false, 19))
                } else {
                    lock.handleAction2(activity, "track_record_profiles")
                }
                Unit
            }
            28 -> {
                val pref = arg1 as PrefList
                val fragment = arg2 as TrackRecordFragment
                val state = arg3 as StateValue
                val lock = pref.prefState
                val key = pref.key
                // requireActivity runs before the lock check, so even the unlocked path throws
                // IllegalStateException if the fragment is detached.
                val activity = fragment.requireActivity()
                if (lock.isUnlocked()) {
                    state.value = true
                } else {
                    lock.handleAction2(activity, key)
                }
                Unit
            }
            else -> {
                val holder = arg1 as SettingsHolder
                val scope = arg2 as CoroutineScope
                val state = arg3 as StateValue
                // Without changes nothing is launched and the state keeps its value. With changes
                // the background task is launched first and the state set to false afterwards.
                if (holder.hasChanges()) {
                    scope.launch(block = BackgroundTask(holder, null, 14))
                    state.value = false
                }
                Unit
            }
        }
    }
}
