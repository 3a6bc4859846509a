package app.folder

import app.ui6.ListItemSpec
import app.ui6.AnnotatedText
import app.ui6.ResourceImage
import weltatra.android.locus.R
import pg.SortUtils
import app.time.TimeUtils

/**
 * Builds the menu actions for the folder sort screen and provides its save and close steps. Reset
 * only rewrites the folder list in the view model. Save walks that list in order, writes through
 * the repository each folder whose stored index differs from its position, and then closes the
 * fragment.
 */
fun FolderSortAction(
    fragment: SortFoldersFragment,
): List<ListItemSpec> {
    return listOf(
        ListItemSpec(
            icon = ResourceImage(R.drawable.ic_clear),
            title = AnnotatedText(R.string.reset_sort),
            onClick = {
                // reset display values
                val folders = fragment.viewModel.folders
                val resetFolders = folders.value.map { folder ->
                    folder.copy(sortIndex = Int.MAX_VALUE)
                }
                folders.value = SortUtils.sort(
                    ArrayList(resetFolders),
                    false,
                    { it.sortIndex },
                    { it.name },
                )
            },
        ),
    )
}

fun saveFolderSort(fragment: SortFoldersFragment) {
    val viewModel = fragment.viewModel
    // A folder's new index is its list position. For example, after a reset, a folder with index
    // Int.MAX_VALUE shown third is saved with index 2 and a fresh update time.
    viewModel.folders.value.forEachIndexed { index, folder ->
        // store only folders with a changed position
        if (folder.sortIndex != index) {
            viewModel.repository.saveFolder(
                folder.copy(sortIndex = index, timeUpdated = TimeUtils.now())
            )
        }
    }
    // Closes the fragment only after the loop has issued every save.
    fragment.close()
}

fun closeFolderSort(fragment: SortFoldersFragment) {
    fragment.close()
}
