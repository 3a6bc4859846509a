/*
 * Shows a compass that points toward a target and fills dashboard items with altitude, speed,
 * accuracy, declination and time to target. Bearing and distance reach the fragment in one of two
 * ways. When a target point came in the arguments, onEvent computes them from LocationState
 * events. Otherwise onNavigationUpdated takes them from guidance. Device heading and tilt arrive
 * through onOrientation from the shared OrientationSensor. Both paths store values in fields and
 * push them into CompassView through applyCompassValues, so the views created in onCreateView must
 * exist before onStart registers the listeners.
 */
package app.compass

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout
import altitude.LocationTracker
import ant.sensors.SegmentRepository
import app.compass.calibration.DeviceUtils
import app.compass.calibration.OrientationData
import app.compass.calibration.OrientationSensor
import app.compass.calibration.SensorListener
import app.compass.calibration.SensorRequirement
import app.context.ResourceUtils
import app.dashboard3.DashboardItems
import app.dashboard5.DashboardBinder
import app.dialog.LifecycleFragment
import app.directions.ActionInvoker
import app.events3.LocationState
import app.guide.GuidanceListener
import app.locus.intents.IntentApiHelper
import app.locus.util2.LocusUtils
import app.location.guidance.LocationTracker as Guide
import app.about2.ComposableDispatcher
import app.ui4.AnalyticsParams
import app.ui4.ViewUtils
import app.ui5.DeferredFactory
import app.geo.intent.PointUtils
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView
import com.dradenia.locus.features.skyplotScreen.CompassView
import com.dradenia.locus.settings.PrefsExpert
import geometry.LocationUtils
import locus.api.objects.geoData.Point
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Registers with three sources in onStart (the cache listeners, the orientation sensor and
 * EventBus) and removes itself from the same three in onStop.
 */
class CompassFragment : LifecycleFragment(), GuidanceListener, SensorListener {

    // view of compass (rotater)
    lateinit var viewCompass: CompassView
    /**
     * Built in onCreateView from the root view; each orientation update hands it the last
     * location.
     */
    lateinit var cooView: SegmentRepository
    lateinit var divAlt: DashboardItemBasicView
    lateinit var divSpeed: DashboardItemBasicView
    lateinit var divAcc: DashboardItemBasicView
    lateinit var divDeclination: DashboardItemBasicView
    lateinit var divTimeToTarget: DashboardItemBasicView


    // item to which compass navigates
    var targetPoint: Point? = null

    // compass actual azimuth
    var azimuth = 0.0f
    // orientation, pitch values
    var pitch = 0.0f
    var roll = 0.0f

    /**
     * Set either by onEvent from targetPoint or by onNavigationUpdated from guidance, never by
     * both, and read by updateViews and applyCompassValues.
     */
    var distanceToTarget = 0.0
    var bearingToTarget = 0.0f

    override fun getState(): AnalyticsParams? =
        null

    override fun onStart() {
        super.onStart()
        LocusUtils.getCache().addListener(this)
        // lazily create the shared orientation sensor
        if (OrientationSensor.instance == null) {
            // The second null test inside the lock stops two threads that both saw null from
            // creating two sensors.
            synchronized(OrientationSensor.lock) {
                if (OrientationSensor.instance == null) {
                    OrientationSensor.instance = OrientationSensor()
                }
            }
        }
        OrientationSensor.instance!!.addListener(this)
        EventBus.getDefault().register(this)

    }

    override fun onStop() {
        super.onStop()
        LocusUtils.getCache().listeners.remove(this)
        // lazily create the shared orientation sensor
        if (OrientationSensor.instance == null) {
            synchronized(OrientationSensor.lock) {
                if (OrientationSensor.instance == null) {
                    OrientationSensor.instance = OrientationSensor()
                }
            }
        }
        OrientationSensor.instance!!.removeListener(this)
        EventBus.getDefault().unregister(this)
    }

    override fun getRequirement(): SensorRequirement {
        return SensorRequirement.REQUIRED_SENSOR
    }

    /** The view update that DeferredFactory case 15 posts to the main thread. */
    fun refreshViews() = updateViews()

    /**
     * Called from onEvent, and through refreshViews from a posted task; updates distance, time to
     * target and declination, then the compass angles.
     */
    private fun updateViews() {

        viewCompass.setDistance(distanceToTarget)


        // Time to target is computed only while moving; when standing still it is bound as 0
        // instead of dividing by a speed.
        if (LocationTracker.isMoving()) {
            val speedThreshold = LocationTracker.getSpeedThreshold()
            // Time is distance divided by the speed threshold, scaled by 1000 before truncating;
            // e.g. distance 1500 with threshold 3 gives 500, bound as 500000.
            DashboardBinder.bindTimeOfDay(divTimeToTarget, (distanceToTarget / speedThreshold * 1000L).toLong())
        } else {
            DashboardBinder.bindTimeOfDay(divTimeToTarget, 0L)
        }

        DashboardBinder.bindConverted(divDeclination, DeviceUtils.getDeclination2(), false)
        applyCompassValues()


    }

    /**
     * Copies the four angle fields into CompassView. postInvalidate requests a redraw and may be
     * called from any thread.
     */
    private fun applyCompassValues() {
        viewCompass.targetBearing = bearingToTarget
        viewCompass.heading = azimuth
        viewCompass.bearingOffset = pitch
        viewCompass.tiltAngle = roll
        viewCompass.postInvalidate()
    }

    override fun onNavigationStarted(guide: Guide) {

    }

    override fun onNavigationUpdated(
        guide: Guide?, bearing: Float,
        distance: Double
    ) {
        // Guidance values are ignored when the fragment has its own target point, because onEvent
        // computes them instead.
        if (targetPoint != null) {
            return
        }
        bearingToTarget = bearing
        distanceToTarget = distance
        // The views are not touched in this callback; the update is posted with delay 0 and runs
        // later through refreshViews.
        ViewUtils.runOnMainThreadDelayed(0, DeferredFactory(this, 15))
    }

    override fun onNavigationStopped() {
    }

    override fun onOrientation(data: OrientationData) {
        val heading = data.headingSensor
        // A sensor heading of exactly 0 is treated as missing, and the useSelectedHeading
        // preference forces the same choice; e.g. headingSensor 0 with heading 87 gives azimuth
        // 87, headingSensor 90 with the preference off gives 90.
        azimuth =
            if (heading == 0.0f || PrefsExpert.useSelectedHeading.value.get()) data.heading else heading
        // pitch takes data.heading and roll takes data.pitch; applyCompassValues then sends them
        // as bearingOffset and tiltAngle.
        pitch = data.heading
        roll = data.pitch

        // Each orientation update also refreshes the location view and the altitude, speed and
        // accuracy items.
        val lastLocation = LocationTracker.getLastLocation(true)

        cooView.setLocation(lastLocation)


        DashboardBinder.bindDoubleValue(divAlt, lastLocation.d())

        DashboardBinder.bindFloatAlt(divSpeed, lastLocation.e(11.toByte()))

        DashboardBinder.bindFloatValue(divAcc, lastLocation.e(13.toByte()))
        applyCompassValues()
    }

    /**
     * Runs on the main thread, so views can be updated directly. Only acts when a target point
     * exists; a false flag resets distance and bearing to 0.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(state: LocationState) {
        val location = state.location
        val location1 = targetPoint
        if (location1 != null) {
            if (state.flag) {
                distanceToTarget = LocationUtils.computeDistance(location, location1.G0)
                bearingToTarget = LocationUtils.computeBearing(location, location1.G0).toFloat()
            } else {
                distanceToTarget = 0.0
                bearingToTarget = 0.0f
            }

            updateViews()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The target comes from the "point" entry of the arguments; with no arguments it stays
        // null and guidance drives the compass.
        targetPoint = arguments?.let { PointUtils.getPointFromBundle("point", it) }
    }

    override fun onCreateView(
        paramLayoutInflater: LayoutInflater, paramViewGroup: ViewGroup?,
        paramBundle: Bundle?
    ): View {
        // Both layout variants must contain linearLayoutCompass and the five dashboard item ids,
        // since those lookups are not null-checked.
        val view = if (PrefsExpert.lightTheme.value.get()) {
            paramLayoutInflater.inflate(R.layout.compass_fragment_light, null)
        } else {
            paramLayoutInflater.inflate(R.layout.compass_fragment_dark, null)
        }

        // Resets the angles so a recreated view starts from zero and not from the previous
        // heading.
        azimuth = 0.0f
        pitch = 0.0f
        roll = 0.0f
        bearingToTarget = 0.0f

        // The arguments -1, -1 are match-parent width and height, so the compass fills its
        // container.
        viewCompass = CompassView(activity)
        (view.findViewById<View>(R.id.linearLayoutCompass) as LinearLayout).addView(viewCompass, -1, -1)


        cooView = SegmentRepository(7, view)

        divAlt = view.findViewById(R.id.dashboard_item_view_altitude)
        DashboardBinder.createItem(
            divAlt,
            DashboardItems.altitude.id,
            ActionInvoker(DashboardItems.altitude.id, 23)
        )
        divSpeed = view.findViewById(R.id.dashboard_item_view_speed)
        DashboardBinder.createItem(
            divSpeed,
            DashboardItems.speed.id,
            ActionInvoker(DashboardItems.speed.id, 23)
        )


        // Whether the speed item is shown comes from a boolean resource, which defaults to true.
        IntentApiHelper.setVisibleAnimated(
            divSpeed,
            ResourceUtils.getBooleanRes(R.bool.param_compass_screen_speed_value, true),
            null
        )

        divAcc = view.findViewById(R.id.dashboard_item_view_accuracy)
        DashboardBinder.createItem(
            divAcc,
            DashboardItems.horizontalAccuracy.id,
            ActionInvoker(DashboardItems.horizontalAccuracy.id, 23)
        )



        divDeclination = view.findViewById(R.id.dashboard_item_view_declination)
        DashboardBinder.createItem(divDeclination, DashboardItems.declination.id, ActionInvoker(DashboardItems.declination.id, 23))


        divTimeToTarget = view.findViewById(R.id.dashboard_item_view_time_to_target)
        DashboardBinder.createItem(divTimeToTarget, DashboardItems.timeToTarget.id, ActionInvoker(DashboardItems.timeToTarget.id, 23))
        // One orientation pass with the zeroed angles fills the compass and the location items
        // before any sensor data arrives.
        onOrientation(OrientationData(azimuth, pitch, roll, azimuth))

        // The three containers are optional in the layout; each one that is found gets an insets
        // listener with its own dispatcher kind.
        view.findViewById<RelativeLayout?>(R.id.relative_layout_compass)?.let {
            IntentApiHelper.addInsetsListener(
                it, ComposableDispatcher(19, 0.toByte())
            )
        }
        view.findViewById<LinearLayout?>(R.id.linear_layout_content)?.let {
            IntentApiHelper.addInsetsListener(
                it, ComposableDispatcher(20, 0.toByte())
            )
        }
        view.findViewById<LinearLayout?>(R.id.linear_layout_bottom_2)?.let {
            IntentApiHelper.addInsetsListener(
                it, ComposableDispatcher(21, 0.toByte())
            )
        }
        return view
    }
}
