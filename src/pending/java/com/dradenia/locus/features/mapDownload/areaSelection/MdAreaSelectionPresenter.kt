/*
 * Drives a screen where the user picks an area of a map to download. It keeps its own copy of the
 * map content and an integer state that attach() reads to decide which part of the activity to
 * rebuild. attach() runs one-time setup first, then checks in order for a stored error, a pending
 * load, state 1, 2 or 3, and an unloaded area, and otherwise falls back to the default screen.
 * Country geometry or a bounding box becomes a list of locations, which showPreselectedArea draws
 * as a fixed area before showMapFragment puts the map on screen. startDownload clips the chosen
 * geometry to the provider coverage, sends it to the download configuration activity, then
 * releases the controller and finishes the activity.
 */
package com.dradenia.locus.features.mapDownload.areaSelection

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager

import app.locus.background.PaidStorage as PreferenceSection

import presenters.BasePresenter

import com.dradenia.android.library.atlas.domain.model.Country
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.locus.features.mapDownload.downloadConfig.MapDownloadConfigActivity
import com.dradenia.locus.maps.MapViewFragment
import com.google.android.material.slider.Slider

import ff0.a0_2

import mapdata.MapDownloadData
import mapdata.MapDownloadProviders

import utils.UiViewUtils
import app.connectivity.StringUtils
import app.context.ResourceUtils

import optionitems.OptionItemList

import mapcontent.MapContent

import java.io.InvalidObjectException

import errors.ErrorMessage

import tasks.DelayedCallback

import locus.api.objects.extra.Location
import locus.api.objects.geoData.GeoData
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

import weltatra.android.locus.R

import sliders.SliderEditListener

import app.locus.util2.LocusUtils as AppServices

import adapters.OptionsAdapter

import callbacks.FragmentCallback
import callbacks.PresenterCallback

import tm0.j_2
import tm0.s_2
import tm0.u
import tm0.v
import tm0.w
import tm0.x_2
import tm0.y_2

import mapdraw.MapEvent
import mapdraw.MapObjectType
import mapdraw.MapController
import mapdraw.MapContentListener

import app.options.DistanceUnit

import buttons.ButtonListener

import optionclicks.TrackBuilderListener

import features.MapSettings

import logging.LogWriter

import logutils.LogHelper

import com.dradenia.android.library.logger.Logger

import selection.DialogButtonListener
import selection.FragmentLoadListener
import selection.SliderValueListener
import selection.AreaSelectionRunnable

import logconfig.LogSettings

import views.ViewVisibility

import tracks.TrackBuilder

import loaders.PresenterLoader

import animations.ViewAnimationUtils

import app.activity2.BaseActivity

import snackbars.MessageLength
import snackbars.MessageSnackbar

import geometry.GeometryIntersector
import geometry.GeometryValidator

/**
 * Registered on its own map controller during first-time setup in attach, so map selection events
 * reach onItemSelected.
 */
class MdAreaSelectionPresenter : BasePresenter(), MapContentListener {
    /**
     * Created once in attach and destroyed and cleared in release. showMapFragment,
     * showPreselectedArea and startDownload all dereference it with !!, so they need attach to
     * have run with no release since.
     */
    var mapContent: MapContent? = null

    /**
     * Looked up from the intent extra during first-time setup. If the lookup returns null, attach
     * shows an error instead of loading.
     */
    var mapDownloadData: MapDownloadData? = null
    /**
     * Set to null on first attach. While it is null and state is not 1, 2 or 3, attach starts
     * loading the provider's required items.
     */
    var areaLoaded: Boolean? = null


    /**
     * Primary variable, which controls visibility of main fragments. Values:
     * -1 - not configured
     * 1 - showing map fragment
     * 2 - showing list of options
     * 3 - entering area radius
     */
    var state: Int = 0

    /**
     * Sub state of current state, -1 if not set.
     */
    var stateOption: Int = 0

    /**
     * Current maps folder.
     */
    var folder: Folder? = null

    /**
     * Radius shown in the radius field.
     */
    var radius: Float = 0f

    /**
     * List of options for specific actions.
     */
    var optionItems: OptionItemList? = null

    override fun onResume() {

    }

    override fun attach(input : Any?) {
        // A null input returns quietly. A non-null input of another type fails the cast with
        // ClassCastException instead of returning.
        val activity = input as MdAreaSelectionActivity? ?: return

        // initialize map content if necessary
        if (mapContent == null) {
            val mainMapContent = AppServices.getMapContent()
            // The copy starts from the app's current map state, so the selection map opens where
            // the main map was.
            this.mapContent = MapContent.createCopy(mainMapContent, 0.0f, 7).apply {
                setMapState(AppServices.getMapState())
            }
            mapContent!!.getController().addListener(this)

            // set values to defaults
            this.state = -1
            // Both values go back to -1 only here and in the fall-through at the end. After
            // release nulls mapContent, the next attach redoes this whole block, including the
            // state reset.
            this.stateOption = -1

            // load map to download
            val id = activity.intent.getIntExtra("EXTRA_I_MAP_TO_DOWNLOAD", 0)
            // A missing extra gives id 0, which is still passed to the provider lookup.
            mapDownloadData = MapDownloadProviders.getMapById(id)
            if (mapDownloadData == null) {
                errorMessage = "T:Unable to load required providers"
            }

            // set value that maps is not loaded yet
            areaLoaded = null
        }

        // check if there is any error message
        if (StringUtils.isNotEmpty(errorMessage)) {
            // The stored message is shown once and then cleared, so the next attach skips this
            // branch and carries on to the later checks.
            val msg = ErrorMessage(errorMessage.toString())
            activity.loadingSwitcher.showError(msg)
            errorMessage = ""
            return
        }

        // check if we're not in loading state
        if (pendingLoad != null) {
            // While a load started by this presenter is pending, only the loading view is shown
            // and no other UI is rebuilt.
            activity.loadingSwitcher.showLoading(
                    ResourceUtils.getStringRes(R.string.loading), false)
            return
        }

        // check if map fragment should be shown
        if (state == 1) {
            // State 1 rebuilds the map with no follow-up runnable. Any runnable from the first
            // showing is not repeated.
            showMapFragment(activity, null)
            return
        }

        // check option proposal
        if (state == 2
                && optionItems != null && !optionItems!!.isEmpty()) {
            val oItems = optionItems!!
            // A new adapter and click listener are built on every attach from the same stored
            // option list.
            activity.rvOptions.adapter = OptionsAdapter(activity, oItems)
                    .also {
                        it.clickListener = TrackBuilderListener(oItems, activity, false)
                    }
            ViewAnimationUtils.show(activity.rvOptions, null)

            // restore last scroll position of the list
            val scrollItem = (PreferenceSection.sec.getValue(0, "KEY_MD_LIST_SCROLL__item") as Number).toInt()
            val scrollOffset = (PreferenceSection.sec.getValue(0, "KEY_MD_LIST_SCROLL__offset") as Number).toInt()
            val rvOptions = activity.rvOptions
            if (scrollItem != 0 && rvOptions.layoutManager is LinearLayoutManager) {
                (rvOptions.layoutManager as LinearLayoutManager)
                        .scrollToPositionWithOffset(scrollItem, scrollOffset)
            }

            // Gives the options list a show-on-map button. Hiding the radius panel below keeps the
            // list and the radius entry from showing at the same time.
            activity.bottomPanel.setButton(-1, R.string.show_on_map,
                    ButtonListener(20, activity, oItems))
            ViewAnimationUtils.hide(activity.llPanelRadius, null)
            activity.setPanelMode(0)
            return
        }

        // check if user should enter radius
        if (this.state == 3) {
            // Captured before entering the activity scope, so the Continue button gets the
            // presenter's folder and not a member of the activity.
            val folder = this.folder
            activity.run {
                ViewAnimationUtils.setGone(rvOptions)
                ViewAnimationUtils.show(llPanelRadius, null)

                etRadius.inputType = InputType.TYPE_CLASS_NUMBER
                // The initial value is the radius of the presenter held by the activity's
                // presenter holder, shown in the user's distance units.
                UiViewUtils.setupValueInput(
                        etRadius,
                        (presenterHolder.getPresenter() as MdAreaSelectionPresenter).radius,
                        UiViewUtils.getDistanceUnits(), R.string.radius, 16)

                // Existing buttons are removed first, so repeated attaches do not stack more
                // buttons.
                bottomPanel.removeButtons()
                bottomPanel.setButton(-1, R.string.continu, ButtonListener(
                        19, activity, folder))
                bottomPanel.setButton(-2, R.string.back, DialogButtonListener(
                        activity, 1))

                setPanelMode(0)
            }
            return
        }

        // check if we have to load map
        if (this.areaLoaded == null) {
            // Checked again because the first-time error was cleared after being shown. A second
            // attach with no provider still lands here and shows the same error.
            if (mapDownloadData == null) {
                activity.loadingSwitcher.showError(ErrorMessage("T:Unable to load required providers"))
                return
            }
            activity.loadingSwitcher.showLoading(
                    ResourceUtils.getStringRes(R.string.loading), false)

            // The required items load asynchronously, and the result comes back through
            // PresenterCallback bound to this presenter.
            PresenterLoader.load(this.view as FragmentActivity, mapDownloadData!!.getRequiredItems(), false,
                    PresenterCallback(this, 25))
            return
        }

        // nothing of above, reset state
        state = -1
        stateOption = -1
        activity.showDefaultState()
    }

    /**
     * Clearing the reference makes the next attach build a new copy and reset the state.
     */
    override fun release() {
        // release map content
        mapContent?.destroy()
        mapContent = null
    }

    override fun onModeChanged(type: MapObjectType) {

    }

    override fun onItemSelected(event: MapEvent) {
        // Keeps the activity's selection buttons in step with whether the map controller reports a
        // selection.
        view?.run {
            (this as MdAreaSelectionActivity).updateSelectionButtons(event.hasSelection)
        }
    }

    fun showMapFragment(activity: MdAreaSelectionActivity, runnable: Runnable?) {
        // set required variables
        state = 1
        val mapContent = this.mapContent!!

        // start showing map fragment
        val mapViewFragment = MapViewFragment()
        mapViewFragment.setMapContent(mapContent)
        val container = activity.findViewById<View>(R.id.frame_layout_map_fragment)
        val p = Bundle()
        // The container's current pixel size is passed to the fragment as arguments. Before layout
        // these values can be 0.
        p.putInt("width", container.width)
        p.putInt("height", container.height)
        mapViewFragment.arguments = p
        activity.supportFragmentManager.beginTransaction()
                .replace(R.id.frame_layout_map_fragment, mapViewFragment, null)
                .commitAllowingStateLoss()
        mapViewFragment.setOnMapReadyListener(FragmentLoadListener(mapContent, activity))

        activity.panelBL.setMapContent(mapContent)
        activity.panelBR.setMapContent(mapContent)

        // show/hide top container
        ViewVisibility.setVisible(activity.llTopContainer, false)
        // The width slider is shown only when the activity asks for it. When shown, the BL panel's
        // action and extra buttons are shown too; otherwise all three are hidden.
        val showWidthSlider = activity.hasWidthSlider()

        if (showWidthSlider) {
            ViewAnimationUtils.show(activity.llTopContainer, null)

            val slider = View.inflate(activity, R.layout.view_styled_slider,
                    null) as Slider
            // The slider starts at the controller's current line width, truncated to an integer.
            // Changes go to SliderValueListener for this map content.
            ViewAnimationUtils.setupSlider(slider,
                    mapContent.getController().params.lineStyle.width.toInt(), 100000f, 0f,
                    SliderValueListener(mapContent))
            // Uses MATCH_PARENT width, WRAP_CONTENT height and weight 1, so the slider takes the
            // row's free space beside the edit button.
            activity.llTopContainer.addView(slider, LinearLayout.LayoutParams(-1, -2, 1f))

            // set edit button for slider value
            val buttonEdit = View.inflate(activity,
                    R.layout.view_styled_button2_icon_panel, null) as ImageButton
            buttonEdit.setImageResource(R.drawable.ic_edit)
            buttonEdit.setOnClickListener(SliderEditListener(23, activity, slider))
            val buttonWidth = ResourceUtils.getDimenPixels(R.dimen.toolbar_button_min_width)
            ResourceUtils.getDimenPixels(R.dimen.toolbar_default_height)
            // The edit button is toolbar-button width and MATCH_PARENT height.
            activity.llTopContainer.addView(buttonEdit, (buttonWidth * 1.0f).toInt(), -1)

            activity.panelBL.actionButton?.let {
                ViewAnimationUtils.show(it, null)
            }
            activity.panelBL.extraButton?.let {
                ViewAnimationUtils.show(it, null)
            }
        } else {
            ViewAnimationUtils.hide(activity.llTopContainer, null)

            activity.panelBL.actionButton?.let {
                ViewAnimationUtils.hide(it, null)
            }
            activity.panelBL.extraButton?.let {
                ViewAnimationUtils.hide(it, null)
            }
        }

        // decide if we should hide BL panel
        val areasForDownload = MapSettings.enabledFeatures.contains("MIOT_AREAS_FOR_DOWNLOAD")
        val presenter = activity.presenterHolder.getPresenter() as MdAreaSelectionPresenter
        // tracksSelected is true only when the held presenter is in state 1 with stateOption 5.
        // The BL panel is hidden only if the areas feature is also enabled.
        val tracksSelected = (if (presenter.state == 1) presenter.stateOption else -1) == 5
        if (areasForDownload && tracksSelected) {
            activity.panelBL.setVisibility(View.GONE, true)
        } else {
            activity.panelBL.setVisibility(View.VISIBLE, true)
        }

        // change state of bottom panel
        activity.setPanelMode(1)

        // prepare map
        mapViewFragment.postOnMapReady(FragmentCallback(27, activity, mapViewFragment))

        // add runnable if exists
        if (runnable != null) {
            // Queued after the FragmentCallback, so the caller's runnable runs once the map is
            // ready and the preparation callback is already posted.
            mapViewFragment.postOnMapReady(DelayedCallback(2, runnable))
        }
    }

    fun showCountryArea(country: Country) {
        // try to handle geometry first
        if (country.geometry != null) {
            // Geometry wins over the bounding box. The box is used only when the country has no
            // geometry.
            val geom = country.geometry!!

            // create geodata for given geometry
            var geoData: GeoData? = null
            // This geometry leaves geoData null, which ends as an empty list that
            // showPreselectedArea rejects with a warning.
            if (geom.F() == 0) {
                val logSettings = LogSettings.current
                if (LogHelper.levelOrdinal(logSettings.level) <= 5) {
                    LogWriter.log(null, LogHelper.buildTag(0, logSettings.tag, StringBuilder()),
                            "convertToGeoData($geom), empty geometry")
                }
            } else if (geom !is x_2 && geom !is v) {
                // Any other geometry type throws InvalidObjectException out of this method. The
                // listed types are traced into a track.
                if (geom !is s_2 && geom !is u && geom !is y_2 && geom !is w) {
                    throw InvalidObjectException("Unsupported geometry $geom")
                }
                val trB = TrackBuilder(Track(), null)
                for (coordinate in geom.x()) {
                    // Each coordinate's b goes in as latitude and a as longitude.
                    trB.addLocation(Location(coordinate.b, coordinate.a), false)
                }
                geoData = trB.track
            } else {
                // The point branch yields a Point, so the safe cast below gives null and an empty
                // list is passed on, which is also rejected.
                geoData = Point("", Location(geom.v().O(), geom.v().N()))
            }

            val track = geoData as? Track
            showPreselectedArea(if (track != null && track.points.isNotEmpty()) {
                track.points
            } else {
                ArrayList<Location>()
            })
            return
        }

        // create list of points from bounds box
        val bBox = country.bbox
        val minLat = bBox.minLat
        val minLon = bBox.minLon
        val maxLat = bBox.maxLat
        val maxLon = bBox.maxLon
        showBoundingBox(Location(minLat, minLon), Location(maxLat, maxLon))
    }

    fun showBoundingBox(locMin: Location, locMax: Location) {
        // Builds a closed ring from the four corners. For min (10, 20) and max (12, 25) the order
        // is (10,20), (10,25), (12,25), (12,20).
        val loc = ArrayList<Location>()
        loc.add(locMin)
        loc.add(Location(locMin.latitude, locMax.longitude))
        loc.add(locMax)
        loc.add(Location(locMax.latitude, locMin.longitude))
        showPreselectedArea(loc)
    }

    fun showPreselectedArea(loc: List<Location>?) {
        // check if we have valid locations
        if (loc == null || loc.size < 2) {
            Logger.logWarning("showPreselectedArea($loc), invalid locations")
            return
        }

        // enable option for create preselected area
        MapSettings.addAreasStrategy()

        // prepare helper object
        mapContent!!.getController().run {
            setMode(MapObjectType.AREA, 1002)
            setLineWidth(4f, DistanceUnit.PIXELS)
            // The controller is cleared before the new points are set, so earlier drawings do not
            // mix with the preset area.
            clear()
            setPoints(loc)
        }
        // Editing is turned off after the points are set, so the user cannot move the preset
        // shape.
        mapContent!!.getController().params.editable = false

        // show map fragment
        showMapFragment(view as MdAreaSelectionActivity, AreaSelectionRunnable(this, loc, 0))
    }

    fun startDownload(dGeom: j_2?): Boolean {
        // prepare input geometry
        var dGeomTmp = dGeom
        // Returns false, with no message to the user, when the geometry fails validation or there
        // is no view. Returns true only after the config activity is launched.
        if (!GeometryValidator.validate(dGeomTmp).isValid || view == null) {
            Logger.logWarning("startDownload(), invalid geometry:$dGeom")
            return false
        }

        // if selected geometry is not in map targets area, show
        // warning about that
        val mdGeom = mapDownloadData!!.getCoverage(-1)
        if (mdGeom != null) {
            // check full intersection
            var intersect: j_2? = null
            // intersect stays null when the shapes do not touch. That takes the error path below,
            // the same as a zero q() result.
            if (GeometryIntersector.intersects(dGeomTmp, mdGeom)) {
                intersect = dGeomTmp!!.H(mdGeom)
            }

            // check area is 0
            if (intersect == null || intersect.q() == 0.0) {
                MessageSnackbar.showError(R.string.map_download_defined_area_out_of_coverage)
                return false
            }

            // check if selected area has not got outside
            // map data coverage
            if (dGeomTmp!!.q() != intersect.q()) {
                MessageSnackbar.showWarning(R.string.map_download_defined_area_reduced,
                        MessageLength.MEDIUM)
                dGeomTmp = intersect
            }
        }

        // start download of data
        val context: Context = view as BaseActivity
        val mapId = mapDownloadData!!.id
        val intent = Intent(context, MapDownloadConfigActivity::class.java)
        intent.putExtra("EXTRA_MAP_ID", mapId)
        // The geometry goes into the extra as the value returned by a0_2().i, along with the
        // provider id.
        intent.putExtra("EXTRA_GEOMETRY", a0_2().i(dGeomTmp))
        context.startActivity(intent)

        // finish local map
        MapController.release(mapContent!!.getController())
        (view as MdAreaSelectionActivity).finish()
        // everything is ok
        return true
    }

}
