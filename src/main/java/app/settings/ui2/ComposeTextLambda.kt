package app.settings.ui2

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.bluetooth3.SensorValue
import app.dashboard3.VariableDef
import app.ui6.ComponentsKt

/**
 * Composable slot content of a list row, chosen by [kind], for the [target] its site hands in
 * (SensorPageBody, one row per value a sensor reports):
 * - 2: the leading icon, the icon of the dashboard variable ([target], a VariableDef) that the value
 *   feeds. There is none when the value feeds no variable.
 * - 3: the trailing text, the sensor value ([target], a SensorValue) as the sensor formats it
 *   (buildRequest). It is shown only while the value is valid, as SensorValue.dispatch passes it on.
 */
class ComposeTextLambda(
    @JvmField val target: Any?,
    @JvmField val kind: Int
) : Function2<Composer, Int, Unit> {

    override fun invoke(composer: Composer, changed: Int) {
        when (kind) {
            2 -> {
                val variable = target as VariableDef? ?: return
                draw(composer) {
                    ComponentsKt.HolderIcon(variable.handler, null, Modifier)
                }
            }
            3 -> {
                val sensorValue = target as SensorValue
                val data = sensorValue.value
                if (data == null || !sensorValue.isValid()) return
                val text = sensorValue.buildRequest(data)
                draw(composer) {
                    Text(text.value, style = MaterialTheme.typography.bodyMedium, inlineContent = text.inlineContent)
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
