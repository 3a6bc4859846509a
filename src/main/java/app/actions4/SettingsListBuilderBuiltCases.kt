package app.actions4

import com.dradenia.android.library.dbData.domain.model.Folder

/**
 * The cases of the merged settings lambda that the program builds:
 * - 17 and 18: the folder list's sort keys, name then sort index (FolderListViewModel);
 * - 19: a folder's name for the reorder log (ReorderCoroutine).
 * Cases 0 to 6 (the settings categories' pages) stand in [ClickAction], the name SettingsCategories
 * builds them by, so that the folder list does not wait on the settings pages. The first-commit class
 * with every case is SettingsListBuilderUnbuiltCases (SettingsListBuilder.kt), out of the build.
 */
class SettingsListBuilder(private val index: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (index) {
            // 0 to 6 (the settings categories' pages) are built by SettingsCategories under the name
            // ClickAction, which holds them (ClickAction.kt).
            17 -> return (p1 as Folder).nameForUi
            18 -> return (p1 as Folder).sortIndex.toDouble()
            19 -> return (p1 as Folder).nameForUi
            else -> throw IllegalStateException("case $index not written")
        }
        return Unit
    }
}
