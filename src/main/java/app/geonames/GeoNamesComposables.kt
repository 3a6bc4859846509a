package app.geonames

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import weltatra.android.locus.R

/** Fixed items of the GeoNames source list: the line under its header and its empty notice. */
object GeoNamesComposables {

    /** The divider between the list's header and its rows. */
    val divider: @Composable LazyItemScope.() -> Unit = {
        HorizontalDivider()
    }

    /** Shown instead of the rows while no offline GeoNames file is found. */
    val emptyResults: @Composable LazyItemScope.() -> Unit = {
        Text(
            stringResource(R.string.geonames_no_offline_files),
            modifier = Modifier.fillMaxWidth().padding(16.dp),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
