package folder

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.util.AppUtils
import com.dradenia.android.library.dbData.domain.model.Folder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ui.FolderRow
import ui.FolderUtils
import weltatra.android.locus.R

/**
 * Choice of the folder that the data goes into: the selected [importParamFolder] is shown, a tap
 * on it opens the list of the user's folders (the system folder aside), and a tap on one of them
 * hands it to [_onImportParamFolderSelected] and closes the list. While [availableToUpdate] is
 * false, the selection is shown but can't be changed.
 */
@Composable
fun StyleSelectionCollapsable(
    importParamFolder: Folder,
    _onImportParamFolderSelected: (Folder) -> Unit,
    availableToUpdate: Boolean,
) {
    var expanded by remember { mutableStateOf(false) }
    Column {
        Text(
            stringResource(R.string.folder),
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            style = MaterialTheme.typography.titleSmall,
        )
        FolderRow(importParamFolder) { if (availableToUpdate) expanded = !expanded }
        if (expanded && availableToUpdate) {
            val folders by produceState(initialValue = emptyList<Folder>()) {
                value = withContext(Dispatchers.IO) {
                    AppUtils.repo.getAllFolders().filter { it.uuid != FolderUtils.SYSTEM_FOLDER_UUID }
                }
            }
            for (folder in folders) {
                if (folder.id == importParamFolder.id) {
                    continue
                }
                FolderRow(folder) {
                    _onImportParamFolderSelected(folder)
                    expanded = false
                }
            }
        }
    }
}
