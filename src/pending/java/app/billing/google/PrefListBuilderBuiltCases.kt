package app.billing.google

import app.listing.ListItemParams
import app.prefs.AppPrefs
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.SettingsPage
import weltatra.android.locus.R

/**
 * The pages of the merged preference-list lambda that the program builds:
 * - 10: the map's "hide" popup item (ActionRunner); 11 and 12: hide all / show all of My Library
 *   (MenuActionHandler);
 * - 13 (controlling), 14 (language and units), 15 (backup and file system), 24 (misc) and 29 (expert):
 *   SettingsCategories; 21, 22 and 23: the pages of 13; 16 to 19: the pages of the maps category
 *   (SettingsListBuilder 0; 18, 19 and 22 since pass s33b); 25 and 26: the guidance category's appearance and advanced pages
 *   (SettingsListBuilder 4); 27 and 28: the navigation category's (SettingsListBuilder 3).
 * The first-commit class with every page is PrefListBuilderUnbuiltCases (PrefListBuilder.kt), out of
 * the build. Pages 13 to 28 append entries to a caller-supplied list and return Unit.
 */
class PrefListBuilder(val page: Int) : (Any?) -> Any {
    override fun invoke(p1: Any?): Any {
        when (this.page) {
            10 -> {
                p1 as ListItemParams
                AppPrefs.dashboardSelection.disable()
                // Returns true once the dashboard selection has been activated.
                return true
            }
            11 -> {
                p1 as ListItemParams
                // Sets the quick switch to false and returns whatever setValueWithDefaults
                // reports. Page 12 is the same with true.
                return Prefs.mapItemsMyLibraryVisible.setValueWithDefaults(false)
            }
            12 -> {
                p1 as ListItemParams
                return Prefs.mapItemsMyLibraryVisible.setValueWithDefaults(true)
            }
            13 -> {
                val list = p1 as MutableList<Any>
                // Page ids 11, 12 and 13 open builder pages 21, 22 and 23. Each id must stay
                // paired with its page when either one changes.
                list.add(SettingsPage(11L, R.string.pref_display, 0, PrefListBuilder(21), 0))
                list.add(
                    SettingsPage(
                        12L, R.string.pref_map_screen, 0,
                        PrefListBuilder(22), 0
                    )
                )
                list.add(
                    SettingsPage(
                        13L, R.string.pref_panels_buttons, 0,
                        PrefListBuilder(23), 0
                    )
                )
                return Unit
            }
            16 -> {
                val list = p1 as MutableList<Any>
                // Page 16 always adds exactly these two entries.
                list.add(Prefs.mapCacheToDatabase)
                list.add(Prefs.mapOfflineMode)
                return Unit
            }
            17 -> {
                val list = p1 as MutableList<Any>
                // Raster and vector groups each start with their string resource id.
                list.add(R.string.raster_maps)
                list.add(Prefs.mapAutoLoad)
                list.add(R.string.vector_maps)
                list.add(Prefs.mapVectorAutoLoad)
                list.add(Prefs.vectorThemeHolder.value)
                list.add(Prefs.mapVectorTextSize)
                return Unit
            }
            // The first commit's Prefs.mapDisplaySwitch is the dynamic elevation switch of the map
            // (settingsHolder2: SettingsPrefFactory(2), PrefMapShowDynamicElevation), the one map
            // display pref that no other page lists.
            18 -> {
                val list = p1 as MutableList<Any>
                list.add(Prefs.mapShowScale)
                list.add(Prefs.mapShowTimeRings)
                list.add(Prefs.mapShowDistanceRings)
                list.add(Prefs.settingsHolder2.value)
                list.add(Prefs.mapLineToGps)
                list.add(Prefs.mapCourseBearingLine)
                list.add(Prefs.mapHeadingLine)
                list.add(Prefs.mapShowView)
                list.add(Prefs.mapShowMagnifier)
                list.add(Prefs.mapItemsTextScale)
                return Unit
            }
            // The first commit's Prefs.worldMapChooser is the lazy that PrefFactory(26) fills with
            // PrefMapWorldMapChooser; Prefs holds it as mapItemsIconsScaleHolder.
            19 -> {
                val list = p1 as MutableList<Any>
                // Page 19 always adds these five entries in this order.
                list.add(Prefs.mapItemsIconsScaleHolder.value)
                list.add(Prefs.mapRasterScaleByDpi)
                list.add(Prefs.mapResolution)
                list.add(Prefs.mapShading)
                list.add(Prefs.mapColorMode)
                return Unit
            }
            // The first commit's Prefs.mapControlSwitch is the lazy that PrefFactory(24) fills with the
            // manual map rotation switch (KEY_B_MAP_CONTROL_MANUAL_MAP_ROTATION); Prefs holds it as
            // mapControlStyleHolder (MapScaleGestureListener reads it as that PrefBoolean).
            22 -> {
                val list = p1 as MutableList<Any>
                list.add(Prefs.mapControlStyle)
                list.add(AppPrefs.navigationSwitchGc.value)
                list.add(Prefs.mapControlStyleHolder.value)
                list.add(Prefs.mapLongClick)
                list.add(Prefs.mapShiftCenter)
                list.add(Prefs.mapHoldCenterMethod)
                list.add(Prefs.mapTwoFingerMeasurement)
                list.add(Prefs.mapCursorIconPack)
                list.add(Prefs.getAutoZoom())
                return Unit
            }
            23 -> {
                val list = p1 as MutableList<Any>
                // Page 23 has three groups, each starting with its string resource id.
                list.add(R.string.main_menu)
                list.add(AppPrefs.autoRemoveUnwantedPoints.value)
                list.add(R.string.pref_map_components)
                list.add(AppPrefs.drawerOnRight())
                list.add(Prefs.getFunctionsPanel())
                list.add(R.string.pref_map_components_visibility)
                list.add(AppPrefs.searchDataSource)
                list.add(AppPrefs.navigationFeatureMode)
                list.add(AppPrefs.activityHideMode.value)
                list.add(AppPrefs.offroadNavigationMode.value)
                list.add(AppPrefs.newCachesNotifyMode.value)
                list.add(AppPrefs.nearbySearchSource)
                list.add(AppPrefs.zoomButtonsSize.value)
                list.add(AppPrefs.webSearchInMenu.value)
                list.add(AppPrefs.mainMenuSearchMode.value)
                list.add(AppPrefs.autoHideRulesMode.value)
                list.add(Prefs.settingsHolder0.value)
                list.add(Prefs.settingsHolder1.value)
                return Unit
            }
            25 -> {
                val list = p1 as MutableList<Any>
                list.add(Prefs.guidanceColor)
                list.add(Prefs.guidanceLineSize)
                list.add(Prefs.guidanceDrawAboveLine)
                list.add(Prefs.guidanceDrawBelowLine)
                list.add(Prefs.guidanceTextSize)
                return Unit
            }
            26 -> {
                val list = p1 as MutableList<Any>
                list.add(Prefs.guidanceRouteStrict)
                list.add(Prefs.guidanceNumOfAlerts)
                return Unit
            }
            27 -> {
                val list = p1 as MutableList<Any>
                list.add(Prefs.getNavigationLineStyle())
                list.add(Prefs.mapNavigationIconPack)
                list.add(AppPrefs.autoHideDebugInfo.value)
                list.add(AppPrefs.reconnectInterval.value)
                list.add(AppPrefs.fixedLogoMode.value)
                return Unit
            }
            28 -> {
                val list = p1 as MutableList<Any>
                list.add(Prefs.navigationRouteStrict)
                list.add(Prefs.navigationInvalidDistance)
                list.add(Prefs.navigationSnapToTrack)
                list.add(Prefs.navigationNumOfCommands)
                list.add(Prefs.navigationNotifySecondCommand)
                list.add(Prefs.settingsHolder12.value)
                list.add(Prefs.settingsHolder14.value)
                return Unit
            }
            // 14, 15, 21, 24 and the expert page (29) list names that stand nowhere yet
            // (CoordinatePrefs, Prefs.firstActionClick, AppPrefs.displaySwitch, Prefs.miscChoice, the
            // PrefsExpert switches; see PrefListBuilderUnbuiltCases).
            else -> throw IllegalStateException("case ${this.page} not written")
        }
    }
}
