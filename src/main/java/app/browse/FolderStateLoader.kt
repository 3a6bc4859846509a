package app.browse

import kotlinx.coroutines.CoroutineScope
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.FolderItem
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.withContext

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
	private val folderState: MutableState<FolderItem?>
) {

	/**
	 * This work as the suspend block of a LaunchedEffect: the form in which the compiled composables
	 * (FolderViewsKt) remember it and hand it to the effect.
	 */
	fun asLaunchedEffect(): suspend CoroutineScope.() -> Unit = { invoke() }

	/**
	 * Call data loading.
	 */
	suspend operator fun invoke() {
		// check if we should reload folder state
		val f = if (loadFolder) {
			// The caller suspends until the loader finishes on kotlinx.coroutines.Dispatchers.Default.
			withContext(kotlinx.coroutines.Dispatchers.Default) {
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
