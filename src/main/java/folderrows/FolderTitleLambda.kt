package folderrows

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import com.dradenia.android.library.dbData.domain.model.Folder
import com.dradenia.android.library.dbData.domain.model.UiListStyle

/**
 * The headline of a folder row (app.browse.FolderViewsKt.FolderRow, [kind] 5): the folder's name
 * on one line. In the slim style, whose second line holds the parent's name, the counts follow the
 * name when both are known (not below zero) as "visible / total" with the visible count in bold,
 * the form the folder field shows them in (callbacks3.DispatchingFunction kind 8); the full style
 * shows the counts on its second line.
 */
class FolderTitleLambda(
    private val folder: Folder,
    private val style: UiListStyle,
    private val visibleCount: Int,
    private val totalCount: Int,
    private val kind: Int,
) : (Any?, Any?) -> Any? {

    override fun invoke(composer: Any?, changed: Any?): Any? {
        if (kind != 5) throw IllegalArgumentException("FolderTitleLambda kind $kind")
        val content: @Composable () -> Unit = { Title() }
        @Suppress("UNCHECKED_CAST")
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer as Composer, 0)
        return Unit
    }

    @Composable
    private fun Title() {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Text(
                folder.nameForUi,
                Modifier.weight(1f, fill = false),
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (style == UiListStyle.SLIM && visibleCount >= 0 && totalCount >= 0) {
                Spacer(Modifier.width(8.dp))
                Text(
                    buildAnnotatedString {
                        withStyle(SpanStyle(fontWeight = FontWeight.Bold)) { append(visibleCount.toString()) }
                        append(" / $totalCount")
                    },
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )
            }
        }
    }
}
