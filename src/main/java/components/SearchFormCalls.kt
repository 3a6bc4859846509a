package components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.ui.text.input.KeyboardType
import app.convert.LooseValueParser
import app.ui6.AnnotatedText
import app.ui6.ContentHolder
import ui.units.UnitFormatter

// Form rows in the form that compiled composables call (their composer, changed flags and default
// mask passed by hand), each drawing the project's composable or the material one on that
// composer. Used by the geocache search's settings (SearchCachesFullFragment).

@Suppress("UNCHECKED_CAST")
private fun drawOn(composer: Composer, body: @Composable () -> Unit) {
    ((body as Any) as Function2<Composer, Int, Unit>).invoke(composer, 0)
}

/**
 * The check box row ([ui.CheckboxRow]) with [text], placed by [modifier]; [subtitle], [icon] and
 * [flag] are the compiled caller's defaulted slots.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun CheckboxRow(
    checked: Boolean,
    onCheckedChange: kotlin.jvm.functions.Function1<*, *>,
    text: AnnotatedText,
    subtitle: Any?,
    icon: Any?,
    flag: Boolean,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) = drawOn(composer) {
    val onChange = onCheckedChange as (Boolean) -> Any?
    Box(modifier ?: Modifier) {
        ui.CheckboxRow(checked, { onChange(it) }, text)
    }
}

/**
 * Number field of a length: [value] in metres is shown in the user's [units] (as the radius
 * fields do, RadiusInput.setupDistanceInput) and a typed number is converted back to metres
 * (FormatUtils.getValidatedDouble) before it goes to [onValueChange]. A field that is not
 * [enabled] shows the value and takes no input. The unit follows the field.
 */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun NumberInput(
    value: Double,
    onValueChange: kotlin.jvm.functions.Function1<*, *>,
    units: UnitFormatter,
    enabled: Boolean,
    label: Any?,
    flag1: Boolean,
    flag2: Boolean,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
) = drawOn(composer) {
    val onChange = onValueChange as (Double) -> Any?
    val shown = units.formatValue(value, false)
    // the typed text is kept while it parses to the stored value (within a centimetre, the value
    // is stored as a float), so typing is not reformatted
    var text by remember { mutableStateOf(shown) }
    if (kotlin.math.abs(units.convertRaw(LooseValueParser.parseDoubleOrZero(text), units.displayUnitType) - value) > 0.01) {
        text = shown
    }
    Row(modifier ?: Modifier, verticalAlignment = Alignment.CenterVertically) {
        OutlinedTextField(
            value = text,
            onValueChange = { typed ->
                text = typed
                val parsed = LooseValueParser.parseDoubleOrZero(typed)
                if (parsed.isFinite()) {
                    onChange(units.convertRaw(parsed, units.displayUnitType))
                }
            },
            modifier = Modifier.weight(1f),
            enabled = enabled,
            singleLine = true,
            keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Decimal),
            suffix = { Text(units.formatUnit(value).toString()) },
        )
    }
}

/** Material slider over [range] with [steps] stops between its ends, placed by [modifier]. */
@Suppress("UNCHECKED_CAST", "UNUSED_PARAMETER")
fun ValueSlider(
    value: Float,
    onValueChange: kotlin.jvm.functions.Function1<*, *>,
    range: ClosedFloatingPointRange<Float>,
    steps: Int,
    flag: Boolean,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) = drawOn(composer) {
    val onChange = onValueChange as (Float) -> Any?
    Slider(value, { onChange(it) }, modifier ?: Modifier, valueRange = range, steps = steps)
}

/** [IconImage] placed by [modifier]; the three middle slots are the compiled caller's defaults. */
@Suppress("UNUSED_PARAMETER")
fun IconImage(
    image: ContentHolder,
    slot1: Any?,
    slot2: Any?,
    slot3: Any?,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
    defaults: Int,
) = drawOn(composer) {
    IconImage(image, modifier ?: Modifier)
}
