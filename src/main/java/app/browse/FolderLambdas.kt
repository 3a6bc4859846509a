package app.browse

import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.persistent3.ComposableLambdaFactory
import weltatra.android.locus.R

/**
 * The fixed slots of the folder action row (FolderViewsKt.FolderActionRow, the folder of a point
 * or track on its detail screen): [LEADING], the row's label "Folder" above the folder's name, and
 * [TRAILING], the arrow that shows the row opens something (the same arrow as between the items
 * of the folder path).
 */
object FolderLambdas {

    @JvmField
    val LEADING: ComposableLambda = ComposableLambdaFactory.instance(Slot(0), false, -1532011650)

    @JvmField
    val TRAILING: ComposableLambda = ComposableLambdaFactory.instance(Slot(1), false, 1109336071)

    private class Slot(private val kind: Int) : (Any?, Any?) -> Any? {

        override fun invoke(composer: Any?, changed: Any?): Any? {
            @Suppress("UNCHECKED_CAST")
            val content: @Composable () -> Unit = when (kind) {
                0 -> { { Text(stringResource(R.string.folder), style = MaterialTheme.typography.labelSmall) } }
                else -> { { Icon(painterResource(R.drawable.ic_arrow_simple_right), contentDescription = null) } }
            }
            ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer as Composer, 0)
            return Unit
        }
    }
}
