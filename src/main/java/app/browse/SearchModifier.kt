package app.browse

import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import com.dradenia.android.library.dbData.domain.model.SortMode
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter

/**
 * A search scope of the library search: the custom folder search ([CustomFolderFilter]) or one of
 * the preset searches (nearest points/tracks, last points, last recorded tracks).
 *
 * @param id key stored in the search-modifier preference
 * @param name label shown in the modifier chooser
 * @param icon icon shown in the modifier chooser
 * @param isEntryPoint true for the custom folder search, the only one that can also search in
 * folders
 */
abstract class SearchModifier(
    val id: String,
    val name: AnnotatedText,
    val icon: ResourceImage,
    val isEntryPoint: Boolean,
) {

    /** Filter of the data base query this modifier runs. */
    abstract val filter: DataFilter

    /** Order of the results. */
    abstract val sortMode: SortMode

    /** True when the results are listed in reverse [sortMode] order. */
    abstract val isSortInverted: Boolean
}
