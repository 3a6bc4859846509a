/*
 * Shows live satellite data: a 2D sky plot, an optional OpenGL 3D sky view, a set of bound
 * dashboard items, and buttons that switch the location source or pick a track to simulate.
 * GnssSourceManager calls onStatus with satellites. setSatellites copies them into the shared
 * companion satelliteList under its lock, then refreshViews redraws the 2D plot and copies the
 * list into the GL renderer. Listener and EventBus registration last only from onStart to onStop.
 * onCreateView must find vgMain, satelliteView and ll3DContainer before applyDisplayMode runs,
 * because applyDisplayMode reads them; onResume reruns it when the 3D preference has changed.
 */
package app.compass

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.activity.result.ActivityResultLauncher
import ant.sensors.SegmentRepository
import app.listing.ListItemParams
import app.context.AppContextHolder
import app.context.DisplayUtils
import app.context.ResourceUtils
import app.context.ScreenCategory
import app.dashboard3.DashboardItems
import app.dashboard5.DashboardBinder
import app.dialog.LifecycleFragment
import app.about2.ComposableDispatcher
import altitude.GnssSourceManager
import altitude.LocationListener2
import altitude.LocationTracker
import altitude.UpdateMode
import app.graphics.IconBuilder
import app.graphics.ThemeColors
import app.alarmstate.GnssSatellite
import app.picker.PickerContract
import app.runtime.AppBase
import app.services.AppServices
import app.sources.GnssSourceList
import app.status.StatusEvent
import app.store.items.ItemRegistry
import app.track.draw.GlSkyRenderer
import opengl.GlVersion
import app.ui4.AnalyticsParams
import app.ui4.ViewUtils
import app.util5.ItemViewMap
import app.location.ui.GetLocationTask
import app.views.hideView
import app.views.setVisible
import app.views.showView2
import views.trackVisibility
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.features.dashboard.items.DashboardItemBasicView as DashboardItemView
import com.dradenia.locus.features.skyplotScreen.Satellite2DView
import com.dradenia.locus.openGl.SurfaceViewEx
import com.dradenia.locus.settings.ConfigLoader
import com.dradenia.locus.settings.Prefs
import locus.api.objects.extra.Location
import locus.api.objects.geoData.Track
import location.source.SimulationRequest
import app.values.Unit2
import weltatra.android.locus.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.ArrayList

/** Fragment for View for displaying a sky-plot of satellites. */
class SatellitesFragment : LifecycleFragment(), LocationListener2 {

    // GUI
    private lateinit var rootView: View
    /**
     * Its background is black in 3D mode and a drawable otherwise, as chosen in applyDisplayMode.
     */
    private lateinit var vgMain: ViewGroup
    private lateinit var satelliteView: Satellite2DView
    private lateinit var ll3DContainer: LinearLayout
    /**
     * Built in onCreateView; its onResume runs one second after each fragment resume.
     */
    lateinit var viewHelper: SegmentRepository
    /**
     * Bound to the GPS time item in onCreateView, but unlike the other items it is not added to
     * itemRegistry.
     */
    var timeGpsView: DashboardItemView? = null
    private var gradientLayout: LinearLayout? = null
    /**
     * Copy of Prefs.gpsSkyplot3dMode taken at the last applyDisplayMode; every spaceView access is
     * guarded by it, since spaceView is only assigned when this is true.
     */
    private var spaceEnabled: Boolean = false
    /**
     * Assigned only when 3D mode is applied; reading it before that throws
     * UninitializedPropertyAccessException, hence the spaceEnabled checks.
     */
    private lateinit var spaceView: SurfaceViewEx
    /**
     * Its text and side icons are set only through updateGpsButton.
     */
    lateinit var btnOnOff: Button
    private lateinit var chooseSourceButton: ImageButton

    // registered dashboard item views
    val itemRegistry = ItemViewMap()
    private val gnssSources: Array<ListItemParams>
    /**
     * Started by chooseSourceButton with Unit2.INSTANCE; its result may replace the location
     * source.
     */
    private val permissionLauncher: ActivityResultLauncher<Any?>

    init {
        gnssSources = GnssSourceList.getSources()
        // The result is discarded, so the cast only checks the application type and throws
        // ClassCastException if it does not match.
        AppContextHolder.app as AppServices
        // registerForActivityResult must be called before the fragment is created, which is why it
        // sits in the initializer rather than in onCreateView. The result only refreshes the
        // on/off button text.
        // from its callers: the Unit launcher that the source menu's "simulate along a track" item
        // starts (ActionDispatcherUnresolved case 8, id 103) is MyLibrary's track picker (kind 17,
        // Unit2 input); the picked track becomes the simulated location source, as
        // CarSession.startSimulation does.
        permissionLauncher = registerForActivityResult(PickerContract(17)) { track ->
            if (track is Track) {
                // Only a Track result starts a simulation; any other result leaves the current
                // source as it is.
                GnssSourceManager.setSource2(SimulationRequest(track), true)
            }
            // Runs for every result, so the button label follows whatever source is now active.
            updateGpsButton(btnOnOff)
        }
    }

    /**
     * Fragment started
     */
    override fun onStart() {
        super.onStart()
        // Registered here and removed in onStop, so callbacks only arrive while the fragment is
        // started.
        GnssSourceManager.addListener(this)
        EventBus.getDefault().register(this)
        // Seeds the list from the manager's current satellites, so the plot has data before the
        // first onStatus callback.
        setSatellites(GnssSourceManager.satellites)
    }

    /**
     * Fragment stopped
     */
    override fun onStop() {
        super.onStop()
        // Must mirror onStart; EventBus throws if a subscriber that is still registered is
        // registered again.
        GnssSourceManager.removeListener(this)
        EventBus.getDefault().unregister(this)
    }

    override fun onLocation(location: Location) {
        // Posts with zero delay, so the location work runs on the main thread after the current
        // callback returns, whatever thread delivered the location.
        ViewUtils.runOnMainThreadDelayed(0L) {
            GetLocationTask(14, this, location).invoke()
        }
    }

    override fun isEnabled3(): Boolean = true

    /**
     * Called after each status update; the 2D view is always invalidated, while the GL view is
     * touched only in 3D mode.
     */
    private fun refreshViews() {
        satelliteView.invalidate()
        if (spaceEnabled) {
            spaceView.let {
                val renderer = it.renderer
                if (renderer != null) {
                    val skyRenderer = renderer as GlSkyRenderer
                    // The snapshot is taken under satelliteList's lock, then swapped into the
                    // renderer under the renderer's lock. Both locks are never held at once, and
                    // the GL thread never sees a half-filled list.
                    val sats = synchronized(satelliteList) { ArrayList(satelliteList) }
                    synchronized(skyRenderer.satellites) {
                        skyRenderer.satellites.clear()
                        skyRenderer.satellites.addAll(sats)
                    }
                }
                // Render is requested even when no renderer is attached yet.
                it.requestRender()
            }
        }
    }

    /**
     * Reports BACKGROUND while isInBackground() is true, otherwise FOREGROUND, each time it is
     * read.
     */
    override val updateMode: UpdateMode get() = if (isInBackground())
        UpdateMode.BACKGROUND
    else
        UpdateMode.FOREGROUND

    /**
     * Both setSatellites and refreshViews run here. An exception from either is logged rather than
     * thrown back into the manager's callback.
     */
    override fun onStatus(status: Int, satellites: List<*>?) {
        // GnssSourceManager sends GnssSatellite objects; anything else is not drawn.
        val sats = satellites?.filterIsInstance<GnssSatellite>()
        try {
            setSatellites(sats)
            refreshViews()
        } catch (e: Exception) {
            // Logs only when the default category's minimum level lets error-level messages
            // through.
            val category = LogCategory.DEFAULT
            // 6 = error level
            if (category.minLevel.priority <= 6) {
                (Logger.logger ?: LoggerDefault).logError(
                    Logger.getTag(category, null),
                    "onGpsStatusChanged($status, ${sats!!.size})",
                    e
                )
            }
        }
    }

    override fun getState(): AnalyticsParams? = null

    /**
     * Runs on the main thread because it changes the button's text and icons.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: StatusEvent) {
        updateGpsButton(btnOnOff)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, before any view exists.
        setupFragment()
    }

    /**
     * from its callers: onCreate's one setup step. The older version of this fragment
     * (gpsCompass/SatellitesFragment.kt) does exactly this at the same place ("enable menu items"),
     * so the fragment takes part in its host's options menu (LifecycleFragment.onCreateOptionsMenu).
     */
    @Suppress("DEPRECATION")
    private fun setupFragment() {
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {

        // inflate root
        rootView = View.inflate(requireContext(), R.layout.satellites_fragment, null)

        // main container
        vgMain = rootView.findViewById(R.id.linear_layout_main)

        // prepare 2D sky plot view
        satelliteView = rootView.findViewById(R.id.satellite_view_skyplot)
        satelliteView.satelliteState = this

        // 3D view
        ll3DContainer = rootView.findViewById(R.id.linear_layout_3d_container)

        // get gradient layout
        gradientLayout = rootView.findViewById(R.id.linear_layout_gradient_01)

        // set container view helper
        viewHelper = SegmentRepository(7, rootView)

        // ************************************************** //
        // ****************     Top Level     *************** //
        // ************************************************** //

        // prepare basic altitude layout
        rootView.findViewById<DashboardItemView>(R.id.dashboard_item_view_altitude).let {
            // Feet or metres is chosen once per view creation; a preference change shows only
            // after the view is rebuilt.
            val srcI = if (ConfigLoader.showAltitudeInFeet.value) {
                DashboardItems.ALTITUDE_FT
            } else {
                DashboardItems.ALTITUDE_M
            }
            DashboardBinder.bind(it, srcI.id)
            // Each item is bound and then registered under the same id, so itemRegistry maps that
            // id to the view.
            itemRegistry.register(srcI.id, it)
        }

        // prepare speed layout
        rootView.findViewById<DashboardItemView>(R.id.dashboard_item_view_speed).let {
            val srcI = DashboardItems.speed
            DashboardBinder.bind(it, srcI.id)
            itemRegistry.register(srcI.id, it)
            // set visibility from parameters
            it.setVisible(ResourceUtils.getBooleanRes(R.bool.param_gnss_screen_display_speed, true))
        }

        // prepare accuracy horizontal layout
        rootView.findViewById<DashboardItemView>(R.id.dashboard_item_view_acc_hor).let {
            val srcI = DashboardItems.horizontalAccuracy
            DashboardBinder.bind(it, srcI.id)
            itemRegistry.register(srcI.id, it)
        }

        // prepare accuracy vertical layout
        rootView.findViewById<DashboardItemView>(R.id.dashboard_item_view_acc_ver).let {
            val srcI = DashboardItems.verticalAccuracy
            DashboardBinder.bind(it, srcI.id)
            itemRegistry.register(srcI.id, it)
            // set visibility from parameters
            it.setVisible(ResourceUtils.getBooleanRes(R.bool.param_gnss_screen_display_acc_ver, true))
        }

        // **************************************************//
        // *****************     DOP view     *****************//
        // **************************************************//

        // get views
        rootView.findViewById<View>(R.id.linear_layout_bottom_dop).let { view ->
            view.setVisible(
                ResourceUtils.getBooleanRes(R.bool.param_gnss_screen_display_dop, true) ||
                        ItemRegistry.getInstance().isExtendedMode()
            )
        }
        // Uses the same condition as the DOP block, so the separator appears and disappears with
        // it.
        rootView.findViewById<View>(R.id.view_separator_02).let {
            it.setVisible(ResourceUtils.getBooleanRes(R.bool.param_gnss_screen_display_dop, true) ||
                    ItemRegistry.getInstance().isExtendedMode()
            )
        }

        // prepare horizontal DOP view
        rootView.findViewById<DashboardItemView>(R.id.dashboard_item_view_hdop).let {
            val srcI = DashboardItems.hdop
            DashboardBinder.bind(it, srcI.id)
            itemRegistry.register(srcI.id, it)
        }

        // prepare vertical DOP view
        rootView.findViewById<DashboardItemView>(R.id.dashboard_item_view_vdop).let {
            val srcI = DashboardItems.vdop
            DashboardBinder.bind(it, srcI.id)
            itemRegistry.register(srcI.id, it)
        }

        // prepare position DOP view
        rootView.findViewById<DashboardItemView>(R.id.dashboard_item_view_pdop).let {
            val srcI = DashboardItems.pdop
            DashboardBinder.bind(it, srcI.id)
            itemRegistry.register(srcI.id, it)
        }

        rootView.findViewById<DashboardItemView>(R.id.dashboard_item_view_gnss_mode).let {
            val srcI = DashboardItems.gnssQuality
            DashboardBinder.bind(it, srcI.id)
            itemRegistry.register(srcI.id, it)
            // set visibility from parameters
            it.setVisible(ResourceUtils.getBooleanRes(R.bool.param_gnss_screen_display_gnss_quality, true))
        }

        // **************************************************//
        // **************     Satellites info     *************//
        // **************************************************//

        // usages dashboard item view
        val usedInfoView = rootView.findViewById<DashboardItemView>(R.id.dashboard_item_view_satellites)
        DashboardBinder.bind(
            usedInfoView,
            DashboardItems.SATELLITES_INFO.id
        )
        itemRegistry.register(DashboardItems.SATELLITES_INFO.id, usedInfoView)

        // hide satellites container on smaller screens
        val container = rootView.findViewById<LinearLayout?>(R.id.linear_layout_view_satellites_container)
        // Hidden only on screens of category LARGE or smaller in landscape, and only if this
        // layout has the container. For example, a LARGE landscape screen hides it, while the same
        // screen in portrait keeps it.
        if (DisplayUtils.getScreenCategory() <= ScreenCategory.LARGE &&
            DisplayUtils.isLandscape() &&
            container != null) {
            container.hideView()
        }

        // prepare view for time
        timeGpsView = rootView.findViewById<DashboardItemView>(R.id.dashboard_item_view_time_gps).let {
            val srcI = DashboardItems.GPS_TIME_SATELLITES
            DashboardBinder.bind(
                it,
                srcI.id
            )
            return@let it
        }

        // Clicking toggles the source through toggleGps, which also refreshes this button.
        rootView.findViewById<Button>(R.id.btn_gps_on_off).let {
            it.setOnClickListener { toggleGps() }
            btnOnOff = it
        }
        rootView.findViewById<ImageButton>(R.id.btn_choose_source).let {
            chooseSourceButton = it
            // Opens the track picker; the callback in init handles the result.
            it.setOnClickListener { permissionLauncher.launch(Unit2.INSTANCE) }
        }

        // track desired visible components
        rootView.findViewById<RelativeLayout?>(R.id.relative_layout_skyplot)?.let {
            // These layouts are looked up as nullable and skipped when absent, while
            // linear_layout_bottom_3 below is assumed present.
            it.trackVisibility { insets -> ComposableDispatcher(19, 0.toByte()).invoke(this, insets) }
        }
        rootView.findViewById<RelativeLayout?>(R.id.relative_layout_content)?.let {
            it.trackVisibility { insets -> ComposableDispatcher(20, 0.toByte()).invoke(this, insets) }
        }
        rootView.findViewById<LinearLayout>(R.id.linear_layout_bottom_3).let {
            it.trackVisibility { insets -> ComposableDispatcher(21, 0.toByte()).invoke(this, insets) }
        }
        // Runs last because it reads vgMain, satelliteView, gradientLayout and ll3DContainer, all
        // found above.
        applyDisplayMode()
        return rootView
    }

    /**
     * Switches between the 2D plot and the GL sky view from the stored preference. The 3D branch
     * builds a new SurfaceViewEx with a GlSkyRenderer each time, while the 2D branch removes all
     * children of ll3DContainer.
     */
    private fun applyDisplayMode() {
        // get current state
        spaceEnabled = Prefs.gpsSkyplot3dMode.value

        if (spaceEnabled) {
            vgMain.setBackgroundColor(Color.BLACK)
            gradientLayout?.showView2()
            // In 3D mode the 2D view is set to info-only drawing, while the GL view inside
            // ll3DContainer shows the sky.
            satelliteView.setDrawOnlyInfo(true)
            spaceView = SurfaceViewEx(requireContext())
                .also {
                    it.setRenderer(GlSkyRenderer(requireContext()), GlVersion.V11)
                    ll3DContainer.addView(
                        it,
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                    )
                }
        } else {
            vgMain.setBackgroundResource(R.drawable.var_custom_screen_bg)
            gradientLayout?.hideView()
            ll3DContainer.removeAllViews()
            satelliteView.setDrawOnlyInfo(false)
        }
    }

    /**
     * When isGnssSource is true, it calls switchToGps(true) and clears the list at once so stale
     * satellites vanish. Otherwise it calls setSourceGnss2. Either way, the button and status are
     * refreshed afterwards.
     */
    private fun toggleGps() {
        if (GnssSourceManager.isGnssSource) {
            GnssSourceManager.switchToGps(true)
            synchronized(satelliteList) { satelliteList.clear() }
            satelliteView.invalidate()
            if (spaceEnabled) {
                spaceView.requestRender()
            }
        } else {
            GnssSourceManager.setSourceGnss2()
        }
        // Re-reads the manager state, so the label matches the source that was just set.
        updateGpsButton(btnOnOff)

        // update status
        onStatus(0, emptyList<GnssSatellite>())
    }

    override fun onPause() {
        super.onPause()
        if (spaceEnabled) {
            // Pauses the GL view together with the fragment; onResume resumes it.
            spaceView.onPause()
        }
    }

    override fun onResume() {
        super.onResume()

        // resume renderer if applied
        if (spaceEnabled) {
            spaceView.onResume()
        }
        // The preference may have changed while the fragment was away; the layout is rebuilt only
        // on a change, so an existing GL view is not recreated without need.
        if (spaceEnabled != Prefs.gpsSkyplot3dMode.value) {
            applyDisplayMode()
        }

        // set GPS state button
        updateGpsButton(btnOnOff)

        // refresh last known location
        onLocation(LocationTracker.getLastLocation(true))

        // update view
        onStatus(0, GnssSourceManager.satellites)

        // Delayed by 1000 ms on the main thread, so it runs after the rest of the resume work.
        ViewUtils.runOnMainThreadDelayed(1000L) { viewHelper.onResume() }
    }

    companion object {
        fun updateGpsButton(button: Button) {
            // Any non-zero id from getActiveGnss counts as an external receiver and selects the
            // "external" strings and icon.
            val isExternal = GnssSourceManager.getActiveGnss() != 0L
            // 0 = enabled, 1 = simulation, else disabled
            when (GnssSourceManager.sourceState.value.getSourceType().ordinal) {
                // Ordinal 0 gets a "turn off" label; the exact wording depends on isExternal.
                0 -> {
                    button.text = if (isExternal) { ResourceUtils.getString(R.string.turn_off_getting_external_locations)
                    } else { ResourceUtils.getString(R.string.turn_off_getting_locations)
                    }
                }

                1 -> button.text = ResourceUtils.getString(R.string.turn_off_simulation)

                else -> {
                    button.text = if (isExternal) { ResourceUtils.getString(R.string.turn_on_getting_external_locations)
                    } else { ResourceUtils.getString(R.string.turn_on_getting_locations)
                    }
                }
            }
            // The left auto-off icon appears only when no external receiver is active and
            // gpsAutoOff is enabled. For example, with an external receiver there is no left icon
            // and the external icon goes on the right.
            val img0 = if (isExternal || !Prefs.gpsAutoOff.enabled) null
            else IconBuilder().apply {
                iconRes = R.drawable.ic_gps_auto_off
                color = ThemeColors.getIconColor()
            }.buildDrawable()
            val img1 = if (isExternal) IconBuilder().apply {
                    iconRes = R.drawable.ic_gnss_external
                    color = ThemeColors.getIconColor()
                }.buildDrawable()
            else null
            // Only the left and right drawables are set; top and bottom are cleared.
            button.setCompoundDrawablesWithIntrinsicBounds(img0, null, img1, null)
        }

        /**
         * Replaces the shared list under its lock. A null list, or any list while isGnssSource is
         * false, leaves it empty, so the plot only shows satellites from a GNSS source.
         */
        fun setSatellites(list: List<GnssSatellite>?) {
            synchronized(satelliteList) {
                satelliteList.clear()
                if (list != null) {
                    if (GnssSourceManager.isGnssSource) {
                        // Copies element by element while the lock is held, so readers that
                        // snapshot under the same lock see either the old list or the complete new
                        // one.
                        for (i in 0 until list.size) {
                            satelliteList.add(list[i])
                        }
                    }
                }
            }
        }

        /** Locally used list of satellites. */
        @JvmField
        val satelliteList = ArrayList<GnssSatellite>()
    }

}
