@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.lorlevik

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.LayoutWeightElement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.VerticalAlignElement
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Checkbox
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.lorlevik.settings.BooleanLorlevikSetting
import app.lorlevik.settings.EnumSetting
import app.lorlevik.settings.EnumValue
import app.lorlevik.settings.FloatLorlevikSetting
import app.lorlevik.settings.OptionLorlevikSetting
import app.lorlevik.settings.ProfileSettings
import app.lorlevik.settings.RangeValue
import app.ui6.AnnotatedText
import app.ui6.ComponentsKt
import com.dradenia.android.library.androidCore.settings.values.PrefBoolean
import com.dradenia.android.library.androidCore.settings.values.PrefFloat
import com.dradenia.brouterwrapper.service.model.ProfileType

// The names under which RouteProfileSettings' parameter editor reads this version's classes.

/** Modifier.then, as the compiled editor chains its modifiers. */
internal fun Modifier.f(other: Modifier): Modifier = then(other)

/** Row child's weight (Compose's RowScope.weight, which the compiled editor builds directly). */
internal fun rowWeight(weight: Float, fill: Boolean): Modifier = LayoutWeightElement(weight, fill)

/** Row child's own vertical alignment (Compose's RowScope.align). */
internal fun rowAlign(alignment: Alignment.Vertical): Modifier = VerticalAlignElement(alignment)

/** The options of an enum parameter. */
internal val EnumSetting.options: Array<EnumValue>
    get() = values

/** Text shown for an enum option: its text, else its value. */
internal val EnumValue.label: String
    get() = text ?: value

/** Text shown for a range option: its text, else its value. */
internal val RangeValue.label: String
    get() = text ?: value.toString()

internal val BooleanLorlevikSetting.preference: PrefBoolean
    get() = pref

internal val FloatLorlevikSetting.preference: PrefFloat
    get() = pref

internal val OptionLorlevikSetting.preference: PrefFloat
    get() = pref

/** The profile's type (internal brf base or external profile text). */
internal val ProfileSettings.profile: ProfileType
    get() = profileType

internal val ProfileType.isInternal: Boolean
    get() = this == ProfileType.INTERNAL

/**
 * An option parameter shows labels under its slider's ends when its lowest and highest options
 * carry a text of their own (INFERRED from the option list: no other source names these labels).
 */
internal val OptionLorlevikSetting.hasLimitLabels: Boolean
    get() = options.size >= 2 && options.first().text != null && options.last().text != null

internal val OptionLorlevikSetting.minLabel: String
    get() = options.first().label

internal val OptionLorlevikSetting.maxLabel: String
    get() = options.last().label

@Suppress("UNCHECKED_CAST")
private fun draw(composer: Composer, content: @Composable () -> Unit) {
    ((content as Any) as Function2<Composer, Int, Any?>).invoke(composer, 0)
}

/** Slider over [range] with [steps] stops ([ComponentsKt.StyledText] is the slider). */
internal fun ComponentsKt.Companion.Slider(
    value: Float,
    onValueChange: (Float) -> Unit,
    range: ClosedFloatingPointRange<Float>,
    steps: Int,
    enabled: Boolean,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
    defaults: Int
) = StyledText(value, onValueChange, range, steps, enabled, modifier, composer, changed, defaults)

/** Single-choice drop-down ([ComponentsKt.showSelectableList], the same slots). */
@Suppress("UNCHECKED_CAST")
internal fun ComponentsKt.Companion.DropDown(
    items: List<*>,
    selected: Any?,
    onSelect: Function1<*, *>,
    itemLabel: Function1<*, *>,
    enabled: Boolean,
    leadingIcon: Function2<Composer, Int, *>?,
    label: AnnotatedText?,
    selectedLabel: Function1<*, *>?,
    placeholder: AnnotatedText?,
    isError: Boolean,
    readOnly: Boolean,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
    changed1: Int,
    defaults: Int
) = showSelectableList(
    items, selected, onSelect as Function1<Any?, *>, itemLabel as Function1<Any?, *>, enabled, leadingIcon, label,
    selectedLabel as Function1<Any?, *>?, placeholder, isError, readOnly, modifier, composer, changed, changed1, defaults
)

/**
 * Check box with its [title] beside it; tapping the row toggles it too. Mask bit 5: enabled
 * (default true), bit 6: no modifier; slots 3 and 4 are left empty by every caller.
 */
internal fun ComponentsKt.Companion.CheckBox(
    checked: Boolean,
    onCheckedChange: (Boolean) -> Unit,
    title: AnnotatedText,
    p3: Any?,
    p4: Any?,
    enabled: Boolean,
    modifier: Modifier?,
    composer: Composer,
    changed: Int,
    defaults: Int
) {
    val en = if (defaults and (1 shl 5) != 0) true else enabled
    val mod = if (defaults and (1 shl 6) != 0) Modifier else modifier ?: Modifier
    draw(composer) {
        Row(
            mod.clickable(enabled = en) { onCheckedChange(!checked) }.padding(horizontal = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Checkbox(checked, onCheckedChange, enabled = en)
            Text(title.value, inlineContent = title.inlineContent)
        }
    }
}
