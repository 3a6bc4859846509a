/*
 * Shows the start dialog for the geocache offline download, with option checkboxes and the number
 * of caches. onAttach runs before createDialog2 and sets host, then reads either one serialized
 * waypoint or an array of waypoint IDs from the arguments, which sets waypointCount. createDialog2
 * fills the checkboxes from stored preferences and shows the count in the message. It passes the
 * checkbox views to an ActionDispatcher on the Download button.
 */
package app.taskstatus

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import app.activity2.BaseActivity
import app.context.ResourceUtils
import app.dialog.BaseDialogFragment2
import app.dialog.DialogBuilder
import app.geocaching.mapitems.ActionDispatcher
import app.locus.background.PaidStorage
import app.net2.HtmlUtils
import app.ui4.AnalyticsParams
import geocaching.auth.GeocachingErrorHandler
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import v1.HashUtils

/**
 * Dialog with geocaching.com offlinizer start.
 */
class GcOfflinizerStartFragment : BaseDialogFragment2() {

    // waypoint IDs
    var wptIds: LongArray? = null
    var wpt: Point? = null

    /** The waypoint ids and the single waypoint under the names the start-button handler (geocaching/mapitems/ActionDispatcher) reads. */
    val waypointIds: LongArray? get() = wptIds
    val waypoint: Point? get() = wpt

    /**
     * This is assigned in onAttach by casting the context, so attaching to a host that is not a
     * BaseActivity throws ClassCastException.
     */
    private lateinit var host: BaseActivity

    override fun createDialog2(savedInstanceState: Bundle?): Dialog? {
        // init layout
        val rootView = View.inflate(host, R.layout.layout_dialog_gc_offlinizer_start, null) as LinearLayout
        val checkboxUseLiveApi = rootView.findViewById<CheckBox>(R.id.checkbox_live_api)
        val checkboxSkipDownloaded = rootView.findViewById<CheckBox>(R.id.checkbox_skip_downloaded)
        val checkboxIncludeGallery = rootView.findViewById<CheckBox>(R.id.checkbox_include_gallery)
        val checkboxOnlySpoilers = rootView.findViewById<CheckBox>(R.id.checkbox_only_spoilers)

        // add UI logic
        checkboxIncludeGallery.isEnabled = false
        checkboxOnlySpoilers.isEnabled = false
        checkboxUseLiveApi.setOnCheckedChangeListener(
            CheckBoxSyncListener(
            checkboxIncludeGallery, checkboxOnlySpoilers, checkboxUseLiveApi, this
        ))

        // register flags
        checkboxUseLiveApi.isChecked = false
        if (PaidStorage.prim.getPref(false, "KEY_B_GC_OFFLINIZER_USE_LIVE_API") as Boolean) {
            if (GeocachingErrorHandler.scope.value != null) {
                checkboxUseLiveApi.isChecked = true
                checkboxIncludeGallery.isChecked = PaidStorage.prim
                    .getPref(false, "KEY_B_GC_OFFLINIZER_INCLUDE_GALLERY") as Boolean
                checkboxOnlySpoilers.isChecked = PaidStorage.prim
                    .getPref(false, "KEY_B_GC_OFFLINIZER_ONLY") as Boolean
            }
        }
        // The skip-downloaded preference is read whatever the Live API state is.
        checkboxSkipDownloaded.isChecked = PaidStorage.prim
            .getPref(false, "KEY_B_GC_OFFLINIZER_SKIP_DOWNLOADED") as Boolean

        // prepare dialog
        val builder = DialogBuilder(requireActivity(), true)
        builder.setTitle(R.string.geocache_offlinizer, R.drawable.ic_gc_offlinizer)
        // The count is wrapped in <b> tags and placed into the format string, then rendered as
        // spanned HTML.
        val s = ResourceUtils.getStringFormat(arrayOf<Any?>(HashUtils.formatWithTags(
            waypointCount, "<b>", "</b>")),
            R.string.gc_offlinizer_download_for_X_caches)
        builder.setMessage(HtmlUtils.toSpannedDefault(s), null)
        // The checkbox views themselves are passed, together with this fragment and 2, rather than
        // their current checked values.
        builder.setPositiveButton(R.string.download, ActionDispatcher (
            this, checkboxUseLiveApi, checkboxIncludeGallery, checkboxSkipDownloaded,
            checkboxOnlySpoilers, 2))
        builder.setCancelButton()
        builder.quickPanelView = rootView
        builder.quickPanelStyled = false
        return builder.create(builder.size)
    }

    override fun getState(): AnalyticsParams
        = AnalyticsParams("GC offlinizer",
            "GcOfflinizerFragment", null, null)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        host = context as BaseActivity

        // init waypoint
        if (arguments != null && requireArguments().containsKey("waypoint")) {
            try {
                // If reading throws, the exception is dropped, wpt keeps the new Point, and
                // waypointCount keeps its previous value.
                wpt = Point()
                val byteArray = requireArguments().getByteArray("waypoint")!!
                wpt!!.read(byteArray)
                waypointCount = 1
            } catch (ioe: Exception) {
            }
        } else if (arguments != null && requireArguments().containsKey("waypoints")) {
            wptIds = requireArguments().getLongArray("waypoints")
            // A missing array gives a count of 0.
            waypointCount = wptIds?.size ?: 0
        }
    }

    // amount of waypoints
    var waypointCount = 0
}
