package ui

import androidx.compose.foundation.clickable
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import app.browse.FolderViewsKt
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.UiListStyle

/**
 * List row of a single [folder] in the slim style (the project's FolderViewsKt.FolderRow, with no
 * parent, counts or trailing content); a click on the row runs [onClick].
 */
@Composable
fun FolderRow(folder: Folder, onClick: () -> Unit) {
    FolderViewsKt.FolderRow(
        folder, null, 0, 0, 0, UiListStyle.SLIM, null, 0f, null,
        Modifier.clickable(onClick = onClick),
        currentComposer,
        0,
        // defaults: parent, visible and total counts, 0x40, trailing, spacing and shape
        0x2 or 0x8 or 0x10 or 0x40 or 0x80 or 0x100 or 0x200,
    )
}
