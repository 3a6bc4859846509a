package pathlambdas

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.dradenia.android.library.dbData.domain.model.Folder
import pathitems.FolderPathItem
import pathitems.drawWith

/**
 * The path items after the root in the folder path that app.browse.FolderViewsKt.FolderPath builds
 * ([kind] 18), called with the folder, whether it is selected, the item's modifier (the last item
 * reports its width through it), the composer and the changed flags: the folder drawn as a path
 * item whose tap goes to [onClick].
 */
class PathItemLambda(
    private val onClick: Function1<Any?, Any?>,
    private val kind: Int,
) : (Any?, Any?, Any?, Any?, Any?) -> Any? {

    override fun invoke(folder: Any?, selected: Any?, modifier: Any?, composer: Any?, changed: Any?): Any? {
        when (kind) {
            18 -> drawWith(composer as Composer) {
                FolderPathItem(folder as Folder, selected as Boolean, modifier as Modifier) { onClick(it) }
            }
            else -> throw IllegalArgumentException("PathItemLambda kind $kind")
        }
        return Unit
    }
}
