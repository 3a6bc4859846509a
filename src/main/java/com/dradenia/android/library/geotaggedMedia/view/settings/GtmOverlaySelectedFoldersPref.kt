package com.dradenia.android.library.geotaggedMedia.view.settings

import com.dradenia.android.library.androidCore.settings.values.PrefListItem
import com.dradenia.android.library.core.utils.data.UtilsJsonK
import com.dradenia.kmp.logger.LogCategory
import com.dradenia.kmp.logger.LogPriority
import com.dradenia.kmp.logger.Logger
import com.dradenia.kmp.logger.LoggerDefault
import media.selection.SelectedMediaFolder

/**
 * Media folders shown by the geotagged media map overlay, stored under [key] as one JSON entry
 * per folder.
 */
class GtmOverlaySelectedFoldersPref(
    key: String,
    default: List<SelectedMediaFolder>
) : PrefListItem<SelectedMediaFolder>(key, default) {

    override fun serialize(item: SelectedMediaFolder): String {
        return UtilsJsonK.buildMoshi().adapter(SelectedMediaFolder::class.java).toJson(item)
    }

    /**
     * An entry that cannot be parsed becomes null instead of failing the whole list read.
     */
    override fun deserialize(item: String): SelectedMediaFolder? {
        return try {
            UtilsJsonK.buildMoshi().adapter(SelectedMediaFolder::class.java).fromJson(item)
        } catch (e: Exception) {
            val category = LogCategory.CORE
            if (category.minPriority.value <= LogPriority.WARN.value) {
                (Logger.instance ?: LoggerDefault).warn(Logger.buildTag(category, null), "fromJson($item)", e)
            }
            null
        }
    }
}
