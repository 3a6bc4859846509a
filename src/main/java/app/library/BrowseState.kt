package app.library

import app.library.PageOptions
import app.ui6.AnnotatedText
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderContent
import com.dradenia.android.library.dbData.domain.model.FolderMetaUi
import com.dradenia.android.library.dbData.domain.model.filter.DataFilter
import weltatra.android.locus.R

/**
 * Screen state for one opened folder. SetBrowseModeAction publishes it twice per load: first with
 * the old content and a loading flag, then with the new content and loading false.
 */
data class BrowseState(
    val loading: Boolean,

    // currently displayed folder info
    val folder: Folder,
    /**
     * Depth of the current folder regarding the root
     */
    val depth: Int,
    /**
     * Meta info of the current folder
     */
    val metaUi: FolderMetaUi,
    /**
     * Filter for currently displayed folder content.
     */
    val dataFilter: DataFilter,

    /**
     * List of folders, representing user path down to the current folder.
     * First is the actual root, last is the current folder.
     */
    val pathHierarchy: List<Folder>,

    // folder content
    val content: FolderContent?
) : PageOptions() {

    /**
     * Always the same data manager label, whatever folder is shown.
     */
    val title: AnnotatedText =
        AnnotatedText(resourceId = R.string.data_manager)

    /**
     * Replaces the generated data class text. Labels differ from property names: isLoading for
     * loading, currentDepth for depth.
     */
    override fun toString(): String  {
        return "Browse(isLoading=${loading}, folder=${folder}, " +
                "currentDepth=${depth}, metaUi=${metaUi}, dataFilter=${dataFilter}, " +
                "pathHierarchy=${pathHierarchy}, content=${content})"
    }
}
