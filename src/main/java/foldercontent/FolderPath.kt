package foldercontent

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.browse.FolderViewsKt
import com.dradenia.android.library.dbData.domain.model.Folder

/**
 * Path of [folders] from the top down to the last one, which shows as selected; a click on an
 * entry runs [onClick] with its folder. The project's folder path (FolderViewsKt.FolderPath).
 */
@Composable
fun FolderPath(folders: List<Folder>, loading: Boolean, onClick: (Folder) -> Unit) {
    FolderViewsKt.FolderPath(folders, loading, onClick, currentComposer, 0)
}
