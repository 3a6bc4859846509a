package app.actions2

import android.os.Bundle
import android.text.Html
import androidx.appcompat.app.AlertDialog
import app.activity2.BaseActivity
import app.actions5.ActionSource
import app.actions7.ActionRegistry2
import app.context.AppContextHolder
import app.locus.lambda.MapThemes
import app.locus.util2.LocusUtils
import app.map.action.MapContent
import app.map3.MapLayer
import app.sections.ActionSection
import app.sections.MapContentSection
import app.sections.RegisteredActionSection
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.locus.settings.PageTreeUtils
import com.dradenia.locus.settings.Prefs
import weltatra.android.locus.R

// The rows and commands of the map content panel (MapContentFragment) on this version's view
// model: each switchable row is one of the drawer actions that MapSettingsViewModel holds, the
// other rows and commands are the registered menu actions (ActionRegistry2) of the same jobs.

/** The map overlay row: the map overlays action (10037) that the view model holds. */
val MapSettingsViewModel.currentMapItem: MapContentSection
    get() = ActionSection(downloadManager)

/** The geotagged media row. */
val MapSettingsViewModel.listItems: MapContentSection
    get() = ActionSection(routeCache)

/** The geocaching live map row. */
val MapSettingsViewModel.liveMapItems: MapContentSection
    get() = ActionSection(sessionStore)

/** The points (DrariNo) row. */
val MapSettingsViewModel.extraItems: MapContentSection
    get() = ActionSection(geoPreferences)

/** The OSM notes row (menu action "osm_notes", 10044). */
val MapSettingsViewModel.secondaryItems: MapContentSection
    get() = RegisteredActionSection(10044L)

/** The row of the items on the map (menu action "screen_map_items", 10062). */
val MapSettingsViewModel.itemList: MapContentSection
    get() = RegisteredActionSection(10062L)

private fun dispatch(actionId: Long, activity: BaseActivity?) {
    val host = activity ?: (AppContextHolder.currentActivity as? BaseActivity) ?: return
    ActionRegistry2.getAction(actionId)?.dispatchClick(host, null, ActionSource.MAP_CONTENT_PANEL, null)
}

/** Opens the map manager ("screen_maps", 10024), where the base map is chosen. */
fun MapSettingsViewModel.selectBaseMap(activity: BaseActivity) {
    dispatch(10024L, activity)
}

/** Opens the data manager ("data_manager", 10025). */
fun MapSettingsViewModel.openDataManager(activity: BaseActivity) {
    dispatch(10025L, activity)
}

/** Opens the list of the items on the map ("screen_map_items", 10062). */
fun MapSettingsViewModel.showMapItems(map: MapLayer) {
    dispatch(10062L, null)
}

/** Opens the theme settings of [map] (the theme-layer or online-layer panel). */
fun MapSettingsViewModel.showMapThemes(map: MapLayer) {
    val activity = AppContextHolder.currentActivity ?: return
    MapThemes.openLayerSettings(activity, null, map)
}

/** Shows the legend of the vector theme in use, when it has one. */
fun MapSettingsViewModel.showMapLegend(map: MapLayer) {
    val theme = MapThemes.getTheme2(Prefs.getVectorTheme().themeId, false) ?: return
    MapThemes.showThemeLegend2(theme)
}

/** Shows the description of the online map's provider (its source and terms). */
fun MapSettingsViewModel.openMapSource(source: String?) {
    val activity = AppContextHolder.currentActivity ?: return
    if (source.isNullOrBlank()) {
        return
    }
    AlertDialog.Builder(activity)
        .setTitle(R.string.map_content)
        .setMessage(Html.fromHtml(source, Html.FROM_HTML_MODE_COMPACT))
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

/** Lets the user choose which rows the map content panel shows. */
fun MapSettingsViewModel.showVisibilitySettings(activity: BaseActivity) {
    val rows = MapContentVisibility.rows
    val titles = rows.map { it.second() }.toTypedArray()
    val checked = BooleanArray(rows.size) { rows[it].first.i() }
    AlertDialog.Builder(activity)
        .setTitle(R.string.map_content)
        .setMultiChoiceItems(titles, checked) { _, which, isChecked ->
            rows[which].first.setValueWithDefaults(isChecked)
        }
        .setPositiveButton(android.R.string.ok, null)
        .show()
}

/**
 * What the map content panel tells of an online map's source: the provider's label with that of
 * its background map (the attribution that MapContent.getMapAttribution joins).
 */
fun app.map.layers.OnlineMapLayer.description(): String = getFullLabel().toString()

/**
 * Opens [map] as the base map of the main map; [extras] go to the map screen's intent.
 */
fun MapThemes.openMap(activity: BaseActivity, extras: Bundle, map: MapLayer) {
    activity.intent?.putExtras(extras)
    LocusUtils.getMapContent().setMapLayer2(MapContent.LAYER_BASE, map, true)
}

/**
 * The stored choice of the rows that the map content panel shows; the panel and its visibility
 * dialog share these preferences.
 */
object MapContentVisibility {
    val overlay = PrefBoolean("KEY_B_MAP_CONTENT_VISIBLE_OVERLAY", true)
    val activeItems = PrefBoolean("KEY_B_MAP_CONTENT_VISIBLE_ACTIVE_ITEMS", true)
    val coordinateGrid = PrefBoolean("KEY_B_MAP_CONTENT_VISIBLE_COORDINATE_GRID", true)
    val geotaggedPhotos = PrefBoolean("KEY_B_MAP_CONTENT_VISIBLE_GEOTAGGED_PHOTOS", true)
    val gcLiveMap = PrefBoolean("KEY_B_MAP_CONTENT_VISIBLE_GC_LIVE_MAP", true)
    val osmNotes = PrefBoolean("KEY_B_MAP_CONTENT_VISIBLE_OSM_NOTES", true)
    val tempMapItems = PrefBoolean("KEY_B_MAP_CONTENT_VISIBLE_TEMP_MAP_ITEMS", false)
    val settingsScreen = PrefBoolean("KEY_B_MAP_CONTENT_VISIBLE_SETTINGS_CONTROLLING_MAP_SCREEN", false)
    val settingsPanels = PrefBoolean("KEY_B_MAP_CONTENT_VISIBLE_SETTINGS_CONTROLLING_PANELS", false)
    val settingsAux = PrefBoolean("KEY_B_MAP_CONTENT_VISIBLE_SETTINGS_MAP_AUXILIARY_GRAPHICS", false)

    private fun string(res: Int): () -> CharSequence = { AppContextHolder.context.getString(res) }

    private fun page(id: Long): () -> CharSequence = { PageTreeUtils.findPageById(id)?.title ?: "" }

    /** Each preference with its row's title, in the order of the panel. */
    val rows: List<Pair<PrefBoolean, () -> CharSequence>> by lazy {
        listOf(
            overlay to string(R.string.map_overlays),
            activeItems to string(R.string.active_items),
            coordinateGrid to string(R.string.coordinates_grid),
            geotaggedPhotos to string(R.string.gtm_title),
            gcLiveMap to string(R.string.gca_live_map),
            osmNotes to string(R.string.osm_notes),
            tempMapItems to string(R.string.temp_map_items),
            settingsScreen to page(12L),
            settingsPanels to page(13L),
            settingsAux to page(23L)
        )
    }
}
