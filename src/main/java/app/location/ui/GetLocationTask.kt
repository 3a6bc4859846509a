/*
 * Runs one of many unrelated UI actions picked by a numeric kind: opening settings dialogs,
 * turning a custom location into a search result, saving edited sensor parameters, listing NMEA
 * files, refreshing the satellites screen, formatting a distance, forwarding values to callbacks,
 * and confirming a working directory. A caller builds the task with kind, target and argument,
 * then calls invoke. The task keeps no state besides those three values, so each call runs the
 * chosen branch again. Branches ending in an explicit Unit return Unit, kind 16 returns a string,
 * and the rest return whatever their last call returns.
 */
package app.location.ui

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import altitude.LocationTracker
import app.actions5.ActionSource
import app.actions7.ActionItem
import app.activity2.BaseActivity
import app.ads.StartScreenHelper
import app.bluetooth.device.BluetoothGnssDevice
import app.bottomsheet.SheetViewRemover
import app.colorpicker.ColorPickValue
import app.colorpicker.ColorPickerFragment
import app.util4.TypedHolder
import app.compass.SatellitesFragment
import app.container.UpdateBuilder
import app.context.BrowserRegistry
import app.context.FormatUtils
import app.dashboard5.DashboardBinder
import app.dashboard5.DashboardUtils
import app.dialog.DialogBuilder
import app.dialog.AppDialog
import app.dialog.BaseDrawerActivity
import watch.FileWatchListener as FileChangeListener
import app.files.FileUtils
import app.polyline.GeoPoint
import app.geo.intent.PointUtils
import androidx.compose.foundation.lazy.grid.LazyGridState
import app.library.compose.RootDirPrefs
import app.listing.ListItemParams
import app.locus.background.PaidStorage
import app.locus.rootdir.RootDir
import app.locus.util2.LocusUtils
import app.location.settings.LocationSettingsFragment
import app.geocaching2.GeocachingUtils
import app.picker.ValuePickerDialog
import app.quickmenu.FloatingMenuFragment
import androidx.compose.runtime.saveable.SaveableStateRegistry as SaveableRegistry
import app.search.SearchParams
import app.search.SearchResult
import app.sensor.ConnectionType
import app.sensor.SensorManager2
import app.sensor.SensorType
import app.sensors.settings.SensorSettingsFragment
import app.storage.StorageSettings
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.toast.Toaster
import app.actions3.bindHwDevicesPref
import app.track5.TrackRecordProfile
import app.ui.content.CallbackMutableState
import androidx.compose.runtime.State as ComposeState
import androidx.compose.runtime.MutableState as MutableComposeState
import androidx.compose.runtime.State as ValueState
import androidx.compose.runtime.MutableState as WritableState
import ui.units.UnitFormatter
import com.dradenia.android.library.androidCore.features.startScreen.StartScreen
import com.dradenia.android.library.androidCore.ui.colorPicker.ColorPreviewView
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.settings.values.PrefMapSource
import com.dradenia.locus.features.getLocation.GetLocationCustom
import com.dradenia.locus.settings.values.soundVibrateNotify.APrefSoundVibrateNotify
import geometry.LocationUtils
import java.io.File
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import weltatra.android.locus.R

/**
 * Runs one of many small actions chosen by kind; target and argument are cast to the types that
 * kind expects, so a mismatched pair throws ClassCastException. Kinds above 28 throw
 * IllegalArgumentException.
 */
class GetLocationTask(
    private val kind: Int,
    private val target: Any?,
    private val argument: Any?,
) : Function0<Any?> {
    override fun invoke(): Any? {
        // The value of the selected branch is the result of invoke, so branches that must not leak
        // a called method's return value end with a bare Unit.
        return when (kind) {
            1 -> {
                val activity = target as BaseDrawerActivity
                // The excluded ids are copied into an ArrayList because putStringArrayList accepts
                // only that type; the settings fragment receives them through its Bundle under the
                // given key.
                val excludedIds = (argument as SearchParams).getLocationParams.excludedOptionsIds
                val fragment = LocationSettingsFragment().apply {
                    arguments = Bundle().apply {
                        putStringArrayList(
                            "excluded_get_location_options_ids",
                            ArrayList(excludedIds)
                        )
                    }
                }
                GeocachingUtils.showDialogForClass(fragment, activity)
            }
            // The point is built from the custom entry's name and location, then given that
            // location and the entry's icon, all before the callback runs, so the callback only
            // ever sees a fully styled point tagged "CUSTOM".
            2 -> {
                val onResult = target as (SearchResult) -> Unit
                val custom = argument as GetLocationCustom
                val name = custom.name
                val location = custom.location
                val point = Point(name, location)
                PointUtils.applyLocation(point, location, true, false)
                PointUtils.setStyle2(point, custom.icon, null)
                onResult(SearchResult(null, "CUSTOM", point))
            }
            6 -> {
                val pref = target as APrefSoundVibrateNotify
                val activity = argument as BaseDrawerActivity
                pref.showDialog(activity)
                Unit
            }
            7 -> {
                // The cast is to a nullable function type: a null target skips the call and the
                // branch still returns Unit, but the argument must still be a SheetViewRemover.
                val callback = target as ((SheetViewRemover) -> Unit)?
                val remover = argument as SheetViewRemover
                callback?.invoke(remover)
                Unit
            }
            8 -> {
                val fragment = target as SensorSettingsFragment
                val state = argument as CallbackMutableState
                // The picked value is written into the state from the picker's callback, so it
                // arrives after invoke has already returned Unit.
                ValuePickerDialog.show(fragment.requireActivity(), null) {
                    state.value = it
                }
                Unit
            }
            // Copies the fragment view model's edited values into sensor parameters, restarts the
            // sensor if it has a connector, then calls onDone.
            9 -> {
                val fragment = target as SensorSettingsFragment
                val onDone = argument as () -> Unit
                val viewModel = fragment.viewModel
                val nameUnchanged = viewModel.originalName == viewModel.name.value
                val sensor = viewModel.sensor
                // A name equal to the original one is stored as an empty user name rather than as
                // a copy of the original, e.g. original "GPS" left as "GPS" stores "".
                if (nameUnchanged) {
                    sensor.setParameter("name_user", "")
                } else {
                    sensor.setParameter("name_user", viewModel.name.value)
                }
                // a missing value stops storing of all remaining parameters
                run params@{
                    if (sensor.type.hasCircumference) {
                        // A null current value leaves only the params block, not the branch: an
                        // empty circumference skips the antenna, network, USB and APRS parameters,
                        // yet the restart and onDone below still run.
                        val circumference = viewModel.circumference.current() as Int? ?: return@params
                        val type = sensor.type
                        if (!type.hasCircumference) {
                            throw UnsupportedOperationException(
                                "Current sensor $type does not support circumference"
                            )
                        }
                        // The number is stored as text, e.g. 2100 becomes "2100".
                        sensor.setParameter("circumference", "" + circumference)
                    }
                    if (sensor.type.hasAntennaOffset) {
                        // The Double is narrowed to Float before being turned into text, e.g. 0.05
                        // is stored as "0.05".
                        val antennaOffset = viewModel.antennaOffset.current() as Double? ?: return@params
                        sensor.setParameter(
                            "gnssAntennaPhaseCenterOffset",
                            "" + antennaOffset.toFloat()
                        )
                    }
                    // Boolean settings are stored as "1" for true and "0" for false.
                    if (sensor.type.hasGisReduce) {
                        sensor.setParameter(
                            "gisReduceAltByMeasurement",
                            if (viewModel.reduceZCoordinate.value) "1" else "0"
                        )
                    }
                    // The five flags map as notify1 and screen1 to the Low keys, notify2 and
                    // screen2 to the High keys, and notify0 to the Clear key.
                    if (sensor.type.hasGarVar) {
                        sensor.setParameter(
                            "garVarLowNotify",
                            if (viewModel.notify1.value) "1" else "0"
                        )
                        sensor.setParameter(
                            "garVarLowScreenOn",
                            if (viewModel.screen1.value) "1" else "0"
                        )
                        sensor.setParameter(
                            "garVarHighNotify",
                            if (viewModel.notify2.value) "1" else "0"
                        )
                        sensor.setParameter(
                            "garVarHighScreenOn",
                            if (viewModel.screen2.value) "1" else "0"
                        )
                        sensor.setParameter(
                            "garVarClearNotify",
                            if (viewModel.notify0.value) "1" else "0"
                        )
                    }
                    if (sensor.type.connectionType == ConnectionType.NETWORK) {
                        // The address is stored before the port is read, so a missing port keeps
                        // the new address but leaves the old port and stops all later parameters.
                        val netAddress = viewModel.netAddress.current() as String? ?: return@params
                        sensor.setParameter("netAddress", netAddress)
                        val netPort = viewModel.netPort.current() as Int? ?: return@params
                        sensor.setParameter("netPort", "" + netPort)
                    }
                    // USB line settings are written only when isSupportedUsbParams() is false;
                    // each value is read as a Number and cut to Int, e.g. 9600.0 is stored as
                    // "9600".
                    if (sensor.type.connectionType == ConnectionType.USB && !sensor.type.isSupportedUsbParams()) {
                        sensor.setParameter(
                            "usbBaudRate",
                            "" + (viewModel.usbBaudRate.value as Number).toInt()
                        )
                        sensor.setParameter(
                            "usbDataBits",
                            "" + (viewModel.usbDataBits.value as Number).toInt()
                        )
                        sensor.setParameter(
                            "usbStopBits",
                            "" + (viewModel.usbStopBits.value as Number).toInt()
                        )
                        sensor.setParameter(
                            "usbParity",
                            "" + (viewModel.usbParity.value as Number).toInt()
                        )
                    }
                    if (sensor.type == SensorType.APRS) {
                        val aprsIcon = viewModel.aprsIcon.value as String?
                        val icon = if (aprsIcon != null && !aprsIcon.isBlank()) aprsIcon else null
                        sensor.setParameter("aprsIcon", icon)
                    }
                }
                // The sensor is stopped and then started only after every parameter write above,
                // and only when SensorManager2 reports a connector for it.
                if (SensorManager2.hasConnector(fragment.viewModel.sensor)) {
                    SensorManager2.stopSensor2(fragment.viewModel.sensor)
                    SensorManager2.startSensor3(fragment.viewModel.sensor)
                }
                // onDone runs on every path through this branch that does not throw, including
                // when the params block ended early.
                onDone()
            }
            11 -> {
                val profile = target as TrackRecordProfile
                val onFolderSet = argument as (Long?) -> Unit
                // The same value is both stored and passed to the callback, so the caller's view
                // and the stored preference agree.
                val folderId = -1L
                // The key embeds the profile id, e.g. profile 3 gives
                // "KEY_L_TRACK_REC_3_PROF_PREFERRED_FOLDER".
                PaidStorage.prim.putPref(
                    folderId,
                    "KEY_L_TRACK_REC_" + profile.id + "_PROF_PREFERRED_FOLDER"
                )
                onFolderSet(folderId)
            }
            13 -> {
                val fragment = target as SatellitesFragment
                val files = argument as Array<File>
                // With no files only a short info toast is shown and no dialog opens.
                if (files.isEmpty()) {
                    val duration = ToastDuration.SHORT
                    val toast = ToastBuilder(
                        type = MessageType.INFO,
                        duration = duration
                    )
                    toast.text = "T:No NMEA messages for simulation"
                    toast.show(0L)
                } else {
                    val items = ArrayList<ListItemParams>()
                    var index = 0
                    val count = files.size
                    // Each file becomes a list item whose id is its index, whose title is its name
                    // and whose payload is the File itself, e.g. two files give ids 0 and 1.
                    while (index < count) {
                        val item = ListItemParams(index.toLong())
                        item.title = files[index].name
                        item.payload = files[index]
                        items += item
                        index++
                    }
                    val builder = DialogBuilder(
                        fragment.requireActivity(),
                        true
                    )
                    builder.setTitle(R.string.nmea_files, null)
                    builder.setNegativeClose()
                    // The item the user picks is handed to app.filter.Callback2 built from this
                    // fragment and 6.
                    AppDialog.showListDialog(builder, items) {
                        app.filter.Callback2(fragment, 6).invoke(it)
                    }
                }
                Unit
            }
            14 -> {
                val fragment = target as SatellitesFragment
                val location = argument as Location
                // Any Exception from the view, dashboard or time updates is caught and logged with
                // the location, so a failing step skips the later ones but never reaches the
                // caller.
                try {
                    fragment.viewHelper.update(location)
                    DashboardUtils.applyItemStats(
                        fragment.itemRegistry,
                        UpdateBuilder.freshContainer(),
                        false
                    )
                    val lastFixTime = LocationTracker.lastFixTime
                    val timeView = fragment.timeGpsView
                    DashboardBinder.bindDateTime(
                        timeView,
                        lastFixTime,
                        true
                    )
                } catch (e: Exception) {
                    val category = LogCategory.CORE
                    // Errors are logged only when the category's level priority is at most 6, and
                    // LoggerDefault is used when no logger is set.
                    if (category.level.priority <= 6) {
                        (Logger.logger ?: LoggerDefault)
                            .error(Logger.tag(category, null), "onLocationChanged($location)", e)
                    }
                }
                Unit
            }
            16 -> {
                // Returns the distance from the current location to the point in the user's length
                // units, or an empty string while no location is known.
                val locationState = target as ComposeState<Location?>
                val point = argument as GeoPoint
                val location = locationState.value
                if (location != null) {
                    // The GeoPoint is turned into a Location from its latitude and longitude so
                    // both ends use the same distance method.
                    FormatUtils.lengthUnits.formatValue(LocationUtils.distanceBetween(
                            location,
                            Location(
                                point.latitude,
                                point.longitude
                            )
                        )).toString()
                } else {
                    ""
                }
            }
            17 -> {
                val onPoint = target as (Point) -> Unit
                val point = argument as Point
                onPoint(point)
            }
            18 -> {
                val onTrack = target as (Track) -> Unit
                val track = argument as Track
                onTrack(track)
            }
            19 -> {
                val clipboard = target as ClipboardManager
                val listener = argument as ClipboardManager.OnPrimaryClipChangedListener
                // Removes the listener from the clipboard, so it gets no further clip changes.
                clipboard.removePrimaryClipChangedListener(listener)
            }
            20 -> {
                val colorValue = target as ColorPickValue
                val state = argument as CallbackMutableState
                // Writes the picked color into the state, so listeners of that state receive it.
                state.value = colorValue
                Unit
            }
            21 -> {
                val fragment = target as ColorPickerFragment
                val state = argument as MutableComposeState<*>
                // The state value is read as a Number and cut to Int before being passed on; a
                // null value fails the cast.
                fragment.onColorPicked((state.value as Number).toInt())
            }
            22 -> {
                val onClick = target as (ColorPreviewView) -> Unit
                val view = argument as ColorPreviewView
                onClick(view)
            }
            24 -> {
                val device = target as BluetoothGnssDevice
                val context = argument as Context
                device.connect(context)
            }
            25 -> {
                val item = target as ActionItem
                val menu = argument as FloatingMenuFragment
                val activity = menu.requireActivity()
                // The click is dispatched with the menu's activity and ActionSource.UNTRACKABLE
                // before the menu is dismissed.
                item.dispatchClick(
                    activity as BaseActivity,
                    null,
                    ActionSource.UNTRACKABLE,
                    null
                )
                menu.dismiss()
            }
            27 -> {
                val pref = target as PrefMapSource
                val activity = argument as BaseDrawerActivity
                pref.showDialog(activity)
            }
            28 -> {
                val startScreen = target as StartScreen
                val rootState: ComposeState<RootDir?> = argument as MutableComposeState<RootDir?>
                val rootDir = rootState.value
                // A null root directory counts as invalid without calling setRootDirectory2;
                // otherwise the result of that call decides validity.
                val valid = if (rootDir != null) {
                    LocusUtils.setRootDirectory2(rootDir.dir)
                } else {
                    false
                }
                val category = LogCategory.CORE
                // The debug line is written only when the category's level priority is at most 3.
                if (category.level.priority <= 3) {
                    (Logger.logger ?: LoggerDefault)
                        .debug(
                            Logger.tag(category, null),
                            "PageRootDirSet(), handled, valid: $valid, root: ${rootState.value}",
                            null
                        )
                }
                // valid is true only if the value read above was non-null; the path saved as the
                // previous root is read again from the state.
                if (valid) {
                    StorageSettings.tempRootDir.setValueWithDefaults(false)
                    RootDirPrefs.previousRootDirTest.setValueWithDefaults(rootState.value!!.dir.absolutePath)
                    startScreen.viewModel.showNextPage2()
                } else {
                    // On failure an alert is shown and the start screen stays on the current page.
                    Toaster.showAlert(R.string.problem_with_working_directory)
                }
                Unit
            }
            // Kinds that no site in the program builds: kept, unchanged, in GetLocationTaskUnresolved.kt.
            0, 4, 10, 15, 23, 26 -> throw IllegalStateException("GetLocationTask: case $kind not written")
            else -> throw IllegalArgumentException("GetLocationTask: no action of kind $kind")
        }
    }
}
