package app.setup

import android.text.InputType
import app.context.ResourceUtils
import com.dradenia.locus.gui.screens.getString.GetStringRequestParams
import com.google.android.material.slider.Slider
import weltatra.android.locus.R

/**
 * Fills the request of a text-input dialog from a [slider], so that a value can be typed in
 * instead of dragged; [kind] selects the dialog.
 */
class SliderRequestSetup(
    private val slider: Slider,
    private val kind: Int,
) : (Any?) -> Any? {

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            8 -> {
                // The map download area's distance: a whole number, prefilled with the slider's
                // value truncated to an Int (1234.7 becomes "1234"), as the selection screen's
                // edit button asks for it. MapDownloadSelectionHandler kind 0 reads it back.
                val params = p1 as GetStringRequestParams
                params.title = ResourceUtils.getStringRes(R.string.value)
                params.hint = ResourceUtils.getStringRes(R.string.value)
                params.inputType = InputType.TYPE_CLASS_NUMBER
                params.defaultValue = slider.value.toInt().toString()
            }
            else -> throw IllegalStateException("case $kind not written")
        }
        return Unit
    }
}
