package app.browse

import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderItem
import app.util.AppUtils

/**
 * Loader which provides data of the related [Folder].
 */
class FolderItemsLoader(
	private val folder: Folder
) {

	/**
	 * Call data loading.
	 * @return related [FolderItem] for given [Folder]
	 */
	suspend operator fun invoke(): FolderItem.Folder? {
		// get data managers
		val folders = AppUtils.repo.getFolderHierarchy()

		// get items
		return FolderItemFactory.buildFolderItem(folder, folders)
	}
}
