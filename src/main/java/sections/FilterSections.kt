package sections

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.dradenia.android.library.geocaching.view.model.GcaSize
import com.dradenia.android.library.geocaching.view.model.GcaType
import com.dradenia.android.library.geocaching.view.model.filter.SearchFilter
import weltatra.android.locus.R
import java.util.Locale

/*
 * The sections of the geocache filter screen (SetFilterFragment): each lists the values a filter
 * may require as chips, checked when the filter holds them; a tap hands the value to the section's
 * onChanged, and the header's button selects every value or, while any is selected, none.
 */

/**
 * The cache types: each of [cacheTypes] with its name and icon (drawn in its own colours),
 * checked when [selected] holds it.
 */
@Composable
fun typeFilterSection(
    cacheTypes: Array<GcaType>,
    selected: List<GcaType>,
    onChanged: (GcaType) -> Unit,
    onSelectAll: () -> Unit,
    onDeselectAll: () -> Unit,
) {
    ChipSection(R.string.type, selected, onSelectAll, onDeselectAll) {
        for (type in cacheTypes) {
            ValueChip(type in selected, { onChanged(type) }, stringResource(type.label), type.icon, Color.Unspecified)
        }
    }
}

/**
 * A rating filter titled [titleRes] (difficulty, terrain): the ratings 1 to 5 in half steps
 * ([SearchFilter.possibleDiffTerrValues]), checked when [items] holds them.
 */
@Composable
fun filterSection(
    titleRes: Int,
    items: List<Float>,
    onChanged: (Float) -> Unit,
    onSelectAll: () -> Unit,
    onDeselectAll: () -> Unit,
) {
    ChipSection(titleRes, items, onSelectAll, onDeselectAll) {
        for (value in SearchFilter.possibleDiffTerrValues) {
            ValueChip(value in items, { onChanged(value) }, String.format(Locale.getDefault(), "%.1f", value), null, Color.Unspecified)
        }
    }
}

/**
 * The container sizes, checked when [gcaSizes] holds them: those geocaching.com uses when
 * [forGeocaching], else those of opencaching. Size icons are tinted with the content colour.
 */
@Composable
fun sizeFilterSection(
    gcaSizes: List<GcaSize>,
    onChanged: (GcaSize) -> Unit,
    onSelectAll: () -> Unit,
    onDeselectAll: () -> Unit,
    forGeocaching: Boolean,
) {
    ChipSection(R.string.geocache_size, gcaSizes, onSelectAll, onDeselectAll) {
        val tint = LocalContentColor.current
        for (size in GcaSize.entries) {
            if (if (forGeocaching) size.inGeocaching else size.inOpenCaching) {
                ValueChip(size in gcaSizes, { onChanged(size) }, stringResource(size.label), size.icon, tint)
            }
        }
    }
}

/** A section: its title and select button, then the [chips], wrapped into rows. */
@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun ChipSection(
    titleRes: Int,
    selected: List<*>,
    onSelectAll: () -> Unit,
    onDeselectAll: () -> Unit,
    chips: @Composable () -> Unit,
) {
    Column(Modifier.fillMaxWidth().padding(top = 8.dp)) {
        Row(Modifier.fillMaxWidth().padding(start = 16.dp, end = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            Text(
                stringResource(titleRes),
                Modifier.weight(1f),
                color = MaterialTheme.colorScheme.primary,
                style = MaterialTheme.typography.titleSmall,
            )
            // an empty list offers "select all", any selection "deselect all"
            val hasSelection = selected.isNotEmpty()
            TextButton(onClick = { if (hasSelection) onDeselectAll() else onSelectAll() }) {
                Text(stringResource(if (hasSelection) R.string.deselect_all else R.string.select_all))
            }
        }
        FlowRow(
            Modifier.fillMaxWidth().padding(horizontal = 16.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            chips()
        }
    }
}

/** One value: a chip with [label] and the optional [icon], checked when [checked]. */
@Composable
private fun ValueChip(checked: Boolean, onClick: () -> Unit, label: String, icon: Int?, tint: Color) {
    FilterChip(
        selected = checked,
        onClick = onClick,
        label = { Text(label) },
        leadingIcon = icon?.let {
            { Icon(painterResource(it), null, Modifier.size(18.dp), tint = tint) }
        },
    )
}
