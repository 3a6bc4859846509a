package pathitems

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import com.dradenia.android.library.dbData.domain.model.Folder

/**
 * One folder of a folder path (app.browse.FolderViewsKt.FolderPathRow): its name, in bold when it
 * is the selected (current) folder, and a tap that hands the folder to [onClick].
 */
@Composable
fun FolderPathItem(folder: Folder, selected: Boolean, modifier: Modifier, onClick: (Folder) -> Unit) {
    Text(
        folder.nameForUi,
        modifier
            .clip(RoundedCornerShape(4.dp))
            .clickable { onClick(folder) }
            .padding(horizontal = 8.dp, vertical = 12.dp),
        color = if (selected) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.onSurfaceVariant,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
        maxLines = 1,
        overflow = TextOverflow.Ellipsis,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/** Calls a composable body with the composer of a compiled caller. */
@Suppress("UNCHECKED_CAST")
internal fun drawWith(composer: Composer, content: @Composable () -> Unit) {
    ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
}

/**
 * The root item of the folder path that app.browse.FolderViewsKt.FolderPath builds ([kind] 1),
 * called with the root folder, whether it is selected, the composer and the changed flags: the
 * root drawn as a path item whose tap goes to [onClick].
 */
class RootItemLambda(
    private val kind: Int,
    private val onClick: Function1<Any?, Any?>,
) : (Any?, Any?, Any?, Any?) -> Any? {

    override fun invoke(folder: Any?, selected: Any?, composer: Any?, changed: Any?): Any? {
        when (kind) {
            1 -> drawWith(composer as Composer) {
                FolderPathItem(folder as Folder, selected as Boolean, Modifier) { onClick(it) }
            }
            else -> throw IllegalArgumentException("RootItemLambda kind $kind")
        }
        return Unit
    }
}
