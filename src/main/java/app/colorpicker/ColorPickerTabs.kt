package app.colorpicker

import android.graphics.Color
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Slider
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.compose.EnumPrefState
import app.compose.rememberPrefState
import app.graphics.ColorUtils
import listitem.ListItemRow
import weltatra.android.locus.R

/*
 * The pages, header and footer of ColorPickerFragment. A colour chosen on a page only becomes the
 * current colour of the view model (its alpha is kept); the footer's select button returns it.
 */

/** Number of swatches in one row of a palette. */
private const val SWATCHES_PER_ROW = 6

/** HSV grid: 12 hues 30 degrees apart plus a grey column, in 9 rows (shades, then tints). */
private val GRID_SATURATION = floatArrayOf(1f, 1f, 1f, 1f, 0.8f, 0.62f, 0.45f, 0.3f, 0.15f)
private val GRID_VALUE = floatArrayOf(0.45f, 0.62f, 0.8f, 1f, 1f, 1f, 1f, 1f, 1f)

internal object ColorPickerComposables {

    /** Leading icon of a colour-channel slider row. */
    val sliderLeading: @Composable () -> Unit = {
        Icon(painterResource(R.drawable.ic_palette), contentDescription = null)
    }
}

/**
 * The ready-made colours: the primary (material) palette, the application's own colours and the
 * secondary palette, followed by the HSV gradient grid. A tap makes the colour current.
 */
@Composable
internal fun BasicColorsTab(rgb: Int, fragment: ColorPickerFragment) {
    val viewModel = fragment.createViewModel()
    val scheme = MaterialTheme.colorScheme
    val application = listOf(
        scheme.primary.toArgb(),
        scheme.secondary.toArgb(),
        scheme.background.toArgb(),
        scheme.tertiary.toArgb()
    )
    val source = ColorUtils.accentColors
    // secondary palette shown in a fixed order
    val secondary = intArrayOf(17, 15, 13, 4, 18, 12, 2, 10, 8, 0, 14, 5, 16, 7, 19, 3, 9, 11, 1, 6)
        .map { source[it] }
    val palettes = listOf(
        R.string.color_picker_primary_colors to ColorUtils.materialColors.toList(),
        R.string.colors_application to application,
        R.string.colors_secondary to secondary
    )
    val grid = remember {
        val hsv = FloatArray(3)
        (0 until 9).map { row ->
            (0 until 13).map { column ->
                if (column == 12) {
                    hsv[0] = 0f
                    hsv[1] = 0f
                    hsv[2] = row / 8f
                } else {
                    hsv[0] = column * 360f / 12f
                    hsv[1] = GRID_SATURATION[row]
                    hsv[2] = GRID_VALUE[row]
                }
                Color.HSVToColor(hsv)
            }
        }
    }
    LazyColumn(Modifier.fillMaxWidth()) {
        palettes.forEach { (title, colors) ->
            item { SectionTitle(stringResource(title)) }
            items(colors.chunked(SWATCHES_PER_ROW)) { row ->
                SwatchRow(row, SWATCHES_PER_ROW, rgb) { viewModel.setRgb(it) }
            }
        }
        item { SectionTitle(stringResource(R.string.gradient)) }
        items(grid) { row ->
            SwatchRow(row, row.size, rgb, spacing = 2) { viewModel.setRgb(it) }
        }
    }
}

/**
 * The colour as a value: the notation (HEX, RGB or HSV, kept in the view model's notationPref)
 * and its fields, then the opacity.
 */
@Composable
internal fun CustomColorTab(rgb: Int, fragment: ColorPickerFragment) {
    val viewModel = fragment.createViewModel()
    val notation = rememberPrefState(viewModel.notationPref)
    val alpha = Color.alpha(viewModel.colorState.collectAsState().value)
    LazyColumn(Modifier.fillMaxWidth()) {
        item { SectionTitle(stringResource(R.string.color_picker_manual_value)) }
        item {
            Row(
                Modifier.padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp)
            ) {
                ColorEntry.ENTRIES.forEach { entry ->
                    FilterChip(
                        selected = notation.state.value == entry,
                        onClick = { notation.state.value = entry },
                        label = { Text(entry.label) }
                    )
                }
            }
        }
        when (notation.state.value) {
            ColorEntry.HEX -> item { HexField(rgb) { viewModel.setRgb(it) } }
            ColorEntry.RGB -> {
                item { fragment.SliderRow(Color.red(rgb), { viewModel.setRgb(Color.rgb(it, Color.green(rgb), Color.blue(rgb))) }) }
                item { fragment.SliderRow(Color.green(rgb), { viewModel.setRgb(Color.rgb(Color.red(rgb), it, Color.blue(rgb))) }) }
                item { fragment.SliderRow(Color.blue(rgb), { viewModel.setRgb(Color.rgb(Color.red(rgb), Color.green(rgb), it)) }) }
            }
            ColorEntry.HSV -> item { HsvRows(rgb) { viewModel.setRgb(it) } }
        }
        item { SectionTitle(stringResource(R.string.opacity)) }
        item { fragment.SliderRow(alpha, { viewModel.setAlpha(it) }) }
    }
}

/**
 * The recently picked colours, newest first. A tap makes the colour current, alpha included.
 */
@Composable
internal fun RecentColorsTab(fragment: ColorPickerFragment, color: State<Int>, recent: State<List<Int>>) {
    val viewModel = fragment.createViewModel()
    LazyColumn(Modifier.fillMaxWidth()) {
        item { SectionTitle(stringResource(R.string.color_picker_recent_colors)) }
        items(recent.value.chunked(SWATCHES_PER_ROW)) { row ->
            SwatchRow(row, SWATCHES_PER_ROW, color.value and 0xffffff) { viewModel.colorState.value = it }
        }
    }
}

/**
 * The tab row of the pages; the chosen tab is stored in the page preference.
 */
@Composable
internal fun ColorPickerHeader(fragment: ColorPickerFragment, pageState: EnumPrefState<ColorPickerPage>) {
    val titles = listOf(R.string.presets, R.string.manual, R.string.recently_used)
    TabRow(selectedTabIndex = pageState.state.value.ordinal) {
        ColorPickerPage.values().forEachIndexed { index, page ->
            Tab(
                selected = pageState.state.value == page,
                onClick = { pageState.state.value = page },
                text = { Text(stringResource(titles[index])) }
            )
        }
    }
}

/**
 * The current colour, with cancel (returns no colour) and select (returns the colour).
 */
@Composable
internal fun ColorPickerFooter(fragment: ColorPickerFragment, color: State<Int>) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Box(
            Modifier
                .size(40.dp)
                .background(androidx.compose.ui.graphics.Color(color.value), CircleShape)
                .border(1.dp, MaterialTheme.colorScheme.outline, CircleShape)
        )
        Spacer(Modifier.weight(1f))
        TextButton(onClick = { fragment.onColorPicked(null) }) {
            Text(stringResource(R.string.cancel))
        }
        Spacer(Modifier.width(8.dp))
        Button(onClick = { fragment.onColorPicked(color.value) }) {
            Text(stringResource(R.string.select))
        }
    }
}

@Composable
private fun SectionTitle(text: String) {
    Text(
        text,
        style = MaterialTheme.typography.titleSmall,
        modifier = Modifier.padding(start = 16.dp, end = 16.dp, top = 16.dp, bottom = 8.dp)
    )
}

/**
 * One row of swatches, [columns] wide; the one whose RGB equals [selectedRgb] is outlined. A tap
 * hands the swatch's colour to [onClick].
 */
@Composable
private fun SwatchRow(
    colors: List<Int>,
    columns: Int,
    selectedRgb: Int,
    spacing: Int = 8,
    onClick: (Int) -> Unit
) {
    Row(
        Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = (spacing / 2).dp),
        horizontalArrangement = Arrangement.spacedBy(spacing.dp)
    ) {
        for (index in 0 until columns) {
            val value = colors.getOrNull(index)
            if (value == null) {
                Spacer(Modifier.weight(1f))
                continue
            }
            val selected = value and 0xffffff == selectedRgb
            Box(
                Modifier
                    .weight(1f)
                    .aspectRatio(1f)
                    .background(androidx.compose.ui.graphics.Color(value), RoundedCornerShape(4.dp))
                    .border(
                        if (selected) 2.dp else 0.dp,
                        if (selected) MaterialTheme.colorScheme.onSurface else MaterialTheme.colorScheme.outlineVariant,
                        RoundedCornerShape(4.dp)
                    )
                    .clickable { onClick(value) }
            )
        }
    }
}

/**
 * The colour as hex text (RRGGBB). The text follows [rgb]; a valid entry becomes the colour.
 */
@Composable
private fun HexField(rgb: Int, onColor: (Int) -> Unit) {
    var text by remember { mutableStateOf(ColorUtils.toHexString(rgb, false).takeLast(6)) }
    LaunchedEffect(rgb) {
        val current = ColorUtils.parseColor2(Color.BLACK, text) and 0xffffff
        if (text.length != 6 || current != rgb) {
            text = ColorUtils.toHexString(rgb, false).takeLast(6)
        }
    }
    OutlinedTextField(
        value = text,
        onValueChange = { input ->
            text = input.removePrefix("#").take(6)
            if (text.length == 6 && text.all { it.isDigit() || it.lowercaseChar() in 'a'..'f' }) {
                onColor(ColorUtils.parseColor2(Color.BLACK, text) and 0xffffff)
            }
        },
        prefix = { Text("#") },
        singleLine = true,
        modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp)
    )
}

/**
 * Hue (0-360), saturation and value (0-100) sliders of [rgb].
 */
@Composable
private fun HsvRows(rgb: Int, onColor: (Int) -> Unit) {
    val hsv = FloatArray(3).also { Color.colorToHSV(rgb, it) }
    val channels = listOf(
        ChannelSpec("H", 0..360),
        ChannelSpec("S", 0..100),
        ChannelSpec("V", 0..100)
    )
    channels.forEachIndexed { index, spec ->
        val value = if (index == 0) hsv[0] else hsv[index] * 100f
        ListItemRow(
            title = {
                Slider(
                    value = value,
                    onValueChange = {
                        val changed = hsv.copyOf()
                        changed[index] = if (index == 0) it else it / 100f
                        onColor(Color.HSVToColor(changed) and 0xffffff)
                    },
                    valueRange = spec.range.first.toFloat()..spec.range.last.toFloat()
                )
            },
            icon = { Text(spec.label) },
            trailing = { Text(value.toInt().toString()) },
            padding = 0.dp,
            modifier = Modifier.height(56.dp)
        )
    }
}
