/*
 * Routes callbacks from several dialog, menu, toggle, stepper and sensor-state interfaces to one
 * target object given at construction. Each branch casts target to the type it needs, so a target
 * that does not match the branch fails with a ClassCastException. onItemButtonClick,
 * updateBarAppearance, onStateChanged and onCheckedChange ignore kind and each expect a single
 * target type. onClick, onValueChanged and onStateTransition choose their branch by kind. Apart
 * from target and kind, no state is held, so each instance serves exactly one target and kind
 * pair.
 */
package app.dispatch20

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import androidx.car.app.model.Toggle
import androidx.car.app.navigation.model.NavigationTemplate
import androidx.car.app.navigation.model.PanModeListener
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.liveTracking.common.LiveTrackingItem
import com.dradenia.locus.basic.features.recommendApp.RecommendAppActivity
import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditActivity
import com.dradenia.locus.features.dashboard.rows.DashboardRow
import com.dradenia.locus.gui.activities.AltitudeManagerActivity
import com.dradenia.locus.gui.activities.GeoidDownloadTask
import com.dradenia.locus.maps.services.ProviderSimple
import com.dradenia.locus.maps.services.Type
import com.dradenia.locus.settings.values.PrefMapIconPack
import com.dradenia.locus.settings.values.PrefScreenOnOff
import java.io.File
import java.math.BigDecimal
import java.net.URL
import weltatra.android.locus.R
import app.dialog.BaseDrawerActivity
import addmaps.WmsProviderListFragment
import ant.AntCallback
import ant.sensors.AntSensorPage
import ant.AntStateCallback
import app.bluetooth3.SensorHandler
import antdevices.AntCadenceDevice
import app.zalreto.BikePowerService
import app.zalreto.TemperatureCallback
import app.backup.SettingsBackup
import app.bookmark.quick.QuickBookmarkDialog
import app.bookmark.quick.QuickBookmarkDialogFragment
import app.maputil.MapUtils
import app.dialog2.MainCloseDialog
import app.context.AppContextHolder
import app.context.BrowserRegistry
import app.context.ResourceUtils
import app.dashboard.edit.BasicItemEditDialog
import app.dashboard2.DashboardRowEditDialog
import app.dialog.AppDialog
import app.dialog.OnDialogButtonClick
import app.common.AppUtils
import app.compass.calibration.DeviceUtils
import app.nortarex.DualAdapterSubItem
import app.nortarex.ItemButtonClickListener
import org.greenrobot.eventbus.EventBus
import app.file.StorageFile
import app.files2.FileUtils
import app.geocaching2.GeocachingUtils
import altitude.GnssSourceManager
import app.map.draw.IconCache
import app.locus.intents.IntentApiHelper
import app.livetracking2.LiveTrackingStarter
import app.storage2.LocalFileStorage
import app.locus.util2.LocusUtils
import app.logging.LogCategories
import app.map.online.AppActionTask
import app.map.online.OnlineMapActions
import app.events3.IndexedItem
import app.mapoverlay.MapOverlayFragment
import app.actions.OnlineMapDetailFragment
import app.activity2.BarAppearanceListener
import app.picker.StoragePaths
import routeplanner.HandlerUtils
import app.popup.PopupMenuHelper
import app.locus.background.PaidStorage
import app.progress.ProgressDialogFragment
import quickadd.QuickAddAction
import app.layout.compose.ErrorReporter
import app.util11.MultiRoleHelper
import app.runtime.AppBase
import app.bluetooth3.ConfiguredSensor
import app.bluetooth3.MeasureSensor
import statemachine.StateChangeListener
import statemachine.StateContext
import statemachine.StateTransitionListener
import states.StateEvent
import states.StateValue
import app.storeitems.NumberStepperView
import app.storeitems.ValueChangeListener
import app.filebrowser.model.StorageProvider
import app.camera4.CameraUtils
import app.event.OnTaskResult
import app.locus.lambda.MapThemes
import app.toast.Toaster
import app.connectivity.StringUtils
import kotlin.Unit

// Shared listener; [kind] selects which callback a dispatching method runs.
public class MultiActionListener(
  val target: Any,
  val kind: Int,
) : OnDialogButtonClick, Toggle.OnCheckedChangeListener, BarAppearanceListener, ItemButtonClickListener, ValueChangeListener, StateChangeListener, StateTransitionListener {
  /**
   * Builds and shows a popup menu for one provider row. The provider is stored on the fragment
   * before the menu appears, and the menu's host action is set before show. Item ids are not in
   * display order (0, 1, 7, 6, 2, 8, 3, 4, 5), so any code that reacts to these ids must keep each
   * id paired with its entry.
   */
  override fun onItemButtonClick(v: View, item: DualAdapterSubItem) {
    val fragment = (target as WmsProviderListFragment)
    val simple = (item.extraData as ProviderSimple)
    fragment.pendingProvider = simple
    LocusUtils.getDataStore().getSettings()
    val menu = PopupMenuHelper(fragment.host, v)
    menu.addItem(0L, R.string.details, R.drawable.ic_info, null)
    // Only WMS providers get the layers entry.
    if (simple.type == Type.WMS) { 
        menu.addItem(1L, R.string.wms_layers, R.drawable.ic_wms_layers, null)
    }
    menu.addItem(7L, R.string.rename, R.drawable.ic_text, null)
    // The empty branches keep wslSupported true when the provider type has its support flag on.
    // Any other type, or a type whose flag is off, sets it to false. The whole check is skipped
    // when the global flag is off.
    var wslSupported = true
    if (ResourceUtils.getBooleanRes(R.bool.param_map_ws_support_wsl, true)) { 
        if (simple.type == Type.WMS && ResourceUtils.getBooleanRes(R.bool.wsl_support_wms, true)) {
        } else if (simple.type == Type.WMTS && ResourceUtils.getBooleanRes(R.bool.wsl_support_wmts, true)) {
        } else if (simple.type == Type.WFS && ResourceUtils.getBooleanRes(R.bool.wsl_support_wfs, true)) {
        } else {
            wslSupported = false
        }
        if (wslSupported) { 
            menu.addItem(6L, R.string.wsl_service_add_to_library, R.drawable.ic_share, null)
        }
    }
    // Centering and disabling are enabled only when the row's item is enabled. All other entries
    // stay enabled except remove.
    menu.addItem(2L, R.string.center_map, R.drawable.ic_center_to, null).enabled = item.enabled
    menu.addItem(8L, R.string.clear_cache, R.drawable.ic_delete, null)
    menu.addItem(3L, R.string.reinitialize_map, R.drawable.ic_invert, null)
    menu.addItem(4L, R.string.disable, R.drawable.ic_hide, null).enabled = item.enabled
    // When defaults are not deletable, removal is allowed only if the provider URL is not a
    // substring of the defaults string resource. For example, a URL found inside that resource
    // yields removable = false and a greyed-out remove entry.
    val removable = if (!ResourceUtils.getBooleanRes(R.bool.params_ws_wms_defaults_deletable, true)) {
        !ResourceUtils.getStringRes(R.string.params_ws_wms_defaults).contains(simple.url)
    } else {
        true
    }
    menu.addItem(5L, R.string.remove, R.drawable.ic_delete, null).enabled = removable
    menu.host = QuickAddAction(16, fragment, simple, item)
    menu.show(false)
  }

  /**
   * Shows or hides the overlay settings group. The animated variants pass the REVEAL transition;
   * the plain variants pass null to the same helper.
   */
  override fun updateBarAppearance(show: Boolean, animated: Boolean) {
    val fragment = (target as MapOverlayFragment)
    if (show) { 
      if (animated) { 
        val group = fragment.vgOverlaySettings
        IntentApiHelper.showViewWithCallback(group, ui.animation.TransitionStyle.REVEAL)
      } else {
        val group = fragment.vgOverlaySettings
        IntentApiHelper.showViewWithCallback(group, null)
      }
    } else if (animated) { 
        val group = fragment.vgOverlaySettings
        IntentApiHelper.hideViewWithCallback(group, ui.animation.TransitionStyle.REVEAL)
    } else {
      val group = fragment.vgOverlaySettings
      IntentApiHelper.hideViewWithCallback(group, null)
    }
  }

  override fun onStateChanged(state: StateValue) {
    val handler = (target as SensorHandler)
    val category = LogCategories.sensors
    // The debug message is only built when the category's minimum priority level is at most 3. A
    // null Logger.instance falls back to LoggerDefault.
    if (category.minPriority.level <= 3) { 
        val logger = Logger.instance
        (logger ?: LoggerDefault).debug(Logger.buildTag(category, null as String?),
        "generateStateChangeListener(" + state + ")", null)
    }
    // Ordinal 0 disconnects the handler, ordinals 1 to 5 are accepted without action, and any
    // other ordinal is reported.
    val ordinal = state.ordinal
    if (ordinal == 0) { 
        handler.disconnect()
    } else if (ordinal == 1 || ordinal == 2 || ordinal == 3 || ordinal == 4 || ordinal == 5) {
    } else {
        ErrorReporter.report()
    }
  }

  /**
   * Returns true for every branch except kind 7 with an invalid URL, which shows a field error and
   * returns false.
   */
  override fun onClick(appDialog: AppDialog?, which: Int): Boolean {
    when (kind) { 
      1 -> {
        val fragment = (target as OnlineMapDetailFragment)
        val onlineMap = fragment.onlineMap
        // The map is marked confirmed before the event is posted, so subscribers see the confirmed
        // state. The event carries the fragment's current map and action.
        onlineMap.markConfirmed()
        val eventBus = EventBus.getDefault()
        val currentMap = fragment.onlineMap
        val action = fragment.action
        eventBus.post(IndexedItem(currentMap, action))
        return true
      }
      3 -> {
        val activity = (target as TrackScreenEditActivity)
        val intent = Intent()
        intent.putExtra("delete", true)
        val eventBus = EventBus.getDefault()
        val meta = activity.meta
        val sourceId = meta.sourceId
        // The result code passed is -1, the value of Activity.RESULT_OK, and the intent carries
        // delete = true keyed to the screen's source id. The event is posted before the activity
        // finishes.
        eventBus.post(OnTaskResult(sourceId, -1, intent))
        activity.finish()
        return true
      }
      5 -> {
        val dialog = (target as BasicItemEditDialog)
        // Values from the dialog are applied to the alias item first, then copied into the source
        // view while keeping its type. A null title becomes an empty string. The parent is cast to
        // LinearLayout without a null check before relayout and redraw.
        dialog.updateItem()
        dialog.sourceView.setItemKeepType(dialog.aliasItem)
        val item = dialog.sourceView.getItem()
        val title = dialog.aliasItem.title
        item.title = title ?: ""
        (dialog.sourceView.getParent() as LinearLayout).forceLayout()
        dialog.sourceView.invalidate()
        return true
      }
      6 -> {
        val activity = (target as OnlineMapActions).activity
        val prefs = PaidStorage.prim
        prefs.putPref("", "KEY_S_OSM_WANDERREITKARTE_SUBSCRIPTION")
        activity.finish()
        // The activity is finished first, then an AppActionTask with code 1 is posted on its main
        // handler to run one second later.
        activity.mainHandler.postDelayed(AppActionTask(1), 1000L)
        return true
      }
      7 -> {
        val fragment = (target as QuickBookmarkDialogFragment)
        val nameField = fragment.nameEditText
        val name = nameField.getText().toString()
        // trims characters up to ' ' from both ends
        var end = name.length - 1
        var start = 0
        var startFound = 0
        // Two-phase scan. The first phase moves start forward past characters at or below ' '. The
        // second moves end back until a non-whitespace character is found. For example, for "  ab
        // " (length 5) start stops at 2 and end at 3. For an all-blank name start passes end, and
        // an empty name never enters the loop.
        while (start <= end) { 
            val isWhitespace = if (name.get(if (startFound == 0) { 
                start
            } else {
              end
            }) <= ' ') 1 else 0
            if (startFound == 0) { 
                if (isWhitespace == 0) { 
                    startFound = 1
                } else {
                  start++
                }
            } else if (isWhitespace == 0) { 
                break
            } else {
              end--
            }
        }
        // The indices found above are passed to CameraUtils.substring to produce the name that is
        // saved.
        val trimmedName = CameraUtils.substring(end, name, 1, start)
        val urlField = fragment.urlEditText
        val url = LocusUtils.getText(urlField, true)
        // Title and URL are written to the definition only when the URL is valid, then saved under
        // the fragment's bookmark id. If the quick bookmark dialog is currently shown under its
        // tag, its panel reloads so the change is visible.
        if (StringUtils.isValidUrl(url)) { 
            val definition = fragment.definition
            definition.title = trimmedName
            val definition1 = fragment.definition
            definition1.url = url
            val definition2 = fragment.definition
            app.bookmark.storage.saveOrUpdateBookmark(definition2, fragment.bookmarkId)
            val activity = fragment.act
            val bookmarkDialog = activity.supportFragmentManager.findFragmentByTag("DIALOG_TAG_QUICK_WWW_BOOKMARK")
            if (bookmarkDialog != null) { 
                val panel = (bookmarkDialog as QuickBookmarkDialog).mPanel
                panel.reload()
            }
        } else {
          val urlField2 = fragment.urlEditText
          LocusUtils.showFieldError(urlField2, 1)
          return false
        }
        return true
      }
      8 -> {
        val dialog = (target as DashboardRowEditDialog)
        // The edited values are applied before copying. The source row gets a copy of the preview
        // row, not the preview's own object. A failing copy is shown via Toaster and printed, but
        // the source view is still relaid out and redrawn.
        dialog.updateValues()
        val view = dialog.sourceRowView
        val rowView = dialog.previewRowView
        try {
          view.setItem(rowView.row.getCopy() as DashboardRow)
        } catch (ex: Exception) { 
            Toaster.showCurrentStack()
            ex.printStackTrace()
        }
        val parent = dialog.sourceRowView.getParent()
        if (parent != null) { 
            (parent as LinearLayout).forceLayout()
        }
        dialog.sourceRowView.invalidate()
        return true
      }
      10 -> {
        val activity = (target as BaseDrawerActivity)
        // Only items of the app settings that are SettingsBackup instances are collected.
        val iterable = (AppContextHolder.app as AppBase).getSettings2().getItems() as Iterable<*>
        val list = ArrayList<SettingsBackup>()
        for (element in iterable) { 
          if (element is SettingsBackup) { 
            list.add(element)
          }
        }
        val iterator = list.iterator()
        // For each backup, the primary and secondary stores are cleared and shouldInclude is
        // called with the root directory.
        while (iterator.hasNext()) { 
          val backup = iterator.next()
          val primary = PaidStorage.prim
          primary.clear()
          val secondary = PaidStorage.sec
          secondary.clear()
          val dir = LocusUtils.getRootDirectory()
          backup.shouldInclude(dir)
        }
        val primary = PaidStorage.prim
        // The reset flag is written to all three stores after the loop. The finish dialog is then
        // shown on the fallback activity with mode 4, and the current activity finishes.
        primary.putPref(true, "KEY_B_RESET_ON_NEXT_INIT")
        val secondary = PaidStorage.sec
        secondary.putPref(true, "KEY_B_RESET_ON_NEXT_INIT")
        val testPrefs = PaidStorage.test
        testPrefs.putPref(true, "KEY_B_RESET_ON_NEXT_INIT")
        MainCloseDialog.showFinishDialog(AppContextHolder.fallbackActivity,
        4)
        activity.finish()
        return true
      }
      13 -> {
        val activity = (target as Activity)
        // Opens the store page for the package id given here, using the given activity.
        BrowserRegistry.helper.openInStore(activity, "btools.routingapp")
        return true
      }
      14 -> {
        val holder = (target as MultiRoleHelper)
        // The GNSS source is switched before private tracking starts. The helper's primary must be
        // a Context and its secondary a LiveTrackingItem.
        GnssSourceManager.setSourceGnss2()
        LiveTrackingStarter.startPrivateTracking(holder.primary as Context, holder.secondary as LiveTrackingItem)
        return true
      }
      15 -> {
        val activity = (target as RecommendAppActivity)
        activity.finish()
        return true
      }
      16 -> {
        val targetFile = (target as StorageFile)
        val storage = LocalFileStorage()
        val themesDir = MapThemes.getThemesDirectory()
        // Copies the themes directory to the target file through a new LocalFileStorage, then
        // shows a success toast. The themes directory must be non-null or the `!!` throws.
        StorageProvider.copyTo(storage, DeviceUtils.createFileInfo(themesDir!!), targetFile)
        Toaster.showShort(Toaster, R.string.process_successful)
        return true
      }
      18 -> {
        val fragment = (target as AltitudeManagerActivity.CorrectionFragment)
        val progressDialog = ProgressDialogFragment()
        // The progress dialog is given a GeoidDownloadTask bound to this fragment before it is
        // shown under its tag.
        progressDialog.setProgressSource(GeoidDownloadTask(fragment))
        val activity = fragment.activity
        GeocachingUtils.showFragment(activity, progressDialog, "DIALOG_TAG_DOWNLOAD_ALTITUDE")
        return true
      }
      else -> {
        // Any kind not listed above takes this branch, so the target must then be a HandlerUtils.
        // The cached route planner file is deleted before the callback is invoked.
        val onCleared = (target as HandlerUtils)
        val category = LogCategory.CORE
        if (category.minPriority.level <= 3) { 
            val logger = Logger.instance
            (logger ?: LoggerDefault).debug(Logger.buildTag(category, null as String?),
            "clearState()", null)
        }
        val dir = AppUtils.getDirCache(StoragePaths.DEFAULT)
        FileUtils.deleteQuietly3(File(dir, "route_planner3.lb"), true)
        onCleared.invoke()
        return true
      }
    }
  }

  /**
   * Ignores kind and forwards the new checked state as the pan mode state.
   */
  override fun onCheckedChange(isChecked: Boolean) {
    (target as PanModeListener).onPanModeChanged(isChecked)
  }

  override fun onValueChanged(stepper: NumberStepperView, value: Double) {
    when (kind) { 
      23 -> {
        val pack = (target as PrefMapIconPack)
        // The stepper value is truncated toward zero, so 2.9 becomes scale 2. Cached icons are
        // recycled before the preference is saved with defaults.
        pack.scale = value.toInt()
        IconCache.recycleIcons()
        pack.setValueWithDefaults(Unit, true, true)
      }
      else -> {
        val pref = (target as PrefScreenOnOff)
        // Converts seconds to milliseconds. For example, 2.5 becomes 2500.
        pref.turnOffIdleTime = (value * 1000.0).toLong()
      }
    }
  }

  override fun onStateTransition(context: StateContext, event: StateEvent, state: StateValue) {
    // Kinds 27 and 28 act only when handleAccessResult returns true. Any other kind throws
    // IllegalStateException.
    when (kind) { 
      27 -> {
        val page = (target as AntSensorPage)
        val device = context as BikePowerService
        if (page.handleAccessResult(device, event, state)) { 
            val measureSensor = page.firstSensor as MeasureSensor
            // Each holder is assigned before its matching subscribe call: power, then cadence,
            // then state. Subscription codes 201, 203 and 102 are passed as they stand.
            device.powerHolder = AntCallback(measureSensor, page)
            device.subscribe(201)
            val configuredSensor = page.secondSensor as ConfiguredSensor
            device.cadenceHolder = AntCallback(configuredSensor, page)
            device.subscribe(203)
            val fallbackSensor = page.baseField
            device.stateHolder = AntStateCallback(fallbackSensor, page)
            device.subscribe(102)
        }
      }
      28 -> {
        val page = (target as AntSensorPage)
        val device = context as AntCadenceDevice
        if (page.handleAccessResult(device, event, state)) { 
            val configuredSensor = page.firstSensor as ConfiguredSensor
            val measureSensor = page.secondSensor as MeasureSensor
            // The clock's milliseconds are divided by 1000.0 to give seconds. For example, 1500 ms
            // gives a BigDecimal of 1.5. The reading is published before the handler is attached.
            val seconds = BigDecimal(page.timeSource.clock.now() / 1000.0)
            page.publish(device, configuredSensor, measureSensor, seconds)
            page.attachHandler(device, page.baseField)
        }
      }
      else -> throw IllegalStateException("case $kind not written")
    }
  }
}
