/*
 * Handles view clicks by switching on an integer action code and treating the stored object as the
 * type that code expects, then running one UI action for it. The actions include opening a custom
 * tab, building and showing a quick-settings edit list, starting a purchase once, opening dialogs
 * and side panels, removing a worker, handling the guidance and map-layer buttons, and stopping
 * ZenvaRioService. Any code outside 0 to 13 treats the object as a TrackRecordButton. The object's
 * runtime type must match the code, because each branch casts it without a check.
 */
package app.purchase2

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.ads.AppHelpers
import app.compass.calibration.DeviceUtils
import app.context.AppContextHolder
import app.context.BrowserRegistry
import app.context.ResourceUtils
import app.dataexport.DataExportTypeDialog
import app.values.Pair2
import app.geocaching2.GeocachingUtils
import app.delegate.MultiDelegate
import app.events3.ItemWrapper
import app.listing.ListItemParams
import app.listing.ListBuilder
import app.mapmanager.MapManagerSearchFragment
import app.mapmanager.MapManagerViewBasicFragment
import addmaps.AddMapsFragment
import app.maputil.MapUtils
import app.navigation2.NavigationMenuFragment
import app.bottombar.ZenvaRioPanel
import app.bottombar.TrackRecordButton
import app.bottombar.LeftButtonsPanel
import app.bottombar.NavigationPanel
import app.bottombar.LiveTrackingChatPanel
import app.bottombar.MiscButton
import app.actions7.ActionRegistry2
import app.geo2.TrackActionHandler
import app.dialog.DialogBuilder
import app.popup.PopupMenuHelper
import app.premium.ConfirmPurchaseFragment
import app.track4.TrackUtils2
import app.quicksettings.QuickSettingsFragment
import app.compose.lambda.WmsSettingsFragment
import app.compose.lambda.WmtsSettingsFragment
import wms.WmsProvider
import wms.FeatureInfoTask
import wms.TableParser
import app.maps.wmts.WmtsProvider
import app.locus.util2.LocusUtils
import app.progress.ProgressDialogFragment
import app.activity3.PointActions
import app.location.guidance.PointGuidance
import app.location.guidance.TrackNavigator
import app.ui4.ViewUtils
import routeplanner.RoutePlannerLauncher
import app.util.ToastHelper
import app.screens.ScreenType
import app.worker.WorkerManager
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import com.dradenia.locus.basic.features.dataExport.DataExportActivity
import com.dradenia.locus.basic.features.zenvaRio.ZenvaRioService
import com.dradenia.locus.basic.features.elmeVio.ElmeVioActivity
import com.dradenia.locus.features.mapManager.MapManagerActivity
import com.dradenia.locus.features.store.gui.StoreActivity
import com.dradenia.locus.settings.PrefsExpertHolder
import weltatra.android.locus.R

/**
 * Class for listening click on view. Action click
 * store ID + custom object.
 */
class ActionClickListenerUnbuiltCases(
    private val mObject: Any,
    private val mAction: Int
) : View.OnClickListener {

    /**
     * The clicked view can be null; only code 12 asserts that it is non-null, and the other
     * branches pass it on or ignore it.
     */
    override fun onClick(v: View?) {
        when (mAction) {
            // Code 0: the object is a nullable string, and it is opened in a custom tab over the
            // current activity.
            0 -> {
                BrowserRegistry.helper.openCustomTab(AppContextHolder.currentActivity, mObject as String?)
            }

            1 -> {
                val activity = mObject as ElmeVioActivity
                activity.showTrackPointTools()
            }

            // Code 2: builds one flat list in which each section opens with a text header, built
            // from one or two string resources joined by " > ", followed by the host's switch
            // rows. The order of the adds is the order shown in the dialog.
            2 -> {
                val host = mObject as QuickSettingsFragment

                // prepare list to hold available data to show
                val composite: MutableList<ListItemParams> = ArrayList()

                // -------------------------------------------------

                // add menu for controlling of display
                composite.add(
                    DeviceUtils.textMessage(
                        ResourceUtils.getStringRes(R.string.pref_controlling) + " > " + ResourceUtils
                            .getStringRes(R.string.pref_display)
                    )
                )
                host.addNewSwitch2(composite, host.displayPrefFirst)
                host.addNewSwitch2(composite, host.displayPrefSecond)

                // -------------------------------------------------

                composite.add(
                    DeviceUtils.textMessage(
                        ResourceUtils.getStringRes(R.string.pref_controlling) + " > " + ResourceUtils
                            .getStringRes(R.string.map_screen)
                    )
                )
                host.addNewSwitch2(composite, host.mapScreenPrefFirst)
                host.addNewSwitch2(composite, host.mapScreenPrefSecond)
                host.addNewSwitch2(composite, host.mapScreenPrefThird)
                host.addNewSwitch2(composite, host.mapScreenPrefFourth)
                host.addNewSwitch2(composite, host.mapScreenPrefFifth)

                // -------------------------------------------------

                composite.add(
                    DeviceUtils.textMessage(
                        ResourceUtils.getStringRes(R.string.maps) + " > " + ResourceUtils
                            .getStringRes(R.string.pref_map_menu_online_maps)
                    )
                )
                host.addNewSwitch2(composite, host.onlineMapsPref)

                // -------------------------------------------------

                composite.add(
                    DeviceUtils.textMessage(
                        ResourceUtils.getStringRes(R.string.maps) + " > " + ResourceUtils
                            .getStringRes(R.string.pref_auxiliary_graphics)
                    )
                )
                host.addNewSwitch2(composite, host.auxGraphicsPrefFirst)
                host.addNewSwitch2(composite, host.auxGraphicsPrefSecond)
                host.addNewSwitch2(composite, host.auxGraphicsPrefThird)
                host.addNewSwitch2(composite, host.auxGraphicsPrefFourth)
                host.addNewSwitch2(composite, host.auxGraphicsPrefFifth)
                host.addNewSwitch2(composite, host.auxGraphicsPrefSixth)
                host.addNewSwitch2(composite, host.auxGraphicsPrefSeventh)

                // -------------------------------------------------

                composite.add(
                    DeviceUtils.textMessage(
                        ResourceUtils.getStringRes(R.string.maps) + " > " + ResourceUtils
                            .getStringRes(R.string.pref_advanced_settings)
                    )
                )
                host.addNewSwitch2(composite, host.mapsAdvancedPrefFirst)
                host.addNewSwitch2(composite, host.mapsAdvancedPrefSecond)
                host.addNewSwitch2(composite, host.mapsAdvancedPrefThird)

                // -------------------------------------------------

                composite.add(
                    DeviceUtils.textMessage(ResourceUtils.getStringRes(R.string.pref_points_tracks))
                )
                host.addNewSwitch2(composite, host.pointsTracksPrefFirst)
                host.addNewSwitch2(composite, host.pointsTracksPrefSecond)

                // -------------------------------------------------

                composite.add(DeviceUtils.textMessage(ResourceUtils.getStringRes(R.string.navigation)))
                host.addNewSwitch2(composite, host.navigationPref)

                // -------------------------------------------------

                composite.add(DeviceUtils.textMessage(ResourceUtils.getStringRes(R.string.guidance)))
                host.addNewSwitch2(composite, host.guidancePrefFirst)
                host.addNewSwitch2(composite, host.guidancePrefSecond)
                host.addNewSwitch2(composite, host.guidancePrefThird)

                // -------------------------------------------------

                composite.add(DeviceUtils.textMessage(R.string.pref_gps_sensors))
                host.addNewSwitch2(composite, host.gpsSensorsPrefFirst)
                host.addNewSwitch2(composite, host.gpsSensorsPrefSecond)

                // only when enabled in settings
                if (PrefsExpertHolder.prefExpert.get()) {
                    host.addNewSwitch2(composite, host.gpsSensorsPrefExpert)
                }

                // -------------------------------------------------

                composite.add(DeviceUtils.textMessage(ResourceUtils.getStringRes(R.string.pref_misc)))
                host.addNewSwitch2(composite, host.miscPref)

                // -------------------------------------------------

                // initialize list
                val b = ListBuilder<ListItemParams>(host.host!!)
                b.configure2(composite, 1, true)
                // Check changes in the list go to a MultiDelegate built from the host and the code
                // 23.
                b.checkListener = MultiDelegate(host, 23)
                b.useListIconDivider()

                // create view
                val pair = b.createShadowRecycler()

                // show in dialog
                val dlgBuilder = DialogBuilder(host.host!!, true).apply {
                    setTitle(R.string.edit, R.drawable.ic_edit)
                    contentView = pair.first as View
                    fullHeight = true
                }
                DialogBuilder.showDefault(dlgBuilder)
                return
            }

            // Code 3: shows the export-type chooser over the DataExportActivity.
            3 -> GeocachingUtils.showFragment(
                activity = (mObject as DataExportActivity),
                fragment = DataExportTypeDialog(),
                tag = "DIALOG_TAG_CHOOSE_TYPE"
            )

            // Code 4: isReady guards the purchase, so it starts only on the first click. The flag
            // is set after startPurchase returns, so a later click only closes the dialog.
            4 -> {
                val pFragment = mObject as ConfirmPurchaseFragment

                // call purchase
                if (!pFragment.isReady) {
                    val ppFragment = pFragment.act

                    val vm  = ppFragment.getViewModel()
                    val it = pFragment.preParams
                    vm.startPurchase(it)

                    // mark as ready -> successfully started purchase flow
                    pFragment.isReady = true
                }

                // close dialog
                pFragment.dismiss()
            }

            // Code 5: opens the add-maps menu over the MapManagerActivity.
            5 -> GeocachingUtils.showFragment(
                activity = mObject as MapManagerActivity,
                fragment = AddMapsFragment(),
                tag = "DIALOG_TAG_ADD_MAPS_MENU"
            )

            6 -> (mObject as MapManagerSearchFragment).hideSuggestions(
                false, false
            )

            // Code 7: starts StoreActivity from the fragment's host activity, with action_id set
            // to 0.
            7 -> {
                val fragment: MapManagerViewBasicFragment = mObject as MapManagerViewBasicFragment
                val activity = fragment.getHostActivity()
                val intent = Intent(activity, StoreActivity::class.java)
                intent.putExtra("action_id", 0)
                activity.startActivity(intent)
            }

            // Code 8: runs the registry's default action 10314 on the main screen, using the chat
            // panel's activity.
            8 -> {
                val c: LiveTrackingChatPanel = mObject as LiveTrackingChatPanel
                ActionRegistry2.executeDefault(10314L, c.activity, v, ScreenType.SCREEN_MAIN)
            }

            // Code 9: opens the drawer 104 on the fallback activity, then runs action 10309 with
            // the button's activity.
            9 -> {
                val m: MiscButton = mObject as MiscButton
                val act = AppContextHolder._fallbackActivity
                act.drawer.showDrawer(104)
                ActionRegistry2.executeDefault(10309L, m.activity, v, ScreenType.SCREEN_MAIN)
            }

            // Code 10: shows the navigation menu over the panel's activity.
            10 -> {
                val n: NavigationPanel = mObject as NavigationPanel
                GeocachingUtils.showFragment(
                    activity = n.activity,
                    fragment = NavigationMenuFragment(),
                    tag = "DIALOG_TAG_NAVIGATION_MENU"
                )
            }

            // Code 11: removes the worker held by the wrapper.
            11 -> {
                val i: ItemWrapper = mObject as ItemWrapper
                WorkerManager.removeWorker(i.worker)
            }

            // Code 12: tests the clicked view against the guide button, then the WMS buttons, then
            // the WMTS button. Each matched branch returns early, and anything that falls through
            // ends in the warning log.
            12 -> {
                val x: LeftButtonsPanel = mObject as LeftButtonsPanel
                val view = v!!
                if (view == x.ibCurrentGuide) {
                    // check if we have anything that could be shown
                    val t = LocusUtils.getGuidance().current
                    // With no active guidance, control falls through to the provider checks.
                    if (t != null) {
                        // location of the button
                        val locationIcon = IntArray(2)
                        view.getLocationOnScreen(locationIcon)

                        // Point guidance opens the guided point directly, and track navigation
                        // shows a popup instead.
                        if (t is PointGuidance) {
                            LocusUtils.getNavigation().openPointDefault(x.activity, t.point)
                            return
                        } else if (t is TrackNavigator) {
                            val track = t.track

                            // The popup is anchored to the clicked button with zero offsets.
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
                                // The next-waypoint item is added only when the track has a next
                                // waypoint.
                                if (nextPointParam != null) {
                                    addItem(1349L,
                                        nextPointParam.b, R.drawable.ic_info, PointActions(x.activity, nextPointParam, 1))
                                }
                                AppHelpers.addGuideMenuItems(track, x.activity, this)
                                val match = track.a
                                val trackGuide = LocusUtils.getGuidance().getTrackGuide()
                                // The general track items are added only when no track guide
                                // exists or the guide does not hold this track's id.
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
                val p: WmsProvider? = DeviceUtils.getCurrentProvider().value as WmsProvider?
                if (p != null) {
                    // start WMS settings provider
                    if (view == x.ibWmsLayers) {
                        val b = Bundle()
                        b.putString("KEY_S_MAP_PROVIDER_ID", p.id)
                        x.activity.showSidePanel(
                            WmsSettingsFragment::class.java, b, x.activity.isDrawerOpen()
                        )
                        return
                    }

                    // get feature info
                    if (view == x.ibWmsGetFeatureInfo) {
                        // The camera location's E0 and Z are passed to the feature-info task as
                        // latitude and longitude.
                        val location = LocusUtils.getMapState().cameraState.getLocation()
                        val lat = location.E0
                        val lon = location.Z
                        // The query runs as the progress source of a progress dialog, which is
                        // shown under its own tag.
                        GeocachingUtils.showFragment(
                            activity = x.activity,
                            fragment = ProgressDialogFragment().apply {
                                setProgressSource(FeatureInfoTask(
                                    TableParser(p), lat, lon, x.activity))
                            },
                            tag = "DIALOG_WMS_FEATURE_INFO"
                        )
                        return
                    }
                }

                // check provider is as WMTS
                val pWmts: WmtsProvider? = ToastHelper.getSharedInstance().value as WmtsProvider?
                if (pWmts != null) {
                    // start WMTS settings provider
                    if (view == x.ibWmtsLayers) {
                        val b = Bundle()
                        b.putString("KEY_S_MAP_PROVIDER_ID", pWmts.id)
                        x.activity.showSidePanel(
                            WmtsSettingsFragment::class.java, b, x.activity.isDrawerOpen()
                        )
                        return
                    }
                }

                val category = LogCategory.UI
                // The warning is written only when the UI category's minimum level is at most 5.
                // It uses the logger that is set, or the default one when none is.
                if (category.config.minLevel <= 5) {
                    (Logger.logger ?: LoggerDefault)
                        .logW(Logger.getTag(category, null), "initializeImpl(), click not handled", null)
                }
            }

            // Code 13: does nothing unless ZenvaRioService is running. When it is, the launcher
            // gets a stop intent that asks for the end sound and runs on the main thread 250 ms
            // later.
            13 -> {
                val p: ZenvaRioPanel = mObject as ZenvaRioPanel
                if (ZenvaRioService.isRunning) {
                    // send stop intent
                    val stopIntent: Intent = Intent(p.activity, ZenvaRioService::class.java).also {
                        it.putExtra("EXTRA_END_SOUND_PLAY", true)
                    }
                    val tuTask = RoutePlannerLauncher(
                        p.activity,
                        stopIntent,
                        true,
                        false,
                        Pair2("ZenvaRioService", "stop"),
                        1)
                    ViewUtils.runOnMainThreadDelayed(250, tuTask)
                }
            }

            else -> {
                // Every code not handled above expects a TrackRecordButton and runs action 10008
                // with its activity.
                val m: TrackRecordButton = mObject as TrackRecordButton
                ActionRegistry2.executeDefault(10008L, m.activity, v, ScreenType.SCREEN_MAIN)
            }
        }
    }
}
