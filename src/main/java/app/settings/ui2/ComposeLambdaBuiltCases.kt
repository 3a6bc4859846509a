package app.settings.ui2

import android.view.View
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import app.activity2.BaseDragPanel
import app.colorpicker.ChannelSpec
import app.colorpicker.ColorPickerFragment
import app.colorpicker.ColorPickerPage
import app.context.ResourceUtils
import app.ui4.ViewHelper
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt.Companion.StyledLabel
import bridemex.BrideMexFragment
import runtime.shouldExecute
import weltatra.android.locus.R

/**
 * The kinds of the merged two-argument function that the program builds:
 * - 10: BrideMexFragment's warnings sheet (WarningsContent), its "close" button, which dismisses
 *   the sheet;
 * - 12: ColorPickerKt.colorItemRow, the label of a colour channel (its ChannelSpec);
 * - 13: the colour picker's "cancel" button (SwitchComposeLambda), which dismisses the picker;
 * - 14: the colour picker's tab title (PermissionPromptLambda), the ColorPickerPage's title;
 * - 19: PresetsActivity's insets listener of the presets panel: the bottom padding clears the
 *   system bars and the floating action button.
 * Kinds 15 (ItemSyncStore: WaypointActions.isValidId/move/refresh, which stand nowhere) and 27
 * (ParametersContent builds it on an NtripEditParamsFragment, the first commit's kind reads a
 * TrackEditorViewModel) throw here. All kinds as the first commit wrote them stand in
 * ComposeLambda.kt (ComposeLambdaUnbuiltCases), out of the build.
 */
class ComposeLambda(
    val target: Any?,
    val kind: Int
) : (Any?, Any?) -> Any? {

    override fun invoke(p1: Any?, p2: Any?): Any? {
        when (kind) {
            10 -> content(p1, p2) {
                DialogButton(AnnotatedText(R.string.close)) { (target as BrideMexFragment).dismiss() }
            }
            12 -> {
                val spec = target as ChannelSpec
                label(p1, p2, AnnotatedText(spec.label))
            }
            13 -> content(p1, p2) {
                DialogButton(AnnotatedText(R.string.cancel)) { (target as ColorPickerFragment).dismiss() }
            }
            14 -> {
                val page = target as ColorPickerPage
                label(p1, p2, AnnotatedText(page.titleRes))
            }
            19 -> {
                val panel = target as BaseDragPanel
                val insets = p2 as WindowInsetsCompat
                val fabSize = ResourceUtils.getDimenPixels(R.dimen.floating_action_button_layout_size)
                // the list's end clears both the system bars and the floating button
                panel.paddingBottom = with(ViewHelper) { insets.getTotalInset() } + fabSize
                panel.updatePadding()
            }
            else -> throw IllegalStateException("case $kind not written")
        }
        return Unit
    }

    /** The text of [text] on the caller's composer, as the first commit's label kinds draw it. */
    private fun label(p1: Any?, p2: Any?, text: AnnotatedText) {
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            StyledLabel(
                text, 0L, null, 0L, null, null, null, 0L, null, 0L, 0, false, 0, 0, null, null,
                false, null, composer, 8, 0, 524286
            )
        } else {
            composer.skipToGroupEnd()
        }
    }

    /** Runs [body] as a composable call on the caller's composer (p1), skipping when unchanged. */
    @Suppress("UNCHECKED_CAST")
    private fun content(p1: Any?, p2: Any?, body: @Composable () -> Unit) {
        val composer = p1 as Composer
        val changed = p2 as Int
        if (composer.shouldExecute((changed and 3) != 2, changed and 1)) {
            ((body as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
        } else {
            composer.skipToGroupEnd()
        }
    }

    @Composable
    private fun DialogButton(text: AnnotatedText, onClick: () -> Unit) {
        TextButton(onClick = onClick) {
            Text(text.value)
        }
    }
}
