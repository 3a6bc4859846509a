package scrolltrack

import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.onSizeChanged

/**
 * Composed modifiers that report where items lie, by [kind]. Kind 3 is the folder path row's item
 * (app.browse.FolderViewsKt.FolderPathRow): the last item ([last]) writes its width into
 * [placement], which the row's scroll effect (app.browse.ScrollAnimator) reads to bring the end of
 * the path into view; the other items add nothing.
 */
class ItemPlacementLambda(
    private val last: Boolean,
    private val placement: MutableIntState,
    private val kind: Int,
) : (Modifier, Composer, Int) -> Modifier {

    override fun invoke(modifier: Modifier, composer: Composer, changed: Int): Modifier = when (kind) {
        3 -> if (last) modifier.onSizeChanged { placement.intValue = it.width } else modifier
        else -> throw IllegalArgumentException("ItemPlacementLambda kind $kind")
    }
}
