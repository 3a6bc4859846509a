package app.location.ui

// Cases 0, 4, 10, 15, 23 and 26 of GetLocationTask from other versions of the code: no site in the
// program builds them (the sites build kinds 2, 13 and 20), and they need types or members that
// exist nowhere in this code (PersistentCounter, SaveableHolder, ViewModelOwner, ChildChallenge,
// SettingsListener, StartScreenHelper.contactsView as a function, a bindHwDevicesPref callback with
// a value, a public FileUtils.watchers); kept out of the build with their lines unchanged.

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
import app.dialog.BaseDrawerActivity as ActivityContext
import watch.FileWatchListener as FileChangeListener
import app.files.FileUtils
import app.polyline.GeoPoint
import app.geo.intent.PointUtils
import androidx.compose.foundation.lazy.grid.LazyGridState as MapLabelsEvent
import app.library.compose.StorageRootPage
import app.listing.ListItemParams
import app.locus.background.PaidStorage
import app.locus.rootdir.RootDir
import app.locus.util2.LocusUtils
import app.location.settings.LocationSettingsFragment
import app.geocaching2.GeocachingUtils
import app.persistent3.PersistentCounter
import app.picker.ValuePickerDialog
import app.quickmenu.FloatingMenuFragment
import app.saveable.SaveableHolder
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
import app.ui.scroll.ViewModelOwner
import app.ui.state.ChildChallenge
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
import settings.listeners.SettingsListener

@Suppress("UNCHECKED_CAST")
private fun unresolvedCases(kind: Int, target: Any?, argument: Any?): Any? {
        return when (kind) {
            0 -> {
                // Opens the contacts view for the custom option's id.
                val helper = target as StartScreenHelper
                val custom = argument as GetLocationCustom
                (helper.contactsView)(custom.id)
            }
            4 -> {
                val holder = target as TypedHolder<*, *>
                val challenge = argument as ChildChallenge
                // The challenge runs only while the counter still reads zero.
                if ((holder.primary as PersistentCounter).get() == 0) {
                    challenge.invoke()
                }
                Unit
            }
            10 -> {
                val profile = target as TrackRecordProfile
                val state = argument as WritableState<String?>
                bindHwDevicesPref(profile) { state.value = it }
                Unit
            }
            15 -> {
                val holder = target as SaveableHolder
                val registry = argument as SaveableRegistry
                // The view model owner starts with an empty map alongside the registry.
                ViewModelOwner(holder, emptyMap(), registry)
            }
            23 -> {
                val dir = target as File
                val listener = argument as FileChangeListener
                // Only a watcher whose root equals this directory gets the listener, and it
                // receives cached events at once. With no such watcher nothing happens.
                val watcher = FileUtils.watchers.find { it.root == dir }
                watcher?.addListener(
                    file = dir,
                    l = listener,
                    sendCachedEvents = true
                )
                Unit
            }
            26 -> {
                val activity = target as ActivityContext
                val listener = argument as SettingsListener
                // Opens the listener's URL through the browser registry.
                BrowserRegistry.helper.viewUri(activity, listener.url)
            }
            else -> throw IllegalArgumentException("GetLocationTask: no action of kind $kind")
        }
}
