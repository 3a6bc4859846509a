/*
 * Runs one of many small handlers chosen by the integer caseId fixed at construction, so one
 * function class can serve as the callback for dialogs, list menus, permission results, drawing
 * and text building. Each invoke casts the captured target and the incoming value to the types its
 * branch expects, then acts on them. A mismatched target or value throws at the cast. Most
 * branches return Unit, branches 5, 24, 26 and 27 return true, and branch 14 returns a Boolean
 * test. Any caseId without its own branch falls to the last one, which stores an Int into a
 * PrefColor.
 */
package app.action

import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.os.Bundle
import android.os.CancellationSignal
import android.provider.MediaStore
import app.actions7.ActionRegistry2
import addmaps.AddMapsFragment
import addmaps.DisplayModeMenuBase
import addmaps.OfflineMapsFragment
import app.bookmark.quick.QuickBookmarkDialogFragment
import app.dispatch2.MapLoadMode
import app.callbacks.ActionCallback
import app.chart.track.TrackIntervalsFragment
import app.chart.track.TrackWaypointsFragment
import app.helpers.readPointEditMeta
import app.context.DisplayUtils
import app.context.FormatUtils
import app.context.ResourceUtils
import app.convert.LooseValueParser
import services.SharedService
import app.dashboard.edit.BasicItemEditDialog
import app.util3.getBlobOrNull
import app.util3.getIntOrDefault
import app.util3.getLongOrDefault
import app.util3.getStringOrEmpty
import app.listing.ListItemParams
import app.data.CallbackDispatcher
import app.filebrowser.FileBrowserIntents
import app.filebrowser.FileBrowserRequest
import app.form.CoroutineLaunchers
import app.fragment.ItemViewModel
import app.geocache.ToolsScreenTask
import app.ui2.GeotaggedMediaOverlayFragment
import app.getstring.GetStringFragment
import app.graphics.BitmapHelper
import app.graphics.ColorUtils
import app.graphics.IconBuilder
import app.grid.GridLinesLayer
import app.icons.IconPackType
import app.icons.ResultListener
import app.icons.SourceIcon
import dagger.hilt.EntryPoints
import androidx.work.WorkInfo
import app.jobs.MapManager
import app.jobs.SourceActionFunction
import app.locus.util2.DateFormats
import app.locus.util2.LocusUtils
import app.map.online.MapSourceMenu
import app.dispatch7.ExternalMapsFragment
import app.overlay.MapItem
import app.overlay.OverlayGroup
import app.overlay.PointLayer
import app.overlay.TrackLabelLayer
import app.camera8.requestPermissionsForResult
import app.pointedit.PointEditor
import app.quickadd.QuickAddPointFragment
import app.dispatch.AddEditReviewFragment
import app.services.ServiceSearchFragment
import app.ui6.TextBuilder
import app.ui6.append
import app.toast.Toaster
import app.track4.TrackUtils2
import app.ui.UiUtils
import app.ui.callbacks.MultiCaseCallback
import variables.VariableDefs
import app.weather.ui.WeatherFragment
import com.dradenia.android.library.androidCore.settings.values.PrefColor
import com.dradenia.android.library.androidCore.ui.views.ColoredHintView
import com.dradenia.android.library.geotaggedMedia.view.settings.GeotaggedSettingsPrefs
import com.dradenia.android.library.weather.api.domain.model.Event
import com.dradenia.locus.features.getLocation.GetLocationValue
import com.dradenia.locus.features.mapDownload.MapDownloadConfig
import com.dradenia.locus.features.mapManager.old.MapManagerActivity
import com.dradenia.locus.features.store.gui.StoreActivity
import com.dradenia.locus.gui.screens.getString.GetStringRequestParams
import com.dradenia.locus.gui.screens.getString.GetStringResult
import locus.api.objects.geoData.Point
import media.selection.SelectedMediaFolder
import weltatra.android.locus.R
import permission.SinglePermissionRequest
import java.io.File

/**
 * Shared callback that runs the body selected by [caseId] on the captured [target].
 */
class ActionDispatcher(val target: Any?, val caseId: Int) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? = when (caseId) {
        0 -> {
            // Calling the MultiCaseCallback before drawContent draws its output first, so the
            // composable's own content is painted on top of it.
            val scope = value as androidx.compose.ui.graphics.drawscope.ContentDrawScope
            (target as MultiCaseCallback).invoke(scope)
            scope.drawContent()
            Unit
        }
        2 -> {
            val cursor = target as Cursor
            val values = value as ContentValues
            // Copies one cursor row into the ContentValues passed in. The row's group_id column is
            // stored under parent_id, and mode is always written as 0 whatever the row holds. The
            // fallbacks are the values passed to the helpers: 0 for the ids and -1 for
            // labels_mode.
            values.put("_id", cursor.getLongOrDefault("_id", 0L))
            values.put("name", cursor.getStringOrEmpty("name"))
            values.put("mode", 0)
            values.put("icon", cursor.getStringOrEmpty("icon"))
            values.put("extra_style", cursor.getBlobOrNull("extra_style"))
            values.put("parent_id", cursor.getLongOrDefault("group_id", 0L))
            values.put("labels_mode", cursor.getIntOrDefault("labels_mode", -1))
            Unit
        }
        3 -> {
            val fragment = target as AddEditReviewFragment
            val text = value as String
            // Text holding three consecutive line breaks is dropped and the comment state keeps
            // its old value. For example "a\n\nb" is accepted while "a\n\n\nb" is ignored.
            if (!text.contains("\n\n\n", false)) {
                fragment.createViewModel().commentState.value = text
            }
            Unit
        }
        4 -> {
            val fragment = target as QuickAddPointFragment
            val result = value as GetStringResult?
            if (result != null) {
                fragment.insertNewPoint(result.text)
            }
            Unit
        }
        5 -> {
            val dialog = target as BasicItemEditDialog
            val itemId = (value as ListItemParams).itemId.toInt()
            // Menu item 1 rebuilds the alias icon from the item type, and item 2 opens the gallery
            // picker under request code 12310. Any other id does nothing, yet the branch still
            // returns true.
            if (itemId == 1) {
                val item = dialog.aliasItem
                val type = item.type
                val variable = VariableDefs.findVariable(type)
                // icon of the variable, else of the action, else the empty placeholder
                val iconRes = if (variable != null) {
                    variable.info.iconRes
                } else {
                    ActionRegistry2.getAction(type)?.iconRes ?: R.drawable.var_empty
                }
                val builder = IconBuilder()
                builder.iconRes = -1
                // A resolved resource id of 0 also falls back to R.drawable.var_empty, so the
                // builder is never given 0.
                builder.iconRes = if (iconRes != 0) iconRes else R.drawable.var_empty
                builder.text = dialog.aliasItem.title
                item.icon = builder.build()
                val updated = dialog.aliasItem
                // The outline is drawn around the freshly built icon, using the item's stroke
                // width truncated to Int and its text color, before updateItem refreshes the
                // dialog.
                updated.icon = BitmapHelper.addOutline(updated.icon, updated.strokeWidth.toInt(), updated.textColor)
                dialog.updateItem()
            } else if (itemId == 2) {
                dialog.startActivityForResult(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 12310)
            }
            true
        }
        6 -> {
            val menu = target as MapSourceMenu
            val locationValue = value as GetLocationValue?
            if (locationValue?.point != null && menu.currentInfo != null) {
                val info = menu.currentInfo!!
                // The map file is parsed again from its path and recentered on the picked
                // location. The toast and the silent-center reload run only when parsing returns a
                // map.
                val map = MapManager.parseMap2(File(info.filePath), false, true)
                if (map != null) {
                    map.setCenter(locationValue.point!!.location)
                    Toaster.showShort(R.string.process_successful)
                    menu.onMapSelected(menu.currentInfo!!, MapLoadMode.SILENT_CENTER, false)
                }
            }
            Unit
        }
        11 -> {
            val request = target as SinglePermissionRequest
            // The Boolean is only cast. The shown status is recomputed from the request itself,
            // whatever value arrives.
            value as Boolean
            request.statusState.value = request.computeStatus()
            Unit
        }
        12 -> {
            val folder = target as SelectedMediaFolder
            // True adds the folder to the stored list and false removes it. In both cases a new
            // list is built and written back with setValueWithDefaults rather than changing the
            // current value in place.
            if (value as Boolean) {
                val pref = GeotaggedSettingsPrefs.getListItemPref()
                val list = pref.getCurrentValue() as List<Any?>
                list.contains(folder)
                pref.setValueWithDefaults(list + folder)
            } else {
                val pref = GeotaggedSettingsPrefs.getListItemPref()
                pref.setValueWithDefaults((pref.getCurrentValue() as Iterable<Any?>) - folder)
            }
            Unit
        }
        13 -> {
            val fragment = target as GeotaggedMediaOverlayFragment
            val enable = value as Boolean
            val activity = fragment.requireActivity()
            val applicationContext = activity.applicationContext
            // The shared service comes from Hilt's EntryPoints on the application context. It is
            // passed, with the activity, to the CallbackDispatcher that receives the permission
            // result.
            val service = EntryPoints.get(applicationContext, SharedService::class.java) as SharedService
            if (enable) {
                activity.requestPermissionsForResult(app.helpers.mediaPermissions(), CallbackDispatcher(18, service, activity))
            } else {
                // Disabling removes the geotagged media layer from the map before the preference is
                // switched off.
                LocusUtils.getMapContent().getItemManager().removeItemByName("GEOTAGGED_MEDIA")
                GeotaggedSettingsPrefs.autoStartPref.setValueWithDefaults(false)
            }
            Unit
        }
        14 -> {
            // Because + binds tighter than !in, this tests whether "photo_path:" followed by the
            // model's photo path is absent from the WorkInfo keys. For photoPath "a.jpg" it looks
            // up "photo_path:a.jpg" and returns true when that key is missing.
            val model = target as ItemViewModel
            "photo_path:" + model.photoPath !in (value as WorkInfo).keys
        }
        15 -> {
            val event = target as Event
            val builder = value as TextBuilder
            // The date is set at 16sp, then three spaces, then the time at 20sp in bold, both
            // formatted from the same event calendar.
            builder.append(DateFormats.formatDate(event.calendar), fontSize = UiUtils.textSizeSp(16))
            builder.append("   ")
            builder.append(FormatUtils.formatTime(event.calendar), fontSize = UiUtils.textSizeSp(20), fontWeight = androidx.compose.ui.text.font.FontWeight.Bold)
            Unit
        }
        16 -> {
            val fragment = target as WeatherFragment
            val locationValue = value as GetLocationValue
            // The chosen location is stored in the view model before the forecast load starts. The
            // value must carry a point, since the point is dereferenced with !! on the next line.
            fragment.createViewModel().locationValue.value = locationValue
            val location = locationValue.point!!.location
            fragment.createViewModel().loadForecast(location.Z, location.E0)
            Unit
        }
        17 -> {
            val fragment = target as QuickBookmarkDialogFragment
            val packageName = (value as Intent).getStringExtra("packageName")
            // A missing packageName extra becomes an empty string before updateTargetApp is called
            // with true.
            fragment.updateTargetApp(packageName ?: "", true)
            Unit
        }
        18 -> {
            val fragment = target as TrackIntervalsFragment
            val result = value as GetStringResult?
            if (result != null) {
                // For example, 100 entered with imperial or nautical units gives 100 / 3.2808 ≈
                // 30.48. With any other units, 100 is passed to setInterval unchanged.
                val parsed = LooseValueParser.parseFloatOrZero(result.text)
                // input in feet is converted to meters
                fragment.setInterval(if (FormatUtils.lengthUnits.isImperial() || FormatUtils.lengthUnits.isNautical()) parsed / 3.2808f else parsed)
            }
            Unit
        }
        19 -> {
            val fragment = target as TrackWaypointsFragment
            val intent = value as Intent
            // Only an intent carrying edit metadata adds a waypoint. A new Point is filled from
            // the meta and appended to the fragment's track, and the menu is then rebuilt through
            // CoroutineLaunchers.launchMain.
            val meta = intent.readPointEditMeta()
            if (meta != null) {
                val point = PointEditor.applyEditMeta(Point(), meta)
                TrackUtils2.addWaypoint(fragment.track, point)
                CoroutineLaunchers.launchMain { _: Any?, _: Any? -> fragment.wrapMenu() }
            }
            Unit
        }
        20 -> throw IllegalStateException("case 20 not written")
        23 -> {
            val fragment = target as AddMapsFragment
            val params = value as ListItemParams
            val activity = fragment.getActivity() as MapManagerActivity
            // Id 10 switches to tab 1, ids 20 to 22 to tab 5, and ids 30 to 33 to tab 4, each
            // before acting. Unknown ids do nothing.
            when (params.itemId) {
                10L -> {
                    // Opens the store with label ids 11 and 16 and region 1, after dismissing this
                    // fragment.
                    activity.selectTab(1L)
                    fragment.dismiss()
                    val labelIds = intArrayOf(11, 16)
                    val intent = Intent(activity, StoreActivity::class.java)
                    if (labelIds.isNotEmpty()) {
                        intent.putExtra("label_ids", labelIds)
                    }
                    intent.putExtra("region_id", 1)
                    activity.startActivity(intent)
                }
                20L -> {
                    activity.selectTab(5L)
                    fragment.dismiss()
                    // Same store launch as id 10, but after selecting tab 5 and with only label
                    // 11.
                    val labelIds = intArrayOf(11)
                    val intent = Intent(activity, StoreActivity::class.java)
                    if (labelIds.isNotEmpty()) {
                        intent.putExtra("label_ids", labelIds)
                    }
                    intent.putExtra("region_id", 1)
                    activity.startActivity(intent)
                }
                21L -> {
                    activity.selectTab(5L)
                    fragment.dismiss()
                    // The file browser reports back under request code 12057, with
                    // SourceActionFunction(23) passed as its action.
                    FileBrowserIntents.startFileBrowser(activity, FileBrowserRequest(12057, FileBrowserIntents.sourcesFull, SourceActionFunction(23)))
                }
                22L -> {
                    activity.selectTab(5L)
                    fragment.dismiss()
                    dialogs.DialogHelper.showFragment(activity, ExternalMapsFragment(), "DIALOG_TAG_FILE_MAP_DIRECTORIES")
                }
                30L -> {
                    activity.selectTab(4L)
                    fragment.dismiss()
                    dialogs.DialogHelper.showFragment(activity, ServiceSearchFragment(), "DIALOG_TAG_ADD_SERVICE")
                }
                31L -> {
                    activity.selectTab(4L)
                    val owner = fragment.getActivity()
                    // The dialog result returns under the request key getStringDialogResult.
                    // Request code 12033 here, and 12034 and 12032 in the next two ids, is what
                    // tells these three otherwise similar parameter sets apart.
                    GetStringRequestParams().apply { requestCode = 12033; text = ResourceUtils.getString(R.string.add_wms_manually); iconResId = R.drawable.ic_add; maxLength = 17; hint = "https://"; minLength = Int.MAX_VALUE; title = ResourceUtils.getString(R.string.set_url_to_wms_server); cancelText = "KEY_S_MAP_WMS_CHOOSER_ADD_NEW_MAP"; allowEmpty = true }.let { p ->
                        dialogs.DialogHelper.showFragment(GetStringFragment().apply { setArguments(Bundle().apply { putString("request_key", "getStringDialogResult"); LocusUtils.putToBundle(this, "params", p) }) }, owner)
                        // In this case and the next two, dismiss() runs after the dialog is shown, not
                        // before the action as in the other ids.
                        fragment.dismiss()
                    }
                }
                32L -> {
                    activity.selectTab(4L)
                    val owner = fragment.getActivity()
                    GetStringRequestParams().apply { requestCode = 12034; text = ResourceUtils.getString(R.string.add_wmts_manually); iconResId = R.drawable.ic_add; maxLength = 17; hint = "https://"; minLength = Int.MAX_VALUE; title = ResourceUtils.getString(R.string.set_url_to_wmts_server); cancelText = "KEY_S_MAP_WMTS_CHOOSER_ADD_NEW_MAP"; allowEmpty = true }.let { p ->
                        dialogs.DialogHelper.showFragment(GetStringFragment().apply { setArguments(Bundle().apply { putString("request_key", "getStringDialogResult"); LocusUtils.putToBundle(this, "params", p) }) }, owner)
                        fragment.dismiss()
                    }
                }
                33L -> {
                    activity.selectTab(4L)
                    val owner = fragment.getActivity()
                    GetStringRequestParams().apply { requestCode = 12032; text = ResourceUtils.getString(R.string.add_wfs_manually); iconResId = R.drawable.ic_add; maxLength = 17; hint = "https://"; minLength = Int.MAX_VALUE; title = ResourceUtils.getString(R.string.set_url_to_wms_server); cancelText = "KEY_S_MAP_WFS_CHOOSER_ADD_NEW_MAP"; allowEmpty = true }.let { p ->
                        dialogs.DialogHelper.showFragment(GetStringFragment().apply { setArguments(Bundle().apply { putString("request_key", "getStringDialogResult"); LocusUtils.putToBundle(this, "params", p) }) }, owner)
                        fragment.dismiss()
                    }
                }
            }
            Unit
        }
        24 -> {
            val menu = target as DisplayModeMenuBase
            when ((value as ListItemParams).itemId.toInt()) {
                // Each id from 2001 to 2006 is itself the display mode to set, followed by a
                // refresh of the content view. Other ids change nothing but still return true.
                2004 -> { menu.setDisplayMode(2004); menu.contentView.refresh() }
                2003 -> { menu.setDisplayMode(2003); menu.contentView.refresh() }
                2005 -> { menu.setDisplayMode(2005); menu.contentView.refresh() }
                2006 -> { menu.setDisplayMode(2006); menu.contentView.refresh() }
                2002 -> { menu.setDisplayMode(2002); menu.contentView.refresh() }
                2001 -> { menu.setDisplayMode(2001); menu.contentView.refresh() }
            }
            true
        }
        25 -> {
            val fragment = target as OfflineMapsFragment
            val view = value as ColoredHintView
            val downloads = app.map.util.LocusUtils.getUnfinishedDownloadConfigs()
            // Only the first unfinished download's map name fills the hint. A null or empty list
            // passes null as the format argument.
            view.setTextSec(ResourceUtils.getStringFormat(arrayOf<Any?>(if (downloads != null && downloads.size != 0) (downloads[0] as MapDownloadConfig).mapName else null), R.string.unfinished_offline_map_X_exist))
            view.setButton(R.string.continu, ActionCallback(fragment, 18))
            Unit
        }
        26 -> {
            val listener = target as ResultListener
            val item = value as ListItemParams
            // The list item's payload must be a String. It becomes a custom icon source delivered
            // to the listener.
            listener.deliver(SourceIcon(IconPackType.CUSTOM, item.payload as String))
            true
        }
        27 -> {
            val task = target as ToolsScreenTask
            val item = value as MapItem
            // Point layers are added directly. For a group, only its direct children that are
            // point layers are added, so nested groups are not searched. Other item types are
            // skipped.
            if (item is PointLayer) {
                task.addPoints(item)
            } else if (item is OverlayGroup) {
                for (child in item.getLayers() as ArrayList<MapItem>) {
                    if (child is PointLayer) {
                        task.addPoints(child)
                    }
                }
            }
            true
        }
        28 -> {
            val signal = target as CancellationSignal
            // Any non-null throwable cancels the signal; a null value leaves it untouched.
            if (value as Throwable? != null) {
                signal.cancel()
            }
            Unit
        }
        else -> {
            (target as PrefColor).setValueWithDefaults(value as Int)
            Unit
        }
    }
}
