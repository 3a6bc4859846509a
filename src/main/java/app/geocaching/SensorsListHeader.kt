package app.geocaching

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import weltatra.android.locus.R

/**
 * Header above the sensors of the sensors manager (SensorScreenModel.headerContent, the sticky
 * header of the list's second column that SensorsManagerFragment shows for the screen's
 * [holder]): what the screen is for, the description the app gives the sensors manager wherever it
 * offers it (the "sensors_manager" action, the sensors manager preference).
 *
 * From its callers: the header gets the screen's fragment and view model and is drawn once above
 * the list; the list itself, its empty state and the sensor rows are drawn by the screen, so the
 * header carries the screen's description.
 */
@Composable
fun SensorsListHeader(@Suppress("UNUSED_PARAMETER") holder: RoutePlannerHolder) {
    Text(
        text = stringResource(R.string.sen_sensors_manager_desc),
        style = MaterialTheme.typography.bodyMedium,
        color = MaterialTheme.colorScheme.onSurfaceVariant,
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 8.dp),
    )
}
