package routedetails

import android.view.ViewGroup
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView

/**
 * Views of a store route's details block (the inflated view_stub_route_details of the item detail
 * screen): difficulty, flags, distance, time and elevation up / down. Kept by the screen, because
 * the stub inflates only once.
 */
class RouteDetailsHolder {
    lateinit var root: ViewGroup
    lateinit var dashDiff: DashboardItemBasicView
    lateinit var viewFlags: ViewGroup
    lateinit var dashDist: DashboardItemBasicView
    lateinit var dashTime: DashboardItemBasicView
    lateinit var dashEleUp: DashboardItemBasicView
    lateinit var dashEleDown: DashboardItemBasicView
}
