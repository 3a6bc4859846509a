package app.actions4

import app.billing.google.PrefListBuilder
import app.prefs.AppPrefs
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.locus.settings.Prefs
import com.dradenia.locus.settings.SettingsPage
import geocaching.GeocachingLivePrefs
import weltatra.android.locus.R

/**
 * The cases of the merged settings lambda that the program builds:
 * - 0 to 6: the settings categories' page builders (SettingsCategories, as [ClickAction]);
 * - 17 and 18: the folder list's sort keys, name then sort index (FolderListViewModel);
 * - 19: a folder's name for the reorder log (ReorderCoroutine).
 * The first-commit class with every case is SettingsListBuilderUnbuiltCases (SettingsListBuilder.kt),
 * out of the build.
 */
class SettingsListBuilder(private val index: Int) : (Any?) -> Any? {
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
            // 1: points and tracks; 6: GPS and sensors. Their entries are preferences that stand
            // nowhere (Prefs.pointsDisplay, Prefs.locationDisplay and the like, see
            // SettingsListBuilderUnbuiltCases). 2 (track recording) needs TrackRecPrefsKt.buildPrefItems,
            // which does not compile yet.
            1, 2, 6 -> throw IllegalStateException("case $index not written")
            17 -> return (p1 as Folder).nameForUi
            18 -> return (p1 as Folder).sortIndex.toDouble()
            19 -> return (p1 as Folder).nameForUi
            else -> throw IllegalStateException("case $index not written")
        }
        return Unit
    }
}
