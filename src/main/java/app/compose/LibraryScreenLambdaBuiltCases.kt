@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.compose

import app.persistent3.asComposable
import runtime.ComposerUtils
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.settings.ValueSetter
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MenuDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import app.layout.compose.ComposeTheme
import app.ui6.ComponentsKt as Components
import app.ui6.DropdownItemParams as MenuItemSpec
import app.ui6.SectionContentLambda
import app.ui6.SpinnerGroup
import app.ui6.StateResetAction
import theme.AppColors
import theme.AppTheme

/**
 * The kinds of the merged composition lambda that the program builds, called with the scope, the
 * composer and the changed flags:
 * - 0: the body of the slider sheet (RouteDialogs.showSliderDialog): the optional on/off option
 *   and the slider over the given values (RouteDialogs.showIntSlider), with the on/off and the
 *   selected index kept in the captured states.
 * - 5: the sections of a choice dialog's drop-down menu (ui6's ChoiceDialogContent, which no site builds): a titled
 *   collapsible section is one entry that toggles it; any other section shows a divider and its
 *   title (when it has one) above one entry per item, the selected item checked; picking an item
 *   closes the menu and hands the item on. The obfuscated menu-entry and colour helpers of the
 *   first commit are Material 3's DropdownMenuItem and MenuDefaults.itemColors here.
 * All kinds as the first commit wrote them stand in LibraryScreenLambda.kt
 * (LibraryScreenLambdaUnbuiltCases), out of the build.
 */
class LibraryScreenLambda private constructor(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val fourth: Any?,
    @JvmField val fifth: Any?,
    @JvmField val sixth: Any?
) : Function3<Any?, Any?, Any?, Any?> {

    /**
     * Stores state in the sixth slot and shifts the other five arguments into the first to fifth
     * slots unchanged (kind 0 keeps the selected index there, a MutableIntState).
     */
    constructor(
        kind: Int,
        state: MutableState<*>,
        first: Any?,
        second: Any?,
        third: Any?,
        fourth: Any?,
        fifth: Any?
    ) : this(kind, first, second, third, fourth, fifth, state)

    /**
     * Builds kind 5: first=sections, second=onItemClick, third=expandedSections, fourth=itemSpec,
     * fifth=expandedState, sixth=selectedItem.
     */
    constructor(
        sections: List<*>,
        expandedState: MutableState<Any?>,
        expandedSections: SnapshotStateList<*>,
        onItemClick: Function1<Any?, Any?>,
        itemSpec: Function1<Any?, Any?>,
        selectedItem: Any?
    ) : this(5, sections, onItemClick, expandedSections, itemSpec, expandedState, selectedItem)

    override fun invoke(o: Any?, o1: Any?, o2: Any?): Any? {
        val emptyMarker = androidx.compose.runtime.Composer.Empty
        val unit = Unit
        when (kind) {
            0 -> {
                val titles = first as IntArray
                val onSelect = second as Function1<Any?, Any?>
                val tabContent = third.asComposable<Function3<Any?, Any?, Any?, Any?>>()
                val config = fourth as SharedStateHolder?
                val expandedState = fifth as MutableState<Any?>
                val selectedIndex = sixth as MutableIntState
                o as ColumnScope
                val composer = o1 as androidx.compose.runtime.Composer
                val changed = o2 as Int
                // skipCheck is false only when bits 0x11 of changed are exactly 16. For example,
                // changed=16 gives false, while 0, 1 or 17 give true.
                val skipCheck = (changed and 0x11) != 16
                val impl = composer as Composer
                if (ComposerUtils.shouldExecute(impl, changed and 1, skipCheck)) {
                    val index = selectedIndex.intValue
                    val expanded = expandedState.value as Boolean
                    val expandedChanged = impl.changed(expandedState)
                    var onExpandedChange = impl.rememberedValue()
                    if (expandedChanged || onExpandedChange === emptyMarker) {
                        onExpandedChange = ValueSetter(5, expandedState)
                        impl.updateRememberedValue(onExpandedChange)
                    }
                    val indexChanged = impl.changed(selectedIndex)
                    var onIndexChange = impl.rememberedValue()
                    if (indexChanged || onIndexChange === emptyMarker) {
                        onIndexChange = IntStateSetter(selectedIndex, 0)
                        impl.updateRememberedValue(onIndexChange)
                    }
                    // the values, the selected index, their labels and content, the on/off option
                    // (none without a holder) and its state, then the two change callbacks
                    RouteDialogs.showIntSlider(
                        titles, index, onSelect, tabContent, config, expanded,
                        onExpandedChange as Function1<Any?, Any?>, onIndexChange as Function1<Any?, Any?>, impl, 32768
                    )
                } else {
                    impl.skipToGroupEnd()
                }
                return unit
            }
            5 -> {
                val sections = first as List<*>
                val expandedState = fifth as MutableState<Any?>
                val expandedSections = third as SnapshotStateList<*>
                val onItemClick = second as Function1<Any?, Any?>
                val itemSpec = fourth as Function1<Any?, Any?>
                o as ColumnScope
                val composer = o1 as androidx.compose.runtime.Composer
                val changed = o2 as Int
                val skipCheck = (changed and 0x11) != 16
                if (ComposerUtils.shouldExecute(composer, changed and 1, skipCheck)) {
                    draw(composer) { Sections(sections, expandedState, expandedSections, onItemClick, itemSpec, sixth) }
                } else {
                    composer.skipToGroupEnd()
                }
                return unit
            }
            else -> throw IllegalStateException("LibraryScreenLambda: case $kind not written")
        }
    }

    /** Runs [content] as a composable call on [composer]. */
    @Suppress("UNCHECKED_CAST")
    private fun draw(composer: Composer, content: @Composable () -> Unit) {
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }

    @Composable
    private fun Sections(
        sections: List<*>,
        expandedState: MutableState<Any?>,
        expandedSections: SnapshotStateList<*>,
        onItemClick: Function1<Any?, Any?>,
        itemSpec: Function1<Any?, Any?>,
        selectedItem: Any?,
    ) {
        // items are always enabled; the disabled colours are the content colour at 38 %
        val disabled = (AppTheme.LocalColors.current as AppColors).contentColor.copy(alpha = 0.38f)
        val colors = MenuDefaults.itemColors(
            disabledTextColor = disabled,
            disabledLeadingIconColor = disabled,
            disabledTrailingIconColor = disabled,
        )
        sections.forEachIndexed { index, element ->
            val section = element as SpinnerGroup<*>
            val title = section.title
            if (title != null && section.asSubItem) {
                // collapsible section: a single entry that toggles it
                DropdownMenuItem(
                    text = {
                        Components.StyledLabel(
                            title, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null, false,
                            null, currentComposer, 8, 0, 524286,
                        )
                    },
                    onClick = { StateResetAction(expandedState, expandedSections, index, 0).invoke() },
                    trailingIcon = Components.expandIcon,
                    colors = colors,
                )
            } else {
                if (title != null) {
                    Components.Divider(null, 0L, currentComposer, 0, 3)
                    // The title is padded by 12 on one axis and 0 on the other.
                    Components.showTopSection(
                        title, null, ComposeTheme.paddingSymmetric(androidx.compose.ui.Modifier, 12.0f, 0.0f),
                        currentComposer, 3080, 6,
                    )
                }
                for (item in section.items) {
                    val leadingIcon = (itemSpec.invoke(item) as MenuItemSpec).leadingIcon
                    DropdownMenuItem(
                        text = { SectionContentLambda(itemSpec, item, 0).invoke(currentComposer, 0) },
                        onClick = {
                            // the menu closes before the item is handed on
                            expandedState.value = false
                            onItemClick.invoke(item)
                        },
                        leadingIcon = leadingIcon?.let { icon -> { icon.invoke(currentComposer, 0) } },
                        // The check mark appears only on the item equal to the selected item.
                        trailingIcon = if (item == selectedItem) Components.checkIcon else null,
                        colors = colors,
                    )
                }
            }
        }
    }
}
