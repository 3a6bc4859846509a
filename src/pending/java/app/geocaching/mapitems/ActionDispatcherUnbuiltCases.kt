package app.geocaching.mapitems

// Cases of ActionDispatcher moved out, lines unchanged; kept out of the build.
// Kind 4 (the positive button of the "delete dashboard" question: deletes <root>data/dashboard/<name>.lb and
// refreshes ur.DashboardsManagerFragment's list): its only site is app.dashboard4.DashboardDeleteAction, which
// nothing built reaches; the start's "choose dashboard" actions open this version's dashboard selection
// (PrefDashboardSelection's dialog) instead of ur.DashboardsManagerFragment, which stays out.

import java.io.File
import java.util.ArrayList
import app.files2.FileUtils
import app.listing.ListBuilder
import app.listing.ListItemParams
import app.locus.util2.LocusUtils
import ur.DashboardsManagerFragment as DashboardsFragment

private fun actionDispatcherUnbuiltCases(kind: Int, holder: Any?, item: Any?, target: Any?, extra: Any?, callback: Any?): Boolean =
        when (kind) {
            4 -> {
                val dashboardName = holder as String
                val items = item as ArrayList<ListItemParams>
                val removedItem = target as ListItemParams
                val listBuilder = extra as ListBuilder
                val dashboardsFragment = callback as DashboardsFragment
                // The path is rootPath followed directly by "data/dashboard/<name>.lb", e.g. name
                // "Trip" gives "<rootPath>data/dashboard/Trip.lb", so rootPath must end with a
                // separator.
                FileUtils.deleteQuietly3(File("${LocusUtils.rootPath}data/dashboard/$dashboardName.lb"), true)
                // The index is taken before removal so the adapter is told the item's old
                // position. If the item is absent, -1 is passed.
                val indexOf = items.indexOf(removedItem)
                items.remove(removedItem)
                listBuilder.adapter?.notifyItemRemoved(indexOf)
                // A list that is empty or holds only separators triggers a full dashboard refresh.
                if (items.firstOrNull { !it.isSubHeader() } == null) {
                    dashboardsFragment.refreshDashboards()
                }
                true
            }
            else -> false
        }
