/*
 * Implements one function object whose invoke casts its argument according to the type code and
 * runs one of several actions on the given point, from filling a route request to drawing the
 * point on the map, starting navigation or removing it. Codes 0 to 7 return Unit and codes from 8
 * on return true. Code 3 sets a new handler with code 4 as a button's click action, so one handler
 * builds another for the same point. The private extensions at the end give the map, settings and
 * guidance types the short names used inside invoke.
 */
package app.pointaction

import android.view.View

import altitude.LocationTracker
import parse.lexer.Analytics
import app.context.AppContextHolder
import app.context.ResourceUtils
import app.description2.GeoDataUtils
import app.dialogs.Dialogs
import app.geo.intent.PointUtils
import app.geo.intent.WaypointActions
import geometry.GeometryUtils
import geometry.LocationUtils
import app.getlocation.LocationSourceOptions
import app.graphics.ColorUtils
import app.graphics.ThemeColors
import json.JsonObject as JsonMap
import app.listing.ListItemParams
import app.tasks2.TaskHandler as LocusTaskHandler
import app.location.guidance.PointGuidance
import app.location2.RouteRequest
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.guide.mode.StopReason
import app.overlay.GeometryOverlayItem
import app.overlay.MapItem
import app.geo.GeoRect
import app.overlay.PointLayer
import app.overlay.RouteArrowItem
import app.overlay.TapActionMode
import app.overlay.TrackItem
import app.storeitems.ButtonsBarButton
import app.text.StringResolver
import app.ui.helpers.AppHelpers
import app.util.GeocachingUtils
import app.util.AppUtils
import navigation.NavigationUtils
import app.wrapper.ContentHolder2
import com.dradenia.android.library.attachments.data.Attachment
import com.dradenia.android.library.dataCollector.domain.model.DcEventPoiUseEvent
import com.dradenia.locus.settings.PrefsExpert
import d4.ColorFormat as ColorConverter
import locus.api.objects.geoData.Point
import locus.api.objects.geoData.Track
import weltatra.android.locus.R

/**
 * Handler for various actions.
 */
class PointActionHandler(

    /**
     * Internal point reference.
     */
    private val point: Point,

    /**
     * Type of action .
     */
    private val type: Int

    ) : (Any) -> Any {

    /**
     * The argument is cast with as, so passing the wrong kind of object throws ClassCastException;
     * any code outside 0 to 10 removes the point.
     */
    override fun invoke(p1: Any): Any {
        return when (type) {

            /**
             * Fill all parameters for routing request.
             */
            0 -> {
                val r = p1 as RouteRequest
                // The route runs from the current location, added as the first place, to the
                // point's coordinates under its name.
                r.addPlace(LocationSourceOptions.myLocationOption.id,
                        "", LocationTracker.getValidLocation(3, false), false)
                r.addPlace(LocationSourceOptions.coordinatesOption.id, point.name,
                        point.location, false)
                Unit
            }

            /**
             * Handle single click on attachment.
             */
            1 -> {
                val attachment = p1 as Attachment
                // Only a POI use event of the image-click kind is recorded for the point.
                AppHelpers.collectPoiUseEvent(point, DcEventPoiUseEvent.IMAGE_CLICK)
                Unit
            }

            /**
             * Show point on map.
             */
            2 -> {
                val c = p1 as MapContent
                // Without a valid location nothing is drawn and the camera does not move.
                if (LocationUtils.isValidLocation(point.location)) {
                    PointUtils.copyPoint(point, null).apply {
                        // The id -2 is set on the object copyPoint returns, which is what the
                        // layer draws; point itself keeps its id.
                        id = -2L
                    }.also {
                        val folderId = ContentHolder2.get().findFolderId(point.id)
                        // The icon comes from the point's folder when that folder exists and has
                        // one, else from the icon selection preference.
                        val folderIcon = AppUtils.repo.getFolder(folderId)?.icon
                                ?: PrefsExpert.getIconSelectionPref().text
                        val item = PointLayer(folderIcon)
                        item.labelModeOverride = ResourceUtils.getIntRes(R.integer.VALUE_LABEL_SHOW_NEVER)


                        // check if geocaching datum exists
                        if (PointUtils.hasGeocachingParent(it)) {
                            // The value of it.e("default") is drawn as a second point before the
                            // waypoint, and textThreshold 0 is set only in this case.
                            item.addPoint(it.e("default") as Point)
                            item.textThreshold = 0
                        }


                        // add waypoint itself
                        item.addPoint(it)
                        // Bounds are recomputed after the last addPoint, so the camera move below
                        // covers every point added.
                        item.finish()

                        // check if it's recorded track
                        if (PointUtils.isRecordedTrack(point) || PointUtils.isRouteTrack(point)) {
                            // For recorded or route tracks point.e("default") must be a Track or
                            // the cast throws; the track is added under its own key next to the
                            // points.
                            val track = point.e("default") as Track
                            val trackItem = TrackItem(track, false)
                            c.itemManager.addItem("ITEM_TRACK", trackItem, trackItem.priority)
                        }
                        c.itemManager.addItem("ITEM", item, item.drawOrder)
                        c.activeLayer?.apply {
                            setOverlayColor(75, null, overlayRenderer.state)
                        }


                        // and move to this
                        val geom = GeometryUtils.toGeometry2(item.bounds)
                        val bufferGeom = GeometryUtils.bufferByPercent(geom, 125.0)
                        c.cameraController.moveToBounds(bufferGeom)
                        c.repaintView()
                    }
                }
                Unit
            }

            /**
             * Set up button for geocache hint.
             */
            3 -> {
                val button = p1 as ButtonsBarButton
                button.title = StringResolver.getString(button, R.string.hint)
                // A click runs a new handler with code 4 for the same point; the button is enabled
                // only when GeocachingUtils.hasHint is true.
                button.onClick = PointActionHandler(point, 4)
                button.enabled = GeocachingUtils.hasHint(point)
                Unit
            }

            /**
             * Show geocache hint.
             */
            4 -> {
                val view = p1 as View
                Analytics.logEvent("item_name", "gc|hint", "map_point_bottom")
                // H0 must be non-null here; the !! throws NullPointerException otherwise.
                val data = point.H0!!
                val hint = data.O0
                Dialogs.showText(AppContextHolder.currentActivity, hint)
                Unit
            }

            /**
             * Create standard arrow overlay.
             */
            5 -> {
                // Codes 5 and 7 both fill a RouteArrowItem in center action mode; this one colours
                // the bitmap with the theme's preview colour and leaves arrow colour and label as
                // they were.
                val item = p1 as RouteArrowItem
                item.apply {
                    this.point = this@PointActionHandler.point
                    bitmap = GeoDataUtils.getPreviewBitmap(
                            this@PointActionHandler.point, ThemeColors.previewColor)
                    mode = TapActionMode.CENTER_ACTION
                }
                Unit
            }

            /**
             * Create geometry overlay.
             */
            6 -> {
                val gmi = p1 as GeometryOverlayItem

                // The colour is point.f?.e?.b when each step is non-null, else the theme's default
                // line colour; the base colour is that colour with alpha 100.
                val color = point.f?.e?.b ?: ThemeColors.getDefaultLineColor()
                gmi.apply {
                    paletteIndex = color
                    baseColor = ColorUtils.withAlpha(color, 100)
                }
                Unit
            }

            /**
             * Create arrow overlay with fixed color.
             */
            7 -> {
                val item = p1 as RouteArrowItem
                item.apply {
                    this.point = this@PointActionHandler.point
                    bitmap = GeoDataUtils.getPreviewBitmap(this@PointActionHandler.point, 0)
                    // The arrow colour is a fixed literal instead of the point's colour, and the
                    // label is shown.
                    arrowColor = ColorConverter.toArgb(ColorConverter.fromArgb(0xFF0082E6))
                    showLabel = true
                    mode = TapActionMode.CENTER_ACTION
                }
                Unit
            }

            /**
             * Start navigation to point.
             */
            8 -> {
                val p = p1 as ListItemParams

                // fallbackActivity must be set, or the !! throws before any task is built.
                val activity = AppContextHolder.fallbackActivity!!
                val name = point.name
                val loc = point.location

                // The task JSON has the form {"navigate_to": {"name", "lon", "lat"}}, with name
                // left out when the point has none.
                val tasks = JsonMap().apply {
                    put("navigate_to", JsonMap().apply {
                        name?.let {
                            put("name", it)
                        }
                        put("lon", loc.longitude)
                        put("lat", loc.latitude)
                    })
                }
                LocusTaskHandler.handleTasksWithFlags(activity, tasks, 4)
                true
            }

            /**
             * Stop guidance if this point is its current target.
             */
            9 -> {
                val p = p1 as ListItemParams

                // name holds the point id; guidance stops only when it is point guidance whose
                // target has this id, and the map is repainted after stopping.
                val name = point.id

                val loc = LocusUtils.getCache().guidance
                // check previous live-guidance target
                if (loc is PointGuidance && loc.target.id == name) {
                    LocusUtils.getCache().stopGuidance(StopReason.BASIC)
                    LocusUtils.getMapState().repaintView()
                }
                true
            }

            10 -> {
                val p = p1 as ListItemParams
                // Unlike code 8, navigation here starts through NavigationUtils.navigateToPoint
                // rather than through a task.
                NavigationUtils.navigateToPoint(point, null, false)
                true
            }

            else -> {
                val p = p1 as ListItemParams
                // Every code not matched above ends here and removes the point with notification.
                WaypointActions.INSTANCE.removePointAndNotify(point, true)
                true
            }
        }
    }

}

/** Drawing priority of the map item among the items of the map ([MapItem.priority]). */
private val MapItem.drawOrder: Int
    get() = priority

/** Geographic bounds of the map item's content ([MapItem.boundingBox]); null before they are known. */
private val MapItem.bounds: GeoRect?
    get() = boundingBox

/** Colour of the route arrow in ARGB ([RouteArrowItem.color]). */
private var RouteArrowItem.arrowColor: Int
    get() = color
    set(value) {
        color = value
    }

/**
 * Icon name of the default point icon, as the points without a folder icon get it
 * ([PrefIconSelection.resolveIcon]).
 */
private val com.dradenia.locus.settings.values.PrefIconSelection.text: String
    get() = resolveIcon()

/** Folder of the stored point [pointId] ([WaypointTable.getItemFolderId]). */
private fun app.db2.WaypointTable.findFolderId(pointId: Long): Long = getItemFolderId(pointId)

/** The guide currently running ([app.guide.GuidanceManager.currentGuide]); null with none. */
private val app.guide.GuidanceManager.guidance: app.location.guidance.LocationTracker?
    get() = currentGuide

/**
 * Recomputes the layer's bounds from all points added so far ([MapItem.updateBounds]), so they
 * are read complete after the last point.
 */
private fun PointLayer.finish() = updateBounds()
