/*
 * Builds an itinerary list dialog for the track given to ATrackContentDialog. The first waypoint
 * and each turn point start an entry; every other waypoint only adds its parsed distance to the
 * previous entry and to the running total. Each entry becomes a ListItem with a styled
 * description, the running total before it as subtitle, an icon, and its segment distance as extra
 * text. The items are shown in a RecyclerBuilder list inside a MaterialDialog. getCurrentItem
 * drives highlighting, selection and whether cancel reopens the navigation menu, and tapping an
 * item navigates to its waypoint.
 */
package com.dradenia.locus.basic.features.guidance.gui

import android.app.Dialog
import android.content.DialogInterface
import android.graphics.Typeface
import android.os.Bundle
import com.dradenia.locus.core.R
import com.dradenia.locus.features.trackScreen.ATrackContentDialog
import app.util3.navigateToPoint
import app.dialog.BaseDrawerActivity
import app.geocaching2.GeocachingUtils
import app.navigation2.NavigationMenuFragment
import o.EditTextUtils
import o.Formatters
import app.launcher.HomeLauncher
import o.HtmlFormatter
import o.ImageLoader
import o.ItemAdapter
import o.ListItem
import com.dradenia.android.library.core.gui.listTools.ListItemView
import o.MaterialDialog
import o.RecyclerBuilder
import app.location.guidance.NavigationTracker
import app.locus.util2.LocusUtils
import o.StringResolver
import o.ThemeColors
import o.Toaster
import locus.api.objects.geoData.Track
import locus.api.objects.geoData.Point as Waypoint
import o.description
import o.iconRes
import o.isNavPoint
import o.isStartOrEnd
import o.isTurnPoint
import o.parseDistance
import o.streetName
import o.style
import o.icon
import o.iconResId
import o.extraText
import o.refresh
import o.formatDistance

internal class NavigationItineraryDialog : ATrackContentDialog() {

    /**
     * Null unless the current guide is a NavigationTracker whose track has this dialog's track id.
     * It is asked again for each entry and on cancel, so each call sees the guide's state at that
     * moment.
     */
    private fun getCurrentItem(): Waypoint? {
        // from its callers: this version's guidance on a track is the cache's NavigationTracker, and the
        // waypoint it guides to is its selectedPoint (as TrackGuideActions reads the guide)
        (LocusUtils.getCache().currentGuide as? NavigationTracker)?.also {
            // As also is inline, this return exits getCurrentItem itself, so the last line runs
            // only when there is no NavigationTracker guide.
            return if (it.track.id == track.id) {
                it.selectedPoint
            } else null
        }
        return null
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // prepare entries
        val allEntries = ArrayList<ItineraryEntry>()
        // Running total of parsed distances; an entry's subtitle is read before its own distance
        // is added. Example: turn A with 100, non-turn B with 50, turn C with 200 gives A subtitle
        // 0 and segment 150, then C subtitle 150 and segment 200, and a total of 350.
        var totalDst = 0f
        // Description of the last folded non-turn waypoint, used as a fallback for the next entry
        // whose own text is empty; it is reset only when that fallback check runs.
        var newDescription: String? = null
        // The first waypoint always opens an entry, because allEntries is still empty and the fold
        // branch needs a previous entry to add to.
        track.waypoints.forEachIndexed { index, waypoint ->
            if (!waypoint.isTurnPoint(true) && allEntries.size > 0) {
                // increase distance of previous entry
                val dst = waypoint.getParameter(101).parseDistance()
                allEntries[allEntries.size - 1].distance += dst.toDouble()
                totalDst += dst
                newDescription = waypoint.description
            } else {
                // get waypoint description
                var description = if (waypoint.isNavPoint) {
                    waypoint.streetName
                } else {
                    waypoint.description
                }
                // Fallback for empty text: the last folded description, else the unknown-street
                // string plus the waypoint name in brackets when the name is not empty.
                if (description.isNullOrEmpty()) {
                    if (newDescription.isNullOrEmpty()) {
                        description = StringResolver.getString(weltatra.android.locus.R.string.unknown_street)
                        if (waypoint.name.isNotEmpty()) {
                            description += " ( ${waypoint.name} )"
                        }
                    } else {
                        description = newDescription
                    }
                    newDescription = null
                }
                if (!EditTextUtils.hasText(description)) {
                    description = StringResolver.getString(weltatra.android.locus.R.string.unknown_street)
                }
                val fDescription = HtmlFormatter.format(description).toString()

                // create main entry
                val descText = when {
                    // The guided waypoint wins over start, end or navigation styling; all other
                    // points get the primary color without bold.
                    getCurrentItem() == waypoint -> {
                        fDescription.style(color = ThemeColors.colorHighlight, textStyle = Typeface.BOLD)
                    }
                    isRouteItem(waypoint) -> {
                        fDescription.style(color = ThemeColors.colorSecondary, textStyle = Typeface.BOLD)
                    }
                    else -> {
                        fDescription.style(color = ThemeColors.colorPrimary)
                    }
                }
                // The id is the waypoint's index in track.waypoints, not its list position, so ids
                // skip folded waypoints.
                val lid = ListItem(index)
                val pid = ItineraryEntry(lid, 0.0)

                lid.title = descText
                lid.subtitle = Formatters.units.formatDistance(totalDst, true)
                lid.isSelected = (getCurrentItem() == waypoint)

                // set item icon
                val navIcon = if (waypoint.isNavPoint) {
                    ImageLoader.load(waypoint.icon)
                } else {
                    null
                }
                // Points that are not navigation points, and navigation points for which
                // ImageLoader returns null, fall back to iconRes.
                if (navIcon != null) {
                    lid.icon = navIcon
                } else {
                    lid.iconResId = waypoint.iconRes
                }
                lid.data = waypoint

                // add distance to next item
                val dst = waypoint.getParameter(101).parseDistance()
                // Zero or negative parsed values change neither the segment distance nor the
                // total.
                if (dst > 0) {
                    pid.distance = dst.toDouble()
                    totalDst += dst
                }
                allEntries.add(pid)
            }
        }

        // enhance descriptions
        allEntries.forEach {
            // Filled only after the loop, because an entry's distance keeps growing until the next
            // entry starts.
            val txt = "\t\t" + Formatters.units.formatDistance(it.distance)
            it.lip.extraText = txt.style(color = ThemeColors.colorMuted)
        }

        // prepare items
        val allItems = ArrayList<ListItem>()
        for (i in allEntries.indices) {
            allItems.add(allEntries[i].lip)
        }

        // create views
        val builder = RecyclerBuilder(requireContext()) {
            setAdapter(object: ItemAdapter(requireActivity(), allItems) {
                // Route items get the value of the reflective call for 16f and all others the
                // value for 32f; the returned Float is truncated to an Int indent.
                override fun bindItem(view: ListItemView, item: ListItem, position: Int) {
                    // update padding
                    val data = item.data as Waypoint?
                    if (isRouteItem(data)) {
                        val padding = try {
                            Class.forName("o.\u0408\u04cf")
                                .getMethod("\u0399", Float::class.javaPrimitiveType)
                                .invoke(null, 16.0f) as Float
                        } catch (e: Throwable) {
                            // Method.invoke wraps exceptions thrown by the called method in
                            // InvocationTargetException, so the cause is rethrown when there is
                            // one.
                            throw e.cause ?: e
                        }
                        view.innerPaddingStart = padding.toInt()
                    } else {
                        val padding = try {
                            Class.forName("o.\u0408\u04cf")
                                .getMethod("\u0399", Float::class.javaPrimitiveType)
                                .invoke(null, 32.0f) as Float
                        } catch (e: Throwable) {
                            throw e.cause ?: e
                        }
                        view.innerPaddingStart = padding.toInt()
                    }
                    view.refresh()
                }
            })
            setItems(allItems)
            prepare()
            setItemClickListener(object : ItemAdapter.ItemClickListener {
                // Every item built above carries its waypoint in data, so the non-null assertion
                // holds for these items.
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // start navigation to point
                    val w = item.data as Waypoint?
                    // from its callers: this version's navigation to a point (navigation.NavigationUtils)
                    navigateToPoint(w!!, null, false)
                    dismiss()
                    // from its callers: as ChooseGuidanceDialog after a started guidance, bring the main map
                    // (where the guidance shows) back to the front
                    HomeLauncher.callToHome()
                }
            })
        }
        val llViews = builder.build()

        // scroll to first item
        llViews.scrollToPosition(0)

        // create dialog
        val ld = MaterialDialog.AlertDialogBuilder(requireContext(), true).apply {
            setTitle(R.string.itinerary, weltatra.android.locus.R.drawable.ic_list)
            setContentView(llViews, true)
        }
        return ld.build()
    }

    /**
     * The navigation menu is reopened only while the current guide targets a point on this track.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)

        // return back to main bottom sheet
        if (getCurrentItem() != null) {
            // this version's navigation menu (as app.bottombar.MenuActionTask opens it)
            GeocachingUtils.showFragment(requireActivity(), NavigationMenuFragment(), "DIALOG_TAG_NAVIGATION_MENU")
        }
    }

    /**
     * Start, end and navigation points count here; they get secondary styling and the smaller
     * indent.
     */
    private fun isRouteItem(w: Waypoint?): Boolean {
        return w.isStartOrEnd || w.isNavPoint
    }

    companion object {

        fun show(act: BaseDrawerActivity, track: Track) {
            if (track.waypoints.isNotEmpty()) {
                ATrackContentDialog.showDialog(act, NavigationItineraryDialog(), track)
            } else {
                Toaster.show(R.string.track_has_no_waypoints)
            }
        }
    }

    /**
     * distance is mutable because later non-turn waypoints add to it after the entry is created.
     */
    private class ItineraryEntry(
            val lip: ListItem,
            var distance: Double
    )
}
