package app.callbacks

import app.quickadd.QuickAddPointFragment
import com.dradenia.locus.gui.screens.getString.GetStringResult

/**
 * Callback of a fragment, chosen by [kind]:
 * - 4: the text the user typed for a quick-add point whose name asks for text (GetStringFragment's
 *   result, null when the dialog was cancelled): the point of [target], a [QuickAddPointFragment],
 *   is inserted with it. A cancelled dialog adds no point.
 */
class FragmentCallback(
    private val target: Any,
    private val kind: Int
) : (Any?) -> Unit {

    init {
        require(kind == 4) { "FragmentCallback: unknown kind $kind" }
    }

    override fun invoke(result: Any?) {
        val fragment = target as QuickAddPointFragment
        val text = result as GetStringResult? ?: return
        fragment.insertNewPoint(text.text)
    }
}
