/*
 * Routes point-related actions through a single Function1, where the integer mode decides both the
 * argument type expected and what happens. List-item modes take ListItemParams and return true,
 * while view and button modes return Unit. Mode 2 fills a parent-cache panel and gives each bar
 * button a PointActions for the parent in a setup mode (5, 6, 4 or 13). Each setup mode titles its
 * button and attaches another PointActions in a click mode (11, 8, 7 or 9), so a button's action
 * is built in two stages.
 */
package app.activity3

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import app.activity2.BaseActivity
import app.description2.GeoDataUtils
import app.dialog.BaseDrawerActivity
import app.geocaching.actions.openLogGeocache
import app.geocaching.actions.showAddWaypointMenu
import app.geocaching.actions.showWaypoints
import app.geocaching.canShowGeocaching
import app.geocaching.notes.showGeocachingNotes
import app.geocaching2.GeocachingUtils
import app.listing.ListItemParams
import app.locus.util2.LocusUtils
import app.storeitems.ButtonsBarButton
import app.strings.toText
import app.ui.actions.DashboardContentLambda
import app.ui.actions.PointDetailsUi
import app.ui.helpers.showCacheParent
import views.trackVisibility
import com.dradenia.android.library.androidCore.ui.containers.ButtonsBar
import com.dradenia.android.library.androidCore.ui.listTools.ListItemView
import locus.api.objects.geoData.Point
import weltatra.android.locus.R

/**
 * The mode is fixed at construction. Nested PointActions created here reuse the same activity, and
 * get the original point except for the mode 2 buttons, which get the parent.
 */
class PointActions(val activity: BaseDrawerActivity, val point: Point, val mode: Int = 0) : Function1<Any, Any> {
	override fun invoke(p1: Any): Any {
		// Every branch from 0 to 13 returns, so only other mode values reach the item-id dispatch
		// below. Passing the wrong argument type makes the cast throw ClassCastException.
		when (mode) {
			0 -> {
				p1 as ListItemParams
				// The coordinates go out as Float extras, converted from the point's Double
				// values, in an implicit intent that needs some installed activity to handle this
				// action.
				val intent = Intent("android.intent.action.navigon.START_PUBLIC")
				intent.putExtra("latitude", point.location.latitude.toFloat())
				intent.putExtra("longitude", point.location.longitude.toFloat())
				activity.startActivity(intent)
				return true
			}
			1 -> {
				p1 as ListItemParams
				LocusUtils.getDataStore().openPointDefault(activity, point)
				return true
			}
			2 -> {
				p1 as ViewGroup
				// The value stored under "default" must be a Point for this cast to succeed. That
				// parent fills the panel, but the menu arrow's mode 3 action still gets the
				// original point.
				val parent = point.e("default") as Point
				p1.findViewById<ListItemView>(R.id.liv_parent_cache).apply {
					setupFromItem(GeoDataUtils.buildDescription(parent, 3))
					setMenuItem(R.drawable.ic_arrow_simple_right) { PointActions(activity, point, 3)(it) }
				}
				p1.findViewById<ButtonsBar>(R.id.buttons_bar_parent_cache).apply {
					clear()
					// Each of the four slots passes null instead of a button when the parent
					// cannot show geocaching content. The buttons' setup modes map as 5 notes, 6
					// listing, 4 waypoints and 13 add waypoint.
					addMenuItem(if (!parent.canShowGeocaching()) null
					else ButtonsBarButton(
						1339L,
						R.drawable.ic_gc_note,
						-1,
						PointActions(activity, parent, 5)
					)
					)
					addMenuItem(if (!parent.canShowGeocaching()) null
					else ButtonsBarButton(
						1337L,
						R.drawable.ic_text,
						-1,
						PointActions(activity, parent, 6)
					)
					)
					addMenuItem(if (!parent.canShowGeocaching()) null
					else ButtonsBarButton(
						1343L,
						R.drawable.ic_gc_waypoints,
						-1,
						PointActions(activity, parent, 4)
					)
					)
					addMenuItem(if (!parent.canShowGeocaching()) null
					else ButtonsBarButton(
						1335L,
						R.drawable.ic_point_add,
						-1,
						PointActions(activity, parent, 13)
					)
					)
					setButtons()
				}
				p1.trackVisibility(DashboardContentLambda(3))
				return Unit
			}
			3 -> {
				p1 as View
				(activity as BaseActivity).showCacheParent(point)
				return Unit
			}
			4 -> {
				val m1 = p1 as ButtonsBarButton
				// Setup modes 4, 5, 6, 10 and 13 all follow this pattern: set a localized title,
				// then replace onClick with a PointActions in the paired click mode, here 4 to 7
				// for showing waypoints.
				m1.title = m1.toText(R.string.waypoints)
				m1.onClick = PointActions(activity, point, 7)
				return Unit
			}
			5 -> {
				val m1 = p1 as ButtonsBarButton
				m1.title = m1.toText(R.string.notes)
				m1.onClick = PointActions(activity, point, 11)
				return Unit
			}
			6 -> {
				val m1 = p1 as ButtonsBarButton
				m1.title = m1.toText(R.string.listing)
				m1.onClick = PointActions(activity, point, 8)
				return Unit
			}
			7 -> {
				p1 as View
				activity.showWaypoints(point)
				return Unit
			}
			8 -> {
				p1 as View
				PointDetailsUi.showListingDialog(activity, point)
				return Unit
			}
			9 -> {
				p1 as View
				activity.showAddWaypointMenu(point)
				return Unit
			}
			10 -> {
				val m1 = p1 as ButtonsBarButton
				m1.title = m1.toText(R.string.log_your_visit)
				m1.onClick = PointActions(activity, point, 12)
				return Unit
			}
			11 -> {
				p1 as View
				val bundle = Bundle()
				bundle.putString("item_name", "gc|notes")
				// The analytics event is logged before the notes screen opens. Mode 12 follows the
				// same steps and differs only in item_name and the dialog it shows.
				GeocachingUtils.logAnalyticsEvent("map_point_bottom", bundle)
				activity.showGeocachingNotes(point)
				return Unit
			}
			12 -> {
				p1 as View
				val bundle = Bundle()
				bundle.putString("item_name", "gc|logYourVisit")
				GeocachingUtils.logAnalyticsEvent("map_point_bottom", bundle)
				PointDetailsUi.showLogDialog(activity, point)
				return Unit
			}
			13 -> {
				val m1 = p1 as ButtonsBarButton
				m1.title = m1.toText(R.string.add_new_waypoint)
				m1.onClick = PointActions(activity, point, 9)
				return Unit
			}
		}
		// Handles any mode outside 0 to 13. For example, with itemId 1102 this calls
		// openLogGeocache(point, 2, -1L). Ids other than 1101 to 1103 do nothing but still return
		// true.
		p1 as ListItemParams
		when (p1.itemId) {
			1101L -> activity.openLogGeocache(
				point,
				1,
				-1L
			)
			1102L -> activity.openLogGeocache(
				point,
				2,
				-1L
			)
			1103L -> activity.openLogGeocache(
				point,
				3,
				-1L
			)
		}
		return true
	}
}
