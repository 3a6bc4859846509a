package app.ui.actions

import android.content.Context
import android.graphics.Color
import android.widget.LinearLayout
import app.context.DateStyle
import app.context.FormatUtils
import app.context.ResourceUtils
import app.datepicker.CustomRange
import app.datepicker.DateFilter
import app.datepicker.DatePreset
import app.datepicker.FromDate
import app.datepicker.ToDate
import app.dispatch20.PathUtils
import app.geo.intent.PointUtils
import app.geocaching.actions.GcToolsMenuFragment
import app.geocaching.actions.GcTrackableLoadFragment
import app.geocaching.actions.getToolsActivity
import app.listing.ListItemParams
import app.livetracking3.ChooserAction
import app.locus.util2.LocusUtils
import app.map.action.QueueMode
import app.map.util.LocusUtils as MapLocusUtils
import app.services.ServiceSearch
import app.services.TagsViewModel
import app.ui.infopanel.InfoPanel
import app.ui4.ViewUtils
import com.dradenia.locus.basic.features.dashboard.DashboardOverlayActivity
import com.dradenia.locus.basic.features.liveTracking.common.gui2.LiveTrackingChooserV2Activity
import com.dradenia.locus.features.dashboard.DashboardView
import com.dradenia.locus.features.getLocation.GetLocationValue
import com.dradenia.locus.gui.screens.getString.GetStringResult
import locus.api.android.features.geocaching.fieldNotes.FieldNoteImage
import text.TextConcat
import weltatra.android.locus.R
import java.io.File

/**
 * The single-argument callback under the first commit's name, with the kinds that the program
 * builds; [kind] selects what is done with [target] and the argument. The first commit's class
 * stands in CallbackDispatcher.java (CallbackDispatcherUnbuiltCases), out of the build, with
 * every kind.
 *
 * Built kinds, each from its site:
 * - 3 GcToolsMenuFragment (its fragment-result listener): shows the picked location on the map
 *   and closes the tools screen;
 * - 4 GcTrackableLoadFragment (its cancel button): closes the tools screen;
 * - 8 AppUtils' date-filter chips: the label of a preset chip for the current filter;
 * - 9 DashboardOverlayActivity (its AndroidView factory): the dashboard's view;
 * - 10 LogGeocacheCallback: matches a stored field-note image by its id;
 * - 12 filemanager2 ActionClickListener (the info panel's mode list): sets the picked mode;
 * - 15 TagsViewModel's throttle: runs the web-services search again (ServiceSearch);
 * - 24 LiveTrackingChooserV2Activity (its name-dialog result): adds the named profile.
 * The other kinds throw: 11's only site (app.mapoverlay.ComposeLambda case 27) is itself built
 * by no site (GetLocationFragment lists its sources through GetLocationOptions); no file builds
 * the others.
 */
class CallbackDispatcher(@JvmField val target: Any?, @JvmField val kind: Int) : (Any?) -> Any? {

    override fun invoke(arg: Any?): Any? = when (kind) {
        3 -> showPickedLocation(target as GcToolsMenuFragment, arg as GetLocationValue?)
        4 -> {
            (target as GcTrackableLoadFragment).getToolsActivity().closeScreen()
            true
        }
        8 -> presetLabel(target as DateFilter?, arg as DatePreset)
        9 -> dashboardView(target as DashboardOverlayActivity, arg as Context)
        10 -> (arg as FieldNoteImage).a == (target as FieldNoteImage).a
        12 -> {
            (target as InfoPanel).setPanelMode((arg as ListItemParams).itemId.toInt(), true)
            true
        }
        15 -> {
            ServiceSearch.start(target as TagsViewModel)
            Unit
        }
        24 -> addNamedProfile(target as LiveTrackingChooserV2Activity, arg as GetStringResult?)
        else -> throw IllegalStateException("case $kind not written")
    }

    private companion object {

        /**
         * Kind 3: a location picked for the geocaching tools (a GetLocationValue; null or one
         * without a point changes nothing) is shown on the map as a temporary point, the map moves
         * to it, and the tools screen closes.
         */
        fun showPickedLocation(fragment: GcToolsMenuFragment, value: GetLocationValue?) {
            val point = value?.point ?: return
            MapLocusUtils.setGeoDataByte(point, 51.toByte())
            PointUtils.updatePointInMap(point, false)
            LocusUtils.getMapState().enqueueAction(
                animation.MoveToLocationAction(point.G0, null, null, 6), QueueMode.FORCE_CLEAR_QUEUE
            )
            fragment.getToolsActivity().finish()
        }

        /**
         * Kind 8: a "from" or "to" filter shows its date, a custom range both dates joined by
         * " - "; any other filter shows the preset's own label.
         */
        fun presetLabel(filter: DateFilter?, preset: DatePreset): String {
            val style = DateStyle.MEDIUM
            return when (filter) {
                is FromDate -> ResourceUtils.getStringFormat(
                    arrayOf<Any?>(FormatUtils.formatDate(filter.date, style)), R.string.from_X
                )
                is ToDate -> ResourceUtils.getStringFormat(
                    arrayOf<Any?>(FormatUtils.formatDate(filter.date, style)), R.string.to_X
                )
                is CustomRange -> TextConcat.concat(
                    FormatUtils.formatDate(filter.fromDate, style), " - ",
                    FormatUtils.formatDate(filter.toDate, style)
                )
                else -> ResourceUtils.getStringRes(preset.labelRes)
            }
        }

        /**
         * Kind 9: a black layout that shows the dashboard named by the activity's "dashboardId"
         * extra (rootPath + "data/dashboard/<id>.lb"; a missing id gives an empty name).
         */
        fun dashboardView(activity: DashboardOverlayActivity, @Suppress("UNUSED_PARAMETER") context: Context): LinearLayout {
            val layout = LinearLayout(activity)
            layout.setBackgroundColor(Color.BLACK)
            val id = activity.intent.getStringExtra("dashboardId") ?: ""
            val file = File(PathUtils.join(LocusUtils.rootPath, "data/dashboard/", id, ".lb"))
            DashboardView(activity, file, layout, -16777216)
            return layout
        }

        /**
         * Kind 24: the name typed for a new live-tracking profile adds a copy of the pending item
         * under that name; the page then steps back (ChooserAction 1) 100 ms later. The pending
         * item is cleared in every case.
         */
        fun addNamedProfile(activity: LiveTrackingChooserV2Activity, result: GetStringResult?) {
            val item = activity.pendingItem
            if (result != null && item != null) {
                activity.addProfile(result.text, item)
                ViewUtils.runOnMainThreadDelayed(100L, ChooserAction(activity, 1))
            }
            activity.pendingItem = null
        }
    }
}
