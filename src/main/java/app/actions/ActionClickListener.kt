/*
 * Turns one View.OnClickListener class into many click handlers. Each instance carries a target
 * object and an integer actionId, and onClick casts the target to the type that actionId expects,
 * then runs that case. Most cases open something: a line style editor, a pick list of placeholder
 * tokens, a file browser, an info message or a route type chooser. Others change state on the
 * target, such as enabling an input from the clicked radio button or toggling advanced settings or
 * a scale view mode, or they start background work in a coroutine. Instances share no state, and
 * each case reads what it needs from its target at click time.
 */
package app.actions

import android.os.Bundle
import android.text.InputType
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import androidx.lifecycle.viewModelScope
import app.dialog.BaseDrawerActivity
import app.dialog.DialogBuilder
import app.dialog.showListDialog
import app.dialog.prepare
import callbacks.ClickAction
import com.dradenia.locus.basic.features.recommendApp.RecommendAppActivity
import com.dradenia.locus.basic.features.trackScreen.edit.TrackScreenEditActivity
import com.dradenia.locus.basic.settings.values.PrefGcPreFillDrafts
import com.dradenia.locus.features.store.gui.StoreMapPreview
import com.dradenia.locus.gui.activities.AltitudeManagerActivity
import com.dradenia.locus.gui.activities.GetProjectionActivity
import com.dradenia.locus.maps.gui.custom.ScaleView
import com.dradenia.locus.maps.items.utils.MapItemAction
import com.dradenia.locus.settings.values.PrefMapColorMode
import com.dradenia.locus.settings.values.PrefNavigationLineStyle
import com.dradenia.locus.settings.values.PrefTrackRecNewName
import widgets.AdvancedSettingsToggle
import app.form.CoroutineLaunchers
import app.filebrowser2.RemoteFileFragment
import app.locus.background.BackgroundTask
import app.locus.background.PaidStorage
import dialogs.DialogHelper
import app.export2.ExportPanel
import app.map.util.AppDelegate
import app.filebrowser.FileBrowserIntents
import app.filebrowser.FileBrowserRequest
import app.files2.FileTypes
import app.filter.Callback2
import app.net2.HtmlUtils
import app.geocaching.mapitems.MapItemsGroupFragment
import java.util.ArrayList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.draw.LineStyleEditDialog
import app.draw.MultiClickListener
import app.draw.TextWatcherHandler
import app.listing.ListItemParams
import map.MapActivity
import app.map.popup.PopupItem
import weltatra.android.locus.R
import app.locus.util2.LocusUtils
import parsing.ParseUtils
import app.export5.ExportPathHolder
import app.quickadd.QuickAddPointFragment
import app.routeplanner.ui.RouteMode
import app.tasks3.TaskActionStoreSetup
import app.hotspot.TrackColorMode as ColoringMode
import app.connectivity.StringUtils
import app.locus.lambda.MapThemes
import app.toast.MessageType
import app.toast.ToastBuilder
import app.toast.ToastDuration
import app.chart.track.TrackWaypointsFragment
import app.mapcontrols.TripGeneratorFragment
import app.ui4.DialogType
import app.ui4.DialogBuilder as MessageDialog
import app.ui4.ViewUtils
import app.context.AppContextHolder
import app.context.FormatUtils
import app.context.ResourceUtils
import weltatra.android.locus.core.utils.BroadcastUtils
import widgets.ExpandableHeader
import app.activity2.RadioChoiceGroup
import app.actions.LocalMapDetailFragment
import app.filebrowser2.loader
import app.filebrowser2.show
import app.filebrowser2.loadRemoteFile

/**
 * The meaning of target depends entirely on actionId. Pairing an id with a target of another type
 * makes the cast in onClick throw ClassCastException on the first click, not when the listener is
 * built.
 */
class ActionClickListener(
        val target: Any,
        val actionId: Int) : View.OnClickListener {

    /**
     * Only cases 7, 9 and 24 read the clicked view v. Every other case works from target alone.
     * Ids with no branch, such as 12, 15, 20, 25 and 26, reach the else branch and throw
     * IllegalStateException.
     */
    override fun onClick(v: View) {
        when (actionId) {
            0 -> {
                // act is passed together with a legend URL from MapThemes.getLegendUrl() and a
                // true flag, so the legend is opened for that fragment's activity.
                val tgtThis = (target as LocalMapDetailFragment)
                MapThemes.openLegend(tgtThis.act, MapThemes.getLegendUrl(), true)
            }
            1 -> {
                val tgtThis = target as OnlineMapDetailFragment
                // activity!! throws if the fragment is no longer attached when the click arrives.
                MapActivity.openMapsWithAction(tgtThis.activity!!, tgtThis.onlineMap.areaInfo)
            }
            // -1L is passed as the id to showEditDialog, in place of an existing item id.
            2 -> (target as QuickAddPointFragment).showEditDialog(-1L)
            3 -> {
                val tgt = (target as TrackScreenEditActivity)
                // The style bytes, the folder choice and the folder id all come from this one meta
                // object. The dialog therefore edits a serialized copy of the track's current
                // style, not the style object itself.
                val tHeadMeta = tgt.meta
                // STYLE
                val style = tHeadMeta.style
                // FOLDER
                val folderId: Long = if (tHeadMeta.folderId >= 0L) tHeadMeta.folderId
                else -1
                // create dialog & show content
                val lineStyleDialog = LineStyleEditDialog()
                // Unlike case 10, this editor allows both units and fill, and it takes the folder
                // style flag from the track's meta.
                lineStyleDialog.apply {
                    setArguments(Bundle().apply {
                        putBoolean("EXTRA_USE_FOLDER", tHeadMeta.useFolderStyle)
                        putByteArray("EXTRA_STYLE",
                                style.getAsBytes())
                        putInt("EXTRA_REQUEST_CODE", 20305)
                        putLong("EXTRA_FOLDER_ID", folderId)
                        putBoolean("EXTRA_ALLOW_USE_UNITS", true)
                        putBoolean("EXTRA_ALLOW_USE_FILL", true)
                    })
                }
                // The tag is the same one case 10 uses, so both editors go through the same
                // DialogHelper tag.
                DialogHelper.showDialog(tgt, lineStyleDialog, "DIALOG_TAG_TRACK_STYLE_EDIT")
            }
            4 -> {
                val tgtThis = (target as TrackWaypointsFragment)
                // The BackgroundTask is built from the fragment with kind 6 and is handed to
                // CoroutineLaunchers.launchIo.
                CoroutineLaunchers.launchIo(BackgroundTask(tgtThis, null, 6))
            }
            5 -> {
                val dialog = (target as LineStyleEditDialog)
                // A null lineStyle gives a null f, which falls into else and yields 0. In that
                // case nothing below runs.
                val mValue = when (dialog.lineStyle?.f) {
                    ColoringMode.BY_ALTITUDE -> 1
                    else -> 0
                }
                // Only altitude colouring has a settings page here. Every other mode produces 0
                // and the click does nothing.
                when (mValue) {
                    1 -> {
                        val vfContainer = dialog.vfContainer
                        // The altitude page is the third child, index 2, of vfContainer. If that
                        // child is not a ViewGroup, the cast on the next line throws.
                        val view = vfContainer.getChildAt(2)
                        val container = (view as ViewGroup)
                        // The container is passed to ViewUtils.unbindViews and then inflated into
                        // again, so each click rebuilds the page from the layout.
                        ViewUtils.unbindViews(container, false)
                        View.inflate(
                                dialog.requireContext(),
                                R.layout.view_line_style_coloring_base, container)
                        val editMin = container.findViewById<EditText>(R.id.edit_text_min)
                        // Manual bounds are stored as strings in the style under "alt_man_min" and
                        // "alt_man_max". A blank or missing string shows 0.0 instead of being
                        // parsed.
                        var key = dialog.lineStyle!!.a("alt_man_min")
                        if (StringUtils.hasText(key)) {
                            FormatUtils.setNumber(
                                    editMin,
                                    ParseUtils.toDouble(key),
                                    FormatUtils.altitudeUnits,
                                    R.string.edit_field_min_value)
                        } else {
                            FormatUtils.setNumber(
                                    editMin, 0.0, FormatUtils.altitudeUnits,
                                    R.string.edit_field_min_value)
                        }
                        // The SIGNED flag lets a negative bound be typed, and DECIMAL allows
                        // fractions. Without them, a minimum below zero could not be entered.
                        editMin.inputType = InputType.TYPE_CLASS_NUMBER or
                                InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
                        // The last argument tells the handler which bound it edits: 0 for min and
                        // 1 for max.
                        editMin.addTextChangedListener(
                                TextWatcherHandler(
                                        editMin, dialog, 0))
                        // The max field is set up the same way as min, using its own key and hint
                        // string and handler index 1.
                        val editMax = container.findViewById<EditText>(R.id.edit_text_max)
                        key = dialog.lineStyle!!.a("alt_man_max")
                        if (StringUtils.hasText(key)) {
                            FormatUtils.setNumber(
                                    editMax,
                                    ParseUtils.toDouble(key),
                                    FormatUtils.altitudeUnits,
                                    R.string.edit_field_max_value)
                        } else {
                            FormatUtils.setNumber(
                                    editMax, 0.0, FormatUtils.altitudeUnits,
                                    R.string.edit_field_max_value)
                        }
                        editMax.inputType = InputType.TYPE_CLASS_NUMBER or
                                InputType.TYPE_NUMBER_FLAG_DECIMAL or InputType.TYPE_NUMBER_FLAG_SIGNED
                        editMax.addTextChangedListener(
                                TextWatcherHandler(
                                        editMax, dialog, 1))
                        // Buttons are added in this order: automatic at index 0, then manual at
                        // index 1. clickButtonAt below relies on that order.
                        val choiceGroup = RadioChoiceGroup()
                        choiceGroup.addButton(container.findViewById(R.id.radio_button_automatic))
                        val rbManual = container.findViewById<RadioButton>(R.id.radio_button_manual)
                        choiceGroup.addButton(rbManual)
                        // The listener receives the manual radio button and the container,
                        // together with the dialog and the group.
                        choiceGroup.listener = MultiClickListener(container,
                                rbManual,
                                dialog,
                                choiceGroup,
                                0)
                        // "alt_man" is parsed as a boolean, with false as the fallback. A stored
                        // "true" selects index 1 (manual). A missing or unparsable value selects
                        // index 0 (automatic).
                        choiceGroup.clickButtonAt(if (ParseUtils.toBoolean(
                                        dialog.lineStyle!!.a("alt_man"),
                                        false)) 1 else 0)
                        // Page 2 is the same index as the container filled above.
                        dialog.getViewModel().showPage3(2)
                        dialog.getViewModel().showPage3(2)
                    }
                }
            }
            6 -> {
                val act = (target as RecommendAppActivity)
                // build description
                var desc = (" &bull; "
                        + ResourceUtils.getString(R.string.recommend_locus_desc2)
                        + "<br /><br /> &bull; "
                        + ResourceUtils.getString(R.string.recommend_locus_desc3)
                        + "<br /><br /> &bull; "
                        + ResourceUtils.getString(R.string.recommend_locus_desc4).replace("\n", "<br />"))
                // show info dialog
                val dialogBuilder = MessageDialog(act, DialogType.INFO, null)
                // HtmlUtils.toSpannedText turns the markup into styled text before it is set as
                // the dialog message.
                dialogBuilder.message = HtmlUtils.toSpannedText(desc)
                MessageDialog.show(dialogBuilder)
            }
            7 -> {
                val correctionFragment = (target as AltitudeManagerActivity.CorrectionFragment)
                // The same listener is expected on both radio buttons. The identity check enables
                // the manual field only when the manual radio was the one clicked, and disables it
                // for any other view.
                correctionFragment.manualEditText.isEnabled = (v === correctionFragment.manualRadio)
            }
            8 -> {
                val tgtThis = target as GetProjectionActivity
                val tgtPanel = tgtThis.cooView

                // The point comes from the coordinate panel's current result when the button is
                // clicked, not from the value it held earlier.
                val coordinates = tgtPanel.getResult().point.location
                val etElevation = tgtThis.extraEditText
                // A null elevation from d() writes 0.0, so the field is always filled with a
                // number in altitude units.
                FormatUtils.setTextNumber(etElevation, coordinates.d()?.toDouble() ?: 0.0, FormatUtils.altitudeUnits)
            }
            9 -> {
                val tgtThis = (target as PrefMapColorMode.ColorModeFragment)
                val chbNightModeAuto = tgtThis.chbNightModeAuto
                val rbNightMode = tgtThis.rbNightMode
                // Only a click on the night mode radio enables the automatic night checkbox.
                // Clicks on any other view disable it.
                chbNightModeAuto.isEnabled = (v === rbNightMode)
            }
            10 -> {
                val tgtThis = (target as PrefNavigationLineStyle.PrefFragment)
                // The host comes from AppContextHolder, not from the fragment itself. The !!
                // throws if no activity is current.
                val activity = AppContextHolder.currentActivity!!
                // LINE STYLES
                val lsOverview = tgtThis.lsOverview
                // The !! requires the overview to already hold a style. A null style throws before
                // any dialog is created.
                val style = lsOverview.style!!
                // create dialog fragment
                val lineStyleDialog = LineStyleEditDialog()
                // Unlike case 3, this editor has no folder (the flag is false and the folder id is
                // -1) and no fill option, because a navigation line style is not bound to a
                // folder.
                lineStyleDialog.apply {
                    setArguments(Bundle().apply {
                        putBoolean("EXTRA_USE_FOLDER", false)
                        putByteArray("EXTRA_STYLE",
                                style.getAsBytes())
                        putInt("EXTRA_REQUEST_CODE",
                                20306)
                        putLong("EXTRA_FOLDER_ID", -1L)
                        putBoolean("EXTRA_ALLOW_USE_UNITS", true)
                        putBoolean("EXTRA_ALLOW_USE_FILL", false)
                    })
                }
                DialogHelper.showDialog(activity, lineStyleDialog, "DIALOG_TAG_TRACK_STYLE_EDIT")
            }
            11 -> {
                val preference = target as PrefTrackRecNewName.PrefFragment
                // Each entry pairs a label and an icon with the token placed in its value field.
                // Every entry has id 0L, so an entry can be told apart only by its value or its
                // position in the list.
                val addresses = ArrayList<ListItemParams>()
                addresses.add(ListItemParams(0L).apply {
                    title = R.string.activity
                    icon = R.drawable.ic_type_workout
                    value = "{activity}"
                })
                addresses.add(ListItemParams(0L).apply {
                    title = R.string.starting_place
                    icon = R.drawable.ic_address_type_1
                    value = "{city}"
                })
                addresses.add(ListItemParams(0L).apply {
                    title = R.string.ending_place
                    icon = R.drawable.ic_address_type_3
                    value = "{city_end}"
                })
                addresses.add(ListItemParams(0L).apply {
                    title = R.string.country
                    icon = R.drawable.ic_address
                    value = "{country}"
                })
                addresses.add(ListItemParams(0L).apply {
                    title = R.string.navigation_route_title
                    icon = R.drawable.ic_directions
                    value = "{nav_name}"
                })
                addresses.add(ListItemParams(0L).apply {
                    title = R.string.time
                    icon = R.drawable.ic_symbol_time
                    value = "{t}"
                })
                addresses.add(ListItemParams(0L).apply {
                    title = R.string.distance
                    icon = R.drawable.ic_symbol_distance
                    value = "{dist}"
                })
                // create dialog
                val dialogBuilder = DialogBuilder(preference.getActivity(), true)
                // prepare() is called on the builder before the list is shown.
                dialogBuilder.prepare()
                // show dialog
                val callback = ClickAction(preference, 9)
                dialogBuilder.showListDialog(addresses, callback)
            }
            13 -> {
                val tgtThis = target as MapItemsGroupFragment
                // Scroll state is saved before the file browser is started from this fragment.
                tgtThis.saveScrollState()
                val request = FileBrowserRequest(
                        12052,
                        FileBrowserIntents.sourcesFull, null)
                request.supportedFormats = FileTypes.gpsExtensions
                request.allowMultiSelect = true
                request.specialKey = "SK_IMPORT"
                request.start(tgtThis)
            }
            14 -> {
                val tgtThis = (target as TripGeneratorFragment)
                // The route type dialog receives the model's current distance index and compute
                // type id, along with two false flags. It needs the host activity to be a
                // BaseDrawerActivity, otherwise the cast throws.
                AppDelegate.showComputeRouteTypeDialog(
                        tgtThis.requireActivity() as BaseDrawerActivity,
                        RouteMode.ROUTE_PLANNER_TRIP_GENERATOR_SET,
                        tgtThis.model.distanceIndex,
                        tgtThis.model.computeType.id,
                        false,
                        false)
            }
            16 -> {
                val holder = (target as ExportPanel)
                // activity!! throws if the panel has no activity. Otherwise the fixed help page is
                // opened through BroadcastUtils.
                BroadcastUtils.openUrl(holder.activity!!,
                        "http://wiki.openstreetmap.org/wiki/Visibility_of_GPS_traces")
            }
            17 -> {
                val tgtThis = (target as PrefGcPreFillDrafts.GcPreFillDraftsFragment)
                // The entries have no icon, unlike case 11. The result goes to a Callback2 of kind
                // 20 instead of a ClickAction.
                val addresses = ArrayList<ListItemParams>()
                addresses.add(ListItemParams(0L).apply {
                    title = R.string.time
                    value = "{t}"
                })
                addresses.add(ListItemParams(0L).apply {
                    title = R.string.pref_gc_field_notes_found_count
                    value = "{c}"
                })
                addresses.add(ListItemParams(0L).apply {
                    title = R.string.gca_owner
                    value = "{co}"
                })
                addresses.add(ListItemParams(0L).apply {
                    title = R.string.cache_code
                    value = "{cc}"
                })
                addresses.add(ListItemParams(0L).apply {
                    title = R.string.name
                    value = "{cn}"
                })
                addresses.add(ListItemParams(0L).apply {
                    title = R.string.type
                    value = "{ct}"
                })
                addresses.add(ListItemParams(0L).apply {
                    title = R.string.difficulty
                    value = "{cdi}"
                })
                addresses.add(ListItemParams(0L).apply {
                    title = R.string.terrain
                    value = "{ctr}"
                })
                addresses.add(ListItemParams(0L).apply {
                    title = R.string.size
                    value = "{csi}"
                })

                // create dialog
                val dialogBuilder = DialogBuilder(tgtThis.getActivity(), true)
                dialogBuilder.prepare()
                // show dialog
                val callback = Callback2(target = tgtThis, kind = 20)
                dialogBuilder.showListDialog(addresses, callback)
            }
            18 -> {
                val holder = (target as AdvancedSettingsToggle)
                val beforeApp = holder.key
                // The new state is the inverse of the stored one. It is written first, then
                // applied to the holder and its header, so the stored preference and what is shown
                // stay in step. The preference key wraps holder.key. For example, key "gps" is
                // stored as "KEY_B_gps_ADVANCED".
                val newVal = !AdvancedSettingsToggle.isExpanded(beforeApp)
                PaidStorage.sec.putPref(newVal, "KEY_B_" + beforeApp + "_ADVANCED")
                holder.applyExpanded(newVal)
                holder.header.setExpanded(newVal, true)
            }
            19 -> {
                val tgtHolder = (target as ExportPathHolder)
                // prepare file browser request
                val request = FileBrowserRequest(
                        12048, tgtHolder.fileTypes, null)
                // The holder can adjust the request before its start folder is set. A null folder
                // leaves the request's default base location unchanged.
                tgtHolder.configure(request)
                // check current folder
                val folder = tgtHolder.folder
                if (folder != null) {
                    request.baseUri = folder.path
                }
                // A fragment is preferred as the launcher so it receives the result. With no
                // fragment, the holder's activity is used. If both are null, no browser is opened.
                val asTrackWaypoints = tgtHolder.fragment
                if (asTrackWaypoints != null) {
                    request.start(asTrackWaypoints)
                } else {
                    val holderActivityContext = tgtHolder.activity
                    holderActivityContext?.let { FileBrowserIntents.startFileBrowser(it, request) }
                }
            }
            21 -> {
                val tgtThis = (target as RemoteFileFragment)
                // get entered URL
                val enteredUrl = LocusUtils.getText(tgtThis.ateRemoteFile.view!!, true)
                if (enteredUrl != null) {
                    if (StringUtils.isValidUrl(enteredUrl)) {
                        val model = tgtThis.model

                        // show loader
                        model.loader.show()

                        // run loader
                        model.viewModelScope.launch(Dispatchers.IO) {
                            model.loadRemoteFile(enteredUrl)
                        }
                    } else {
                        // A non-null but invalid URL gets a short warning toast instead of a load.
                        val toast = ToastBuilder(MessageType.WARNING, ToastDuration.SHORT)
                        toast.text = ResourceUtils.getStringRes(R.string.invalid_value)
                        toast.show(0L)
                    }
                }
            }
            22 -> {
                val holderView = target as ScaleView
                // A scale view that is not clickable ignores the click.
                if (holderView.isClickable) {
                    val mode: Int
                    // This toggles between modes 1 and 2 based on the last stored mode. A stored 1
                    // gives mode 2, and a stored 2 or any other number gives mode 1. The cast to
                    // Number throws if the stored value is not numeric.
                    mode = if ((PaidStorage.prim.getPref(
                                    1, "KEY_I_SCALE_VIEW_LAST_MODE") as Number).toInt() == 1) {
                        2
                    } else {
                        1
                    }
                    holderView.setMode(mode)
                }
            }
            23 -> {
                // run internal action
                val holder = target as PopupItem
                (holder.item as MapItemAction).action?.run()
                // The popup label is closed (animated, the item's style reset) once its action
                // has run.
                holder.mapView.mapLabels.removeLabel(true, true)
            }
            24 -> {
                @Suppress("UNCHECKED_CAST")
                val choices = target as ArrayList<Any>
                // Here the target is the list of choices itself. The clicked view's context must
                // be a BaseDrawerActivity or the cast throws.
                app.map.util.GeoHelper.showAttachments(v.context as BaseDrawerActivity, choices as List<com.dradenia.android.library.attachments.data.Attachment>)
            }
            27 -> {
                (target as TaskActionStoreSetup).action.invoke()
            }
            28 -> {
                val holder = (target as StoreMapPreview)
                // Clicking calls finish() on the StoreMapPreview target.
                holder.finish()
            }
            else -> throw IllegalStateException("case $actionId not written")
        }
    }
}
