package com.dradenia.locus.maps

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import app.context.AppPrefs
import app.dialog.LifecycleFragment
import app.errors.failIllegalStateDetailed
import app.geo2.ClearingMapListener
import app.geo2.MapEventListener as MapTouchHandler
import app.locus.util2.LocusUtils
import app.logging.Log2
import app.map.action.MapContent
import app.map.action.MapEventListener
import app.mapitems.MapItemCache
import app.ui4.AnalyticsParams
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault

/**
 * Fragment for use with a map view. It can accept either
 * an existing map instance or create a new one.
 */
class MapViewFragment : LifecycleFragment(), MapEventListener {

    /** main fragment view  */
    var container: FrameLayout? = null

    /** related [MapScreenView] */
    @get:JvmName("getMapViewOrNull")
    var mapView: MapScreenView? = null

    /**
     * Map content displayed by this fragment.
     */
    @get:JvmName("getMapContentOrNull")
    var mapContent: MapContent? = null
    /**
     * True when the content came from setMapContentCustom2. In that case onDestroy does not
     * destroy it.
     */
    var contentOwned: Boolean = false

    var enabled: Boolean = true // default mode
    private var touchListener: MapTouchHandler = ClearingMapListener.INSTANCE

    /** Queue of actions to delegate to the [MapScreenView] once it is created. */
    val pendingActions = ArrayList<() -> Unit>()

    /**
     * Additional params that can be added to the map screens.
     */
    override fun getState(): AnalyticsParams?
        = null

    /**
     * Return currently used map view.
     */
    fun getMapView(): MapScreenView? {
        // Logs an error but still returns null until onStart has created the view.
        if (mapView == null) {
            Log2.logError("Request on MapView called too early")
        }
        return mapView
    }

    /**
     * Return the map content associated with this instance of the fragment.
     *
     * @return map content
     */
    fun getMapContent(): MapContent {
        // Created on the first request. Later calls return the same content until onDestroy clears
        // it.
        if (mapContent == null) {
            // create a new map instance here
            mapContent = MapContent.copyOf(LocusUtils.mapState, 0.0f, 7)
            mapContent!!.setItemManager(LocusUtils.settings)

            // we are not customizing found data
            contentOwned = false
        }
        return mapContent!!
    }

    /**
     * Location of the current map centre (the camera of this fragment's map content).
     */
    fun getCenterLocationMapObj(): locus.api.objects.extra.Location =
        getMapContent().cameraState.location

    fun setMapContentCustom2(customMapContent: MapContent) {
        val category = LogCategory.CORE
        if (category.minLevel.priority <= 3) {
            (Logger.logger ?: LoggerDefault.instance).logD(
                Logger.getTag(category, null),
                "setMapContentCustom($customMapContent), current: " +
                    "$mapContent, state: " + lifecycle.currentState,
                null,
            )
        }
        // we will report an error if a proper map already exists and the
        // fragment is visible to the user
        if (mapContent != null) {
            // Replacement is refused once the fragment is started. Before that, any previous
            // content is destroyed, whether or not it was custom.
            if (lifecycle.currentState >= Lifecycle.State.STARTED) {
                failIllegalStateDetailed(
                    lifecycle.currentState, ")",
                    "Map content already exists and fragment is visible (",
                )
                return
            }

            // destroy the previous content
            mapContent!!.destroyMapContent2()
        }
        mapContent = customMapContent
        contentOwned = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        // make sure AppPrefs are initialized
        AppPrefs.flagEnabled

        // inflate main container
        val c = inflater.context
        this.container = FrameLayout(c).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )
        }

        return this.container
    }

    override fun onStart() {
        super.onStart()

        // create map view
        if (mapView == null) {
            // The view is created only once. The enabled state and touch listener set before this
            // point are applied to it here.
            mapView = MapScreenView(requireContext(), getMapContent())
            val view = mapView!!

            // set default components
            view.setBasicComponents(false)
            setMapEnabled(enabled)
            setTouchListener(touchListener)
            container!!.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }

        getMapContent().onStart(
            mapView!!,
            null,
            this,
        )
    }

    override fun onResume() {
        super.onResume()

        // Relies on onStart having already created mapView.
        getMapContent().onResume(
            mapView!!,
            this,
        )
    }

    override fun onStop2() {
        // Without a view, queued actions stay queued for a later stop.
        if (mapView == null) {
            return
        }

        // show all pending updates
        synchronized(pendingActions) {
            val itActions = pendingActions.iterator()
            while (itActions.hasNext()) {
                itActions.next().invoke()
            }
            pendingActions.clear()
        }
    }

    override fun onStop() {
        super.onStop()
        mapView?.let {
            getMapContent().onStop(
                it,
                this,
            )
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // unload the current map
        mapView?.let { screenView ->
            val mapInstance = getMapContent()
            screenView.removeAllViews()
            mapInstance.locationListener.stopListening()
            mapView = null
        }

        // remove also all items that were visible only for this time
        if (requireActivity().isFinishing) {
            MapItemCache.removeOneTimeItems()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Only content not supplied from outside is destroyed. Clearing the field makes
        // getMapContent build fresh content next time.
        mapContent?.let {
            if (!contentOwned) {
                it.destroyMapContent2()
            }
            mapContent = null
        }
    }

    /**
     * Queue an action to be delegated to the map view once it is created.
     */
    fun queueAction(action: () -> Unit) {
        synchronized(pendingActions) {
            pendingActions.add(action)
            getMapContent().repaintView()
        }
    }

    fun setMapEnabled(enable: Boolean) {
        enabled = enable
        mapView?.let {
            it.setEnabled(enabled)
        }
        mapView?.let {
            it.setClickable(enabled)
        }
    }

    /**
     * Configure the map to send touch updates to the given listener. If called
     * prior to the map being created, the updates will be received once the
     * map becomes ready.
     */
    fun setTouchListener(listener: MapTouchHandler) {
        touchListener = listener
        mapView?.let {
            it.mapActionHandler = listener
        }
    }
}
