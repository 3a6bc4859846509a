/*
 * Runs one of many small UI, sensor, gesture, profile and settings actions as a single no-argument
 * function object, choosing the action by the integer opcode. The caller fixes opcode, receiver
 * and argument at construction, and each invoke casts the two untyped slots to the types its
 * branch expects. Most branches act by side effect and return Unit, while 1, 5, 9 and 16 return a
 * value and two inner paths return null. The instance keeps no state between calls; branches act
 * on shared objects such as AppState, the GestureDetector singleton, SensorRegistry and view
 * models. Every opcode not listed, including negatives, falls into the final background-task
 * branch.
 */
package app.action

import access.FeatureLock
import alerts.AlertBuilder
import alerts.AlertType
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.database.ContentObserver
import android.os.Build
import android.os.Bundle
import android.view.View
import base.ActionPanel
import app.activity2.BaseActivity
import base.PanelAction
import bluetooth.BondedDeviceDialog
import bluetoothle.Bt4DeviceDialog
import browser.FolderBrowserFragment
import callbacks.GestureCallback
import com.dradenia.android.app.locusMap.features.httpMapServer.PrefHttpMapServer
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.android.library.androidCore.settings.values.PrefOnClick
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.android.library.weather.api.domain.model.Event
import com.dradenia.kmp.logger.ILogger
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.gui.screens.getString.GetStringRequestParams
import com.dradenia.locus.settings.ScreenSettings
import com.dradenia.locus.settings.SensorSettings
import com.dradenia.locus.settings.ui.SettingsCategoryId
import common.AppState
import app.context.Texts
import computeprofile.ComputeProfileFragment
import computeprofile.ComputeProfileMode
import computeprofile.ComputeProfileStep
import core.AppHelpers
import core.ScreenControl
import dialogs.GetStringDialog
import editor.IconTarget
import app.camera4.a0_2
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.fragment.app.FragmentActivity as y_2
import gestures.ControllerGestureListener
import gestures.Gesture
import gestures.GestureController
import gestures.GestureDetector
import gestures.GestureListener
import gestures.GestureSession
import icons.IconCategory
import icons.IconChooserDialog
import input.TextConsumer
import java.util.Timer
import kotlin.jvm.internal.Ref.ObjectRef as b0_2
import layers.LayerManager
import app.nortarex.BaseExpandableListFragment as BaseListFragment
import app.nortarex.DualAdapterSubItem as ListEntry
import app.nortarex.BaseExpandableListFragment as ItemListFragment
import locations.LocationTarget
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import logging.LogHelper
import main.MainScreen
import app.map.action.QueueMode
import map.MapActions
import maplayers.MapLayersFragment
import mapsources.MapSourceManager
import weltatra.android.locus.R
import notify.InfoMessage
import notify.Priority
import notify.TextInfoMessage
import panels.PanelSource
import capture.Permission as AppPermission
import pointdetail.PointScreenImpl
import prefs.PrefKeyItem
import prefs.PrefKeyProvider
import profiles.AppProfile
import profiles.AppProfiles
import screen.LockReason
import screenlock.ScreenLocks
import sensorevents.AddSensorEvent
import sensorsetup.AddSensorFragment
import sensortypes.SensorRegistry
import app.sensor.SensorType
import storage.SettingsStorage
import taskinfo.TaskTexts
import taskpanel.TaskFragment
import tasks.BackgroundTask
import toast.AppToast
import toast.ToastHelper
import toast.ToastLength
import toast.ToastType
import tracking.TrackSettingsFragment
import usb.UsbDeviceDialog
import app.dispatch17.z0_2
import views.BoundView
import views.ViewBinder
import app.weather.ui.WeatherFragment

/**
 * Each opcode has its own receiver/argument pairing that is not checked at construction; a
 * mismatched pair only fails with ClassCastException when invoke runs that branch.
 */
class LambdaDispatcher(
    val opcode: Int,
    val receiver: Any?,
    val argument: Any?,
) : () -> Any? {

    /**
     * The when is the result of invoke, but several branches use a bare return, which leaves
     * invoke at once with that value and skips the code after the inner when.
     */
    override fun invoke(): Any? {
        return when (opcode) {
            // Opcode 0 forwards the argument to the host's onSelect callback; both casts are
            // non-null, so a null receiver or argument throws.
            0 -> {
                (receiver as SelectionHost).onSelect.invoke(argument as SelectionItem)
                Unit
            }
            1 -> {
                // a provided rectangle has priority over the node bounds
                @Suppress("UNCHECKED_CAST")
                val provider = receiver as (() -> c4.c_2?)?
                val c = argument as z0_2
                // This return leaves invoke itself: a non-null rectangle from the provider wins,
                // while a null provider or a null result falls through to the node check.
                provider?.invoke()?.let { r -> return r }
                // takeIf keeps c only when c.Z0().I0 is true, so the result is null in every other
                // case.
                val attached = c.takeIf { it.Z0().I0 }
                if (attached == null) null
                else w0.f_2.g(0L, n0.c_2.Y(attached.c))
            }
            2 -> {
                (receiver as ContentResolver)
                    .unregisterContentObserver(argument as ContentObserver)
                Unit
            }
            3 -> {
                MapActions.showLocation(receiver as Location, (argument as LocationTarget).showOptions())
                Unit
            }
            4 -> {
                (receiver as b0_2<Any?>).element = (argument as b4.b0_2).V0()
                Unit
            }
            5 -> {
                // Opcode 5 returns a one-element list holding the pair, not Unit.
                kotlin.collections.listOf(Pair(receiver as gc.g_2, argument as bl0.d_2))
            }
            6 -> {
                // moves one folder up
                val m = receiver as FolderBrowserFragment
                val value: State<Any?> = argument as MutableState<Any?>
                // The path is read from the state passed in, not from currentPath, and the new
                // value is written back through form.n.
                val form = m.viewModel().currentPath
                // A trailing slash is added only to a non-empty result, so an empty result stays
                // "" instead of becoming "/".
                form.n(null, qn0.o_2.v1(qn0.o_2.A1(value.value as String, '/'), '/', "")
                    .let { if (it.isNotEmpty()) "$it/" else "" })
                Unit
            }
            7 -> {
                val m = receiver as FolderBrowserFragment
                val value = argument as String
                val form = m.viewModel().currentPath
                // Opcode 7 enters a subfolder by plain concatenation, for example "maps/" + "osm"
                // + "/" gives "maps/osm/"; this relies on the stored path being empty or ending in
                // a slash, as branch 6 leaves it.
                form.n(null, m.viewModel().currentPath.value + value + "/")
                Unit
            }
            8 -> {
                val v = receiver as WeatherFragment
                // Opcode 8 stores the chosen event in selectedEvent of the view model returned by
                // createViewModel().
                v.createViewModel().selectedEvent.value = argument as Event
                Unit
            }
            9 -> {
                val a: PrefKeyProvider = receiver as PrefKeyItem
                val b = argument as String
                // Opcode 9 returns a new PrefString built from the item's key and the given
                // string.
                PrefString(a.key(), b)
            }
            10 -> {
                (receiver as LayerManager).open((argument as MapLayersFragment).I0() as BaseActivity, null, PanelSource.MAP_LAYERS_PANEL)
                (argument as MapLayersFragment).T0()
                Unit
            }
            11 -> {
                val v = receiver as MapLayersFragment
                val id = argument as String
                // The third argument is true only when the chosen id equals the id of the
                // currently active source.
                MapSourceManager.selectSource(v.I0(), id, id == MapSourceManager.activeSourceId())
                Unit
            }
            12 -> {
                val a = receiver as FeatureLock
                val v = argument as TrackSettingsFragment
                // A locked feature only gets the lock notice under "track_fragment_intervals"; no
                // dialog is built.
                if (!a.isUnlocked()) {
                    FeatureLock.notifyLocked(a, "track_fragment_intervals")
                } else {
                    val b = v.I0()
                    val param_1 = bt.r_2(v)
                    val params = GetStringRequestParams()
                    // The params are filled by invoking bt.r_2(v) on them before they are put into
                    // the bundle, so the dialog receives the filled values.
                    param_1.invoke(params)
                    val dialog = GetStringDialog()
                    val bundle = Bundle()
                    // The bundle carries the fixed request key "getStringDialogResult" together
                    // with the params stored under "params".
                    bundle.putString("request_key", "getStringDialogResult")
                    app.locus.util2.LocusUtils.putToBundle(bundle, "params", params)
                    dialog.N0(bundle)
                    on0.f_2.k0(dialog, b)
                }
                Unit
            }
            13 -> {
                val a: BaseListFragment = receiver as ItemListFragment
                val b = argument as ListEntry
                // Opcode 13 opens the entry in item detail mode on the fragment's tab, with the
                // fixed arguments 52 and 1 passed through unchanged.
                a.getTab().showItemDetailMode(b, 52, 1)
                Unit
            }
            14 -> {
                val a = receiver as ce.i_2
                val b = argument as ce.d_2
                // Opcode 14 removes the argument from the receiver's collection p.
                a.p.remove(b)
                Unit
            }
            15 -> {
                // without unlocked feature the unlock is requested instead of the click action
                val a = receiver as PrefOnClick
                val b = argument as y_2
                val invoker = a.prefState
                val onClick = a.key
                // When unlocked, the activity must also be a BaseDrawerActivity or the cast
                // throws; when locked, showUnlock gets the pref key instead of running the click.
                if (invoker.isUnlocked()) a.onClick(b as app.dialog.BaseDrawerActivity) else invoker.showUnlock(b, onClick)
                Unit
            }
            16 -> {
                val a = receiver as ViewBinder
                val b = argument as View
                // Opcode 16 returns a fresh BoundView on every call, tied to the binder's parent
                // and holding the given view.
                val c = BoundView(a.parent)
                c.view = b
                c
            }
            17 -> {
                val b = receiver as PointScreenImpl
                val a = argument as Point
                // The point is stored first, then the map state is reset from
                // MapActions.currentState(true), then the map is refreshed, so the refresh sees
                // the new point and state.
                b.point = a
                val dlg = AppHelpers.mapScreen()
                dlg.setMapState(MapActions.currentState(true))
                // MainScreen.instance is preferred; AppHelpers.mainScreen() is used only when it
                // is null.
                val m = MainScreen.instance ?: AppHelpers.mainScreen()
                m.refreshMap()
                Unit
            }
            18 -> {
                val a = receiver as TextConsumer
                val b = argument as String
                // Opcode 18 hands the string to the consumer unchanged.
                a.accept(b)
                Unit
            }
            19 -> {
                val gesture = receiver as Gesture
                val b = argument as GestureSession
                // Opcode 19 acts only while the session still holds a timeout; once it is cleared,
                // later gestures in the session are ignored.
                if (b.timeout != null) {
                    val gestureType = SensorSettings.gestureType.G()
                    // Setting 1 accepts only WAVE_ONCE and setting 2 only WAVE_TWICE, so for
                    // example type 2 with WAVE_ONCE is invalid, and any other setting makes every
                    // gesture invalid.
                    val valid = (gestureType == 1 && gesture == Gesture.WAVE_ONCE) ||
                            (gestureType == 2 && gesture == Gesture.WAVE_TWICE)

                    val category = LogCategory.f
                    // Logging runs only when the category level is at most 3; LoggerDefault is
                    // used when Logger.a is null, and the helper appends the valid flag to the
                    // prepared text.
                    if (category.b.a <= 3) {
                        val logger: ILogger = Logger.a ?: LoggerDefault
                        val tag = Logger.a(category, null)
                        LogHelper.appendAndLog(
                            StringBuilder("onGestureFinished(), gesture: ").append(gesture)
                                .append(", type: ").append(gestureType).append(", valid: "),
                            valid, logger, tag, null
                        )
                    }

                    if (valid) {
                        // The timer is cancelled before its slot is cleared so it cannot fire
                        // later; clearing b.timeout also makes any further gesture in this session
                        // a no-op through the check above.
                        b.timeout?.let { timerData ->
                            (timerData.c as Timer?)?.cancel()
                            timerData.c = null
                        }
                        b.timeout = null

                        // toggle the screen lock
                        val lockManager = ScreenLocks.get()
                        // Locking needs a current activity, and without one nothing happens, while
                        // unlocking is called even with a null activity, passing PROXIMITY_SENSOR
                        // as the reason.
                        if (!lockManager.isLocked) {
                            val activity = AppState.currentActivity
                            if (activity != null) {
                                lockManager.lock(activity)
                            }
                        } else {
                            lockManager.unlock(AppState.currentActivity, LockReason.PROXIMITY_SENSOR)
                            // After an unlock, the screen is set inactive only when the gesture
                            // screen preference is true.
                            if ((ScreenSettings.gestureScreenPref.value as PrefBoolean).i() as Boolean) {
                                ScreenControl.getInstance().setActive(false)
                            }
                        }
                    }
                }
                Unit
            }
            20 -> {
                (receiver as GestureDetector).unregister(argument as GestureListener)
                Unit
            }
            21 -> {
                val b = receiver as GestureController
                val c = argument as GestureCallback
                // The new listener is stored on the controller first because the register call
                // below reads it back through b.listener.
                b.listener = ControllerGestureListener(c, b)
                // Double-checked creation of the detector singleton: the outer check skips the
                // lock once an instance exists, and the inner check stops two threads from both
                // creating one.
                if (GestureDetector.instance == null) {
                    synchronized(GestureDetector.LOCK) {
                        if (GestureDetector.instance == null) {
                            GestureDetector.instance = GestureDetector()
                        }
                    }
                }
                GestureDetector.instance!!.register(b.listener!!)
                Unit
            }
            22 -> {
                val binding = receiver as AppProfile
                val cb = argument as bt.i_2
                // The profile is activated before the toast and before cb runs, so the callback
                // sees the new profile; the toast formats the profile name into profile_X_set.
                AppProfiles.activate(binding)
                val msg = Texts.formatString(arrayOfNulls<Any>(1).apply {
                        this[0] = binding.name
                    },
                    R.string.profile_X_set
                )
                val lode = AppToast(ToastType.INFO, ToastLength.SHORT)
                lode.text = msg
                lode.show(0L)
                cb.invoke()
                Unit
            }
            23 -> {
                @Suppress("UNCHECKED_CAST")
                val a = receiver as (SettingsCategoryId) -> Any?
                val b = (argument as AppProfile).id.toString()
                // Opcode 23 opens a settings category with the fixed number 41 and the profile id
                // converted to text.
                a.invoke(SettingsCategoryId(41, b))
                Unit
            }
            24 -> {
                val b1: ce.i_2 = receiver as PrefHttpMapServer
                (argument as MutableState<Any?>).value = false
                b1.w(Unit, true, true, b40.i_2(b1, false, 1))
                Unit
            }
            25 -> {
                val a = receiver as ActionPanel
                val b = argument as PanelAction
                // A null onAction means the panel action is dropped silently.
                a.onAction?.invoke(b)
                Unit
            }
            26 -> {
                val a = receiver as AddSensorFragment
                val b = argument as SensorType
                val connection = b.connection
                val sensorStubId = b.typeId
                // dispatch by the connection type of the sensor
                when (connection.ordinal) {
                    0 -> {
                        val cntx: Context = app.util.I0()
                        // The ANT library counts as present when the system shared libraries list
                        // "com.dsi.ant.antradio_library" or any service answering the SERVICE_INFO
                        // intent passes ze0.b_2.E; a check that throws IllegalArgumentException
                        // counts as not passing.
                        val antRadioLibraryInstalled = java.util.Arrays.asList(*cntx.packageManager.systemSharedLibraryNames)
                            .contains("com.dsi.ant.antradio_library") ||
                            cntx.packageManager.queryIntentServices(
                            Intent("com.dsi.ant.intent.request.SERVICE_INFO"),
                                PackageManager.GET_META_DATA
                            ).any { android_info ->
                                try {
                                    ze0.b_2.E(android_info.serviceInfo)
                                } catch (iae: IllegalArgumentException) {
                                    false
                                }
                            }
                        if (!antRadioLibraryInstalled) {
                            // This check runs only after the first one failed, and the error path
                            // is taken when no service returns false from the check either,
                            // meaning there are no such services or every check threw; otherwise
                            // the sensor is still added.
                            if (!cntx.packageManager.queryIntentServices(
                                    Intent("com.dsi.ant.intent.request.SERVICE_INFO"),
                                    PackageManager.GET_META_DATA
                                ).any { android_info ->
                                    try {
                                        !ze0.b_2.E(android_info.serviceInfo)
                                    } catch (iae: IllegalArgumentException) {
                                        false
                                    }
                                }
                            ) {
                                val activity: Activity? = AppState.currentActivity
                                // The download alert is shown only on a live, non-finishing
                                // activity, otherwise a failure toast is shown; both early returns
                                // call T0, just as the normal end of the branch does.
                                if (activity != null && !activity.isFinishing) {
                                    AlertBuilder(
                                        activity,
                                        AlertType.QUESTION,
                                        null
                                    ).let { alert ->
                                        alert.message = Texts.getString(R.string.sen_ant_usb_lib_missing)
                                        alert.positiveText = R.string.download
                                        alert.positiveAction = a0.j_2(activity, 16)
                                        AlertBuilder.show(alert)
                                    }
                                    app.util.T0()
                                    return Unit
                                }
                                ToastHelper.showFailure()
                                app.util.T0()
                                return Unit
                            }
                        }

                        // Reached when the ANT check passed; the sensor type is registered
                        // directly, with no device dialog.
                        SensorRegistry.addSensor(b)
                    }
                    1 -> {
                        val m = app.util.I0()
                        // Connection 1 always shows the bonded device chooser, passing the sensor
                        // type id under "sensorTypeId".
                        val param = BondedDeviceDialog()
                        val parameters = Bundle().apply {
                            putLong("sensorTypeId", sensorStubId)
                        }
                        param.N0(parameters)
                        on0.f_2.m0(
                            m,
                            param,
                            "DIALOG_TAG_CHOOSE_BT_BONDED_DEVICE",
                        )
                    }
                    2 -> {
                        // Connection 2 uses the bonded chooser when the type supports bonding,
                        // otherwise the Bt4DeviceDialog, each under its own tag and with the same
                        // "sensorTypeId" argument.
                        if (b.supportsBonded) {
                            val m = app.util.I0()
                            val param = BondedDeviceDialog()
                            param.N0((Bundle().apply {
                                putLong("sensorTypeId", sensorStubId)
                            }))
                            on0.f_2.m0(m, param, "DIALOG_TAG_CHOOSE_BT_BONDED_DEVICE")
                        } else {
                            val m = app.util.I0()
                            val param = Bt4DeviceDialog()
                            val parameters = Bundle().apply {
                                putLong("sensorTypeId", sensorStubId)
                            }
                            param.N0(parameters)
                            on0.f_2.m0(
                                m,
                                param,
                                "DIALOG_TAG_CHOOSE_BT4_DEVICE",
                            )
                        }
                    }
                    3 -> {
                        // Connection 3 handles only INTERNAL_PEDOMETER; any other internal type is
                        // reported through fp0.n_2.i and invoke returns null, skipping T0.
                        when (b) {
                            SensorType.INTERNAL_PEDOMETER -> {
                                val m = app.util.I0()
                                val id = SensorType.INTERNAL_PEDOMETER
                                val stepSensors = SensorRegistry.getSensors()
                                // A pedometer is accepted only when no registered sensor has b
                                // equal to it, and an empty registry always accepts.
                                val accept = if (stepSensors.isNotEmpty()) {
                                    stepSensors.none { s -> s.b == id }
                                } else {
                                    true
                                }
                                if (accept) {
                                    // A device without a step counter gets a warning. Below
                                    // Android Q the sensor is added at once, while from Q on the
                                    // ACTIVITY_RECOGNITION runtime permission is requested first
                                    // through w0.f_2.I.
                                    if (!(m.packageManager).hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER)) {
                                        Texts.getString(R.string.sen_device_pedometer_missing).let { msg ->
                                            AppToast(
                                                ToastType.WARNING,
                                                ToastLength.SHORT
                                            ).let {
                                                it.text = msg
                                                it.show(0L)
                                            }
                                        }
                                    } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                                        SensorRegistry.addSensor(id)
                                    } else {
                                        w0.f_2.I(
                                            m,
                                            arrayOf(
                                                AppPermission.ACTIVITY_RECOGNITION
                                            ),
                                            c9.b_2(17, id, m)
                                        )
                                    }
                                } else {
                                    // A pedometer that is already registered gets a warning toast
                                    // instead of a second entry.
                                    Texts.getString(R.string.sen_device_already_added).let { msg ->
                                        AppToast(
                                            ToastType.WARNING,
                                            ToastLength.SHORT
                                        ).let {
                                            it.text = msg
                                            it.show(0L)
                                        }
                                    }
                                }
                            }
                            else -> {
                                fp0.n_2.i(b, "Internal sensor not handled: ")
                                return null
                            }
                        }
                    }
                    4 -> {
                        // Connection 4 only posts an AddSensorEvent on the default EventBus; the
                        // actual adding is left to its subscribers.
                        org.greenrobot.eventbus.EventBus.getDefault().post(AddSensorEvent(a0_2.c(), sensorStubId))
                    }
                    5 -> {
                        // Connection 5 shows the USB device chooser with the same "sensorTypeId"
                        // argument.
                        app.util.I0().let { m ->
                            UsbDeviceDialog().let {
                                it.N0((Bundle().apply {
                                    putLong("sensorTypeId", sensorStubId)
                                }))

                                // show dialog
                                on0.f_2.m0(
                                    m,
                                    it,
                                    "DIALOG_TAG_CHOOSE_USB_DEVICE",
                                )
                            }
                        }
                    }
                    else -> {
                        // An unknown connection ordinal calls d2.b_2.b() and returns null from
                        // invoke without calling T0.
                        d2.b_2.b()
                        return null
                    }
                }

                // Every connection that did not return early ends here, so T0 runs once per
                // handled sensor type.
                app.util.T0()
                Unit
            }
            27 -> {
                // steps back, or closes the screen on its first step
                val lambdaGroup = receiver as ComputeProfileFragment
                val arrayState: State<Any?> = argument as MutableState<Any?>

                // The step is read from the passed state but written to viewModel().step, going
                // back one entry by ordinal; for example a step at ordinal 3 becomes entries[2].
                when (arrayState.value as ComputeProfileStep) {
                    ComputeProfileStep.INITIAL -> {
                        lambdaGroup.T0()
                    }
                    ComputeProfileStep.EDIT_ENTRY -> {
                        // In EDIT_PROFILE mode the edit entry step is treated as the first step,
                        // so back closes the screen instead of moving to an earlier step.
                        if (lambdaGroup.viewModel().mode == ComputeProfileMode.EDIT_PROFILE) {
                            lambdaGroup.T0()
                            return Unit
                        } else {
                            lambdaGroup.viewModel().step.value = ComputeProfileStep.entries.get((arrayState.value as ComputeProfileStep).ordinal - 1)
                        }
                    }
                    else -> {
                        lambdaGroup.viewModel().step.value = ComputeProfileStep.entries.get((arrayState.value as ComputeProfileStep).ordinal - 1)
                    }
                }

                Unit
            }
            28 -> {
                val lambdaGroup = receiver as ComputeProfileFragment
                val ar = argument as IconTarget

                // Opcode 28 shows an icon chooser limited to CORE_TRACKS, with no preselected icon
                // and with ub0.h_2(ar, 19) receiving the chosen icon.
                val b1 = lambdaGroup.I0()
                val filter = IconCategory.CORE_TRACKS
                val param_1 = ub0.h_2(ar, 19)
                val param2 = IconChooserDialog().let { dialog ->
                    dialog.categories = arrayOf(filter)
                    // Recent icons are kept in SettingsStorage.sec under
                    // "KEY_I_LAST_ICONS_COMPUTE_PROFILE" with a default of 0.
                    dialog.lastIconsPref = PrefInteger(
                        ("KEY_I_LAST_ICONS_" + "COMPUTE_PROFILE"),
                        0,
                        SettingsStorage.sec
                    )
                    dialog.onIconSelected = param_1
                    dialog.preselected = null
                    dialog
                }
                on0.f_2.m0(b1, param2, "DIALOG_TAG_CHOOSE_ICON")

                Unit
            }
            else -> {
                // The receiver may be null; a null or already finished task does nothing.
                val invoker = receiver as BackgroundTask?
                val b = argument as TaskFragment
                if (invoker != null && !invoker.isFinished()) {
                    // The message describes the running task, is queued at MEDIUM priority with
                    // FORCE_CLEAR_QUEUE, and then the fragment's Y() must be a BaseActivity so its
                    // state can be refreshed.
                    val event: InfoMessage = TextInfoMessage(TaskTexts.describe(invoker))
                    event.priority = Priority.MEDIUM

                    // add to queue
                    AppHelpers.mainScreen().enqueueMessage(event, QueueMode.FORCE_CLEAR_QUEUE)
                    (b.Y() as BaseActivity).refreshState()
                }

                Unit
            }
        }
    }
}
