package app.ui2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import app.locus.lambda.DispatchLambda
import app.ui.common.CommonUtils
import com.dradenia.android.library.geocaching.view.model.GcaSize
import com.dradenia.android.library.geocaching.view.model.GcaType

/**
 * The kinds of the merged composable body that the program builds: the expanded content of the
 * geocache filter sections (FilterSections.typeFilterSection and sizeFilterSection), called in
 * the section's column with the composer and the changed flags:
 * - 12: the "select all / deselect all" button, then one filter chip per geocache type;
 * - 13: the same for the geocache sizes.
 * A chip is selected when the captured selection holds its value; a click hands the value and
 * its wanted new state to the section's callback (DispatchLambda kinds 28 and 27).
 * Kind 9 is built by LabeledSectionContent on values of another version (a DependencyHolder and
 * a leading content); it throws here. All kinds as the first commit wrote them stand in
 * ScreenLambda.kt (ScreenLambdaUnbuiltCases), out of the build.
 */
class ScreenLambda : Function3<Any?, Any?, Any?, Any?> {

    @JvmField
    val kind: Int

    @JvmField
    val first: Any?

    @JvmField
    val second: Any?

    @JvmField
    val third: Any?

    @JvmField
    val fourth: Any?

    @JvmField
    val fifth: Any?

    constructor(
        firstValue: Any?,
        secondValue: Any?,
        thirdValue: Any?,
        fourthValue: Any?,
        fifthValue: Any?,
        kind: Int
    ) {
        this.kind = kind
        first = firstValue
        second = secondValue
        third = thirdValue
        fourth = fourthValue
        fifth = fifthValue
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?, p2: Any?, p3: Any?): Any? {
        val composer = p2 as Composer
        when (kind) {
            12 -> {
                val scope = p1 as ColumnScope
                val selected = first as List<*>
                val onSelectAll = second as Function0<Any?>
                val onDeselectAll = third as Function0<Any?>
                val types = fourth as Array<GcaType>
                val onToggle = fifth as Function2<Any?, Any?, Any?>
                draw(composer) {
                    SelectAll(scope, selected, onSelectAll, onDeselectAll)
                    for (type in types) {
                        // type icons are drawn in their own colours (framed artwork)
                        Chip(
                            selected.contains(type), DispatchLambda(28, onToggle, type, selected),
                            type.label, type.icon, Color.Unspecified
                        )
                    }
                }
            }
            13 -> {
                val scope = p1 as ColumnScope
                val selected = first as List<*>
                val onSelectAll = second as Function0<Any?>
                val onDeselectAll = third as Function0<Any?>
                val sizes = fourth as List<GcaSize>
                val onToggle = fifth as Function2<Any?, Any?, Any?>
                draw(composer) {
                    SelectAll(scope, selected, onSelectAll, onDeselectAll)
                    for (size in sizes) {
                        // size icons are plain, tinted with the content colour
                        Chip(
                            selected.contains(size), DispatchLambda(27, onToggle, size, selected),
                            size.label, size.icon, LocalContentColor.current
                        )
                    }
                }
            }
            else -> throw IllegalStateException("case $kind not written")
        }
        return Unit
    }

    /** Runs [content] as a composable call on [composer]. */
    @Suppress("UNCHECKED_CAST")
    private fun draw(composer: Composer, content: @Composable () -> Unit) {
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }

    @Composable
    private fun SelectAll(
        scope: ColumnScope,
        selected: List<*>,
        onSelectAll: Function0<Any?>,
        onDeselectAll: Function0<Any?>
    ) {
        with(CommonUtils.Companion) {
            scope.SelectAllButton(selected, { onSelectAll() }, { onDeselectAll() })
        }
    }

    @Composable
    private fun Chip(isSelected: Boolean, toggle: DispatchLambda, label: Int, icon: Int, tint: Color) {
        val onClick = remember(toggle) { { toggle.invoke(null); Unit } }
        FilterChip(
            selected = isSelected,
            onClick = onClick,
            label = { Text(stringResource(label)) },
            leadingIcon = { Icon(painterResource(icon), null, tint = tint) }
        )
    }
}
