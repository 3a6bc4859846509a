package app.billing.google

import app.context.ResourceUtils
import app.listing.ListItemParams
import app.locus.background.StringPrefs
import app.prefs.MapPrefHolder
import app.remoteconfig.RemoteConfigKeys
import app.store.items.ItemRegistry
import app.locus.background.BoolPrefs
import app.prefs.AppPrefs
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.PrefsExpert
import com.dradenia.locus.settings.SettingsPage
import weltatra.android.locus.R

/**
 * The pages of the merged preference-list lambda that the program builds:
 * - 10: the map's "hide" popup item (ActionRunner); 11 and 12: hide all / show all of My Library
 *   (MenuActionHandler);
 * - 13 (controlling), 14 (language and units), 15 (backup and file system), 24 (misc) and 29 (expert):
 *   SettingsCategories; 21, 22 and 23: the pages of 13; 16 to 19: the pages of the maps category
 *   (ClickAction 0); 25 and 26: the guidance category's appearance and advanced pages
 *   (ClickAction 4); 27 and 28: the navigation category's (ClickAction 3); 20: a track recording
 *   profile's page (ClickAction 2).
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
            // Language and units. The first commit's Prefs.languageClick is the lazy that PrefFactory(22)
            // fills with PrefLanguageOnClick; Prefs holds it as mapAutoLoadHolder. Left out:
            // app.units.CoordinatePrefs.getCoordinateItem(), which stands nowhere (no class, no key).
            14 -> {
                val list = p1 as MutableList<Any>
                // Int string resource ids are mixed in with preference objects. The order of the
                // add calls alone decides where each one sits among the entries.
                list.add(R.string.language)
                list.add(Prefs.mapAutoLoadHolder.value)
                list.add(Prefs.clickTtsSettings)
                list.add(R.string.coordinates)
                list.add(app.coordprefs.CoordPrefs.coordinateFormat())
                list.add(R.string.pref_units)
                list.add(Prefs.unitsDistance)
                list.add(Prefs.unitsArea)
                list.add(Prefs.unitsAltitude)
                list.add(Prefs.unitsSpeed)
                list.add(Prefs.unitsAngle)
                list.add(Prefs.unitsSlope)
                list.add(Prefs.unitsTemperature)
                list.add(Prefs.unitsEnergy)
                list.add(Prefs.unitsWeight)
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
            // The track recording profile's page (ClickAction 2, id 41): SettingsCategories.CategoryContent
            // draws the profile's details, so the page lists no entries of its own.
            20 -> {
                // Page 20 checks that the argument is a List and adds nothing, so the list comes
                // back unchanged.
                p1 as List<*>
                return Unit
            }
            // Display. Left out: the first commit's first entry, AppPrefs.displaySwitch, listed only
            // while AppSettings.displayFeature is inactive; neither stands (app.config.AppSettings has
            // no such feature) and no key shows which switch it is.
            21 -> {
                val list = p1 as MutableList<Any>
                list.add(AppPrefs.hideUnknownGeocaches3.value)
                // Entries from orientation lock onward are added no matter which display feature
                // state applies.
                list.add(Prefs.orientationLock)
                list.add(Prefs.screenOnOff)
                list.add(Prefs.alwaysScreenOn)
                list.add(BoolPrefs.getBoolPref())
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
            // Misc. Left out: the first commit's Prefs.miscChoice.value; two misc prefs of Prefs fit it
            // and no other page lists either (settingsHolder5, PrefMiscAudioStream KEY_S_MAIN_AUDIO_STREAM;
            // settingsHolder7, PrefMiscSearchEngine KEY_S_ADDRESS_SEARCH_SOURCE).
            24 -> {
                val list = p1 as MutableList<Any>
                list.add(Prefs.runAsService)
                list.add(Prefs.getList())
                list.add(Prefs.getBooleanSetting8())
                list.add(Prefs.miscPeriodicUpdates)
                list.add(Prefs.clickResetPreferences)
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
            // The expert page (SettingsCategories adds it while expert mode is on): the first commit's
            // else branch. Resolved: navigationGuidanceFirstText = the navigation announcement times
            // (KEY_S_NAVIGATION_ANNOUNCEMENTS_TIMES, mapInputPref4), hardwareFirstText = the map
            // movement step of the hardware keys (KEY_S_HARDWARE_MAP_MOVEMENT_STEP, mapSettingsPref5).
            // Left out, as no name or key singles them out: the other PrefsExpert ui/ux, maps, map
            // content, hardware, tools and tweaks switches and texts (uiUxFirstSwitch … tweaksSecondSwitch:
            // 33 names; PrefsExpert's lazies that no page lists are more than the slots of each group),
            // AppPrefs.manualChecklists, UnitPrefs.getUnitsItem(), and the entries that
            // app.platform.AndroidVersion (tweakSupported, translationSupported) gates: that class
            // stands nowhere and nothing shows which Android version it checks.
            29 -> {
                val list = p1 as MutableList<Any>
                list.add(R.string.pref_cat_ui_ux)
                list.add(Prefs.getBooleanSetting22())
                list.add(MapPrefHolder.quickAddPointCloseAfter.value)
                list.add(R.string.maps)
                list.add(PrefsExpert.getBoolPref())
                // The maps colour entry appears only when the basic item is owned.
                if (ItemRegistry.getBasicItem().isOwned())
                    list.add(PrefsExpert.mapSettingsPref2.value)

                list.add(R.string.map_content)
                list.add(PrefsExpert.mapInputPref20.value)
                list.add(PrefsExpert.displayPref13.value)
                list.add(PrefsExpert.displayPref14.value)
                list.add(PrefsExpert.displayPref15.value)
                list.add(PrefsExpert.displayPref10.value)
                list.add(PrefsExpert.displayPref11.value)
                list.add(PrefsExpert.mapInputPref29.value)
                list.add(PrefsExpert.mapSettingsPref0.value)
                list.add(PrefsExpert.mapSettingsPref1.value)
                list.add(PrefsExpert.mapSettingsPref29.value)
                list.add(PrefsExpert.displayPref1.value)
                list.add(PrefsExpert.displayPref8.value)
                list.add(PrefsExpert.displayPref9.value)
                list.add(PrefsExpert.displayPref18.value)
                list.add(PrefsExpert.displayPref19.value)
                list.add(PrefsExpert.displayPref20.value)
                list.add(PrefsExpert.displayPref21.value)
                list.add(PrefsExpert.displayPref2.value)
                list.add(PrefsExpert.displayPref3.value)
                list.add(PrefsExpert.displayPref4.value)
                list.add(PrefsExpert.displayPref5.value)
                list.add(PrefsExpert.displayPref7.value)
                list.add(PrefsExpert.mapSettingsPref15.value)
                list.add(PrefsExpert.mapSettingsPref16.value)
                list.add(MapPrefHolder.trackGeotaggedMedia.value)
                list.add(R.string.pref_cat_map_labels)
                list.add(PrefsExpert.mapSettingsPref8.value)
                list.add(PrefsExpert.mapSettingsPref9.value)
                list.add(PrefsExpert.mapSettingsPref10.value)
                list.add(PrefsExpert.mapSettingsPref11.value)
                list.add(PrefsExpert.mapSettingsPref12.value)
                list.add(PrefsExpert.mapSettingsPref13.value)
                list.add(R.string.pref_cat_points)
                list.add(PrefsExpert.displayPref26.value)
                list.add(MapPrefHolder.quickAddPointTimeDefinition.value)
                list.add(PrefsExpert.getIconSelectionPref())
                list.add(PrefsExpert.generalPref20.value)
                list.add(PrefsExpert.displayPref28.value)
                list.add(MapPrefHolder.dashboardSelection.value)
                list.add(MapPrefHolder.gcAfterLogAction.value)
                list.add(PrefsExpert.displayPref27.value)
                list.add(R.string.pref_cat_tracks)
                list.add(PrefsExpert.mapSettingsPref19.value)
                list.add(PrefsExpert.mapInputPref11.value)
                list.add(PrefsExpert.mapSettingsPref14.value)
                list.add(PrefsExpert.mapInputPref22.value)
                list.add(PrefsExpert.mapSettingsPref3.value)
                list.add(MapPrefHolder.gcQuickButton1.value)
                list.add(R.string.pref_cat_import_export)
                list.add(PrefsExpert.generalPref21.value)
                list.add(MapPrefHolder.optimizeDb.value)
                list.add(PrefsExpert.generalPref22.value)
                // The heading text is resolved to a plain String when the list is built, so a
                // later language change shows up only after the list is rebuilt.
                list.add(
                    ResourceUtils.getStringRes(R.string.navigation) +
                            " / " + ResourceUtils.getStringRes(R.string.guidance)
                )
                list.add(PrefsExpert.mapInputPref3.value)
                list.add(PrefsExpert.mapInputPref4.value)
                list.add(PrefsExpert.mapInputPref1.value)
                list.add(PrefsExpert.mapInputPref2.value)
                list.add(R.string.route_planner)
                list.add(PrefsExpert.generalPref13.value)
                list.add(PrefsExpert.generalPref14.value)
                list.add(R.string.geocaching)
                list.add(MapPrefHolder.showAdvertisement.value)
                list.add(MapPrefHolder.guidancePanel.value)
                list.add(PrefsExpert.generalPref23.value)
                list.add(PrefsExpert.generalPref24.value)
                list.add(PrefsExpert.generalPref26.value)
                list.add(PrefsExpert.generalPref25.value)
                list.add(R.string.pref_cat_hardware_controller)
                list.add(PrefsExpert.mapInputPref15.value)
                list.add(PrefsExpert.mapInputPref16.value)
                list.add(PrefsExpert.mapInputPref6.value)
                list.add(PrefsExpert.mapInputPref7.value)
                list.add(PrefsExpert.mapInputPref8.value)
                list.add(PrefsExpert.mapInputPref9.value)
                list.add(PrefsExpert.mapInputPref10.value)
                list.add(PrefsExpert.mapInputPref13.value)
                list.add(PrefsExpert.mapInputPref14.value)
                list.add(PrefsExpert.mapSettingsPref5.value)
                list.add(R.string.pref_cat_tools)
                list.add(Prefs.gpsAutoOff)
                list.add(MapPrefHolder.gcPreFillDrafts.value)
                list.add(R.string.pref_units)
                list.add(PrefsExpert.highPrecisionUnitsPref.value)
                list.add(R.string.pref_cat_bugfixes)
                list.add(PrefsExpert.mapSettingsPref6.value)
                // This header is never left empty: the translate-app package entry below is always
                // added.
                list.add(R.string.pref_cat_tweaks)
                // The third tweaks switch is listed only while the remote in-app-updates flag is
                // on.
                if (RemoteConfigKeys.inAppUpdatesEnabled.getBoolean()) {
                    list.add(PrefsExpert.mapInputPref12.value)
                }

                list.add(StringPrefs.PREF_TRANSLATE_APP_PACKAGE_NAME)
                // The development header is added inside this check along with its three entries,
                // so the header never appears without them.
                if (ItemRegistry.getPremiumPlusItem().isOwned()) {
                    list.add(R.string.pref_cat_development)
                    list.add(BoolPrefs.secondBoolPref.value)
                    list.add(PrefsExpert.mapInputPref28.value)
                    list.add(PrefsExpert.displayPref17.value)
                }
                return Unit
            }
            // Backup and file system. The first commit's Prefs.firstActionClick and secondActionClick
            // are two of the three click prefs that Prefs holds for this page: settingsHolder20
            // (BackupManagerClickPref, SettingsPrefFactory 20) and settingsHolder23
            // (FileManagerBaseClickPref, 23), in Prefs' order. Left out: Prefs.optionalActionClick (the
            // third, settingsHolder24, FileManagerTransferClickPref), as app.platform.AndroidVersion,
            // whose actionsSupported gates it, stands nowhere and nothing shows which version it
            // checks; and AppPrefs.extraActionClick, checkedActionClick (gated by backgroundTask10,
            // whose jobs.fetchOnIo stands nowhere) and lastActionClick: two AppPrefs click prefs fit
            // (SupplierSwitch 17 clear temporary data, 19 database sync) for three slots.
            15 -> {
                val list = p1 as MutableList<Any>
                list.add(Prefs.settingsHolder20.value)
                list.add(Prefs.settingsHolder23.value)
                return Unit
            }
            else -> throw IllegalStateException("case ${this.page} not written")
        }
    }
}
