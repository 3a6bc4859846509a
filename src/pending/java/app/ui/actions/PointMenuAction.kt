/*
 * Implements the point detail screen's bottom-bar and popup actions as one Function1, with
 * actionId picking a branch in invoke. Every branch reads its point by casting host.primary and
 * its activity by casting host.secondary, so the holder must carry a Point and a
 * BaseDrawerActivity before any branch runs. Branches come in three kinds, told apart by their
 * argument. Those taking a ButtonsBarButton only set its title and an onClick that is a new
 * PointMenuAction with another id. Those taking the clicked View do the work or open a popup.
 * Those taking a ListItemParams are popup item callbacks that return a Boolean.
 */
package app.ui.actions

import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.view.View

import app.actions7.ActionRegistry2
import app.dialog.BaseDrawerActivity
import addons.AddonFactory
import parse.lexer.Analytics
import app.storeitems.ButtonsBarButton
import compass.CompassScreens
import coroutines.CoroutineLauncher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import app.locus.util2.LocusUtils
import datacollector.AppHelpers
import app.geocaching2.GeocachingUtils
import app.core3.ActionDispatcher
import export.ExportSettings
import app.export.TypedExportFormat
import exporting.ExportLauncher
import app.common.AppUtils
import app.geocache.WaypointUtils
import app.geo.GeoIntent
import app.geo.IntentUriHandler
import app.location.guidance.PointGuidance
import app.about.createGuideItem
import app.dashboard.panel.UiActionHandler
import app.wrapper.MultiTypeHolder
import app.graphics.IconBuilder
import app.listeners2.Utils
import app.compass.calibration.DeviceUtils
import app.events2.ActionTask
import app.filemanager2.ActionClickListener
import app.listing.ListItemParams
import modes.GuidanceMode
import navigation.NavigationApps
import navigon.NavigonStarter
import app.osm.OsmNotesDialog
import app.dispatch20.PathUtils
import app.geo.intent.PointUtils
import app.geo.intent.WaypointActions
import app.popup.PopupMenuHelper
import routeplanner.DispatchLambda
import routeplanner.RoutePlannerLauncher2
import app.ranking.SettingsDefaults
import app.actions5.ActionSource
import app.picker.StoragePaths
import app.poi.ActionItem as BackupCoroutine
import app.util10.ArrayFactory
import app.strings.toText
import app.toast.Toaster
import app.dashboard.items.LayerType
import app.dashboard.items.TrackDetailScreens
import app.poi.folder.SharedStateHolder
import app.context.FormatUtils
import app.context.IntentHelper
import app.context.ResourceUtils
import app.geocache4.WaypointEditFragment

import com.dradenia.android.library.dataCollector.domain.model.DcEventPoiUseEvent
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import app.dataexport.ExportContent

import java.io.File

import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track

import weltatra.android.locus.R

/**
 * Actions of the point detail menu, selected by [actionId].
 */
class PointMenuAction(@JvmField val host: MultiTypeHolder, @JvmField val actionId: Int) : Function1<Any?, Any?> {

    // the helper argument is not used
    constructor(host: MultiTypeHolder, helper: PointMenuHelper, actionId: Int) : this(host, actionId)

    // the helper argument is not used
    constructor(helper: PointMenuHelper, host: MultiTypeHolder, actionId: Int) : this(host, actionId)

    /**
     * Dispatches on actionId and casts arg1 to the type each branch expects, so passing the wrong
     * kind of argument throws ClassCastException. Button and View branches fall through to return
     * Unit. List item branches return true, or false when the KMZ share fails. Id 29, and any id
     * without a branch of its own, reaches the else branch, which opens the compass.
     */
    override fun invoke(arg1: Any?): Any? {
        when (actionId) {
            // Configures the edit button. Its click runs branch 15 with the same host, so the
            // button and its click share one holder.
            0 -> {
                val host = host
                val button = arg1 as ButtonsBarButton
                button.title = button.toText(R.string.edit)
                button.onClick = PointMenuAction(host, 15)
            }


            // Configures the parking button, whose click runs branch 5.
            1 -> {
                val host = host
                val button = arg1 as ButtonsBarButton
                button.title = button.toText(R.string.parking)
                button.onClick = PointMenuAction(host, 5)
            }


            // Configures the OSM notes button, whose click runs branch 10, which reads the note id
            // from the point.
            2 -> {
                val host = host
                val button = arg1 as ButtonsBarButton
                button.title = button.toText(R.string.osm_notes)
                button.onClick = PointMenuAction(host, 10)
            }


            // Share popup: records the share both in analytics and as a POI use event, then lists
            // the share targets, which are handled by branches 16 to 21.
            3 -> {
                val host = host
                val view = arg1 as View
                Analytics.logEvent("item_name", "share", "map_point_bottom")
                val point = host.primary as Point
                AppHelpers.collectPoiUseEvent(point, DcEventPoiUseEvent.SHARE)
                val popup = PopupMenuHelper(host.secondary as BaseDrawerActivity, view, 0, 0)
                val menuItems = popup.items
                // Each item id is menuItems.size plus 1500, read again at every call, so the id
                // depends on how many items the popup holds at that moment; with an empty list it
                // starts at 1500.
                popup.addItem(
                    (menuItems.size + 1500).toLong(),
                    ResourceUtils.getStringRes(R.string.share_loc_to_locus_web_portal),
                    R.drawable.ic_send_out,
                    PointMenuAction(host, 16)
                )
                popup.addItem(
                    (menuItems.size + 1500).toLong(),
                    ResourceUtils.getStringRes(R.string.share_text_message),
                    R.drawable.ic_share_center,
                    PointMenuAction(host, 17)
                )
                popup.addItem(
                    (menuItems.size + 1500).toLong(),
                    ResourceUtils.getStringRes(R.string.share_geo_intent),
                    R.drawable.ic_share_location,
                    PointMenuAction(host, 18)
                )
                popup.addItem(
                    (menuItems.size + 1500).toLong(),
                    SettingsDefaults.plane.resolveText(R.string.elnevia),
                    R.drawable.var_logo_elnevia,
                    PointMenuAction(host, 19)
                )
                // A string-resource item for the special section goes in before the geocache and
                // KML entries.
                PopupMenuHelper.addStringResourceItem(popup, R.string.special)
                // The basic geocache details item (branch 20) appears only when
                // PointUtils.canShowGeocaching accepts the point. The KML item below is added in
                // every case.
                if (PointUtils.canShowGeocaching(point)) {
                    popup.addItem(
                        (menuItems.size + 1500).toLong(),
                        R.string.share_cache_basic_details,
                        R.drawable.ic_share_center,
                        PointMenuAction(host, 20)
                    )
                }
                popup.addItem(
                    (menuItems.size + 1500).toLong(),
                    R.string.share_place_as_kml,
                    R.drawable.ic_share_center,
                    PointMenuAction(host, 21)
                )
                popup.show(false)
            }


            // Saves the point to the database through the point editor with request code 15010,
            // not the 15001 used by the edit branch 15.
            4 -> {
                val host = host
                val view = arg1 as View
                Analytics.logEvent("item_name", "addToDb", "map_point_bottom")
                val point = host.primary as Point
                AppHelpers.collectPoiUseEvent(point, DcEventPoiUseEvent.SAVE_IN_DB)
                LocusUtils.getPointEditor().editPoint(host.secondary as BaseDrawerActivity, point, 15010, "edit")
            }


            5 -> {
                val host = host
                val view = arg1 as View
                Analytics.logEvent("item_name", "parking", "map_point_bottom")
                // Runs registry action 10004 with the clicked view passed as its view argument,
                // then updates the host with runAndPostUpdate(false).
                ActionRegistry2.executeAction(
                    10004L,
                    (host.secondary as BaseDrawerActivity),
                    (view),
                    ActionSource.SCREEN_POINT_DETAIL
                )
                host.runAndPostUpdate(false)
            }


            // Tools popup. Analytics go through GeocachingUtils with a Bundle here, not through
            // Analytics.logEvent.
            6 -> {
                val host = host
                val view = arg1 as View

                val bundle = Bundle()
                bundle.putString("item_name", "tools")
                GeocachingUtils.logAnalyticsEvent("map_point_bottom", bundle)

                val popup = PopupMenuHelper(host.secondary as BaseDrawerActivity, view, 0, 0)

                // getAction(10028L) is forced with !!, so this branch throws NullPointerException
                // if that action is not registered. The tool action below is optional instead.
                val weatherAction = ActionRegistry2.getAction(10028L)!!
                PointMenuHelper.addMenuItem(
                    popup,
                    ButtonsBarButton(
                        1359L,
                        R.drawable.ic_weather,
                        -1,
                        PointToolsMenu(weatherAction, host, 1)
                    )
                )
                // When action 10012 is missing, null is passed to addMenuItem in place of a
                // button. When it is present, its own icon is used and PointToolsMenu gets index
                // 0, while the weather item used 1.
                val toolAction = ActionRegistry2.getAction(10012L)
                PointMenuHelper.addMenuItem(
                    popup,
                    if (toolAction == null) null
                    else ButtonsBarButton(
                        1306L,
                        toolAction.iconRes,
                        -1,
                        PointToolsMenu(toolAction, host, 0)
                    )
                )
                popup.show(false)
            }


            // Move: launches BackupCoroutine on Dispatchers.Default in a fresh CoroutineScope with
            // SharedStateHolder(host, false). Branch 14 is the same except that it passes true and
            // logs a different analytics name.
            7 -> {
                val host = host
                val view = arg1 as View

                val bundle = Bundle()
                bundle.putString("item_name", "moveTo")
                GeocachingUtils.logAnalyticsEvent("map_point_bottom", bundle)

                CoroutineLauncher.launch(
                    CoroutineScope(Dispatchers.Default),
                    null,
                    null,
                    BackupCoroutine(host, SharedStateHolder(host, false), null, 9), 3
                )
            }


            8 -> {
                val host = host
                val view = arg1 as View
                Analytics.logEvent("item_name", "delete", "map_point_bottom")
                // Opens the delete confirmation. ActionClickListener(host, 15) receives the
                // outcome and holds the same holder.
                GeocachingUtils.showDeletePointDialog(
                    host.secondary as BaseDrawerActivity,
                    host.primary as Point,
                    ActionClickListener(host, 15)
                )
            }


            9 -> {
                val host = host
                val view = arg1 as View
                Analytics.logEvent("item_name", "toTrack", "map_point_bottom")
                // Opens the track detail screen for the object the point returns from
                // e("default"). The cast throws ClassCastException unless that object is a Track.
                TrackDetailScreens.openTrack(
                    host.secondary as BaseDrawerActivity,
                    ((host.primary as Point).e(
                        "default"
                    ) as Track),
                    LayerType.UNDEFINED
                )
            }


            // Opens the OSM notes dialog in mode 1, with noteId taken from b(301) of the point.
            10 -> {
                val host = host
                val view = arg1 as View
                Analytics.logEvent("item_name", "osmNotes", "map_point_bottom")
                val baseActivity = host.secondary as BaseDrawerActivity
                val extAttr = (host.primary as Point).b(301)

                val fragment =
                    (OsmNotesDialog())
                val bundle = Bundle()
                bundle.putInt("mode", 1)
                bundle.putString("noteId", extAttr)
                fragment.arguments = bundle
                // The tag DIALOG_TAG_OSM_NOTES identifies the fragment that
                // GeocachingUtils.showFragment shows.
                GeocachingUtils.showFragment(baseActivity, fragment, "DIALOG_TAG_OSM_NOTES")
            }


            // Navigation chooser: built-in items come first, then external apps. When any external
            // app was added, a header is inserted between the two groups.
            11 -> {
                val host = host
                val view = arg1 as View
                Analytics.logEvent("item_name", "navigateChooser", "map_point_bottom")
                val point = host.primary as Point
                AppHelpers.collectPoiUseEvent(point, DcEventPoiUseEvent.NAVIGATION)
                val baseActivity = host.secondary as BaseDrawerActivity
                val popup = PopupMenuHelper(baseActivity, view, 0, 0)
                val menuItems = popup.items
                // Plan-to (branch 24) and navigate-to (branch 26) are offered only while
                // R.bool.param_allow_navigation is true, which defaults to true. Otherwise null is
                // passed in place of the button.
                PointMenuHelper.addMenuItem(
                    popup, if (!ResourceUtils.getBooleanRes(R.bool.param_allow_navigation, true)) {
                        null
                    } else ButtonsBarButton(
                        1317L,
                        R.drawable.ic_path_add_new,
                        -1,
                        PointMenuAction(host, 24)
                    )
                )
                PointMenuHelper.addMenuItem(
                    popup,
                    if (!ResourceUtils.getBooleanRes(R.bool.param_allow_navigation, true)) null
                    else ButtonsBarButton(
                        1302L,
                        R.drawable.ic_directions,
                        -1,
                        PointMenuAction(host, 26)
                    )
                )
                PointMenuHelper.addMenuItem(
                    popup,
                    createGuideItem(host, "navigateChooser|guideOn")
                )
                // The guide-off item (branch 22) needs param_allow_guiding_point, and the current
                // guidance's a must equal the point's a. With no guidance, the safe call yields
                // null, the comparison fails, and null is passed.
                PointMenuHelper.addMenuItem(
                    popup, if (ResourceUtils.getBooleanRes(R.bool.param_allow_guiding_point, true)
                        && LocusUtils.getCache().getGuidance()?.a == point.a
                    ) ButtonsBarButton(
                        1304L,
                        R.drawable.ic_guide_off,
                        -1,
                        PointMenuAction(host, 22)
                    ) else null
                )
                // The compass item (branch 23) depends only on param_allow_guiding_point.
                PointMenuHelper.addMenuItem(
                    popup, if (!ResourceUtils.getBooleanRes(R.bool.param_allow_guiding_point, true)) null
                    else ButtonsBarButton(
                        1305L,
                        R.drawable.ic_compass,
                        -1,
                        PointMenuAction(host, 23)
                    )
                )
                // position where the header of external apps is inserted
                val size = menuItems.size
                // Each external entry is a URI string plus a package name, both passed to
                // NavigationApps.addIntentItem. This one is a Google Maps directions URL with
                // travelmode=driving and destination G0.Z,G0.E0.
                NavigationApps.addIntentItem(
                    baseActivity, popup, ArrayFactory.concat(
                        "https://www.google.com/maps/dir/?api=1&travelmode=driving&destination=",
                        FormatUtils.formatDecimalEnglish(1, 5, point.G0.Z),
                        ",",
                        FormatUtils.formatDecimalEnglish(1, 5, point.G0.E0)
                    ), "com.google.android.apps.maps"
                )
                // addPointItems adds further entries for the point between the fixed app entries.
                NavigationApps.addPointItems(baseActivity, popup, point)
                // This geo URI joins the raw double values directly, without the
                // formatDecimalEnglish call that the other entries use.
                NavigationApps.addIntentItem(
                    baseActivity, popup, "geo:0,0?q=" + point.G0.Z + "," + point.G0.E0,
                    "cz.aponia.bor3"
                )
                // The formatted pair is computed once and used both as the geo position and as the
                // query.
                val copilotLatitude = FormatUtils.formatDecimalEnglish(1, 5, point.G0.Z)
                val copilotLongitude = FormatUtils.formatDecimalEnglish(1, 5, point.G0.E0)
                NavigationApps.addIntentItem(
                    baseActivity, popup, java.lang.String.format(
                        "geo:%s,%s?q=%s,%s",
                        copilotLatitude,
                        copilotLongitude,
                        copilotLatitude,
                        copilotLongitude
                    ), "com.alk.copilot"
                )
                // Here IntentUriHandler builds the geo URI, and GeoIntent receives G0.E0 before
                // G0.Z.
                NavigationApps.addIntentItem(
                    baseActivity, popup, IntentUriHandler.toGeoUri(
                        GeoIntent(
                            point.G0.E0,
                            point.G0.Z,
                            null,
                            null
                        )
                    ), "com.mapfactor.navigator"
                )
                // This item is added only when Utils.hasResolver2 finds a handler for the intent
                // action. Its label and icon come from that handler, and NavigonStarter gets the
                // activity and the point.
                val intent = Intent("android.intent.action.navigon.START_PUBLIC")
                if (Utils.hasResolver2(intent)) {
                    popup.addItem(
                        1311L, Utils.getResolvedLabel(
                        intent
                    ), Utils.getIconDrawable(intent), NavigonStarter(baseActivity, point)
                    )
                }
                // This URI puts the G0.E0 value before G0.Z, separates the parts with pipes and
                // ends with drive.
                NavigationApps.addIntentItem(
                    baseActivity, popup,
                    "com.sygic.aura://coordinate|${
                        FormatUtils.formatDecimalEnglish(
                            1,
                            5,
                            point.G0.E0
                        )
                    }|${FormatUtils.formatDecimalEnglish(1, 5, point.G0.Z)}|drive",
                    "com.sygic.aura"
                )
                val speedcamsLatitude = FormatUtils.formatDecimalEnglish(1, 5, point.G0.Z)
                val speedcamsLongitude = FormatUtils.formatDecimalEnglish(1, 5, point.G0.E0)
                // Both of these geo URIs add point.b in parentheses after the query coordinates.
                NavigationApps.addIntentItem(
                    baseActivity, popup, java.lang.String.format(
                        "geo:%s,%s?q=%s,%s(%s)",
                        speedcamsLatitude,
                        speedcamsLongitude,
                        speedcamsLatitude,
                        speedcamsLongitude,
                        point.b
                    ), "com.tomtom.speedcams.android.map"
                )
                val tomtomLatitude = FormatUtils.formatDecimalEnglish(1, 5, point.G0.Z)
                val tomtomLongitude = FormatUtils.formatDecimalEnglish(1, 5, point.G0.E0)
                NavigationApps.addIntentItem(
                    baseActivity, popup, java.lang.String.format(
                        "geo:%s,%s?q=%s,%s(%s)",
                        tomtomLatitude,
                        tomtomLongitude,
                        tomtomLatitude,
                        tomtomLongitude,
                        point.b
                    ), "com.tomtom.gplay.navapp"
                )
                // PathUtils.joinParts builds an ll= query from the formatted G0.Z and G0.E0 and
                // appends navigate=yes.
                NavigationApps.addIntentItem(
                    baseActivity, popup, PathUtils.joinParts(
                        "waze://?ll=",
                        FormatUtils.formatDecimalEnglish(1, 5, point.G0.Z),
                        ",",
                        FormatUtils.formatDecimalEnglish(1, 5, point.G0.E0),
                        "&navigate=yes"
                    ), "com.waze"
                )
                // The launcher item is added only when getLauncherIntent finds the package. Its
                // click goes through ActionDispatcher with an ActionTask built from the activity
                // and the point.
                val listItemParams = ActionTask(3, baseActivity, point)
                val intent2 = IntentHelper.getLauncherIntent("com.google.earth", null)
                if (intent2 != null) {
                    popup.addItem(
                        1310L,
                        Utils.getResolvedLabel(
                            intent2
                        ),
                        Utils.getIconDrawable(
                            intent2
                        ),
                        ActionDispatcher(listItemParams, 23)
                    )
                }
                // Chooser items for the radar action are collected into result and then filtered.
                // Only the first remaining entry is used, and its payload must be an Intent.
                val result = ArrayList<ListItemParams>()
                IntentHelper.prepareChooserItems("com.google.android.radar.SHOW_RADAR", null, result, 10)
                val result2 =
                    IntentHelper.filterIntentItems(result, null, "com.eclipsim")
                if (result2.isNotEmpty()) {
                    val intent4 = result2[0].payload as Intent
                    popup.addItem(
                        1307L, Utils.getResolvedLabel(
                        intent4), Utils.getIconDrawable(intent4), UiActionHandler(result2, intent4, point, baseActivity, 12)
                    )
                }
                // The remaining handlers are found from a VIEW intent on a google.navigation URI
                // built from the point's G0.Z,G0.E0.
                val uri =
                    "google.navigation:q=${point.G0.Z},${point.G0.E0}"
                val result3 =
                    ArrayList<ListItemParams>()
                IntentHelper.prepareChooserItems("android.intent.action.VIEW", Uri.parse(uri), result3, 8)
                val filtered = IntentHelper.filterIntentItems(
                    result3, arrayOf(
                        "com.google.earth",
                        "com.eclipsim.gpsstatus2"
                    ), "google"
                )
                // With one matching handler, the item shows that handler's label. With several, it
                // shows one generic entry. Either way, DispatchLambda gets the whole filtered list
                // and the URI.
                if (filtered.isNotEmpty()) {
                    var title: CharSequence
                    val iconDrawable: Drawable?
                    if (filtered.size == 1) {
                        val intent5 = filtered[0].payload as Intent
                        title = Utils.getResolvedLabel(intent5)
                        // The icon comes from the launcher intent of the maps destination activity
                        // when that exists, and otherwise from the matched intent itself.
                        iconDrawable = (IntentHelper.getLauncherIntent(
                            "com.google.android.apps.maps",
                            "com.google.android.maps.driveabout.app.DestinationActivity"
                        )
                            ?: intent5).let {
                            Utils.getIconDrawable(
                                it
                            )
                        }
                        // A label equal to Maps, or to the localized maps string, is replaced by
                        // the navigation string. For example, a handler labelled Maps is shown
                        // with the navigation text.
                        if (title.equals("Maps") || title.equals(ResourceUtils.getStringRes(R.string.maps))) {
                            title = ResourceUtils.getStringRes(R.string.navigation)
                        }
                    } else {
                        // With several handlers, IconBuilder draws the icon from ic_directions.
                        title = ResourceUtils.getStringRes(R.string.navigation_apps)
                        val iconBuilder = IconBuilder()
                        iconBuilder.iconRes = -1
                        val directionsIcon: Int? = R.drawable.ic_directions
                        iconBuilder.iconRes = directionsIcon ?: R.drawable.var_empty
                        iconDrawable = iconBuilder.buildDrawable()
                    }
                    popup.addItem(
                        1309L, title, iconDrawable, DispatchLambda(
                            21, filtered, uri, baseActivity)
                    )
                }
                // Worked example: with 5 built-in items, size is 5. If 3 external entries follow,
                // the list holds 8, so the header goes in at index 5, just before the first
                // external app. If no external entry was added, no header is inserted.
                if (menuItems.size > size) {
                    val obtain = DeviceUtils.textMessage(
                        ResourceUtils.getStringRes(R.string.external_apps)
                    )
                    if (size >= 0) {
                        menuItems.add(size, obtain)
                    } else {
                        menuItems.add(obtain)
                    }
                }
                // The popup is shown only after the header insertion, so it opens with the full
                // list.
                popup.show(false)
            }


            12 -> {
                val host = host
                val view = arg1 as View
                Analytics.logEvent("item_name", "hide", "map_point_bottom")
                // Hides the point: removePointAndNotify is called with true, then the host is
                // updated.
                WaypointActions.INSTANCE.removePointAndNotify(host.primary as Point, true)
                host.runAndPostUpdate(false)
            }


            // Exports the point with ExportContent(4), using point.b as the file name and the
            // export_data string as the title.
            13 -> {
                val host = host
                val view = arg1 as View
                Analytics.logEvent("item_name", "export", "map_point_bottom")
                val baseActivity = host.secondary as BaseDrawerActivity
                val point = host.primary as Point
                val request = ExportContent(4)
                request.point = point
                request.fileName = point.b
                request.title = ResourceUtils.getStringRes(R.string.export_data)
                ExportLauncher.startExport(baseActivity, request)
            }


            // Copy: the same coroutine as branch 7, except that SharedStateHolder receives true.
            14 -> {
                val host = host
                val view = arg1 as View

                val bundle = Bundle()
                bundle.putString("item_name", "copy")
                GeocachingUtils.logAnalyticsEvent("map_point_bottom", bundle)

                CoroutineLauncher.launch(
                    CoroutineScope(Dispatchers.Default),
                    null,
                    null,
                    BackupCoroutine(host, SharedStateHolder(host, true), null, 9), 3
                )
            }


            // Edit: a point without a geocaching parent goes to the point editor with request code
            // 15001. A point that has one opens WaypointEditFragment instead.
            15 -> {
                val host = host
                val baseActivity = host.secondary as BaseDrawerActivity

                val view = arg1 as View
                Analytics.logEvent("item_name", "edit", "map_point_bottom")
                val point = host.primary as Point
                if (!PointUtils.hasGeocachingParent(point)) {
                    LocusUtils.getPointEditor().editPoint(baseActivity, point, 15001, "edit")
                } else {
                    // The parent comes from e("default"). It must be a Point with a non-null H0,
                    // or the cast or the !! throws.
                    val point2 =
                        point.e("default") as Point
                    val hints =
                        point2.H0!!
                    val fragment =
                        WaypointEditFragment()
                    val id = point2.a
                    // Hint text: T0 if it is not blank, then V0 if it is not blank and differs
                    // from T0. A blank line separates them only when both are present. Example: T0
                    // "A" and V0 "B" give "A\n\nB"; a blank T0 with V0 "B" gives "B"; equal values
                    // give one copy.
                    val sb = StringBuilder()
                    if (!hints.T0.isNullOrBlank()) {
                        sb.append(hints.T0)
                    }
                    if (!hints.V0.isNullOrBlank() && hints.T0 != hints.V0) {
                        if (sb.isNotEmpty()) {
                            sb.append("\n\n")
                        }
                        sb.append(hints.V0)
                    }
                    val trim = sb.toString()
                    val bundle = Bundle()
                    // The bundle carries this point's bytes as gcWpt and the parent's a as
                    // parentId, with isEdit set to true.
                    bundle.putByteArray("gcWpt", point.getAsBytes())
                    bundle.putLong("parentId", id)
                    bundle.putString("requestLocation", "")
                    bundle.putString("extraHint", trim)
                    bundle.putBoolean("isEdit", true)
                    fragment.arguments = bundle
                    GeocachingUtils.showFragment(
                        baseActivity, fragment, "DIALOG_TAG_ADD_WPT"
                    )
                }
            }


            // Popup item from branch 3: puts the point into a bundle under point and runs registry
            // action 10351 with a null view. Branches 17 to 19 repeat this with actions 10352 to
            // 10354.
            16 -> {
                val host = host
                (arg1 as ListItemParams)
                val bundle = Bundle()
                PointUtils.putPointInBundle(bundle, "point", host.primary as Point)
                ActionRegistry2.executeAction(
                    10351L,
                    (host.secondary as BaseDrawerActivity),
                    null,
                    ActionSource.SCREEN_POINT_DETAIL,
                    bundle
                )
                // Unlike the button and click branches, list item branches return true instead of
                // Unit.
                return true
            }


            17 -> {
                val host = host
                (arg1 as ListItemParams)
                val bundle = Bundle()
                PointUtils.putPointInBundle(bundle, "point", host.primary as Point)
                ActionRegistry2.executeAction(
                    10352L,
                    (host.secondary as BaseDrawerActivity),
                    null,
                    ActionSource.SCREEN_POINT_DETAIL,
                    bundle
                )
                return true
            }


            18 -> {
                val host = host
                (arg1 as ListItemParams)
                val bundle = Bundle()
                PointUtils.putPointInBundle(bundle, "point", host.primary as Point)
                ActionRegistry2.executeAction(
                    10353L,
                    (host.secondary as BaseDrawerActivity),
                    null,
                    ActionSource.SCREEN_POINT_DETAIL,
                    bundle
                )
                return true
            }


            19 -> {
                val host = host
                (arg1 as ListItemParams)
                val bundle = Bundle()
                PointUtils.putPointInBundle(bundle, "point", host.primary as Point)
                ActionRegistry2.executeAction(
                    10354L,
                    (host.secondary as BaseDrawerActivity),
                    null,
                    ActionSource.SCREEN_POINT_DETAIL,
                    bundle
                )
                return true
            }


            20 -> {
                val host = host
                (arg1 as ListItemParams)
                val baseActivity = host.secondary as BaseDrawerActivity
                val point = host.primary as Point
                Analytics.logEvent("item_name", "point|gcBasicInfo", "map_share_item")
                // Shares the text that WaypointUtils.generateBasicInfo2 builds for the point,
                // through IntentHelper.shareText.
                IntentHelper.shareText(baseActivity, "", WaypointUtils.generateBasicInfo2(point))
                return true
            }


            // Shares the point as a file. The exporter from TypedExportFormat(3) writes into the
            // directory from AppUtils.getDirCache2(StoragePaths.CACHE), with attachments, a
            // generated description and kmlPackAsKmz set. The path that finishExport returns is
            // then shared.
            21 -> {
                val host = host
                (arg1 as ListItemParams)
                val baseActivity = host.secondary as BaseDrawerActivity
                val point = host.primary as Point
                Analytics.logEvent("item_name", "point|asKml", "map_share_item")
                try {
                    val exportSettings = ExportSettings()
                    exportSettings.exportDestination =
                        (DeviceUtils.createFileInfo(AppUtils.getDirCache2(StoragePaths.CACHE)))
                    exportSettings.exportAttachments = true
                    exportSettings.exportGeneratedDesc = true
                    exportSettings.kmlPackAsKmz = true
                    val trackExporter = TypedExportFormat(3).createExporter(
                        point.b,
                        exportSettings,
                        emptyList()
                    )
                    // writeWaypoint has to come before finishExport, which returns the path of the
                    // written file.
                    trackExporter.writeWaypoint(point)
                    IntentHelper.shareScreenFile(baseActivity,
                        File(trackExporter.finishExport()), 8
                    )
                } catch (e: Exception) {
                    // Any exception from setting up, writing or sharing is logged when
                    // category.b.a is at most 6, using Logger.a or else LoggerDefault.a. A failure
                    // toast is then shown and false is returned.
                    val category = LogCategory.f
                    if (category.b.a <= 6) {
                        val logger = Logger.a
                        (logger ?: LoggerDefault.a).d(Logger.a(category, null), "doActionShareAsKml()", e)
                    }
                    Toaster.showUnsuccessful()
                    return false
                }
                return true
            }


            // Configures the guide-off button, whose click runs branch 27.
            22 -> {
                val host = host
                val button = arg1 as ButtonsBarButton
                button.title = button.toText(R.string.guide_off)
                button.onClick = PointMenuAction(host, 27)
            }


            // Configures the compass button. Id 29 has no branch of its own, so its click runs the
            // else branch.
            23 -> {
                val host = host
                val button = arg1 as ButtonsBarButton
                button.title = button.toText(R.string.compass)
                button.onClick = PointMenuAction(host, 29)
            }


            // Configures the plan-to button. Its click is handled by PointPlanToAction with index
            // 0, not by this class.
            24 -> {
                val host = host
                val button = arg1 as ButtonsBarButton
                button.title = button.toText(R.string.plan_to)
                button.onClick = PointPlanToAction(host, 0)
            }


            25 -> {
                val host = host
                (arg1 as ListItemParams)

                val bundle = Bundle()
                bundle.putString("item_name", "addons|search")
                GeocachingUtils.logAnalyticsEvent("map_point_bottom", bundle)

                // Opens Google Play through AddonFactory for the addon search, then returns true.
                AddonFactory.openGooglePlay(host.secondary as BaseDrawerActivity)
                return true
            }


            // Configures the navigate-to button, whose click runs branch 28.
            26 -> {
                val host = host
                val button = arg1 as ButtonsBarButton
                button.title = button.toText(R.string.navigate_to)
                button.onClick = PointMenuAction(host, 28)
            }


            27 -> {
                val host = host
                val view = arg1 as View
                Analytics.logEvent("item_name", "navigateChooser|guideOff", "map_point_bottom")
                val id = (host.primary as Point).a
                val guidance = LocusUtils.getCache().locationTracker
                // Guidance is switched off only when the active location tracker is a
                // PointGuidance whose target has the same a as this point. Otherwise nothing
                // changes, but the host is still updated.
                if (guidance is PointGuidance && guidance.target.a == id) {
                    // The mode is set to BASIC before the map state's guidance is reset.
                    LocusUtils.getCache().setMode(GuidanceMode.BASIC)
                    LocusUtils.getMapState().resetGuidance()
                }
                host.runAndPostUpdate(false)
            }


            28 -> {
                val host = host
                val view = arg1 as View
                Analytics.logEvent("item_name", "navigateChooser|navigateTo", "map_point_bottom")
                // Starts route planning to the point by running action 10029 with the bundle from
                // RoutePlannerLauncher2.planToPointBundle. This is the only branch that calls
                // runAndPostUpdate with true.
                ActionRegistry2.executeAction(
                    10029L,
                    (host.secondary as BaseDrawerActivity),
                    null,
                    ActionSource.SCREEN_POINT_DETAIL,
                    RoutePlannerLauncher2.planToPointBundle(
                        (host.primary as Point)
                    )
                )
                host.runAndPostUpdate(true)
            }


            else -> {
                // Opens the compass for the point. It is reached from the button set up by branch
                // 23 and by any id not listed above.
                val host = host
                arg1 as View
                Analytics.logEvent("item_name", "navigateChooser|compass", "map_point_bottom")
                CompassScreens.openCompassScreen(
                    (host.secondary as BaseDrawerActivity),
                    (host.primary as Point)
                )
                host.runAndPostUpdate(false)
            }
        }

        // Reached by every branch that does not return early. Item branches 16 to 21 and 25 return
        // before this line.
        return Unit

    }
}
