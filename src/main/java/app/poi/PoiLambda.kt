package app.poi

import androidx.compose.runtime.toMutableStateList
import app.ui6.AnnotatedText
import app.ui6.DropdownItemParams

/**
 * The small one-argument functions of the coordinate input fields (CoordinateInputKt), chosen by
 * [kind]:
 * - 4: restores a saved part list (coordSaver, whose save half stores the list's values) as a
 *   snapshot-state list again;
 * - 5, 6 and 8: the row of one option in a selectable list (UTM zone 1-60, hemisphere "N"/"S");
 * - 3, 7 and 9: the text the list's field shows for the selected option.
 */
class PoiLambda(private val kind: Int) : (Any?) -> Any? {

    override fun invoke(item: Any?): Any? = when (kind) {
        4 -> (item as List<*>).toMutableStateList()
        5, 6, 8 -> DropdownItemParams(text = AnnotatedText(item.toString()))
        3, 7, 9 -> item.toString()
        else -> throw IllegalStateException("PoiLambda has no function $kind")
    }
}
