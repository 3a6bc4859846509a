package app.actions4

import app.actions3.TrackRecPrefsKt.buildPrefItems
import app.billing.google.PrefListBuilder
import app.compass.calibration.DeviceUtils
import app.context.ResourceUtils
import app.drarino.settings.BravaLioSettings
import app.location.SensorsManagerConstants
import app.prefs.AppPrefs
import brisaria.BrisariaPrefs
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.PrefsExpert
import com.dradenia.locus.settings.SettingsHeader
import com.dradenia.locus.settings.SettingsPage
import geocaching.GeocachingLivePrefs
import weltatra.android.locus.R

/**
 * The page builder of a settings category (SettingsCategories: 0 maps, 1 points and tracks, 2 track
 * recording, 3 navigation, 4 guidance, 5 geocaching, 6 GPS and sensors): cases 0 to 6 of the merged
 * settings lambda (SettingsListBuilderUnbuiltCases, SettingsListBuilder.kt), under the name the Java
 * file builds them by. Each fills the category's list with its entries: string resources start a
 * group, then the prefs and sub-pages in the order they are shown.
 */
class ClickAction(private val index: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (index) {
            0 -> (p1 as MutableList<Any?>).apply {
                // Each page opens the list built by the PrefListBuilder with the index shown. For
                // example, page 21 uses list 16.
                add(SettingsPage(21L, R.string.pref_map_menu_online_maps, 0, PrefListBuilder(16), 0))
                add(SettingsPage(22L, R.string.pref_map_menu_offline_maps, 0, PrefListBuilder(17), 0))
                add(SettingsPage(23L, R.string.pref_auxiliary_graphics, 0, PrefListBuilder(18), 0))
                add(SettingsPage(24L, R.string.pref_map_menu_advanced_features, 0, PrefListBuilder(19), 0))
            }
            // Points and tracks. The first commit's Prefs.pointsDisplay, pointsStyle, pointsDetail,
            // pointsBehaviour and pointsExtra are the five point prefs of Prefs that no other page lists
            // (icon size KEY_I_MAP_ITEMS_ICONS_SCALE, grouping KEY_B_MAP_ENABLE_POI_GROUPING, the point
            // popup/labels, the tap action KEY_S_MAP_POINT_TAP_ACTION, the default location
            // KEY_L_POINT_DEFAULT_LOCATION); tracksDisplay, tracksStyle, tracksDetail and
            // getTracksBehaviour() the four track ones (icons KEY_S_MAP_TRACK_ICONS, the default line
            // style, the track popup, the tap action KEY_S_MAP_TRACKS_TAP_ACTION); in Prefs' order.
            // DrariNoPrefs.getDisplayPref() is the DrariNo map mode titled R.string.drarino
            // (KEY_S_DRARINO_MAP_MODE, BravaLioSettings); AppPrefs.tracksToggle is the lazy that
            // PrefValueFactory(10) fills with the track media switch (KEY_B_TRACK_SHOW_GEOTAGGED_MEDIA_V2),
            // held as AppPrefs.newGeocacheNotificationType. Left out: Prefs.tracksExtra (the track nav
            // commands switch, settingsHolder3, and the distance markers, settingsHolder19, both fit)
            // and the global group's Prefs.mapContentGlobal (no pref or key shows which it is).
            1 -> (p1 as MutableList<Any?>).apply {
                add(R.string.points)
                add(Prefs.mapItemsIconsScale)
                add(BrisariaPrefs.SHOW_PHOTOS_PREF)
                add(Prefs.mapPoiGrouping)
                add(Prefs.mapPointPopup)
                add(Prefs.MAP_POINT_TAP_ACTION)
                add(Prefs.pointDefaultLocation)
                add(R.string.drarino)
                add(BravaLioSettings.getSourcePref())
                add(Prefs.prefHolder27.value)
                add(R.string.tracks)
                add(Prefs.MAP_TRACK_ITEM_ICONS)
                add(Prefs.trackDefLineStyle)
                add(Prefs.mapTrackPopup)
                add(Prefs.getRouteWarnings())
                add(AppPrefs.newGeocacheNotificationType.value)
                add(Prefs.MAP_TRACK_TAP_ACTION)
            }
            2 -> (p1 as MutableList<Any?>).apply {
                // The header and page pass through buildPrefItems, and only the result is added.
                addAll(
                    buildPrefItems(listOf(
                        SettingsHeader(ResourceUtils.getStringRes(R.string.pref_track_rec_profiles)),
                        SettingsPage(41L, R.string.track_rec_profile, R.drawable.ic_settings_track_rec, PrefListBuilder(20), 0)
                    ))
                )
            }
            // Navigation. The first commit names three entries that stand nowhere (Prefs.navigationDisplay,
            // navigationBehaviour, navigationMode, the lazy one); they are the navigation prefs that no
            // other page lists: the too-far notification, the recalculation and the auto stop when
            // standing still (KEY_S_NAVIGATION_AUTO_STOP_STANDING_STILL, settingsHolder9).
            3 -> (p1 as MutableList<Any?>).apply {
                add(Prefs.getNavigationSource())
                add(AppPrefs.navigationPresets)
                add(Prefs.settingsHolder11.value)
                add(Prefs.navigationNotifyTooFar)
                add(Prefs.navigationRecalculate)
                add(Prefs.settingsHolder9.value)
                add(SettingsPage(52L, R.string.pref_cat_appearance, 0, PrefListBuilder(27), 0))
                add(SettingsPage(51L, R.string.pref_advanced_settings, 0, PrefListBuilder(28), 0))
            }
            // Guidance. The first commit's AppPrefs.pointItemsToggle / trackItemsToggle are the main
            // screen's guidance panel switches (KEY_B_MAIN_SCREEN_GUIDANCE_PANEL and _TRACK:
            // AppPrefs.respectReadHint, AppPrefs.navigationSwitch); pointItemsMode, trackItemsMode,
            // trackItemsStyle and trackItemsDetail are the guidance prefs that no other page lists
            // (point notification; track switch and too-far notifications; the passed-point distance,
            // KEY_S_GUIDING_WALKED_POINT_DISTANCE); itemsGlobalList is the guidance auto stop
            // (KEY_S_GUIDANCE_AUTO_STOP_STANDING_STILL, guidanceHolder).
            4 -> (p1 as MutableList<Any?>).apply {
                add(R.string.points)
                add(AppPrefs.respectReadHint.value)
                add(Prefs.guidancePointNotify)
                add(R.string.tracks)
                add(AppPrefs.navigationSwitch.value)
                add(Prefs.guidanceTrackSwitchNotify)
                add(Prefs.guidanceTrackTooFarNotify)
                add(Prefs.guidanceSetPassed)
                add(SettingsPage(62L, R.string.pref_cat_appearance, 0, PrefListBuilder(25), 0))
                add(SettingsPage(61L, R.string.pref_advanced_settings, 0, PrefListBuilder(26), 0))
                add(R.string.pref_global)
                add(Prefs.guidanceHolder.value)
            }
            // Geocaching. The first commit's six global entries (Prefs.geocachingDisplay, Style, Detail,
            // Behaviour, Layout, Extra) stand nowhere; they are the six geocaching prefs of Prefs that
            // have a title and that no other page lists, in Prefs' order.
            5 -> (p1 as MutableList<Any?>).apply {
                add(R.string.pref_global)
                add(Prefs.gcAutoLoadImages)
                add(Prefs.gcAutoLoadWaypoints)
                add(Prefs.gcKeepUserData)
                add(Prefs.gcLimitStoredLogs)
                add(Prefs.GC_MOVE_TO_FINAL_WPT)
                add(Prefs.gcOwnerName)
                add(R.string.geocaching_live)
                add(GeocachingLivePrefs.livePref)
                add(R.string.log_your_visit)
                add(AppPrefs.gcAlwaysLogOffline)
                // AppPrefs' lazies by what their factories build (their names don't say it):
                // onLoginShowMap = PrefValueFactory(12) PrefGcAfterLogAction; onLoginShowMap2 = (13)
                // GcDeleteFieldNotesPref (on-click action); autoFillDraftLines = (14) GcFoundCountPref
                // (text); autoRefreshOnMapEnter/autoRefreshContent = (16)/(17) and
                // autoRemoveForeignPoints = SupplierSwitch(28): the point screen's quick buttons 1-3.
                add(AppPrefs.onLoginShowMap.value)
                add("GC Vote")
                add(Prefs.gcVoteShowOnMap)
                add(R.string.field_notes)
                add(AppPrefs.onLoginShowMap2.value)
                add(AppPrefs.gcPreFillDrafts)
                add(AppPrefs.autoFillDraftLines.value)
                add(R.string.point_screen)
                add(AppPrefs.autoRefreshOnMapEnter.value)
                add(AppPrefs.autoRefreshContent.value)
                add(AppPrefs.autoRemoveForeignPoints.value)
            }
            // GPS and sensors. The first commit's names stand nowhere; they are the GPS and sensor prefs
            // that no other page lists, each group in Prefs' order: the start (GPS on at start, Google
            // location services); orientation (its source; the hardware compass filter
            // KEY_S_HARDWARE_COMPASS_FILTER, PrefsExpert.orientationFilterPref; the compatibility mode,
            // which only matters with a rotation sensor, see OrientationSensor); the GNSS fix
            // notifications (fix got, fix lost); disabling the GPS (when hidden, R.string.pref_gps_disable;
            // kept on during guidance; kept on during track recording); advanced (the location filter,
            // true bearing, the 3D sky plot, the altitude manager, the A-GPS download and the NMEA
            // recording KEY_S_GPS_RECORD_NMEA, the one lazy, gpsSkyHolder).
            6 -> (p1 as MutableList<Any?>).apply {
                add(R.string.pref_global)
                add(Prefs.GPS_TURN_ON_START)
                add(Prefs.useGoogleLocationServices)
                add(SensorsManagerConstants.clickPref)
                add(R.string.sensor_orientation_title)
                add(Prefs.orientationSource)
                add(PrefsExpert.orientationFilterPref.value)
                // The rotation sensor option is listed only when the device reports such a sensor.
                if (DeviceUtils.findRotationSensor() != null) add(Prefs.sensorsOrientCompatMode)
                add(R.string.notification_settings)
                add(Prefs.gnssFixGet)
                add(Prefs.gnssFixLost)
                add(R.string.disable_location)
                add(Prefs.disableWhenHidden)
                add(Prefs.guidingGpsRequired)
                add(Prefs.gpsKeepOnTrackRecord)
                add(R.string.pref_advanced_settings)
                add(Prefs.gpsLocationFilter)
                add(Prefs.bearingTrue)
                add(Prefs.gpsSkyplot3dMode)
                add(Prefs.gpsSkyHolder.value)
                add(Prefs.CLICK_ALTITUDE_MANAGER)
                add(Prefs.CLICK_GPS_DOWNLOAD_AGPS_DATA)
            }
            else -> throw IllegalStateException("case $index not written")
        }
        return Unit
    }
}
