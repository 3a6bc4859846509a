package ui

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dradenia.android.library.dbData.domain.model.Folder
import reorder.ReorderState
import sh.calvin.reorderable.ReorderableItem

/**
 * The [folders] as a list whose rows are dragged into a new order by the handle at their end;
 * [reorderState] reports each step of a drag. [paddingValues] is the space the screen's bars leave
 * free.
 */
@Composable
fun SortableFolderList(
    reorderState: ReorderState,
    folders: List<Folder>,
    paddingValues: PaddingValues,
) {
    LazyColumn(
        state = reorderState.listState,
        contentPadding = paddingValues,
    ) {
        items(folders, key = { it.id }) { folder ->
            ReorderableItem(reorderState.state, key = folder.id) {
                ListItem(
                    headlineContent = { Text(folder.nameForUi) },
                    trailingContent = {
                        IconButton(
                            onClick = {},
                            modifier = Modifier.draggableHandle(),
                        ) {
                            Icon(Icons.Default.Menu, contentDescription = null)
                        }
                    },
                )
            }
        }
    }
}
