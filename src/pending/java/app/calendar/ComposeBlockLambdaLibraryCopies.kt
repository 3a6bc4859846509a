package app.calendar

// Cases of ComposeBlockLambda that R8 merged in from library code (Material3's date-picker headlines, mode toggles and labels)
// and that nothing in the program builds; kept out of the build.

import composables.ComposableBlock
import graphics.VectorImage
import layout.LayoutModifiers
import androidx.compose.material3.DateRangePickerState as DateRange
import material.DateRangeSelection
import androidx.compose.material3.DatePickerState as DateSource
import material.DateSourceSelection
import material.IconComponents
import material.LabelSemantics
import material.Palette
import material.TabComponents
import material.TextComponents
import material.TextStyleSet
import androidx.compose.ui.Modifier
import androidx.compose.runtime.Composer.Companion as ComposeSentinels
import androidx.compose.runtime.Composer as ComposerState
import semantics.SemanticsModifiers
import runtime.NodeSetters as NodeFactories
import runtime.NodeSetters
import runtime.shouldExecute

@Suppress("UNCHECKED_CAST")
private fun libraryCases(caseIndex: Int, primary: Any?, secondary: Any?, first: Any?, second: Any?): Any? {
        val setModifier = NodeSetters.SetModifier
        val setKeyHash = NodeSetters.SetCompositeKeyHash
        val setLocals = NodeSetters.SetResolvedCompositionLocals
        val setMeasurePolicy = NodeSetters.SetMeasurePolicy
        val layoutNodeFactory = NodeFactories.Constructor
        val modifierRoot = Modifier
        val empty = ComposeSentinels.Empty
        when (caseIndex) {
            9 -> {
                val changedFlags = (second as Number).toInt()
                val dateSource = primary as DateSource
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    val modifier = LayoutModifiers.padding(modifierRoot, TabComponents.contentPadding)
                    // selectedIndex is read on every execution, outside the remembered block. The
                    // selector therefore gets the current index even when onSelect is reused.
                    val selectedIndex = app.ui8.DatePickerModes.displayMode(dateSource)
                    // onSelect is rebuilt only when dateSource changed or the slot is empty.
                    val changed = composer.changed(dateSource)
                    var onSelect = composer.rememberedValue()
                    if (changed || onSelect === empty) {
                        onSelect = DateSourceSelection(dateSource, 0)
                        composer.updateRememberedValue(onSelect)
                    }
                    TabComponents.selector(modifier, selectedIndex, onSelect as (Any?) -> Unit, secondary as Palette, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            10 -> {
                val changedFlags = (second as Number).toInt()
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // primary is the icon's description text and secondary is the image.
                    IconComponents.icon(secondary as VectorImage, primary as String, null, 0L, composer, 0, 12)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            11 -> {
                val text = primary as String
                val changedFlags = (second as Number).toInt()
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    val changed = composer.changed(text)
                    var semanticsBlock = composer.rememberedValue()
                    if (changed || semanticsBlock === empty) {
                        semanticsBlock = LabelSemantics(text, 1)
                        composer.updateRememberedValue(semanticsBlock)
                    }
                    TextComponents.text(
                        text,
                        SemanticsModifiers.withSemantics(modifierRoot, false, semanticsBlock as (Any?) -> Unit),
                        (secondary as Palette).contentColor,
                        0L,
                        0L,
                        null,
                        0L,
                        0,
                        false,
                        0,
                        0,
                        null,
                        composer,
                        0,
                        0,
                        262136
                    )
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            12 -> {
                val changedFlags = (second as Number).toInt()
                val dateRange = primary as DateRange
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    val modifier = LayoutModifiers.padding(modifierRoot, TabComponents.contentPadding)
                    val selectedIndex = app.ui8.DatePickerModes.displayMode(dateRange)
                    // onSelect is rebuilt only when dateRange changed or the slot is empty. The
                    // index above is still read on every pass.
                    val changed = composer.changed(dateRange)
                    var onSelect = composer.rememberedValue()
                    if (changed || onSelect === empty) {
                        onSelect = DateRangeSelection(dateRange, 0)
                        composer.updateRememberedValue(onSelect)
                    }
                    TabComponents.selector(modifier, selectedIndex, onSelect as (Any?) -> Unit, secondary as Palette, composer, 6)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
            13 -> {
                val changedFlags = (second as Number).toInt()
                val composer = first as ComposerState
                if (composer.shouldExecute(changedFlags and 1, (changedFlags and 3) != 2)) {
                    // Provides the style from primary to the content in secondary.
                    TextComponents.provideStyle((primary as TextStyleSet).style, secondary as ComposableBlock, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
                Unit
            }
        }
        return Unit
}
