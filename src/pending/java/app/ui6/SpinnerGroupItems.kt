/*
 * Composes one SpinnerGroup as dropdown rows. For each item it remembers a text lambda and a click
 * handler and takes the leading icon from itemInfo. A check icon is added when the item equals
 * selectedItem, and the text colour is the theme's text colour at 0.38 alpha. The click handler
 * captures scope and expandedItems together with the group id and the item.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)

package app.ui6

import runtime.ComposerUtils
import androidx.compose.runtime.snapshots.SnapshotStateList
import app.attachments.detail.ItemListBuilder
import theme.AppColors
import theme.AppTheme

class SpinnerGroupItems<T>(
    val group: SpinnerGroup<T>,
    val groupId: Int,
    val onItemClick: (T) -> Unit,
    val itemInfo: (T) -> DropdownItemInfoData,
    val selectedItem: T?,
    val scope: androidx.compose.runtime.MutableState<Any?>,
    val expandedItems: SnapshotStateList<Int?>
) : (d2.x_2, androidx.compose.runtime.Composer, Int) -> Unit {

    override fun invoke(columnScope: d2.x_2, composer: androidx.compose.runtime.Composer, changed: Int) {
        // shouldCompose is false only when changed masked with 0x11 is exactly 16: changed 18
        // gives 16 and may skip, while changed 17 gives 17 and composes.
        val shouldCompose = (changed and 0x11) != 16
        val composerImpl = composer as androidx.compose.runtime.Composer
        if (ComposerUtils.shouldExecute(composerImpl, changed and 1, shouldCompose)) {
            for (item in group.items) {
                val text = q3.ComposableLambdas.rememberComposableLambda(-553380046, SpinnerItemContent(itemInfo, item, 1), composerImpl)
                val inputsChanged = composerImpl.changed(groupId) or composerImpl.changed(onItemClick) or composerImpl.changedInstance(item)
                var onClick = composerImpl.rememberedValue()
                // The handler is rebuilt when the group id, the callback or the item changed, or
                // when nothing was remembered yet, so rows keep a stable handler across
                // recompositions.
                if (inputsChanged || onClick === androidx.compose.runtime.Composer.Empty) {
                    onClick = ItemListBuilder(scope, expandedItems, groupId, onItemClick, item)
                    composerImpl.updateRememberedValue(onClick)
                }
                @Suppress("UNCHECKED_CAST")
                val clickAction = onClick as () -> Unit
                val leadingIcon = itemInfo.invoke(item).icon
                val trailingIcon = if (item == selectedItem) ImageZoom.checkIcon else null
                itemInfo.invoke(item)
                z2.d_2.b(
                    text,
                    clickAction,
                    null,
                    leadingIcon,
                    trailingIcon,
                    true,
                    z2.t4_2.b(
                        d4.ColorFormat.withAlpha(0.38F, (composerImpl.consume(AppTheme.LocalColors) as AppColors).textColor),
                        composerImpl
                    ),
                    null,
                    composerImpl,
                    6,
                    388
                )
            }
        } else {
            // Skipping leaves the rows composed earlier as they are.
            composerImpl.skipToGroupEnd()
        }
    }
}
