/*
 * Lets the user choose a location from several sources and returns it as a serialized Point,
 * either as the activity result or through the static resultCallback. onCreate reads the intent
 * extras into parameters and derives requestCodeBase. It then either jumps straight to one source
 * (autoRun, in a transparent theme) or shows the source list with a toolbar. Each source is opened
 * by onSourceSelected as a sub-activity, dialog, fragment or launcher. Every answer comes back
 * through onActivityResult, a fragment result listener, the launcher or a static callback, and
 * ends in finishWithPoint or finishCancelled, which set the result, finish, notify resultCallback
 * and then clear it.
 */
package com.dradenia.locus.features.locationPicker

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider

import app.activity2.BaseActivity

import callbacks.ResultCallback

import com.dradenia.locus.features.locationPicker.coordinates.EditCoordinatesActivity
import com.dradenia.locus.features.locationPicker.entity.RecentlyUsedLocation
import com.dradenia.locus.gui.activities.GetProjectionActivity

import common.PointDescriptions
import common.TagHelper

import contracts.ArgumentKeyContract

import com.dradenia.android.library.core.gui.CoreActivity
import core.InfoDialog

import dagger.hilt.android.AndroidEntryPoint

import dialogs.AddOwnLocationDialog
import dialogs.ClipboardLocationDialog

import dialogs.DialogHelper

import editor.LocationEditor

import fragmentnav.FragmentBackHandler

import geo.LocationUtils

import geometry.GeometryIntersector

import gps.GpsLocations

import helpers.CurrentActivityHolder
import app.context.ResourceUtils
import app.connectivity.StringUtils
import helpers.UiViewUtils

import java.io.IOException
import java.util.ArrayList
import java.util.UUID

import locations.Logger

import locus.api.objects.extra.Location
import locus.api.objects.geoData.Point

import logconfig.LogConfig

import logutils.LogHelper

import logging.LogWriter

import map.MapContentBase

import weltatra.android.locus.R

import navigation.NavigationHelper

import panel.LocationPanelItem

import picker.GetLocationModel
import picker.GetLocationParameters
import picker.LocationSources

import points.PointUtils

import app.layout.compose.ErrorReporter

import results.SearchResultListener

import search.SearchDialog

import services.CoordinatesFormatter
import services.MapServices

import sources.LocationSource

import sourcetypes.LocationSourceType

import strings.StringHelper

import toolbar.ToolbarHelper

import app.ui4.DialogType
import app.ui4.DialogBuilder as MessageDialog
import app.dialog.OnDialogButtonClick
import app.ui4.AnalyticsParams as ScreenInfo

import windowutils.WindowHelper

/**
 * Activity that provides functionality for choosing location in the app.
 * <p></p>
 * Received intent should encompass following data:<br/>
 * <ul>
 * <li>EXTRA_REQUEST_CODE[int] - for identification of request</li>
 * <li>EXTRA_TITLE[string] - title, or null</li>
 * <li>EXTRA_ICON[int] - icon for dialog</li>
 * <li>EXTRA_AUTORUN[int] - auto-run parameter</li>
 * <li>EXTRA_AUTORUN_EXTRA[string] - auto-run extra param, null otherwise</li>
 * <li>EXTRA_GPS_ALLOW_IF_DISABLED[boolean] - allows to use GPS even if disabled</li>
 * <li>EXTRA_ALLOW_EDIT_SOURCES[boolean] - allow editing source of locations</li>
 * </ul>
 */
@AndroidEntryPoint
class GetLocationActivity : BaseActivity() {

    /**
     * Main container for storing parameters.
     */
    lateinit var parameters: GetLocationParameters

    /**
     * Model view for this screen.
     */
    lateinit var model: GetLocationModel

    /**
     * Base for request code for other activities.
     */
    var requestCodeBase = 0

    init {
        // access application context before the launcher is registered
        CurrentActivityHolder.getContext()
    }

    /**
     * Launcher used by the location panel item 10107.
     */
    val launcher = registerForActivityResult(ArgumentKeyContract(11)) { data ->
        // process returned data
        if (data != null) {
            // Any non-null value delivered by the contract is returned as a point with result type
            // 10107, which is one of the types that finishWithPoint stores in the recently used
            // list.
            finishWithPoint(data, 10107)
            // Leaving here keeps finishCancelled below from running after the OK result has
            // already been set.
            return@registerForActivityResult
        }

        // at all other cases, result is set as failed
        finishCancelled()
    }

    /**
     * Parameters and the model are prepared before super.onCreate in both branches, so every later
     * step and callback can rely on both lateinit fields being initialized.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // get intent and extract data
        val data = intent
        // When the caller sends no request code, 10100 is used, which makes requestCodeBase
        // exactly 10100.
        val rType = data.getIntExtra("EXTRA_REQUEST_CODE", 10100)
        // Each extra below falls back to the value already held by GetLocationParameters, so a
        // missing extra keeps that default rather than resetting it.
        parameters = GetLocationParameters(rType).apply {
            setIconAndTitle(
                data.getIntExtra("EXTRA_ICON", 0),
                data.getCharSequenceExtra("EXTRA_TITLE")
            )
            // An autoRun of -1 selects the list UI in the branch below, and any other value starts
            // one source directly.
            autoRun = data.getIntExtra("EXTRA_AUTORUN", autoRun)
            // A missing extra becomes an empty string, so the autorun search later decides between
            // an empty and a prefilled query only by emptiness.
            autoRunExtra = data.getStringExtra("EXTRA_AUTORUN_EXTRA") ?: ""
            allowEditSources = data.getBooleanExtra("EXTRA_ALLOW_EDIT_SOURCES", allowEditSources)
            gpsAllowIfDisabled = data.getBooleanExtra("EXTRA_GPS_ALLOW_IF_DISABLED", gpsAllowIfDisabled)
            allowOfflineAddress = data.getBooleanExtra("EXTRA_ALLOW_OFFLINE_ADDRESS", allowOfflineAddress)

            // Disable unwanted sources of coordinates
            for (sourceType in LocationSourceType.values()) {
                // The extra key is the source type's id turned into a string, for example id 10104
                // reads the key "10104". A missing key counts as enabled, so only an explicit
                // false adds the id to disabledSources.
                val isSourceEnabled = data.getBooleanExtra(sourceType.id.toString(), true)
                if (!isSourceEnabled) {
                    disabledSources.add(sourceType.id)
                }
            }

            // set variables with preselected location
            try {
                // A preselected location is read only when EXTRA_LOC_SOURCE is present. It is used
                // later to prefill the projection screen (10111) and the coordinate editor
                // (10103).
                if (data.hasExtra("EXTRA_LOC_SOURCE")) {
                    locSource = data.getIntExtra("EXTRA_LOC_SOURCE", locSource)

                    // read location
                    locObject = Location().apply {
                        // If read throws, locObject is never assigned, but locSource has already
                        // been updated and locName keeps its previous value.
                        read(data.getByteArrayExtra("EXTRA_LOC_OBJECT"))
                    }

                    // read location name
                    locName = data.getCharSequenceExtra("EXTRA_LOC_NAME") ?: ""
                }
            } catch (e: IOException) {
                // The IOException is only printed, and the activity continues with whatever
                // parameters were set before the failure.
                e.printStackTrace()
            }

            // set default EPSG...
            cooEpsg = data.getIntExtra("cooEpsg", cooEpsg)
        }

        // set request code base
        requestCodeBase = (parameters.requestCode % 10100) * 1000 + 10100
        // Example: request code 10100 gives base 0*1000+10100 = 10100. Request code 10200 gives
        // 100*1000+10100 = 110100, and one subtraction brings it to 44564. The loop therefore
        // leaves a base of at most 65536.
        while (requestCodeBase > 65536) {
            requestCodeBase -= 65536
        }

        // create model
        model = ViewModelProvider(
            viewModelStore,
            defaultViewModelProviderFactory,
            defaultViewModelCreationExtras
        )[GetLocationModel::class.java]

        // check result
        if (parameters.autoRun != -1) {
            // simulate UI in transparent style
            setTheme(R.style.Theme_Dradenia_App_Transparent)
            // In this branch super.onCreate runs only after setTheme, so the transparent theme is
            // active before any view is created. No layout is set, because a source opens at once.
            super.onCreate(savedInstanceState)

            // immediately select required source of coordinates
            val preLoc = parameters.autoRunExtra
            // 10101 opens search and 10104 asks for GPS. Any other value is looked up among the
            // registered LocationSources by id.
            when (parameters.autoRun) {
                // request location via search
                10101 -> {
                    // check state if we have some predefined search result
                    if (!StringUtils.isNotEmpty(preLoc)) {
                        // An empty autorun extra opens search with no text, and a non-empty one is
                        // passed as the initial query.
                        showLocationSearch(null)
                    } else {
                        showLocationSearch(preLoc)
                    }
                }

                // request location via GPS
                10104 -> requestGpsLocation(false)

                // for custom sources of coordinates check if source exists
                else -> {
                    // find source
                    val source = LocationSources.getSources().firstOrNull { it.id == parameters.autoRun }
                    // The first source whose id equals autoRun is handled exactly as if the user
                    // had picked it from the list.
                    if (source != null) {
                        onSourceSelected(source)
                    } else {
                        // When no source matches, only a warning is written, and only when
                        // LogHelper.priority of the default config level is at most 5. The
                        // activity is neither finished nor given a result here.
                        val logConfig = LogConfig.DEFAULT
                        if (LogHelper.priority(logConfig.level) <= 5) {
                            LogWriter.w(
                                null,
                                LogHelper.buildTag(0, logConfig.tag, StringBuilder()),
                                "Source with ${parameters.autoRun} does not exists"
                            )
                        }
                    }
                }
            }

        } else {
            // initialize view
            super.onCreate(savedInstanceState)
            // The layout, window setup and navigation are created only in list mode, so autorun
            // mode never shows the source list.
            setContentView(R.layout.get_location_activity)
            WindowHelper.prepare(window)

            // initialize list
            NavigationHelper.setup(this, FragmentBackHandler(supportFragmentManager, 1), null)

            // set bar into view
            ToolbarHelper(this).apply {
                setTitle(parameters.title)
                setIcon(parameters.icon, null)
                // The edit action appears only when the caller allows it and the boolean resource
                // does too. The resource read defaults to true.
                if (parameters.allowEditSources
                    && ResourceUtils.getBooleanRes(R.bool.param_get_location_src_edit, true)) {
                    // Action id 1315 hands source editing to the model.
                    addAction(1315, R.string.edit, R.drawable.ic_edit) {
                        model.startEditSources()
                    }
                }
                // Cancel ends the screen through finishCancelled, so resultCallback is notified
                // and cleared as well.
                addAction(1400, R.string.cancel, R.drawable.ic_cancel) {
                    finishCancelled()
                }
            }
        }
    }

    /**
     * React on `back` button press.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Only the ACTION_UP of the back key is consumed, which turns back into finishCancelled.
        // The ACTION_DOWN and all other keys go to the default dispatch.
        if (
            event.keyCode == KeyEvent.KEYCODE_BACK
            && event.action == KeyEvent.ACTION_UP) {
            finishCancelled()
            return true
        } else {
            return super.dispatchKeyEvent(event)
        }
    }

    // SERVICE

    override fun getState(): ScreenInfo {
        // Screen description reported by the base activity, with no extra parameters.
        return ScreenInfo("Get location", "GetLocationActivity", null)
    }

    /**
     * Show location searcher.
     * @param initText initial text for search
     */
    fun showLocationSearch(initText: String?) {
        // A null initial text becomes an empty query.
        val query = initText ?: ""
        val callback: (Point?) -> Unit = { finishWithPoint(it, 10101) }
        // A fresh random key is used for every search, so the listener registered here receives
        // only the result of the dialog opened in this call.
        val requestKey = UUID.randomUUID().toString()
        // The listener is bound to this activity's lifecycle. Its callback ends the activity
        // through finishWithPoint with type 10101, or cancels it when the point is null.
        supportFragmentManager.setFragmentResultListener(
            requestKey, this, SearchResultListener(this, requestKey, callback, 13)
        )
        val fragment = SearchDialog()
        val bundle = bundleOf(
            "query" to query,
            "type_id" to null,
            "url" to null,
            "metadata" to null,
            "start_immediately" to false,
            "above_map" to false
        )
        // The dialog gets the same key the listener was registered with, so it can deliver its
        // result back to that listener.
        bundle.putString("request_key", requestKey)
        fragment.arguments = bundle
        DialogHelper.showFragment(fragment, this)
    }

    /**
     * Request GPS location.
     * @param allowEnd if action ends if there is no coordinate returned.
     */
    fun requestGpsLocation(allowEnd: Boolean) {
        // try to get GPS coordinates
        val loc = GpsLocations.getLastLocation(true)
        // Four cases are checked in order. A GPS fix finishes at once, and an allowed end returns
        // an empty Location. A network-only fix asks the user first, and anything else shows an
        // info dialog that cancels.
        if (Logger.hasGpsFix(loc)) {
            finishWithLocation(10104, loc)

        } else if (allowEnd) {
            // if end is allowed finish procedure
            finishWithLocation(10104, Location())

        } else if (Logger.hasNetworkFix(loc)) {
            // fallback to network
            // Warn user we only use network location. Depending on user's
            // decision, we return the location or cancel
            val accuracy = loc.e(13)
            // When loc.e(13) is null, the text shown is the "unknown" string instead of a
            // formatted distance.
            var str: Any = if (accuracy != null) {
                UiViewUtils.getFormatter().formatDistance(accuracy.toFloat())
            } else {
                ResourceUtils.getStringRes(R.string.unknown)
            }
            // The distance text fills the placeholder of the network-only warning.
            var title = ResourceUtils.getStringFormat(arrayOf(str), R.string.location_only_from_network)
            MessageDialog(this, DialogType.QUESTION, null).run {
                message = title
                // Confirming returns the network location with type 10104, and declining cancels.
                // Both listeners return true.
                positiveListener = OnDialogButtonClick { _, _ -> finishWithLocation(10104, loc); true }
                negativeListener = OnDialogButtonClick { _, _ -> finishCancelled(); true }
                postPositiveAction()
            }

        } else {
            // show dialog with information
            InfoDialog(this, true).run {
                setMessage(R.string.gps_signal_not_available)
                addOkButton()
                // The activity is cancelled however the dialog is dismissed, so the user is never
                // left on an empty transparent screen after the message.
                onDismiss = { finishCancelled() }
                InfoDialog.show(this)
            }
        }
    }

    /**
     * Sets RESULT_CANCELED and finishes. A callback of type 20 still gets the receive-location
     * broadcast activity started, but with no point extra, and other callback types are not
     * notified at all.
     */
    fun finishCancelled() {
        setResult(Activity.RESULT_CANCELED)
        finish()
        resultCallback?.let {
            when (it.type) {
                20 -> {
                    // start activity
                    (it.target as CoreActivity).startActivity(
                        Intent("locus.api.android.ACTION_RECEIVE_LOCATION")
                    )
                }
            }
        }
        // Clearing the static callback means a second finish, or a later instance, cannot notify
        // the same target again.
        resultCallback = null
    }

    fun finishWithLocation(
        resultType: Int,
        loc: Location
    ) {
        // The generated name joins the formatted latitude and longitude with ";".
        val name = CoordinatesFormatter.formatLatitude(loc.latitude) +
                ";" + CoordinatesFormatter.formatLongitude(loc.longitude)
        val pt = Point(name, loc).apply {
            // Source code 4 is the value used for every point built from a bare Location in this
            // activity.
            PointUtils.updateLocationWithSource(this, loc, 4)
        }
        finishWithPoint(pt, resultType)
    }

    /**
     * Common exit for all successful selections. It names the point if needed, may record it as
     * recently used, returns it as bytes and notifies resultCallback.
     */
    fun finishWithPoint(pt: Point?, resultType: Int) {
        // without a point there is nothing to return
        if (pt == null) {
            // A null point is treated as a cancellation, so the code below can assume pt is
            // non-null.
            finishCancelled()
            return
        }

        // fill missing name on point
        if (pt == null || !PointUtils.hasName(pt)) {
            // Naming order: an offline address from map data is tried first, and only when
            // allowOfflineAddress is set. Otherwise, or if no address is found, the formatted
            // coordinates are used.
            val address = if (parameters.allowOfflineAddress) {
                // try to get offline address from map data
                LocationUtils.findAddress(3, pt!!.location)
            } else {
                null
            }
            if (address != null) {
                pt!!.name = address
            } else {
                val loc = pt!!.location
                // Without an address, the coordinates text from
                // CoordinatesFormatter.formatLocation is passed to the point instead.
                pt.r(CoordinatesFormatter.formatLocation(loc.latitude, loc.longitude, false).toString())
            }
        }

        // store point in recently used locations, replacing entries with
        // same name and almost same position
        @Suppress("UNCHECKED_CAST")
        val listMem = model.recentlyUsedLocations.value as ArrayList<RecentlyUsedLocation>?
        if (pt != null
                && LocationUtils.isValid(pt.location)
                && PointUtils.hasName(pt)) {
            // Only these result types are recorded. GPS (10104), map center (10105) and
            // intent-based sources (10108) are returned but never added to the recently used list.
            when (resultType) {
                10101,
                10102,
                10103,
                10106,
                10107,
                10111,
                10113 -> {
                    // create new `RecentlyUsedLocation` entity
                    val entry = RecentlyUsedLocation().apply {
                        time = System.currentTimeMillis()
                        type = resultType
                        point = pt
                    }
                    // The loop walks backwards so that removeAt does not shift entries not yet
                    // visited. Every entry with the same name and a distance below 0.0001 is
                    // removed. Example: [A, B], with B matching the new point, becomes [A] and
                    // then [A, entry].
                    for (i in listMem!!.size - 1 downTo 0) {
                        val next = listMem[i]
                        val distance = LocationUtils.distance(next.point!!.location, entry.point!!.location)
                        if (next.point!!.name == entry.point!!.name && distance < 0.0001) {
                            listMem.removeAt(i)
                        }
                    }
                    listMem.add(entry)
                }
            }
        }

        // fill final intent
        val resultIntent = Intent()
        // The caller receives the result type and the point serialized with getAsBytes. The type
        // tells which source produced the point.
        resultIntent.putExtra("EXTRA_RESULT_TYPE", resultType)
        resultIntent.putExtra("EXTRA_RESULT_PT", pt!!.getAsBytes())
        setResult(Activity.RESULT_OK, resultIntent)
        finish()

        // finish callback
        resultCallback?.let {
            // A type 20 callback starts the receive-location action with the point bytes. Any
            // other callback target is treated as a LocationEditor, whose state location is
            // replaced before it is refreshed.
            when (it.type) {
                20 -> {
                    // start activity
                    (it.target as CoreActivity).startActivity(
                        Intent("locus.api.android.ACTION_RECEIVE_LOCATION").also { locIntent ->
                            locIntent.putExtra("INTENT_EXTRA_POINT", pt.getAsBytes())
                        }
                    )
                }

                else -> {
                    // simulate new data
                    if (pt != null) {
                        (it.target as LocationEditor).also { editor ->
                            editor.state.location = pt.location
                            editor.refresh(true)
                        }
                    }
                }
            }
        }
        // Cleared after use so the callback fires at most once for each launch.
        resultCallback = null
    }

    /**
     * Process selected item.
     */
    fun onSourceSelected(source: LocationSource) {
        // process onClick on source
        when (val model = source.data) {
            // process click on some predefined location panel item
            is LocationPanelItem -> {
                // process result depending on ID
                when (model.id.toInt()) {
                    // Projection input gets the preselected location only when a positive source
                    // and a location object are both present. Otherwise it opens empty.
                    10111 -> {
                        val intent = Intent(this, GetProjectionActivity::class.java)
                        val locSource = parameters.locSource
                        val locObject = parameters.locObject
                        if (locSource > 0 && locObject != null) {
                            intent.putExtra("EXTRA_LOC_SOURCE", locSource)
                            intent.putExtra("EXTRA_LOC_OBJECT", locObject.getAsBytes())
                            intent.putExtra("EXTRA_LOC_NAME", parameters.locName)
                        }
                        // The request code goes through toRequestCode so that onActivityResult can
                        // recognize the answer against the same base.
                        startActivityForResult(intent, toRequestCode(10111))
                    }

                    // The clipboard dialog is shown under a fixed tag. This method does not finish
                    // the activity for it.
                    10113 -> DialogHelper.showDialog(this, ClipboardLocationDialog(), "DIALOG_TAG_CLIPBOARD")

                    10101 -> showLocationSearch(null)

                    // Same flow as showLocationSearch, but with type_id 9 and result type 10102,
                    // and it always starts with an empty query.
                    10102 -> {
                        val callback: (Point?) -> Unit = { finishWithPoint(it, 10102) }
                        val requestKey = UUID.randomUUID().toString()
                        supportFragmentManager.setFragmentResultListener(
                            requestKey, this, SearchResultListener(this, requestKey, callback, 13)
                        )
                        val fragment = SearchDialog()
                        val bundle = bundleOf(
                            "query" to "",
                            "type_id" to 9,
                            "url" to null,
                            "metadata" to null,
                            "start_immediately" to false,
                            "above_map" to false
                        )
                        bundle.putString("request_key", requestKey)
                        fragment.arguments = bundle
                        DialogHelper.showFragment(fragment, this)
                    }

                    // The coordinate editor is prefilled with the preselected lon and lat. An
                    // "alt" extra is added only when loc.f() gives a value.
                    10103 -> startActivityForResult(
                        Intent(this, EditCoordinatesActivity::class.java).also {
                            // put default coordinates
                            parameters.locObject?.let { loc ->
                                it.putExtra("lon", loc.longitude)
                                it.putExtra("lat", loc.latitude)
                                // The value is converted to Double because the result handler
                                // reads "alt" with getDoubleExtra.
                                loc.f()?.let { alt ->
                                    it.putExtra("alt", alt.toDouble())
                                }
                            }

                            // label of confirm button
                            it.putExtra("okLabel", ResourceUtils.getStringRes(R.string.set))
                        },
                        toRequestCode(10103)
                    )

                    // set location from GPS
                    10104 -> requestGpsLocation(parameters.gpsAllowIfDisabled)

                    // use current map center
                    10105 -> finishWithLocation(10105, MapServices.getMapContentBase().center.getLocation())

                    // set location from map
                    10106 -> {
                        // save last location
                        val myMapCurState = MapContentBase.instance ?: MapServices.getMapContentBase()
                        // The current map state is used when present, and otherwise the one from
                        // MapServices. Its center becomes the start point of the map picker.
                        val loc = myMapCurState.center.getLocation()

                        // create activity for result
                        GetLocationFromMap.onLocationSelected = { finishWithLocation(10106, it) }
                        // The map picker is configured through its static fields, all of them set
                        // before it is started. The callback set on the line above finishes here
                        // with type 10106.
                        GetLocationFromMap.params = null
                        GetLocationFromMap.startLocation = loc
                        startActivity(Intent(this, GetLocationFromMap::class.java))
                    }

                    // The result of the launcher is handled in its registration callback above.
                    10107 -> launcher.launch(Unit)

                    // set default action as select coordinates location
                    else -> {
                        // Panel items with any other id return their own location. A null location
                        // only logs a warning and leaves the activity open.
                        val loc = model.location
                        if (loc != null) {
                            var name = ""
                            if (StringUtils.isNotEmpty(model.name)) {
                                name = model.name.toString()
                            }
                            val p = Point(name, loc).apply {
                                app.geo.intent.PointUtils.applyLocation(this, loc, true, false)
                                // The item's extra data is copied onto the new point.
                                PointUtils.applyExtra(this, model.extra, null)
                            }
                            finishWithPoint(p, 10107)
                        } else {
                            val logConfig = LogConfig.DEFAULT
                            if (LogHelper.priority(logConfig.level) <= 5) {
                                LogWriter.w(
                                    null,
                                    LogHelper.buildTag(0, logConfig.tag, StringBuilder()),
                                    "onItemClicked($source), unknown `LocationPanelItem` object"
                                )
                            }
                        }
                    }
                }
            }

            // process call of some intent
            is Intent -> {
                // prepare intent and start activity for result
                model.apply {
                    // External sources receive the EPSG code and the calling package name, and
                    // their answer is matched in onActivityResult through request code 10108.
                    putExtra("cooEpsg", parameters.cooEpsg)
                    putExtra("INTENT_EXTRA_PACKAGE_NAME", CurrentActivityHolder.getContext().packageName)
                    startActivityForResult(this, toRequestCode(10108))
                }
            }

            // unknown case
            else -> {
                // Source data of any other type is only logged, and the activity keeps running.
                val logConfig = LogConfig.DEFAULT
                if (LogHelper.priority(logConfig.level) <= 5) {
                    LogWriter.w(
                        null,
                        LogHelper.buildTag(0, logConfig.tag, StringBuilder()),
                        "onItemClicked($source), unknown object"
                    )
                }
            }
        }
    }

    /**
     * Every result is logged first. Cancellation, dialog forwarding and empty data are then
     * checked before the result is matched against the codes derived by toRequestCode.
     */
    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        val logConfig = LogConfig.DEFAULT
        val logLevel = logConfig.level
        val logTag = logConfig.tag
        if (LogHelper.priority(logLevel) <= 5) {
            LogWriter.w(
                null,
                TagHelper.build(0, StringHelper.builder(logTag)),
                "onActivityResult($requestCode, $resultCode, $data)"
            )
        }

        // check basic response code
        if (resultCode == RESULT_CANCELED && parameters.autoRun != -1) {
            // In autorun mode there is no list to return to, so a cancelled sub-activity ends this
            // activity too. In list mode the user stays and can pick another source.
            finishCancelled()
            return
        }

        // dispatch to dialogs
        if (requestCode == 20020) {
            // Results for request 20020 are forwarded to the add-own-location dialog found by its
            // tag.
            val dialog = supportFragmentManager.findFragmentByTag("DIALOG_TAG_ADD_NEW_OWN_LOCATION")
                    as AddOwnLocationDialog?
            if (dialog == null) {
                if (LogHelper.priority(logConfig.level) <= 5) {
                    LogWriter.w(
                        null,
                        TagHelper.build(0, StringHelper.builder(logTag)),
                        "onActivityResult($requestCode, $resultCode, $data), dialog no longer exists!"
                    )
                }
                // If that dialog is gone, the result is dropped after a warning, and no result is
                // set.
                return
            }
            // After forwarding, the flow continues below, so a result equal to none of the derived
            // codes ends in super.onActivityResult.
            dialog.onActivityResult(requestCode, resultCode, data)
        }

        // check and extract data
        if (resultCode == RESULT_OK && data == null) {
            if (LogHelper.priority(logConfig.level) <= 6) {
                LogWriter.e(
                    null,
                    TagHelper.build(0, StringHelper.builder(logTag)),
                    "onActivityResult($requestCode, $resultCode, null), RESULT_OK, but empty return data object"
                )
            }
            finishCancelled()
            return
        }

        // for other purposes activity has returned result, it is our duty
        // to check:
        // - returned data are not null
        // - returned data are in correct boundaries

        // check for result co coordinate input
        if (requestCode == toRequestCode(10103)) {
            // Only an OK result is handled. A cancel in list mode does nothing, so the list stays
            // visible.
            if (resultCode == RESULT_OK) {
                var res: Point? = null
                data?.let { result ->
                    // load basic info
                    val name = result.getStringExtra("name") ?: ""
                    // Missing coordinates default to 0.0, which the check below rejects.
                    result.getDoubleExtra("lat", 0.0).let { lat ->
                        result.getDoubleExtra("lon", 0.0).let { lon ->
                            val alt: Double? = if (result.hasExtra("alt")
                                && ResourceUtils.getBooleanRes(R.bool.point_editable_z_coordinate, true)) {
                                // Altitude is taken only when the extra exists and editable
                                // altitude is enabled by resource.
                                result.getDoubleExtra("alt", Double.NaN)
                            } else {
                                null
                            }

                            // check if values are inside reasonable bounds
                            if (lat != 0.0 && lon != 0.0) {
                                // fill basic info
                                val loc = Location(lat, lon).apply {
                                    alt?.let { p(it) }
                                }

                                // generate name and description
                                res = Point(name, loc).apply {
                                    // Same call as for projections, except that the last flag is
                                    // false here.
                                    app.geo.intent.PointUtils.applyLocation(this, loc, true, false)
                                }

                            } else {
                                if (LogHelper.priority(logConfig.level) <= 5) {
                                    LogWriter.w(
                                        null,
                                        TagHelper.build(0, StringHelper.builder(logTag)),
                                        "Problem in result - lat: $lat, lon: $lon, alt: $alt, name: $name"
                                    )
                                }
                            }
                        }
                    }
                }

                // if there is no error finish
                if (res != null) {
                    // Latitude or longitude exactly 0.0, for example lat 0.0 with lon 14.4, leaves
                    // res null and ends in finishCancelled.
                    finishWithPoint(res, 10103)
                } else {
                    finishCancelled()
                }
            }

            // check if we want to process custom projection
        } else if (requestCode == toRequestCode(10111)) {
            // Projection results use their own EXTRA_ key names. The name, coordinates, altitude
            // and description are read from them.
            if (resultCode == RESULT_OK) {
                var res: Point? = null
                data?.let { result ->
                    // load basic info
                    val name = result.getStringExtra("EXTRA_NAME") ?: ""
                    result.getDoubleExtra("EXTRA_LAT", 0.0).let { lat ->
                        result.getDoubleExtra("EXTRA_LON", 0.0).let { lon ->
                            val alt = result.getDoubleExtra("EXTRA_ALT", 0.0)
                            val desc = result.getStringExtra("EXTRA_DESC") ?: ""

                            // check if values are inside reasonable bounds
                            if (lat != 0.0 && lon != 0.0) {
                                // fill basic info
                                val loc = Location(lat, lon).apply {
                                    // An altitude of 0.0 is treated as absent, so it is not passed
                                    // on.
                                    if (alt != 0.0) {
                                        p(alt)
                                    }
                                }

                                // generate name and description
                                res = Point(name, loc).apply {
                                    app.geo.intent.PointUtils.applyLocation(this, loc, true, true)
                                    // The returned description is stored on the point. It is set
                                    // even when the description is empty.
                                    PointDescriptions.setDescription(this, desc)
                                }

                            } else {
                                if (LogHelper.priority(logConfig.level) <= 5) {
                                    LogWriter.w(
                                        null,
                                        TagHelper.build(0, StringHelper.builder(logTag)),
                                        "Problem in result - lat: $lat, lon: $lon, name: $name"
                                    )
                                }
                            }
                        }
                    }
                }

                // if there is no error finish
                if (res != null) {
                    finishWithPoint(res, 10111)
                } else {
                    finishCancelled()
                }
            }

            // check if we want to process combined data
        } else if (requestCode == toRequestCode(10108)) {
            // Intent-based sources can answer either with a serialized location or with plain
            // latitude, longitude and related extras.
            if (resultCode == RESULT_OK) {
                // data is non-null here because the RESULT_OK with null data case has already
                // returned.
                data!!.let {
                    // load data from Intent
                    if (it.hasExtra("INTENT_EXTRA_LOCATION")) {
                        val loc = if (it.hasExtra("INTENT_EXTRA_LOCATION")) {
                            Location().apply {
                                // The location is rebuilt from the byte array that the source put
                                // under INTENT_EXTRA_LOCATION.
                                read(it.getByteArrayExtra("INTENT_EXTRA_LOCATION")!!)
                            }
                        } else {
                            null
                        }

                        // check if we have loaded location
                        if (loc != null) {
                            // generate name and description
                            val name = it.getStringExtra("INTENT_EXTRA_NAME") ?: ""
                            val pt = Point(name, loc).apply {
                                PointUtils.updateLocationWithSource(this, loc, 4)
                            }
                            finishWithPoint(pt, 10108)
                            return
                        }

                        // unable to get location
                        finishCancelled()
                        // Returning here keeps the plain-extras parsing below from running for a
                        // result that carried a serialized location.
                        return
                    }

                    // we have to load other data
                    val name = it.getStringExtra("name") ?: ""
                    // Missing latitude or longitude defaults to 0.0, and the pair is then
                    // validated by GeometryIntersector.isValid, which takes longitude first.
                    val lat = it.getDoubleExtra("latitude", 0.0)
                    val lon = it.getDoubleExtra("longitude", 0.0)

                    // check if values are inside reasonable bounds
                    if (GeometryIntersector.isValid(lon, lat, false)) {
                        // fill basic info
                        val loc = Location().apply {
                            B(name)
                            z(lat)
                            A(lon)

                            // fill optional info
                            p(it.getDoubleExtra("altitude", 0.0))
                            n(it.getDoubleExtra("accuracy", 0.0).toFloat())
                        }

                        // generate name and description
                        val pt = Point(name, loc).apply {
                            PointUtils.updateLocationWithSource(this, loc, 4)
                        }
                        finishWithPoint(pt, 10108)
                        return
                    }
                    // When validation fails, the problem is reported under code 11200 together
                    // with the intent, and the activity is cancelled.
                    ErrorReporter.report(11200, "unable to parse data from intent: $it")
                    finishCancelled()
                }
            }
        } else {
            // Requests this activity did not start through toRequestCode go to the default
            // handling.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    companion object {

        /**
         * Static and shared by all instances. launch sets it, and each finish method notifies it
         * once and then clears it.
         */
        @JvmField
        var resultCallback: ResultCallback? = null

        /**
         * Main entry point for launching this activity.
         * @param act parent activity for this call
         * @param title optional title name
         * @param callback callback for result
         */
        @JvmStatic
        fun launch(act: Activity, title: String, callback: ResultCallback) {
            // Stored before the activity starts, so that any later finish can find the callback.
            resultCallback = callback
            val i = Intent(act, GetLocationActivity::class.java)
            // Request code 10100 gives requestCodeBase 10100, so toRequestCode returns the raw
            // codes, for example 10103 for coordinate input.
            GetLocationParameters(10100).apply {
                // A blank title leaves the default title of the parameters unchanged.
                if (!title.isBlank()) {
                    setTitle(title)
                }
                // An autoRun of -1 makes onCreate show the source list instead of opening a source
                // directly.
                autoRun = -1
                gpsAllowIfDisabled = false
                fillIntent(i)
            }
            // The activity is started without a request code, so this caller receives the point
            // only through resultCallback.
            act.startActivity(i)
        }
    }

    /**
     * The code is reduced modulo 10100 and added to the base. Example: with base 60100 (request
     * code 10150), toRequestCode(10103) = 3 + 60100 = 60103.
     */
    fun toRequestCode(requestCode: Int) = (requestCode % 10100) + requestCodeBase
}
