/*
 * Supplies a search modifier whose filter and sort settings are read anew on every access rather
 * than stored in the instance. The filter is looked up in the repository under the fixed key
 * 1024L. The sort mode and its inversion come from two preferences kept in the companion. A single
 * shared instance, CUSTOM, is built there.
 */
package app.browse

import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import app.util.AppUtils
import app.ui.common.CommonUtils
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefString
import com.dradenia.android.library.dbData.domain.model.SortMode
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import weltatra.android.locus.R

/**
 * Simple implementation of SearchModifier for custom user list.
 */
class CustomFolderFilter(
    id: String,
    name: AnnotatedText,
    icon: ResourceImage,
    isEntryPoint: Boolean) : SearchModifier(id, name, icon, isEntryPoint) {

    /**
     * If the repository has no filter stored for key 1024L, a new DataFilter for the same key is
     * returned instead.
     */
    override val filter: DataFilter
        get() = AppUtils.repo.getDataFilter(
            1024L) ?: DataFilter(1024L)

    override val sortMode: SortMode
        get() {
            // A stored name that matches no SortMode entry falls back to NAME; for example, a
            // stored "FOO" yields SortMode.NAME.
            return (SortMode.entries.firstOrNull { it.name ==
                SORT_MODE_PREF.value } ?: SortMode.NAME)!!
        }

    override val isSortInverted: Boolean
        get() = SORT_MODE_INVERT_PREF.value as Boolean


    companion object {
        /**
         * Shared instance built once with the id "custom"; every read of its getters goes back to
         * the preferences below.
         */
        val CUSTOM = CustomFolderFilter(
            id = "custom",
            name = AnnotatedText(R.string.defaul),
            icon = ResourceImage(R.drawable.ic_contact),
            isEntryPoint = true)

        // sort mode
        val SORT_MODE_PREF = PrefString(
            "KEY_B_MY_LIBRARY_SEARCH_SORT_MODE",
            SortMode.NAME.name)
        val SORT_MODE_INVERT_PREF = PrefBoolean(
            "KEY_B_MY_LIBRARY_SEARCH_SORT_MODE_INVERT",
            false)
    }
}
