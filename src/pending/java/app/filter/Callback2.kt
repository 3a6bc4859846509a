/*
 * Wraps many unrelated callbacks in one Function1. The constructor fixes a target object and a
 * kind, and each invoke call sends its one argument to the branch for that kind. The branches
 * match filters, write preferences, copy export settings, start device antenna jobs, build list
 * rows and styled text, append to queues and launch an activity. Most branches return Unit. Kinds
 * 6 and 20 return true as a handled flag, kinds 0 and 9 return a computed Boolean, and kinds 7, 8
 * and 26 return a disposer built around the target. No state is kept between calls beyond the two
 * constructor values.
 */
package app.filter

import android.content.Intent
import android.view.View
import app.dialog.BaseDrawerActivity as ActivityContext
import app.bluetooth.BondedDeviceChooserFragment
import app.bluetooth.DeviceClickCallback
import app.bluetooth.device.CommandSequence
import app.bluetooth.device.GnssTracker
import app.bluetooth.device.SicDevice
import app.bluetooth.device.StonexDevice
import app.antenna.AntennaHeightAction
import app.compass.SatellitesFragment
import app.db2.WaypointTable
import app.di.DependencyContainer
import permission.DisposeAction as EffectDisposer
import export.ExportSettings
import app.geometry.SizeHolder
import app.export3.ExportOptions
import app.graphics.FloatSetter
import app.graphics.BitmapHelper
import app.core.ItemSyncStore
import app.lazylist.BackupScheduler
import app.listing.ListBuilder
import app.listing.ListItemParams
import altitude.GnssSourceManager
import app.location.sources.FileSource
import app.convert.LooseValueParser
import settings.listeners.ScreenPlaceholderLambda
import app.queue.QueueOwner
import androidx.compose.runtime.saveable.SaveableStateRegistry as SaveableHolder
import androidx.compose.runtime.MutableLongState as LongSink
import app.file.StorageFile
import app.locus.util2.MapFileInfo
import app.ui6.DrawableImage
import app.ui6.TextBuilder
import app.ui6.appendStyled
import app.ui4.DismissCallback
import app.ui4.ViewUtils as HandlerUtils
import app.geocaching2.GeocachingUtils
import app.coroutines7.PageBinding
import app.geo.intent.WaypointActions
import com.dradenia.android.library.androidCore.settings.values.PrefEnum
import com.dradenia.android.library.androidCore.settings.values.PrefFloat
import com.dradenia.android.library.androidCore.settings.values.PrefInteger
import com.dradenia.android.library.androidCore.ui.colorPicker.ColorPickerPanelView
import com.dradenia.android.library.androidCore.ui.colorPicker.ColorPreviewView
import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.brisaria.BrisariaAttachment
import com.dradenia.locus.basic.settings.values.PrefGcAfterLogAction
import com.dradenia.locus.basic.settings.values.PrefGcPreFillDrafts
import com.dradenia.locus.features.skyplotScreen.Satellite2DView
import com.dradenia.locus.features.store.gui.StoreActivity
import dbsync.DbSyncPrefs
import java.io.File
import kotlin.math.roundToInt

/**
 * One callable serving many call sites, chosen by kind. Each kind casts target and the argument to
 * its own types, so a mismatch throws ClassCastException. Any kind above 28, or a negative one,
 * falls to the else branch and needs a PrefInteger target with an Int argument.
 */
// Kept out of the build with every kind's first-commit lines; the kinds that sites build stand in
// Callback2BuiltCases.kt under the class name Callback2.
class Callback2UnbuiltCases(val target: Any?, val kind: Int) : Function1<Any?, Any?> {

    /**
     * Every branch returns directly, so control never falls out of the when. The kind alone
     * decides which type p2 must have.
     */
    override fun invoke(p2: Any?): Any? {
        when (kind) {
            0 -> {
                val filter = target as SearchFilter
                // Filters are compared by id only, so two separate SearchFilter objects with the
                // same id count as a match.
                return (p2 as SearchFilter).id == filter.id
            }
            1 -> {
                val fragment = target as SetFilterFragment
                val text = p2 as String
                val viewModel = fragment.viewModel
                val value = LooseValueParser.parseInt(0, text)
                // copy replaces only minFav and keeps every other field of the current filter
                // state, then stores the new state back on the view model.
                viewModel.setFilterState(viewModel.getFilterState().copy(minFav = value))
                return Unit
            }
            2 -> {
                val bondedDeviceChooserFragment = target as BondedDeviceChooserFragment
                val listBuilder = p2 as ListBuilder
                listBuilder.setItems(bondedDeviceChooserFragment.deviceItems)
                // The items are set before the click handler is attached. A new
                // DeviceClickCallback bound to the fragment is created on each call.
                listBuilder.onItemClick = DeviceClickCallback(bondedDeviceChooserFragment, 0)
                return Unit
            }
            3 -> {
                val settings = target as ExportSettings
                val options = p2 as ExportOptions
                // Each setting is copied into an option field with a different name: gpxTrackAsRte
                // goes to useDefaults, gpxVersion to unitsFormat, and gpxInclNavPoints to enabled.
                // Changes to either class must keep this pairing.
                options.useDefaults = settings.gpxTrackAsRte
                options.unitsFormat = settings.gpxVersion
                options.enabled = settings.gpxInclNavPoints
                return Unit
            }
            4 -> {
                (target as LongSink).longValue = p2 as Long
                return Unit
            }
            5 -> {
                val view = target as Satellite2DView
                val size = p2 as SizeHolder
                // toInt truncates the painter bounds toward zero, so a width of 120.9 is stored as
                // 120.
                size.width = view.painter.bounds.width().toInt()
                size.height = view.painter.bounds.height().toInt()
                return Unit
            }
            6 -> {
                val fragment = target as SatellitesFragment
                val params = p2 as ListItemParams
                val file = params.payload as File
                // Switches the GNSS source to a file source that wraps the chosen file. It then
                // refreshes the fragment's on/off button and finishes the hosting activity.
                // Returning true reports the item click as handled.
                GnssSourceManager.setSource2(FileSource(StorageFile(file)), true)
                val button = fragment.btnOnOff
                SatellitesFragment.updateGpsButton(button)
                fragment.requireActivity().finish()
                return true
            }
            7 -> {
                // Kinds 7 and 8 ignore p2 and only wrap the target in a disposer, each with its
                // own fixed code.
                return EffectDisposer(target, 6)
            }
            8 -> {
                return EffectDisposer(target, 8)
            }
            9 -> {
                // A null holder means there is no registry to consult, so any value is reported as
                // saveable.
                val holder = target as SaveableHolder?
                return if (holder != null) holder.canBeSaved(p2 as Any) else true
            }
            10 -> {
                val value = target as Double?
                val setter = p2 as FloatSetter
                // A null target takes the applyDefault path with 0.0f instead of converting the
                // Double to Float.
                if (value != null) {
                    setter.applyValue(value.toFloat())
                } else {
                    setter.applyDefault(0.0f)
                }
                return Unit
            }
            11 -> {
                val info = target as MapFileInfo
                val activity = p2 as ActivityContext
                val itemId = info.storeId
                val labelIds = IntArray(0)
                val intent = Intent(activity, StoreActivity::class.java)
                // Only a non-negative storeId adds the item_id extra. A storeId of -1 starts the
                // store screen with no item_id extra.
                if (itemId >= 0L) {
                    intent.putExtra("item_id", itemId)
                }
                if (labelIds.isNotEmpty()) {
                    intent.putExtra("label_ids", labelIds)
                }
                activity.startActivity(intent)
                return Unit
            }
            12 -> {
                // Kinds 12 and 13 pass the picked colour Int to a static handler on the view
                // class, with the view as the first argument.
                ColorPickerPanelView.onColorSelected(target as ColorPickerPanelView, p2 as Int)
                return Unit
            }
            13 -> {
                ColorPreviewView.onColorSelected(target as ColorPreviewView, p2 as Int)
                return Unit
            }
            14 -> {
                val store = target as ItemSyncStore
                val id = p2 as Long
                // The point is moved only when sync is both enabled and its init is done.
                // Otherwise the call does nothing and still returns Unit.
                if (DbSyncPrefs.enabledPref.currentValue &&
                    DbSyncPrefs.initDonePref().currentValue) {
                    WaypointActions.movePointToGroup(
                        store.source as WaypointTable,
                        id, 0L, 4
                    )
                }
                return Unit
            }
            15 -> {
                val sicDevice = target as SicDevice
                val floatValue = p2 as Float
                // The debug message is only built when the core category's minimum priority is 3
                // or lower, the same guard used by the other logging calls.
                if (LogCategory.CORE.minPriority.priority <= 3) {
                    val logger = Logger.instance ?: LoggerDefault
                    val tag = Logger.buildTag(LogCategory.CORE, null)
                    logger.debug(tag, "enableImuUnitAndSetAntenna(), pre-scope", null)
                }
                // The antenna action runs inside a job launched on the device, so invoke returns
                // without waiting for the height to be applied.
                sicDevice.launchJob { AntennaHeightAction(sicDevice, floatValue, 3).invoke(this) }
                return Unit
            }
            16 -> {
                val stonexDevice = target as StonexDevice
                val floatValue = p2 as Float
                stonexDevice.launchJob { AntennaHeightAction(stonexDevice, floatValue, 4).invoke(this) }
                return Unit
            }
            17 -> {
                val gnssTracker = target as GnssTracker
                val floatValue = p2 as Float
                // Two jobs are launched in turn, first the command sequence and then the antenna
                // height action. invoke waits for neither.
                gnssTracker.launchJob { CommandSequence(gnssTracker, 1).run() }
                gnssTracker.launchJob { AntennaHeightAction(floatValue, gnssTracker).invoke(this) }
                return Unit
            }
            18 -> {
                val attachment = target as BrisariaAttachment
                val builder = p2 as TextBuilder
                builder.appendStyled("\u00a9 Brisaria")
                // The separator and the user name are appended only when the name contains
                // non-blank text. The fixed prefix is always added.
                if (attachment.username.isNotBlank()) {
                    builder.appendStyled(" \u2022 ")
                    builder.appendStyled(attachment.username)
                }
                return Unit
            }
            19 -> {
                val pref = target as PrefGcAfterLogAction
                pref.moveToFolderId = p2 as Long
                return Unit
            }
            20 -> {
                val fragment = target as PrefGcPreFillDrafts.GcPreFillDraftsFragment
                val params = p2 as ListItemParams
                val tag = params.payload
                // Only a String payload is appended to the field text. Any other payload leaves
                // the field unchanged, but the branch still returns true.
                val maybeStr: String? = (if (tag is String) tag else null)
                if (maybeStr != null) {
                    val editText = fragment.itlFormatBase.editText
                    val text = fragment.itlFormatBase.editText.text
                    // a missing text is written as "null", same as string concatenation does
                    editText.setText(text?.toString() + " " + maybeStr)
                }
                return true
            }
            21 -> {
                val params = target as ListItemParams
                val builder = p2 as TextBuilder
                // The icon is put in front only when a drawable is found for params.extra. The
                // title is appended in both cases, with a space as separator.
                val drawable = BitmapHelper.getAsDrawable(0, params.extra)
                if (drawable != null) {
                    TextBuilder.appendText(builder,
                        DrawableImage(
                            drawable,
                            ScreenPlaceholderLambda.instance
                        ),
                        GeocachingUtils.packEmDouble(1.6),
                        GeocachingUtils.packEmDouble(1.6), null, 16
                    )
                }
                builder.appendStyled(HandlerUtils.toDisplayTextDefault(params.title).toString(), separator = " ")
                return Unit
            }
            22 -> {
                val owner = target as QueueOwner
                // Kinds 22 and 23 append the argument unchanged to the end of the target's queue.
                owner.queue.addLast(p2)
                return Unit
            }
            23 -> {
                val container = target as DependencyContainer
                container.queue.addLast(p2)
                return Unit
            }
            24 -> {
                val scheduler = target as BackupScheduler
                val floatValue = p2 as Float
                val rangeUpdater = scheduler.rangeUpdater
                // Divides the float by the item count and rounds to the nearest Int; zero items
                // gives a delta of 0. With 250f and 10 items, delta is 25, and a first visible
                // index of 3 gives 28 before clampIndex keeps it in range.
                val delta = (if (rangeUpdater.itemCount() != 0) floatValue / rangeUpdater.itemCount() else 0.0f).roundToInt()
                val position = rangeUpdater.clampIndex(rangeUpdater.firstVisible() + delta)
                rangeUpdater.scroll.setPosition(position)
                return Unit
            }
            25 -> {
                val callback = target as DismissCallback?
                callback?.onDismiss2()
                return Unit
            }
            26 -> {
                val view = target as View
                // Turns keep-screen-on on for the view and returns a disposer that holds the same
                // view. p2 is ignored.
                view.keepScreenOn = true
                return EffectDisposer(view, 10)
            }
            27 -> {
                val pe = target as PrefEnum<*>
                val e1 = p2 as Enum<*>
                // Kinds 27, 28 and the else branch each write the argument into the target
                // preference through setValueWithDefaults.
                pe.setValueWithDefaults(e1)
                return Unit
            }
            28 -> {
                val pf = target as PrefFloat
                val f1 = p2 as Float
                pf.setValueWithDefaults(f1)
                return Unit
            }
            else -> {
                (target as PrefInteger).setValueWithDefaults(p2 as Int)
                return Unit
            }
        }
    }

    /**
     * Binds the scheduler with kind 24, so invoke always takes the scroll-position branch.
     */
    constructor(scheduler: BackupScheduler, binding: PageBinding) : this(scheduler, 24)
}
