/*
 * Lists nearby points, filtered by categories the user switches on or off. Each category flag is a
 * boolean preference keyed by its number, and filterPoints reads them all once per call, placing
 * each point in the first category whose test matches. The fragment registers with EventBus only
 * between onStart and onStop, and it restarts a BackgroundTask on onResume and on PointWrapper or
 * PaintHolder events while attached. LocationState events are received and ignored.
 */
package app.dispatch4

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.actions.FragmentAction
import app.directions.ActionInvoker
import app.jobs.BackgroundTask
import app.jobs.SourceActionFunction
import app.listing.ListItemParams
import app.locus.background.PaidStorage
import app.dialog.LifecycleFragment
import app.ui4.AnalyticsParams
import app.map.util.LocusUtils
import app.overlay.PointLayer
import app.mapitems.MapItemCache
import app.storeitems.ContainerBuilder
import app.storeitems.LoadingSwitcher
import app.events3.PaintHolder
import app.events3.LocationState
import app.events3.PointWrapper
import app.locus.intents.IntentApiHelper
import app.geo.intent.PointUtils
import app.progress.TaskContext
import com.dradenia.android.library.androidCore.ui.containers.TopAppBarView
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class NearestPointsFragment : LifecycleFragment() {

    companion object {
        /**
         * Returns the same list instance, unfiltered, when categories 1 to 6 are on and category
         * 10 (exclude invisible) is off; otherwise it builds a new list.
         */
        fun filterPoints(list: List<Point>): List<Point> {
            // get enabled categories
            val catWay = isCategoryEnabled(1)
            val catWpt = isCategoryEnabled(6)
            val catTrk = isCategoryEnabled(2)
            val catRec = isCategoryEnabled(3)
            val catRad = isCategoryEnabled(4)
            val catAprs = isCategoryEnabled(5)
            val excludeInvisible = isCategoryEnabled(10)

            // check if we have enabled all categories
            if (catWay && catWpt && catTrk && catRec && catRad && catAprs && !excludeInvisible) {
                return list
            }

            // prepare filtered list
            val listFiltered: MutableList<Point> = ArrayList()

            // get APRS layer
            val layer = MapItemCache.getItem("TEMP_APRS_WAYPOINTS", false) as? PointLayer

            // check every item
            for (p in list) {
                // The visibility check comes first, so a hidden point is dropped whatever its
                // category.
                if (excludeInvisible && !PointUtils.isPointVisible(p)) {
                    continue
                }

                when {
                    // Branch order matters: a point matching several tests is judged only by the
                    // first, so a waypoint also found in the APRS layer is kept or dropped by flag
                    // 6 alone.
                    PointUtils.isWaypoint(p) -> {
                        if (catWpt) {
                            listFiltered.add(p)
                        }
                    }
                    PointUtils.isGeocachingPoint(p) || PointUtils.hasGeocachingParent(p) -> {
                        if (catTrk) {
                            listFiltered.add(p)
                        }
                    }
                    LocusUtils.hasGeoDataByte(p, 59.toByte()) -> {
                        if (catRec) {
                            listFiltered.add(p)
                        }
                    }
                    PointUtils.isRecordedTrack(p) || PointUtils.isRouteTrack(p) -> {
                        if (catRad) {
                            listFiltered.add(p)
                        }
                    }
                    layer != null && layer.containsPoint(p.a) -> {
                        if (catAprs) {
                            listFiltered.add(p)
                        }
                    }
                    else -> {
                        if (catWay) {
                            listFiltered.add(p)
                        }
                    }
                }
            }
            return listFiltered
        }


        /**
         * Unset flags default to true except 4 and 10, so with defaults catRad is false and
         * filterPoints never takes the unfiltered shortcut.
         */
        fun isCategoryEnabled(cat: Int): Boolean {
            return PaidStorage.prim.getPref(
                cat != 4 && cat != 10,
                "PREF_B_NEAREST_POINTS_CAT_${cat}_STATE"
            ) as Boolean
        }

        /**
         * Saves the state that [isCategoryEnabled] reads.
         */
        fun setCategoryEnabled(cat: Int, enabled: Boolean) {
            PaidStorage.prim.putPref(enabled, "PREF_B_NEAREST_POINTS_CAT_${cat}_STATE")
        }
    }


    /**
     * Replaced with a new task on every startLoading call.
     */
    var loader: BackgroundTask? = null
    lateinit var loadingSwitcher: LoadingSwitcher
    lateinit var rvData: RecyclerView


    override fun getState(): AnalyticsParams =
        AnalyticsParams("Nearest points", "NearestPointsFragment", null, null)


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // create main layout
        val builder = ContainerBuilder(requireActivity(), SourceActionFunction(19))
        val content = builder.build(0)
        (content.topBar as TopAppBarView?)?.apply {
            setIconBack()
            setTitle(R.string.nearest_points)
            addItem(
                0,
                R.string.settings,
                R.drawable.ic_filter,
                onClick = FragmentAction(this@NearestPointsFragment, 9)
            )
        }

        // init loading container
        loadingSwitcher = content.loadingSwitcher as LoadingSwitcher
        rvData = content.content as RecyclerView
        // Places the scrollbar on the left side of the list.
        rvData.verticalScrollbarPosition = View.SCROLLBAR_POSITION_LEFT
        // Insets are handled by a lambda built with the arguments 2 and 0.
        IntentApiHelper.addInsetsListener(rvData, ComposeSwitchLambda(2, 0.toByte()))

        return content.root
    }

    override fun onStart() {
        super.onStart()
        // Paired with unregister in onStop, so events reach this fragment only while it is
        // started.
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Subscribed so the event type has a handler, but no work is done.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: LocationState) = Unit


    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: PointWrapper) {
        // Point changes reload the list.
        refreshIfAttached()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Suppress("UNUSED_PARAMETER")
    fun onEvent(event: PaintHolder) {
        refreshIfAttached()
    }

    override fun onResume() {
        super.onResume()

        // refresh data
        startLoading()
    }

    /**
     * The category number serves as the item id; ActionInvoker fills in the item before it is
     * appended to the list.
     */
    fun addCategoryItem(type: Int, list: ArrayList<ListItemParams>) {
        // item with action that handles the category
        val item = ListItemParams(type.toLong())
        ActionInvoker(this, type, 4).invoke(item)
        list.add(item)
    }

    fun refreshIfAttached() {
        // Guards the view fields that startLoading uses when the fragment is not added.
        if (!isAdded) {
            return
        }
        startLoading()
    }

    /**
     * Shows the loading state before the task starts, so it stays visible until the task replaces
     * it.
     */
    fun startLoading() {
        // init loader task
        loader = BackgroundTask(this)

        // show loading state
        loadingSwitcher.showLoadingDefault(true)

        // start task
        TaskContext(loader!!, null).start()
    }
}
