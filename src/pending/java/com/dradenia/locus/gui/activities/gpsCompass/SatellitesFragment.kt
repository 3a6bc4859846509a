/*
 * Drives a GPS status screen that shows position, altitude, speed, accuracy, GPS time and a
 * satellite skyplot, and lets the user switch location on or off, pick a GNSS source or start a
 * location simulation. Between onStart and onStop the fragment is registered as a GpsListener and
 * an EventBus subscriber. Location callbacks refresh the dashboard items. Status callbacks rebuild
 * a shared, lock-guarded satellite list, which feeds the 2D SatelliteView and, when the 3D skyplot
 * setting is on, an OpenGL surface. Each simulation choice starts a simulation in GpsManager,
 * refreshes the on/off button and then finishes the host activity.
 */
package com.dradenia.locus.gui.activities.gpsCompass

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.opengl.GLSurfaceView
import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import com.dradenia.android.library.core.gui.FragmentEx
import com.dradenia.locus.core.R
import common.AccuracyProvider
import common.AppContext
import common.AppPaths
import common.ClipboardStates
import locus.api.objects.extra.Location as CooResult
import common.CooView
import app.dialog.BaseDrawerActivity as CustomActivity
import common.DashboardHelper
import common.DashboardItemView
import common.DefinitionStore
import common.DeviceInfo
import common.Events
import common.ExportFile
import common.FolderHost
import common.GpsListener
import common.GpsManager
import common.Hints
import o.IconFactory
import o.ListItem
import common.LocationProvider
import common.LocationSimulation
import app.dialog.BaseDrawerActivity as LocusActivity
import o.Logger
import o.MaterialDialog
import common.MenuHelper
import common.NmeaSimulation
import common.PointsFilterManager
import o.RecyclerBuilder
import common.SatelliteInfo
import common.SatelliteStats
import common.SatelliteView
import o.Scheduler
import common.SettingsPrefs
import common.SkyplotGlRenderer
import common.SkyplotSurfaceView
import common.SourceType
import o.StringResolver
import o.ThemeColors
import common.ThreadMode2
import o.Toaster
import locus.api.objects.geoData.Track
import common.TrackLoader
import common.TrackSimulation
import o.hide
import androidx.core.view.isVisible
import o.ViewUtils
import o.show
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.io.File

/**
 * Controller for "Satellites" screen.
 */
class SatellitesFragment : FragmentEx(), GpsListener {

    /**
     * Host activity, captured in onCreate; dialogs, loaders and simulations all use it as their
     * context, and it is finished once a simulation has started.
     */
    private lateinit var act: CustomActivity
    private lateinit var btnOnOff: Button
    private lateinit var cooView: CooView
    private lateinit var divTime: DashboardItemView
    private lateinit var divAlt: DashboardItemView
    private lateinit var divSpeed: DashboardItemView
    private lateinit var divAcc: DashboardItemView
    private lateinit var divSats: DashboardItemView
    private lateinit var satelliteView: SatelliteView
    private lateinit var ll3DContainer: LinearLayout
    private lateinit var btnGnssSource: ImageButton
    /**
     * Nullable because the layout may not contain this view; every use goes through a safe call.
     */
    private var gradientLayout: LinearLayout? = null
    private lateinit var vgMain: ViewGroup
    /**
     * Assigned only by updateRenderMode in 3D mode, so every access is guarded by drawOnlyInfo
     * being true.
     */
    private lateinit var spaceView: GLSurfaceView

    private lateinit var view: View

    /**
     * Mirrors the use3dSkyplot setting as of the last updateRenderMode call. When true,
     * SatelliteView draws only its info layer and spaceView renders the skyplot; onResume compares
     * it with the setting to spot changes made elsewhere.
     */
    private var drawOnlyInfo: Boolean = false

    /**
     * Read once when the fragment is constructed. Its entries are appended after the internal
     * entry in the source chooser, and the chooser button is shown only when the list is
     * non-empty.
     */
    private val gnssSources = AppContext.get().getGnssSources()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // enable menu items
        setHasOptionsMenu(true)

        // Casting here, before onCreateView runs, guarantees act is set for every later view and
        // dialog call.
        act = activity as CustomActivity
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // The layout is inflated without a parent, so the container argument is ignored and the
        // returned view is attached by the framework.
        view = View.inflate(act, R.layout.satellites_fragment, null)

        // get main container view
        vgMain = view.findViewById(R.id.linear_layout_main)

        // get Skyplot canvas
        satelliteView = view.findViewById<SatelliteView>(R.id.satellite_view_skyplot).apply {
            // Gives the skyplot view a back-reference to this fragment.
            fragment = this@SatellitesFragment
        }
        ll3DContainer = view.findViewById(R.id.linear_layout_3d_container)
        gradientLayout = view.findViewById(R.id.linear_layout_gradient_01)

        // set various common things
        cooView = CooView(view)

        // get various views
        divAlt = view.findViewById(R.id.dashboard_item_view_altitude)
        DashboardHelper.initItem(divAlt, 1003)
        divSpeed = view.findViewById(R.id.dashboard_item_view_speed)
        DashboardHelper.initItem(divSpeed, 1101)
        ViewUtils.setVisible(divSpeed, StringResolver.getBoolean(R.bool.param_gps_screen_speed_value))
        divAcc = view.findViewById(R.id.dashboard_item_view_accuracy)
        DashboardHelper.initItem(divAcc, AccuracyProvider.get().horizontalId())
        divSats = view.findViewById(R.id.dashboard_item_view_satellites)
        DashboardHelper.initItem(divSats, 1015)
        val vgSatList = view.findViewById<LinearLayout>(R.id.linear_layout_view_satellites_container)
        // hide satellites container on small screens
        if (DeviceInfo.getScreenCategory() <= 2 && DeviceInfo.isPortrait()) {
            vgSatList?.hide()
        }

        divTime = view.findViewById(R.id.dashboard_item_view_time_gps)
        DashboardHelper.initItem(divTime, 1100)

        // on/off button
        btnOnOff = view.findViewById(R.id.btn_gps_on_off)
        btnOnOff.setOnClickListener { toggleGpsState() }

        // menu for choosing gps source location
        btnGnssSource = view.findViewById(R.id.btn_choose_source)
        ViewUtils.setVisible(btnGnssSource, gnssSources.isNotEmpty())
        IconFactory
                .create(R.drawable.ic_arrow_simple_up)
                .tint(ThemeColors.primary())
                .applyTo(btnGnssSource)
        // The chooser always starts with the internal receiver (id 0), then a header, then the
        // external sources. The picked id is handed to GpsManager, and updateButtonState later
        // treats any non-zero id as an external source.
        btnGnssSource.setOnClickListener {
            val items = ArrayList<ListItem>().apply {
                add(ListItem(0L) {
                    setTitle(R.string.pref_gnss_internal)
                    setIcon(R.drawable.ic_gps_on)
                })
                add(ListItem.header(R.string.pref_gnss_external))
                addAll(gnssSources)
            }
            MaterialDialog.showList(MaterialDialog.AlertDialogBuilder(act, true), items) {
                setSimulatedTrack(it.id)
                true
            }
        }

        // update rendering mode
        updateRenderMode()

        return view
    }

    private fun setSimulatedTrack(simTrackId: Long) {
        GpsManager.setSimulatedTrack(simTrackId)
    }

    fun toggleGpsState() {
        // Flips whatever state GpsManager reports, so the button stays correct even if GPS was
        // switched elsewhere.
        setGpsEnabled(!GpsManager.isGpsOn())
    }


    private fun setGpsEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            GpsManager.startGps(requireActivity())
        } else {
            GpsManager.stopGps(requireActivity())
            // Turning off clears the shared list under its lock, so the skyplot redraws empty
            // instead of showing the last fix's satellites.
            synchronized(satellites) {
                satellites.clear()
            }
            satelliteView.invalidate()
            if (drawOnlyInfo) {
                spaceView.requestRender()
            }
        }

        updateButtonState(btnOnOff)
        // Called with an empty list in both directions, so the satellites counter reads "0 | 0"
        // until the next real status callback.
        onGpsStatusChanged(0, emptyList())
    }


    private fun updateButtonState(button: Button) {
        // A non-zero simulated track id is what the GNSS source chooser stores for an external
        // source, not only for track simulation.
        val isSimulation = GpsManager.getSimulatedTrackId() != 0L
        // Label rules: GNSS on gives "turn off" text (the external variant when a source id is
        // set), SIMULATION gives "turn off simulation", and any other state gives "turn on" text.
        // For example, GNSS with source id 5 reads as turning off external locations.
        when (GpsManager.getSourceType()) {
            SourceType.GNSS -> {
                button.text = if (isSimulation) {
                    StringResolver.getString(R.string.turn_off_getting_external_locations)
                } else {
                    StringResolver.getString(R.string.turn_off_getting_locations)
                }
            }

            SourceType.SIMULATION -> {
                button.text = StringResolver.getString(R.string.turn_off_simulation)
            }
            else -> {
                button.text = if (isSimulation) {
                    StringResolver.getString(R.string.turn_on_getting_external_locations)
                } else {
                    StringResolver.getString(R.string.turn_on_getting_locations)
                }
            }
        }

        // The left icon marks auto GPS-off, shown only for the internal source with that setting
        // enabled; the right icon marks an external source. Null clears a side.
        val ddLeft = if (!isSimulation && SettingsPrefs.general().autoGpsOff) {
            IconFactory.create(R.drawable.ic_gps_auto_off).tint(ThemeColors.accent()).build()
        } else null
        val ddRight = if (isSimulation) {
            IconFactory.create(R.drawable.ic_bluetooth_manager).tint(ThemeColors.accent()).build()
        } else null
        button.setCompoundDrawablesWithIntrinsicBounds(ddLeft, null, ddRight, null)
    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // 12019 is the request code passed to FolderHost.launchPicker in launchTrackPickerIntent;
        // any other code goes to the default handling.
        if (requestCode != 12019) {
            super.onActivityResult(requestCode, resultCode, data)
            return
        }

        if (resultCode == Activity.RESULT_OK && data != null) {
            // -1 is the default when the "id" extra is missing, so it is treated as an invalid
            // result and only logged.
            val trackId = data.getLongExtra("id", -1)
            if (trackId == -1L) {
                Logger.log("onActivityResult(), incorrect ID")
                return
            }

            // The track is loaded asynchronously behind a progress dialog, and the simulation
            // starts only from the success callback. On failure nothing changes.
            TrackLoader.load(act, trackId, ThreadMode2.ASYNC_WITH_DIALOG, object : TrackLoader.Callback {
                override fun onTrackLoaded(track: Track) {
                    GpsManager.startSimulation(act, TrackSimulation(track))
                    updateButtonState(btnOnOff)
                    act.finish()
                }

                override fun onFailed() {
                    // do nothing
                }
            })
        }
    }

    private fun updateRenderMode() {
        // Called from onCreateView and again from onResume when the setting no longer matches
        // drawOnlyInfo.
        drawOnlyInfo = SettingsPrefs.gpsSettings().use3dSkyplot
        if (!drawOnlyInfo) {
            vgMain.setBackgroundResource(R.drawable.var_custom_screen_bg)
            gradientLayout?.hide()
            // Leaving 3D mode drops any GL surface so it no longer renders behind the 2D skyplot.
            ll3DContainer.removeAllViews()
            satelliteView.drawOnlyInfo = false
        } else {
            vgMain.setBackgroundColor(Color.BLACK)
            gradientLayout?.show()

            // draw items
            satelliteView.drawOnlyInfo = true
            // Each switch into 3D mode builds a new GL surface with its own SkyplotGlRenderer;
            // spaceView then points to it for resume, pause and render requests.
            spaceView = SkyplotSurfaceView(requireContext()).also { view ->
                view.setRenderer(SkyplotGlRenderer(act), SkyplotSurfaceView.GlVersion.V11)
            }
            // -1 for width and height is MATCH_PARENT, so the GL surface fills the container.
            ll3DContainer.addView(spaceView, -1, -1)
        }
    }

    override fun onStart() {
        super.onStart()

        // add GPS listener
        GpsManager.addListener(this)

        // EventBus
        EventBus.getDefault().register(this)
    }

    override fun onResume() {
        super.onResume()

        // resume OpenGL view
        if (drawOnlyInfo) {
            // The GL surface must be resumed with the fragment. This uses drawOnlyInfo from before
            // the settings check below.
            spaceView.onResume()
        }
        if (drawOnlyInfo != SettingsPrefs.gpsSettings().use3dSkyplot) {
            // The 3D setting may have changed while another screen was in front, so the layout is
            // rebuilt to match.
            updateRenderMode()
        }

        // update button text
        updateButtonState(btnOnOff)

        // update location
        onLocationChanged(LocationProvider.getLocation())
        // Location and satellite display are refreshed right away instead of waiting for the next
        // GPS callback; the empty list resets the counter to "0 | 0".
        onGpsStatusChanged(0, ArrayList())

        // show help after some time
        Scheduler.delay(1000L) {
            // After the one-second delay the fragment may have been detached, or the chooser
            // button hidden because no GNSS sources exist, so both are checked before the hint is
            // shown.
            if (isAdded && btnGnssSource.isVisible) {
                Hints.Tutorial.Builder(act, btnGnssSource).apply {
                    setId("VIEW_HINT_CHOOSE_GNSS_SOURCE")
                    setTitle(StringResolver.getString(R.string.source_of_location))
                    setText(StringResolver.getString(R.string.source_of_location_hint))
                    setIcon(R.drawable.ic_gps_on)
                }.show()
            }
        }
    }

    override fun onPause() {
        super.onPause()
        if (drawOnlyInfo) {
            // Pauses the GL surface together with the fragment, matching the resume in onResume.
            spaceView.onPause()
        }
    }

    override fun onStop() {
        super.onStop()

        // remove GPS listener
        GpsManager.removeListener(this)

        // unregister from EventBus
        EventBus.getDefault().unregister(this)
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Item id 4 is the value onOptionsItemSelected checks to open the simulation menu.
        MenuHelper.addItem(menu, act, 4, R.string.location_simulation,
                R.drawable.ic_export, 0)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when(item.itemId) {
            4 -> {
                showSimulationMenu()
                return true
            }
        }
        return super.onOptionsItemSelected(item)
    }

    private fun showSimulationMenu() {
        // check if simulation can be done
        if (!PointsFilterManager.get().isActive()) {
            PointsFilterManager.get().open("points_filter_manager", activity as LocusActivity?)
            return
        }

        // prepare menu
        val items = ArrayList<ListItem>()
        // Ids 1 to 3 select the click action below. Item 1 is always listed, item 2 only when NMEA
        // files exist, and item 3 only when a track is in the clipboard.
        items.add(ListItem(1).apply {
            setTitle(R.string.location_simulation_indoor)
            setDescription(R.string.location_simulation_indoor_desc)
            setIcon(R.drawable.ic_track_info)
        })
        val nmeaFiles = getNmeaFiles()
        if (nmeaFiles.isNotEmpty()) {
            items.add(ListItem(2).apply {
                setTitle(R.string.location_simulation_nmea)
                setDescription(R.string.location_simulation_nmea_desc)
                setIcon(R.drawable.ic_track_info)
            })
        }
        if (ClipboardStates.track().isAvailable()) {
            items.add(ListItem(3).apply {
                setTitle(R.string.location_simulation_track)
                setDescription(R.string.location_simulation_track_desc)
                setIcon(R.drawable.ic_track_info)
            })
        }

        // show menu
        var dialog: MaterialDialog? = null
        // dialog is declared before the builder so the click listener can dismiss it; the listener
        // runs only after the assignment below.
        val bs = RecyclerBuilder(requireContext()) {
            setItems(items, clickable = true)
            setItemClickListener { _, item, _ ->
                when(item.id.toInt()) {
                    1 -> useCurrentLocation()
                    2 -> showNmeaChooserDialog(nmeaFiles)
                    3 -> launchTrackPickerIntent()
                }
                dialog?.dismiss()
            }
            addDivider()
            fitContent()
        }.build()
        dialog = MaterialDialog.AlertDialogBuilder(context, true)
                .setTitle(StringResolver.getString(R.string.location_simulation))
                .setIcon(R.drawable.ic_gps_on)
                .setCustomView(bs, false)
                .setSize(MaterialDialog.DialogSize.MAX_W)
        dialog.show()
    }

    private fun useCurrentLocation() {
        // A location in the clipboard state makes the test location win; otherwise the last known
        // location is used. If neither gives a value, a toast is shown and nothing starts.
        var testLocation: CooResult? = if (ClipboardStates.location().isAvailable()) {
            AppContext.getTestData().getTestLocation()
        } else LocationProvider.getLastLocation()
        if (testLocation != null) {
            GpsManager.startSimulation(act, LocationSimulation(testLocation))
            updateButtonState(btnOnOff)
            act.finish()
        } else {
            Toaster.show(R.string.unable_to_obtain_valid_location)
        }
    }

    /**
     * The caller lists this entry only for a non-empty array, so the empty check guards direct
     * calls.
     */
    private fun showNmeaChooserDialog(nmeaFiles: Array<File>) {
        // check for NMEA files
        if (nmeaFiles.isEmpty()) {
            Toaster.show("T:No NMEA messages for simulation")
            return
        }


        // load NMEA files to list
        val items = ArrayList<ListItem>()
        for (i in nmeaFiles.indices) {
            // Item ids are array indices, and each item carries its File, which the click handler
            // reads back to start the NMEA simulation.
            items.add(ListItem(i.toLong()).apply {
                setTitle(nmeaFiles[i].name)
                setFile(nmeaFiles[i])
            })
        }

        // fill items into dialog and show
        MaterialDialog.showList(MaterialDialog.AlertDialogBuilder(act, true)
                .setTitle(R.string.choose)
                .setNegativeButton(R.string.close, MaterialDialog.DISMISS), items) { item ->
            val exportFile = ExportFile(item.file as File)
            GpsManager.startSimulation(act, NmeaSimulation(exportFile))
            updateButtonState(btnOnOff)
            act.finish()
            true
        }
    }

    private fun getNmeaFiles(): Array<File> {
        return DefinitionStore.listFiles(AppPaths.getDir(AppPaths.Dir.NMEA)) {
            // The match is case-insensitive and anywhere in the name, so both "trip.NMEA" and
            // "log.nmea.txt" are listed.
            it.name.contains(".nmea", true)
        }
    }

    private fun launchTrackPickerIntent() {
        FolderHost.launchPicker(act, this, 12019)
    }

    /**
     * The list is rebuilt from scratch on each status callback. Satellites are kept only while GPS
     * is on: with 5 reported satellites of which 3 are used, the list holds 5 and the counts are
     * used 3, total 5; with GPS off it stays empty at 0 and 0.
     */
    private fun updateSatellites(gpsSat: List<SatelliteInfo>?): SatelliteStats.Counts {
        // used / total
        val counts = SatelliteStats.Counts()

        // clear and compute
        synchronized(satellites) {
            satellites.clear()
            if (gpsSat != null && GpsManager.isGpsOn()) {
                val cnt = gpsSat.size
                for (i in 0 until cnt) {
                    val info = gpsSat[i]
                    if (info.isUsed) {
                        counts.used++
                    }
                    counts.total++
                    satellites.add(info)
                }
            }
        }

        return counts
    }

    private fun updateSatelliteViews() {
        // update views
        satelliteView.invalidate()

        if (drawOnlyInfo) {
            // update OpenGL renderer
            val v = spaceView
            if (v is SkyplotSurfaceView) {
                val renderer = v.renderer
                if (renderer != null) {
                    (renderer as SkyplotGlRenderer).setSatellites(synchronized(satellites) { ArrayList(satellites) })
                }
            }

            // request new rendering
            v.requestRender()
        }
    }

    /**
     * Called when new location is available and this components receive that new position.
     * @param location new location
     */
    override fun onLocationChanged(location: CooResult) {
        // The view updates are deferred through Scheduler.post, and any exception is logged so a
        // bad location never reaches the caller.
        Scheduler.post {
            try {
                // update coordinates
                cooView.update(location)

                // update other values
                DashboardHelper.updateAltitude(divAlt, location)
                DashboardHelper.updateSpeed(divSpeed, location)
                DashboardHelper.updateAccuracy(divAcc, location)
                DashboardHelper.updateTime(divTime, LocationProvider.getLastTime(), true)
            } catch (e: Exception) {
                Logger.error(e, "onLocationChanged(${location})")
            }
        }
    }

    /**
     * Always true, so GpsManager sends this listener location updates as well as status updates.
     */
    override val needsLocation: Boolean
        get() = true

    override val priority: GpsListener.Priority
        get() = if (inBackground) GpsListener.Priority.BACKGROUND else GpsListener.Priority.FOREGROUND

    /**
     * Called when GPS status changed
     */
    override fun onGpsStatusChanged(event: Int, sats: List<SatelliteInfo>) {
        try {
            val counts = updateSatellites(sats)
            updateSatelliteViews()
            // The counter reads as used then total, for example "3 | 5".
            DashboardHelper.setText(divSats, 0.0, "${counts.used} | ${counts.total}")
        } catch (ex: Exception) {
            Logger.error(ex, "onGpsStatusChanged($event, $sats)")
        }
    }

    /**
     * GpsStateChanged is delivered on the main thread, which keeps button updates on the UI
     * thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: Events.GpsStateChanged) {
        updateButtonState(btnOnOff)
    }

    companion object {
        /**
         * Shared by all instances of this fragment and guarded by its own monitor.
         */
        private val satellites = mutableListOf<SatelliteInfo>()

        /**
         * Returns the live list rather than a copy, so callers must lock on it while iterating, as
         * updateSatelliteViews does.
         */
        fun getSatelliteList(): List<SatelliteInfo> {
            return satellites
        }
    }

}
