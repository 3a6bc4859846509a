package app.browse

import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderItem
import g3.a1_2
import kotlinx.coroutines.withContext
import un0.p0_2

/**
 * Loader of items for particular folder.
 *
 * @param loadFolder whether folder should be loaded
 * @param folder folder to be processed
 * @param folderState mutable state into which result should be populated
 */
class FolderStateLoader(
	private val loadFolder: Boolean,
	private val folder: Folder,
	private val folderState: a1_2<FolderItem?>
) {

	/**
	 * Call data loading.
	 */
	suspend operator fun invoke() {
		// check if we should reload folder state
		val f = if (loadFolder) {
			// The caller suspends until the loader finishes on p0_2.a.
			withContext(p0_2.a) {
				FolderItemsLoader(folder).invoke()
			}
		} else {
			// When loading is off, null is still written, so any earlier item is replaced.
			null
		}

		// set folderItem state
		folderState.value = f
	}
}
