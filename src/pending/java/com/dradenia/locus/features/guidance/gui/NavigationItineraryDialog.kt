/*
 * Shows a track's waypoints as a clickable itinerary list in a dialog. `onCreateDialog` walks the
 * waypoints in order and folds each one that is not pinned into the previously listed row. Each
 * row shows the street text, the positive distance covered before it, and a header with its own
 * accumulated segment length. `currentWaypoint` links the dialog to an active `NavigationSession`
 * on the same track; it drives row highlighting and what happens on cancel.
 */
package com.dradenia.locus.features.guidance.gui

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import com.dradenia.locus.core.R
import com.dradenia.locus.features.trackScreen.ATrackContentDialog
import o.AdapterBuilder
import o.Analytics
import o.AppHolder
import o.MaterialDialog
import o.DistanceUtils
import o.FragmentActivityHost
import o.HtmlUtils
import o.ImageCache
import o.ItemAdapter
import o.ListItem
import com.dradenia.android.library.core.gui.listTools.ListItemView
import o.NavigationSession
import com.dradenia.locus.utils.ResourceUtils
import o.EditTextUtils
import o.ThemeColors
import o.Toaster
import locus.api.objects.geoData.Track
import o.Units
import locus.api.objects.geoData.Point as Waypoint
import o.WaypointUtils
import o.format
import o.ɂι

/**
 * Dialog for navigation.
 */
class NavigationItineraryDialog : ATrackContentDialog() {

    /**
     * The companion `show` refuses tracks without waypoints, so `onCreateDialog` always has at
     * least one waypoint to list.
     */
    companion object {

        /**
         * Show instance with initialized track.
         */
        fun show(act: FragmentActivityHost, track: Track) {
            // check that track has waypoints
            if (track.waypoints.isEmpty()) {
                Toaster.show(R.string.track_has_no_waypoints)
                return
            }

            // simply create a new instance
            ATrackContentDialog.show(act, NavigationItineraryDialog(), track)
        }
    }

    /**
     * Example: A (listed, value 100), B (not pinned, 50), C (listed, 200) gives row A with
     * secondary 0 and header 150, and row C with secondary 150 and header 200.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // get data
        val wpts = track().waypoints

        // process waypoints to conveniently list decently looking items
        val items = mutableListOf<ItineraryItem>()

        // Running total of positive segment values, read as the secondary text before the current
        // row adds its own segment.
        var dist = 0.0f
        // go through waypoints in the itinerary in their natural sequence
        var lastStreet: String? = null
        for (i in wpts.indices) {
            val item = wpts[i]
            // The `items.isNotEmpty()` check means the first waypoint always gets its own row,
            // even when it is not pinned.
            if (!WaypointUtils.isPinned(item, true) && items.isNotEmpty()) {
                // such waypoint is most probably following the previous street,
                // so only its distance is added to the previous item
                val head = items.last()
                // This segment is added to the previous row's distance even when it is not
                // positive, but only positive values raise the running total.
                val segment = DistanceUtils.parse(item.getValue(101))
                head.distance += segment
                if (segment > 0) {
                    dist += segment
                }
                // remember address as fallback for the next listed waypoint
                lastStreet = WaypointUtils.getAddress(item)
            } else {
                // A street name is preferred; the address is used when there is none.
                var street: String? =
                        if (WaypointUtils.hasStreetName(item)) WaypointUtils.streetName(item) else
                            WaypointUtils.getAddress(item)

                // in case both road name and address are empty, fallback to the remembered one
                if (street.isNullOrEmpty()) {
                    // With no remembered address, the unknown-street text is used, plus the
                    // waypoint note in parentheses when there is one.
                    if (lastStreet.isNullOrEmpty()) {
                        lastStreet = ResourceUtils.getString(R.string.unknown_street)
                        if (item.note().isNotEmpty()) {
                            lastStreet += " ( ${item.note()} )"
                        }
                    }
                    street = lastStreet
                    // The remembered address is cleared, so it fills in for at most one listed
                    // waypoint.
                    lastStreet = null
                }

                // A second fallback covers text that `EditTextUtils.hasText` rejects even after
                // the earlier substitution.
                if (!EditTextUtils.hasText(street))
                    street = ResourceUtils.getString(R.string.unknown_street)

                // The street text is HTML-escaped before `format` applies styling to it.
                val street2 = HtmlUtils.escapeHtml(street).toString()
                // The current waypoint takes the title colour and special waypoints the highlight
                // colour, both with style 1; all other rows use the plain text colour.
                val name =
                        if (currentWaypoint() == item)
                            street2.format(style = 1, color = ThemeColors.titleColor())
                        else
                            if (isSpecial(item))
                            street2.format(style = 1, color = ThemeColors.highlightColor())
                            else
                                street2.format(color = ThemeColors.textColor())

                val itineraryItem = ItineraryItem(
                        ListItem(i).also {
                            it.text = name
                            it.secondary = Units.get().formatDistance(dist, true)
                            it.isHighlighted = currentWaypoint() == item

                            // Only waypoints with a street name try the cached image at their
                            // image URL; the rest, or a cache miss, fall back to the waypoint's
                            // icon resource.
                            val streetImage = if (WaypointUtils.hasStreetName(item))
                                ImageCache.get(item.imageUrl()) else null
                            if (streetImage != null) {
                                it.setImage(streetImage)
                            } else {
                                val imgRes = WaypointUtils.iconRes(item)
                                it.setImageRes(imgRes)
                            }

                            // The waypoint stored here is cast back in `bindView` and in the click
                            // listener.
                            it.data = item
                        }, 0.0)

                // only positive distances are counted
                val distance = DistanceUtils.parse(item.getValue(101))
                // The row starts at 0.0, so zero or negative values leave only what later folded
                // waypoints add.
                if (distance > 0) {
                    itineraryItem.distance = distance.toDouble()
                    dist += distance
                }
                items.add(itineraryItem)
            }
        }

        // update item headers with distance
        items.forEach {
            // The header shows the row's own distance after all folded segments have been added,
            // so it must run after the loop.
            val header = "\t\t" + Units.get().formatLength(it.distance)
            it.lip.header = header.format(color = ThemeColors.subtitleColor())
        }

        // build the list
        val listItems = items.map { it.lip }
        val container = AdapterBuilder(requireContext()) {
            setAdapter(object : ItemAdapter(requireActivity(), listItems) {
                override fun bindView(view: ListItemView, item: ListItem, position: Int) {
                    // Special waypoints use the 16f value for start padding and the others the 32f
                    // value.
                    val wpt = item.data as Waypoint
                    if (isSpecial(wpt)) {
                        view.innerPaddingStart = ɂι.ι(16f).toInt()
                    } else {
                        view.innerPaddingStart = ɂι.ι(32f).toInt()
                    }
                    view.refresh()
                }
            })
            addItems(listItems)
            build()
            setClickListener(object : ItemAdapter.ClickListener {
                override fun onItemClick(adapter: ItemAdapter, item: ListItem, position: Int) {
                    // A click starts navigation to the stored waypoint's location, closes the
                    // dialog and logs the navigation start.
                    val wpt = item.data as Waypoint?
                    AppHolder.guidance().navigator().navigateTo(wpt!!.location())
                    dismiss()
                    Analytics.logNavigationStart()
                }
            })
        }.create()
        container.Ι(0)

        // create dialog builder
        return MaterialDialog.AlertDialogBuilder(requireContext(), true).run {
            setTitle(R.string.itinerary, R.drawable.ic_list)
            setView(container, true)
            create()
        }
    }

    /**
     * Returns null unless the current guiding content is a `NavigationSession` whose track id
     * matches this dialog's track.
     */
    private fun currentWaypoint(): Waypoint? {
        val content = AppHolder.guidingContent().current
        return (content as? NavigationSession)
                ?.takeIf { it.track.id == track().id }
                ?.currentWaypoint()
    }

    /**
     * The navigation menu reopens on cancel only while a matching session has a current waypoint.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        // if navigation is active, return to navigation menu
        currentWaypoint() ?. also { NavigationMenuDialog.show(requireActivity() as FragmentActivityHost) }
    }

    /**
     * Pinned waypoints, or those with a street name, count as special; they get bold highlight
     * styling and the 16f padding.
     */
    private fun isSpecial(item: Waypoint) = WaypointUtils.isPinned(item) || WaypointUtils.hasStreetName(item)

    // List item of the itinerary together with its distance
    private class ItineraryItem(val lip: ListItem, var distance: Double)
}
