package app.sensor.dialog

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.text.style.TextOverflow
import app.bluetooth3.SensorValue
import app.dashboard3.VariableDef
import app.ui6.AnnotatedText

/**
 * Composable slot content chosen by [kind], with the values its site hands in.
 * Kind 11 (SensorPageBody, one row per value a sensor reports): the row's title. That is the name of
 * the dashboard variable the value feeds ([first], a VariableDef), or the value's own label
 * ([second], a SensorValue) when it feeds none.
 */
class ComposeLambda(
    @JvmField val kind: Int,
    @JvmField val first: Any?,
    @JvmField val second: Any?
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            11 -> {
                val variable = first as VariableDef?
                val value = second as SensorValue
                val title = variable?.source ?: AnnotatedText(value.labelResId, arrayOf<AnnotatedText>())
                draw(composer) {
                    Text(title.value, maxLines = 1, overflow = TextOverflow.Ellipsis, inlineContent = title.inlineContent)
                }
            }
            else -> throw IllegalStateException("case $kind not written")
        }
    }

    /** Runs [content] as a composable call on [composer]. */
    @Suppress("UNCHECKED_CAST")
    private fun draw(composer: Composer, content: @Composable () -> Unit) {
        ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
    }
}
