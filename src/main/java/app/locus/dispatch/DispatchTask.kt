/*
 * Runs one of many small deferred UI actions chosen by an integer mode, using three arguments
 * captured at construction and cast only when invoke runs. Most modes handle preference editing in
 * two kinds of step. One kind checks a preference's lock state and either opens the editor by
 * setting a StateValue to true or passes the activity and key to the lock's handler. The other
 * validates form input, stores it with setValueWithDefaults and closes the editor by setting the
 * StateValue to false. The remaining modes stop a sensor listener and its thread, queue map-source
 * tasks, launch a coroutine, select a track point, toggle a WMS or WMTS provider, and build a
 * profile menu.
 */
package app.locus.dispatch

import app.dialog.BaseDrawerActivity
import android.os.HandlerThread
import android.util.Log
import androidx.fragment.app.FragmentActivity
import app.action.LambdaDispatcher
import app.nortarex.DualAdapterSubItem
import addmaps.WmsProviderListFragment
import servicemaps.ServiceMaps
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
import app.notification.CallbackDispatcher
import app.dispatch3.AbstractPreference
import app.receivers.ServiceException
import app.routeplanner.ui.ProfileEditAction
import app.routeplanner.ui.SettingsToggleAction
import app.routeplanner.ui.SetupDirectionsProfileFragment
import app.activity5.RecentActivities
import app.chart.SelectedLocation
import app.ui6.AnnotatedText
import app.ui6.OptionalItem
import app.ui6.ResourceImage
import app.ui4.DialogBuilder
import app.ui4.DialogType
import app.ui4.ViewUtils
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
 * Deferred action selected by [mode], run with up to three captured arguments.
 */
class DispatchTask(val mode: Int, val arg1: Any?, val arg2: Any?, val arg3: Any?) : () -> Any? {

    /**
     * Each mode casts arg1..arg3 to its own types, so a wrong argument for a mode throws
     * ClassCastException. Most modes return Unit; 27 returns a list of items (modes 1, 25, 26, 28
     * and the settings save stand in DispatchTaskUnresolved).
     */
    override fun invoke(): Any? {
        // The when is the return value of invoke, so each branch ends in Unit except mode 27,
        // whose list becomes the result. Any mode not listed falls to the final else and throws
        // IllegalArgumentException with the mode number.
        return when (mode) {
            // The listener is unregistered before the thread is stopped, so no new sensor events
            // arrive first. quitSafely then lets messages already queued on the thread run before
            // its looper ends.
            0 -> {
                val holder = arg1 as SensorManagerHolder
                val listener = arg2 as MagneticSensorListener
                val thread = arg3 as HandlerThread
                holder.sensorManager.unregisterListener(listener)
                thread.quitSafely()
                Unit
            }
            // Every source in the list is handed to its own MapSourceTask under
            // runAsyncWithDialog. The optional action is called once after the loop, so an empty
            // list still triggers it.
            2 -> {
                val list = arg1 as List<MapSourceInfo>
                val action = arg2 as (() -> Any?)?
                val activity = arg3 as FragmentActivity
                list.forEach { ViewUtils.runAsyncWithDialog(activity, MapSourceTask(it.filePath, true, 0) as () -> Unit) }
                action?.invoke()
                Unit
            }
            3 -> {
                val scope = arg1 as CoroutineScope
                val state = arg2 as StateValue
                val ref = arg3 as Ref.ObjectRef<*>
                // The state is cleared to null before the coroutine starts. launch returns at
                // once, so invoke finishes before SuspendTask has done its work, and that work is
                // cancelled along with the scope.
                state.value = null
                scope.launch { SuspendTask(2, ref).invoke(this) }
                Unit
            }
            4 -> {
                val selection = arg1 as SelectedLocation
                val track = arg2 as Track
                val action = arg3 as () -> Any?
                val mapContent = MapContent.currentInstance ?: LocusUtils.getMapContent()
                val index = selection.index
                // An out-of-range index turns the whole selection into a no-op. For example, with
                // a 5-point track, index 5 or -1 gives null. Nothing is selected, no event is
                // posted and the camera does not move.
                val validSelection = if (index >= 0 && index < track.points.size) selection else null
                if (validSelection != null) {
                    val pointIndex = validSelection.index
                    // If no track item matches the track id, the selection step is skipped, but
                    // the event is still posted and the camera still centers.
                    val item = mapContent.itemManager.getTrackItemById(track.id)
                    item?.setSelected(true, pointIndex, RepaintReason.UNDEFINED)
                    // Subscribers registered with the default EventBus receive a LengthHolder
                    // carrying this track's id.
                    EventDispatcher.getDefault().post(LengthHolder(track.id))
                    mapContent.cameraController.centerOn(
                        track.getPoint(pointIndex),
                        CenteringMode.NO_ACTION,
                        AnimationDuration.SHORT
                    )
                }
                // The action runs whether or not the index was valid.
                action()
                Unit
            }
            // Clicking a provider toggles it. If its url is already active, it is cleared;
            // otherwise it is made active. Every exception inside the try, including
            // ServiceException(15) for unsupported types, leads to the reload dialog in the catch
            // block.
            5 -> {
                val fragment = arg1 as WmsProviderListFragment
                val source = arg2 as ProviderSimple
                val item = arg3 as DualAdapterSubItem
                try {
                    val cache = when (source.type) {
                        Type.WMS -> DeviceUtils.getInstance()
                        Type.WMTS -> DeviceAppUtils.getSharedInstance()
                        // When no WFS manager exists, this return leaves invoke itself with Unit,
                        // not just the when, so no ordinal branch and no dialog runs.
                        Type.WFS -> ServiceMaps.getManager(Type.WFS) ?: return Unit
                        else -> throw ServiceException(15)
                    }
                    // ordinal 1 is the WMS service, ordinal 2 the WMTS service
                    when (source.type.ordinal) {
                        1 -> {
                            // The provider is built before the active check, so an exception while
                            // building it sends even a disable click to the catch dialog.
                            val provider = WmsProvider(source.url)
                            if (cache.isActiveProvider(source.url)) {
                                cache.setActiveProvider2(null)
                                ToastUtils.showShort(R.string.wms_map_disabled)
                                fragment.host.finish()
                            } else if (provider.hasLayers()) {
                                cache.setActiveProvider2(source.url)
                                ToastUtils.showShort(R.string.process_successful)
                                fragment.host.finish()
                            } else {
                                // When there are no layers, nothing is activated. A zero-delay
                                // post runs LambdaDispatcher mode 13 with the fragment and item on
                                // the main thread after the current work.
                                ViewUtils.runOnMainThreadDelayed(0L, LambdaDispatcher(13, fragment, item))
                            }
                        }
                        2 -> {
                            // Loading the service throws for a broken one (the dialog below).
                            WmtsProvider(source.url)
                            // Unlike WMS, WMTS gets no layer check and the host is not finished.
                            // callToHome runs after both the enable and the disable.
                            if (cache.isActiveProvider(source.url)) {
                                cache.setActiveProvider2(null)
                                ToastUtils.showShort(R.string.wms_map_disabled)
                            } else {
                                cache.setActiveProvider2(source.url)
                            }
                            HomeLauncher.callToHome()
                        }
                        else -> Unit
                    }
                } catch (e: Exception) {
                    // The clicked item goes into the log message, and a question dialog offers the
                    // reinitialize button.
                    Logger.logWarning(e, "onItemSubClicked($item)")
                    val builder = DialogBuilder(fragment.host, DialogType.QUESTION)
                    builder.setMessage(R.string.problem_with_loading_wms_map)
                    // The positive button runs CallbackDispatcher mode 7 with the same fragment
                    // and provider.
                    val callback = CallbackDispatcher(7, fragment, source)
                    builder.positiveTextRes = R.string.reinitialize_map
                    builder.positiveListener = callback
                    // The builder is posted rather than shown directly from here.
                    DialogBuilder.postPositiveAction(builder)
                }
                Unit
            }
            6 -> {
                // Differs from the other lock checks: when unlocked, it calls the action with the
                // preference's current value instead of setting a StateValue.
                val pref = arg1 as PrefColor
                val activity = arg2 as FragmentActivity
                val action = arg3 as (Any?) -> Any?
                val lock = pref.prefState
                val key = pref.key
                if (lock.isUnlocked()) {
                    action.invoke(pref.value)
                } else {
                    lock.handleAction2(activity, key)
                }
                Unit
            }
            7 -> {
                val pref = arg1 as PrefCustom
                val activity = arg2 as FragmentActivity
                val state = arg3 as StateValue
                // When needsDialog is true, it follows the lock path and passes a message of the
                // form Pref 'key' instead of the bare key. When false, it calls showDialog, and
                // the cast throws ClassCastException if the activity is not a BaseDrawerActivity.
                if (pref.needsDialog()) {
                    val lock = pref.prefState
                    val message = "Pref '${pref.key}'"
                    if (lock.isUnlocked()) {
                        state.value = true
                    } else {
                        lock.handleAction2(activity, message)
                    }
                } else {
                    pref.showDialog(activity as BaseDrawerActivity)
                }
                Unit
            }
            8 -> {
                // The lock-check pattern repeated in modes 9, 11, 13, 14, 16, 18, 20 and 22 to 24:
                // unlocked sets the state to true to open the editor, and locked leaves the state
                // untouched and hands activity and key to handleAction2.
                val pref = arg1 as PrefEnum<*>
                val activity = arg2 as FragmentActivity
                val state = arg3 as StateValue
                val lock = pref.prefState
                val key = pref.key
                if (lock.isUnlocked()) {
                    state.value = true
                } else {
                    lock.handleAction2(activity, key)
                }
                Unit
            }
            9 -> {
                val pref = arg1 as PrefFloat
                val activity = arg2 as FragmentActivity
                val state = arg3 as StateValue
                val lock = pref.prefState
                val key = pref.key
                if (lock.isUnlocked()) {
                    state.value = true
                } else {
                    lock.handleAction2(activity, key)
                }
                Unit
            }
            10 -> {
                // Save step for the float editor opened by mode 9.
                val formState = arg1 as FloatValidator
                val pref = arg2 as PrefFloat
                val state = arg3 as StateValue
                // validateAndPublish returns null for invalid input. The branch below is then
                // skipped, so nothing is stored and the editor stays open.
                val number = formState.validateAndPublish(formState.loader) as Float?
                if (number != null) {
                    // The value is stored before the state flips to false, so the editor closes
                    // only after a successful save.
                    pref.setValueWithDefaults(number)
                    state.value = false
                }
                Unit
            }
            11 -> {
                val pref = arg1 as PrefInteger
                val activity = arg2 as FragmentActivity
                val state = arg3 as StateValue
                val lock = pref.prefState
                val key = pref.key
                if (lock.isUnlocked()) {
                    state.value = true
                } else {
                    lock.handleAction2(activity, key)
                }
                Unit
            }
            12 -> {
                // Same save flow as mode 10, for integers.
                val formState = arg1 as IntegerValidator
                val pref = arg2 as PrefInteger
                val state = arg3 as StateValue
                val number = formState.validateAndPublish(formState.loader) as Int?
                if (number != null) {
                    pref.setValueWithDefaults(number)
                    state.value = false
                }
                Unit
            }
            13 -> {
                val pref = arg1 as PrefList
                val activity = arg2 as FragmentActivity
                val state = arg3 as StateValue
                val lock = pref.prefState
                val key = pref.key
                if (lock.isUnlocked()) {
                    state.value = true
                } else {
                    lock.handleAction2(activity, key)
                }
                Unit
            }
            14 -> {
                val pref = arg1 as PrefListItem<*>
                val activity = arg2 as FragmentActivity
                val state = arg3 as StateValue
                val lock = pref.prefState
                val key = pref.key
                if (lock.isUnlocked()) {
                    state.value = true
                } else {
                    lock.handleAction2(activity, key)
                }
                Unit
            }
            15 -> {
                val formState = arg1 as TextValidator
                val pref = arg2 as PrefListItem<*>
                val state = arg3 as StateValue
                // The list value is edited as one string of entries separated by semicolons.
                val text = formState.validateAndPublish(formState.loader) as String?
                if (text != null) {
                    val tokens = text.split(";")
                    val destination = ArrayList<Any>()
                    tokens.forEach {
                        // Each token is converted with deserialize, and tokens that yield null are
                        // dropped. For example, four tokens with one unreadable entry store three
                        // values.
                        val token = pref.deserialize(it)
                        if (token != null) destination.add(token)
                    }
                    // The stored list holds only the non-null results, in their original order.
                    pref.setValueWithDefaults(destination)
                    state.value = false
                }
                Unit
            }
            16 -> {
                val pref = arg1 as PrefListString
                val activity = arg2 as FragmentActivity
                val state = arg3 as StateValue
                val lock = pref.prefState
                val key = pref.key
                if (lock.isUnlocked()) {
                    state.value = true
                } else {
                    lock.handleAction2(activity, key)
                }
                Unit
            }
            17 -> {
                // Save step for a string list. Unlike mode 15, tokens are stored as they are.
                val formState = arg1 as TextValidator
                val pref = arg2 as PrefListString
                val state = arg3 as StateValue
                val text = formState.validateAndPublish(formState.loader) as String?
                if (text != null) {
                    // Empty tokens are kept. a;;b stores a, an empty string and b, and an empty
                    // input stores a list holding one empty string.
                    pref.setValueWithDefaults(text.split(";"))
                    state.value = false
                }
                Unit
            }
            18 -> {
                val pref = arg1 as PrefLong
                val activity = arg2 as FragmentActivity
                val state = arg3 as StateValue
                val lock = pref.prefState
                val key = pref.key
                if (lock.isUnlocked()) {
                    state.value = true
                } else {
                    lock.handleAction2(activity, key)
                }
                Unit
            }
            19 -> {
                // Same save flow as mode 10, for longs.
                val formState = arg1 as LongValidator
                val pref = arg2 as PrefLong
                val state = arg3 as StateValue
                val number = formState.validateAndPublish(formState.loader) as Long?
                if (number != null) {
                    pref.setValueWithDefaults(number)
                    state.value = false
                }
                Unit
            }
            20 -> {
                val pref = arg1 as PrefString
                val activity = arg2 as FragmentActivity
                val state = arg3 as StateValue
                val lock = pref.prefState
                val key = pref.key
                if (lock.isUnlocked()) {
                    state.value = true
                } else {
                    lock.handleAction2(activity, key)
                }
                Unit
            }
            21 -> {
                val pref = arg1 as PrefString
                val formState = arg2 as FormFieldState<*>
                val state = arg3 as StateValue
                // The formatter turns the field state into text. A null result leaves the
                // preference and the open editor unchanged.
                val text = pref.formatter.encodeKey(formState)
                if (text != null) {
                    pref.setValueWithDefaults(text)
                    state.value = false
                }
                Unit
            }
            22 -> {
                // Modes 22, 23 and 24 run the same lock check on an AbstractPreference and differ
                // only in their mode number.
                val pref = arg1 as AbstractPreference
                val activity = arg2 as FragmentActivity
                val state = arg3 as StateValue
                val lock = pref.prefState
                val key = pref.key
                if (lock.isUnlocked()) {
                    state.value = true
                } else {
                    lock.handleAction2(activity, key)
                }
                Unit
            }
            23 -> {
                val pref = arg1 as AbstractPreference
                val activity = arg2 as FragmentActivity
                val state = arg3 as StateValue
                val lock = pref.prefState
                val key = pref.key
                if (lock.isUnlocked()) {
                    state.value = true
                } else {
                    lock.handleAction2(activity, key)
                }
                Unit
            }
            24 -> {
                val pref = arg1 as AbstractPreference
                val activity = arg2 as FragmentActivity
                val state = arg3 as StateValue
                val lock = pref.prefState
                val key = pref.key
                if (lock.isUnlocked()) {
                    state.value = true
                } else {
                    lock.handleAction2(activity, key)
                }
                Unit
            }
            27 -> {
                // Builds the menu for a directions profile; the list is what invoke returns.
                val type = arg1 as ComputeType
                val fragment = arg2 as SetupDirectionsProfileFragment
                val state = arg3 as StateValue
                // The three entries are customize, edit and delete. The fifth argument is always
                // true for customize and is !type.isInternal for edit and delete. Customize and
                // edit call ProfileEditAction modes 8 and 9. Delete calls SettingsToggleAction
                // mode 1 with the given state.
                listOf(
                    OptionalItem(
                        ResourceImage(R.drawable.ic_configure), null,
                        AnnotatedText(R.string.customize_profile), false, true,
                        ProfileEditAction(fragment, type, 8), 26
                    ),
                    OptionalItem(
                        ResourceImage(R.drawable.ic_edit), null,
                        AnnotatedText(R.string.edit), false,
                        !type.isInternal,
                        ProfileEditAction(fragment, type, 9), 10
                    ),
                    OptionalItem(
                        ResourceImage(R.drawable.ic_delete), null,
                        AnnotatedText(R.string.delete), false,
                        !type.isInternal,
                        SettingsToggleAction(1, state), 10
                    )
                )
            }
            else -> throw IllegalArgumentException("DispatchTask: no action for mode $mode")
        }
    }
}
