package app.actions4

import app.billing.google.PrefListBuilder
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.locus.settings.SettingsPage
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
            // 1: points and tracks; 3: navigation; 4: guidance; 5: geocaching; 6: GPS and sensors.
            // Their entries are preferences that stand nowhere (Prefs.pointsDisplay and the like, see
            // SettingsListBuilderUnbuiltCases). 2 (track recording) needs TrackRecPrefsKt.buildPrefItems,
            // which does not compile yet.
            1, 2, 3, 4, 5, 6 -> throw IllegalStateException("case $index not written")
            17 -> return (p1 as Folder).nameForUi
            18 -> return (p1 as Folder).sortIndex.toDouble()
            19 -> return (p1 as Folder).nameForUi
            else -> throw IllegalStateException("case $index not written")
        }
        return Unit
    }
}
