/*
 * Draws one of two panels of MapContentFragment as a composable lambda object that takes a lazy
 * item scope, the Composer and change flags. A kind of 0 selects CollapsiblePathPanel, and any
 * other value selects AlternatePathPanel. Both panels receive settingsItems and the holder's
 * current boolean, which is read anew on each invocation.
 */
package app.actions2

import androidx.compose.runtime.Composer
import androidx.compose.foundation.lazy.LazyItemScope as ScrollAnimations
import com.dradenia.locus.settings.SettingsPage
import kotlin.jvm.internal.Ref.BooleanRef as w_2
import runtime.shouldExecute

/**
 * Sheet content of [MapContentFragment]; [kind] selects which of the two panels is drawn.
 */
class SheetLambda(
    val owner: MapContentFragment,
    val settingsItems: Array<SettingsPage>,
    val holder: w_2,
    val kind: Int,
) : (ScrollAnimations, Composer, Int) -> Unit {
    override fun invoke(
        scrollAnimations: ScrollAnimations,
        composer: Composer,
        flags: Int
    ) {
        when (kind) {
            0 -> {
                // draw the panel unless the composer may skip this group
                if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
                    owner.CollapsiblePathPanel(settingsItems, holder.element, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }

            else -> {
                // This uses the same skip test as kind 0. skipToGroupEnd lets the composer keep
                // this group's earlier output.
                if (composer.shouldExecute((flags and 0x11) != 16, flags and 1)) {
                    owner.AlternatePathPanel(settingsItems, holder.element, composer, 0)
                } else {
                    composer.skipToGroupEnd()
                }
            }
        }
    }
}
