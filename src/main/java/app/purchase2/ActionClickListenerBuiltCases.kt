package app.purchase2

import android.os.Bundle
import android.view.View
import app.activity3.PointActions
import app.bottombar.LeftButtonsPanel
import app.compass.calibration.DeviceUtils
import app.compose.lambda.WmsSettingsFragment
import app.compose.lambda.WmtsSettingsFragment
import app.dataexport.DataExportTypeDialog
import app.geo2.TrackActionHandler
import app.guide.GuideMenu
import app.locus.util2.LocusUtils
import app.location.guidance.PointGuidance
import app.location.guidance.TrackNavigator
import app.maps.wmts.WmtsProvider
import app.maputil.MapUtils
import app.maputil.addTrackMenuItems
import app.popup.PopupMenuHelper
import app.progress.ProgressDialogFragment
import app.track4.TrackUtils2
import app.util7.AppUtils
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import weltatra.android.locus.R
import wms.FeatureInfoTask
import wms.TableParser
import wms.WmsProvider
import app.geocaching2.GeocachingUtils
import com.dradenia.locus.basic.features.dataExport.DataExportActivity
import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity

/**
 * The actions of ActionClickListener that the build holds: 1 (ElmeVio's track point tools,
 * EditButtonBinder) and 3 (DataExportActivity's export type dialog). Every first-commit action
 * stays in ActionClickListener.kt, whose class (ActionClickListenerUnbuiltCases) is kept out of
 * the build; the lines here are its lines, with the Java method GeocachingUtils.showFragment
 * called by position (Kotlin takes no named arguments for Java methods).
 *
 * 12 is the left panel's buttons (LeftButtonsPanel): the current guide, the WMS layers, the WMS
 * feature info and the WMTS layers. Its first-commit names stand in this program as: the guidance
 * (getGuidance) is LocusUtils.getCache(), the GuidanceManager, whose currentGuide is the running
 * guide and whose getTrackNavigator() the running track guide; a point guide's point is its
 * target; the navigation (getNavigation) is LocusUtils.getDataStore(), TrackActions, which opens
 * the point; addGuideMenuItems is GuideMenu.addGuideItems (the track menu's guide entries) and
 * MapUtils.addTrackMenuItems adds the track menu's navigation entry; the WMS provider is
 * DeviceUtils.getInstance().activeMap and the WMTS one AppUtils.getSharedInstance().activeMap
 * (as LeftButtonsPanel reads them), whose id is their serviceId; the panel's buttons are its
 * currentGuideButton, wmsLayersButton, wmsFeatureInfoButton and wmtsLayersButton.
 *
 * Actions whose sites exist but whose bodies need names that stand nowhere throw until they are
 * written: 2 (QuickSettingsFragment's switch list: its display, map screen, aux graphics, GPS,
 * guidance and misc preferences) and 4 (ConfirmPurchaseFragment: its `act` and `preParams`).
 */
class ActionClickListener(
    private val mObject: Any,
    private val mAction: Int
) : View.OnClickListener {

    /**
     * mAction picks the behaviour, and mObject must be of the type that branch casts to, or a
     * ClassCastException is thrown.
     */
    override fun onClick(v: View?) {
        when (mAction) {
            1 -> {
                val activity = mObject as ElmeVioActivity
                activity.showTrackPointTools()
            }

            3 -> GeocachingUtils.showFragment(
                (mObject as DataExportActivity),
                DataExportTypeDialog(),
                "DIALOG_TAG_CHOOSE_TYPE"
            )

            12 -> {
                val x: LeftButtonsPanel = mObject as LeftButtonsPanel
                // This branch needs the clicked view to decide which button was pressed; a null
                // view throws.
                val view = v!!
                if (view == x.currentGuideButton) {
                    // check if we have anything that could be shown
                    val t = LocusUtils.getCache().currentGuide
                    if (t != null) {
                        // location of the button
                        val locationIcon = IntArray(2)
                        view.getLocationOnScreen(locationIcon)

                        // Point guidance opens the point directly; track guidance shows a popup
                        // menu anchored to the button.
                        if (t is PointGuidance) {
                            LocusUtils.getDataStore().openPointDefault(x.activity, t.target)
                            return
                        } else if (t is TrackNavigator) {
                            val track = t.track

                            val gMenu = PopupMenuHelper(x.activity, view, 0, 0).apply {
                                // .. track details
                                addItem(
                                    1355L,
                                    R.string.info,
                                    R.drawable.ic_info,
                                    TrackActionHandler(x.activity, track, 0)
                                )
                                // .. goto next waypoint
                                val nextPointParam = TrackUtils2.getNextWaypoint(track)
                                // The "next waypoint" item appears only when the track has a
                                // following waypoint.
                                if (nextPointParam != null) {
                                    addItem(1349L,
                                        nextPointParam.b, R.drawable.ic_info, PointActions(x.activity, nextPointParam, 1))
                                }
                                GuideMenu.addGuideItems(track, x.activity, this)
                                val match = track.a
                                val trackGuide = LocusUtils.getCache().getTrackNavigator()
                                // Track menu items are added only if no track guide is running or
                                // it guides a different track id.
                                if (trackGuide == null || !trackGuide.hasTrackId(match)) {
                                    MapUtils.addTrackMenuItems(track, x.activity, this)
                                }
                            }
                            gMenu.show(false)
                            return
                        }
                    }
                }

                // check provider is as WMS
                val p: WmsProvider? = DeviceUtils.getInstance().activeMap as WmsProvider?
                if (p != null) {
                    // start WMS settings provider
                    if (view == x.wmsLayersButton) {
                        // The provider id tells the settings panel which WMS provider to edit.
                        // Returning stops the WMTS check and the warning below.
                        val b = Bundle()
                        b.putString("KEY_S_MAP_PROVIDER_ID", p.serviceId)
                        x.activity.showSidePanel(
                            WmsSettingsFragment::class.java, b, x.activity.isDrawerOpen()
                        )
                        return
                    }

                    // get feature info
                    if (view == x.wmsFeatureInfoButton) {
                        // Feature info is requested for the map centre, not for a tapped point.
                        val location = LocusUtils.getMapState().cameraState.getLocation()
                        val lat = location.E0
                        val lon = location.Z
                        GeocachingUtils.showFragment(
                            x.activity,
                            ProgressDialogFragment().apply {
                                setProgressSource(FeatureInfoTask(
                                    TableParser(p), lat, lon, x.activity))
                            },
                            "DIALOG_WMS_FEATURE_INFO"
                        )
                        return
                    }
                }

                // check provider is as WMTS
                val pWmts: WmtsProvider? = AppUtils.getSharedInstance().activeMap as WmtsProvider?
                if (pWmts != null) {
                    // start WMTS settings provider
                    if (view == x.wmtsLayersButton) {
                        val b = Bundle()
                        b.putString("KEY_S_MAP_PROVIDER_ID", pWmts.serviceId)
                        x.activity.showSidePanel(
                            WmtsSettingsFragment::class.java, b, x.activity.isDrawerOpen()
                        )
                        return
                    }
                }

                val category = LogCategory.CORE
                // The warning is written only when the UI category's minimum level is at most 5.
                if (category.minPriority.value <= 5) {
                    (Logger.instance ?: LoggerDefault)
                        .warn(Logger.buildTag(category, null), "initializeImpl(), click not handled", null)
                }
            }

            else -> throw IllegalStateException("case $mAction not written")
        }
    }
}
