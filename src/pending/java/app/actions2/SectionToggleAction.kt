/*
 * Draws one of two entries of the options page's Various group, with the fragment method chosen by
 * mode. It passes along whether an earlier item in the group was marked as shown.
 */
package app.actions2

import runtime.ComposerUtils
import kotlin.jvm.internal.Ref

class SectionToggleAction(
    private val fragment: MapContentFragment,
    private val itemShown: Ref.BooleanRef,
    private val mode: Int,
) : (Any?, Any?, Any?) -> Any? {
    override fun invoke(itemScope: Any?, composer: Any?, changed: Any?): Any? {
        val result = Unit
        val flags = changed as Int
        when (mode) {
            0 -> {
                // The "changed" bits decide whether the content is composed or skipped
                val parametersChanged = (flags and 0x11) != 16
                val composerImpl = composer as androidx.compose.runtime.Composer
                // When shouldExecute returns false, skipToGroupEnd skips this group and drawing is
                // left out.
                if (ComposerUtils.shouldExecute(composerImpl, flags and 1, parametersChanged)) {
                    // The shared flag is read now, at composition time, not when the item was
                    // added.
                    fragment.secondaryList(itemShown.element, composerImpl, 0)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return result
            }

            else -> {
                val parametersChanged = (flags and 0x11) != 16
                val composerImpl = composer as androidx.compose.runtime.Composer
                if (ComposerUtils.shouldExecute(composerImpl, flags and 1, parametersChanged)) {
                    // Same check as mode 0, but draws the removal dialog entry.
                    fragment.tempItemsRemoveDialog(itemShown.element, composerImpl, 0)
                } else {
                    composerImpl.skipToGroupEnd()
                }
                return result
            }
        }
    }
}
